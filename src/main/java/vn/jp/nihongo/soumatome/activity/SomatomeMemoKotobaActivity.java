/*
 * Lists vocabulary rows filtered by one condition chosen from the BOOKMARK_INTENT_KEY extra:
 * remembered, being learned, bookmarked, or a kanjikey search on the KOTOBA_KEY_SEARCH text.
 * reloadData builds the filter into mCurrentQuery and shows the progress indicator. DataAccessAsys
 * then loads the rows off the UI thread, wraps them in a new adapter and hides the indicator. The
 * header's edit button toggles an edit mode. Saving runs EditActionAsys, which deletes the ticked
 * ids or clears their three flags, then reruns mCurrentQuery so the list reflects the change. The
 * settings button toggles alphabetical order through a shared preference.
 */
package vn.jp.nihongo.soumatome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.SomatomeKotobaLessonAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class SomatomeMemoKotobaActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * When true, reloadData appends an ascending sort on word. It is only set from the stored
	 * preference when the settings button is tapped, so the first load from onCreate is unsorted.
	 */
	boolean mIsOrder;
	
	//Store list data kotoba
	public DatabaseAccess mDb;
	public List<SomatomeKotobaDto> mKotobaLessonList = new ArrayList<SomatomeKotobaDto>();
	
	//Layout initial
	ListView mLvLesson;
	private SomatomeKotobaLessonAdapter mAdapter;
	ImageButton imbEdit;
	RadioGroup mRadioGroup;
	
	private ImageButton mImbSetting;
	
	//Intent key
	int mKeyScreen = 0;
	/**
	 * A screen started with this request code triggers a reload in onActivityResult, but only if
	 * it returns RESULT_OK.
	 */
	public static final int REQUEST_CODE = 1;
	
	String mKeySearch;
	
	//save query
	StringBuilder mCurrentQuery;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo_verb_kotoba);
		
		Common.adViewStart(this, (AdView) findViewById(R.id.adView));
		
		((ImageButton)findViewById(R.id.btn_back)).setOnClickListener(this);
		mLvLesson = (ListView)findViewById(R.id.audio_lesson_list);
		
		// A missing extra defaults to 0, the remembered list. Any value other than 0, 1 or 2 is
		// treated as a search on mKeySearch.
		mKeyScreen = getIntent().getIntExtra(ConfigLib.BOOKMARK_INTENT_KEY, 0);
		mKeySearch = getIntent().getStringExtra(ConfigLib.KOTOBA_KEY_SEARCH);
		
		if (mKeyScreen == 0) {
			((TextView)findViewById(R.id.tv_title)).setText("Từ vựng đã thuộc");
		} else if (mKeyScreen == 1) {
			((TextView)findViewById(R.id.tv_title)).setText("Từ vựng đang học");
		} else if (mKeyScreen == 2) {
			((TextView)findViewById(R.id.tv_title)).setText("Từ vựng Bookmark"); 
		} else {
			((TextView)findViewById(R.id.tv_title)).setText("Kết quả tìm với " + mKeySearch);
		}
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.list_header_item, null);
		
		((TextView)header.findViewById(R.id.list_header_id)).setText(" ");
		
		imbEdit = (ImageButton)header.findViewById(R.id.edit_button);
		// The tag, not the icon, records whether the next tap enters edit mode or saves.
		imbEdit.setTag(TAG_EDIT);
		imbEdit.setOnClickListener(this);
		
		mImbSetting = (ImageButton)findViewById(R.id.btn_setting);
		mImbSetting.setOnClickListener(this);
		mImbSetting.setVisibility(View.VISIBLE);
		
		mRadioGroup = (RadioGroup)header.findViewById(R.id.edit_type);
		mLvLesson.addHeaderView(header);
		
		mDb = new DatabaseAccess(this);
		
		reloadData();
	}
	
	public void reloadData() {
		
		// Starts with a space so each branch can append a bare condition. For example, key 1 with
		// ordering on gives "  islearn = 1  order by  word asc".
		mCurrentQuery = new StringBuilder(" ");
		if(mKeyScreen == 0) {
			mCurrentQuery.append(" isremember = 1 ");
		} else if(mKeyScreen == 1) {
			mCurrentQuery.append(" islearn = 1 ");
		} else if(mKeyScreen == 2) {
			mCurrentQuery.append(" bookmark = 1 ");
		} else {
			// Escape single quotes so the search text stays inside the SQL literal
			mCurrentQuery.append(" kanjikey like'%" + String.valueOf(mKeySearch).replace("'", "''") + "%' ");
		}
		
		if(mIsOrder) {
			mCurrentQuery.append(" order by  word asc");
		}
		
		// The indicator shown here is dismissed in DataAccessAsys.onPostExecute.
		this.processStart(this);
		new DataAccessAsys(this, mCurrentQuery.toString()).execute();
		
	}
	
	/**
	 * Static nested task, so it reaches the activity only through its own field.
	 */
	private static class DataAccessAsys extends AsyncTask<Void, Void, Void> {
		SomatomeMemoKotobaActivity activity;
		String query;
		public DataAccessAsys(SomatomeMemoKotobaActivity activity, String query) {
			this.activity = activity;
			this.query = query;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the worker thread and only replaces the list reference. The adapter is built
			// from it later, in onPostExecute on the UI thread.
			activity.mKotobaLessonList = activity.mDb.getListSomatomeKotobaByQuery(this.query);
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Builds a new adapter over the freshly loaded list rather than updating the old one.
			activity.mAdapter = new SomatomeKotobaLessonAdapter(activity, activity.mKotobaLessonList, activity.mDb, activity.mKeyScreen);
			
			activity.mLvLesson.setAdapter(activity.mAdapter);
			
			activity.processDismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other request codes and cancelled results leave the list as it is.
		if(requestCode == REQUEST_CODE) {
			if(resultCode == RESULT_OK){
				reloadData();
			}
		}
		
	}
	
	@Override
	public void onResume() {
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	//Tag use for edit action
	private static final String TAG_EDIT = "TAG_EDIT";
	private static final String TAG_SAVE = "TAG_SAVE";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			// Uses the stored flag for this load, then stores its opposite, so taps alternate.
			// With nothing stored, the first tap loads unsorted and saves true, and the second
			// loads sorted. The key is shared with the verb screen.
			mIsOrder = Common.getBoolSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_ORDER, false);
			reloadData();
			
			Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_ORDER, !mIsOrder);
			
			break;
		case R.id.edit_button:
			
			// Entering edit mode shows the radio group that chooses what saving will do.
			if(imbEdit.getTag().equals(TAG_EDIT)) {
				imbEdit.setImageResource(R.drawable.dialog_save_icon);
				imbEdit.setTag(TAG_SAVE);
				mAdapter.setEdit(true);
				
				mRadioGroup.setVisibility(View.VISIBLE);
			} else {
				imbEdit.setImageResource(R.drawable.edit_icon_new);
				imbEdit.setTag(TAG_EDIT);
				mAdapter.setEdit(false);
				mRadioGroup.setVisibility(View.GONE);
				
				// The delete radio button removes the ticked rows; any other choice resets their
				// flags instead.
				if(mRadioGroup.getCheckedRadioButtonId() == R.id.rb_edit_delete) {
					new EditActionAsys(this, true).execute();
				} else {
					new EditActionAsys(this, false).execute();
				}
			}
			// Redraws rows so the adapter's edit state shows at once.
			mAdapter.notifyDataSetChanged();
			break;
		default:
			onBackPressed();
			break;
		}
	}
	
	private static class EditActionAsys extends AsyncTask<Void, Void, Void> {
		SomatomeMemoKotobaActivity activity;
		boolean isDelete;
		public EditActionAsys(SomatomeMemoKotobaActivity activity, boolean isDelete) {
			this.activity = activity;
			this.isDelete = isDelete;
		}
		@Override
		protected Void doInBackground(Void... params) {
			if(isDelete) {
				// editItemArray holds ids as strings; the update branch matches them against
				// item.id through String.valueOf.
				if(activity.mAdapter.editItemArray.size() > 0) {
					for (String id : activity.mAdapter.editItemArray) {
						activity.mDb.deleteSomatomeKotobaById(id);
					}
				}
			} else {
				if(activity.mAdapter.editItemArray.size() > 0) {
					for(final SomatomeKotobaDto item : activity.mKotobaLessonList) {
						if(activity.mAdapter.editItemArray.contains(String.valueOf(item.id))) {
							// Clearing all three flags takes the row out of every flag-based list
							// this screen can show.
							item.bookmark = 0;
							item.isLearn = 0;
							item.isremember = 0;
							activity.mDb.updateSomatomeKotobaTable(item);
						}
					}
				}
			}

			// Cleared before reloading so the saved ids are not applied again. mCurrentQuery keeps
			// the current filter and sort.
			activity.mAdapter.editItemArray = new ArrayList<String>();
			activity.mKotobaLessonList = activity.mDb.getListSomatomeKotobaByQuery(activity.mCurrentQuery.toString());
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			activity.mAdapter = new SomatomeKotobaLessonAdapter(activity, activity.mKotobaLessonList, activity.mDb, activity.mKeyScreen);
			activity.mLvLesson.setAdapter(activity.mAdapter);
			
			activity.processDismiss();
		}
	}

}
