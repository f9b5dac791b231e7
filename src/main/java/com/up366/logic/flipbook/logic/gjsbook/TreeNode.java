/*
 * A node of a chapter tree kept as a flat list: last and next link the list's neighbours, while
 * parent and deep place the node in the tree. A node is visible only when every ancestor is
 * expanded. The visible and same-level lookups walk the list from this node, not the tree, so they
 * depend on parent, deep and the list links agreeing.
 */
package com.up366.logic.flipbook.logic.gjsbook;

/**
 * 章节列表树状节点
 */
public class TreeNode<T> {
    public TreeNode<T> parent;
    public TreeNode<T> last;
    public TreeNode<T> next;
    public int deep;
    public T obj;
    public String id;
    public boolean isExpand = false;
    public boolean hasSub = false;
    public boolean isHead = false;
    public boolean isEnd = false;
    public boolean isChecked = false;
    private int viewType;

    /**
     * Checks only ancestors, so a collapsed node is itself still visible; a root (no parent) is
     * always visible.
     */
    public boolean isVisible() {
        TreeNode<T> tmp = parent;
        while (tmp != null) {
            if (!tmp.isExpand) {
                return false;
            }
            tmp = tmp.parent;
        }
        return true;
    }

    /**
     * Walks backwards through last, re-checking each node's ancestors, so the cost grows with both
     * distance and depth; null when no earlier node is visible.
     */
    public TreeNode<T> lastVisibleNode() {
        TreeNode<T> tmp = last;
        while (tmp != null) {
            if (tmp.isVisible()) {
                return tmp;
            }
            tmp = tmp.last;
        }
        return null;
    }

    public TreeNode<T> nextVisibleNode() {
        TreeNode<T> tmp = next;
        while (tmp != null) {
            if (tmp.isVisible()) {
                return tmp;
            }
            tmp = tmp.next;
        }
        return null;
    }

    public TreeNode<T> lastSameLevelNode() {
        return lastSameLevelNode(deep, parent);
    }

    /**
     * Skips deeper and shallower nodes and stops at the first earlier node of equal depth,
     * returning it only when it has the same parent. For example, in A(0), A1(1), A1a(2), A2(1),
     * A2 skips A1a and finds A1, while A1 passes A and reaches the start, giving null.
     */
    private TreeNode<T> lastSameLevelNode(int deep, TreeNode<T> p) {
        TreeNode<T> tmp = last;
        while (tmp != null) {
            if (tmp.deep == deep) {
                if (tmp.parent == p) {
                    return tmp;
                } else {
                    return null;
                }
            }
            tmp = tmp.last;
        }
        return null;
    }

    public TreeNode<T> nextSameLevelNode() {
        return nextSameLevelNode(deep, parent);
    }

    /**
     * Mirrors the backward search through next; a first equal-depth node under another parent ends
     * the search with null.
     */
    private TreeNode<T> nextSameLevelNode(int deep, TreeNode<T> p) {
        TreeNode<T> tmp = next;
        while (tmp != null) {
            if (tmp.deep == deep) {
                if (tmp.parent == p) {
                    return tmp;
                } else {
                    return null;
                }
            }
            tmp = tmp.next;
        }
        return null;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
