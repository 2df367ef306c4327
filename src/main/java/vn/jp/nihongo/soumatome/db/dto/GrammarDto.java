/*
 * Plain @Column-tagged record holding title, content, mean, note and example text with lesson,
 * level and week ids, example_num and bookmark, plus a copy constructor.
 */
package vn.jp.nihongo.soumatome.db.dto;

import vn.jp.nihongo.soumatome.dblib.Column;

public class GrammarDto {
    @Column(type = "INTEGER", primary = "primary key", autoincrement = "autoincrement")
    public int id;
    @Column(name = "lesson_id", type = "INTEGER")
    public int lessonId;
    @Column(name = "title", type = "VARCHAR")
    public String title;
    @Column(name = "content", type = "TEXT")
    public String content;
    @Column(name = "mean", type = "VARCHAR")
    public String mean;
    @Column(name = "note", type = "TEXT")
    public String note;
    @Column(name = "example", type = "TEXT")
    public String example;
    @Column(name = "example_num", type = "INTEGER")
    public int example_num;
    @Column(name = "bookmark", type = "INTEGER")
    public int bookmark;
    @Column(name = "level_id", type = "INTEGER")
    public int levelId;
    @Column(name = "week_id", type = "INTEGER")
    public int weekId;

    /**
     * Needed alongside the copy constructor, because declaring any constructor removes Java's
     * implicit no-arg one.
     */
    public GrammarDto() {
    }

    /**
     * Copies all eleven fields one by one, sharing the immutable String objects; a null other
     * throws NullPointerException, and a newly added field must be copied here or copies keep its
     * default value.
     */
    public GrammarDto(GrammarDto other) {
        id = other.id;
        lessonId = other.lessonId;
        title = other.title;
        content = other.content;
        mean = other.mean;
        note = other.note;
        example = other.example;
        example_num = other.example_num;
        bookmark = other.bookmark;
        levelId = other.levelId;
        weekId = other.weekId;
    }
}
