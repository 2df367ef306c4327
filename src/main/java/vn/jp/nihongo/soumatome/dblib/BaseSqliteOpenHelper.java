/*
 * Opens the database under the provider's name and version and passes the create and upgrade
 * callbacks back to the provider, so the schema is defined only in BaseContentProvider subclasses.
 */
package vn.jp.nihongo.soumatome.dblib;

import android.content.Context;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class BaseSqliteOpenHelper extends SQLiteOpenHelper {

	private BaseContentProvider mBaseContentProvider;
	private HashMap<String, Object> mListObject;
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mBaseContentProvider.onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		mBaseContentProvider.onCreateDB(this);
	}

	public BaseSqliteOpenHelper(Context context, 
			BaseContentProvider baseContentProvider) {
		// The stored version compared with this one decides which callback runs on open.
		super(context, baseContentProvider.getDbName(), null, baseContentProvider.getDbVersion());
		mListObject = baseContentProvider.getListClass();
		mBaseContentProvider = baseContentProvider;
	}
}
