/*
 * Hosts a CustomViewPager of somatome lesson pages for the host activity's level. onCreateView
 * reads the level from the SomatomeActivity and the saved week and lesson from shared preferences,
 * then starts DataAccessAsys. That task loads the menu list for the level in the background and
 * finds the position of the saved week and lesson. Back on the main thread it builds a
 * SomatomePageAdapter and moves the pager to that position. The menu button opens the host's
 * resideMenu, and the page and checkbox listener methods do nothing.
 */
package vn.jp.nihongo.soumatome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.SomatomeActivity;
import vn.jp.nihongo.soumatome.adapter.SomatomePageAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeMenuDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.CustomViewPager;

public class SomatomeFragment extends Fragment implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public CustomViewPager mLessonPager;
    private SomatomePageAdapter mAdapter;
    public static String mDisplayKeyModeJp = "";
    public static String mDisplayKeyModeVn = "";
    public static String mKeySearchKanji = "mKeyAudioSearchKanji";

    String mUrl;
    int mPageItemCount;
    Context mContext;
    ImageButton mImvMenu;
    SomatomeActivity mActivity;
    int week, lesson;
    int mLevel = 0;


    public SomatomeFragment() {

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_somatome, container, false);
        mContext = getActivity();
        // The host must be a SomatomeActivity; its mLevel and resideMenu are used here and in
        // onClick.
        mActivity = (SomatomeActivity) getActivity();
        getArguments();
        mLessonPager = (CustomViewPager) rootView.findViewById(R.id.audio_lesson_pager);


        mImvMenu =(ImageButton) rootView.findViewById(R.id.imv_menu);
        mImvMenu.setOnClickListener(this);

        mLevel = mActivity.mLevel;

        // The saved week and lesson default to 1 and choose the page shown first once the menu has
        // loaded.
        week = Common.getIntSharedPreferences(mActivity, ConfigLib.SHARED_PREFE_MENU_SOMATOME_WEEK, 1);
        lesson = Common.getIntSharedPreferences(mActivity, ConfigLib.SHARED_PREFE_MENU_SOMATOME_LESSON, 1);


        mLessonPager.setOnPageChangeListener(this);
        // mActivity, mLevel, week and lesson must all be set before the task is created, because
        // its constructor and background step read them.
        mActivity.processStart(mActivity);
        new DataAccessAsys(this, 1, rootView).execute();

        return rootView;
    }

    /**
     * Returns the pager position plus one, e.g. page 0 gives 1; 0 means the pager view does not
     * exist yet.
     */
    public int getCurrentLesson(){
        if (mLessonPager != null){
            return (mLessonPager.getCurrentItem() + 1);
        }
        return 0;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() ==R.id.imv_menu){
            mActivity.resideMenu.openMenu(0);
        }
    }

    private static class DataAccessAsys extends
            AsyncTask<Void, Void, Void> {

        SomatomeFragment fragment;
        DatabaseAccess mDb;
        List<SomatomeMenuDto> mListMenuDto;
        int screenType, index = 0;
        View view;
        public DataAccessAsys(SomatomeFragment fragment, int screenType, View view) {
            this.fragment = fragment;
            this.screenType = screenType;
            this.view=view;
            mDb = new DatabaseAccess(fragment.mActivity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            mListMenuDto = mDb.getListSomatomeMenuDto(fragment.mLevel);
            // position of the saved week/lesson in the menu list
            for (SomatomeMenuDto menu : mListMenuDto){
                // Counts the entries before the first match; e.g. with week/lesson entries (1,1),
                // (1,2), (2,1) and saved week 1, lesson 2 the loop stops at index 1. Without a
                // match index ends equal to the list size.
                if ( menu.level_id == fragment.mLevel && menu.week_id == fragment.week && menu.lesson_id == fragment.lesson ){
                    break;
                }
                index ++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread: the page count, the adapter on the child fragment manager
            // with screen type 1, and then the starting page are set, in that order, since
            // setCurrentItem needs the adapter first.
            fragment.mPageItemCount = mListMenuDto.size();
            fragment.mAdapter = new SomatomePageAdapter(fragment.getChildFragmentManager(),mListMenuDto,screenType);
            fragment.mLessonPager.setAdapter(fragment.mAdapter);
            fragment.mLessonPager.setCurrentItem(index);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
