/*
 * A process-wide singleton that maps generated integer ids to TreeBookChapter objects, so code can
 * pass around the id and look the tree up later. Entries live in a SparseArray until clear removes
 * them.
 */
package com.up366.mobile.book.activity;

import android.util.SparseArray;

import com.up366.mobile.book.model.TreeBookChapter;

public class BookDataCache {

    private static BookDataCache instance;

    private int intentId = 0;

    private SparseArray<Entry> map = new SparseArray<>();

    private BookDataCache() {
    }

    public static BookDataCache getInstance() {
        if (instance == null) {
            synchronized (BookDataCache.class) {
                if (instance == null) {
                    instance = new BookDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an id that was never added or has already been cleared.
     */
    public TreeBookChapter getTreeBookChapter(int intentId) {
        Entry entry = map.get(intentId);
        if (entry == null) {
            return null;
        }
        return entry.treeBookChapter;
    }

    /**
     * The counter is pre-incremented, so the first id handed out is 1: with the counter at 0, the
     * tree is stored under 1 and 1 is returned.
     */
    public int addTreeBookChapter(TreeBookChapter tree) {
        int id = ++intentId;
        map.put(id, new Entry(id, tree));
        return intentId;
    }

    /**
     * Stores under a caller-chosen id, replacing any entry there, and moves the counter to it:
     * after adding id 5, the next generated id is 6.
     */
    public void addTreeBookChapter(int id, TreeBookChapter tree) {
        intentId = id;
        map.put(id, new Entry(id, tree));
    }

    public void clear(int id) {
        map.remove(id);
    }

    static class Entry {
        volatile int intentId;
        volatile int count;
        TreeBookChapter treeBookChapter;

        Entry(int id, TreeBookChapter tree) {
            intentId = id;
            treeBookChapter = tree;
            count = 0;
        }
    }
}
