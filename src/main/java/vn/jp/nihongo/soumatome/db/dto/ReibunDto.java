/*
 * Plain record of path, word, mean and lesson, each public field tagged by @Column with a column
 * name and SQL type.
 */
package vn.jp.nihongo.soumatome.db.dto;

import vn.jp.nihongo.soumatome.dblib.Column;

public class ReibunDto {
    @Column(name = "path", type = "TEXT")
    public String path;
    @Column(name = "word", type = "TEXT")
    public String word;
    @Column(name = "mean", type = "TEXT")
    public String mean;
    @Column(name = "lesson", type = "INTEGER")
    public int lesson;
    /**
     * Primary key with autoincrement; no column name given.
     */
    @Column(type = "INTEGER", primary = "primary key", autoincrement = "autoincrement")
    public int id;
}
