/*
 * Walks the chapter tree depth-first: top chapters at depth 0, then their chapter-type children
 * recursively one level deeper. Each node is appended to a flat list in display order and chained
 * to its neighbours through last and next. The static curNode holds the tail of that chain across
 * the recursive calls, so two parse calls must not overlap. After building, isExpand and isChecked
 * are copied by position from the book's previous list.
 */
package com.up366.logic.flipbook.logic.gjsbook;

import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's chapter tree as the flat list of nodes the catalog shows; expanded and checked nodes
 * stay so when the tree is built again.
 */
public class ParseNodeUtil {

    /**
     * Tail of the last/next chain being built. When it is null, the next node added starts a new
     * chain with last == null.
     */
    private static TreeNode<CatalogPage> curNode;

    public static List<TreeNode<CatalogPage>> parse(TreeBookChapter book) {
        List<TreeNode<CatalogPage>> nodeList = new ArrayList<>();
        final List<CatalogChapter> cps = book.getChapters();
        for (CatalogChapter c : cps) {
            TreeNode<CatalogPage> node = new TreeNode<>();
            node.deep = 0;
            node.id = c.obj.getId();
            node.obj = c;
            // Head and end are tested by identity against the first and last top chapters, so a
            // book with a single chapter marks it as both.
            node.isHead = c == cps.get(0);
            node.isEnd = c == cps.get(cps.size() - 1);
            node.hasSub = (c.pages != null && c.pages.size() > 0);
            addNodeToList(nodeList, node);
            // parseUnits resets hasSub to false and sets it true only when some child is
            // chapter-type, so the value set above is replaced. A chapter that holds only
            // non-chapter pages shows nothing to expand.
            parseUnits(1, c.pages, node, nodeList);
        }

        List<TreeNode<CatalogPage>> cList = book.getChapterList();
        //如果相等,就copy之前的isChecked,isExpand
        if (cList != null && cList.size() == nodeList.size()) {
            for (int i = 0; i < cList.size(); i++) {
                TreeNode<CatalogPage> o = cList.get(i);
                TreeNode<CatalogPage> n = nodeList.get(i);
                n.isExpand = o.isExpand;
                n.isChecked = o.isChecked;
            }
        }

        // Cleared so that the first node of the next parse is not linked to this list's last node.
        curNode = null;
        return nodeList;
    }

    private static void addNodeToList(List<TreeNode<CatalogPage>> nodeList, TreeNode<CatalogPage> node) {
        if (curNode != null) {
            curNode.next = node;
        }
        node.last = curNode;
        nodeList.add(node);
        curNode = node;
    }

    private static void parseUnits(int deep, List<CatalogChapter> pages, TreeNode<CatalogPage> pNode
            , List<TreeNode<CatalogPage>> nodeList) {
        pNode.hasSub = false;
        if (pages == null) {
            return;
        }
        // The first and last chapter-type children are found first, so isHead and isEnd skip
        // non-chapter pages. For [page, A, page, B], A is the head and B is the end.
        CatalogChapter firstChapter = null;
        CatalogChapter lastChapter = null;
        for (CatalogChapter p : pages) {
            if (p.obj.isChapter()) {
                if (firstChapter == null) {
                    firstChapter = p;
                }
                lastChapter = p;
            }
        }
        for (CatalogChapter page : pages) {
            if (page.obj.isChapter()) {
                TreeNode<CatalogPage> node = new TreeNode<>();
                node.deep = deep;
                node.id = page.obj.getId();
                node.obj = page;
                node.parent = pNode;
                node.isHead = page == firstChapter;
                node.isEnd = page == lastChapter;
                node.hasSub = (page.pages != null && page.pages.size() > 0);
                addNodeToList(nodeList, node);
                if (page.pages != null && page.pages.size() > 0) {
                    parseUnits(deep + 1, page.pages, node, nodeList);
                }
                pNode.hasSub = true;
            }
        }
    }
}
