/*
 * Plain @Column-tagged record of a menu entry: id, lessonId, name and three path strings named
 * reibun_path, bunkei_path and kaiwa_path.
 */
package vn.jp.nihongo.soumatome.db.dto;

import vn.jp.nihongo.soumatome.dblib.Column;

public class MenuDto {
    @Column(type = "INTEGER", primary = "primary key", autoincrement = "autoincrement")
    public int id;
    @Column(name = "lessonId", type = "INTEGER")
    public int lessonId;
    /**
     * String columns here use type CHAR.
     */
    @Column(name = "name", type = "CHAR")
    public String name;
    @Column(name = "reibun_path", type = "CHAR")
    public String reibun_path;
    @Column(name = "bunkei_path", type = "CHAR")
    public String bunkei_path;
    @Column(name = "kaiwa_path", type = "CHAR")
    public String kaiwa_path;
}
