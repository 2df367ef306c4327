/*
 * Robolectric tests of the kanji detail pager, kanji search and the list of words that use a
 * kanji. Each screen is reached by clicking through the screens before it, then built from the
 * captured intent with open. The helpers here are static so other tests can reuse them. They build
 * on KanjiListJobsTest's start, grid and row. In the sample data list 1 holds the six kanji 中, 学,
 * 山, 日, 本 and 生, and 学 is at position 2.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.activity.KanjiActivity;
import vn.jp.nihongo.soumatome.activity.KanjiDetailActivity;
import vn.jp.nihongo.soumatome.activity.KanjiSearchActivity;
import vn.jp.nihongo.soumatome.activity.KanjiUseActivity;
import vn.jp.nihongo.soumatome.activity.MainActivity;
import vn.jp.nihongo.soumatome.activity.MemoKotobaActivity;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.fragment.KanjiDetailFragment;
import vn.jp.nihongo.soumatome.gifimagelib.GifDecoder;

/** Kanji detail, kanji search and the words that use a kanji, reached as a user does. */
public class KanjiDetailSearchJobsTest extends AppTest {

	/** Taps the kanji at position in list key's grid and opens the detail it starts. */
	static KanjiDetailActivity detail(int key, int position) {
		KanjiActivity list = KanjiListJobsTest.start(key);
		KanjiListJobsTest.grid(list).getChildAt(position).performClick();
		// Robolectric does not start the detail screen. It is built from the intent the list click
		// recorded.
		return open(KanjiDetailActivity.class, shadowOf(list).getNextStartedActivity());
	}

	static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume, and idle follows before the
		// checks.
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return a;
	}

	static ViewPager pager(KanjiDetailActivity a) {
		return (ViewPager) a.findViewById(R.id.kanji_detail_pager);
	}

	static View page(KanjiDetailActivity a, String kanji) {
		// Every fragment is cast to KanjiDetailFragment. A fragment whose view is null is skipped,
		// and null comes back if no fragment matches.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getView() != null && ((KanjiDetailFragment) f).mKanji.kanji.equals(kanji)) {
				return f.getView();
			}
		}
		return null;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static KanjiSearchActivity search(String typed) {
		KanjiActivity list = KanjiListJobsTest.start(1);
		// The first click shows the search field, and the second click, after typing, starts the
		// search.
		list.mBtnSearch.performClick();
		((EditText) list.findViewById(R.id.edt_search)).setText(typed);
		list.mBtnSearch.performClick();
		return open(KanjiSearchActivity.class, shadowOf(list).getNextStartedActivity());
	}

	/**
	 * Joins the text of view id across the laid-out rows with spaces. A row without that view,
	 * such as a header, adds nothing.
	 */
	static String rows(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(id);
			sb.append(t == null ? "" : t.getText() + " ");
		}
		return sb.toString().trim();
	}

	@Test
	public void detailShowsTheTappedKanjiAndPlaysItsStrokeOrderOnce() throws Exception {
		KanjiDetailActivity a = detail(1, 2);
		// Tapping position 2 opens the pager at item 2, and the page counts from 1: "3/6".
		assertEquals(2, pager(a).getCurrentItem());
		View page = page(a, "学");
		assertEquals("3/6", text(page, R.id.page_num));
		assertEquals("HỌC", text(page, R.id.hanviet));
		assertEquals("ガク", text(page, R.id.am_nhat));
		assertEquals("まな(ぶ)", text(page, R.id.am_han));
		assertEquals("8", text(page, R.id.count_of_word));
		assertEquals("học (study)", text(page, R.id.mean));

		GifDecoder gif = new GifDecoder();
		// Decodes the stored GIF bytes separately so that the frames shown can be compared against
		// it.
		gif.read(new java.io.ByteArrayInputStream(KanjiListJobsTest.row("05b66").images));
		ImageView view = (ImageView) page.findViewById(R.id.kanji_word);
		View play = page.findViewById(R.id.play_gif);
		Bitmap still = ((BitmapDrawable) view.getDrawable()).getBitmap();
		List<Bitmap> shown = new ArrayList<Bitmap>();
		long begin = System.currentTimeMillis();
		play.performClick();
		assertEquals(View.INVISIBLE, play.getVisibility());
		// Polls every 5 ms, for at most 10 s, until the play button shows again. It records each
		// bitmap that differs from the still image and from the last one recorded.
		while (play.getVisibility() != View.VISIBLE && System.currentTimeMillis() - begin < 10000) {
			Thread.sleep(5);
			idle();
			Bitmap now = ((BitmapDrawable) view.getDrawable()).getBitmap();
			if (now != still && (shown.isEmpty() || now != shown.get(shown.size() - 1))) {
				shown.add(now);
			}
		}
		long took = System.currentTimeMillis() - begin;
		// 学's GIF has 5 frames of 200 ms: each one shows in turn, then frame 0 again.
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(6, shown.size());
		for (int i = 0; i < 5; i++) {
			assertTrue("frame " + i, shown.get(i).sameAs(gif.getFrame(i)));
		}
		assertTrue(shown.get(0) == shown.get(5));
		// Five frames of 200 ms each mean the playback must take at least 1000 ms.
		assertTrue("took " + took, took >= 5 * gif.getDelay(0));
		assertEquals(200, gif.getDelay(0));
	}

	@Test
	public void bookmarkBoxSavesAndUseImageOpensTheWordsWithTheKanji() {
		KanjiDetailActivity a = detail(1, 2);
		View page = page(a, "学");
		CheckBox box = (CheckBox) page.findViewById(R.id.check);
		// 学 starts out bookmarked. The click clears the bookmark, shows a toast and saves 0.
		assertTrue(box.isChecked());
		box.performClick();
		assertEquals("Đã gỡ bỏ bookmark", ShadowToast.getTextOfLatestToast());
		KanjiFullDto saved = KanjiListJobsTest.row("05b66");
		assertEquals(0, saved.bookmarked);
		// The bookmark write leaves the stored GIF bytes at 715.
		assertEquals("the stroke-order GIF stays", 715, saved.images.length);

		// The use image opens the word list for this kanji, and in the sample only 学生 holds it.
		page.findViewById(R.id.imv_use).performClick();
		MemoKotobaActivity words = open(MemoKotobaActivity.class, shadowOf(a).getNextStartedActivity());
		ListView list = (ListView) words.findViewById(R.id.audio_lesson_list);
		assertEquals("学生", rows(list, R.id.kanji)); // the header row has no kanji view
	}

	@Test
	public void displayBoxesHideTheirTextAndAreRemembered() {
		KanjiDetailActivity a = detail(1, 0);
		((CheckBox) a.findViewById(R.id.check_display_hanviet)).performClick();
		((CheckBox) a.findViewById(R.id.check_display_amnhat)).performClick();
		((CheckBox) a.findViewById(R.id.check_display_amhan)).performClick();
		idle();
		View page = page(a, "日");
		assertEquals("", text(page, R.id.hanviet) + text(page, R.id.am_nhat) + text(page, R.id.am_han));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.kanji_word).getVisibility());
		// A new visit to the detail screen reads the unticked boxes back.
		KanjiDetailActivity again = detail(1, 0);
		for (int box : new int[] { R.id.check_display_hanviet, R.id.check_display_amnhat, R.id.check_display_amhan }) {
			assertFalse(((CheckBox) again.findViewById(box)).isChecked());
		}
		assertEquals("", text(page(again, "日"), R.id.hanviet));
	}

	@Test
	public void shuffleAndMediaKeysMoveThroughTheSameKanji() {
		KanjiDetailActivity a = detail(1, 2);
		// MEDIA_NEXT goes forward, MEDIA_PREVIOUS back; a repeated key-up is ignored.
		a.onKeyUp(KeyEvent.KEYCODE_MEDIA_NEXT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
		assertEquals(3, pager(a).getCurrentItem());
		// This event has a repeat count of 1, so it is ignored and the pager stays at 3.
		a.onKeyUp(KeyEvent.KEYCODE_MEDIA_PREVIOUS, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 1));
		assertEquals(3, pager(a).getCurrentItem());
		a.onKeyUp(KeyEvent.KEYCODE_MEDIA_PREVIOUS, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		assertEquals(2, pager(a).getCurrentItem());

		// The setting button shuffles mListKanji. Sorting the characters shows that the same six
		// kanji remain.
		a.findViewById(R.id.btn_setting).performClick();
		idle();
		StringBuilder order = new StringBuilder();
		for (KanjiFullDto k : a.mListKanji) {
			order.append(k.kanji);
		}
		char[] sorted = order.toString().toCharArray();
		java.util.Arrays.sort(sorted);
		assertEquals("中学山日本生", new String(sorted));
		// After the shuffle the pager goes back to item 0, which shows "1/6" for the new first
		// kanji.
		assertEquals(0, pager(a).getCurrentItem());
		assertEquals("1/6", text(page(a, order.substring(0, 1)), R.id.page_num));
	}

	@Test
	public void detailOpensOnTheSameKanjiFromEveryList() {
		// Stroke order list: position 0 is 山; learning list (日, 山): position 1 is 山 too.
		assertEquals("1/6", text(page(detail(2, 0), "山"), R.id.page_num));
		// The learning list holds two kanji, so 山 at position 1 shows "2/2".
		KanjiDetailActivity learning = detail(3, 1);
		assertEquals(1, pager(learning).getCurrentItem());
		assertEquals("2/2", text(page(learning, "山"), R.id.page_num));
	}

	@Test
	public void searchFindsByKanjiAndHanvietSavesBookmarksAndOpensDetail() {
		// Kanji text finds each kanji it contains: 学 and 生 give two rows.
		KanjiSearchActivity s = search("学生");
		ListView list = (ListView) s.findViewById(R.id.kotoba_search_list);
		assertEquals("学 生", rows(list, R.id.kanji));
		assertEquals("HỌC SINH", rows(list, R.id.mean));
		// A new search in place: Latin text finds by hanviet ("nh": NHẬT, SINH).
		s.findViewById(R.id.btn_setting).performClick();
		((EditText) s.findViewById(R.id.edt_search)).setText("nh");
		s.findViewById(R.id.btn_setting).performClick();
		idle();
		assertEquals("日 生", rows(list, R.id.kanji));
		// The search hides the field again.
		assertEquals(View.GONE, s.findViewById(R.id.edt_search).getVisibility());

		// Ticking the first row's box bookmarks 日, whose row key is "065e5", in the database.
		list.getChildAt(0).findViewById(R.id.check).performClick();
		assertEquals(1, KanjiListJobsTest.row("065e5").bookmarked);
		list.getChildAt(0).performClick();
		KanjiDetailActivity d = open(KanjiDetailActivity.class, shadowOf(s).getNextStartedActivity());
		// A kanji opened from search gives a detail pager of just that one kanji, and its box
		// shows the saved bookmark.
		assertEquals(1, d.mListKanji.size());
		assertEquals("NHẬT", text(page(d, "日"), R.id.hanviet));
		assertTrue(((CheckBox) page(d, "日").findViewById(R.id.check)).isChecked());
	}

	@Test
	public void searchTextThatMatchesNothingKeepsOrEmptiesTheList() {
		// Searching 学 gives one row, which the next steps keep or clear.
		KanjiSearchActivity s = search("学");
		ListView list = (ListView) s.findViewById(R.id.kotoba_search_list);
		EditText field = (EditText) s.findViewById(R.id.edt_search);
		// Empty text only hides the field; the list stays.
		s.findViewById(R.id.btn_setting).performClick();
		s.findViewById(R.id.btn_setting).performClick();
		assertEquals(View.GONE, field.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		// A quote is escaped; kana is neither kanji nor Latin: both find nothing.
		for (String typed : new String[] { "o'", "やま" }) {
			s.findViewById(R.id.btn_setting).performClick();
			field.setText(typed);
			s.findViewById(R.id.btn_setting).performClick();
			assertEquals(typed, 0, list.getAdapter().getCount());
		}
	}

	@Test
	public void useListsTheNumberedWordsOfEachTypedKanji() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The setting button shows Main's search field. startScreen then passes the typed 日本 to
		// the use screen.
		main.findViewById(R.id.btn_setting).performClick();
		((EditText) main.findViewById(R.id.edt_search)).setText("日本");
		main.startScreen("kanji_use");
		KanjiUseActivity u = open(KanjiUseActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("Kết quả tìm với 日本", text(u.getWindow().getDecorView(), R.id.tv_title));
		ListView list = (ListView) u.findViewById(R.id.use_kanji_list);
		// Words are listed once each and numbered from 1. 日本 holds both typed kanji, yet it shows
		// only once.
		assertEquals("日本 毎日 本", rows(list, R.id.word));
		assertEquals("1 2 3", rows(list, R.id.leftcount));
		// The kanji view holds the reading and word_detail holds the Sino-Vietnamese reading.
		assertEquals("にほん まいにち ほん", rows(list, R.id.kanji));
		assertEquals("NHẬT BẢN MỖI NHẬT BẢN", rows(list, R.id.word_detail));
	}

	@Test
	public void useWithoutKanjiListsNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.startScreen("kanji_use");
		// With no text typed, the use list gets no adapter at all.
		assertNull(((ListView) open(KanjiUseActivity.class, shadowOf(main).getNextStartedActivity())
				.findViewById(R.id.use_kanji_list)).getAdapter());
		((EditText) main.findViewById(R.id.edt_search)).setText("nhat");
		main.startScreen("kanji_use");
		ListView list = (ListView) open(KanjiUseActivity.class, shadowOf(main).getNextStartedActivity())
				.findViewById(R.id.use_kanji_list);
		// Latin text holds no kanji, so the adapter has just one row.
		assertEquals(1, list.getAdapter().getCount()); // the header only
	}
}
