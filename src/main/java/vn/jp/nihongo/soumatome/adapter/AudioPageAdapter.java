/*
 * Supplies one AudioPageFragment per lesson to a view pager. The audio type given at construction
 * decides which of the lesson's audio paths is passed to each page.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import vn.jp.nihongo.soumatome.db.dto.MenuDto;
import vn.jp.nihongo.soumatome.fragment.AudioPageFragment;

public class AudioPageAdapter extends FragmentStatePagerAdapter {

	private List<MenuDto> mLessonList;
	int mType;

	public AudioPageAdapter(FragmentManager fm, List<MenuDto> list, int audioType) {
		super(fm);
		this.mLessonList = list;
		this.mType = audioType;
	}

	@Override
	public int getCount() {
		return mLessonList.size();
	}

	@Override
	public Fragment getItem(int position) {

		String path = "";
		switch (mType) {
		// Types 1, 2 and 3 select the kaiwa, reibun and bunkei paths; any other type passes an
		// empty path.
		case 1:
			path = mLessonList.get(position).kaiwa_path;
			break;
		case 2:
			path = mLessonList.get(position).reibun_path;
			break;
		case 3:
			path = mLessonList.get(position).bunkei_path;
			break;
		default:
			break;
		}
		return AudioPageFragment.newInstance(mLessonList.get(position).lessonId, mType, path);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
		// page never keeps a stale lesson.
		return POSITION_NONE;
	}

}
