/*
 * Stores one directory entry as a LitePal row. Entries are grouped by dirType and linked to a
 * parent through parent_id. Getters fill in defaults, so the my_id, name, rule_id and parent_id
 * getters never return null. dirType and seq can still be null.
 */
package com.dramelia.mlds.common.base.bean;

import org.litepal.crud.DataSupport;

public class DirBean extends DataSupport{

    public static final String DEFAULT_NAME = "全部";
    public static final String DEFAULT_NAME_SHOW = "课程目录";
    public static final String DEFAULT_PARENTID = "ParentId";

    private long id;
    private String my_id;
    private String name;
    private String rule_id;
    private String parent_id;
    private int count;
    private Integer seq;
    private boolean hasSubDir;
    private String dirType;

    public String getDirType() {
        return dirType;
    }

    public void setDirType(String dirType) {
        this.dirType = dirType;
    }

    public String getMy_id() {
        return my_id == null ? "" : my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        // A null name reads as DEFAULT_NAME, but an empty name is returned as it is.
        return name == null ? DEFAULT_NAME : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRule_id() {
        return rule_id == null ? "" : rule_id;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getParent_id() {
        // A null or empty parent becomes DEFAULT_PARENTID, so all top-level entries share one
        // parent key; for example, a stored "" reads back as "ParentId".
        return parent_id == null || parent_id.equals("") ? DEFAULT_PARENTID : parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public boolean isHasSubDir() {
        // This reads the raw field, not getParent_id(). Only a stored "ParentId" forces false,
        // while a null or empty parent_id still returns the stored flag.
        return DEFAULT_PARENTID.equals(parent_id) ? false : hasSubDir;
    }

    public void setHasSubDir(boolean hasSubDir) {
        this.hasSubDir = hasSubDir;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

}
