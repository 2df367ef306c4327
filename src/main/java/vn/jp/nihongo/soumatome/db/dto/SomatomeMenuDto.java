/*
 * Plain @Column-tagged record of a menu title with its lesson, level and week ids.
 */
package vn.jp.nihongo.soumatome.db.dto;

import vn.jp.nihongo.soumatome.dblib.Column;

public class SomatomeMenuDto {
    @Column(type = "INTEGER", primary = "primary key", autoincrement = "autoincrement")
    public int id;
    @Column(name = "title", type = "TEXT")
    public String title;
    @Column(name = "lesson_id", type = "INTEGER")
    public int lesson_id;
    @Column(name = "level_id", type = "INTEGER")
    public int level_id;
    @Column(name = "week_id", type = "INTEGER")
    public int week_id;
    /**
     * kotoba_title starts as an empty string rather than null, unlike title.
     */
    @Column(name =  "kotoba_title", type = "TEXT")
    public String kotoba_title =  "";
}
