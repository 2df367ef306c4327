/*
 * Hosts the audio screen: a pager of lesson pages, display toggles and the player. onCreateView
 * takes the screen type from the arguments, which also picks the preference keys and the mp3 path
 * pattern, then restores the checkboxes and starts DataAccessAsys to load the menu list off the
 * main thread. When loading ends, the pager gets its adapter and an AudioManager is built. The
 * lesson navigation methods use 1-based lesson numbers over the pager's 0-based items. Picking a
 * file through the dialog stores its path for the current lesson and rebuilds the pager.
 */
package vn.jp.nihongo.soumatome.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.AudioActivity;
import vn.jp.nihongo.soumatome.adapter.AudioPageAdapter;
import vn.jp.nihongo.soumatome.audio.AudioManager;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.CustomViewPager;

public class AudioFragment extends Fragment implements ViewPager.OnPageChangeListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	public CustomViewPager	mLessonPager;
	CheckBox				mDisplayJp, mDisplayVn, mSearchKanji;
	ImageButton				mImvMenu;
	private AudioPageAdapter mAdapter;
	public AudioManager		audioManager;
	int						screenType;
	String					mUrl;
	/**
	 * Static, so shared by every AudioFragment; getScreenType overwrites both keys, and they stay
	 * empty until it runs with arguments.
	 */
	public static String	mDisplayKeyModeJp		= "";
	public static String	mDisplayKeyModeVn		= "";
	/**
	 * Number of lessons in the loaded menu list; it stays 0 until DataAccessAsys finishes, so
	 * before then getNextLesson never takes its first branch.
	 */
	int						mPageItemCount;

	public static String	mKeySearchKanji			= "mKeyAudioSearchKanji";

	Context					mContext;
	AudioActivity			mActivity;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_main_media, container, false);
		mContext = getActivity();

		mActivity = (AudioActivity) getActivity();
		Bundle bundle = getArguments();

		mLessonPager = (CustomViewPager) view.findViewById(R.id.audio_lesson_pager);
		mDisplayJp = (CheckBox) view.findViewById(R.id.check_displayjp);
		mDisplayVn = (CheckBox) view.findViewById(R.id.check_displayvn);
		mSearchKanji = (CheckBox) view.findViewById(R.id.search_kanji);
		mImvMenu = (ImageButton) view.findViewById(R.id.imv_menu);
		mImvMenu.setOnClickListener(this);

		// Listeners are attached before the saved states are restored below, but onCheckedChanged
		// saves nothing while mAdapter is null, so restoring does not write the preferences back.
		mDisplayJp.setOnCheckedChangeListener(this);
		mDisplayVn.setOnCheckedChangeListener(this);
		mLessonPager.setOnPageChangeListener(this);
		mSearchKanji.setOnCheckedChangeListener(this);

		// Must run before the preferences are read, since it sets the keys used on the next lines.
		screenType = getScreenType(bundle);

		mDisplayJp.setChecked(Common.getBoolSharedPreferences(mContext, mDisplayKeyModeJp, true));

		mDisplayVn.setChecked(Common.getBoolSharedPreferences(mContext, mDisplayKeyModeVn, false));
		mSearchKanji.setChecked(Common.getBoolSharedPreferences(mContext, mKeySearchKanji, false));

		mActivity.processStart(mActivity);

		new DataAccessAsys(this, screenType, view).execute();
		return view;
	}

	/**
	 * Reads the screen type (1, 2 or 3) from the arguments and sets the matching preference keys
	 * and mp3 path pattern; with no arguments it returns 1 and sets nothing, and any other value
	 * is returned as is with the keys and mUrl unchanged.
	 */
	private int getScreenType(Bundle bundle)
	{
		int screenModeType = 1;
		if (bundle != null) {
			screenModeType = bundle.getInt(ConfigLib.AUDIO_SCREEN_BUNDLE_KEY);
		} else {
			return 1;
		}
		switch (screenModeType) {
			case 1:
				mDisplayKeyModeJp = "kaiwaJp";
				mDisplayKeyModeVn = "kaiwaVn";
				mUrl = "kaiwa/%sKaiwa.mp3";
				break;
			case 2:
				mDisplayKeyModeJp = "reibunJp";
				mDisplayKeyModeVn = "reibunVn";
				mUrl = "reibun/%sReibun.mp3";
				break;
			case 3:
				mDisplayKeyModeJp = "bunkeiJp";
				mDisplayKeyModeVn = "bunkeiVn";
				mUrl = "bunkei/%sBunkei.mp3";
				break;
			default:
				break;
		}

		return screenModeType;
	}

	/**
	 * Lessons are 1-based and pager items 0-based, so setting item currentLesson shows the next
	 * lesson. With 10 lessons and currentLesson 3, item 3 is shown and 4 is returned; at lesson 10
	 * with isLoop the pager goes to firstIndex and 1 is returned, and without isLoop 10 is
	 * returned.
	 */
	public int getNextLesson(int currentLesson, boolean isLoop, int firstIndex)
	{

		if ((mLessonPager != null) && (mPageItemCount > currentLesson)) {
			mLessonPager.setCurrentItem(currentLesson);
			return currentLesson + 1;
		} else if (isLoop) {
			mLessonPager.setCurrentItem(firstIndex);
			return 1;
		} else {
			return currentLesson;
		}
	}

	/**
	 * Item currentLesson - 2 is the previous lesson: from lesson 3 it shows item 1 and returns 2.
	 * From lesson 1 with isLoop it jumps to the last item; the result is read back from the pager
	 * in both moving cases.
	 */
	public int getPrevLesson(int currentLesson, boolean isLoop)
	{
		if ((mLessonPager != null) && (currentLesson > 1)) {
			mLessonPager.setCurrentItem(currentLesson - 2);
			return mLessonPager.getCurrentItem() + 1;
		} else if (isLoop) {
			mLessonPager.setCurrentItem(mPageItemCount - 1);
			return mLessonPager.getCurrentItem() + 1;
		} else {
			return currentLesson;
		}
	}

	public int getCurrentLesson()
	{
		if (mLessonPager != null) {
			return mLessonPager.getCurrentItem() + 1;
		} else {
			return 0;
		}
	}

	public void startFindPath()
	{
		showAlertDialog();
	}

	/**
	 * Shows a confirm dialog that back cannot close; OK opens the system audio picker with request
	 * code 1, which onActivityResult matches.
	 */
	public void showAlertDialog() {
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_alert_view);
		dialog.setCancelable(false);
		dialog.show();
		TextView btnOk;
		btnOk = (TextView) dialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 1);
				dialog.dismiss();
			}

		});
		TextView btnCancel;
		btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

	}

	/**
	 * Saves the picked audio URI as the path of the lesson on screen, reloads the menu list so
	 * getCurrentLessonPath sees it, and rebuilds the pager adapter. The current item is set again
	 * afterwards so the same lesson stays in view once the adapter is replaced.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					DatabaseAccess da = new DatabaseAccess(getActivity());
					int focusLessonIndex = mLessonPager.getCurrentItem() + 1;
					da.updateAudioPath(focusLessonIndex, screenType, uri.toString());
					mActivity.mListMenuDto = da.getListMenu();
					mAdapter = new AudioPageAdapter(getChildFragmentManager(), mActivity.mListMenuDto, screenType);
					mLessonPager.setAdapter(mAdapter);
					mLessonPager.setCurrentItem(focusLessonIndex - 1);
				}
			}
		}
	}

	/**
	 * lessonIndex is 1-based, so lesson 1 reads list element 0; the column read follows
	 * screenType, and any other type gives an empty string.
	 */
	public String getCurrentLessonPath(int lessonIndex)
	{
		String path = "";
		switch (screenType) {
			case 1:
				path = mActivity.mListMenuDto.get(lessonIndex - 1).kaiwa_path;
				break;
			case 2:
				path = mActivity.mListMenuDto.get(lessonIndex - 1).reibun_path;
				break;
			case 3:
				path = mActivity.mListMenuDto.get(lessonIndex - 1).bunkei_path;
				break;

			default:
				break;
		}
		return path;
	}

	/**
	 * Holds the fragment explicitly. doInBackground only reads the database into the activity's
	 * list; all view work waits for onPostExecute on the main thread.
	 */
	private static class DataAccessAsys extends AsyncTask<Void, Void, Void> {

		AudioFragment	fragment;
		int				screenType;
		View			view;

		public DataAccessAsys(AudioFragment fragment, int screenType, View view) {
			super();
			this.fragment = fragment;
			this.screenType = screenType;
			this.view = view;
		}

		@Override
		protected Void doInBackground(Void... params) {
			DatabaseAccess da = new DatabaseAccess(fragment.mActivity);
			fragment.mActivity.mListMenuDto = da.getListMenu();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A view already destroyed has nothing to fill, and a player made now would never be
			// released.
			if (fragment.getView() == null) {
				return;
			}

			fragment.mPageItemCount = fragment.mActivity.mListMenuDto.size();
			fragment.mAdapter = new AudioPageAdapter(fragment.getChildFragmentManager(), fragment.mActivity.mListMenuDto, screenType);
			fragment.mLessonPager.setAdapter(fragment.mAdapter);
			// Opens on the page index Common.getMenuIndex returns for this screen type.
			fragment.mLessonPager.setCurrentItem(Common.getMenuIndex(fragment.mContext, screenType));

			// The player is created only after the pager is filled, and is given mUrl, the pattern
			// chosen by getScreenType.
			fragment.audioManager = new AudioManager(fragment, view);
			fragment.audioManager.initMediaLayout();
			fragment.audioManager.initMedia(fragment.mUrl);

		}

	}

	@Override
	public void onPageSelected(int position)
	{
		// Changing page stops playback; audioManager stays null until loading ends.
		if (audioManager != null) {
			audioManager.stop();
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{}

	@Override
	public void onPageScrollStateChanged(int state)
	{}

	@Override
	public void onDestroyView()
	{
		// Releases the audio player before the views go away. It is null if the view is destroyed
		// before loading finishes, and then none is made.
		if (audioManager != null) {
			audioManager.onDestroy();
		}
		super.onDestroyView();
	}

	/**
	 * Each toggle stores its state under its own key and redraws the pages through
	 * notifyDataSetChanged; before the adapter exists nothing is saved.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.check_displayjp:
				if (mAdapter != null) {
					Common.saveSharedPreferences(mContext, mDisplayKeyModeJp, isChecked);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.check_displayvn:
				if (mAdapter != null) {
					Common.saveSharedPreferences(mContext, mDisplayKeyModeVn, isChecked);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.search_kanji:
				if (mAdapter != null) {
					Common.saveSharedPreferences(mContext, mKeySearchKanji, isChecked);
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imv_menu:
				mActivity.resideMenu.openMenu(0);
				break;

			default:
				break;
		}

	}
}
