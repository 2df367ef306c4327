/*
 * Lists hanashi entries loaded from the database, filtered by a bookmark flag taken from the
 * intent key. reloadData builds a WHERE clause and hands it to an AsyncTask, which fills
 * mHanashiList off the main thread and then installs a new HanashiAdapter and dismisses the
 * progress indicator. The add dialog inserts or updates an entry and reports through cateResult,
 * which reloads the list on success. Three checkboxes store their state in shared preferences and
 * refresh the list rows.
 */
package vn.jp.nihongo.soumatome.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.HanashiAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.HanashiDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.ObjectCallback;

public class HanashiActivity extends BaseActivity implements View.OnClickListener, ObjectCallback,
        CompoundButton.OnCheckedChangeListener {
    private HanashiAdapter mAdapter;
    ListView mLvLesson;
    ImageButton mBtnAdd;
    /**
     * Filter selector: 1 shows entries with bookmark = 0 and 2 shows bookmark = 1; any other
     * value, including 0 when the intent is null, shows every row.
     */
    int mKey;
    public DatabaseAccess mDb;
    public List<HanashiDto> mHanashiList = new ArrayList<HanashiDto>();

    CheckBox mDisplayJp, mDisplayVn, mSearchKanji;
    /**
     * Shared-preference keys for the three checkboxes; each key string equals its field name.
     */
    public static String mDisplayKeyModeJp = "mDisplayKeyModeJp";
    public static String mDisplayKeyModeVn = "mDisplayKeyModeVn";
    public static String mKeySearchKanji = "mKeySearchKanji";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanashi);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        mLvLesson = (ListView) findViewById(R.id.audio_lesson_list);
        mDisplayJp = (CheckBox) findViewById(R.id.check_displayjp);
        mDisplayVn = (CheckBox) findViewById(R.id.check_displayvn);
        mSearchKanji = (CheckBox) findViewById(R.id.search_kanji);

        // Notify custom adapter with checked change
        mDisplayJp.setOnCheckedChangeListener(this);
        mDisplayVn.setOnCheckedChangeListener(this);
        mSearchKanji.setOnCheckedChangeListener(this);

        // Restored after the listeners are attached, but onCheckedChanged saves nothing yet
        // because mAdapter is only created when the first load finishes.
        mDisplayJp.setChecked(Common.getBoolSharedPreferences(this, mDisplayKeyModeJp, true));
        mDisplayVn.setChecked(Common.getBoolSharedPreferences(this, mDisplayKeyModeVn, false));
        mSearchKanji.setChecked(Common.getBoolSharedPreferences(this, mKeySearchKanji, false));
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("Từ chuyên ngành CNTT");
        mBtnAdd = (ImageButton) findViewById(R.id.btn_setting);
        mBtnAdd.setOnClickListener(this);
        mBtnAdd.setImageResource(R.drawable.comments_add_icon);
        mBtnAdd.setVisibility(View.VISIBLE);

        // Declare data access to database to read data
        mDb = new DatabaseAccess(this);
        // Read the filter key from the intent, if any
        Intent intent = getIntent();
        if (null != intent) {
            // Defaults to 1 when the extra is absent.
            mKey = intent.getIntExtra(ConfigLib.HANASHI_INTENT_KEY, 1);
        }
        reloadData();
    }

    public void reloadData() {
        // The always-true "1 = 1" lets the filter be appended with a plain " and ..."; for example
        // mKey = 2 gives " 1 = 1  and bookmark = 1", and an unmatched key leaves just " 1 = 1 ".
        StringBuilder strBuilder = new StringBuilder(" 1 = 1 ");
        // Paired with processDismiss, which onPostExecute calls once the list is shown.
        processStart(this);
        switch (mKey) {
            case 1:// not bookmarked
                strBuilder.append(" and bookmark = 0");
                break;
            case 2:// bookmark
                strBuilder.append(" and bookmark = 1");
                break;
        }
        new DataAccessAsys(this, strBuilder.toString()).execute();
    }

    /**
     * Static, so it holds the activity only through the explicit field; doInBackground replaces
     * mHanashiList on a worker thread, and onPostExecute, on the UI thread, builds a new adapter
     * from that list and attaches it, so each reload swaps in a fresh adapter.
     */
    private static class DataAccessAsys extends AsyncTask<Void, Void, Void> {
        HanashiActivity activity;
        String query;

        public DataAccessAsys(HanashiActivity activity, String query) {
            this.activity = activity;
            this.query = query;
        }

        @Override
        protected Void doInBackground(Void... params) {
            activity.mHanashiList = activity.mDb.getListHanashiByQuery(query);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            activity.mAdapter = new HanashiAdapter(activity, activity.mHanashiList, activity.mDb);
            activity.mLvLesson.setAdapter(activity.mAdapter);
            activity.processDismiss();
        }
    }

    @Override
    public void onResume() {
        // mAdapter is null until the first load completes, so the list is only redrawn once it
        // exists.
        if (null != mAdapter)
            mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only btn_setting opens the add dialog; btn_back and any other view using this listener
        // fall through to back navigation.
        switch (v.getId()) {
            case R.id.btn_setting:
                showAddHanashiDialog(this, this, null);
                break;
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * With hanashiDto null the dialog adds a new entry; otherwise it edits that object in place
     * and saves it with updateHanashi.
     */
    public void showAddHanashiDialog(Context context, final ObjectCallback objCallback, final HanashiDto hanashiDto) {
        final Dialog dialog = new Dialog(context);
        // Add customize
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_hanashi_add_view);
        dialog.setCancelable(false);
        dialog.show();
        final CheckBox isDisplay = (CheckBox) dialog.findViewById(R.id.ischecked);
        final EditText editWord = (EditText) dialog.findViewById(R.id.cateName);
        final EditText editMean = (EditText) dialog.findViewById(R.id.cateMean);
        if (null != hanashiDto) {
            editMean.setText(hanashiDto.mean);
            editWord.setText(hanashiDto.word);
            isDisplay.setChecked(hanashiDto.bookmark == 1);
        } else {
            editWord.setText("");
            editMean.setText("");
            // A new entry starts with the checkbox ticked, so it is saved with bookmark = 1 unless
            // the user clears it.
            isDisplay.setChecked(true);
        }
        TextView btnOK = (TextView) dialog.findViewById(R.id.btnOk);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A word that is blank after trimming saves nothing and reports false; a non-blank
                // word is stored untrimmed, and the meaning may be empty. The dialog closes in
                // both cases.
                if (!editWord.getText().toString().trim().equals("")) {
                    if (null == hanashiDto) {
                        HanashiDto nHanashi = new HanashiDto();
                        nHanashi.word = editWord.getText().toString();
                        nHanashi.mean = editMean.getText().toString();
                        nHanashi.bookmark = isDisplay.isChecked() ? 1 : 0;
                        mDb.insertHanashi(nHanashi);
                    } else {
                        hanashiDto.word = editWord.getText().toString();
                        hanashiDto.mean = editMean.getText().toString();
                        hanashiDto.bookmark = isDisplay.isChecked() ? 1 : 0;
                        mDb.updateHanashi(hanashiDto);
                    }
                    objCallback.cateResult(true);
                } else {
                    objCallback.cateResult(false);
                }
                dialog.dismiss();
            }
        });
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the callback, so no reload happens.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void cateResult(boolean isResultOk) {
        // Only a successful save reloads, which reruns the query with the current mKey filter.
        if (isResultOk) {
            reloadData();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_displayjp:
                // Preferences are written only once the adapter exists, so the setChecked calls
                // during onCreate do not write anything back.
                if (null != mAdapter) {
                    Common.saveSharedPreferences(this, mDisplayKeyModeJp, isChecked);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.check_displayvn:
                if (null != mAdapter) {
                    Common.saveSharedPreferences(this, mDisplayKeyModeVn, isChecked);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.search_kanji:
                if (null != mAdapter) {
                    Common.saveSharedPreferences(this, mKeySearchKanji, isChecked);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
