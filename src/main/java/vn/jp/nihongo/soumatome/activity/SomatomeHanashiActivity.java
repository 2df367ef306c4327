/*
 * Lists example sentences for one level and lets the user shuffle them, filter to bookmarked rows,
 * and toggle Japanese and Vietnamese display. The level comes from the intent; 1 is titled N3 and
 * anything else N2. The three checkbox states are saved in shared preferences under the static
 * keys. The two display boxes only save and redraw, while the bookmark box also changes the query
 * and reloads. reloadData builds a condition and DataAccessAsys fetches it in the background,
 * replacing mSomatomeHanashiList and mAdapter; showAddHanashiDialog inserts or edits a HanashiDto
 * and reports through ObjectCallback, whose cateResult reloads on success.
 */
package vn.jp.nihongo.soumatome.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.SomatomeHanashiAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.ExampleDetailDto;
import vn.jp.nihongo.soumatome.db.dto.HanashiDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.ObjectCallback;

public class SomatomeHanashiActivity extends BaseActivity implements View.OnClickListener, ObjectCallback, CompoundButton.OnCheckedChangeListener {

	public DatabaseAccess mDb;

	public List<ExampleDetailDto> mSomatomeHanashiList = new ArrayList<ExampleDetailDto>();

	public int mLevel = 1;

	ListView mLvLesson;

	/**
	 * Mirrors the bookmark-only checkbox and decides whether reloadData adds the bookmark
	 * condition.
	 */
	boolean bookmartcheck;

	private SomatomeHanashiAdapter mAdapter;

	ImageButton mBtnRandom;

	CheckBox mDisplayJp;

	CheckBox mDisplayVn;

	CheckBox mDisplayBookmart;

	/**
	 * Preference keys for the three checkbox states.
	 */
	public static String mDisplayKeyModeJp = "mDisplaySomatomeKeyModeJp";

	public static String mDisplayKeyModeVn = "mDisplaySomatomeKeyModeVn";
	
	public static String mDisplayKeyModeBookmart = "mDisplaySomatomeKeyModeBookmart";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_somatome_hanashi);
		Common.adViewStart(this, (AdView) findViewById(R.id.adView));
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
		mLvLesson = (ListView) findViewById(R.id.audio_lesson_list);
		mDisplayJp = (CheckBox) findViewById(R.id.check_displayjp);
		mDisplayVn = (CheckBox) findViewById(R.id.check_displayvn);
		mDisplayBookmart = (CheckBox) findViewById(R.id.check_display_only);

		// Listeners are attached before the saved states are applied below, so those setChecked
		// calls reach onCheckedChanged; mAdapter is still null then, so nothing is saved or
		// reloaded.
		mDisplayJp.setOnCheckedChangeListener(this);
		mDisplayVn.setOnCheckedChangeListener(this);
		mDisplayBookmart.setOnCheckedChangeListener(this);
		
		boolean checkJp = Common.getBoolSharedPreferences(SomatomeHanashiActivity.this, mDisplayKeyModeJp, false);
		boolean checkVn = Common.getBoolSharedPreferences(SomatomeHanashiActivity.this, mDisplayKeyModeVn, false);
		bookmartcheck = Common.getBoolSharedPreferences(SomatomeHanashiActivity.this, mDisplayKeyModeBookmart, false);

		mLevel = getIntent().getIntExtra(ConfigLib.SOMATOME_INTENT_KEY, 1);
		// At least one language is kept on: when neither is saved as checked, Vietnamese is
		// checked and saved here directly, because the listener skips saving while mAdapter is
		// null.
		if(!checkJp && !checkVn){
			mDisplayVn.setChecked(true);
			Common.saveSharedPreferences(SomatomeHanashiActivity.this, mDisplayKeyModeVn, true);
		}else{
			mDisplayJp.setChecked(checkJp);
			mDisplayVn.setChecked(checkVn);			
		}
		((TextView) findViewById(R.id.tv_title)).setText("Mẫu câu " + (mLevel == 1 ? "N3" : "N2"));
		mDisplayBookmart.setChecked(bookmartcheck);
		mBtnRandom = (ImageButton) findViewById(R.id.btn_setting);
		mBtnRandom.setOnClickListener(this);
		mBtnRandom.setImageResource(R.drawable.random);
		mBtnRandom.setVisibility(View.VISIBLE);
		mDb = new DatabaseAccess(this);
		reloadData();
	}

	public void reloadData() {
		// Condition string for getListExampleDetailByQuery; for example, level 2 with the bookmark
		// filter gives " level_id = 2  and bookmark = 1".
		StringBuilder query = new StringBuilder(" level_id = " + mLevel + " ");
		if (bookmartcheck) {
			query.append(" and bookmark = 1");
		} 
		new DataAccessAsys(SomatomeHanashiActivity.this, query.toString()).execute();
	}

	@Override
	public void onResume() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			sortList();
			break;

		default:
			onBackPressed();
			break;
		}
	}

	private void sortList() {
		// Swaps each position with a random position anywhere in the list, then gives the list a
		// new adapter; an empty list skips the loop and gets an empty adapter.
		for (int i = 0; i < mSomatomeHanashiList.size(); i++) {
			int number = new Random().nextInt(mSomatomeHanashiList.size());
			ExampleDetailDto dto = mSomatomeHanashiList.get(i);
			mSomatomeHanashiList.set(i, mSomatomeHanashiList.get(number));
			mSomatomeHanashiList.set(number, dto);
		}
		mAdapter = new SomatomeHanashiAdapter(SomatomeHanashiActivity.this, mSomatomeHanashiList, mDb);
		mLvLesson.setAdapter(mAdapter);
	}

	/**
	 * Shows a non-cancelable dialog, so only OK or Cancel closes it. With a null hanashiDto the
	 * fields start empty and OK inserts a new entry with bookmark 0; otherwise the fields are
	 * filled from it and OK writes the edits and the checkbox back into that same object.
	 */
	public void showAddHanashiDialog(final Context context, final ObjectCallback callback, final HanashiDto hanashiDto) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_hanashi_add_view);
		dialog.setCancelable(false);
		dialog.show();
		final CheckBox isDisplay = (CheckBox) dialog.findViewById(R.id.ischecked);
		final EditText editWord = (EditText) dialog.findViewById(R.id.cateName);
		final EditText editMean = (EditText) dialog.findViewById(R.id.cateMean);
		if (hanashiDto != null) {
			editMean.setText(hanashiDto.mean);
			editWord.setText(hanashiDto.word);
			isDisplay.setChecked(hanashiDto.bookmark == 1);
		} else {
			editWord.setText("");
			editMean.setText("");
			isDisplay.setChecked(true);
		}
		TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only word writes nothing and reports false; the text that
				// is stored is not trimmed.
				if (!editWord.getText().toString().trim().equals("")) {
					if (hanashiDto == null) {
						HanashiDto dto = new HanashiDto();
						dto.word = editWord.getText().toString();
						dto.mean = editMean.getText().toString();
						dto.bookmark = 0;
						mDb.insertHanashi(dto);
					} else {
						hanashiDto.word = editWord.getText().toString();
						hanashiDto.mean = editMean.getText().toString();
						hanashiDto.bookmark = isDisplay.isChecked() ? 1 : 0;
						mDb.updateHanashi(hanashiDto);
					}
					// Reporting true makes cateResult reload the list.
					callback.cateResult(true);
				} else {
					callback.cateResult(false);
				}
				dialog.dismiss();
			}
		});

		TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without calling the callback, so the list does not
				// reload.
				dialog.dismiss();
			}
		});
	}

	@Override
	public void cateResult(boolean isReload) {
		if (isReload) {
			reloadData();
		}
	}
	
	private static class DataAccessAsys extends AsyncTask<Void, Void, Void> {

		SomatomeHanashiActivity activity;
		String query;

		public DataAccessAsys(SomatomeHanashiActivity activity, String query) {
			// The progress display starts when the task is created, on the caller's thread;
			// onPostExecute calls processDismiss.
			activity.processStart(activity);
			this.activity = activity;
			this.query = query;
		}

		protected Void doInBackground(Void... params) {
			activity.mSomatomeHanashiList = activity.mDb.getListExampleDetailByQuery(query);
			return null;
		}

		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			// A new adapter is built for each load, on the UI thread, from the list fetched in the
			// background.
			activity.mAdapter = new SomatomeHanashiAdapter(activity, activity.mSomatomeHanashiList, activity.mDb);
			activity.mLvLesson.setAdapter(activity.mAdapter);
			activity.processDismiss();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.check_displayjp:
			// The mAdapter check keeps the initial setChecked calls in onCreate from saving or
			// redrawing.
			if (mAdapter != null) {
				Common.saveSharedPreferences(SomatomeHanashiActivity.this, mDisplayKeyModeJp, isChecked);
				mAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.check_displayvn:
			if (mAdapter != null) {
				Common.saveSharedPreferences(SomatomeHanashiActivity.this, mDisplayKeyModeVn, isChecked);
				mAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.check_display_only:
			// This filter changes the query, so unlike the display boxes it reloads instead of
			// only redrawing.
			if (mAdapter != null) {
				Common.saveSharedPreferences(SomatomeHanashiActivity.this, mDisplayKeyModeBookmart, isChecked);
				bookmartcheck = isChecked;
				reloadData();
			}
			break;
		}
	}
}
