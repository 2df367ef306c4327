/*
 * Robolectric tests of the grammar screen. A pager fragment tagged "fragment" holds one page per
 * lesson, and each page lists grammar entries under a week and day header. A side menu picks the
 * lesson, saves the lesson and week in shared preferences and replaces the pager. assertRuby
 * checks a RubySpan by drawing it onto a Canvas that records the text. ExampleJobsTest uses it
 * too. The last test runs ruby markup through Html.fromHtml with RubyTagHandler and checks the
 * text and spans that result.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.activity.SomatomeActivity;
import vn.jp.nihongo.soumatome.fragment.SomatomeFragment;
import vn.jp.nihongo.soumatome.fragment.SomatomePageFragment;
import vn.jp.nihongo.soumatome.spanlib.RubySpan;
import vn.jp.nihongo.soumatome.spanlib.RubyTagHandler;
import vn.jp.nihongo.soumatome.util.Common;

/** Grammar N3/N2 (SomatomeActivity, its lesson pager, grammar pages and side menu). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrammarJobsTest extends AppTest {

	private static SomatomeActivity start(int level) {
		// The key has the form "somatome:<level>". Level 1 is N3 and level 2 is N2, as the screen
		// titles checked below show.
		return openFromMain(SomatomeActivity.class, "somatome:" + level, "");
	}

	private static SomatomeFragment pager(SomatomeActivity activity) {
		// The fragment is looked up anew on each call because choosing from the side menu replaces
		// it. A saved reference would point to the old pager.
		return (SomatomeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	/** The page fragment the pager shows now. */
	private static SomatomePageFragment page(SomatomeActivity activity) {
		SomatomeFragment f = pager(activity);
		// Asks the adapter for the item at the current position. The tests rely on this returning
		// the page already shown, with its view.
		return (SomatomePageFragment) f.mLessonPager.getAdapter().instantiateItem(f.mLessonPager,
				f.mLessonPager.getCurrentItem());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The RubySpan over base carries reading: it draws it above the base line. */
	static void assertRuby(CharSequence text, String base, String reading) {
		Spanned spanned = (Spanned) text;
		// indexOf finds the first occurrence, so base must appear in the text and its first
		// occurrence is the one checked.
		int at = spanned.toString().indexOf(base);
		// Exactly one span must start and end exactly at base, neither wider nor narrower.
		RubySpan[] spans = spanned.getSpans(at, at + base.length(), RubySpan.class);
		assertEquals(1, spans.length);
		assertEquals(at, spanned.getSpanStart(spans[0]));
		assertEquals(at + base.length(), spanned.getSpanEnd(spans[0]));
		final List<String> drawn = new ArrayList<String>();
		// The Canvas records each drawText string and requires its y to be above 40.
		Canvas canvas = new Canvas() {
			@Override
			public void drawText(String s, float x, float y, Paint paint) {
				drawn.add(s);
				assertTrue(y < 40);
			}
		};
		TextPaint paint = new TextPaint();
		paint.setTextSize(20);
		// The span is drawn with x 0, top 0, baseline y 40 and bottom 50. A reading drawn at a y
		// below 40 therefore sits above the base line.
		spans[0].draw(canvas, spanned, at, at + base.length(), 0, 0, 40, 50, paint);
		// The drawn strings are joined, so a reading drawn in several calls still compares as a
		// whole.
		assertEquals(reading, String.join("", drawn));
	}

	@Test
	public void grammarN2ShowsLessonPagesWithRubyTitlesAndExamples() {
		SomatomeActivity activity = start(2);
		assertEquals("Luyện ngữ pháp N2", text(activity.getWindow().getDecorView(), R.id.tv_title));
		// N2 has two lesson pages, and a first visit starts at page 0.
		assertEquals(2, pager(activity).mLessonPager.getAdapter().getCount());
		assertEquals(0, pager(activity).mLessonPager.getCurrentItem());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ListView list = (ListView) page(activity).getView().findViewById(R.id.audio_lesson_list);
		assertEquals(3, list.getAdapter().getCount());
		// Row 0 is the day header and names both grammar points. Row 2 is the second grammar
		// point.
		assertEquals("Tuần 1 - Ngày 1: 〜に際して・〜に先立って",
				text(list.getAdapter().getView(0, null, list), R.id.list_header_id));
		View row = list.getAdapter().getView(2, null, list);
		TextView title = (TextView) row.findViewById(R.id.title);
		assertEquals("〜に先立って", title.getText().toString());
		// Each kanji carries its own ruby: 先 reads さき and 立 reads だ.
		assertRuby(title.getText(), "先", "さき");
		assertRuby(title.getText(), "立", "だ");
		CharSequence example = ((TextView) row.findViewById(R.id.example)).getText();
		assertTrue(example.toString().contains("会議に先立って、資料を配ります。"));
		assertTrue(example.toString().contains("Trước cuộc họp, tôi sẽ phát tài liệu."));
		assertRuby(example, "資料", "しりょう");
		assertEquals("Trước khi (làm việc gì)", text(row, R.id.mean));
		assertTrue(text(row, R.id.note).contains("Vる+に先立って"));
	}

	@Test
	public void opensAtSavedWeekAndLessonAndSideMenuSavesTheChoice() {
		// Lesson 2 is saved before the screen opens, so the N3 pager starts at page 1.
		Common.saveSharedPreferences(RuntimeEnvironment.getApplication(), "SHARED_PREFE_MENU_SOMATOME_LESSON", 2);
		SomatomeActivity activity = start(1);
		assertEquals("Luyện ngữ pháp N3", text(activity.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(1, pager(activity).mLessonPager.getCurrentItem());
		assertEquals("〜ことにする", page(activity).mSomatomeLessonList.get(0).title);

		// The menu button sits in the pager fragment's view and opens the activity's resideMenu.
		pager(activity).getView().findViewById(R.id.imv_menu).performClick();
		assertTrue(activity.resideMenu.isOpened());
		ViewGroup items = (ViewGroup) activity.resideMenu.findViewById(R.id.layout_left_menu);
		assertEquals(2, items.getChildCount());
		// Choosing the first item saves lesson 1 and week 1, closes the menu and shows page 0.
		items.getChildAt(0).performClick();
		idle();
		assertFalse(activity.resideMenu.isOpened());
		assertEquals(1, Common.getIntSharedPreferences(activity, "SHARED_PREFE_MENU_SOMATOME_LESSON", 0));
		assertEquals(1, Common.getIntSharedPreferences(activity, "SHARED_PREFE_MENU_SOMATOME_WEEK", 0));
		assertEquals(0, pager(activity).mLessonPager.getCurrentItem());
		assertEquals("〜ようだ", page(activity).mSomatomeLessonList.get(0).title);
		// the replaced pager's pages go with it
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
		ListView list = (ListView) page(activity).getView().findViewById(R.id.audio_lesson_list);
		assertEquals("〜らしい", text(list.getAdapter().getView(2, null, list), R.id.title));
		// a saved lesson that the level lacks matches no entry: the pager stops at its last page
		Common.saveSharedPreferences(activity, "SHARED_PREFE_MENU_SOMATOME_WEEK", 9);
		// N3 has two pages, so its last page is item 1.
		assertEquals(1, pager(start(1)).mLessonPager.getCurrentItem());
	}

	@Test
	public void rubyTagHandlerKeepsRbDropsRpAndTakesTheRtReading() {
		// The first ruby keeps the rb text, drops both rp parentheses and takes the rt reading.
		// The second ruby has no rb, so the text before rt becomes the base.
		Spanned text = Html.fromHtml("<ruby><rb>漢字</rb><rp>(</rp><rt>かんじ</rt><rp>)</rp></ruby>を<ruby>書<rt>か</rt></ruby>く",
				null, new RubyTagHandler());
		assertEquals("漢字を書く", text.toString());
		assertRuby(text, "漢字", "かんじ");
		assertRuby(text, "書", "か");
	}
}
