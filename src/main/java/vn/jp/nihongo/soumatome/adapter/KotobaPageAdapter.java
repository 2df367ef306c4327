/*
 * Gives one pager page per lesson entry, and mType decides the element type of the list. For the
 * Somatome book, the elements are SomatomeMenuDto and each page gets the lesson id, week id, type
 * and vocabulary title. Any other type expects MenuDto and passes its id and the type.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import vn.jp.nihongo.soumatome.db.dto.MenuDto;
import vn.jp.nihongo.soumatome.db.dto.SomatomeMenuDto;
import vn.jp.nihongo.soumatome.fragment.KotobaPageFragment;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KotobaPageAdapter<T> extends FragmentStatePagerAdapter {

	private List<T> mLessonList = null;
	private String mType = "";

	public KotobaPageAdapter(FragmentManager fm, List<T> list, String type) {
		super(fm);
		this.mLessonList = list;
		this.mType = type;
	}

	@Override
	public int getCount() {
		return mLessonList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The cast follows mType, so a list whose elements don't match the type throws
		// ClassCastException when that page is built.
		if (mType.equals(ConfigLib.BOOKTYPE_INTENT_SOMATOME)) {
			SomatomeMenuDto somatomeMenuDto = (SomatomeMenuDto) mLessonList
					.get(position);
			return KotobaPageFragment.newInstance(somatomeMenuDto.lesson_id,
					somatomeMenuDto.week_id, mType,
					somatomeMenuDto.kotoba_title);
		} else {
			MenuDto menuDto = (MenuDto) mLessonList.get(position);
			return KotobaPageFragment.newInstance(menuDto.id, mType);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
