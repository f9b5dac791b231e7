/*
 * Node of a parent-aware, doubly linked tree; a node is visible only when every ancestor is
 * expanded.
 */
package com.up366.mobile.ui.flipbook.speech.chapter;

public class TreeNode<T> {
    public TreeNode<T> last;
    public TreeNode<T> next;
    public TreeNode<T> parent;

    public int deep;
    public String id;
    public T obj;

    public boolean isExpand = false;
    public boolean hasSub = false;
    public boolean isHead = false;
    public boolean isEnd = false;

    public boolean isVisible() {
        return parent == null ? true : parent.isExpand ? parent.isVisible() : false;
    }

    public TreeNode<T> nextVisibleNode() {
        // Walks next until it reaches a visible node, returning null at the end.
        return next == null ? null : next.isVisible() ? next : next.nextVisibleNode();
    }
}
