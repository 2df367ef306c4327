/*
 * Serves every provider call from one SQLCipher database that subclasses describe through the
 * abstract hooks. onCreate builds the UriMatcher and the open helper, then takes the database from
 * onCopyDB, or from the helper with DB_PASSWORD when that returns null, and publishes the
 * authority in DBConfig for the DAOs. Each CRUD call maps the URI's first path segment to a table
 * name and runs on the cached handle from getDatabase. bulkInsert and applyBatch wrap their work
 * in a transaction, so a batch commits or rolls back as one.
 */
package vn.jp.nihongo.soumatome.dblib;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class BaseContentProvider extends ContentProvider {

	/**
	 * Cached handle shared by all calls; getDatabase replaces it only when it is null, or when a
	 * write needs it and it is read-only.
	 */
	private SQLiteDatabase mDatabase = null;
	private SQLiteOpenHelper mOpenHelper;
	/**
	 * Static, so it holds the matcher of the most recently created provider; getTableName uses it
	 * only to reject unknown URIs.
	 */
	public static UriMatcher mUriMatcher = null;
	private static final String SCHEME_DELIMITER = "/";

	public static String mDbName;
	public static int mVersion;

	/**
	 * Key passed to every open of this database; DbCommon uses the same key when copying and
	 * encrypting.
	 */
	public static final String DB_PASSWORD = "db+84849849984848843";

	public static List<Object> mListObject;

	@Override
	public final boolean onCreate() {
		mUriMatcher = buildUriMatcher();
		mOpenHelper = new BaseSqliteOpenHelper(getContext(), this);
		// A subclass may return an already opened database here. On null the helper opens the file
		// and runs onCreateDB or onUpgrade as the stored version requires.
		mDatabase = onCopyDB();

		if (mDatabase == null) {
			mDatabase = mOpenHelper.getWritableDatabase(DB_PASSWORD);
		}

		// Set only after the database is open. BaseDao copies this static when it is constructed,
		// so a DAO built before this line keeps the empty default.
		DBConfig.mAuthority = getAuthorityString();

		return true;
	}

	@Override
	public final String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase database = getDatabase(false);
		// The leading true asks for DISTINCT rows, so duplicate rows collapse into one; no
		// groupBy, having or limit is applied.
		return database.query(true, getTableName(uri), projection,
				selection, selectionArgs, null, null, sortOrder, null);
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase database = getDatabase(true);
		long id = database.insert(getTableName(uri), null, values);

		return Uri.parse(uri + SCHEME_DELIMITER + id);
	}

	@Override
	public final int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase database = getDatabase(true);

		int rowAffect;
		// Outer transaction; insertEntities opens a nested one on the same handle inside it.
		database.beginTransaction();
		try {
			rowAffect = (int) insertEntities(database, getTableName(uri), values);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		// Returns the count of rows that insertEntities kept.
		return rowAffect;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase database = getDatabase(true);

		return database.update(getTableName(uri), values, selection,
				selectionArgs);
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase database = getDatabase(true);
		return database.delete(getTableName(uri), selection, selectionArgs);
	}

	@Override
	public final ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// Uses mDatabase directly, so it relies on onCreate having opened it. The base applyBatch
		// runs each operation through this provider's insert, update or delete, which join this
		// transaction, so an exception rolls back the whole batch.
		mDatabase.beginTransaction();
		ContentProviderResult[] results = null;

		try {
			results = super.applyBatch(operations);
			mDatabase.setTransactionSuccessful();
		} finally {
			mDatabase.endTransaction();
		}

		return results;
	}

	public Context getSystemContext() {
		return getContext();
	}

	protected SQLiteDatabase getDatabase(boolean canWrite) {
		// Example: a read-only handle is replaced by a writable one on the next write; a writable
		// handle is reused for reads.
		if (mDatabase == null || (canWrite && mDatabase.isReadOnly())) {
			if (canWrite) {
				mDatabase = mOpenHelper.getWritableDatabase(DB_PASSWORD);
			} else {
				mDatabase = mOpenHelper.getReadableDatabase(DB_PASSWORD);
			}
		}

		return mDatabase;
	}

	protected String getTableName(Uri uri) {
		String tableName;
		if (mUriMatcher.match(uri) != UriMatcher.NO_MATCH
				&& !uri.getPathSegments().isEmpty()) {
			tableName = uri.getPathSegments().get(0);
		} else {
			tableName = null;
		}
		return tableName;
	}

	private long insertEntities(SQLiteDatabase database, String table,
			ContentValues[] values) {

		int rowAffect = 0;
		try {
			database.beginTransaction();

			// Each entry is copied, and a null entry becomes an empty ContentValues, so the
			// caller's array is not changed.
			for (ContentValues value : values) {
				if (value == null) {
					value = new ContentValues();
				} else {
					value = new ContentValues(value);
				}

				long id = insertEntity(database, table, value);
				// Only ids above zero are counted, so a row that insert rejects with -1 is left
				// out of the total.
				if (id > 0) {
					rowAffect++;
				}
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			rowAffect = 0;
		} finally {
			// After an SQLException, success is never marked, so this ends by rolling back every
			// row of the call, and none is counted.
			database.endTransaction();
		}

		return rowAffect;
	}

	private long insertEntity(SQLiteDatabase database, String table,
			ContentValues values) {

		return database.insert(table, null, values);
	}

	/**
	 * The name and version go to the open helper's constructor; raising the version makes the
	 * helper call onUpgrade.
	 */
	public abstract String getDbName();

	public abstract int getDbVersion();

	public abstract HashMap<String, Object> getListClass();

	public abstract SQLiteDatabase onCopyDB();

	/**
	 * Called from the helper's onCreate when the database file is new; it receives the helper, not
	 * the database.
	 */
	public abstract void onCreateDB(BaseSqliteOpenHelper baseSqliteOpenHelper);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	public abstract UriMatcher buildUriMatcher();

	public abstract String getAuthorityString();

}
