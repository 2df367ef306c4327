/*
 * Shows one lesson's lines in a list under a "Bài N" header. newInstance packs lesson, type and
 * path into the arguments, onCreate reads them back, and onCreateView builds the header and starts
 * LoadAudioPageAccessAsys. That task fills mAudioLessonList and builds the adapter off the main
 * thread, then attaches it and calls the activity's processDismiss.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.BaseActivity;
import vn.jp.nihongo.soumatome.adapter.AudioLessonAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.BunkeiDto;
import vn.jp.nihongo.soumatome.db.dto.KaiwaDto;
import vn.jp.nihongo.soumatome.db.dto.ReibunDto;
import vn.jp.nihongo.soumatome.object.AudioLessonDto;

/**
 * One pager page: a list of lines for lesson lessonId, with mType choosing which table feeds it.
 */
public class AudioPageFragment extends Fragment {

	/** The argument representing the lesson number for this fragment. */
	private static final String ARG_POSITION = "position";
	/** The argument representing the type for this fragment. */
	private static final String ARG_TYPE = "type";

	/**
	 * Lesson number from the arguments; the header shows it and every database query filters on
	 * it.
	 */
	int						lessonId;
	public List<AudioLessonDto>		mAudioLessonList = new ArrayList<AudioLessonDto>();
	/**
	 * Type code: 1 reads kaiwa rows, 2 reibun rows, 3 bunkei rows.
	 */
	int						mType;
	private static final int	FILE_RESOURCE	= -1;
	ListView				mLvLesson;
	private AudioLessonAdapter mAdapter;
	private static final String ARG_PATH = "path";
	String mPath;

	/**
	 * Returns a new instance of this fragment for the given page number.
	 */
	public static AudioPageFragment newInstance(int lesson, int type, String path)
	{
		AudioPageFragment fragment = new AudioPageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, lesson);
		args.putInt(ARG_TYPE, type);
		args.putString(ARG_PATH, path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		lessonId = getArguments().getInt(ARG_POSITION);
		mType = getArguments().getInt(ARG_TYPE);
		mPath = getArguments().getString(ARG_PATH);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_audio_main_page, container, false);

		mLvLesson = (ListView) view.findViewById(R.id.audio_lesson_list);
		// The header comes from its own layout with its edit button hidden, and is added before
		// any adapter is set.
		LayoutInflater headerInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View headerContent = headerInflater.inflate(R.layout.list_header_item, null);

		TextView header = (TextView) headerContent.findViewById(R.id.list_header_id);
		ImageButton imvEdit = (ImageButton) headerContent.findViewById(R.id.edit_button);

		imvEdit.setVisibility(View.GONE);
		header.setText("Bài " + lessonId);

		mLvLesson.addHeaderView(headerContent);
		new LoadAudioPageAccessAsys(this, getActivity()).execute();
		return view;
	}

	/**
	 * Wraps each row of the chosen table in an AudioLessonDto and appends it to mAudioLessonList;
	 * the list is not cleared first, and an unknown type adds nothing, leaving the list as it was.
	 * Runs on the background thread.
	 */
	private void getAudioLesson(int type)
	{
		AudioLessonDto audioItem;
		switch (type) {
			case 1:
				DatabaseAccess db = new DatabaseAccess(getActivity());
				List<KaiwaDto> kaiwaList = db.getListKaiwaByLesson(lessonId);

				for (KaiwaDto kaiwa : kaiwaList) {
					audioItem = new AudioLessonDto(kaiwa);
					mAudioLessonList.add(audioItem);
				}
				break;
			case 2:
				DatabaseAccess dbAccessReibun = new DatabaseAccess(getActivity());
				List<ReibunDto> reibunList = dbAccessReibun.getListReibunByLesson(lessonId);

				for (ReibunDto reibun : reibunList) {
					audioItem = new AudioLessonDto(reibun);
					mAudioLessonList.add(audioItem);
				}
				break;
			case 3:
				DatabaseAccess dbAccessBunkei = new DatabaseAccess(getActivity());
				List<BunkeiDto> bunkeiList = dbAccessBunkei.getListBunkeiByLesson(lessonId);

				for (BunkeiDto bunkei : bunkeiList) {
					audioItem = new AudioLessonDto(bunkei);
					mAudioLessonList.add(audioItem);
				}
				break;
			default:
				break;
		}
	}

	private static class LoadAudioPageAccessAsys extends AsyncTask<Void, Void, Void> {

		AudioPageFragment fragment;
		Activity activity;

		public LoadAudioPageAccessAsys(AudioPageFragment fragment, Activity context) {
			super();
			this.fragment = fragment;
			this.activity = context;

		}

		/**
		 * Both the list and the adapter are built here, so the ListView sees them only when
		 * onPostExecute sets the adapter.
		 */
		@Override
		protected Void doInBackground(Void... params) {
				fragment.getAudioLesson(fragment.mType);

				fragment.mAdapter = new AudioLessonAdapter(fragment);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Attaches the filled adapter on the main thread, then ends the activity's progress
			// state through processDismiss.
			fragment.mLvLesson.setAdapter(fragment.mAdapter);

			((BaseActivity)activity).processDismiss();

		}

	}

	/**
	 * Refreshes the rows each time the page resumes, once the adapter exists.
	 */
	@Override
	public void onResume()
	{
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Cancels any toast the adapter still holds, so it does not outlive the page's views.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (mAdapter != null && mAdapter.message!=null) {
			mAdapter.message.cancel();
		}
	}
}
