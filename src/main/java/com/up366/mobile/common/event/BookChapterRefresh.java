/*
 * Immutable event pairing an HTTP Response with a TreeBookChapter result.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.book.model.TreeBookChapter;

public class BookChapterRefresh {
    private final Response resp;
    private final TreeBookChapter treeBookChapter;

    public BookChapterRefresh(Response resp, TreeBookChapter result) {
        this.resp = resp;
        this.treeBookChapter = result;
    }

    /**
     * With this constructor getResp returns null, so receivers must check it before reading the
     * response.
     */
    public BookChapterRefresh(TreeBookChapter result) {
        this.resp = null;
        this.treeBookChapter = result;
    }

    public Response getResp() {
        return resp;
    }

    public TreeBookChapter getTreeBookChapter() {
        return treeBookChapter;
    }
}
