package com.up366.mobile.db.model.base;

/**
 * Base of table rows that have no id of their own: DbUtils keys them by this auto-increment id.
 */
public abstract class EntityBase {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
