/*
 * Plain bean pairing a numeric id with a name, with no logic of its own; IMarketMgr.getBookTypes
 * hands out lists of it.
 */
package com.up366.logic.market.logic.urlmodel;

/**
 * A category of the store's books.
 */
public class UrlBookCategoryType {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
