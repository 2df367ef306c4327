/*
 * Shows one lesson's vocabulary as a ListView with a header row, in one of two modes picked by the
 * type argument. newInstance stores lesson, type, week and title in the arguments, onCreate copies
 * them into fields, and onCreateView builds the header, opens a DatabaseAccess and starts one of
 * two AsyncTasks. The word-list task builds a SQL condition from three display preferences, while
 * the somatome task filters by the host's level plus lesson and week. Each task sets fields on the
 * fragment, attaches an adapter on the main thread and calls processDismiss on the host. onResume
 * repeats the load once an adapter exists.
 */
package vn.jp.nihongo.soumatome.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.BaseActivity;
import vn.jp.nihongo.soumatome.activity.BaseKotobaActivity;
import vn.jp.nihongo.soumatome.adapter.KotobaLessonAdapter;
import vn.jp.nihongo.soumatome.adapter.SomatomeKotobaLessonAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KotobaDto;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KotobaPageFragment extends Fragment {

	private static final String ARG_LESSON = "lesson";
	private static final String ARG_TYPE = "type";
	private static final String ARG_WEEK = "week";
	private static final String ARG_TITLE = "title";
	private static final String TAG_EDIT = "TAG_EDIT";
	private static final String TAG_SAVE = "TAG_SAVE";

	public List<KotobaDto> mKotobaLessonList = new ArrayList<KotobaDto>();

	public DatabaseAccess mDb;
	ListView mLvLesson;
	RadioGroup mRadioGroup;
	ImageButton imbEdit;
	/**
	 * Word-list variant: the title is left empty and the week set to 0, since this mode shows "Bài
	 * <lesson>" as its header and its query never reads the week.
	 */
	public static KotobaPageFragment newInstance(int lesson, String type) {
		KotobaPageFragment fragment = new KotobaPageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_LESSON, lesson);
		args.putString(ARG_TYPE, type);
		args.putString(ARG_TITLE, "");
		args.putInt(ARG_WEEK, 0);
		fragment.setArguments(args);
		return fragment;
	}
	public static KotobaPageFragment newInstance(int lesson, int week, String type, String title) {
		KotobaPageFragment fragment = new KotobaPageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_LESSON, lesson);
		args.putString(ARG_TYPE, type);
		args.putInt(ARG_WEEK, week);
		args.putString(ARG_TITLE, title);
		fragment.setArguments(args);
		return fragment;
	}

	int lessonId, weekId;
	String mType, mTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lessonId = getArguments().getInt(ARG_LESSON);
		weekId = getArguments().getInt(ARG_WEEK);
		mType = getArguments().getString(ARG_TYPE);
		mTitle = getArguments().getString(ARG_TITLE);
	}

	private KotobaLessonAdapter mAdapter;
	private SomatomeKotobaLessonAdapter mSomatomeAdapter;
	boolean mVerbDisplay, mNounDisplay, mAdjDisplay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_audio_main_page, container, false);
		mLvLesson = (ListView) rootView.findViewById(R.id.audio_lesson_list);

		LayoutInflater headerInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View headerContent = headerInflater.inflate(R.layout.list_header_item, null);
		TextView header = (TextView) headerContent.findViewById(R.id.list_header_id);
		ImageButton imvEdit = (ImageButton) headerContent.findViewById(R.id.edit_button);
		imvEdit.setVisibility(View.GONE);
		// mType picks the source: the somatome type reads somatome words by level, lesson and
		// week, and any other type reads the word table filtered by part of speech.
		if (mType.equals(ConfigLib.BOOKTYPE_INTENT_SOMATOME)) {
			mDb = new DatabaseAccess(getActivity());
			reloadSomatomeData();
			header.setText(mTitle);
		}else{
			header.setText("Bài " + lessonId);
			mDb = new DatabaseAccess(getActivity());
			reloadData();
		}
		// The header is added here, synchronously, while setAdapter only runs later in
		// onPostExecute on the main thread, so the header is in place before the adapter.
		mLvLesson.addHeaderView(headerContent);
		return rootView;
	}


	@Override
	public void onResume() {
		// mAdapter is set only in onPostExecute, so the first resume after onCreateView does not
		// start a second load; later resumes reread the preferences and the data.
		if (mAdapter != null) {
			reloadData();
		}
		if (mSomatomeAdapter != null) {
			reloadSomatomeData();
		}
		super.onResume();
	}

	// for word list
	private void reloadData() {
		mKotobaLessonList = null;
		mLvLesson.removeAllViewsInLayout();
		// Each preference defaults to true, so with nothing saved all three kinds are shown; they
		// are read here, before the background step uses them.
		mVerbDisplay = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_VERB, true);
		mNounDisplay = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_NOUN, true);
		mAdjDisplay = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_ADJ, true);
		new LoadPageDataAccessAsys(this, getActivity()).execute();
	}



	// for somatome
	private void reloadSomatomeData() {
		new LoadSomatomePageDataAccessAsys(this, getActivity()).execute();
	}



	private static class LoadPageDataAccessAsys extends AsyncTask<Void, Void, Void> {
		Activity activity;
		KotobaPageFragment fragment;

		public LoadPageDataAccessAsys (KotobaPageFragment fragment, Activity activity) {
			this.fragment = fragment;
			this.activity = activity;

		}
		@Override
		protected Void doInBackground(Void... params) {

			// With no kind enabled the database is skipped and an empty list is shown. Otherwise
			// the seed term id = -1 lets each enabled kind be appended with a leading or; e.g.
			// verbs and adjectives on for lesson 3 give ( id = -1 or ( isdooshi > 0 and
			// iskeiyooshi = 0 ) or ( iskeiyooshi > 0 and isdooshi = 0) ) and lesson = 3 order by
			// word. A row with both flags above zero matches none of the three kinds.
			if (fragment.mVerbDisplay || fragment.mNounDisplay || fragment.mAdjDisplay) {
				StringBuilder query = new StringBuilder("( id = -1 ");

				if (fragment.mVerbDisplay)
					query.append(" or ( isdooshi > 0 and iskeiyooshi = 0 ) ");
				if (fragment.mNounDisplay)
					query.append(" or ( isdooshi = 0 and iskeiyooshi = 0 ) ");
				if (fragment.mAdjDisplay)
					query.append(" or ( iskeiyooshi > 0 and isdooshi = 0) ");

				query.append(") and lesson = " + fragment.lessonId);

				query.append(" order by word  ");
				fragment.mKotobaLessonList = fragment.mDb.getListKotobaByQuery(query.toString());
			} else
			{
				fragment.mKotobaLessonList = new ArrayList<>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The adapter is built on the main thread from the list filled in the background; the
			// host must extend BaseActivity or the cast below fails.
			fragment.mAdapter = new KotobaLessonAdapter(activity, fragment.mKotobaLessonList,fragment.mDb,0);
			fragment.mLvLesson.setAdapter(fragment.mAdapter);
			((BaseActivity)activity).processDismiss();
		}
	}

	private static class LoadSomatomePageDataAccessAsys extends AsyncTask<Void, Void, Void> {
		Activity activity;
		KotobaPageFragment fragment;

		public LoadSomatomePageDataAccessAsys(KotobaPageFragment fragment, Activity activity) {
			this.fragment = fragment;
			this.activity = activity;
			fragment.mLvLesson.removeAllViewsInLayout();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Example: level 2, lesson 1, week 3 give level_id = 2 and lesson_id = 1 and week_id =
			// 3 order by id. The host must be a BaseKotobaActivity. The adapter is built here, off
			// the main thread, and attached only in onPostExecute.
			StringBuilder query = new StringBuilder(" level_id = " + ((BaseKotobaActivity) activity).mLevel)
					.append(" and lesson_id = " + fragment.lessonId)
					.append(" and week_id = " + fragment.weekId)
					.append(" order by id  ");
			List<SomatomeKotobaDto> somatomeKotobaList = fragment.mDb.getListSomatomeKotobaByQuery(query.toString());
			fragment.mSomatomeAdapter = new SomatomeKotobaLessonAdapter(activity, somatomeKotobaList,fragment.mDb,0);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			fragment.mLvLesson.setAdapter(fragment.mSomatomeAdapter);
			((BaseActivity) activity).processDismiss();
		}
	}

}
