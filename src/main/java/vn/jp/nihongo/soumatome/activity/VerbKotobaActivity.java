/*
 * Lists verbs filtered by group, with three checkboxes choosing which isdooshi values (1, 2, 3)
 * appear and a settings button toggling alphabetical order. The checkbox states are kept in shared
 * preferences. Each change writes the preference and calls reloadData, which rereads all three
 * flags, builds an OR-chained condition and loads the rows through DataAccessAsys off the UI
 * thread. With every group off, it skips the database and binds an empty list directly.
 */
package vn.jp.nihongo.soumatome.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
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

public class VerbKotobaActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private static final String ARG_POSITION = "position";
	private static final String ARG_TYPE = "type";
	
	int lessonId;
	int mType;
	
	//Store list data kotoba
	public DatabaseAccess mDb;
	public List<KotobaDto> mKotobaLessonList = new ArrayList<KotobaDto>();
	
	//Layout initial
	ListView mLvLesson;
	private KotobaLessonAdapter mAdapter;
	private ImageButton mImbSetting;
	boolean mIsOrder;
	
	/**
	 * Copies of the three stored group flags, refreshed at the start of every reloadData call.
	 */
	boolean mVerbIDisplay;
	boolean mVerbIIDisplay;
	boolean mVerbIIIDisplay;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verb_kotoba);
		
		Common.adViewStart(this, (AdView)findViewById(R.id.adView));
		
		((ImageButton)findViewById(R.id.btn_back)).setOnClickListener(this);
		
		mLvLesson = (ListView)findViewById(R.id.audio_lesson_list);
		
		((TextView)findViewById(R.id.tv_title)).setText("Động từ");
		
		mImbSetting = (ImageButton)findViewById(R.id.btn_setting);
		mImbSetting.setOnClickListener(this);
		mImbSetting.setVisibility(View.VISIBLE);
		
		CheckBox checkDisplayGroup1 = (CheckBox)findViewById(R.id.check_display_group_1);
		CheckBox checkDisplayGroup2 = (CheckBox)findViewById(R.id.check_display_group_2);
		CheckBox checkDisplayGroup3 = (CheckBox)findViewById(R.id.check_display_group_3);
		
		checkDisplayGroup1.setOnCheckedChangeListener(this);
		checkDisplayGroup2.setOnCheckedChangeListener(this);
		checkDisplayGroup3.setOnCheckedChangeListener(this);
		
		mDb = new DatabaseAccess(this);
		
		// Runs first so the three fields hold the stored flags before the checkboxes are set from
		// them.
		reloadData();
		
		// setChecked calls onCheckedChanged only when the state actually changes. That callback
		// saves only if mAdapter exists, and it reloads again.
		checkDisplayGroup1.setChecked(mVerbIDisplay);
		checkDisplayGroup2.setChecked(mVerbIIDisplay);
		checkDisplayGroup3.setChecked(mVerbIIIDisplay);
	}
	
	public void reloadData() {
		
		mVerbIDisplay = Common.getBoolSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_I, true);
		mVerbIIDisplay = Common.getBoolSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_II, true);
		mVerbIIIDisplay = Common.getBoolSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_III, true);
		
		// Every group is off, so an empty list is bound synchronously with no progress indicator,
		// and mAdapter is non-null right away.
		if(!mVerbIDisplay && !mVerbIIDisplay && !mVerbIIIDisplay) {
			mKotobaLessonList = new ArrayList<KotobaDto>();
			mAdapter = new KotobaLessonAdapter(this, mKotobaLessonList, mDb, 0);
			mLvLesson.setAdapter(mAdapter);
		} else {
			StringBuilder query = new StringBuilder(" isdooshi = -1 ");
			if(mVerbIDisplay) {
				query.append(" or isdooshi = 1 ");
			} if(mVerbIIDisplay) {
				query.append(" or isdooshi = 2");
			} if(mVerbIIIDisplay) {
				query.append(" or isdooshi = 3 ");
			}
			
			// The sort is appended after all OR terms. mIsOrder changes only when the settings
			// button is tapped.
			if(mIsOrder) {
				query.append(" order by  word asc");
			}
			
			this.processStart(this);
			new DataAccessAsys(this, query.toString()).execute();
		}
		
	}
	
	private static class DataAccessAsys extends AsyncTask<Void, Void, Void> {
		VerbKotobaActivity activity;
		String query;
		public DataAccessAsys(VerbKotobaActivity activity, String query) {
			this.activity = activity;
			this.query = query;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Worker thread: only the list reference is replaced here; the adapter is built in
			// onPostExecute.
			activity.mKotobaLessonList = activity.mDb.getListKotobaByQuery(this.query);
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			activity.mAdapter = new KotobaLessonAdapter(activity, activity.mKotobaLessonList, activity.mDb, 0);
			
			activity.mLvLesson.setAdapter(activity.mAdapter);
			
			activity.processDismiss();
		}
	}
	
	@Override
	public void onResume() {
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			// Uses the stored flag for this load and saves its opposite, so each tap flips the
			// order for the next tap. The key is shared with the memo screen.
			mIsOrder = Common.getBoolSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_ORDER, false);
			reloadData();
			
			Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_ORDER, !mIsOrder);
			
			break;

		default:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.check_display_group_1:
			// Saves only once an adapter exists, meaning after a load has bound the list. Before
			// that, the change is not stored, but reloadData still runs.
			if(mAdapter != null){
				Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_I, isChecked);
			}
			break;
		case R.id.check_display_group_2:
			if(mAdapter != null){
				Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_II, isChecked);
			}
			break;
		case R.id.check_display_group_3:
			if(mAdapter != null){
				Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_VERB_III, isChecked);
			}
			break;
		}
		
		// reloadData rereads the preferences, so the list follows what is stored rather than
		// isChecked itself.
		reloadData();
	}
	
}
