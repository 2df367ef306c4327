/*
 * Shows the vocabulary rows flagged special = 1 in a plain list with a fixed title. reloadData
 * shows the progress indicator and starts DataAccessAsys, which reads the rows on a worker thread.
 * Back on the UI thread, the task binds the rows through a new KotobaLessonAdapter and hides the
 * indicator. Any click handled here just leaves the screen.
 */
package vn.jp.nihongo.soumatome.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

public class SpecialKotobaActivity extends BaseActivity implements View.OnClickListener{
	
	//Layout initial
	ListView mLvLesson;
	private KotobaLessonAdapter mAdapter;
	
	//Store list data kotoba
	public DatabaseAccess mDb;
	public List<KotobaDto> mKotobaLessonList = new ArrayList<KotobaDto>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo_verb_kotoba);
		
		Common.adViewStart(this, (AdView)findViewById(R.id.adView));
		
		((ImageButton)findViewById(R.id.btn_back)).setOnClickListener(this);
		
		mLvLesson = (ListView)findViewById(R.id.audio_lesson_list);
		
		((TextView)findViewById(R.id.tv_title)).setText("Từ chuyên ngành CNTT");
		
		mDb = new DatabaseAccess(this);
		
		reloadData();
	}
	
	public void reloadData() {
		// Filter text only; no sort clause is ever added on this screen.
		StringBuilder query = new StringBuilder(" special = 1 ");
		
		this.processStart(this);
		new DataAccessAsys(this, query.toString()).execute();
	}
	
	private static class DataAccessAsys extends AsyncTask<Void, Void, Void> {
		SpecialKotobaActivity activity;
		String query;
		public DataAccessAsys(SpecialKotobaActivity activity, String query) {
			this.activity = activity;
			this.query = query;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the worker thread and only swaps the list reference; the view is touched in
			// onPostExecute.
			activity.mKotobaLessonList = activity.mDb.getListKotobaByQuery(this.query);
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// A new adapter is created for every load instead of refreshing an existing one.
			activity.mAdapter = new KotobaLessonAdapter(activity, activity.mKotobaLessonList, activity.mDb, 0);
			
			activity.mLvLesson.setAdapter(activity.mAdapter);
			
			activity.processDismiss();
		}
	}
	
	/**
	 * Redraws the current rows on return without rereading the database.
	 */
	@Override
	public void onResume() {
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so every click goes back.
		onBackPressed();
	}
}
