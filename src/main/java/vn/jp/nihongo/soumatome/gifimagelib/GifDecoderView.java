/*
 * Plays an animated GIF inside this ImageView. A background thread walks the frames decoded by
 * GifDecoder, stores each one in mTmpBitmap, posts mUpdateResults to the Handler so the image is
 * set on the Handler's thread, then sleeps for that frame's delay. playGif decodes its own stream
 * and repeats according to the GIF's loop count. initGifDecoder must run before playOneTimeGif,
 * which plays the frames once and then asks the fragment to disable its play button.
 */
package vn.jp.nihongo.soumatome.gifimagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

import vn.jp.nihongo.soumatome.fragment.KanjiDetailFragment;

public class GifDecoderView extends ImageView {
	private boolean mIsPlayingGif = false;

	private GifDecoder mGifDecoder;

	private Bitmap mTmpBitmap;

	/**
	 * Created with no Looper argument, so posted updates run on the thread that constructed the
	 * view.
	 */
	final Handler mHandler = new Handler();

	/**
	 * Runs on the Handler's thread and shows the latest frame only if it has not been recycled.
	 * Once a one-time playback has set stop, it also disables the fragment's play button.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			if (mTmpBitmap != null && !mTmpBitmap.isRecycled()) {
				GifDecoderView.this.setImageBitmap(mTmpBitmap);
				if (stop) {
					mFragment.setEnablePlayButton(false);
				}
			}
		}
	};

	KanjiDetailFragment mFragment;
	Thread mThread;
	boolean stop = false;
	
	public GifDecoderView(Context context) {
		super(context);
	}

	public GifDecoderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifDecoderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void playGif(InputStream stream) {
		mGifDecoder = new GifDecoder();
		mGifDecoder.read(stream);

		mIsPlayingGif = true;

		mThread = new Thread(new Runnable() {
			public void run() {
				final int n = mGifDecoder.getFrameCount();
				final int loop = mGifDecoder.getLoopCount();
				int count = 0;
				// a loop count of 0 repeats until rendering is stopped
				do {
					for (int i = 0; i < n; i++) {
						mTmpBitmap = mGifDecoder.getFrame(i);
						int delay = mGifDecoder.getDelay(i);
						mHandler.post(mUpdateResults);
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// With loop = 2 the passes end when count reaches 3, so the frames play three
					// times. With loop = 0, count stays 0 and the loop continues until
					// stopRendering clears mIsPlayingGif.
					if (loop != 0) {
						count++;
					}
				} while (mIsPlayingGif && (count <= loop));
			}
		});
		mThread.start();
	}

	public void initGifDecoder(KanjiDetailFragment fragment, InputStream stream) {
		mGifDecoder = new GifDecoder();
		mGifDecoder.read(stream);
		mFragment = fragment;
	}

	public void playOneTimeGif() {
		stop = false;
		mIsPlayingGif = true;

		Thread thread = new Thread(new Runnable() {
			public void run() {
				final int n = mGifDecoder.getFrameCount();
				int count = 0;
				do {
					// count runs from 0 to n, giving one extra pass after the last frame. For
					// example, with n = 4 it shows frames 0 to 3, then frame 0 again with stop
					// set, and does not sleep.
					if (count == n) {
						// after the last frame, show the first frame again and finish
						mTmpBitmap = mGifDecoder.getFrame(0);
						mGifDecoder.getDelay(0);

						stop = true;
						mHandler.post(mUpdateResults);
					} else {
						mTmpBitmap = mGifDecoder.getFrame(count);
						int delay = mGifDecoder.getDelay(count);

						mHandler.post(mUpdateResults);
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					count++;
				} while (count <= n);
			}
		});

		thread.start();
	}

	/**
	 * Read only by playGif's loop, and only after a full pass of frames; playOneTimeGif does not
	 * check it.
	 */
	public void stopRendering() {
		mIsPlayingGif = false;
	}
}
