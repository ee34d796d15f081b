package com.solvemex.cardclientnew.beans;

/**
 * 分页标签: its name and the type that picks the page's fragment.
 */
public class BaseTab {

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
