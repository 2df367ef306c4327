/*
 * Covers the memo lists, the word search and adding a word, with the helpers of
 * SomatomeKotobaJobsTest: screens open from main-menu keys, rows are read through adapters, and
 * row() or DatabaseAccess confirms what each action stored. The somatome_memo:N lists carry a
 * header holding the edit controls, so adapter positions are one ahead of the word index. editRow
 * walks the edit mode that delete and clear share: enter it, tick a row, pick the action, leave
 * it.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.jp.nihongo.soumatome.SomatomeKotobaJobsTest.col;
import static vn.jp.nihongo.soumatome.SomatomeKotobaJobsTest.follow;
import static vn.jp.nihongo.soumatome.SomatomeKotobaJobsTest.intentClass;
import static vn.jp.nihongo.soumatome.SomatomeKotobaJobsTest.open;
import static vn.jp.nihongo.soumatome.SomatomeKotobaJobsTest.row;
import static vn.jp.nihongo.soumatome.SomatomeKotobaJobsTest.shown;
import static vn.jp.nihongo.soumatome.SomatomeKotobaJobsTest.start;
import static vn.jp.nihongo.soumatome.SomatomeKotobaJobsTest.words;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import vn.jp.nihongo.soumatome.activity.BaseKotobaDetailActivity;
import vn.jp.nihongo.soumatome.activity.SomatomeKotobaDetailActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;

/** Soumatome word lists by state and word search. */
public class SomatomeMemoSearchJobsTest extends AppTest {

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.audio_lesson_list);
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	/** Ticks a row's box in edit mode, picks the action and taps save. */
	static void editRow(Activity a, int row, int action) {
		// The edit button and the action buttons sit in the list's header, hence findViewById on
		// the list, and row + 1 skips that header. Tests read the list only after the second tap
		// on edit, as that is when the chosen action has taken effect.
		ListView l = list(a);
		View edit = l.findViewById(R.id.edit_button);
		edit.performClick();
		((CheckBox) l.getAdapter().getView(row + 1, null, l).findViewById(R.id.bookmart)).setChecked(true);
		l.findViewById(action).performClick();
		edit.performClick();
		idle();
	}

	@Test
	public void stateListsOrderToggleAndEditDeleteOrClear() {
		// :0 and :1 each list two words in their stored order, and :2 is the bookmark list with
		// three.
		assertEquals("[けいけん, かいぎ]", words(list(open("somatome_memo:0"))).toString());
		assertEquals("[じゅんび, かいけつする]", words(list(open("somatome_memo:1"))).toString());
		Activity a = open("somatome_memo:2");
		assertEquals("Từ vựng Bookmark", title(a));
		assertEquals("[せつめいする, とどく, かいけい]", words(list(a)).toString());
		// a row opens its detail; an edit there (bookmark box cleared) shows here on return
		list(a).getAdapter().getView(1, null, list(a)).performClick();
		// The detail screen is built by hand, so its result is fed back to the list through
		// receiveResult with the detail's result code.
		Intent opened = shadowOf(a).getNextStartedActivity();
		Activity d = Robolectric.buildActivity(intentClass(opened), opened).setup().get();
		d.findViewById(R.id.btn_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.ischecked)).setChecked(false);
		// Saving with the box cleared removes the bookmark, so せつめいする leaves the bookmark list
		// once the result comes back.
		dialog.findViewById(R.id.btnOk).performClick();
		shadowOf(a).receiveResult(opened, shadowOf(d).getResultCode(), null);
		idle();
		assertEquals("[とどく, かいけい]", words(list(a)).toString());
		// Two taps on the settings button leave the list as かいけい, とどく, the reverse of the order
		// just before.
		a.findViewById(R.id.btn_setting).performClick();
		a.findViewById(R.id.btn_setting).performClick();
		idle();
		assertEquals("[かいけい, とどく]", words(list(a)).toString());
		// Deleting the first row (かいけい) removes it from the list and its id 7 from the database.
		editRow(a, 0, R.id.rb_edit_delete);
		assertEquals("[とどく]", words(list(a)).toString());
		assertTrue(new DatabaseAccess(a).getListSomatomeKotobaByQuery(" id = 7").isEmpty());
		// Clearing the last row empties the list but keeps とどく's row (id 4), with bookmark,
		// isLearn and isremember all 0, read back as "000".
		editRow(a, 0, R.id.rb_edit_clear);
		assertEquals("[]", words(list(a)).toString());
		SomatomeKotobaDto cleared = row(4);
		assertEquals("000", "" + cleared.bookmark + cleared.isLearn + cleared.isremember);
	}

	@Test
	public void untickingARowBoundAgainToItsViewDropsTheWord() {
		// The tick belongs to the word, not the view: tick position 1, rebind the view to position
		// 2 and back, untick, and nothing is left to delete, so both words stay.
		Activity a = open("somatome_memo:1");
		ListView l = list(a);
		View edit = l.findViewById(R.id.edit_button);
		edit.performClick();
		View v = l.getAdapter().getView(1, null, l);
		v.findViewById(R.id.bookmart).performClick();
		// the view is recycled for another row, then bound to the ticked word again
		l.getAdapter().getView(2, v, l);
		l.getAdapter().getView(1, v, l);
		v.findViewById(R.id.bookmart).performClick();
		l.findViewById(R.id.rb_edit_delete).performClick();
		edit.performClick();
		idle();
		assertEquals("[じゅんび, かいけつする]", words(list(a)).toString());
	}

	@Test
	public void searchByWordOrKanjiBookmarksAndOpensDetail() {
		// start() types 会 into the main search box before the search screen opens, and the kanji
		// matches are 会議 and 会計.
		Activity a = start("kotoba_search", "会").get();
		ListView l = (ListView) a.findViewById(R.id.kotoba_search_list);
		assertEquals("[会議, 会計]", col(l, R.id.kanji).toString());
		View result = l.getAdapter().getView(1, null, l);
		((CheckBox) result.findViewById(R.id.check)).setChecked(false);
		// Unchecking the result's box writes bookmark 0 for id 7 (会計) at once, with no save step.
		assertEquals(0, row(7).bookmark);
		result.performClick();
		// the detail screen of Soumatome words opens at the tapped result
		BaseKotobaDetailActivity d = follow(a);
		assertTrue(d instanceof SomatomeKotobaDetailActivity);
		assertTrue(shown(d).startsWith("会計|かいけい|"));
		// A kana query also matches readings: けい finds けいけん and かいけい.
		a = start("kotoba_search", "けい").get();
		l = (ListView) a.findViewById(R.id.kotoba_search_list);
		assertEquals("[けいけん, かいけい]", col(l, R.id.word).toString());
	}

	@Test
	public void noMatchAddsTheWordOnlyWithKanjiAndMeaning() {
		// 存在 matches nothing, so the not-found view shows and the add button is used.
		Activity a = start("kotoba_search", "存在").get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.notfound).getVisibility());
		DatabaseAccess db = new DatabaseAccess(RuntimeEnvironment.getApplication());
		a.findViewById(R.id.kotoba_search_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The add dialog opens with the search text in its reading field.
		assertEquals("存在", ((EditText) dialog.findViewById(R.id.cateHirarana)).getText().toString());
		((EditText) dialog.findViewById(R.id.cateKanji)).setText(" ");
		((EditText) dialog.findViewById(R.id.cateMean)).setText("tồn tại");
		// A kanji of one space blocks the save even with a meaning set, so the search still finds
		// nothing.
		dialog.findViewById(R.id.btnOk).performClick();
		assertTrue(db.getSearchSomatomeKotoba("存在").isEmpty());
		a.findViewById(R.id.kotoba_search_add).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cateMean)).setText("tồn tại");
		((EditText) dialog.findViewById(R.id.cateUse)).setText("神の存在");
		((CheckBox) dialog.findViewById(R.id.ischecked)).setChecked(true);
		// Left as the dialog gave it, the kanji is stored as 存在; the new row gets id 9, the usage
		// typed in, and bookmark 1 from the ticked box.
		dialog.findViewById(R.id.btnOk).performClick();
		List<SomatomeKotobaDto> added = db.getSearchSomatomeKotoba("存在");
		assertEquals(1, added.size());
		assertEquals("9 存在 tồn tại 神の存在 1", added.get(0).id + " " + added.get(0).kanji + " "
				+ added.get(0).mean + " " + added.get(0).worddetail + " " + added.get(0).bookmark);
		a.findViewById(R.id.kotoba_search_add).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cateMean)).setText("");
		// An empty meaning saves nothing, so the search still finds exactly one row.
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals(1, db.getSearchSomatomeKotoba("存在").size());
	}
}
