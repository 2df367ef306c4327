/*
 * Supplies one SomatomePageFragment per lesson, built from that lesson's level, week and lesson
 * ids and its title. getItemPosition returns POSITION_NONE, so after notifyDataSetChanged the
 * pager drops and recreates every page instead of keeping its existing fragments.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import vn.jp.nihongo.soumatome.db.dto.SomatomeMenuDto;
import vn.jp.nihongo.soumatome.fragment.SomatomePageFragment;

public class SomatomePageAdapter extends FragmentStatePagerAdapter {
	private List<SomatomeMenuDto> mLessonList;
	int mType;

	public SomatomePageAdapter(FragmentManager fm, List<SomatomeMenuDto> lessonList, int type) {
		super(fm);
		mLessonList = lessonList;
		mType = type;
	}

	@Override
	public int getCount() {
		return mLessonList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The pager calls this only when it needs a new fragment for a position; the page count
		// follows the current size of the lesson list.
		return SomatomePageFragment.newInstance(mLessonList.get(position).level_id, mLessonList.get(position).week_id,
				mLessonList.get(position).lesson_id, mLessonList.get(position).title);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
