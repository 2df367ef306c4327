/*
 * Shows the vocabulary lesson screen: a ViewPager of lessons, three part-of-speech filter
 * checkboxes and a menu button. onCreateView shows the activity's progress, restores the filters
 * from shared preferences, and starts one of two background loaders depending on the activity's
 * book type. Each loader reads its menu list from the database and builds a KotobaPageAdapter off
 * the UI thread. On the UI thread it then attaches the adapter to the pager and jumps to the saved
 * page. A guide dialog is shown on each visit until its OK button stores a flag. Changing a filter
 * saves it and notifies the adapter.
 */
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

public class KotobaFragment extends Fragment implements ViewPager.OnPageChangeListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	public ViewPager mLessonPager;
	private KotobaPageAdapter mAdapter;
	CheckBox mDisplayVerb;
	CheckBox mDisplayNoun;
	CheckBox mDisplayAdjective;
	ImageButton mImvMenu;
	BaseKotobaActivity mActivity;
	String mUrl;
	Context mContext;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main_kotoba,
				container, false);
		mContext = getActivity();
		mActivity = (BaseKotobaActivity) getActivity();
		// Progress starts before the loaders run.
		mActivity.processStart(mActivity);
		mLessonPager = (ViewPager) rootView
				.findViewById(R.id.audio_lesson_pager);
		mDisplayVerb = (CheckBox) rootView.findViewById(R.id.check_display_verb);
		mDisplayNoun = (CheckBox) rootView.findViewById(R.id.check_display_noun);
		mDisplayAdjective = (CheckBox) rootView
				.findViewById(R.id.check_display_adjective);
		mImvMenu = (ImageButton) rootView.findViewById(R.id.imv_menu);
		mImvMenu.setOnClickListener(this);
		mDisplayVerb.setOnCheckedChangeListener(this);
		mDisplayNoun.setOnCheckedChangeListener(this);
		mDisplayAdjective.setOnCheckedChangeListener(this);
		// The listeners are attached before the saved states are applied, so setChecked can call
		// onCheckedChanged; on first creation mAdapter is still null, so nothing is saved or
		// notified then.
		mLessonPager.setOnPageChangeListener(this);

		// Each filter defaults to checked when no value is saved.
		mDisplayVerb.setChecked(Common.getBoolSharedPreferences(mContext,
				ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_VERB, true));
		mDisplayNoun.setChecked(Common.getBoolSharedPreferences(mContext,
				ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_NOUN, true));
		mDisplayAdjective.setChecked(Common.getBoolSharedPreferences(mContext,
				ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_ADJ, true));

		// The Somatome book type loads its menu for the activity's level; any other type loads the
		// general menu list.
		if (mActivity.mKeyBookType
				.equals(ConfigLib.BOOKTYPE_INTENT_SOMATOME)) {
			new SomatomeDataAccessAsys(this).execute();
		} else {
			new DataAccessAsys(this).execute();

		}

		// The flag defaults to false, so the guide shows until okClick stores true;
		// setCancelable(false) leaves OK as the way to close it.
		if (!Common.getBoolean(mActivity,
				ConfigLib.SHARED_PREFE_GUILGE_LIST_KOTOBA, false)) {
			mActivity.mGuidLineDialog = Common
					.getGuidDialog(mActivity, mGuidCallback);
			mActivity.mGuidLineDialog
					.setLayout(R.layout.dialog_guilde);

			mActivity.mGuidLineDialog
					.setContentImage(R.drawable.list_kotoba);
			mActivity.mGuidLineDialog
					.setCancelable(false);

			// The dialog window is placed at the top at full width and content height.
			mActivity.mGuidLineDialog.getWindow()
					.setGravity(Gravity.TOP);
			mActivity.mGuidLineDialog.getWindow()
					.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

			mActivity.mGuidLineDialog.show();
		}
		return rootView;
	}

	/**
	 * This is a field initializer, so it is already set when onCreateView passes it to
	 * getGuidDialog.
	 */
	private GuidLineDialog.GuidLineDialogCalback mGuidCallback = new GuidLineDialog.GuidLineDialogCalback() {

		@Override
		public void okClick() {
			Common.setBoolean(mActivity,
					ConfigLib.SHARED_PREFE_GUILGE_LIST_KOTOBA, true);
			mActivity.mGuidLineDialog.dismiss();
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
		KotobaFragment fragment;
		List<MenuDto> mListMenuDto;

		public DataAccessAsys(KotobaFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * The adapter is only created here; it is attached to the pager on the UI thread in
		 * onPostExecute.
		 */
		protected Void doInBackground(Void... param) {
			DatabaseAccess<MenuDto> db = new DatabaseAccess<MenuDto>(
					fragment.mActivity);
			mListMenuDto = db.getListMenu();
			fragment.mAdapter = new KotobaPageAdapter<MenuDto>(
					fragment.getChildFragmentManager(), mListMenuDto,
					fragment.mActivity.mKeyBookType);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			fragment.mLessonPager.setAdapter(fragment.mAdapter);
			// The saved lesson position defaults to 1 when none is stored.
			int position = Common.getIntSharedPreferences(fragment.mActivity,
					ConfigLib.SHARED_PREFE_MENU_KOTOBA, 1);
			fragment.mLessonPager.setCurrentItem(position);
			super.onPostExecute(result);
		}
	}

	/**
	 * SomatomeDataAccessAsys : lay du lieu tu database
	 */
	private static class SomatomeDataAccessAsys extends
			AsyncTask<Void, Void, Void> {
		KotobaFragment fragment;
		List<SomatomeMenuDto> mListMenuDto;

		public SomatomeDataAccessAsys(KotobaFragment fragment) {
			this.fragment = fragment;
		}

		protected Void doInBackground(Void... param) {
			DatabaseAccess<SomatomeMenuDto> db = new DatabaseAccess<SomatomeMenuDto>(
					fragment.mActivity);
			// The menu list is filtered by the hosting activity's mLevel.
			mListMenuDto = db
					.getListSomatomeMenuDto(((BaseKotobaActivity) fragment
							.getActivity()).mLevel);
			fragment.mAdapter = new KotobaPageAdapter<SomatomeMenuDto>(
					fragment.getChildFragmentManager(), mListMenuDto,
					fragment.mActivity.mKeyBookType);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			fragment.mLessonPager.setAdapter(fragment.mAdapter);
			// The Somatome pager keeps its own saved position key, separate from the general menu
			// one.
			int position = Common.getIntSharedPreferences(fragment.mActivity,
					ConfigLib.SHARED_PREFE_MENU_SOMATOME_POSITION,
					1);
			fragment.mLessonPager.setCurrentItem(position);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.check_display_verb:
			// Preferences are written only after a loader has set mAdapter.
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
		// Asks the pager adapter to refresh its pages after a filter change.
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
			// The menu button opens the activity's resideMenu.
			mActivity.resideMenu.openMenu(0);
			break;

		default:
			break;
		}

	}
}
