package vn.jp.nihongo.soumatome.gifimagelib;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a whole GIF on read() with Glide's StandardGifDecoder, so any frame can be asked for
 * by index afterwards.
 */
public class GifDecoder {

	private final StandardGifDecoder mDecoder = new StandardGifDecoder(new BitmapProvider());

	private final List<Bitmap> mFrames = new ArrayList<Bitmap>();

	/**
	 * Reads and decodes every frame; returns StandardGifDecoder's status (0 = OK). The stream is
	 * closed.
	 */
	public int read(InputStream is) {
		int status = mDecoder.read(is, 0);
		mFrames.clear();
		// Frames decode in order, each over the one before it.
		for (int i = 0; i < mDecoder.getFrameCount(); i++) {
			mDecoder.advance();
			mFrames.add(mDecoder.getNextFrame());
		}
		return status;
	}

	public int getFrameCount() {
		return mDecoder.getFrameCount();
	}

	/** Netscape loop count: 0 repeats forever, 1 when the file sets none. */
	@SuppressWarnings("deprecation")
	public int getLoopCount() {
		return mDecoder.getLoopCount();
	}

	public Bitmap getFrame(int n) {
		return mFrames.get(n);
	}

	/** Delay of frame n in milliseconds. */
	public int getDelay(int n) {
		return mDecoder.getDelay(n);
	}

	/** Hands out a new bitmap each time, so the kept frames are never drawn over. */
	private static class BitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
		@Override
		public Bitmap obtain(int width, int height, Bitmap.Config config) {
			return Bitmap.createBitmap(width, height, config);
		}

		@Override
		public void release(Bitmap bitmap) {
		}

		@Override
		public byte[] obtainByteArray(int size) {
			return new byte[size];
		}

		@Override
		public void release(byte[] bytes) {
		}

		@Override
		public int[] obtainIntArray(int size) {
			return new int[size];
		}

		@Override
		public void release(int[] array) {
		}
	}
}
