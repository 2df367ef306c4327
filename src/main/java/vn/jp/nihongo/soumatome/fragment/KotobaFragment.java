package vn.jp.nihongo.soumatome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.BaseKotobaActivity;
import vn.jp.nihongo.soumatome.adapter.KotobaPageAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.MenuDto;
import vn.jp.nihongo.soumatome.db.dto.SomatomeMenuDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.GuidLineDialog;

/**
 * Hosts the lesson pager. The menu source depends on the book type, and three checkboxes store
 * which word types are shown.
 */
public class KotobaFragment extends Fragment implements ViewPager.OnPageChangeListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	public ViewPager mLessonPager;
	private KotobaPageAdapter mAdapter;
	CheckBox mDisplayVerb;
	CheckBox mDisplayNoun;
	CheckBox mDisplayAdjective;
	ImageButton mImvMenu;
	BaseKotobaActivity mAvtivity;
	String mUrl;
	Context mContext;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main_kotoba,
				container, false);
		mContext = getActivity();
		mAvtivity = (BaseKotobaActivity) getActivity();
		mAvtivity.processStart(mAvtivity);
		mLessonPager = (ViewPager) rootView
				.findViewById(R.id.audio_lesson_pager);
		mDisplayVerb = (CheckBox) rootView.findViewById(R.id.check_display_verb);
		mDisplayNoun = (CheckBox) rootView.findViewById(R.id.check_display_noun);
		mDisplayAdjective = (CheckBox) rootView
				.findViewById(R.id.check_display_adjective);
		mImvMenu = (ImageButton) rootView.findViewById(R.id.imv_menu);
		mImvMenu.setOnClickListener(this);
		// Listeners are attached before the saved states are restored below, so restoring fires
		// onCheckedChanged. On first creation mAdapter is still null, so those calls save nothing
		// and refresh nothing.
		mDisplayVerb.setOnCheckedChangeListener(this);
		mDisplayNoun.setOnCheckedChangeListener(this);
		mDisplayAdjective.setOnCheckedChangeListener(this);
		mLessonPager.setOnPageChangeListener(this);

		// Defaults to true, so all three word types show until the user unchecks one.
		mDisplayVerb.setChecked(Common.getBoolSharedPreferences(mContext,
				ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_VERB, true));
		mDisplayNoun.setChecked(Common.getBoolSharedPreferences(mContext,
				ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_NOUN, true));
		mDisplayAdjective.setChecked(Common.getBoolSharedPreferences(mContext,
				ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_ADJ, true));

		// The somatome book type loads a menu filtered by the activity's level; any other type
		// loads the general menu.
		if (mAvtivity.mKeyBookType
				.equals(ConfigLib.BOOKTYPE_INTENT_SOMATOME)) {
			new SomatomeDataAccessAsys(this).execute();
		} else {
			new DataAccessAsys(this).execute();

		}

		// The guide appears until okClick stores the flag. Because it is not cancelable, only OK
		// closes it and keeps it from returning.
		if (!Common.getBoolean(mAvtivity,
				ConfigLib.SHARED_PREFE_GUILGE_LIST_KOTOBA, false)) {
			mAvtivity.mGuidLineDialog = Common
					.getGuidDialog(mAvtivity, mGuidAdDocCalback);
			mAvtivity.mGuidLineDialog
					.setLayout(R.layout.dialog_guilde);

			mAvtivity.mGuidLineDialog
					.setContentImage(R.drawable.list_kotoba);
			mAvtivity.mGuidLineDialog
					.setCancelable(false);

			mAvtivity.mGuidLineDialog.getWindow()
					.setGravity(Gravity.TOP);
			mAvtivity.mGuidLineDialog.getWindow()
					.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

			mAvtivity.mGuidLineDialog.show();
		}
		return rootView;
	}

	private GuidLineDialog.GuidLineDialogCalback mGuidAdDocCalback = new GuidLineDialog.GuidLineDialogCalback() {

		@Override
		public void okClick() {
			Common.setBoolean(mAvtivity,
					ConfigLib.SHARED_PREFE_GUILGE_LIST_KOTOBA, true);
			mAvtivity.mGuidLineDialog.dismiss();
		}

	};

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	/**
	 * DataAccessAsys : lay du lieu tu database
	 */
	private static class DataAccessAsys extends
			AsyncTask<Void, Void, Void> {
		KotobaFragment activity;
		List<MenuDto> mListMenuDto;

		public DataAccessAsys(KotobaFragment activity) {
			this.activity = activity;
		}

		protected Void doInBackground(Void... param) {
			DatabaseAccess<MenuDto> mDb = new DatabaseAccess<MenuDto>(
					activity.mAvtivity);
			mListMenuDto = mDb.getListMenu();
			// The adapter is built on the background thread but attached to the pager only in
			// onPostExecute, on the UI thread.
			activity.mAdapter = new KotobaPageAdapter<MenuDto>(
					activity.getChildFragmentManager(), mListMenuDto,
					activity.mAvtivity.mKeyBookType);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			activity.mLessonPager.setAdapter(activity.mAdapter);
			// Restores the last page with a default of 1, so a first visit opens the second page.
			// ViewPager clamps the index to the adapter's range.
			int mKey = Common.getIntSharedPreferences(activity.mAvtivity,
					ConfigLib.SHARED_PREFE_MENU_KOTOBA, 1);
			activity.mLessonPager.setCurrentItem(mKey);
			super.onPostExecute(result);
		}
	}

	/**
	 * SomatomeDataAccessAsys : lay du lieu tu database
	 */
	private static class SomatomeDataAccessAsys extends
			AsyncTask<Void, Void, Void> {
		KotobaFragment activity;
		List<SomatomeMenuDto> mListMenuDto;

		public SomatomeDataAccessAsys(KotobaFragment activity) {
			this.activity = activity;
		}

		protected Void doInBackground(Void... param) {
			DatabaseAccess<SomatomeMenuDto> mDb = new DatabaseAccess<SomatomeMenuDto>(
					activity.mAvtivity);
			mListMenuDto = mDb
					.getLisSomatomeMenuDto(((BaseKotobaActivity) activity
							.getActivity()).mLevel);
			activity.mAdapter = new KotobaPageAdapter<SomatomeMenuDto>(
					activity.getChildFragmentManager(), mListMenuDto,
					activity.mAvtivity.mKeyBookType);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			activity.mLessonPager.setAdapter(activity.mAdapter);
			// Uses a separate key from the general menu, so the two book types remember their
			// positions independently.
			int mKey = Common.getIntSharedPreferences(activity.mAvtivity,
					ConfigLib.SHARED_PREFE_MENU_SOMATOME_POSITION,
					1);
			activity.mLessonPager.setCurrentItem(mKey);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.check_display_verb:
			// Saves only once the adapter exists, so restoring the checkbox during creation does
			// not write the value back.
			if (mAdapter != null) {
				Common.saveSharedPreferences(mContext,
						ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_VERB, isChecked);
			}
			break;
		case R.id.check_display_noun:
			if (mAdapter != null) {
				Common.saveSharedPreferences(mContext,
						ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_NOUN, isChecked);
			}
			break;
		case R.id.check_display_adjective:
			if (mAdapter != null) {
				Common.saveSharedPreferences(mContext,
						ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_ADJ,
						isChecked);
			}
			break;
		default:
			break;
		}
		// Refreshes the pages so they pick up the changed display setting.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_menu:
			mAvtivity.resideMenu.openMenu(0);
			break;

		default:
			break;
		}

	}
}
