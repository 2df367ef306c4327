/*
 * Resolves the launcher activity through the package manager and starts it, so the manifest rather
 * than the test picks the class. The first screen's visible texts are collected and printed, and
 * its window is drawn into a PNG under target. The test then calls startScreen for each menu entry
 * flagged "1" and collects the short class names of the activities they start, expecting 13
 * distinct screens. Last, it taps the "Tất cả kanji" row and checks that the kanji list opens with
 * key 1.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vn.jp.nihongo.soumatome.activity.KanjiActivity;
import vn.jp.nihongo.soumatome.activity.MainActivity;

/**
 * Starts the app as a device does: the manifest's launcher activity, with the provider up first.
 * It prints the first screen's texts and writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

	@Test
	public void launcherShowsEveryScreenAndOpensOne() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		// The first resolved launcher must be MainActivity.
		assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
		// The class is loaded from the name in the resolve info, so a change in the manifest's
		// launcher changes what starts here.
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		idle();

		View decor = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(decor, texts);
		System.out.println("First screen: " + texts);
		// The bitmap takes the decor view's measured size; NATIVE graphics mode is what lets
		// decor.draw paint real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		ListView list = (ListView) activity.findViewById(R.id.main_list);
		// The list shows one row per menu entry.
		assertEquals(activity.mListMenu.size(), list.getAdapter().getCount());
		assertTrue(texts.contains("Từ vựng theo bài"));
		// Every item row opens a screen; together they reach every screen that the menu starts.
		Set<String> opened = new HashSet<String>();
		int kanjiRow = -1;
		for (int i = 0; i < activity.mListMenu.size(); i++) {
			List<String> item = activity.mListMenu.get(i);
			// Field 1 equal to "1" marks entries that start a screen, and field 3 is passed to
			// startScreen.
			if (item.get(1).equals("1")) {
				activity.startScreen(item.get(3));
				// getNextStartedActivity takes the intent off the queue, so each pass reads the
				// one its own startScreen call started.
				opened.add(shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
			}
			if (item.get(0).equals("Tất cả kanji")) {
				kanjiRow = i;
			}
		}
		// Distinct short class names are counted, so entries that open the same activity count
		// once.
		assertEquals(13, opened.size());
		// Tapping the row "Tất cả kanji" opens the kanji list with key 1.
		list.getAdapter().getView(kanjiRow, null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(KanjiActivity.class.getName(), next.getComponent().getClassName());
		// The default 0 tells a missing extra apart from the expected key 1.
		assertEquals(1, next.getIntExtra("KANJI_SCREEN_INTENT_KEY", 0));
	}

	private static void collectTexts(View view, List<String> texts) {
		// INVISIBLE and GONE views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
