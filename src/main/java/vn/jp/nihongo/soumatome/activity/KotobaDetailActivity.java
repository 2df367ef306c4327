/*
 * Pages through a list of vocabulary entries passed in by the intent, one ViewPager page per
 * entry. It handles navigation, auto-play, text-to-speech, shuffling and editing. The list held in
 * mListKotoba is the shared state: the pager adapter knows only its size, and shuffling, speaking
 * and the edit dialog all read from it by the pager's current position. Saving an edit updates the
 * entry object in place, writes it to the database and rebuilds the adapter. It also marks the
 * result RESULT_OK, so the caller can tell that data changed.
 */
package vn.jp.nihongo.soumatome.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.KotobaDetailAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KotobaDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.GuidLineDialog;
import vn.jp.nihongo.soumatome.util.ObjectCallback;

public class KotobaDetailActivity extends BaseKotobaDetailActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	private AdView mAdView;
	/**
	 * Marks the guide as seen only when OK is pressed; the dialog cannot be cancelled, so it keeps
	 * appearing on each launch until the user confirms it.
	 */
	private GuidLineDialog.GuidLineDialogCalback mGuidCallback = new GuidLineDialog.GuidLineDialogCalback() {
		@Override
		public void okClick() {
			Common.setBoolean(getApplicationContext(), ConfigLib.SHARED_PREFE_GUILGE_DETAIL_KOTOBA, true);
			mGuidLineDialog.dismiss();
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views and mType are assigned before super.onCreate is called, so they are already set
		// while the base class's onCreate runs.
		setContentView(R.layout.activity_kotoba_detail);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnForward = (ImageButton) findViewById(R.id.btnForward);
		btnBackward = (ImageButton) findViewById(R.id.btnBackward);
		mMean = (CheckBox) findViewById(R.id.check_display_mean);
		mKanji = (CheckBox) findViewById(R.id.check_display_kanji);
		mWord = (CheckBox) findViewById(R.id.check_display_word);
		mKotobaPager = (ViewPager) findViewById(R.id.kotoba_detail_pager);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("Chi tiết từ ");

		mEnglish = (CheckBox) findViewById(R.id.check_display_english);
		mImbSpeak = (ImageButton) findViewById(R.id.btn_speak);

		randomButton = (ImageButton) findViewById(R.id.btn_random);

		mType = getIntent().getStringExtra(ConfigLib.BOOKTYPE_INTENT_KEY);

		// The device's ANDROID_ID is registered as an AdMob test device for this ad request.
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(androidId).build();
		mAdView.loadAd(adRequest);

		super.onCreate(savedInstanceState);

		// The guide dialog is shown only while the preference is still false. It is pinned to the
		// top of the window and spans the full width.
		if (!Common.getBoolean(this, ConfigLib.SHARED_PREFE_GUILGE_DETAIL_KOTOBA, false)) {
			mGuidLineDialog = Common.getGuidDialog(this, mGuidCallback);
			mGuidLineDialog.setLayout(R.layout.dialog_guilde);
			mGuidLineDialog.setContentImage(R.drawable.detail_kotoba);
			mGuidLineDialog.setCancelable(false);
			mGuidLineDialog.getWindow().setGravity(Gravity.TOP);
			mGuidLineDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mGuidLineDialog.show();
		}
	}

	@Override
	public void initDetailData() {
		super.initDetailData();

		mDb = new DatabaseAccess<KotobaDto>(this);
		// The adapter receives only the size of the list from the intent.
		mListKotoba = getIntent().getParcelableArrayListExtra(ConfigLib.KOTOBA_KEY_DETAIL);
		mAdapter = new KotobaDetailAdapter(getSupportFragmentManager(), mListKotoba.size(), mType);
		mKotobaPager.setAdapter(mAdapter);
		// Opens on the entry at index mIdDetail instead of page 0.
		mKotobaPager.setCurrentItem(mIdDetail);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackward:
			// At the first or last page the ViewPager clamps the requested index, so stepping past
			// either end leaves the page unchanged.
			mKotobaPager.setCurrentItem(mKotobaPager.getCurrentItem() - 1);
			break;
		case R.id.btnForward:
			mKotobaPager.setCurrentItem(mKotobaPager.getCurrentItem() + 1);
			break;
		case R.id.btnPlay:
			setTagPlay();
			break;
		case R.id.btn_speak:
			setTagSpeak();
			break;
		case R.id.btn_random:
			// After the list is shuffled in place, a fresh adapter of the same size is set, so the
			// pages are rebuilt in the new order.
			sortList();
			mAdapter = new KotobaDetailAdapter(getSupportFragmentManager(), mListKotoba.size(), mType);
			mKotobaPager.setAdapter(mAdapter);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_setting:
			showEditKotobaDialog(this, callback);
			break;
		}
	}

	@Override
	public void getCurrentWord() {
		// Reads the entry at the pager's current position, so mCurrentText always matches the
		// visible page before the base class uses it.
		mCurrentText = mListKotoba.get(mKotobaPager.getCurrentItem()).word;
		super.getCurrentWord();
	}

	@Override
	public void sortList() {
		super.sortList();

		KotobaDto objectSwap;
		int randomIndex;
		// Swaps each position with a random index in [0, size). For a list of 3, i runs 0..2 and
		// each step may swap with any of the 3 slots. An empty list leaves the loop without
		// drawing a number.
		for (int i = 0; i < mListKotoba.size(); i++) {
			randomIndex = new Random().nextInt(mListKotoba.size());
			objectSwap = mListKotoba.get(i);
			mListKotoba.set(i, mListKotoba.get(randomIndex));
			mListKotoba.set(randomIndex, objectSwap);
		}
	}

	/**
	 * Runs after the edit dialog closes; a false result changes nothing. The current page is saved
	 * before the adapter is set again and restored after, so the user stays on the entry they
	 * edited. mIsEdit and RESULT_OK record that the data changed.
	 */
	ObjectCallback callback = new ObjectCallback() {
		@Override
		public void cateResult(boolean result) {
			if (result) {
				int currentItem = mKotobaPager.getCurrentItem();
				mAdapter.setListKotobaSize(mListKotoba.size());
				mKotobaPager.setAdapter(mAdapter);
				mKotobaPager.setCurrentItem(currentItem);
				mAdapter.notifyDataSetChanged();
				mIsEdit = true;
				setResult(RESULT_OK);
			}
		}
	};

	@Override
	public void onPageSelected(int position) {
		// Speech runs only while the speak button's tag is TAG_ON. QUEUE_FLUSH drops any word
		// still being spoken, so fast swiping says only the newest word.
		if (mImbSpeak.getTag().equals(TAG_ON))
			mTextToSpeak.speak(mListKotoba.get(position).word, TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	public void setContentDialog(final Dialog dialog) {
		// The dialog edits the entry object held in mListKotoba itself, so the changes show in the
		// pager without reloading the list.
		final KotobaDto kotobaDto = mListKotoba.get(mKotobaPager.getCurrentItem());
		final CheckBox isDisplay = (CheckBox) dialog.findViewById(R.id.ischecked);
		final EditText editWord = (EditText) dialog.findViewById(R.id.cateKanji);
		final EditText editHirarana = (EditText) dialog.findViewById(R.id.cateHirarana);
		final EditText editMean = (EditText) dialog.findViewById(R.id.cateMean);
		final EditText editEnglish = (EditText) dialog.findViewById(R.id.cateEnglish);
		final TextView dialogButton = (TextView) dialog.findViewById(R.id.btnOk);

			editWord.setText(kotobaDto.kanji);
			editHirarana.setText(kotobaDto.word);
			editMean.setText(kotobaDto.mean);
			editEnglish.setText(kotobaDto.english);

		isDisplay.setChecked(kotobaDto.bookmark == 1);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
					// Saving needs non-blank kanji and meaning after trimming; the reading and
					// English fields may be empty. Invalid input reports false, and the dialog
					// closes in both cases.
					if (!editWord.getText().toString().trim().equals("") && !editMean.getText().toString().trim().equals("")) {
						kotobaDto.bookmark = isDisplay.isChecked() ? 1 : 0;
						kotobaDto.word = editHirarana.getText().toString();
						kotobaDto.kanji = editWord.getText().toString();
						kotobaDto.mean = editMean.getText().toString();
						kotobaDto.english = editEnglish.getText().toString();
						// The database write happens before the callback rebuilds the pager.
						mDb.updateKotobaTable(kotobaDto);
						callback.cateResult(true);
					} else {
						callback.cateResult(false);
					}
				dialog.dismiss();
			}
		});

		TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		super.setContentDialog(dialog);
	}


}
