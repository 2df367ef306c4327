/*
 * Drives the Soumatome word screens under Robolectric the way a user reaches them. start() builds
 * MainActivity, types the search text, opens a menu key and builds whatever activity the recorded
 * intent names; follow() does the same for a screen another screen starts. Rows are read through
 * the list adapter (col, words, page), the detail pages through the pager's fragments (pageView,
 * shown, mark), and row() reloads a word from the database so a test can check what a tap stored.
 * SomatomeMemoSearchJobsTest reuses these static helpers.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.activity.BaseKotobaDetailActivity;
import vn.jp.nihongo.soumatome.activity.MainActivity;
import vn.jp.nihongo.soumatome.activity.SomatomeKotobaActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.fragment.KotobaFragment;
import vn.jp.nihongo.soumatome.util.Common;

/** Soumatome words by lesson and their detail pages (SomatomeKotobaDetailActivity). */
public class SomatomeKotobaJobsTest extends AppTest {

	/**
	 * Keeps only the built activity and leaves the search box empty; use start() when the
	 * controller is needed for later lifecycle steps.
	 */
	static Activity open(String key) {
		return start(key, "").get();
	}

	/** Starts a screen the way the main menu's row with this key does, with this search text. */
	static ActivityController<? extends Activity> start(String key, String search) {
		// setup() takes MainActivity through create, start, resume and visible, so the search
		// EditText exists before text is typed into it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.edt_search)).setText(search);
		// Under Robolectric a started activity is not launched; its intent is only recorded on the
		// shadow, taken back on the next line and built by hand.
		main.startScreen(key);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The class comes from the intent's component rather than being fixed, so one helper
		// serves the level, memo and search screens, and the same intent is passed so the screen
		// sees its extras.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(intentClass(intent), intent).setup();
		idle();
		return c;
	}

	/**
	 * Turns the intent's component name into an activity class for buildActivity.
	 */
	@SuppressWarnings("unchecked")
	static Class<? extends Activity> intentClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class that can't be loaded becomes a test failure rather than a checked exception,
			// so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** One column of a list's rows (header row left out). */
	static List<String> col(ListView list, int id) {
		ListAdapter a = list.getAdapter();
		// A list with a header wraps its adapter in HeaderViewListAdapter; unwrapping it makes
		// index 0 the first word instead of the header.
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is inflated fresh (convertView null), so the text is the adapter's binding
			// for position i, whatever the ListView has laid out.
			out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	static List<String> words(ListView list) {
		return col(list, R.id.word);
	}

	static View pageView(BaseKotobaDetailActivity d, int page) {
		// Reads the view of the fragment the pager adapter returns for that position, so tests can
		// check a neighbouring page (such as page 1) without swiping to it.
		return ((Fragment) d.mAdapter.instantiateItem(d.mKotobaPager, page)).getView();
	}

	/** The texts of a detail page: word, kanji, meaning, English, usage. */
	static String shown(BaseKotobaDetailActivity d) {
		// Each field is followed by '|', so an empty one shows as '||'; with the meaning hidden
		// the result is 経験|けいけん||experience|留学の経験があります。|.
		View v = pageView(d, d.mKotobaPager.getCurrentItem());
		String s = "";
		for (int id : new int[] { R.id.word, R.id.kanji, R.id.mean, R.id.english, R.id.word_detail }) {
			s += ((TextView) v.findViewById(id)).getText() + "|";
		}
		return s;
	}

	static ListView page(SomatomeKotobaActivity a) {
		// The level screen holds a KotobaFragment tagged "fragment"; the list on the current page
		// of its mLessonPager is the one returned.
		ViewPager pager = ((KotobaFragment) a.getSupportFragmentManager().findFragmentByTag("fragment")).mLessonPager;
		FragmentStatePagerAdapter ad = (FragmentStatePagerAdapter) pager.getAdapter();
		// The cast requires the lesson pager's adapter to be a FragmentStatePagerAdapter.
		return (ListView) ((Fragment) ad.instantiateItem(pager, pager.getCurrentItem()))
				.getView().findViewById(R.id.audio_lesson_list);
	}

	@Test
	public void levelPagesAndMenuOpenTheirLesson() {
		// The number after the colon picks the level: :2 gives the N2 title and かいぎ, かいけつする, while
		// :1 gives けいけん, せつめいする.
		SomatomeKotobaActivity a = (SomatomeKotobaActivity) open("somatome_kotoba:2");
		assertEquals("Từ vựng N2", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// first visit: the first menu entry is saved
		assertEquals(1, Common.getIntSharedPreferences(a, "SHARED_PREFE_MENU_SOMATOME_LESSON", 0));
		assertEquals("[かいぎ, かいけつする]", words(page(a)).toString());
		a = (SomatomeKotobaActivity) open("somatome_kotoba:1");
		assertEquals("[けいけん, せつめいする]", words(page(a)).toString());
		// Level 1's side menu has two entries; tapping index 1 must close the menu and switch the
		// page to じゅんび, とどく.
		a.findViewById(R.id.imv_menu).performClick();
		assertTrue(a.resideMenu.isOpened());
		ViewGroup menu = (ViewGroup) a.resideMenu.findViewById(R.id.layout_left_menu);
		assertEquals(2, menu.getChildCount());
		menu.getChildAt(1).performClick();
		idle();
		assertFalse(a.resideMenu.isOpened());
		assertEquals("[じゅんび, とどく]", words(page(a)).toString());
		// a later visit keeps the chosen lesson and opens its page
		a = (SomatomeKotobaActivity) open("somatome_kotoba:1");
		// Picking menu index 1 stored 2, as the first visit stored 1 for index 0, so entries are
		// saved counting from 1.
		assertEquals(2, Common.getIntSharedPreferences(a, "SHARED_PREFE_MENU_SOMATOME_LESSON", 0));
		assertEquals("[じゅんび, とどく]", words(page(a)).toString());
	}

	@Test
	public void longPressAsksWithoutOpeningTheDetail() {
		SomatomeKotobaActivity a = (SomatomeKotobaActivity) open("somatome_kotoba:1");
		// A laid-out row is long-pressed; it must show a dialog, and null from the
		// started-activity queue proves no detail screen was asked for.
		View row = page(a).getChildAt(1);
		longPress(row);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** Taps the first row of the list's page and opens the detail screen it starts. */
	static BaseKotobaDetailActivity detail(Activity list, ListView rows) {
		((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows).performClick();
		// The row was bound fresh and never attached, so the tap reaches only a click listener set
		// on the row view itself; follow() then builds the detail screen it queued.
		return follow(list);
	}

	/** Opens the screen that this one has just started, with its intent. */
	static BaseKotobaDetailActivity follow(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity d = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
		idle();
		// Throws ClassCastException if the started screen isn't a BaseKotobaDetailActivity.
		return (BaseKotobaDetailActivity) d;
	}

	static View mark(BaseKotobaDetailActivity d, int page) {
		return pageView(d, page).findViewById(R.id.check);
	}

	static SomatomeKotobaDto row(int id) {
		// Reads the word by id straight from the database, so asserts see what was stored rather
		// than what a screen holds; get(0) throws when the id has no row.
		return new DatabaseAccess<SomatomeKotobaDto>(RuntimeEnvironment.getApplication())
				.getListSomatomeKotobaByQuery(" id = " + id).get(0);
	}

	@Test
	public void detailPagesMoveSpeakPlayAndShuffle() throws Exception {
		SomatomeKotobaActivity list = (SomatomeKotobaActivity) open("somatome_kotoba:1");
		BaseKotobaDetailActivity d = detail(list, page(list));
		assertEquals("経験|けいけん|kinh nghiệm|experience|留学の経験があります。|", shown(d));
		// Forward moves to page 1 and backward brings it back to 0 before the meaning box is
		// cleared.
		d.findViewById(R.id.btnForward).performClick();
		assertEquals(1, d.mKotobaPager.getCurrentItem());
		d.findViewById(R.id.btnBackward).performClick();
		// Unchecking mMean blanks the meaning on the page, seen as the empty slot between けいけん and
		// experience.
		d.mMean.setChecked(false);
		idle();
		assertEquals("経験|けいけん||experience|留学の経験があります。|", shown(d));
		d.mMean.setChecked(true);
		// speak on: play speaks the word on screen, then moves on by itself and speaks the next
		d.findViewById(R.id.btn_speak).performClick();
		d.findViewById(R.id.btnPlay).performClick();
		assertEquals("けいけん", shadowOf(d.mTextToSpeak).getLastSpokenText());
		// Polls up to 100 times, 20 ms apart (about 2 s), for the auto-advance to leave page 0;
		// that wait needs real time, not only idle().
		for (int i = 0; i < 100 && d.mKotobaPager.getCurrentItem() == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		// After the second tap on play the pager is expected at page 1, with せつめいする the last word
		// spoken.
		d.findViewById(R.id.btnPlay).performClick();
		assertEquals(1, d.mKotobaPager.getCurrentItem());
		assertEquals("せつめいする", shadowOf(d.mTextToSpeak).getLastSpokenText());
		// The media previous and next keys step the pager through onKeyUp like the buttons do: 1
		// to 0, then back to 1.
		d.onKeyUp(KeyEvent.KEYCODE_MEDIA_PREVIOUS, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		assertEquals(0, d.mKotobaPager.getCurrentItem());
		d.onKeyUp(KeyEvent.KEYCODE_MEDIA_NEXT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
		assertEquals(1, d.mKotobaPager.getCurrentItem());
		// After the shuffle, the page shown must begin with the kanji of the new first list entry,
		// since the word slot shows the kanji field.
		d.findViewById(R.id.btn_random).performClick();
		idle();
		// the pages follow the shuffled list
		assertTrue(shown(d).startsWith(d.mListSomatomeKotoba.get(0).kanji + "|"));
	}

	/** The bookmark mark and the edit dialog (with usage) save; blank meaning saves nothing. */
	@Test
	public void detailBookmarkAndEditSaveAndTheListShowsThemOnReturn() {
		// start() keeps the controller, so the list screen can be paused and resumed at the end.
		ActivityController<? extends Activity> list = start("somatome_kotoba:1", "");
		BaseKotobaDetailActivity d = detail(list.get(), page((SomatomeKotobaActivity) list.get()));
		// a remembered word hides the mark; another shows it, with its verb group, and it toggles
		assertEquals(View.INVISIBLE, mark(d, 0).getVisibility());
		// Page 1 (id 2) is the word whose mark is shown, and its verb group appears as （ III ）.
		assertEquals("（ III ）", ((TextView) pageView(d, 1).findViewById(R.id.word_group)).getText());
		mark(d, 1).performClick();
		// Each tap flips the stored bookmark of id 2: the first writes 0 and the second writes 1.
		assertEquals(0, row(2).bookmark);
		mark(d, 1).performClick();
		assertEquals(1, row(2).bookmark);
		d.findViewById(R.id.btn_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText use = (EditText) dialog.findViewById(R.id.cateUse);
		assertEquals("留学の経験があります。", use.getText().toString());
		// The dialog came prefilled with the usage of page 0 (id 1); it is replaced, and the
		// ticked box asks for a bookmark.
		use.setText("経験を積む");
		((CheckBox) dialog.findViewById(R.id.ischecked)).setChecked(true);
		// Saving stores the usage and bookmark 1 for id 1, sets RESULT_OK on the detail screen,
		// and redraws the page with the new usage last.
		dialog.findViewById(R.id.btnOk).performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals("経験を積む", row(1).worddetail);
		assertEquals(1, row(1).bookmark);
		assertTrue(shown(d).endsWith("|経験を積む|"));
		d.findViewById(R.id.btn_setting).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cateMean)).setText(" ");
		((EditText) dialog.findViewById(R.id.cateUse)).setText("x");
		// A meaning of one space blocks the save: the dialog closes, but the usage stays 経験を積む
		// instead of x.
		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("経験を積む", row(1).worddetail);
		// After pause and resume, the list's first row shows the edited usage, as read back
		// through its adapter.
		list.pause().resume();
		idle();
		assertEquals("経験を積む", col(page((SomatomeKotobaActivity) list.get()), R.id.word_detail).get(0));
	}
}
