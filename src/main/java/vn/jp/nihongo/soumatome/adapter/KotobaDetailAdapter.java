/*
 * Pages through word detail screens for one book type. When mType equals the Somatome book
 * constant it builds Somatome detail fragments, otherwise general ones. Each fragment receives its
 * position, the current size and the type.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import vn.jp.nihongo.soumatome.fragment.KotobaDetailFragment;
import vn.jp.nihongo.soumatome.fragment.SomatomeKotobaDetailFragment;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KotobaDetailAdapter extends FragmentStatePagerAdapter {

	private int mSize;
	private String mType = "";

	public KotobaDetailAdapter(FragmentManager fm, int size, String type) {
		super(fm);
		this.mSize = size;
		this.mType = type;
	}

	/**
	 * Only the stored count changes; the pager sees the new size after notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setListKotobaSize(int size) {
		this.mSize = size;
	}

	@Override
	public int getCount() {
		return mSize;
	}

	@Override
	public Fragment getItem(int position) {
		// mType must be non-null, since equals is called on it for every page built.
		if (mType.equals(ConfigLib.BOOKTYPE_INTENT_SOMATOME))
			return SomatomeKotobaDetailFragment.newInstance(position, mSize,
					mType);
		return KotobaDetailFragment.newInstance(position, mSize, mType);
	}

}
