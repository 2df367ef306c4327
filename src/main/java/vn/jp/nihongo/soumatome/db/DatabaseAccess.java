/*
 * Builds SQL where-clause text for each lookup, search, insert, update and delete the app needs,
 * and passes it, with a NihongoDb table name and a blank DTO giving the row type, to the inherited
 * selectListQuery, selectQuery, insertQuery, updateQuery and deleteQuery. Integer filters are
 * concatenated straight into the text. Search keys and characterIds go through escapeQuote first,
 * while the ...ByQuery and delete methods pass caller text on as is. Inserts of kotoba, hanashi,
 * example and somatome rows take two steps: insert, copy the returned row id into the DTO, then
 * rewrite rows still marked with DEFAULT_ID. Update methods find the row by the DTO's id or
 * characterId and write the whole DTO back.
 */
package vn.jp.nihongo.soumatome.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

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
import vn.jp.nihongo.soumatome.dblib.BaseDao;

public class DatabaseAccess<T> extends BaseDao<T> {

	/**
	 * Marker id used by the insert methods: after an insert, any row whose id equals this value is
	 * overwritten with the DTO, which by then holds the newly returned id. It is public and not
	 * final, so reassigning it changes which rows those follow-up updates touch.
	 */
	public static int DEFAULT_ID = -111;

	public DatabaseAccess(Context context) {
		super(context);
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeQuote(String value) {
		// For example it's becomes it''s, which SQLite reads back as it's inside '...'. A null
		// stays null, and Java string concatenation then writes the text null into the clause.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Same filter and table as getListSomatomeMenu, so both return the somatome menu rows of one
	 * level.
	 */
	public List<SomatomeMenuDto> getListSomatomeMenuDto(int levelId) {
		String sql = " level_id = " + levelId;
		// The cast only retypes the result; the rows are built from the SomatomeMenuDto instance
		// passed in.
		List<SomatomeMenuDto> list = (List<SomatomeMenuDto>) selectListQuery(new SomatomeMenuDto(),
				NihongoDb.SOMATOME_MENU, null, sql, null, null);
		return list;
	}

	public List<MenuDto> getListMenuByLesson(int lessonId) {
		String sql = " lessonId = " + lessonId;
		List<MenuDto> list = (List<MenuDto>) selectListQuery(new MenuDto(),
				NihongoDb.MENU, null, sql, null, null);
		return list;
	}

	public List<SomatomeKotobaDto> getListSomatomeKotobaDto() {
		List<SomatomeKotobaDto> list = (List<SomatomeKotobaDto>) selectListQuery(new SomatomeKotobaDto(),
				NihongoDb.SOMATOME_KOTOBA, null, null, null, null);
		return list;
	}


	public List<GrammarDto> getListGrammarDto() {
		List<GrammarDto> list = (List<GrammarDto>) selectListQuery(new GrammarDto(),
				NihongoDb.GRAMMAR, null, null, null, null);
		return list;
	}

	public List<SomatomeMenuDto> getListSomatomeMenu(int levelId) {
		String sql = " level_id = " + levelId;
		List<SomatomeMenuDto> list = (List<SomatomeMenuDto>) selectListQuery(new SomatomeMenuDto(),
				NihongoDb.SOMATOME_MENU, null, sql, null, null);
		return list;
	}

	public List<MenuDto> getListMenu() {
		List<MenuDto> list = (List<MenuDto>) selectListQuery(new MenuDto(),
				NihongoDb.MENU, null, null, null, null);
		return list;
	}

	public List<KotobaDto> getListKotoba() {
		List<KotobaDto> list = (List<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, null, null, null);
		return list;
	}


	/**
	 * selectQuery yields a single DTO for the row with this id.
	 */
	public KotobaDto getKotoba(int id) {
		String sql = " id = " + id ;
		KotobaDto dto = (KotobaDto) selectQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);
		return  dto;
	}

	public GrammarDto getGrammar(int lesson_id, int example_num){
		// Both columns must match, so this picks one example of one grammar lesson.
		String sql = " lesson_id = " + lesson_id  + " and example_num = " + example_num;
		GrammarDto dto = (GrammarDto) selectQuery(new GrammarDto(), NihongoDb.GRAMMAR, null, sql, null, null);
		return  dto;
	}

	public List<GrammarDto> getListGrammarDto(int level_id, int week_id, int lesson_id, int example_num) {
		// All four columns must match at once.
		String sql = "level_id = " + level_id + " and week_id = " + week_id + " and lesson_id = " + lesson_id + " and example_num = " + example_num ;
		List<GrammarDto> list = (List<GrammarDto>) selectListQuery(new GrammarDto(),NihongoDb.GRAMMAR, null, sql, null, null);
		return list;
	}

	/**
	 * The cast to ArrayList needs selectListQuery to return an ArrayList instance, or it throws
	 * ClassCastException; the same holds for every ArrayList method here.
	 */
	public ArrayList<KotobaDto> getSearchKotoba(String keyword) {
		String escapedKeyword = escapeQuote(keyword);
		// The keyword may appear anywhere in word or kanji: for an the clause reads word like
		// '%an%' or kanji like '%an%'. An empty keyword gives '%%', which matches every non-null
		// value.
		String sql = " word like '%" + escapedKeyword + "%'" + " or kanji like '%"
				+ escapedKeyword + "%'";
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);

		return arrKotobaDto;

	}

	public ArrayList<SomatomeKotobaDto> getSearchSomatomeKotoba(String keyword) {
		String escapedKeyword = escapeQuote(keyword);
		String sql = " word like '%" + escapedKeyword + "%'" + " or kanji like '%"
				+ escapedKeyword + "%'";
		ArrayList<SomatomeKotobaDto> arrSomatomeKotobaDto = (ArrayList<SomatomeKotobaDto>) selectListQuery(new SomatomeKotobaDto(),
				NihongoDb.SOMATOME_KOTOBA, null, sql, null, null);

		return arrSomatomeKotobaDto;

	}


	public ArrayList<KotobaDto> getListKotobaByLesson(int lesson) {
		String sql = " lesson = " + lesson;
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
			NihongoDb.KOTOBA, null, sql, null, null);
		return arrKotobaDto;
	}

	public ArrayList<KotobaDto> getListBookmarkByLesson(int lesson) {
		// Only rows with bookmark exactly 1 count as bookmarked.
		String sql = " lesson = " + lesson + " and bookmark = " + 1;
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);
		return arrKotobaDto;
	}

	public ArrayList<KotobaDto> getListBookmarkBySelect(int lesson, int lastLesson) {
		// Both ends of the range are inclusive. If lesson is greater than lastLesson, no rows
		// match.
		String sql = " lesson >= " + lesson + " and "
				+ "lesson <= " + lastLesson + " and bookmark = " + 1;
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);
		return arrKotobaDto;
	}


	public ArrayList<KotobaDto> getListDooshiBySelect(int lesson,
			int lastLesson) {
		String sql = " lesson >= " + lesson + " and "
				+ "lesson <= " + lastLesson + "  and isdooshi > 0";
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);
		return arrKotobaDto;
	}


	public ArrayList<KotobaDto> getListDooshiByLesson(int lesson) {
		String sql = " lesson = " + lesson + " and isdooshi > 0";
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);
		return arrKotobaDto;
	}

	/**
	 * The where text is used verbatim, so the caller must quote string values.
	 */
	public ArrayList<SomatomeKotobaDto> getListSomatomeKotobaByQuery(String where) {
		ArrayList<SomatomeKotobaDto> arrSomatomeKotobaDto = (ArrayList<SomatomeKotobaDto>) selectListQuery(new SomatomeKotobaDto(),
				NihongoDb.SOMATOME_KOTOBA, null, where, null, null);
		return arrSomatomeKotobaDto;
	}

	public ArrayList<KotobaDto> getListKotobaByQuery(String where) {
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, where, null, null);
		return arrKotobaDto;
	}

	public ArrayList<KotobaDto> getListKotobaBySelect(int lesson,	int lastLesson) {
		// Inclusive range: lesson 3 and lastLesson 5 return lessons 3, 4 and 5.
		String sql = " lesson >= " + lesson + " and "	+ "lesson <= " + lastLesson ;
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);
		return arrKotobaDto;
	}

	public ArrayList<KotobaDto> getListKeiyooshiByLesson(int lesson) {
		String sql = " lesson = " + lesson + " and iskeiyooshi > 0";
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);
		return arrKotobaDto;
	}

	public ArrayList<KotobaDto> getListKeiyooshiBySelect(int lesson,	int lastLesson) {
		String sql = " lesson >= " + lesson + " and "
				+ "lesson <= " + lastLesson  + " and iskeiyooshi > 0";
		ArrayList<KotobaDto> arrKotobaDto = (ArrayList<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);
		return arrKotobaDto;
	}


	public List<KotobaDto> getListKotobaByKey(String key) {
		String escapedKey = escapeQuote(key);
		// The wildcard is only in front of the key, so this matches values that end with it: ta
		// matches tabeta but not tabemasu.
		String sql = " word like '%" + escapedKey + "'"
				+ " or mean like '%" + escapedKey + "'";
		List<KotobaDto> list = (List<KotobaDto>) selectListQuery(new KotobaDto(),
				NihongoDb.KOTOBA, null, sql, null, null);
		return list;
	}

	public List<ReibunDto> getListReibunByLesson(int lesson) {
		String sql = " lesson = " + lesson;
		List<ReibunDto> list = (List<ReibunDto>) selectListQuery(new ReibunDto(),
				NihongoDb.REIBUN, null, sql, null, null);
		return list;
	}

	public List<KaiwaDto> getListKaiwaByLesson(int lesson) {
		String sql = " lesson = " + lesson;
		List<KaiwaDto> list = (List<KaiwaDto>) selectListQuery(new KaiwaDto(),
				NihongoDb.KAIWA, null, sql, null, null);
		return list;
	}

	public List<GrammarDto> getListGrammarByLesson(int lesson) {
		// Filters on the lesson_id column, unlike the kotoba, reibun, kaiwa and bunkei queries,
		// which use lesson.
		String sql = " lesson_id = " + lesson;
		List<GrammarDto> list = (List<GrammarDto>) selectListQuery(new GrammarDto(),
				NihongoDb.GRAMMAR, null, sql, null, null);
		return list;
	}

	/**
	 * Overload that also requires level and week, because lesson_id alone may repeat across levels
	 * and weeks.
	 */
	public List<GrammarDto> getListGrammarByLesson(int level_id, int week_id, int lesson_id) {
		String sql = " level_id = " + level_id + " and week_id = " + week_id + " and lesson_id = " + lesson_id;
		List<GrammarDto> list = (List<GrammarDto>) selectListQuery(new GrammarDto(),
				NihongoDb.GRAMMAR, null, sql, null, null);
		return list;
	}

	public List<BunkeiDto> getListBunkeiByLesson(int lesson) {
		String sql = " lesson = " + lesson;
		List<BunkeiDto> list = (List<BunkeiDto>) selectListQuery(new BunkeiDto(),
				NihongoDb.BUNKEI, null, sql, null, null);
		return list;
	}

	public List<KanjiFullDto> getListKanji() {
		List<KanjiFullDto> list = (List<KanjiFullDto>) selectListQuery(new KanjiFullDto(),
				NihongoDb.KANJI, null, null, null, null);
		return list;
	}

	public List<KanjiFullDto> getListKanjiByLine() {
		List<KanjiFullDto> list = (List<KanjiFullDto>) selectListQuery(new KanjiFullDto(),
				NihongoDb.KANJI, null, " 1=1 " + "order by sonet"
						+ " asc  ", null, null);
		return list;
	}

	public List<KanjiFullDto> getListKanjiByBookmark() {
		List<KanjiFullDto> list = (List<KanjiFullDto>) selectListQuery(new KanjiFullDto(),
				NihongoDb.KANJI, null, " bookmarked = 1 " + " ",
				null, null);
		return list;
	}

	public List<KanjiFullDto> getListKanjiByLearn() {
		List<KanjiFullDto> list = (List<KanjiFullDto>) selectListQuery(new KanjiFullDto(),
				NihongoDb.KANJI, null, " islearn = 1 " + " ",
				null, null);
		return list;
	}

	public List<KanjiFullDto> getListKanjiByRemember() {
		List<KanjiFullDto> list = (List<KanjiFullDto>) selectListQuery(new KanjiFullDto(),
				NihongoDb.KANJI, null, " isremember = 1 " + " ", null,
				null);
		return list;
	}

	public KanjiFullDto getKanjiById(String characterId) {
		String sql = " characterId = '" + escapeQuote(characterId) + "'";
		List<KanjiFullDto> list = (List<KanjiFullDto>) selectListQuery(new KanjiFullDto(),
				NihongoDb.KANJI, null, sql, null, null);
		// Several rows may share the characterId; only the first is returned, and null when none
		// match.
		if (list.size() > 0)
			return list.get(0);
		else
			return null;
	}

	/**
	 * The where text is used verbatim, so the caller must quote string values.
	 */
	public ArrayList<KanjiFullDto> getListKanjiByQuery(String where) {
		ArrayList<KanjiFullDto> arrKanjiDto = (ArrayList<KanjiFullDto>) selectListQuery(new KanjiFullDto(),
				NihongoDb.KANJI, null, where, null, null);
		return arrKanjiDto;
	}

	public ArrayList<KanjiFullDto> getSearchKanji(String keyword) {
		// Null or empty input returns null rather than an empty list.
		if (keyword == null || "".equals(keyword))
			return null;

		String escapedKeyword = escapeQuote(keyword);
		// The clause starts false and each match adds an OR, so a keyword made only of characters
		// outside both blocks (for example kana) matches no rows.
		StringBuilder sql = new StringBuilder(" 1 != 1 ");
		char[] listChar = keyword.toCharArray();
		// Example for a木: a is Basic Latin, so three clauses test hanviet, kunyomi and onyomi for
		// the whole escaped keyword a木. 木 is a CJK ideograph, so kanji like '%木%' is added. Each
		// further Latin character repeats the same three clauses, which does not change the OR
		// result.
		for (int i = 0; i < listChar.length; i++) {
			if (Character.UnicodeBlock.of(listChar[i]).equals(
					Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)) {
				// The single ideograph is appended unescaped; a CJK ideograph is never a quote
				// character.
				sql.append(" or kanji like '%" + listChar[i]
						+ "%'");
			}
			if (listChar[i] != ' '
					&& Character.UnicodeBlock.of(listChar[i]).equals(
							Character.UnicodeBlock.BASIC_LATIN)) {
				sql.append(" or hanviet like '%" + escapedKeyword + "%' ");
				sql.append(" or kunyomi like '%" + escapedKeyword + "%' ");
				sql.append(" or onyomi like '%" + escapedKeyword + "%' ");
			}
		}
		ArrayList<KanjiFullDto> arrKanjiDto = (ArrayList<KanjiFullDto>) selectListQuery(new KanjiFullDto(),
				NihongoDb.KANJI, null, sql.toString(), null, null);
		return arrKanjiDto;
	}

	public void updateKanjiTable(KanjiFullDto dto) {
		// Writes every field of dto to the rows with this characterId.
		String sql = " characterId = '" + escapeQuote(dto.characterId) + "'";
		updateQuery(dto, NihongoDb.KANJI, sql, null);
	}

	public void updateKotobaTable(KotobaDto dto) {
		String sql = " id = " + dto.id;
		updateQuery(dto, NihongoDb.KOTOBA, sql, null);
	}

	/**
	 * type 1 sets the kaiwa path, 2 the reibun path and 3 the bunkei path. Any other type changes
	 * nothing, but the menu row is still written back. If the lesson has no menu row, nothing is
	 * written.
	 */
	public void updateAudioPath(int lessonID, int type, String audio_path) {
		List<MenuDto> list = getListMenuByLesson(lessonID);
		if (list != null && list.size() > 0) {
			MenuDto menu = list.get(0);
			switch (type) {
			case 1:
				menu.kaiwa_path = audio_path;
				break;
			case 2:
				menu.reibun_path = audio_path;
				break;
			case 3:
				menu.bunkei_path = audio_path;
				break;
			default:
				break;
			}
			// Writes every field of menu, not just the one changed path.
			updateQuery(menu, NihongoDb.MENU, " lessonId = " + lessonID, null);
		}
	}

	public void updateSomatomeKotobaTable(SomatomeKotobaDto dto) {
		String sql = " id = " + dto.id;
		updateQuery(dto, NihongoDb.SOMATOME_KOTOBA, sql, null);
	}

	public void updateGrammarTable(GrammarDto dto) {
		String sql = " id = " + dto.id;
		updateQuery(dto, NihongoDb.GRAMMAR, sql, null);
	}

	public void updateExampleTable(ExampleDetailDto dto) {
		String sql = " id = " + dto.id;
		updateQuery(dto, NihongoDb.EXAMPLE_DETAIL, sql, null);
	}

	/**
	 * Clears the bookmarked, isremember and islearn flags on every Kanji row whose kanji column
	 * equals the argument. It goes through the content resolver with a bound ? argument, so the
	 * value is not placed into the SQL text.
	 */
	public void updateKanjiStatus(String kanji) {
		ContentValues values = new ContentValues();
		values.put("bookmarked", 0);
		values.put("isremember", 0);
		values.put("islearn", 0);

		String sql = " kanji = ?";

		mResolver.update(getContentUri(NihongoDb.KANJI), values, sql, new String[] { String.valueOf(kanji) });
	}

	public void insertKanjiDetail(KanjiDetailDto dto) {
		insertQuery(dto, NihongoDb.KANJIDETAIL);
	}

	public ArrayList<KanjiDetailDto> getSearchKanjiDetail(String keyword) {
		if (keyword == null || "".equals(keyword))
			return null;

		// Unlike getSearchKanji, only CJK ideographs add clauses, so a keyword with none of them
		// matches nothing.
		StringBuilder sql = new StringBuilder(" 1 != 1 ");
		char[] listChar = keyword.toCharArray();
		for (int i = 0; i < listChar.length; i++) {
			if (Character.UnicodeBlock.of(listChar[i]).equals(
					Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)) {
				sql.append(" or kanji like '%" + listChar[i]
						+ "%'");
			}
		}
		ArrayList<KanjiDetailDto> arrKanjiDetailDto = (ArrayList<KanjiDetailDto>) selectListQuery(new KanjiDetailDto(),
				NihongoDb.KANJIDETAIL, null, sql.toString(), null, null);
		return arrKanjiDetailDto;
	}

	public long insertExampleDetail(ExampleDetailDto dto) {
		// The (int) cast keeps only the low 32 bits of the returned row id.
		long id = insertQuery(dto, NihongoDb.EXAMPLE_DETAIL);
		dto.id = (int) id;
		// Rows inserted with id DEFAULT_ID are rewritten here with the real id, so the DTO and its
		// stored row agree.
		updateQuery(dto, NihongoDb.EXAMPLE_DETAIL, " id ="
				+ DEFAULT_ID, null);
		return id;
	}

	public void deleteSomatomeKotobaById (String id) {
		// The id text is appended unquoted: 5 gives id =5.
		deleteQuery(NihongoDb.SOMATOME_KOTOBA, " id =" + id, null);
	}

	public void deleteKotobaById (String id) {
		deleteQuery(NihongoDb.KOTOBA, " id =" + id, null);
	}

	public long insertKotoba(KotobaDto dto) {
		long id = insertQuery(dto, NihongoDb.KOTOBA);
		dto.id = (int) id;
		// Same insert-then-rewrite pattern as insertExampleDetail.
		updateQuery(dto, NihongoDb.KOTOBA, " id =" + DEFAULT_ID, null);
		return id;
	}

	public long insertHanashi(HanashiDto dto) {
		long id = insertQuery(dto, NihongoDb.HANASHI);
		dto.id = (int) id;
		updateQuery(dto, NihongoDb.HANASHI, " id =" + DEFAULT_ID, null);
		return id;
	}

	public void updateHanashi(HanashiDto dto) {
		String sql = " id = " + dto.id;
		updateQuery(dto, NihongoDb.HANASHI, sql, null);
	}

	/**
	 * The where text is used verbatim, so the caller must quote string values.
	 */
	public ArrayList<HanashiDto> getListHanashiByQuery (String where) {
		ArrayList<HanashiDto> arr = (ArrayList<HanashiDto>) selectListQuery(new HanashiDto(),
				NihongoDb.HANASHI, null, where, null, null);
		return arr;
	}

	public ArrayList<ExampleDetailDto> getListExampleDetailByQuery (String where) {
		ArrayList<ExampleDetailDto> arr = (ArrayList<ExampleDetailDto>) selectListQuery(new ExampleDetailDto(),
				NihongoDb.EXAMPLE_DETAIL, null, where, null, null);
		return arr;
	}

	/**
	 * Same insert-then-rewrite pattern as insertExampleDetail, on the somatome kotoba table.
	 */
	public long insertSomatomeKotoba(SomatomeKotobaDto dto) {
		long id = insertQuery(dto, NihongoDb.SOMATOME_KOTOBA);
		dto.id = (int) id;
		updateQuery(dto, NihongoDb.SOMATOME_KOTOBA, " id ="
				+ DEFAULT_ID, null);
		return id;
	}

}
