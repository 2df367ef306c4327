/*
 * Shows a list of vocabulary entries chosen by a mode passed in the launching intent: remembered,
 * being learned, bookmarked, or a kanji text search. onCreate reads the mode and search text,
 * builds the list header with an edit button and a hidden radio group, and calls reloadData.
 * reloadData turns the mode into a SQL condition, keeps it in mCurrentQuery, and loads it on a
 * background task. The edit button switches the adapter into selection mode; pressing it again
 * runs a second task that either deletes the selected entries or clears their flags, then runs
 * mCurrentQuery again. Both tasks replace mKotobaLessonList and mAdapter, so any later refresh
 * works on the newest list.
 */
package vn.jp.nihongo.soumatome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.KotobaLessonAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KotobaDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.GuidLineDialog;

public class MemoKotobaActivity extends BaseActivity implements View.OnClickListener {

	public DatabaseAccess mDb;

	public List<KotobaDto> mKotobaLessonList = new ArrayList<KotobaDto>();

	private ImageButton mImbSetting;

	/**
	 * Mode from the intent: 0 means remembered, 1 learning, 2 bookmarked, and any other value
	 * means a search on mKeySearch.
	 */
	int mKeyScreen = 0;

	String mKeySearch;

	ListView mLvLesson;

	/**
	 * When true, reloadData appends an ascending sort by word; it is set only by the setting
	 * button.
	 */
	boolean mIsOrder;
	
	/**
	 * Its tag holds TAG_EDIT or TAG_SAVE, which tells onClick which state the header button is in.
	 */
	ImageButton imbEdit;
	
	private static final String TAG_SAVE = "TAG_SAVE";
	
	private static final String TAG_EDIT = "TAG_EDIT";

	private KotobaLessonAdapter mAdapter;
	
	RadioGroup mRadioGroup;
	
	/**
	 * Condition last built by reloadData; EditActionAsys reuses it to reload the same selection
	 * after changes.
	 */
	StringBuilder mCurrentQuery;

	// request code for onActivityResult
	public static final int REQUEST_CODE = 1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo_verb_kotoba);
		Common.adViewStart(this, (AdView) findViewById(R.id.adView));
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
		mLvLesson = (ListView) findViewById(R.id.audio_lesson_list);
		mKeyScreen = getIntent().getIntExtra(ConfigLib.BOOKMARK_INTENT_KEY, 0);
		mKeySearch = getIntent().getStringExtra(ConfigLib.KOTOBA_KEY_SEARCH);
		if(mKeyScreen == 0){
			((TextView)findViewById(R.id.tv_title)).setText("Từ vựng đã thuộc");
		}else if(mKeyScreen == 1){
			((TextView)findViewById(R.id.tv_title)).setText("Từ vựng đang học");
		}else if(mKeyScreen == 2){
			((TextView)findViewById(R.id.tv_title)).setText("Từ vựng Bookmark");
		}else{
			((TextView)findViewById(R.id.tv_title)).setText("Kết quả tìm với " + mKeySearch);
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.list_header_item, null);
		((TextView) header.findViewById(R.id.list_header_id)).setText(" ");
		imbEdit = (ImageButton) header.findViewById(R.id.edit_button);
		imbEdit.setTag(TAG_EDIT);
		imbEdit.setOnClickListener(this);
		mRadioGroup = ((RadioGroup)header.findViewById(R.id.edit_type));
		mImbSetting = (ImageButton) findViewById(R.id.btn_setting);
		mImbSetting.setOnClickListener(this);
		mImbSetting.setVisibility(View.VISIBLE);
		// The header is added here, before DataAccessAsys gives the list its adapter.
		mLvLesson.addHeaderView(header);
		mDb = new DatabaseAccess(this);
		reloadData();
		
		// The guide shows on every launch until OK is pressed, which sets this flag in
		// mGuidCallback.
		if(!Common.getBoolean(this, ConfigLib.SHARED_PREFE_GUILGE_LIST_KOTOBA, false)){
			mGuidLineDialog = Common.getGuidDialog(this, mGuidCallback);
			mGuidLineDialog.setLayout(R.layout.dialog_guilde);
			mGuidLineDialog.setContentImage(R.drawable.flash);
			mGuidLineDialog.setCancelable(false);
			mGuidLineDialog.getWindow().setGravity(Gravity.TOP);
			mGuidLineDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mGuidLineDialog.show();
		}
	}

	public void reloadData() {
		// The string is a condition for getListKotobaByQuery, not a full statement. For example,
		// mode 3 with search text a'b gives " kanjikey like'%a''b%' ", and when mIsOrder is set
		// the order clause follows it.
		mCurrentQuery = new StringBuilder(" ");
		if(mKeyScreen == 0){
			mCurrentQuery.append(" isremember = 1 ");
		}else if(mKeyScreen == 1){
			mCurrentQuery.append(" islearn = 1 ");
		}else if(mKeyScreen == 2){
			mCurrentQuery.append(" bookmark = 1 ");
		}else{
			// escape single quotes so the search text stays inside the SQL literal
			mCurrentQuery.append(" kanjikey like'%" + (mKeySearch == null ? null : mKeySearch.replace("'", "''")) + "%' ");
		}
		if (mIsOrder) {
			mCurrentQuery.append(" order by  word asc");
		} 
		// processStart runs here on the UI thread, and DataAccessAsys.onPostExecute calls
		// processDismiss.
		processStart(this);
		new DataAccessAsys(MemoKotobaActivity.this, mCurrentQuery.toString()).execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads only when the launched screen used REQUEST_CODE and reported RESULT_OK;
		// other results keep the current list.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			reloadData();
		}
	}

	@Override
	public void onResume(){
		// mAdapter is null until the first load finishes; after that, this redraws the visible
		// rows from the current list.
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			// The stored preference holds the order to use on the next press: it is read into
			// mIsOrder, the list reloads, then its negation is saved. Starting from false, the
			// first press loads unsorted and stores true; the second sorts by word and stores
			// false.
			mIsOrder = Common.getBoolSharedPreferences(MemoKotobaActivity.this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_ORDER, false);
			reloadData();
			Common.saveSharedPreferences(MemoKotobaActivity.this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_ORDER, !mIsOrder);
			break;
		case R.id.edit_button:
			// In TAG_EDIT the press enters selection mode and shows the radio group; in TAG_SAVE
			// it leaves selection mode and applies the chosen action to the selected ids.
			if(imbEdit.getTag().equals(TAG_EDIT )){
				imbEdit.setImageResource(R.drawable.dialog_save_icon);
				imbEdit.setTag(TAG_SAVE);
				mAdapter.setEdit(true);
				mRadioGroup.setVisibility(View.VISIBLE);
			}else{
				imbEdit.setImageResource(R.drawable.edit_icon_new);
				imbEdit.setTag(TAG_EDIT);
				mAdapter.setEdit(false);	
				mRadioGroup.setVisibility(View.GONE);
				// The delete radio button chooses deletion; any other choice, including none,
				// resets the entries' flags instead.
				if(mRadioGroup.getCheckedRadioButtonId() == R.id.rb_edit_delete){
					new EditActionAsys(MemoKotobaActivity.this, true).execute();
				}else{
					new EditActionAsys(MemoKotobaActivity.this, false).execute();
				}
			}
			// Redraws rows in the new edit state at once; in save mode the task later replaces
			// this adapter.
			mAdapter.notifyDataSetChanged();
			break;
		// Reached by btn_back, the only other view given this listener.
		default:
			onBackPressed();
			break;
		}
	}
	
	/**
	 * Static nested task that holds the activity in a field; it queries off the UI thread and
	 * builds the adapter back on it.
	 */
	private static class DataAccessAsys extends AsyncTask<Void, Void, Void> {

		MemoKotobaActivity activity;
		String query;

		public DataAccessAsys(MemoKotobaActivity activity, String query) {
			this.activity = activity;
			this.query = query;
		}

		protected Void doInBackground(Void... params) {
			activity.mKotobaLessonList = activity.mDb.getListKotobaByQuery(query);
			return null;
		}

		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			// A new adapter is built on each load, so any selection state in the previous adapter
			// is dropped.
			activity.mAdapter = new KotobaLessonAdapter(activity, activity.mKotobaLessonList, activity.mDb, activity.mKeyScreen);
			activity.mLvLesson.setAdapter(activity.mAdapter);
			activity.processDismiss();
		}
	}
	
	private static class EditActionAsys extends AsyncTask<Void, Void, Void> {
		
		boolean isDelete;
		
		MemoKotobaActivity activity;

		public EditActionAsys(MemoKotobaActivity activity, boolean isDelete) {
			this.activity = activity;
			this.isDelete = isDelete;
		}
		
		protected Void doInBackground(Void... params) {
			if(isDelete){
				// editItemArray holds ids as strings; in delete mode each id is deleted in turn.
				if(activity.mAdapter.editItemArray.size() > 0){
					for(String id : activity.mAdapter.editItemArray){
						activity.mDb.deleteKotobaById(id);
					}
				}
			}else{
				if(activity.mAdapter.editItemArray.size() > 0){
					// Reset mode walks the loaded list and matches ids by their string form, so
					// only entries that are both loaded and selected are updated, each with all
					// three flags cleared.
					for(KotobaDto item : activity.mKotobaLessonList){
						if(activity.mAdapter.editItemArray.contains(String.valueOf(item.id))){
							item.bookmark = 0;
							item.isLearn = 0;
							item.isremember = 0;
							activity.mDb.updateKotobaTable(item);							
						}
					}
				}	
			}
			// The selection is cleared and mCurrentQuery runs again, so entries that no longer
			// match the condition leave the list.
			activity.mAdapter.editItemArray = new ArrayList<String>();
			activity.mKotobaLessonList = activity.mDb.getListKotobaByQuery(activity.mCurrentQuery.toString());
			return null;
		}

		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			activity.mAdapter = new KotobaLessonAdapter(activity, activity.mKotobaLessonList, activity.mDb, activity.mKeyScreen);
			activity.mLvLesson.setAdapter(activity.mAdapter);
			activity.processDismiss();
		}
	}
	
	private GuidLineDialog.GuidLineDialogCalback mGuidCallback = new GuidLineDialog.GuidLineDialogCalback() {

		@Override
		public void okClick() {
			// Saving the flag stops the guide from showing on later launches; since the dialog is
			// not cancelable, this is the way it closes.
			Common.setBoolean(getApplicationContext(), ConfigLib.SHARED_PREFE_GUILGE_LIST_KOTOBA, true);
			mGuidLineDialog.dismiss();
		}
	};

}
