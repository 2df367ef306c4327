/*
 * Base page for word detail screens: onCreate reads the position and type arguments, and
 * onCreateView inflates the layout, writes the page counter, reads four display flags, binds the
 * views and then calls setDetailData. Subclasses override setDetailData and onClick, so the views
 * and flags are ready before they fill them.
 */
package vn.jp.nihongo.soumatome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.BaseKotobaDetailActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class BaseKotobaDetailFragment extends Fragment implements View.OnClickListener
{
	public static final String ARG_POSITION = "position";
	public static final String ARG_TYPE = "type";

	/**
	 * Static, so every page shares one total; the counter reads it when its view is made.
	 */
	public static int mTotal = 0;
	public int position;
	public String mType;
	public DatabaseAccess mDb;
	public BaseKotobaDetailActivity mActivity;
	public TextView mTvWord, mTvWordDetail, mTvKanji, mTvGroup, mTvMean, mTvEnglish;
	public ImageView mImvCheck;

	public boolean	meanDisplay;
	public boolean	kanjiDisplay;
	public boolean	wordDisplay;
	public boolean	englishDisplay;

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		mActivity= (BaseKotobaDetailActivity) getActivity();
		position = getArguments().getInt(ARG_POSITION);
		mType = getArguments().getString(ARG_TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_kotoba_detail, container, false);
		TextView pgNum = (TextView) view.findViewById(R.id.page_num);
		// position is 0-based: position 0 with mTotal 20 shows "1/20".
		pgNum.setText((position + 1) + "/" + mTotal);

		// All four display flags default to true when no preference is stored.
		meanDisplay = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_MEAN, true);

		kanjiDisplay = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_KANJI, true);

		wordDisplay = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_WORD, true);

		englishDisplay = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_ENGLISH, true);

		mTvWord = (TextView) view.findViewById(R.id.word);
		mTvWordDetail = (TextView) view.findViewById(R.id.word_detail);
		mTvKanji = (TextView) view.findViewById(R.id.kanji);
		mTvGroup = (TextView) view.findViewById(R.id.word_group);
		mTvMean = (TextView) view.findViewById(R.id.mean);
		mImvCheck = (ImageView) view.findViewById(R.id.check);
		mTvEnglish = (TextView) view.findViewById(R.id.english);

		// Taps on the check image go to onClick, which subclasses override.
		mImvCheck.setOnClickListener(this);

		// Called last, after every view is bound and the flags are read.
		setDetailData();


		return view;
	}

	/** Subclasses fill the detail views here. */
	public void setDetailData()
	{
	}

	@Override
	public void onClick(View view)
	{
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

}
