/*
 * Pages through vocabulary entries passed in the intent with a ViewPager, with buttons to step
 * forward and back, shuffle, turn speech on or off, and edit the current word. The list
 * mListSomatomeKotoba is the shared state: the adapter receives only its size and mType, and the
 * pager's page index is used directly as the list index in getCurrentWord, onPageSelected and
 * setContentDialog. Edits from the dialog are written to the database through mDb and reported
 * through callback, which rebuilds the pager on the same page and sets RESULT_OK for the caller.
 */
package vn.jp.nihongo.soumatome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Random;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.KotobaDetailAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.ObjectCallback;

public class SomatomeKotobaDetailActivity extends BaseKotobaDetailActivity
		implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_kotoba_detail);
		Common.adViewStart(this,(AdView) findViewById(R.id.adView));
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnForward = (ImageButton) findViewById(R.id.btnForward);
		btnBackward = (ImageButton) findViewById(R.id.btnBackward);
		mMean = (CheckBox) findViewById(R.id.check_display_mean);
		mKanji = (CheckBox) findViewById(R.id.check_display_kanji);
		mWord = (CheckBox) findViewById(R.id.check_display_word);
		mKotobaPager = (ViewPager) findViewById(R.id.kotoba_detail_pager);
		((TextView) findViewById(R.id.tv_title)).setText("Chi tiết từ ");
		mEnglish = (CheckBox) findViewById(R.id.check_display_english);
		mImbSpeak = (ImageButton) findViewById(R.id.btn_speak);
		randomButton = (ImageButton) findViewById(R.id.btn_random);
		// mType is read before super.onCreate, so it is already set when the adapter is built.
		mType = getIntent().getStringExtra(ConfigLib.BOOKTYPE_INTENT_KEY);
		super.onCreate(savedInstanceState);


	}

	@Override
	public void initDetailData() {
		super.initDetailData();
		mDb = new DatabaseAccess(this);
		// The size of the list from the intent fixes the adapter's page count.
		mListSomatomeKotoba = getIntent().getParcelableArrayListExtra(
				ConfigLib.KOTOBA_KEY_DETAIL);
		mAdapter = new KotobaDetailAdapter(getSupportFragmentManager(),
				mListSomatomeKotoba.size(),mType);
		mKotobaPager.setAdapter(mAdapter);
		// mIdDetail is the starting page, which is also the index of the entry in the list.
		mKotobaPager.setCurrentItem(mIdDetail);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlay:
			setTagPlay();
			break;
		case R.id.btn_random:
			// The list is shuffled in place and a new adapter is attached, so every page index now
			// points to the new order.
			sortList();
			mAdapter = new KotobaDetailAdapter(getSupportFragmentManager(),
					mListSomatomeKotoba.size(),mType);
			mKotobaPager.setAdapter(mAdapter);
			break;
		case R.id.btn_speak:
			setTagSpeak();
			break;
			
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_setting :
			showEditKotobaDialog(this,callback);
			break;
		case R.id.btnForward:
			// ViewPager clamps an index past either end, so stepping beyond the first or last page
			// has no effect.
			mKotobaPager.setCurrentItem(mKotobaPager.getCurrentItem() + 1);
			break;
		case R.id.btnBackward:
			mKotobaPager.setCurrentItem(mKotobaPager.getCurrentItem() - 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void getCurrentWord() {
		// Uses the page index as the list index, so the word comes from the list's current order,
		// including after a shuffle.
		mCurrentText = mListSomatomeKotoba.get(mKotobaPager.getCurrentItem()).word;
		super.getCurrentWord();
	}

	@Override
	public void sortList() {
		super.sortList();
		// Shuffle by swapping each entry with a random one
		for (int i = 0; i < mListSomatomeKotoba.size(); i++) {
			int randomIndex = new Random().nextInt(mListSomatomeKotoba.size());
			SomatomeKotobaDto swap = mListSomatomeKotoba.get(i);
			mListSomatomeKotoba.set(i, mListSomatomeKotoba.get(randomIndex));
			mListSomatomeKotoba.set(randomIndex, swap);
		}

	}
	/**
	 * Receives the result of the edit dialog; a false result changes nothing.
	 */
	ObjectCallback callback = new ObjectCallback() {
		
		@Override
		public void cateResult(boolean result) {
			if (result)
			{
				// setAdapter sends the pager back to its first page, so the current position is
				// saved here and restored after the adapter is attached again.
				int idPosition = mKotobaPager.getCurrentItem();
				mAdapter.setListKotobaSize(mListSomatomeKotoba.size());
				mKotobaPager.setAdapter(mAdapter);
				mKotobaPager.setCurrentItem(idPosition);
				mAdapter.notifyDataSetChanged();
				// mIsEdit and RESULT_OK tell the caller that at least one entry changed.
				mIsEdit = true;
				setResult(Activity.RESULT_OK);
			}
		}
	};
	@Override
	public void onPageSelected(int position) {
		// Speaks only while the speak button's tag is TAG_ON; QUEUE_FLUSH cuts off any word still
		// being spoken.
		if (mImbSpeak.getTag().equals(TAG_ON)) {
			mTextToSpeak.speak(mListSomatomeKotoba
					.get(position).word, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	public void setContentDialog(final Dialog dialog) {
		// This is the list's own object, so assigning its fields below also changes the entry held
		// in mListSomatomeKotoba.
		final SomatomeKotobaDto kotoba = mListSomatomeKotoba.get(mKotobaPager
				.getCurrentItem());
		final CheckBox isDisplay = (CheckBox) dialog
				.findViewById(R.id.ischecked);
		final EditText editWord = ((EditText) dialog
				.findViewById(R.id.cateKanji));
		final EditText editHirarana = ((EditText) dialog
				.findViewById(R.id.cateHirarana));
		final EditText editMean = ((EditText) dialog
				.findViewById(R.id.cateMean));
		final EditText editEnglish = ((EditText) dialog
				.findViewById(R.id.cateEnglish));
		final EditText editUse = ((EditText) dialog
				.findViewById(R.id.cateUse));
		TextView textOk = (TextView) dialog.findViewById(R.id.btnOk);
		editWord.setText(kotoba.kanji);
		editHirarana.setText(kotoba.word);
		editMean.setText(kotoba.mean);
		editEnglish.setText(kotoba.english);
		editUse.setText(kotoba.worddetail);
		// The checkbox is ticked only when bookmark is 1; when saving, ticked is stored as 1 and
		// unticked as 0.
		isDisplay.setChecked(kotoba.bookmark == 1);
		textOk.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				// Saves only when both the kanji field and the meaning are non-blank after
				// trimming; otherwise nothing is written and callback gets false.
				if (!(editWord.getText().toString().trim().equals(""))&&!(editMean.getText().toString().trim().equals("")))
				{
					kotoba.bookmark = (isDisplay.isChecked() ?  1 : 0);
					kotoba.word = editHirarana.getText().toString();
					kotoba.kanji = editWord.getText().toString();
					kotoba.mean = editMean.getText().toString();
					kotoba.english = editEnglish.getText().toString();
					kotoba.worddetail = editUse.getText().toString();
					// The database row is updated before the callback rebuilds the pager.
					mDb.updateSomatomeKotobaTable(kotoba);
					callback.cateResult(true);
				}else{
					callback.cateResult(false);
				}
				
				// The dialog closes whether or not the edit was saved.
				dialog.dismiss();
			}
		});
		TextView textCancel = (TextView) dialog.findViewById(R.id.btnCancel);
		textCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				dialog.dismiss();
			}
		});
		// Called last, after both buttons have their listeners.
		super.setContentDialog(dialog);
	}
}
