/*
 * Builds a flat node list that is also doubly linked through last and next, in list order. The
 * pages come from SpeechChapterActivity's static pages, not from the book, which only supplies the
 * head's name and creates the Page objects.
 */
package com.up366.mobile.ui.flipbook.speech.chapter;

import com.up366.mobile.logic.flipbook.speech.xmldata.SpeechBook;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog as a list of tree nodes in display order: the book's head, the "download all" row,
 * then each chapter followed by its pages (collapsed under it).
 */
public class ParseNodeUtil {

    public static List<TreeNode<SpeechBook.Page>> parse(SpeechBook book) {
        List<TreeNode<SpeechBook.Page>> nodes = new ArrayList<>();
        SpeechBook.Page head = book.new Page();
        head.id = "";
        head.dispayName = book.name;
        // The head's id is empty and the download-all row's id is "-1". The adapter uses isHead
        // and the "-1" id to tell these two rows from the chapters.
        add(nodes, head, null).isHead = true;
        SpeechBook.Page all = book.new Page();
        all.id = "-1";
        all.dispayName = "下载全部章节";
        add(nodes, all, null);
        TreeNode<SpeechBook.Page> chapter = null;
        for (SpeechBook.Page page : SpeechChapterActivity.pages) {
            if (page.isChapter) {
                // Chapters are top level, and each page attaches to the latest chapter seen. A
                // page that comes before any chapter gets a null parent and stays at depth 0.
                chapter = add(nodes, page, null);
            } else {
                TreeNode<SpeechBook.Page> node = add(nodes, page, chapter);
                if (chapter != null) {
                    chapter.hasSub = true;
                    // Each new child is marked as the end of its group and clears the mark on its
                    // previous sibling, so only a chapter's last page keeps isEnd. Example: under
                    // chapter C, page A is marked end; then B arrives, B is marked end and A is
                    // cleared.
                    node.deep = 1;
                    node.isEnd = true;
                    if (node.last != null && node.last.parent == chapter) {
                        node.last.isEnd = false;
                    }
                }
            }
        }
        return nodes;
    }

    private static TreeNode<SpeechBook.Page> add(List<TreeNode<SpeechBook.Page>> nodes, SpeechBook.Page page,
                                                 TreeNode<SpeechBook.Page> parent) {
        TreeNode<SpeechBook.Page> node = new TreeNode<>();
        node.obj = page;
        node.id = page.id;
        node.parent = parent;
        // The first node has no predecessor; each later node links to the one before it, both
        // ways.
        if (!nodes.isEmpty()) {
            node.last = nodes.get(nodes.size() - 1);
            node.last.next = node;
        }
        nodes.add(node);
        return node;
    }
}
