/*
 * Holds one mall category and the child categories linked to it at runtime. Children are gathered
 * by passing candidates to add on the parent, and only those whose parentId equals this categoryId
 * are kept.
 */
package com.up366.mobile.market;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A category of the mall: a stage (level 0) or one of its children (parentId is the stage).
 */
public class GoodsCategory {
    private int categoryId;
    private String categoryName;
    private int level;
    private int parentId;
    private int displayOrder;
    /**
     * transient, so the child list is not part of the serialized form. It starts empty and only
     * add fills it.
     */
    private final transient List<GoodsCategory> childs = new ArrayList<>();

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Keeps the category as a child when this one is its parent (once).
     */
    public void add(GoodsCategory category) {
        // add makes three checks. The parent id must match. The category must not be this one,
        // since a category whose parentId equals its own id would otherwise become its own child.
        // contains, which uses equals over all five fields, skips a duplicate. For example, with
        // categoryId 3 a child with parentId 3 is added once and an equal copy is skipped, but one
        // with the same id and a new name is added again.
        if (category.parentId == categoryId && category != this && !childs.contains(category)) {
            childs.add(category);
        }
    }

    /**
     * Returns the live list, so a caller's changes to it reach this category.
     */
    public List<GoodsCategory> getChilds() {
        return childs;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GoodsCategory)) {
            return false;
        }
        GoodsCategory that = (GoodsCategory) o;
        // Compares every scalar field but not the children, so two categories with the same values
        // and different child lists are equal.
        return categoryId == that.categoryId && level == that.level && parentId == that.parentId
                && displayOrder == that.displayOrder && Objects.equals(categoryName, that.categoryName);
    }

    @Override
    public int hashCode() {
        // Hashes by categoryId alone. This stays consistent with equals because equal objects
        // share that id.
        return categoryId;
    }
}
