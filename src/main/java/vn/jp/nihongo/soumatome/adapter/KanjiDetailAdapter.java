/*
 * Feeds a view pager one KanjiDetailFragment for each kanji in the given list.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.fragment.KanjiDetailFragment;

/**
 * 
 * pattern for viewpager
 *
 */
public class KanjiDetailAdapter extends FragmentStatePagerAdapter {

	private List<KanjiFullDto> mKanjiList;

	public KanjiDetailAdapter(FragmentManager fm, List<KanjiFullDto> kanjiList) {
		super(fm);
		this.mKanjiList = kanjiList;
	}

	@Override
	public int getCount() {
		return mKanjiList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each page receives only its index and the list size, not the kanji itself.
		return KanjiDetailFragment.newInstance(position, mKanjiList.size());		
	}
}
