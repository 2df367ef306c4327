/*
 * Robolectric tests of the example-sentence list for each level and of the grammar screen that a
 * sentence opens. Each test opens the list with a "somatome_hanashi:<level>" key. It then clicks
 * rows or check boxes and checks the list, view visibility, shared preferences and database rows.
 * Several tests call start again to see that a box setting was saved and is read back on the next
 * visit. The checks rely on the sample data. Level 2 holds four sentences with ids 5 to 8. Level 1
 * holds four sentences, and ids 1 and 3 are the ones bookmarked at the start.
 */
package vn.jp.nihongo.soumatome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vn.jp.nihongo.soumatome.activity.SomatomeHanashiActivity;
import vn.jp.nihongo.soumatome.activity.SomatomeHanashiDetailActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.ExampleDetailDto;
import vn.jp.nihongo.soumatome.util.Common;

/** Example sentences N3/N2 (SomatomeHanashiActivity) and the grammar entry they open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleJobsTest extends AppTest {

	/**
	 * Each call builds a new activity. Preferences and database rows written by earlier calls in
	 * the same test are still there, and the later checks depend on that.
	 */
	private static SomatomeHanashiActivity start(int level) {
		return openFromMain(SomatomeHanashiActivity.class, "somatome_hanashi:" + level, "");
	}

	/**
	 * Asks the adapter for a new row view, passing null as the convertView so a view is always
	 * inflated. The row therefore reflects the adapter's current data even if the ListView has not
	 * laid out its children.
	 */
	private static View row(SomatomeHanashiActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.audio_lesson_list);
		return list.getAdapter().getView(position, null, list);
	}

	private static CheckBox box(SomatomeHanashiActivity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}

	/**
	 * Pairs each click with idle. The checks that follow a click depend on this.
	 */
	private static void click(View view) {
		view.performClick();
		idle();
	}

	@Test
	public void examplesN2OpenTheGrammarEntryOfTheirLevelWeekLessonAndNumber() {
		SomatomeHanashiActivity activity = start(2);
		assertEquals("Mẫu câu N2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// Level 2 has four sentences. The row at position 3 is the one checked below.
		assertEquals(4, ((ListView) activity.findViewById(R.id.audio_lesson_list)).getAdapter().getCount());
		// The latest dialog must already be closed once setup has returned.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View row = row(activity, 3);
		TextView jp = (TextView) row.findViewById(R.id.word);
		assertEquals("社長の命令なら、従わざるを得ない。", jp.getText().toString());
		// The furigana is a RubySpan over 命令 that draws めいれい. The check comes from
		// GrammarJobsTest.
		GrammarJobsTest.assertRuby(jp.getText(), "命令", "めいれい");
		assertEquals("Nếu là lệnh của giám đốc thì buộc phải tuân theo.",
				((TextView) row.findViewById(R.id.mean)).getText().toString());

		// The click goes to the row's item_list view, not to the row. The shadow records the
		// started intent without running it, so the detail screen is built from that intent below.
		click(row.findViewById(R.id.item_list));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SomatomeHanashiDetailActivity.class.getName(), intent.getComponent().getClassName());
		SomatomeHanashiDetailActivity detail = Robolectric.buildActivity(SomatomeHanashiDetailActivity.class, intent)
				.setup().get();
		idle();
		// The level-2 sentence at position 3 leads to grammar entry id 8, whose screen is titled
		// lesson 2.
		assertEquals(8, detail.mGrammar.id);
		assertEquals("Ngữ pháp bài 2", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		CharSequence title = ((TextView) detail.findViewById(R.id.title)).getText();
		assertEquals("〜ざるを得ない", title.toString());
		GrammarJobsTest.assertRuby(title, "得", "え");
		assertTrue(((TextView) detail.findViewById(R.id.example)).getText().toString()
				.contains("雨なので、中止せざるを得ない。"));
		assertEquals("Buộc phải, không thể không", ((TextView) detail.findViewById(R.id.mean)).getText().toString());
		click(detail.findViewById(R.id.btn_back));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void languageBoxesShowHideLinesAndAreRememberedWithVietnameseAsFallback() {
		SomatomeHanashiActivity activity = start(1);
		// first visit: neither saved, so Vietnamese is turned on and saved
		assertFalse(box(activity, R.id.check_displayjp).isChecked());
		assertTrue(box(activity, R.id.check_displayvn).isChecked());
		// The default passed here is false, so a true result shows that the first visit wrote the
		// Vietnamese setting.
		assertTrue(Common.getBoolSharedPreferences(activity, SomatomeHanashiActivity.mDisplayKeyModeVn, false));
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.word).getVisibility());
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.mean).getVisibility());

		// Ticking Japanese and then unticking Vietnamese swaps the lines: the word shows and the
		// meaning is hidden.
		click(box(activity, R.id.check_displayjp));
		click(box(activity, R.id.check_displayvn));
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.word).getVisibility());
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.mean).getVisibility());

		// A new visit reads back both saved boxes.
		activity = start(1);
		assertTrue(box(activity, R.id.check_displayjp).isChecked());
		assertFalse(box(activity, R.id.check_displayvn).isChecked());
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.word).getVisibility());

		// Unticking Japanese leaves both boxes off, so the next visit falls back to Vietnamese
		// only.
		click(box(activity, R.id.check_displayjp));
		activity = start(1);
		assertFalse(box(activity, R.id.check_displayjp).isChecked());
		assertTrue(box(activity, R.id.check_displayvn).isChecked());
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.mean).getVisibility());
	}

	@Test
	public void markSavesTheBookmarkAndOnlyBoxFiltersAndReloads() {
		SomatomeHanashiActivity activity = start(1);
		// Turning on the "only" box keeps the bookmarked sentences, which are ids 1 and 3 in level
		// 1.
		click(box(activity, R.id.check_display_only));
		assertEquals(2, activity.mSomatomeHanashiList.size());
		for (ExampleDetailDto dto : activity.mSomatomeHanashiList) {
			assertEquals(1, dto.bookmark);
		}
		// the mark on "誰もいないようだ。" (id 1) clears its bookmark in the database
		click(row(activity, 0).findViewById(R.id.bookmart));
		// Reads the row straight from the database with a where fragment. This checks what was
		// stored, not what the list shows.
		ExampleDetailDto saved = new DatabaseAccess<ExampleDetailDto>(activity)
				.getListExampleDetailByQuery(" id = 1").get(0);
		assertEquals(0, saved.bookmark);
		// The text is unchanged, so the mark writes only the bookmark column.
		assertEquals("Hình như không có ai.", saved.vn_text);

		// the filter is remembered and the list reloads without that row
		activity = start(1);
		assertTrue(box(activity, R.id.check_display_only).isChecked());
		assertEquals(1, activity.mSomatomeHanashiList.size());
		assertEquals(3, activity.mSomatomeHanashiList.get(0).id);
		// with the filter off, the mark on the same row sets the bookmark again
		click(box(activity, R.id.check_display_only));
		// With the filter off, all four level-1 sentences come back, and id 1 is again at position
		// 0.
		assertEquals(4, activity.mSomatomeHanashiList.size());
		click(row(activity, 0).findViewById(R.id.bookmart));
		assertEquals(1, new DatabaseAccess<ExampleDetailDto>(activity).getListExampleDetailByQuery(" id = 1").get(0).bookmark);
	}

	@Test
	public void shuffleKeepsTheLevelsSentences() {
		SomatomeHanashiActivity activity = start(2);
		ListView list = (ListView) activity.findViewById(R.id.audio_lesson_list);
		Object before = list.getAdapter();
		// The setting button shuffles the sentences, which installs a new adapter object.
		click(activity.findViewById(R.id.btn_setting));
		assertNotSame(before, list.getAdapter());
		Set<Integer> ids = new HashSet<Integer>();
		for (ExampleDetailDto dto : activity.mSomatomeHanashiList) {
			ids.add(dto.id);
		}
		// Only the set of ids is compared, so the order after shuffling is not tested.
		assertEquals(new HashSet<Integer>(Arrays.asList(5, 6, 7, 8)), ids);
	}
}
