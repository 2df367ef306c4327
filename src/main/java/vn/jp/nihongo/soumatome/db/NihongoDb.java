/*
 * Content provider over the app's prebuilt database. onCopyDB copies db/nihongo.db out of the
 * assets into a database opened through SQLCipher. buildUriMatcher gives each table name under the
 * authority a code from 1 to 12, and getListClass pairs each table name with a blank DTO.
 * DatabaseAccess passes these same table-name constants as its table arguments, so the matcher
 * codes, the DTO map and the DAO calls are tied together by name. onCreateDB and onUpgrade do
 * nothing, so the schema comes only from the copied file.
 */
package vn.jp.nihongo.soumatome.db;

import android.content.UriMatcher;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import vn.jp.nihongo.soumatome.db.dto.BunkeiDto;
import vn.jp.nihongo.soumatome.db.dto.ExampleDetailDto;
import vn.jp.nihongo.soumatome.db.dto.GrammarDto;
import vn.jp.nihongo.soumatome.db.dto.HanashiDto;
import vn.jp.nihongo.soumatome.db.dto.KaiwaDto;
import vn.jp.nihongo.soumatome.db.dto.KanjiDetailDto;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.db.dto.KotobaDto;
import vn.jp.nihongo.soumatome.db.dto.MenuDto;
import vn.jp.nihongo.soumatome.db.dto.ReibunDto;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.db.dto.SomatomeMenuDto;
import vn.jp.nihongo.soumatome.dblib.BaseContentProvider;
import vn.jp.nihongo.soumatome.dblib.BaseSqliteOpenHelper;
import vn.jp.nihongo.soumatome.dblib.DbCommon;

public class NihongoDb extends BaseContentProvider {

	public static final String DATABASENAME = "nihongo.db";
	/**
	 * Shared by every getListClass call, which stores new DTO instances under the same twelve keys
	 * and replaces the earlier ones.
	 */
	HashMap<String, Object> listObject = new HashMap<String, Object>();
	private final static String AUTHORITY = "vn.jp.nihongo.soumatome.db";

	// table
	public static final String MENU = "menu";
	public static final String KOTOBA = "kotoba";
	public static final String REIBUN = "reibun";
	public static final String KAIWA = "kaiwa";
	public static final String BUNKEI = "bunkei";
	public static final String KANJI = "Kanji";
	public static final String KANJIDETAIL = "kanjidetail";
	public static final String HANASHI = "hanashi";
	public static final String GRAMMAR = "grammar";
	public static final String SOMATOME_MENU = "somatome_menu";
	public static final String SOMATOME_KOTOBA = "somatome_kotoba";

	public static final String EXAMPLE_DETAIL = "example_detail";


	@Override
	public UriMatcher buildUriMatcher() {
		UriMatcher matcher = new UriMatcher(12);
		matcher.addURI(AUTHORITY, MENU, 1);
		matcher.addURI(AUTHORITY, REIBUN, 2);
		matcher.addURI(AUTHORITY, KOTOBA, 3);
		matcher.addURI(AUTHORITY, KAIWA, 4);
		matcher.addURI(AUTHORITY, BUNKEI, 5);
		matcher.addURI(AUTHORITY, KANJI, 6);
		matcher.addURI(AUTHORITY, KANJIDETAIL, 7);
		matcher.addURI(AUTHORITY, HANASHI, 8);
		matcher.addURI(AUTHORITY, GRAMMAR, 9);
		matcher.addURI(AUTHORITY, EXAMPLE_DETAIL, 10);
		matcher.addURI(AUTHORITY, SOMATOME_MENU, 11);
		matcher.addURI(AUTHORITY, SOMATOME_KOTOBA, 12);
		return matcher;
	}

	@Override
	public void onCreateDB(BaseSqliteOpenHelper helper) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

	@Override
	public HashMap<String, Object> getListClass() {
		listObject.put(MENU, new MenuDto());
		listObject.put(REIBUN, new ReibunDto());
		listObject.put(KOTOBA, new KotobaDto());
		listObject.put(KAIWA, new KaiwaDto());
		listObject.put(BUNKEI, new BunkeiDto());
		listObject.put(KANJI, new KanjiFullDto());
		listObject.put(KANJIDETAIL, new KanjiDetailDto());
		listObject.put(HANASHI, new HanashiDto());
		listObject.put(GRAMMAR, new GrammarDto());
		listObject.put(EXAMPLE_DETAIL, new ExampleDetailDto());
		listObject.put(SOMATOME_MENU, new SomatomeMenuDto());
		listObject.put(SOMATOME_KOTOBA, new SomatomeKotobaDto());
		return listObject;
	}

	@Override
	public SQLiteDatabase onCopyDB() {
		// Reads the asset at db/nihongo.db and copies it under the plain name nihongo.db, the name
		// getDbName reports.
		return DbCommon.copyDBFromAssets(getContext(), "db/" + DATABASENAME, DATABASENAME);
	}

	@Override
	public String getAuthorityString() {
		return AUTHORITY;
	}

	@Override
	public String getDbName() {
		return DATABASENAME;
	}

	@Override
	public int getDbVersion() {
		// Fixed at 1 while onUpgrade is empty, so no migration runs.
		return 1;
	}

}
