/*
 * Shows the grammar list for one level, week and lesson as a ListView under a title header.
 * newInstance puts the four values in the arguments and onCreate copies them into fields.
 * onCreateView adds the header and starts a task that reads the grammar rows in the background and
 * builds a SomatomeLessonAdapter. The task then attaches the adapter on the main thread and calls
 * processDismiss on the host. onResume refreshes an existing adapter, and onDestroyView cancels
 * its message.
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
import vn.jp.nihongo.soumatome.adapter.SomatomeLessonAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.GrammarDto;

public class SomatomePageFragment extends Fragment {
    private static final String ARG_LEVEL = "level";
    private static final String ARG_LESSON = "lesson";
    private static final String ARG_WEEK = "week";
    private static final String ARG_TITLE = "title";

    public List<GrammarDto> mSomatomeLessonList = new ArrayList<GrammarDto>();

    /**
     * All four values go into the arguments bundle so they survive the fragment being recreated;
     * onCreate reads them back.
     */
    public static SomatomePageFragment newInstance(int level, int week, int lesson, String title ) {
        SomatomePageFragment fragment = new SomatomePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL, level);
        args.putInt(ARG_WEEK, week);
        args.putInt(ARG_LESSON, lesson);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public static String mDisplayKeyModeJp = "";
    public static String mDisplayKeyModeVn = "";

    int mLevel, week, lesson;
    String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLevel = getArguments().getInt(ARG_LEVEL);
        week = getArguments().getInt(ARG_WEEK);
        lesson = getArguments().getInt(ARG_LESSON);
        mTitle = getArguments().getString(ARG_TITLE);
    }


    public SomatomePageFragment() {
    }

    ListView mLvLesson;

    private SomatomeLessonAdapter mAdapter;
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
        header.setText(mTitle);
        // The header is added before the load starts, so it is in place before onPostExecute calls
        // setAdapter.
        mLvLesson.addHeaderView(headerContent);
        new LoadSomatomePageAccessAsys(this, getActivity()).execute();

        return rootView;
    }
    @Override
    public void onResume() {
        // Only refreshes the existing adapter; the grammar list is not reloaded from the database
        // on resume.
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the adapter's message, when one exists, once the view is gone.
        if (mAdapter != null) {
            if (mAdapter.message != null) {
                mAdapter.message.cancel();
            }
        }
    }

    private static class LoadSomatomePageAccessAsys extends AsyncTask<Void, Void, Void> {
        Activity activity;
        SomatomePageFragment fragment;

        public LoadSomatomePageAccessAsys(SomatomePageFragment fragment, Activity activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatabaseAccess db = new DatabaseAccess(activity);

            // The list is stored on the fragment before the adapter is built, since the adapter
            // receives the fragment itself rather than the list.
            fragment.mSomatomeLessonList = db.getListGrammarByLesson(fragment.mLevel, fragment.week, fragment.lesson);
            fragment.mAdapter = new SomatomeLessonAdapter(fragment);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Back on the main thread the adapter is attached, and then processDismiss is called
            // on the host, which must extend BaseActivity.
            fragment.mLvLesson.setAdapter(fragment.mAdapter);
            ((BaseActivity)activity).processDismiss();
        }
    }
}
