package vn.jp.nihongo.soumatome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import vn.jp.nihongo.soumatome.activity.MainActivity;
import vn.jp.nihongo.soumatome.db.NihongoDb;

/**
 * Brings the content provider up first, as a device does at process start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startProvider() {
		Robolectric.setupContentProvider(NihongoDb.class, "vn.jp.nihongo.soumatome.db");
		// AsyncTask work runs at execute(); its onPostExecute still waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the screen that the main menu's row with this key starts, with this search text typed. */
	public static <T extends Activity> T openFromMain(Class<T> type, String key, String search) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.edt_search)).setText(search);
		main.startScreen(key);
		T activity = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		return activity;
	}

	/** Runs what the main looper has queued (clicks, AsyncTask results). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger held on the view for a second, then lifted. */
	public static void longPress(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}
}
