/*
 * Drives AudioActivity through MainActivity.startScreen with "audio:N". Every MediaPlayer the code
 * creates is captured through ShadowMediaPlayer's create listener, and the checks read the newest
 * one. Rows are built from the pager's shown page by its list adapter. Lesson audio is faked by
 * registering the external-files path the url pattern produces. The tests cover playing, pausing
 * and moving with next and prev, wrapping with loop, stopping at the end of a lesson, picking a
 * file when none exists, the display and kanji-search boxes, and the side menu keeping a lesson
 * per screen type.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.activity.AudioActivity;
import vn.jp.nihongo.soumatome.activity.KanjiSearchActivity;
import vn.jp.nihongo.soumatome.activity.MainActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.MenuDto;
import vn.jp.nihongo.soumatome.fragment.AudioFragment;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenuItem;
import vn.jp.nihongo.soumatome.util.Common;

/**
 * AudioActivity started as MainActivity starts it, on the sample data (lessons 1-3, no
 * audio paths in menu).
 */
public class AudioJobsTest extends AppTest {

	/**
	 * Filled in creation order, so the last entry is the newest player and the size counts every
	 * open.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private AudioActivity act;

	@Before
	public void setUp() {
		// The superclass @Before runs first, so the provider is up before any player is created.
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
	}

	private AudioFragment start(int type) {
		// Empty search text, since audio keys ignore it.
		act = openFromMain(AudioActivity.class, "audio:" + type, "");
		return frag();
	}

	private AudioFragment frag() {
		// "fragment" is the tag AudioActivity uses when it replaces the fragment.
		return (AudioFragment) act.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	private int page() {
		return frag().mLessonPager.getCurrentItem();
	}

	/** Row i (0 = the header) of the shown page, as its list builds it. */
	private View row(int i) {
		// Uses the page at the current item and builds row i unattached.
		Fragment p = (Fragment) frag().mLessonPager.getAdapter().instantiateItem(frag().mLessonPager, page());
		ListView list = (ListView) p.getView();
		View row = list.getAdapter().getView(i, null, list);
		// A fixed 1000 px width gives the text views a Layout, which touch needs for character
		// offsets.
		row.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
		row.layout(0, 0, 1000, row.getMeasuredHeight());
		return row;
	}

	/** The text of a view in a row, or null when hidden. */
	private static String text(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		// GONE and INVISIBLE both count as hidden.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}

	private void click(int id) {
		act.findViewById(id).performClick();
		idle();
	}

	private void check(int id, boolean on) {
		CheckBox box = (CheckBox) act.findViewById(id);
		// A click toggles the box, so it is clicked only when the box is not already in the wanted
		// state.
		if (box.isChecked() != on) {
			click(id);
		}
	}

	/** Registers the file the url pattern names for a lesson (1000 ms long). */
	private DataSource file(String pattern, int lesson) {
		// The same path AudioManager.open builds: for example "kaiwa/%sKaiwa.mp3" with 2 gives
		// kaiwa/2Kaiwa.mp3 under getExternalFilesDir(null). A lesson with no registered source
		// fails to open, which the bunkei test relies on.
		DataSource source = DataSource.toDataSource(new File(act.getExternalFilesDir(null),
				String.format(pattern, lesson)).getPath());
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
		return source;
	}

	private ShadowMediaPlayer player() {
		return players.get(players.size() - 1);
	}

	private boolean showsPause() {
		ImageButton play = (ImageButton) act.findViewById(R.id.btn_media_play);
		// The pause image is what showPlaying(true) sets while playing.
		return shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.img_btn_pause_pressed;
	}

	/** Touches the Japanese line of a row at the end of character off - 1. */
	private void touch(View row, int off) {
		TextView jp = (TextView) row.findViewById(R.id.text_jp);
		Layout layout = jp.getLayout();
		// The x position is the left edge of character off, which is the right edge of off - 1.
		// Only ACTION_DOWN is sent, at y 1 on the first line.
		jp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				layout.getPrimaryHorizontal(off), 1, 0));
	}

	@Test
	public void kaiwaOpensAtSavedLessonPlaysAndMoves() {
		// Saving index 0 for type 1 makes the pager open at page 0; without a saved index it opens
		// at page 1.
		Common.saveMenuIndex(RuntimeEnvironment.getApplication(), 1, 0);
		start(1);
		assertEquals(0, page());
		assertEquals("Bài 1", text(row(0), R.id.list_header_id));
		assertEquals("ミラー:", text(row(1), R.id.name));
		assertEquals("はじめまして。マイク・ミラーです。", text(row(1), R.id.text_jp));
		assertEquals("佐藤です。どうぞよろしく。", text(row(2), R.id.text_jp));
		// The loading dialog was dismissed once the list loaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
		DataSource one = file("kaiwa/%sKaiwa.mp3", 1), two = file("kaiwa/%sKaiwa.mp3", 2);

		click(R.id.btn_media_play);
		ShadowMediaPlayer first = player();
		assertEquals(one, first.getDataSource());
		assertEquals(State.STARTED, first.getState());
		assertTrue(showsPause());
		// Pausing keeps the same player, so the next tap resumes it instead of opening a new one.
		click(R.id.btn_media_play);
		assertEquals(State.PAUSED, first.getState());
		assertFalse(showsPause());
		click(R.id.btn_media_play);
		assertEquals(State.STARTED, first.getState());

		// Next while playing: the pager follows and the next lesson plays.
		click(R.id.btn_media_next);
		assertEquals(1, page());
		// END means stop() released the old player.
		assertEquals(State.END, first.getState());
		assertEquals(two, player().getDataSource());
		assertEquals(State.STARTED, player().getState());
		click(R.id.btn_media_prev);
		assertEquals(0, page());
		// Prev while playing opens and plays lesson 1's file in a new player.
		assertEquals(one, player().getDataSource());
	}

	private static ForegroundColorSpan[] spans(View row) {
		CharSequence jp = ((TextView) row.findViewById(R.id.text_jp)).getText();
		return ((Spanned) jp).getSpans(0, jp.length(), ForegroundColorSpan.class);
	}

	private boolean checked(int id) {
		return ((CheckBox) act.findViewById(id)).isChecked();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths for the tap offsets
	public void boxesShowHideColourAndAreRemembered() {
		start(1); // no saved lesson: page 2, "これは何の本ですか。"
		View r = row(1);
		assertEquals("これは何の本ですか。", text(r, R.id.text_jp));
		assertNull(text(r, R.id.text_vn));
		assertEquals(0, spans(r).length);
		// While kanji search is off, tapping a kanji starts nothing.
		touch(r, 4); // 何, kanji search off
		assertNull(shadowOf(act).getNextStartedActivity());

		check(R.id.check_displayvn, true);
		check(R.id.search_kanji, true);
		r = row(1);
		assertEquals("Đây là sách gì vậy?", text(r, R.id.text_vn));
		ForegroundColorSpan[] kanji = spans(r);
		assertEquals(2, kanji.length);
		// The first kanji span has this colour once search_kanji is on.
		assertEquals(0xFF21610B, kanji[0].getForegroundColor());
		// Tapping a kana starts nothing even with search on.
		touch(r, 2); // れ
		assertNull(shadowOf(act).getNextStartedActivity());
		touch(r, 4);
		Intent search = shadowOf(act).getNextStartedActivity();
		assertEquals(KanjiSearchActivity.class.getName(), search.getComponent().getClassName());
		// The tapped kanji is sent under this extra key.
		assertEquals("何", search.getStringExtra("KANJI_KEY_SEARCH"));
		check(R.id.check_displayjp, false);
		assertNull(text(row(1), R.id.text_jp));

		// Kept for kaiwa; reibun has its own Japanese / Vietnamese boxes.
		start(1);
		// A new MainActivity and AudioActivity are built, and the boxes come back as saved for
		// kaiwa.
		assertFalse(checked(R.id.check_displayjp));
		assertTrue(checked(R.id.check_displayvn));
		assertTrue(checked(R.id.search_kanji));
		assertNull(text(row(1), R.id.text_jp));
		start(2);
		assertTrue(checked(R.id.check_displayjp));
		assertFalse(checked(R.id.check_displayvn));
	}

	@Test
	public void nextAndPrevStopAtTheEndsUnlessLoopAndAPageChangeStops() {
		Common.saveMenuIndex(RuntimeEnvironment.getApplication(), 1, 0);
		start(1);
		// Without loop, prev on the first page stays there.
		click(R.id.btn_media_prev);
		assertEquals(0, page());
		check(R.id.check_media_loop, true);
		// With loop, prev on page 0 wraps to the last page, 2, and next from 2 wraps back to 0.
		click(R.id.btn_media_prev);
		assertEquals(2, page());
		click(R.id.btn_media_next);
		assertEquals(0, page());
		check(R.id.check_media_loop, false);
		frag().mLessonPager.setCurrentItem(2);
		// Without loop, next on the last page stays there.
		click(R.id.btn_media_next);
		assertEquals(2, page());

		file("kaiwa/%sKaiwa.mp3", 3);
		click(R.id.btn_media_play);
		assertEquals(State.STARTED, player().getState());
		// A page change made by the pager alone also releases the player and resets the icon.
		frag().mLessonPager.setCurrentItem(1);
		idle();
		assertEquals(State.END, player().getState());
		assertFalse(showsPause());
	}

	@Test
	public void theEndOfALessonStopsOrWithLoopStartsOver() {
		start(1);
		file("kaiwa/%sKaiwa.mp3", 2);
		click(R.id.btn_media_play);
		// 1100 ms runs past the 1000 ms length, so completion fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(State.PLAYBACK_COMPLETED, player().getState());
		assertFalse(showsPause());

		check(R.id.check_media_loop, true);
		click(R.id.btn_media_play);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// With loop on, onCompletion restarts the same player, so no second player is created.
		assertEquals(1, players.size());
		assertEquals(State.STARTED, player().getState());
		assertTrue(showsPause());
	}

	/**
	 * Play on a lesson with no source shows the dialog; OK closes it and starts ACTION_PICK for a
	 * result.
	 */
	private Intent pick() {
		click(R.id.btn_media_play);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		return pick;
	}

	private MenuDto menu(int lesson) {
		// Reads the lesson's row from the database to check which path column was stored.
		return new DatabaseAccess<MenuDto>(act).getListMenuByLesson(lesson).get(0);
	}

	@Test
	public void aLessonWithoutAudioAsksForAFileAndKeepsThePick() {
		start(3); // bunkei, page 2, no file
		click(R.id.btn_media_play);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel closes the dialog, starts nothing and leaves the play image.
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(showsPause());

		// A cancelled pick stores nothing.
		shadowOf(act).receiveResult(pick(), Activity.RESULT_CANCELED, null);
		assertEquals("", menu(2).bunkei_path);

		Uri uri = Uri.parse("content://media/external/audio/media/7");
		// The picked uri goes only into bunkei_path of lesson 2, the lesson on page 1; other types
		// and lessons stay "".
		shadowOf(act).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(uri));
		idle();
		assertEquals(uri.toString(), menu(2).bunkei_path);
		assertEquals("", menu(2).kaiwa_path);
		assertEquals("", menu(1).bunkei_path);
		assertEquals(1, page());
		// The stored path is opened with setDataSource(context, uri), so the shadow must know this
		// source.
		DataSource picked = DataSource.toDataSource(act, uri);
		ShadowMediaPlayer.addMediaInfo(picked, new ShadowMediaPlayer.MediaInfo(1000, 0));
		click(R.id.btn_media_play);
		assertEquals(picked, player().getDataSource());
		assertEquals(State.STARTED, player().getState());
	}

	@Test
	public void theSideMenuJumpsToALessonKeptPerScreen() {
		start(2);
		// The menu button opens the side menu.
		click(R.id.imv_menu);
		assertTrue(act.resideMenu.isOpened());
		ViewGroup items = (ViewGroup) act.resideMenu.findViewById(R.id.layout_left_menu);
		// Child 2 is menu row 3, whose item carries lesson index 2.
		assertEquals("Bài 3", ((ResideMenuItem) items.getChildAt(2)).getTitle());
		items.getChildAt(2).performClick();
		idle();
		assertFalse(act.resideMenu.isOpened());
		// The new fragment opens at the index the tap saved.
		assertEquals(2, page());
		// the replaced pager's pages go with it
		assertEquals(1, act.getSupportFragmentManager().getFragments().size());
		// Reibun rows show no speaker name.
		assertNull(text(row(1), R.id.name));
		assertEquals("水はどこですか。", text(row(1), R.id.text_jp));
		DataSource three = file("reibun/%sReibun.mp3", 3);
		click(R.id.btn_media_play);
		assertEquals(three, player().getDataSource());

		// Each screen type keeps its own lesson: kaiwa still opens at the default page.
		start(2);
		// Reibun reopens at the index it saved, 2.
		assertEquals(2, page());
		start(1);
		assertEquals(1, page());
	}
}
