/*
 * Plain @Column-tagged record for a kanji with onyomi, kunyomi, hanviet, meaning and notes text,
 * two order numbers, progress flags and a byte array of images.
 */
package vn.jp.nihongo.soumatome.db.dto;

import vn.jp.nihongo.soumatome.dblib.Column;

public class KanjiFullDto {
    @Column(name = "kanji", type = "TEXT")
    public String kanji;

    @Column(name = "onyomi", type = "TEXT")
    public String onyomi;

    @Column(name = "kunyomi", type = "TEXT")
    public String kunyomi;

    @Column(name = "hanviet", type = "TEXT")
    public String hanviet;

    @Column(name = "meaning", type = "TEXT")
    public String meaning;

    @Column(name = "characterId", type = "TEXT")
    public String characterId;

    /**
     * minnaOrder and normalOrder are separate INTEGER columns, so each row carries two independent
     * positions.
     */
    @Column(name = "minnaOrder", type = "INTEGER")
    public int minnaOrder;

    @Column(name = "normalOrder", type = "INTEGER")
    public int normalOrder;

    @Column(name = "notes", type = "TEXT")
    public String notes;

    @Column(name = "isremember", type = "INTEGER")
    public int isremember;

    /**
     * Java name isLearn is bound to column islearn, while isremember keeps its column's spelling.
     */
    @Column(name = "islearn", type = "INTEGER")
    public int isLearn;

    @Column(name = "sonet", type = "INTEGER")
    public int sonet;

    /**
     * Stored as a BLOB; the field stays null until set.
     */
    @Column(name = "images", type = "BLOB")
    public byte[] images;

    @Column(name = "bookmarked", type = "INTEGER")
    public int bookmarked;
}
