/*
 * Robolectric tests of the phrase list, opened with "hanashi:<key>" keys. They cover listing, the
 * language boxes, the add and edit dialog, the long-press learned prompt, and tapping a kanji to
 * search for it. Rows are read from the ListView's laid-out children. Stored values are read
 * through the activity's mDb, so the checks see the database and not only the screen. In the
 * sample data, key 1 holds phrases 1 and 2, key 2 holds phrases 3 and 4, and there are four rows
 * in all.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vn.jp.nihongo.soumatome.activity.HanashiActivity;
import vn.jp.nihongo.soumatome.activity.KanjiSearchActivity;
import vn.jp.nihongo.soumatome.activity.MainActivity;
import vn.jp.nihongo.soumatome.db.dto.HanashiDto;

/** IT phrases, started as MainActivity starts them, on the sample data. */
public class HanashiJobsTest extends AppTest {

	private static HanashiActivity start(int key) {
		return openFromMain(HanashiActivity.class, "hanashi:" + key, "");
	}

	private static View row(HanashiActivity activity, int i) {
		// getChildAt counts only laid-out children, starting from the first one visible. An index
		// past them returns null.
		return ((ListView) activity.findViewById(R.id.audio_lesson_list)).getChildAt(i);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static HanashiDto stored(HanashiActivity activity, int id) {
		// Takes the first row that the where fragment matches. An id with no row makes get(0)
		// throw.
		return (HanashiDto) activity.mDb.getListHanashiByQuery(" id = " + id).get(0);
	}

	@Test
	public void listsPhrasesOfEachKeyWithNumbers() {
		// The expected Japanese text for each key, with rows in the order the list shows them.
		String[][] words = { { "本日のリリースは中止です。", "テストは明日行います。" },
				{ "仕様書を確認してください。", "サーバーを再起動しました。" } };
		for (int key = 1; key <= 2; key++) {
			HanashiActivity activity = start(key);
			assertEquals(2, ((ListView) activity.findViewById(R.id.audio_lesson_list)).getChildCount());
			for (int i = 0; i < 2; i++) {
				// The number column counts from 1: row i shows i + 1.
				assertEquals(String.valueOf(i + 1), text(row(activity, i), R.id.leftcount));
				assertEquals(words[key - 1][i], text(row(activity, i), R.id.word));
			}
			// The latest alert dialog must not be showing once the list is up.
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			activity.findViewById(R.id.btn_back).performClick();
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void languageBoxesShowAndHideLinesAndAreRemembered() {
		HanashiActivity activity = start(1);
		// Here the defaults are the reverse of the example screen: the Japanese line shows and the
		// meaning is hidden.
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.word).getVisibility());
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.mean).getVisibility());
		activity.findViewById(R.id.check_displayjp).performClick();
		activity.findViewById(R.id.check_displayvn).performClick();
		idle();
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.word).getVisibility());
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.mean).getVisibility());

		// Key 2 opens with the boxes set under key 1, so the setting is not kept per key.
		HanashiActivity again = start(2);
		assertFalse(((CheckBox) again.findViewById(R.id.check_displayjp)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.check_displayvn)).isChecked());
		assertEquals(View.GONE, row(again, 1).findViewById(R.id.word).getVisibility());
		assertEquals("Tôi đã khởi động lại máy chủ.", text(row(again, 1), R.id.mean));
	}

	@Test
	public void addSavesANewPhraseAndReloadsButBlankOrCancelSavesNothing() {
		HanashiActivity activity = start(2);
		activity.findViewById(R.id.btn_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cateName)).setText("  ");
		dialog.findViewById(R.id.btnOk).performClick();
		idle();
		assertFalse(dialog.isShowing());
		activity.findViewById(R.id.btn_setting).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cateName)).setText("ログを確認します。");
		dialog.findViewById(R.id.btnCancel).performClick();
		idle();
		// The where fragment " 1 = 1" matches every row. The count stays at the sample's 4 after
		// both the blank save and the cancel.
		assertEquals(4, activity.mDb.getListHanashiByQuery(" 1 = 1").size());

		activity.findViewById(R.id.btn_setting).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// The dialog opens with an empty name each time.
		assertEquals("", text(dialog.getWindow().getDecorView(), R.id.cateName));
		((EditText) dialog.findViewById(R.id.cateName)).setText("バグを修正しました。");
		((EditText) dialog.findViewById(R.id.cateMean)).setText("Tôi đã sửa lỗi.");
		dialog.findViewById(R.id.btnOk).performClick();
		idle();
		// The new phrase becomes row 3 of key 2.
		assertEquals("3", text(row(activity, 2), R.id.leftcount));
		assertEquals("バグを修正しました。", text(row(activity, 2), R.id.word));
		// The placeholder id is rewritten to the new rowid, and the ticked box (its default)
		// bookmarks the new phrase.
		HanashiDto added = stored(activity, 5);
		assertEquals("Tôi đã sửa lỗi.", added.mean);
		assertEquals(1, added.bookmark);
		// Only this third attempt added a row: 4 becomes 5.
		assertEquals(5, activity.mDb.getListHanashiByQuery(" 1 = 1").size());
	}

	@Test
	public void markOpensTheDialogToEditThePhraseAndTheListReloads() {
		HanashiActivity activity = start(2);
		// Clicking the mark on a row opens the same dialog, filled with that phrase for editing.
		row(activity, 1).findViewById(R.id.bookmart).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cateMean)).setText("Đã khởi động lại máy chủ.");
		dialog.findViewById(R.id.btnOk).performClick();
		idle();
		// The list reloads after the save and shows the new meaning.
		assertEquals("Đã khởi động lại máy chủ.", text(row(activity, 1), R.id.mean));

		row(activity, 0).findViewById(R.id.bookmart).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("仕様書を確認してください。", text(dialog.getWindow().getDecorView(), R.id.cateName));
		assertEquals("Hãy kiểm tra bản đặc tả.", text(dialog.getWindow().getDecorView(), R.id.cateMean));
		CheckBox mark = (CheckBox) dialog.findViewById(R.id.ischecked);
		// The box shows the phrase's stored bookmark, which is 1 for phrase 3.
		assertTrue(mark.isChecked());
		((EditText) dialog.findViewById(R.id.cateName)).setText("仕様書を更新してください。");
		mark.setChecked(false);
		dialog.findViewById(R.id.btnOk).performClick();
		idle();
		// The new word and the cleared bookmark are both saved. Phrase 4's bookmark is untouched.
		HanashiDto edited = stored(activity, 3);
		assertEquals("仕様書を更新してください。", edited.word);
		assertEquals(0, edited.bookmark);
		assertEquals(1, stored(activity, 4).bookmark);
		ListView list = (ListView) activity.findViewById(R.id.audio_lesson_list);
		// After the reload the edited phrase 3 is no longer among the rows, and only phrase 4
		// remains.
		assertEquals(1, list.getChildCount());
		assertEquals("サーバーを再起動しました。", text(row(activity, 0), R.id.word));
	}

	@Test
	public void longPressAsksLearnedAndSavesTheAnswer() {
		HanashiActivity activity = start(1);
		row(activity, 1).performLongClick();
		// A long press on row 1, which is phrase 2, asks whether it is learned.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bạn đã thuộc câu này?", shadowOf(dialog).getMessage().toString());
		// Yes stores bookmark 1 on that phrase only. Phrase 1 keeps 0.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, stored(activity, 2).bookmark);
		assertEquals(0, stored(activity, 1).bookmark);

		row(activity, 1).performLongClick();
		// No on the same question stores 0 again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(0, stored(activity, 2).bookmark);
	}

	private static void tap(HanashiActivity activity, int offset) {
		TextView word = (TextView) row(activity, 0).findViewById(R.id.word);
		// The x position of character offset comes from the word's text layout, and the touch goes
		// at y 1, inside the first line.
		float x = word.getLayout().getPrimaryHorizontal(offset);
		word.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappingAKanjiOpensKanjiSearchOnlyWhenKanjiSearchIsOn() {
		HanashiActivity activity = start(1);
		// "本日のリリース…": offset n searches the character before it.
		tap(activity, 1);
		// Kanji search is off by default, so a tap starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.search_kanji).performClick();
		idle();
		// Offset 0 has no character before it. Offset 3 points at の, which is kana.
		// getNextStartedActivity returning null shows that neither tap started a search.
		tap(activity, 0);
		tap(activity, 3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Offset 1 points at 本, which opens kanji search with 本 as the extra.
		tap(activity, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(KanjiSearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("本", intent.getStringExtra("KANJI_KEY_SEARCH"));
	}
}
