/*
 * Tests the generic data layer directly. BaseDao maps a class's @Column fields to table columns
 * for inserts and selects, DatabaseTask runs the same mapping in the background and reports to a
 * listener, and the content provider behind getContentUri takes bulk inserts. Wide reads the Kanji
 * table through one field of each mapped type, so one row exercises every conversion. The last
 * test checks that DbCommon's asset copy works after a failed attempt.
 */
package vn.jp.nihongo.soumatome.dblib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import vn.jp.nihongo.soumatome.AppTest;
import vn.jp.nihongo.soumatome.db.NihongoDb;

/** The rules every screen's reads and writes rest on: field types, single rows, async and bulk. */
public class DatabaseLayerTest extends AppTest {

	/** A Kanji row seen through fields of every type the mapping handles. */
	public static class Wide {
		@Column(name = "characterId") public String characterId;
		@Column(name = "minnaOrder") public long minnaOrder;
		@Column(name = "normalOrder") public double normalOrder;
		@Column(name = "bookmarked") public boolean bookmarked;
		@Column(name = "images") public byte[] images;
	}

	private final Context mContext = RuntimeEnvironment.getApplication();

	/** Built after the provider is up, as the DAO copies its authority then. */
	private BaseDao<Wide> dao() {
		return new BaseDao<Wide>(mContext) { };
	}

	private void insertWide() {
		Wide wide = new Wide();
		wide.characterId = "wide";
		// 5000000000 is above Integer.MAX_VALUE (2147483647) and 2.5 has a fraction, so an int
		// read would not give them back equal; true and the three bytes cover the boolean and blob
		// paths.
		wide.minnaOrder = 5000000000L;
		wide.normalOrder = 2.5;
		wide.bookmarked = true;
		wide.images = new byte[] {1, 2, 3};
		dao().insertQuery(wide, NihongoDb.KANJI);
	}

	@Test
	public void savedFieldsOfEveryTypeLoadBackThroughListAndSingleQueries() {
		insertWide();
		BaseDao<Wide> dao = dao();
		String[] args = {"wide"};
		// Both the list query and the single query fill a fresh Wide template and must give the
		// same values; the single query's result is cast to Wide.
		Wide listed = dao.selectListQuery(new Wide(), NihongoDb.KANJI, null, "characterId = ?", args, null).get(0);
		Wide single = (Wide) dao.selectQuery(new Wide(), NihongoDb.KANJI, null, "characterId = ?", args, null);
		for (Wide wide : new Wide[] {listed, single}) {
			assertEquals("wide", wide.characterId);
			assertEquals(5000000000L, wide.minnaOrder);
			assertEquals(2.5, wide.normalOrder, 0);
			assertTrue(wide.bookmarked);
			assertArrayEquals(new byte[] {1, 2, 3}, wide.images);
		}
	}

	@Test
	public void databaseTaskReadsEachRowIntoItsOwnObjectAndNoRowAsNull() throws Exception {
		insertWide();
		List<Object> results = new ArrayList<>();
		// Both listener types append to one list; the asserts expect index 0 to hold the full
		// list, 1 the no-match read and 2 the match.
		DatabaseTask.DbAsyncListListener<Wide> listListener = (token, result) -> results.add(result);
		DatabaseTask.DbAsyncListener<Wide> listener = (token, result) -> results.add(result);
		android.net.Uri uri = dao().getContentUri(NihongoDb.KANJI);
		new DatabaseTask<>(mContext, listListener).startHandlerQuery(1, new Wide(), uri, null, null, null, null);
		new DatabaseTask<>(mContext, listener).startHandlerQuery(2, new Wide(), uri, null, "characterId = ?", new String[] {"none"}, null);
		new DatabaseTask<>(mContext, listener).startHandlerQuery(3, new Wide(), uri, null, "characterId = ?", new String[] {"wide"}, null);
		// Polls up to 500 times, 10 ms apart (about 5 s), until all three callbacks have arrived.
		for (int i = 0; i < 500 && results.size() < 3; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(3, results.size());
		// Seven distinct characterIds show that each row was read into its own object, not all
		// into one shared instance.
		HashSet<String> ids = new HashSet<>();
		for (Object row : (List<?>) results.get(0)) {
			ids.add(((Wide) row).characterId);
		}
		assertEquals(7, ids.size());
		// A single query that matches no row reports null rather than an empty object.
		assertNull(results.get(1));
		assertEquals(5000000000L, ((Wide) results.get(2)).minnaOrder);
	}

	@Test
	public void bulkInsertCountsOnlyTheRowsKept() {
		// The same row with id 100 is passed twice; only one is kept, so bulkInsert returns 1, the
		// rows stored rather than the rows passed.
		ContentValues row = new ContentValues();
		row.put("id", 100);
		row.put("kanji", "日");
		int count = mContext.getContentResolver().bulkInsert(
				dao().getContentUri(NihongoDb.KANJIDETAIL),
				new ContentValues[] {row, row});
		assertEquals(1, count);
	}

	@Test
	public void aFailedAssetCopyIsTriedAgainOnTheNextOpen() {
		// Default preferences are cleared first, so nothing stored by an earlier copy carries into
		// this test.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().clear().commit();
		try {
			// Copying a missing asset throws, and the exception is swallowed so that the next copy
			// to the same target can be checked.
			DbCommon.copyDBFromAssets(mContext, "db/missing.db", "copy.db");
		} catch (RuntimeException expected) {
		}
		// A second copy to copy.db from the real asset must open, so the failed attempt leaves
		// nothing that stops a retry.
		SQLiteDatabase database = DbCommon.copyDBFromAssets(mContext, "db/" + NihongoDb.DATABASENAME, "copy.db");
		assertNotNull(database);
		database.close();
	}
}
