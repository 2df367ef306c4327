/*
 * Plain record whose public fields each carry a @Column tag, grouping the jp_text and vn_text
 * strings of one entry with its grammar_num, level_id, week_id, lesson_id and detail_num integers
 * and a bookmark.
 */
package vn.jp.nihongo.soumatome.db.dto;

import vn.jp.nihongo.soumatome.dblib.Column;

public class ExampleDetailDto {
    @Column(type = "INTEGER", primary = "primary key", autoincrement = "autoincrement")
    public int id;
    @Column(name = "grammar_num", type = "INTEGER")
    public int grammar_num;
    @Column(name = "level_id", type = "INTEGER")
    public int level_id;
    @Column(name = "week_id", type = "INTEGER")
    public int week_id;
    @Column(name = "lesson_id", type = "INTEGER")
    public int lesson_id;
    @Column(name = "detail_num", type = "INTEGER")
    public int detail_num;
    /**
     * Text columns here are typed CHAR, not TEXT.
     */
    @Column(name = "jp_text", type = "CHAR")
    public String jp_text;
    @Column(name = "vn_text", type = "CHAR")
    public String vn_text;
    @Column(name = "bookmark", type = "INTEGER")
    public int bookmark;
}
