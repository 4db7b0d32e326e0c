/*
 * Every value is fixed by the constructor, since only getters follow, so changing an item means
 * building a new one; children keeps the caller's list as passed, so edits to that list still show
 * through getChildren.
 */
package com.caltevex.comehelpme.entity;

import java.util.ArrayList;

/**
 * 分类菜单项: 一级项 parent=true 带子项, 子项 position 为所属一级项下标
 */
public class MenuItem {
    private boolean parent;
    private String name;
    private ArrayList<MenuItem> children;
    private String classifyId;
    private String subClassifyId;
    private int position;

    public boolean isParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MenuItem> getChildren() {
        return children;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getSubClassifyId() {
        return subClassifyId;
    }

    public int getPosition() {
        return position;
    }

    public MenuItem(boolean parent, String name, ArrayList<MenuItem> children, String classifyId, String subClassifyId, int position) {
        this.parent = parent;
        this.name = name;
        this.children = children;
        this.classifyId = classifyId;
        this.subClassifyId = subClassifyId;
        this.position = position;
    }

    /**
     * Leaves out parent and children, so printing a top-level item doesn't walk its subtree; e.g.
     * name A, classifyId 3, null subClassifyId and position 0 print as MenuItem{name=A,
     * classifyId=3, subClassifyId=null, position=0}.
     */
    @Override
    public String toString() {
        return "MenuItem{name=" + name + ", classifyId=" + classifyId + ", subClassifyId=" + subClassifyId + ", position=" + position + "}";
    }
}
