/*
 * Lists the vocabulary entries that match a search key from the intent, or shows a not-found panel
 * with an add button when none match. The add button opens a dialog prefilled with the search
 * text. A valid entry is built with zeroed progress and placement fields, inserted into the
 * database, and reported through an ObjectCallback.
 */
package vn.jp.nihongo.soumatome.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.KotobaSearchAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.ObjectCallback;

public class KotobaSearchActivity extends BaseActivity implements View.OnClickListener, ObjectCallback {
    public List<SomatomeKotobaDto> mListKotoba = new ArrayList<SomatomeKotobaDto>();
    public String 						mKeySearch;
    private DatabaseAccess 				mDb;
    private ListView 					mLvKotoba;
    private KotobaSearchAdapter mAdapter;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_kotoba_search);
		AdView adView = (AdView) findViewById(R.id.adView);
		Common.adViewStart(this, adView);
		
		ImageButton imbBtnAdd = (ImageButton) findViewById(R.id.kotoba_search_add);
		imbBtnAdd.setOnClickListener(this);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		mLvKotoba = (ListView) findViewById(R.id.kotoba_search_list);
        mKeySearch = getIntent().getStringExtra(ConfigLib.KOTOBA_KEY_SEARCH);
        mDb = new DatabaseAccess<SomatomeKotobaDto>(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("Kết quả tìm kiếm ");

        // A null result and an empty result are handled the same way: both show the not-found
        // panel and the add button.
        mListKotoba = mDb.getSearchSomatomeKotoba(mKeySearch);
        if (mListKotoba != null && mListKotoba.size() > 0) {
            // The adapter is given the shared DatabaseAccess as well as the result list.
            mAdapter = new KotobaSearchAdapter(this, mListKotoba, mDb);
            mLvKotoba.setAdapter(mAdapter);
            imbBtnAdd.setVisibility(View.GONE);
            LinearLayout notfound = (LinearLayout) findViewById(R.id.notfound);
            notfound.setVisibility(View.GONE);
        } else {
            imbBtnAdd.setVisibility(View.VISIBLE);
            LinearLayout notfound = (LinearLayout) findViewById(R.id.notfound);
            notfound.setVisibility(View.VISIBLE);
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
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;

        case R.id.kotoba_search_add:
            // This activity is passed as the callback, so it receives the result of the add
            // dialog.
            showAddKotobaDialog(this, this, mKeySearch);
            break;
        }
    }

    private void sortList() {
        SomatomeKotobaDto objectSwap;
        int randomIndex;
        for (int i = 0; i < mListKotoba.size(); i++) {
            randomIndex = new Random().nextInt(mListKotoba.size() - 1);
            objectSwap = mListKotoba.get(i);
            mListKotoba.set(i, mListKotoba.get(randomIndex));
            mListKotoba.set(randomIndex, objectSwap);
        }
    }

	@Override
	public void cateResult(boolean isResultOk) {
	}

	public void showAddKotobaDialog(Context context, final ObjectCallback callback,
			String searchText) {
		final Dialog dialog = new Dialog(context);
		// The no-title feature must be requested before setContentView, because Android rejects
		// feature requests once content has been added. The transparent background leaves the
		// layout to draw the dialog's visible shape.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_kotoba_add_view);
		// With cancelling disabled, the dialog closes only through its OK or Cancel button.
		dialog.setCancelable(false);
		dialog.show();

		final CheckBox isDisplay = (CheckBox) dialog.findViewById(R.id.ischecked);
		final EditText editWord = (EditText) dialog.findViewById(R.id.cateKanji);
		final EditText editHirarana = (EditText) dialog.findViewById(R.id.cateHirarana);
		final EditText editMean = (EditText) dialog.findViewById(R.id.cateMean);
		final EditText editEnglish = (EditText) dialog.findViewById(R.id.cateEnglish);
		final EditText editUse = (EditText) dialog.findViewById(R.id.cateUse);
		final TextView dialogButton = (TextView) dialog.findViewById(R.id.btnOk);

		// The search text fills both the kanji and reading fields, so a search with no results can
		// be turned into a new entry.
		editWord.setText(searchText);
		editHirarana.setText(searchText);
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires non-blank kanji and meaning after trimming. For example, a meaning of
				// only spaces reports false and inserts nothing; the dialog closes either way.
				if (!editWord.getText().toString().trim().equals("")
						&& !editMean.getText().toString().trim().equals("")) {
					SomatomeKotobaDto kotoba = new SomatomeKotobaDto();
					// New entries start unremembered and unlearned, with week, level and lesson
					// set to 0. Only the bookmark flag comes from the checkbox.
					kotoba.isremember = 0;
					kotoba.isLearn = 0;
					kotoba.week_id = 0;
					kotoba.level_id = 0;
					kotoba.lesson_id = 0;
					kotoba.bookmark = isDisplay.isChecked() ? 1 : 0;
					kotoba.word = editHirarana.getText().toString();
					kotoba.kanji = editWord.getText().toString();
					kotoba.mean = editMean.getText().toString();
					kotoba.english = editEnglish.getText().toString();
					kotoba.worddetail = editUse.getText().toString();
					mDb.insertSomatomeKotoba(kotoba);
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

	}

}
