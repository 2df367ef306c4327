/*
 * Drives the kanji list screen through Robolectric for each list key and checks what the first
 * pager page's grid shows, then reads the database rows back after each tap. start opens
 * KanjiActivity with the key, grid finds the laid-out page at position 0, shown joins the kanji
 * texts of that grid's child views, and row reads one kanji row from DatabaseAccess. The tests
 * depend on the seeded data, for example six kanji under key 2 and two under each of keys 3, 4 and
 * 5. Each test rereads rows from the database rather than trusting the grid after a write.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vn.jp.nihongo.soumatome.activity.KanjiActivity;
import vn.jp.nihongo.soumatome.activity.KanjiDetailActivity;
import vn.jp.nihongo.soumatome.activity.KanjiSearchActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.GuidLineDialog;

/** The kanji lists, started from the main menu as a user does. */
public class KanjiListJobsTest extends AppTest {

	/**
	 * The key is appended to "kanji:" and given to openFromMain with an empty second argument; the
	 * tests use keys 1 to 5.
	 */
	static KanjiActivity start(int key) {
		return openFromMain(KanjiActivity.class, "kanji:" + key, "");
	}

	static GridView grid(KanjiActivity a) {
		// Fragments without a view are skipped, so the grid always comes from a page that has been
		// laid out; the first one whose "position" argument is 0 wins.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getView() != null && f.getArguments().getInt("position") == 0) {
				return (GridView) f.getView().findViewById(R.id.kanji_lesson_list);
			}
		}
		// No laid-out page 0 gives null, and shown would then fail with a NullPointerException.
		return null;
	}

	static String shown(KanjiActivity a) {
		GridView g = grid(a);
		StringBuilder sb = new StringBuilder();
		// getChildCount counts only the grid's laid-out cells, so the string holds what is on
		// screen, not the adapter's whole list.
		for (int i = 0; i < g.getChildCount(); i++) {
			sb.append(((TextView) g.getChildAt(i).findViewById(R.id.tv_kanji)).getText());
		}
		return sb.toString();
	}

	static KanjiFullDto row(String characterId) {
		return new DatabaseAccess<KanjiFullDto>(RuntimeEnvironment.getApplication())
				.getKanjiById(characterId);
	}

	@Test
	public void allKanjiShowInTheAppFontWithHanvietAndOpenTheirDetail() {
		KanjiActivity a = start(1);
		// Key 1 spreads all kanji over 19 pager pages.
		assertEquals(19, a.mLessonPager.getAdapter().getCount());
		assertEquals("日本学生山中", shown(a));
		// Child 2 is the third cell, 学, whose Sino-Vietnamese reading field must be "HỌC".
		View cell = grid(a).getChildAt(2);
		assertEquals("HỌC", ((TextView) cell.findViewById(R.id.kanji_word)).getText().toString());
		Typeface font = ((TextView) cell.findViewById(R.id.tv_kanji)).getTypeface();
		// Typefaces are compared through the Robolectric shadow's font description, because a
		// freshly created typeface is a different object from the one the cell holds.
		assertEquals(shadowOf(Typeface.createFromAsset(a.getAssets(), "fonts/hgrskp.ttf")).getFontDescription(),
				shadowOf(font).getFontDescription());
		cell.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(KanjiDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail gets the tapped cell's position, 2, under KANJI_KEY_POSITION; the default -1
		// shows whether the extra was missing.
		assertEquals(2, detail.getIntExtra("KANJI_KEY_POSITION", -1));
	}

	@Test
	public void eachKeyListsItsKanji() {
		// 2: by stroke count (山 3, 日 4, 中 4, 本 5, 生 5, 学 8); 3 / 4 / 5: learning, remembered, bookmarked.
		String byStrokes = shown(start(2));
		// Kanji with equal stroke counts may come in either order, so only the ends and the length
		// are checked: 山 with 3 strokes first and 学 with 8 last.
		assertTrue(byStrokes, byStrokes.startsWith("山") && byStrokes.endsWith("学") && byStrokes.length() == 6);
		assertEquals("日山", shown(start(3)));
		assertEquals("本中", shown(start(4)));
		assertEquals("学生", shown(start(5)));
	}

	@Test
	public void listsOfAWholeNumberOfPagesGetNoEmptyPage() {
		DatabaseAccess<KanjiFullDto> db = new DatabaseAccess<KanjiFullDto>(RuntimeEnvironment.getApplication());
		// The 198 inserted rows join the two seeded learning kanji, 日 and 山, to make 200; a page
		// count of 200 / 100 + 1 would give 3 with an empty last page.
		for (int i = 0; i < 198; i++) {
			ContentValues v = new ContentValues();
			v.put("kanji", String.valueOf((char) (0x4E00 + i)));
			v.put("islearn", 1);
			// Rows are written straight through the content resolver, so no screen is involved in
			// seeding them.
			db.mResolver.insert(db.getContentUri("Kanji"), v);
		}
		// 200 learning kanji fill two pages of 100.
		assertEquals(2, start(3).mLessonPager.getAdapter().getCount());
	}

	@Test
	public void rowIconTogglesTheFlagsAndSaves() {
		// Bookmarked list: 学 leaves the bookmarks for the learning list.
		grid(start(5)).getChildAt(0).findViewById(R.id.kanji_bookmart).performClick();
		KanjiFullDto gaku = row("05b66");
		assertEquals(0, gaku.bookmarked);
		assertEquals(1, gaku.isLearn);
		// Learning list: 日 goes the other way.
		grid(start(3)).getChildAt(0).findViewById(R.id.kanji_bookmart).performClick();
		KanjiFullDto nichi = row("065e5");
		assertEquals(1, nichi.bookmarked);
		assertEquals(0, nichi.isLearn);
	}

	@Test
	public void longPressAsksAndMovesTheKanji() {
		// Remembered list: "Không" writes nothing, "Chuyển" moves 本 back to learning.
		KanjiActivity remembered = start(4);
		View hon = grid(remembered).getChildAt(0);
		longPress(hon);
		// A long press must only ask, never start the detail.
		assertNull(shadowOf(remembered).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		// Cancel leaves the remembered flag at 1.
		assertEquals(1, row("0672c").isremember);
		hon.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertEquals(0, row("0672c").isremember);
		assertEquals(1, row("0672c").isLearn);
		// Learning list: OK marks 日 remembered.
		grid(start(3)).getChildAt(0).performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Bạn đã thuộc từ này? ", ((TextView) ask.findViewById(R.id.message)).getText().toString());
		ask.findViewById(R.id.btnOk).performClick();
		assertEquals(1, row("065e5").isremember);
		assertEquals(0, row("065e5").isLearn);
		// OK also dismisses the dialog.
		assertFalse(ask.isShowing());
	}

	@Test
	public void deleteModeClearsTheTickedKanjiOnTheSecondTap() {
		KanjiActivity a = start(5);
		// On the bookmarked list the first tap of this button turns on delete mode and shows a
		// check box in each cell.
		a.mBtnSearch.performClick();
		// idle runs the posted UI work so the grid is read after it has been redrawn.
		idle();
		View gaku = grid(a).getChildAt(0);
		assertEquals(View.VISIBLE, gaku.findViewById(R.id.kanji_check).getVisibility());
		gaku.performClick();
		assertNull("a row tap opens nothing in delete mode", shadowOf(a).getNextStartedActivity());
		gaku.findViewById(R.id.kanji_check).performClick();
		a.mBtnSearch.performClick();
		idle();
		KanjiFullDto cleared = row("05b66");
		// Summing the three flags checks with one assertion that all of them were cleared.
		assertEquals(0, cleared.bookmarked + cleared.isLearn + cleared.isremember);
		assertEquals("生", shown(a));
		// After the second tap the list reloads to "生" and the check boxes are hidden again.
		assertEquals(View.GONE, grid(a).getChildAt(0).findViewById(R.id.kanji_check).getVisibility());
	}

	@Test
	public void searchButtonShowsTheFieldThenOpensTheKanjiSearch() {
		KanjiActivity a = start(1);
		EditText field = (EditText) a.findViewById(R.id.edt_search);
		a.mBtnSearch.performClick();
		// Each tap toggles the search field; with empty text the closing tap starts nothing.
		assertEquals(View.VISIBLE, field.getVisibility());
		a.mBtnSearch.performClick();
		assertEquals(View.GONE, field.getVisibility());
		assertNull("empty text opens nothing", shadowOf(a).getNextStartedActivity());
		a.mBtnSearch.performClick();
		field.setText("学生");
		a.mBtnSearch.performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(KanjiSearchActivity.class.getName(), search.getComponent().getClassName());
		// With text in the field the closing tap opens KanjiSearchActivity and passes that text
		// under KANJI_KEY_SEARCH.
		assertEquals("学生", search.getStringExtra("KANJI_KEY_SEARCH"));
	}

	@Test
	public void guideClosesWithOkAndStaysClosed() {
		KanjiActivity a = start(1);
		assertTrue(a.mGuidLineDialog.isShowing());
		a.mGuidLineDialog.findViewById(R.id.guid_btn_ok).performClick();
		assertFalse(a.mGuidLineDialog.isShowing());
		assertTrue(Common.getBoolean(a, "SHARED_PREFE_GUILGE_KANJI_LIST"));
		// Once the flag is stored, the next start builds no guide, so mGuidLineDialog stays null.
		assertNull(start(1).mGuidLineDialog);

		// A guide built without a callback shows its image and closes with OK, either layout form.
		for (int form = 0; form < 2; form++) {
			GuidLineDialog guide = Common.getGuidDialog(a);
			if (form == 0) {
				guide.setLayout(R.layout.dialog_guilde);
			} else {
				// Form 1 uses the setLayout overload that takes four extra int arguments.
				guide.setLayout(R.layout.dialog_guilde, 0, 10, 0, 0);
			}
			guide.setContentImage(R.drawable.list_kanji);
			ImageView image = (ImageView) guide.findViewById(R.id.guilde_image);
			// getCreatedFromResId shows that the image was loaded from the list_kanji resource.
			assertEquals(R.drawable.list_kanji, shadowOf(image.getDrawable()).getCreatedFromResId());
			guide.show();
			guide.findViewById(R.id.guid_btn_ok).performClick();
			assertFalse(guide.isShowing());
		}
	}
}
