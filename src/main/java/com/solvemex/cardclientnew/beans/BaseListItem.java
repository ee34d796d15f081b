/*
 * Holds one entry of a drop-down list as a numeric id, a text id and the shown name, each set and
 * read on its own with no value derived from another.
 */
package com.solvemex.cardclientnew.beans;

/**
 * 下拉列表的一项 (ListPopWindow, MemberListPopWindow)
 */
public class BaseListItem {

    private long id;
    private String str_id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
