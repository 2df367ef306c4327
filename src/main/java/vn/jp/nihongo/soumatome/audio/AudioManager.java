package vn.jp.nihongo.soumatome.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import java.io.File;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.fragment.AudioFragment;

/**
 * Plays the audio of the fragment's current lesson with the play/pause, next, previous and loop
 * controls of fragment_main_media. A lesson plays the file picked for it, or else the file the
 * url pattern names under the app's external files folder; when neither opens, the fragment
 * asks the user to pick one.
 */
public class AudioManager implements View.OnClickListener, MediaPlayer.OnCompletionListener {

	private AudioFragment mFragment;
	private View mView;
	private Context mContext;
	private MediaPlayer mPlayer;
	private String mUrlPattern;
	private ImageButton mBtnPlay;
	private CheckBox mLoop;

	public AudioManager(AudioFragment fragment, View view) {
		mFragment = fragment;
		mView = view;
		mContext = fragment.getActivity();
	}

	public void initMediaLayout() {
		mBtnPlay = (ImageButton) mView.findViewById(R.id.btn_media_play);
		mBtnPlay.setOnClickListener(this);
		mView.findViewById(R.id.btn_media_next).setOnClickListener(this);
		mView.findViewById(R.id.btn_media_prev).setOnClickListener(this);
		mLoop = (CheckBox) mView.findViewById(R.id.check_media_loop);
		showPlaying(false);
	}

	public void initMedia(String urlPattern) {
		mUrlPattern = urlPattern;
	}

	/**
	 * Opens the current lesson's audio. Returns false when no source opens.
	 */
	private boolean open() {
		int lesson = mFragment.getCurrentLesson();
		String path = mFragment.getCurrentLessonPath(lesson);
		mPlayer = new MediaPlayer();
		try {
			if (!TextUtils.isEmpty(path)) {
				mPlayer.setDataSource(mContext, Uri.parse(path));
			} else {
				File dir = mContext.getExternalFilesDir(null);
				mPlayer.setDataSource(new File(dir, String.format(mUrlPattern, lesson)).getPath());
			}
			mPlayer.setOnCompletionListener(this);
			mPlayer.prepare();
			return true;
		} catch (Exception e) {
			mPlayer.release();
			mPlayer = null;
			return false;
		}
	}

	private void play() {
		if (mPlayer == null && !open()) {
			mFragment.startFindPath();
			return;
		}
		mPlayer.start();
		showPlaying(true);
	}

	private void showPlaying(boolean playing) {
		mBtnPlay.setImageResource(playing ? R.drawable.img_btn_pause_pressed : R.drawable.btn_play);
	}

	private boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	/**
	 * Stops and lets go of the player, so the next play opens the lesson then on the pager.
	 */
	public void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		showPlaying(false);
	}

	public void onDestroy() {
		stop();
	}

	@Override
	public void onClick(View view) {
		boolean playing = isPlaying();
		switch (view.getId()) {
		case R.id.btn_media_play:
			if (playing) {
				mPlayer.pause();
				showPlaying(false);
			} else {
				play();
			}
			return;
		case R.id.btn_media_next:
			mFragment.getNextLesson(mFragment.getCurrentLesson(), mLoop.isChecked(), 0);
			break;
		case R.id.btn_media_prev:
			mFragment.getPrevLesson(mFragment.getCurrentLesson(), mLoop.isChecked());
			break;
		default:
			return;
		}
		// The page change stopped the old lesson; a lesson that was playing goes on with the new one.
		stop();
		if (playing) {
			play();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// With loop on, the lesson starts over.
		if (mLoop.isChecked()) {
			mediaPlayer.start();
		} else {
			showPlaying(false);
		}
	}
}
