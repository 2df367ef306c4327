/*
 * Plain @Column-tagged record of one entry: its lesson and disp_order, the jp and vn character and
 * text strings, and a path.
 */
package vn.jp.nihongo.soumatome.db.dto;

import vn.jp.nihongo.soumatome.dblib.Column;

public class KaiwaDto {
    @Column(name = "lesson", type = "INTEGER")
    public int lesson;
    /**
     * Java name dispOrder is bound to column disp_order; no field in this record is marked primary
     * key.
     */
    @Column(name = "disp_order", type = "INTEGER")
    public int dispOrder;
    @Column(name = "character_jp", type = "TEXT")
    public String characterJp;
    @Column(name = "character_vn", type = "TEXT")
    public String characterVn;
    @Column(name = "text_jp", type = "TEXT")
    public String textJp;
    @Column(name = "text_vn", type = "TEXT")
    public String textVn;
    @Column(name = "path", type = "TEXT")
    public String path;
}
