/*
 * Shows one kanji per pager page for a list chosen by the query extra. The values "3", "4" and "5"
 * load the learned, remembered or bookmarked list and keep only the page slice selected by
 * mPageIndex. Any other value goes to getListKanjiByQuery. Loading runs in DataAccessAsys between
 * processStart and processDismiss, and onPostExecute then builds the adapter and jumps to
 * mPosition. The random button shuffles mListKanji in place and rebuilds the adapter. Three
 * checkboxes save display preferences and rebuild the pager at the same page.
 */
package vn.jp.nihongo.soumatome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.KanjiDetailAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.GuidLineDialog;

public class KanjiDetailActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	KanjiDetailAdapter mAdapter;
	/**
	 * Replaced by DataAccessAsys after loading. onClick also reorders it in place through
	 * sortList.
	 */
	public List<KanjiFullDto> mListKanji = new ArrayList<KanjiFullDto>();
	ViewPager mViewPager;
	public String mQuery;
	/**
	 * Pager index to open once loading ends. For lists 3 to 5 it indexes into the page slice, not
	 * the full list.
	 */
	int mPosition;
	CheckBox mHanViet;
	CheckBox mAmhan;
	CheckBox mAmNhat;
	private DatabaseAccess mDb;
	/**
	 * Which mNumCount-sized slice of lists 3 to 5 to show.
	 */
	int mPageIndex;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kanji_detail);

		AdView adView = (AdView) findViewById(R.id.adView);
		Common.adViewStart(KanjiDetailActivity.this, adView);

		ImageButton setting = (ImageButton) findViewById(R.id.btn_setting);
		setting.setImageResource(R.drawable.random);
		setting.setOnClickListener(KanjiDetailActivity.this);
		setting.setVisibility(View.VISIBLE);

		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("Chi tiết từ");

		mHanViet = (CheckBox) findViewById(R.id.check_display_hanviet);
		mAmhan = (CheckBox) findViewById(R.id.check_display_amhan);
		mAmNhat = (CheckBox) findViewById(R.id.check_display_amnhat);

		mHanViet.setOnCheckedChangeListener(KanjiDetailActivity.this);
		mAmhan.setOnCheckedChangeListener(KanjiDetailActivity.this);
		mAmNhat.setOnCheckedChangeListener(KanjiDetailActivity.this);

		mViewPager = (ViewPager) findViewById(R.id.kanji_detail_pager);

		Intent intent = getIntent();
		mQuery = intent.getStringExtra(ConfigLib.KANJI_KEY_QUERY_SEARCH);
		mPosition = intent.getIntExtra(ConfigLib.KANJI_KEY_POSITION, 0);
		mPageIndex = intent.getIntExtra(ConfigLib.KANJI_KEY_PAGE_INDEX, 0);

		mDb = new DatabaseAccess<>(KanjiDetailActivity.this);

		// The listeners are attached before these calls, so any state change here fires
		// onCheckedChanged. That re-saves the same value, and the rebuild is skipped because
		// mAdapter is still null.
		mHanViet.setChecked(Common.getBoolSharedPreferences(KanjiDetailActivity.this,
				ConfigLib.SHARED_PREFE_KANJI_DISPLAY_HANVIET, true));

		mAmNhat.setChecked(Common.getBoolSharedPreferences(KanjiDetailActivity.this,
				ConfigLib.SHARED_PREFE_KANJI_DISPLAY_AMNHAT, true));

		mAmhan.setChecked(Common.getBoolSharedPreferences(KanjiDetailActivity.this,
				ConfigLib.SHARED_PREFE_KANJI_DISPLAY_AMHAN, true));

		// Opens the progress display that onPostExecute closes after the adapter is set.
		processStart(KanjiDetailActivity.this);
		new DataAccessAsys(KanjiDetailActivity.this, mQuery).execute();
		boolean isGuidLine = Common.getBoolean(KanjiDetailActivity.this,
				ConfigLib.SHARED_PREFE_GUILGE_KANJI_DETAIL, false);
		if (!isGuidLine) {
			mGuidLineDialog = Common.getGuidDialog(this, mGuidCallback);
			mGuidLineDialog.setLayout(R.layout.dialog_guilde);
			mGuidLineDialog.setContentImage(R.drawable.detail_kanji);
			mGuidLineDialog.setCancelable(false);
			mGuidLineDialog.getWindow().setGravity(Gravity.TOP);
			mGuidLineDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mGuidLineDialog.show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			// The shuffle reorders mListKanji in place, so a new adapter is built over it. Unlike
			// onCheckedChanged, the current position is not restored.
			sortList();
			mAdapter = new KanjiDetailAdapter(getSupportFragmentManager(), mListKanji);
			mViewPager.setAdapter(mAdapter);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Writes mListKanji on the background thread. Only onPostExecute, on the main thread, hands
	 * it to the adapter.
	 */
	private static class DataAccessAsys extends AsyncTask<Void, Void, Void> {
		KanjiDetailActivity activity;
		String query;

		public DataAccessAsys(KanjiDetailActivity activity, String query) {
			this.activity = activity;
			this.query = query;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each branch assigns a new list to the activity's field, so the pager keeps its old
			// adapter until onPostExecute.
			if (query.equals("3")) {
				List<KanjiFullDto> list = activity.mDb.getListKanjiByLearn();
				activity.mListKanji = getPageItem(list);
			} else if (query.equals("4")) {
				List<KanjiFullDto> list = activity.mDb.getListKanjiByRemember();
				activity.mListKanji = getPageItem(list);
			} else if (query.equals("5")) {
				List<KanjiFullDto> list = activity.mDb.getListKanjiByBookmark();
				activity.mListKanji = getPageItem(list);
			} else {
				activity.mListKanji = activity.mDb.getListKanjiByQuery(query);
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			activity.mAdapter = new KanjiDetailAdapter(activity.getSupportFragmentManager(), activity.mListKanji);
			activity.mViewPager.setAdapter(activity.mAdapter);
			// Jumps to the index passed by the caller, relative to the loaded list.
			activity.mViewPager.setCurrentItem(activity.mPosition);

			activity.processDismiss();
		}

		private List<KanjiFullDto> getPageItem(List<KanjiFullDto> list) {
			List<KanjiFullDto> result = new ArrayList<KanjiFullDto>();
			if (list != null) {
				int size = list.size();
				// Example: mPageIndex 2 with 250 items gives start 200 and end 300, which is
				// clamped to 250, so 50 items result. If start is at or past size, the loop adds
				// nothing and an empty list is returned.
				int startPost = activity.mPageIndex * KanjiActivity.mNumCount;
				int endPost = (activity.mPageIndex + 1) * KanjiActivity.mNumCount;
				if (endPost > size) {
					endPost = size;
				}

				for (int i = startPost; i < endPost; i++) {
					result.add(list.get(i));
				}

			}

			return result;

		}
	}

	// media keys move the pager one page
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Only events with repeat count 0 move the pager, and the event always goes on to super.
		int repeatCount = event.getRepeatCount();
		if (repeatCount == 0) {
			if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Visits each index once and swaps it with a random index anywhere in the list. An empty list
	 * skips the loop, so nextInt never receives 0.
	 */
	private void sortList() {
		for (int i = 0; i < mListKanji.size(); i++) {
			Random rand = new Random();
			int pos = rand.nextInt(mListKanji.size());
			KanjiFullDto hold = mListKanji.get(i);
			mListKanji.set(i, mListKanji.get(pos));
			mListKanji.set(pos, hold);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.check_display_hanviet:
			Common.saveSharedPreferences(KanjiDetailActivity.this, ConfigLib.SHARED_PREFE_KANJI_DISPLAY_HANVIET,
					isChecked);
			break;
		case R.id.check_display_amnhat:
			Common.saveSharedPreferences(KanjiDetailActivity.this, ConfigLib.SHARED_PREFE_KANJI_DISPLAY_AMNHAT,
					isChecked);
			break;
		case R.id.check_display_amhan:
			Common.saveSharedPreferences(KanjiDetailActivity.this, ConfigLib.SHARED_PREFE_KANJI_DISPLAY_AMHAN,
					isChecked);
			break;
		}
		// Saves the position, reattaches the adapter so the pages are rebuilt with the new
		// preference, then restores the position. The null checks cover calls made before loading
		// ends.
		if (mViewPager != null && mAdapter != null) {
			int position = mViewPager.getCurrentItem();
			mAdapter.notifyDataSetChanged();
			mViewPager.setAdapter(mAdapter);
			mViewPager.setCurrentItem(position);
		}

	}

	/**
	 * Stores the detail-guide seen flag, then closes the dialog.
	 */
	private GuidLineDialog.GuidLineDialogCalback mGuidCallback = new GuidLineDialog.GuidLineDialogCalback() {

		@Override
		public void okClick() {
			Common.setBoolean(getApplicationContext(), ConfigLib.SHARED_PREFE_GUILGE_KANJI_DETAIL, true);
			mGuidLineDialog.dismiss();
		}
	};
}
