/*
 * Exercises the word-by-lesson screen and the word detail screen on the seeded data. The lesson
 * list tests cover pages, type filters, the side menu and long-press moves; the detail tests cover
 * paging by buttons and media keys, display boxes, timed play with speech, shuffle, the edit
 * dialog and the bookmark toggle. setUp marks both first-visit guides as seen, and the two tests
 * that check a guide set its flag back to false before opening the screen. The helpers are static
 * so that MemoVerbSpecialJobsTest can import them: kotoba opens the screen, pageList finds the
 * current page's list, words renders every adapter position, row reads a word back by id, and
 * detail opens lesson 3's detail at くる.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.jp.nihongo.soumatome.activity.KanjiSearchActivity;
import vn.jp.nihongo.soumatome.activity.KotobaActivity;
import vn.jp.nihongo.soumatome.activity.KotobaDetailActivity;
import vn.jp.nihongo.soumatome.activity.MainActivity;
import vn.jp.nihongo.soumatome.adapter.KotobaLessonAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KotobaDto;
import vn.jp.nihongo.soumatome.fragment.BaseKotobaDetailFragment;
import vn.jp.nihongo.soumatome.fragment.KotobaFragment;
import vn.jp.nihongo.soumatome.fragment.KotobaPageFragment;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenuItem;
import vn.jp.nihongo.soumatome.util.Common;

/** Words by lesson (KotobaActivity) and word detail (KotobaDetailActivity). */
public class KotobaJobsTest extends AppTest {

	@Before
	public void setUp() {
		// True is the value the guide's OK stores, so with both flags set no guide dialog appears.
		Common.setBoolean(RuntimeEnvironment.getApplication(), "SHARED_PREFE_GUILGE_LIST_KOTOBA", true);
		Common.setBoolean(RuntimeEnvironment.getApplication(), "SHARED_PREFE_GUILGE_DETAIL_KOTOBA", true);
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup runs create, start and resume; idle then runs the tasks those steps posted.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	/** Opens the word screen as MainActivity does. */
	static KotobaActivity kotoba() {
		return openFromMain(KotobaActivity.class, "kotoba", "");
	}

	static KotobaFragment fragment(KotobaActivity a) {
		// KotobaFragment is found by the tag "fragment" in the activity's fragment manager.
		return (KotobaFragment) a.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	static ListView pageList(KotobaActivity a) {
		KotobaFragment f = fragment(a);
		// instantiateItem on the pager's adapter gives the page fragment for the current item, and
		// that page's view holds the word list.
		KotobaPageFragment page = (KotobaPageFragment) f.mLessonPager.getAdapter()
				.instantiateItem(f.mLessonPager, f.mLessonPager.getCurrentItem());
		return (ListView) page.getView().findViewById(R.id.audio_lesson_list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Header text (if any) and the word of every row. */
	static List<String> words(ListView lv) {
		List<String> out = new ArrayList<String>();
		// Every adapter position is rendered with getView, including rows not on screen, so the
		// whole list is seen.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Positions below getHeaderViewsCount read the header text and the others the word;
			// lesson 3 gives "Bài 3" and then six words.
			out.add(text(row, i < lv.getHeaderViewsCount() ? R.id.list_header_id : R.id.word));
		}
		return out;
	}

	/** The first-visit guide shows; its OK closes it and stores its flag. */
	static void okGuide(String flag) {
		// The guide must be the latest dialog shown when this runs.
		Dialog guide = ShadowDialog.getLatestDialog();
		guide.findViewById(R.id.guid_btn_ok).performClick();
		assertFalse(guide.isShowing());
		assertTrue(Common.getBoolean(RuntimeEnvironment.getApplication(), flag));
	}

	static KotobaDto row(int id) {
		List<KotobaDto> l = new DatabaseAccess<KotobaDto>(RuntimeEnvironment.getApplication())
				.getListKotobaByQuery(" id = " + id);
		// No matching row gives null, which lets tests observe a deleted word.
		return l.isEmpty() ? null : l.get(0);
	}

	@Test
	public void lessonPagerOpensSavedLessonSpeaksAndMovesWordToLearning() {
		// Menu value 2 opens lesson 3 (the header reads "Bài 3") and value 1 opens "Bài 2", so the
		// stored value counts lessons from 0.
		Common.saveSharedPreferences(RuntimeEnvironment.getApplication(), "SHARED_PREFE_MENU_KOTOBA", 2);
		Common.setBoolean(RuntimeEnvironment.getApplication(), "SHARED_PREFE_GUILGE_LIST_KOTOBA", false);
		KotobaActivity a = kotoba();
		okGuide("SHARED_PREFE_GUILGE_LIST_KOTOBA");
		ListView lv = pageList(a);
		assertEquals(Arrays.asList("Bài 3", "あたらしい", "くる", "げんき", "べんきょうする", "みず", "やま"), words(lv));
		KotobaLessonAdapter adapter = (KotobaLessonAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Child 2 is くる, since child 0 is the header and child 1 is あたらしい.
		View kuru = lv.getChildAt(2);
		kuru.findViewById(R.id.speak_now).performClick();
		// The speak icon hands the row's word to the adapter's text-to-speech engine.
		assertEquals("くる", shadowOf(adapter.mTextToSpeak).getLastSpokenText());

		kuru.performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Chuyển ra danh sách từ đang học?", text(dialog.getWindow().getDecorView(), R.id.message));
		dialog.findViewById(R.id.btnOk).performClick();
		// Word 15 is くる, so after OK its learning flag is 1.
		assertEquals(1, row(15).isLearn);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wordTypeBoxesFilterThePagesAndAreRemembered() {
		Common.saveSharedPreferences(RuntimeEnvironment.getApplication(), "SHARED_PREFE_MENU_KOTOBA", 1);
		KotobaActivity a = kotoba();
		View bar = fragment(a).getView();
		// Unchecking the verb and adjective boxes leaves only the nouns of lesson 2.
		bar.findViewById(R.id.check_display_verb).performClick();
		bar.findViewById(R.id.check_display_adjective).performClick();
		idle();
		// nouns only
		assertEquals(Arrays.asList("Bài 2", "にほん", "ほん"), words(pageList(a)));

		KotobaActivity again = kotoba();
		bar = fragment(again).getView();
		// The reopened screen reads the stored box states, so the verb box starts unchecked and
		// the same filter applies.
		assertFalse(((CheckBox) bar.findViewById(R.id.check_display_verb)).isChecked());
		assertEquals(Arrays.asList("Bài 2", "にほん", "ほん"), words(pageList(again)));
		bar.findViewById(R.id.check_display_noun).performClick();
		idle();
		// With nouns unchecked too, only the lesson header is left.
		assertEquals(Arrays.asList("Bài 2"), words(pageList(again)));
	}

	@Test
	public void sideMenuJumpsToTheTappedLesson() {
		KotobaActivity a = kotoba();
		// The menu icon opens the side menu; tapping the "Bài 1" item closes it and moves the
		// pager to item 0.
		fragment(a).getView().findViewById(R.id.imv_menu).performClick();
		assertTrue(a.resideMenu.isOpened());
		menuItem(a.resideMenu, "Bài 1").performClick();
		idle();
		assertFalse(a.resideMenu.isOpened());
		assertEquals(0, fragment(a).mLessonPager.getCurrentItem());
		// Seven entries are the header and six words.
		assertEquals(7, words(pageList(a)).size());
		assertEquals("Bài 1", words(pageList(a)).get(0));
		// the replaced pager's pages go with it
		assertEquals(1, a.getSupportFragmentManager().getFragments().size());
	}

	static View menuItem(View v, String title) {
		// Depth-first search of the view tree for a ResideMenuItem whose title matches exactly.
		if (v instanceof ResideMenuItem && ((ResideMenuItem) v).getTitle().equals(title)) {
			return v;
		}
		// The instanceof check in the loop condition stops the walk at views that are not groups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = menuItem(((ViewGroup) v).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		// Null means no item in this subtree has that title.
		return null;
	}

	@Test
	public void longPressAsksWithoutOpeningTheDetail() {
		KotobaActivity a = kotoba();
		View row = pageList(a).getChildAt(1);
		longPress(row);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The long press shows a dialog but starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Lesson 3 opened at its word くる (row 2), from the word row as the app does. */
	static KotobaDetailActivity detail() {
		Common.saveSharedPreferences(RuntimeEnvironment.getApplication(), "SHARED_PREFE_MENU_KOTOBA", 2);
		KotobaActivity a = kotoba();
		ListView lv = pageList(a);
		// Position 2 counts the header, so this renders and taps the くる row, which starts the
		// detail.
		lv.getAdapter().getView(2, null, lv).performClick();
		// The intent the row started is used to launch the detail, so the detail gets exactly the
		// extras the list gives it.
		return start(KotobaDetailActivity.class, shadowOf(a).getNextStartedActivity());
	}

	static BaseKotobaDetailFragment page(KotobaDetailActivity d) {
		return (BaseKotobaDetailFragment) d.mAdapter.instantiateItem(d.mKotobaPager, d.mKotobaPager.getCurrentItem());
	}

	@Test
	public void detailShowsTheWordAndMovesByButtonsAndMediaKeys() {
		Common.setBoolean(RuntimeEnvironment.getApplication(), "SHARED_PREFE_GUILGE_DETAIL_KOTOBA", false);
		KotobaDetailActivity d = detail();
		okGuide("SHARED_PREFE_GUILGE_DETAIL_KOTOBA");
		View p = page(d).getView();
		// "2/6" shows くる as the second of lesson 3's six words, at pager item 1.
		assertEquals(Arrays.asList("来る", "くる", "đến", "to come", "（ III ）", "2/6"), Arrays.asList(text(p, R.id.word),
				text(p, R.id.kanji), text(p, R.id.mean), text(p, R.id.english), text(p, R.id.word_group), text(p, R.id.page_num)));
		d.findViewById(R.id.btnForward).performClick();
		// Forward moves from item 1 to item 2, 元気.
		assertEquals("元気", text(page(d).getView(), R.id.word));
		d.findViewById(R.id.btnBackward).performClick();
		d.findViewById(R.id.btnBackward).performClick();
		// Two backward taps go from item 2 through 1 to 0.
		assertEquals(0, d.mKotobaPager.getCurrentItem());
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		// Media next twice goes from 0 to 2, and media previous brings it back to 1.
		assertEquals(1, d.mKotobaPager.getCurrentItem());
		// one press of a volume key (its down and up events) moves the volume one step
		AudioManager am = (AudioManager) d.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		for (int key : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN }) {
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		// Starting from 5, up, up and down end at 6, one step per press: 5 to 6 to 7 and back to
		// 6.
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void displayBoxesHideFieldsAndAreRemembered() {
		KotobaDetailActivity d = detail();
		d.findViewById(R.id.check_display_mean).performClick();
		d.findViewById(R.id.check_display_kanji).performClick();
		idle();
		View p = page(d).getView();
		// Toggling the display boxes keeps the pager on item 1.
		assertEquals(1, d.mKotobaPager.getCurrentItem());
		assertEquals(Arrays.asList("来る", "", "", "to come"),
				Arrays.asList(text(p, R.id.word), text(p, R.id.kanji), text(p, R.id.mean), text(p, R.id.english)));
		KotobaDetailActivity again = detail();
		// A newly opened detail reads the stored box states, so the meaning box starts unchecked
		// and the meaning stays blank.
		assertFalse(again.mMean.isChecked());
		assertEquals("", text(page(again).getView(), R.id.mean));
	}

	@Test
	public void playMovesOnAndSpeakSpeaksEachWord() throws Exception {
		KotobaDetailActivity d = detail();
		// The speak button is switched on before play, so each word shown during play is spoken.
		d.findViewById(R.id.btn_speak).performClick();
		d.findViewById(R.id.btnPlay).performClick();
		// the timer moves the page from its own thread through runOnUiThread
		for (int i = 0; i < 100 && d.mKotobaPager.getCurrentItem() == 1; i++) {
			// The loop waits at most 100 times 20 ms, about two seconds, and idles each time so
			// the posted page change runs.
			Thread.sleep(20);
			idle();
		}
		// The second play tap stops the timer, which keeps the page at item 2 for the checks.
		d.findViewById(R.id.btnPlay).performClick();
		assertEquals(2, d.mKotobaPager.getCurrentItem());
		// Both くる and げんき are spoken: the word on the starting page and the word on the page the
		// timer moved to.
		assertEquals(Arrays.asList("くる", "げんき"), shadowOf(d.mTextToSpeak).getSpokenTextList());

		List<String> before = new ArrayList<String>();
		for (KotobaDto k : d.mListKotoba) before.add(k.word);
		d.findViewById(R.id.btn_random).performClick();
		idle();
		List<String> after = new ArrayList<String>();
		for (KotobaDto k : d.mListKotoba) after.add(k.word);
		// Shuffling keeps the same words and count, and the page then shows the first shuffled
		// word's kanji.
		assertTrue(after.containsAll(before) && after.size() == before.size());
		assertEquals(d.mListKotoba.get(0).kanji, text(page(d).getView(), R.id.word));
	}

	@Test
	public void editDialogSavesAndBlankMeaningSavesNothing() {
		KotobaDetailActivity d = detail();
		d.findViewById(R.id.btn_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("来る", ((EditText) dialog.findViewById(R.id.cateKanji)).getText().toString());
		((EditText) dialog.findViewById(R.id.cateKanji)).setText("來る");
		((EditText) dialog.findViewById(R.id.cateHirarana)).setText("きたる");
		((EditText) dialog.findViewById(R.id.cateMean)).setText("tới");
		((EditText) dialog.findViewById(R.id.cateEnglish)).setText("come");
		// Ticking this box saves the word with bookmark 1.
		dialog.findViewById(R.id.ischecked).performClick();
		dialog.findViewById(R.id.btnOk).performClick();
		idle();
		KotobaDto saved = row(15);
		assertEquals(Arrays.asList("來る", "きたる", "tới", "come", "1"),
				Arrays.asList(saved.kanji, saved.word, saved.mean, saved.english, "" + saved.bookmark));
		assertEquals("來る", text(page(d).getView(), R.id.word));
		// After a saved edit the detail's result code is RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

		d.findViewById(R.id.btn_setting).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cateKanji)).setText("X");
		((EditText) dialog.findViewById(R.id.cateMean)).setText("  ");
		// A meaning of only spaces still closes the dialog.
		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("來る", row(15).kanji);
		// Neither the database row nor the in-memory list takes the new kanji.
		assertEquals("來る", d.mListKotoba.get(1).kanji);
	}

	@Test
	public void bookmarkMarkTogglesAndKanjiTapOpensKanjiSearch() {
		KotobaDetailActivity d = detail();
		BaseKotobaDetailFragment p = page(d);
		// Each tap on the mark flips the bookmark in the database and shows a toast.
		p.mImvCheck.performClick();
		assertEquals(1, row(15).bookmark);
		assertEquals("Đã lưu bookmark", ShadowToast.getTextOfLatestToast());
		p.mImvCheck.performClick();
		assertEquals(0, row(15).bookmark);
		assertEquals("Đã gỡ bỏ bookmark", ShadowToast.getTextOfLatestToast());

		// Tapping the word opens KanjiSearchActivity with the word's kanji as the search text.
		p.mTvWord.performClick();
		Intent search = shadowOf(d).getNextStartedActivity();
		assertEquals(KanjiSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("来る", search.getStringExtra("KANJI_KEY_SEARCH"));
	}
}
