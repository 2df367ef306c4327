/*
 * Shows one page of kanji in a grid, chosen by the page index passed to newInstance and by the
 * hosting KanjiActivity's mKey. onCreateView opens the database and calls reloadData, which turns
 * mKey into either a SQL fragment or a code of 3, 4 or 5, shows the activity's progress, and
 * starts DataAccessAsys. On a background thread the task fills the fragment's mKanjiList, either
 * straight from the query or by slicing one page out of a full learn, remember or bookmark list.
 * On the UI thread it then builds a KanjiAdapter for the grid and dismisses the progress.
 */
package vn.jp.nihongo.soumatome.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.KanjiActivity;
import vn.jp.nihongo.soumatome.adapter.KanjiAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;

/**
 * KanjiPageFragment : hien thi danh sach kanji
 * 
 */
public class KanjiPageFragment extends Fragment {
	public DatabaseAccess<KanjiFullDto> mDb;
	public List<KanjiFullDto> mKanjiList = new ArrayList<KanjiFullDto>();
	private KanjiAdapter mAdapter;
	private static final String ARG_POSITION = "position";
	private static final String ARG_TYPE = "type";
	GridView mLvLesson;
	/**
	 * Page number from the arguments; it is multiplied by 100 for the SQL paths and by
	 * KanjiActivity.mNumCount for the sliced lists.
	 */
	int pageIndex = 1;

	public static KanjiPageFragment newInstance(int position) {
		KanjiPageFragment f = new KanjiPageFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is only set when the fragment is made through newInstance.
		pageIndex = getArguments().getInt(ARG_POSITION);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_kanji_main_page,
				container, false);
		mLvLesson = (GridView) rootView.findViewById(R.id.kanji_lesson_list);
		// mDb has to exist before reloadData, because the background task reads fragment.mDb.
		mDb = new DatabaseAccess<KanjiFullDto>(getActivity());
		reloadData();
		return rootView;
	}

	public void reloadData() {
		String query = null;
		mKanjiList = null;
		mLvLesson.removeAllViewsInLayout();
		// mKey 1 pages by rowid, 2 pages by the sonet order, and 3 to 5 pass a plain code that
		// doInBackground checks instead of running it as SQL.
		switch (((KanjiActivity) getActivity()).mKey) {
		case 1:
			// For pageIndex 2 this gives "rowid > 200 limit 100", which are the next 100 rows
			// after rowid 200.
			query = new StringBuilder(" ").append(
					"rowid > " + (pageIndex * 100) + " limit 100").toString();
			break;
		case 2:
			// For pageIndex 2 this gives "limit 200,100", which skips 200 rows in sonet order and
			// takes the next 100.
			query = new StringBuilder(" ")
					.append(" 1=1 order by sonet asc "
							+ " limit " + (pageIndex * 100) + ",100")
					.toString();
			break;
		case 3:
			query = "3";
			break;
		case 4:
			query = "4";
			break;
		case 5:
			query = "5";
			break;

		default:
			break;
		}
		((KanjiActivity) getActivity()).processStart(getActivity());
		new DataAccessAsys((KanjiActivity) getActivity(), this,
				query.toString()).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * DataAccessAsys : lay du lieu tu database
	 * 
	 * 
	 */
	private static class DataAccessAsys extends
			AsyncTask<Void, Void, Void> {
		KanjiPageFragment fragment;
		KanjiActivity activity;
		String query;

		public DataAccessAsys(KanjiActivity activity,
				KanjiPageFragment fragment, String query) {
			this.fragment = fragment;
			this.activity = activity;
			this.query = query;
		}

		/**
		 * Runs off the UI thread and only stores into fragment.mKanjiList; the grid is touched
		 * later in onPostExecute.
		 */
		protected Void doInBackground(Void... param) {
			if (query.equals("3")) {
				List<KanjiFullDto> listLearn = fragment.mDb
						.getListKanjiByLearn();
				fragment.mKanjiList = getPageItem(listLearn);
			} else if (query.equals("4")) {
				List<KanjiFullDto> listRemember = fragment.mDb
						.getListKanjiByRemember();
				fragment.mKanjiList = getPageItem(listRemember);
			} else if (query.equals("5")) {
				List<KanjiFullDto> listBookmark = fragment.mDb
						.getListKanjiByBookmark();
				fragment.mKanjiList = getPageItem(listBookmark);
			} else {
				fragment.mKanjiList = fragment.mDb
						.getListKanjiByQuery(query);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (fragment != null) {
				// The adapter is given the query, the page index and mKey, as well as the list.
				fragment.mAdapter = new KanjiAdapter(activity,
						fragment.mKanjiList, fragment.mDb, query,
						fragment.pageIndex, activity.mKey);
				fragment.mLvLesson.setAdapter(fragment.mAdapter);
				activity.processDismiss();
			}
		}

		private List<KanjiFullDto> getPageItem(List<KanjiFullDto> list) {
			List<KanjiFullDto> listPage = new ArrayList<KanjiFullDto>();
			if (list != null) {
				// With mNumCount 50 and pageIndex 2 the window is 100 to 150; a list of 120 caps
				// iEnd at 120 and yields items 100 to 119, and a list of 100 or fewer yields an
				// empty page.
				int i = fragment.pageIndex * KanjiActivity.mNumCount;
				int iEnd = (fragment.pageIndex + 1) * KanjiActivity.mNumCount;
				if (iEnd > list.size()) {
					iEnd = list.size();
				}
				while (i < iEnd) {
					listPage.add(list.get(i));
					i++;
				}
			}
			return listPage;
		}
	}

}
