package vn.jp.nihongo.soumatome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.jp.nihongo.soumatome.db.NihongoDb;

/**
 * Brings the content provider up first, as a device does at process start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startProvider() {
		Robolectric.setupContentProvider(NihongoDb.class, "vn.jp.nihongo.soumatome.db");
	}

	/** Runs what the main looper has queued (clicks, AsyncTask results). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
