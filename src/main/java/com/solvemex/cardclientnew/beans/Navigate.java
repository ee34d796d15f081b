/*
 * Pairs a numeric id with a display name for one map app offered for navigation.
 */
package com.solvemex.cardclientnew.beans;

/**
 * 可用于导航的地图应用 (NavigateTask 生成的选项)
 */
public class Navigate {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
