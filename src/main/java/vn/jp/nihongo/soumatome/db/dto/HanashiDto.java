/*
 * Plain record of word, mean, bookmark and id, with each public field tagged by @Column.
 */
package vn.jp.nihongo.soumatome.db.dto;

import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.dblib.Column;

public class HanashiDto {
    @Column(name = "word", type = "TEXT")
    public String word;
    @Column(name = "mean", type = "TEXT")
    public String mean;
    @Column(name = "bookmark", type = "INTEGER")
    public int bookmark;
    /**
     * Unlike the other ids in these records, this one is not marked primary key and starts at
     * DatabaseAccess.DEFAULT_ID.
     */
    @Column(name = "id", type = "INTEGER")
    public int id = DatabaseAccess.DEFAULT_ID;
}
