/*
 * Pairs the response of a book-detail request with the parsed BookDetailInfo, both final and read
 * through getters; nothing checks either value, so null arrives as posted.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.book.model.BookDetailInfo;

/**
 * Result of fetching a book's detail for the product page.
 */
public class ProductInfoUpdate {
    private final Response resp;
    private final BookDetailInfo result;

    public ProductInfoUpdate(Response resp, BookDetailInfo result) {
        this.resp = resp;
        this.result = result;
    }

    public Response getResp() {
        return resp;
    }

    public BookDetailInfo getResult() {
        return result;
    }
}
