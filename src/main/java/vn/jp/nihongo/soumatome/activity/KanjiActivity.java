/*
 * Shows a pager of kanji pages whose source depends on the int extra mKey. Keys 1 and 2 get a
 * fixed page count and a search toggle button. Keys 3 to 5 read the lists from
 * getListKanjiByLearn, getListKanjiByRemember and getListKanjiByBookmark to size the pager, and
 * the same header button becomes a delete/save toggle that writes the queued entries of
 * mDeleteList back through DatabaseAccess. The button's tag string holds the toggle state between
 * clicks. A one-time guide dialog appears until its OK button stores a preference.
 */
package vn.jp.nihongo.soumatome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.KanjiPageAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.GuidLineDialog;

public class KanjiActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	public ViewPager mLessonPager;
	/**
	 * Items per page. It sizes the pager here, and KanjiDetailActivity uses it to cut one page's
	 * slice out of a list.
	 */
	public static final int mNumCount = 100;
	private KanjiPageAdapter mAdapter;
	private EditText mEdtSearch;
	public ImageButton mBtnSearch;
	/**
	 * Mode from the intent, defaulting to 1. Both onCreate and onClick branch on it, so a new mode
	 * needs a case in each.
	 */
	public int mKey;
	/**
	 * These tag strings, stored on mBtnSearch, hold the toggle state: ON/OFF in search modes 1 and
	 * 2, and DELETE_ON/DELETE_OFF in list modes 3 to 5.
	 */
	private static final String TAG_ON = "ON";
	public static final String TAG_DELETE_ON = "TAG_DELETE_ON";
	public static final String TAG_DELETE_OFF = "TAG_DELETE_OFF";
	private static final String TAG_OFF = "OFF";

	/**
	 * Entries waiting for a status update. On save, only the values are passed to
	 * updateKanjiStatus, and the keys are ignored.
	 */
	public HashMap<String, String> mDeleteList = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_kanji);

		AdView adView = (AdView) findViewById(R.id.adView);
		Common.adViewStart(KanjiActivity.this, adView);

		mBtnSearch = (ImageButton) findViewById(R.id.btn_setting);
		mBtnSearch.setImageResource(R.drawable.title_search_icon);
		mBtnSearch.setOnClickListener(this);
		// The tag starts as OFF in every mode. In modes 3 to 5 it matches neither delete tag, so
		// the first click there takes the else branch and enters delete mode.
		mBtnSearch.setTag(TAG_OFF);
		mBtnSearch.setVisibility(View.VISIBLE);

		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		mEdtSearch.setText("");
		mEdtSearch.setVisibility(View.GONE);

		mLessonPager = (ViewPager) findViewById(R.id.audio_lesson_pager);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("Danh sách kanji");

		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(this);

		Intent intent = getIntent();

		if (intent != null) {
			mKey = intent.getIntExtra(ConfigLib.KANJI_SCREEN_INTENT_KEY, 1);

			DatabaseAccess db = new DatabaseAccess<>(this);
			int count = 0;
			// one page per mNumCount items
			switch (mKey) {
			case 1:
			case 2:
				FragmentManager fm = getSupportFragmentManager();
				// Modes 1 and 2 use a fixed page count and query no database.
				mAdapter = new KanjiPageAdapter(fm, 19);
				mLessonPager.setAdapter(mAdapter);
				mLessonPager.setCurrentItem(0);
				mBtnSearch.setImageResource(R.drawable.title_search_icon);
				break;
			case 3:
				mBtnSearch.setImageResource(R.drawable.delete_icon);
				List<KanjiFullDto> listLearn = db.getListKanjiByLearn();
				// If the list is null, no adapter is set, the pager stays empty and mAdapter stays
				// null.
				if (listLearn != null) {
					int size = listLearn.size();
					// Rounds the page count up: 250 items give 3 pages, 200 give 2. Sizes of 100 or
					// fewer, including 0, give a single page.
					count = size > KanjiActivity.mNumCount ? (int) Math.ceil(size / (float) KanjiActivity.mNumCount)
							: 1;
					fm = getSupportFragmentManager();
					mAdapter = new KanjiPageAdapter(fm, count);
					mLessonPager.setAdapter(mAdapter);
				}
				break;
			// Same page-count rule as case 3, applied to the remembered list.
			case 4:
				mBtnSearch.setImageResource(R.drawable.delete_icon);
				List<KanjiFullDto> listRemember = db.getListKanjiByRemember();
				if (listRemember != null) {
					int size = listRemember.size();
					count = size > KanjiActivity.mNumCount ? (int) Math.ceil(size / (float) KanjiActivity.mNumCount)
							: 1;
					fm = getSupportFragmentManager();
					mAdapter = new KanjiPageAdapter(fm, count);
					mLessonPager.setAdapter(mAdapter);
				}
				break;
			// Same page-count rule as case 3, applied to the bookmarked list.
			case 5:
				mBtnSearch.setImageResource(R.drawable.delete_icon);
				List<KanjiFullDto> listBookMart = db.getListKanjiByBookmark();
				if (listBookMart != null) {
					int size = listBookMart.size();
					count = size > KanjiActivity.mNumCount ? (int) Math.ceil(size / (float) KanjiActivity.mNumCount)
							: 1;
					fm = getSupportFragmentManager();
					mAdapter = new KanjiPageAdapter(fm, count);
					mLessonPager.setAdapter(mAdapter);
				}
				break;
			}
		}
		// The guide is shown until okClick stores true under this key. Because it is not
		// cancelable, only OK closes it and marks it seen.
		boolean isGuidLine = Common.getBoolean(KanjiActivity.this, ConfigLib.SHARED_PREFE_GUILGE_KANJI_LIST, false);
		if (!isGuidLine) {
			mGuidLineDialog = Common.getGuidDialog(this, mGuidCallback);
			mGuidLineDialog.setLayout(R.layout.dialog_guilde);
			mGuidLineDialog.setContentImage(R.drawable.list_kanji);
			mGuidLineDialog.setCancelable(false);
			mGuidLineDialog.getWindow().setGravity(Gravity.TOP);
			mGuidLineDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mGuidLineDialog.show();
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

	/**
	 * Returns a 1-based page number (current item 0 gives 1), or 0 when there is no pager.
	 */
	public int getCurrentLesson() {
		if (mLessonPager != null) {
			return (mLessonPager.getCurrentItem() + 1);
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_setting:
			switch (mKey) {
			case 1:
			case 2:
				// First click shows the field. Second click starts KanjiSearchActivity if the text
				// is non-empty, and hides the field either way.
				if (mBtnSearch.getTag().equals(TAG_OFF)) {
					mBtnSearch.setTag(TAG_ON);
					mEdtSearch.setVisibility(View.VISIBLE);
				} else {
					mBtnSearch.setTag(TAG_OFF);

					if (!"".equals(mEdtSearch.getText().toString())) {
						Intent intent = new Intent(KanjiActivity.this, KanjiSearchActivity.class);
						intent.putExtra(ConfigLib.KANJI_KEY_SEARCH, mEdtSearch.getText().toString());
						startActivity(intent);
					}
					mEdtSearch.setVisibility(View.GONE);
				}
				break;
			case 3:
			case 4:
			case 5:
				// Trace: the first click moves to DELETE_ON and shows the save icon. The next
				// click moves to DELETE_OFF, flushes mDeleteList and restores the delete icon. The
				// click after that re-enters delete mode.
				if (mBtnSearch.getTag().equals(TAG_DELETE_ON)) {
					mBtnSearch.setTag(TAG_DELETE_OFF);
					mBtnSearch.setImageResource(R.drawable.delete_icon);
					// An empty map skips opening the database.
					if (mDeleteList.size() > 0) {
						DatabaseAccess db = new DatabaseAccess<>(KanjiActivity.this);
						Iterator<Map.Entry<String, String>> it = mDeleteList.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, String> pair = it.next();
							db.updateKanjiStatus(pair.getValue());

						}

						// A fresh map makes the next delete session start with no queued entries.
						mDeleteList = new HashMap<String, String>();
					}
				} else {
					mBtnSearch.setTag(TAG_DELETE_ON);
					mBtnSearch.setImageResource(R.drawable.save_icon);
				}
				// Runs on both branches so the pages redraw for the mode change and for any
				// updated statuses.
				mAdapter.notifyDataSetChanged();
				break;
			}
			break;
		}
	}

	/**
	 * Stores the seen flag before dismissing, so the guide does not come back on later launches.
	 */
	private GuidLineDialog.GuidLineDialogCalback mGuidCallback = new GuidLineDialog.GuidLineDialogCalback() {

		@Override
		public void okClick() {
			Common.setBoolean(getApplicationContext(), ConfigLib.SHARED_PREFE_GUILGE_KANJI_LIST, true);
			mGuidLineDialog.dismiss();
		}
	};
}
