/*
 * Supplies a pager with a fixed count of kanji pages, each built only from its position. Every
 * page is dropped and rebuilt whenever the pager's data set changes.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import vn.jp.nihongo.soumatome.fragment.KanjiPageFragment;

public class KanjiPageAdapter extends FragmentStatePagerAdapter {

	private int mPageCount = 0;

	public KanjiPageAdapter(FragmentManager fm, int pageCount) {
		super(fm);
		mPageCount = pageCount;
	}

	@Override
	public int getCount() {
		return mPageCount;
	}

	@Override
	public Fragment getItem(int position) {
		return KanjiPageFragment.newInstance(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that no existing page keeps its place, so
		// notifyDataSetChanged recreates all pages.
		return POSITION_NONE;
	}

}
