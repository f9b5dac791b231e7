package com.up366.logic.flipbook.logic.gjsbook.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskWeight;

/**
 * A task of a book with its weight in the book's score, as the server sends it.
 */
public class UrlBookTaskWeight extends BookTaskWeight {

    /**
     * The BookTaskWeight row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public BookTaskWeight getBookTaskWeight() {
        return JSON.parseObject(JSON.toJSONString(this), BookTaskWeight.class);
    }
}
