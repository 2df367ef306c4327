/*
 * Plain @Column-tagged record in which several Java field names differ from the columns they are
 * bound to, so go by the annotation names.
 */
package vn.jp.nihongo.soumatome.db.dto;

import vn.jp.nihongo.soumatome.dblib.Column;

public class KanjiDetailDto {
    @Column(type = "INTEGER", primary = "primary key", autoincrement = "autoincrement")
    public int id;
    /**
     * hiragana holds reading, lessonId holds kanji, kanji holds relatedWord, extend holds mean,
     * and mean holds nghiaHanViet.
     */
    @Column(name = "reading", type = "TEXT")
    public String hiragana;
    @Column(name = "kanji", type = "TEXT")
    public String lessonId;
    @Column(name = "type", type = "TEXT")
    public String type;
    @Column(name = "relatedWord", type = "TEXT")
    public String kanji;
    @Column(name = "mean", type = "TEXT")
    public String extend;
    @Column(name = "nghiaHanViet", type = "TEXT")
    public String mean;
    @Column(name = "bookmark", type = "INTEGER")
    public int bookmark;
    @Column(name = "isremember", type = "INTEGER")
    public int isremember;
}
