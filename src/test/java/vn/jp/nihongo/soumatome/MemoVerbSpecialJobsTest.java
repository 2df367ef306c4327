/*
 * Checks the word lists by state (MemoKotobaActivity), verbs filtered by group and the special
 * words screen, using KotobaJobsTest's static helpers through a static import. setUp marks both
 * word guides as seen so no guide dialog interferes. open starts a screen by its main-menu key,
 * list finds its word list, and memo starts MemoKotobaActivity straight from an intent and returns
 * the title followed by the words.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vn.jp.nihongo.soumatome.KotobaJobsTest.*;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import vn.jp.nihongo.soumatome.activity.KotobaDetailActivity;
import vn.jp.nihongo.soumatome.activity.MainActivity;
import vn.jp.nihongo.soumatome.activity.MemoKotobaActivity;
import vn.jp.nihongo.soumatome.activity.SpecialKotobaActivity;
import vn.jp.nihongo.soumatome.activity.VerbKotobaActivity;
import vn.jp.nihongo.soumatome.util.Common;

/** Word lists by state, verbs by group and special words. */
public class MemoVerbSpecialJobsTest extends AppTest {

	@Before
	public void setUp() {
		Common.setBoolean(RuntimeEnvironment.getApplication(), "SHARED_PREFE_GUILGE_LIST_KOTOBA", true);
		Common.setBoolean(RuntimeEnvironment.getApplication(), "SHARED_PREFE_GUILGE_DETAIL_KOTOBA", true);
	}

	/** The screen of a MainActivity row key, started with the extras MainActivity gives it. */
	static <T extends android.app.Activity> T open(Class<T> c, String key) {
		return openFromMain(c, key, "");
	}

	static ListView list(android.app.Activity a) {
		return (ListView) a.findViewById(R.id.audio_lesson_list);
	}

	/**
	 * Key 0 lists remembered words, 1 learning words and 5 the search results for the given text.
	 */
	static List<String> memo(int key, String search) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MemoKotobaActivity.class)
				.putExtra("BOOKMARK_INTENT_KEY", key).putExtra("KOTOBA_KEY_SEARCH", search);
		MemoKotobaActivity m = start(MemoKotobaActivity.class, i);
		List<String> w = words(list(m));
		// Entry 0, the header row's text, is replaced with the screen title; passing the title
		// view as its own parent works because findViewById returns the view itself when the id
		// matches.
		w.set(0, text(m.findViewById(R.id.tv_title), R.id.tv_title));
		return w;
	}

	@Test
	public void bookmarkedListWithOrderToggle() {
		MemoKotobaActivity m = open(MemoKotobaActivity.class, "memo:2");
		// The header text is a single space, followed by the three bookmarked words.
		assertEquals(Arrays.asList(" ", "せんせい", "にほん", "たかい"), words(list(m)));
		// each tap loads with the stored order and stores the other one
		m.findViewById(R.id.btn_setting).performClick();
		idle();
		assertEquals(Arrays.asList(" ", "せんせい", "にほん", "たかい"), words(list(m)));
		m.findViewById(R.id.btn_setting).performClick();
		idle();
		// The second tap loads the other order, which moves たかい before にほん.
		assertEquals(Arrays.asList(" ", "せんせい", "たかい", "にほん"), words(list(m)));
	}

	@Test
	public void eachKeyListsItsWordsAndSearchesKanjikey() {
		assertEquals(Arrays.asList("Từ vựng đã thuộc", "がくせい", "ほん"), memo(0, null));
		assertEquals(Arrays.asList("Từ vựng đang học", "いく", "たべる", "やま"), memo(1, null));
		// KanjiDetailFragment opens the search with key 5 and the kanji
		assertEquals(Arrays.asList("Kết quả tìm với 本", "にほん", "ほん"), memo(5, "本"));
		// A search containing an apostrophe still opens and lists nothing but the title.
		assertEquals(Arrays.asList("Kết quả tìm với it's"), memo(5, "it's"));
	}

	@Test
	public void editModeClearsFlagsOrDeletesTickedWordsAndReloads() {
		MemoKotobaActivity m = open(MemoKotobaActivity.class, "memo:1");
		ListView lv = list(m);
		View header = lv.getChildAt(0);
		View edit = header.findViewById(R.id.edit_button);
		edit.performClick();
		// The first tap of the edit button enters edit mode and shows the mode radio group.
		assertEquals(View.VISIBLE, header.findViewById(R.id.edit_type).getVisibility());
		// Position 2 is たべる (word 10); tapping its icon in edit mode ticks it.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.bookmart).performClick();
		edit.performClick();
		idle();
		assertEquals(Arrays.asList(" ", "いく", "やま"), words(list(m)));
		// In the default mode the second tap clears all three flags of the ticked word and reloads
		// without it.
		assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(row(10).isLearn, row(10).bookmark, row(10).isremember));

		edit.performClick();
		((RadioGroup) header.findViewById(R.id.edit_type)).check(R.id.rb_edit_delete);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.bookmart).performClick();
		edit.performClick();
		idle();
		assertEquals(Arrays.asList(" ", "やま"), words(list(m)));
		// いく, word 3, is gone from the database, so row returns null.
		assertNull(row(3));
	}

	@Test
	public void untickingARowBoundAgainToItsViewDropsTheWord() {
		MemoKotobaActivity m = open(MemoKotobaActivity.class, "memo:1");
		ListView lv = list(m);
		View edit = lv.getChildAt(0).findViewById(R.id.edit_button);
		edit.performClick();
		View v = lv.getAdapter().getView(2, null, lv);
		v.findViewById(R.id.bookmart).performClick();
		// the view is recycled for another row, then bound to the ticked word again
		lv.getAdapter().getView(1, v, lv);
		lv.getAdapter().getView(2, v, lv);
		// Tapping again unticks たべる, so the second edit tap finds nothing ticked.
		v.findViewById(R.id.bookmart).performClick();
		edit.performClick();
		idle();
		assertEquals(Arrays.asList(" ", "いく", "たべる", "やま"), words(list(m)));
		// Word 10 keeps its learning flag and stays in the list.
		assertEquals(1, row(10).isLearn);
	}

	@Test
	public void verbGroupBoxesFilterAndAreRemembered() {
		VerbKotobaActivity v = open(VerbKotobaActivity.class, "verb");
		// The default order groups the verbs, with group 1 words いく and よむ first.
		assertEquals(Arrays.asList("いく", "みる", "よむ", "たべる", "くる", "べんきょうする"), words(list(v)));
		v.findViewById(R.id.check_display_group_1).performClick();
		idle();
		// Unchecking group 1 removes いく and よむ.
		assertEquals(Arrays.asList("みる", "たべる", "くる", "べんきょうする"), words(list(v)));

		VerbKotobaActivity again = open(VerbKotobaActivity.class, "verb");
		assertFalse(((CheckBox) again.findViewById(R.id.check_display_group_1)).isChecked());
		// A reopened screen reads the stored box states: group 1 off, group 2 on.
		assertTrue(((CheckBox) again.findViewById(R.id.check_display_group_2)).isChecked());
		assertEquals(Arrays.asList("みる", "たべる", "くる", "べんきょうする"), words(list(again)));
		again.findViewById(R.id.btn_setting).performClick();
		// Two taps return to the stored order and then switch it, giving kana order.
		again.findViewById(R.id.btn_setting).performClick();
		idle();
		assertEquals(Arrays.asList("くる", "たべる", "べんきょうする", "みる"), words(list(again)));
		again.findViewById(R.id.check_display_group_2).performClick();
		again.findViewById(R.id.check_display_group_3).performClick();
		idle();
		// With all three groups unchecked the list has no rows, not even a header.
		assertEquals(0, list(again).getAdapter().getCount());
	}

	@Test
	public void specialWordsOpenTheirDetail() {
		SpecialKotobaActivity s = open(SpecialKotobaActivity.class, "special");
		ListView lv = list(s);
		assertEquals(Arrays.asList("がめん", "にゅうりょく", "ほぞん"), words(lv));
		// Child 1 is にゅうりょく, and its detail receives id 1 under KOTOBA_KEY_DETAIL_ID.
		lv.getChildAt(1).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(1, i.getIntExtra("KOTOBA_KEY_DETAIL_ID", -1));
		KotobaDetailActivity d = start(KotobaDetailActivity.class, i);
		assertEquals("入力", text(page(d).getView(), R.id.word));
		// The detail opens at 入力, the second of the three special words.
		assertEquals("2/3", text(page(d).getView(), R.id.page_num));
	}
}
