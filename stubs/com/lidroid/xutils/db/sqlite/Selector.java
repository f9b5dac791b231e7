// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the rows that DbUtils finds or counts.
package com.lidroid.xutils.db.sqlite;

/**
 * The rows of an entity's table, with their order and limit.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    public Selector and(String column, String op, Object value) {
        return where == null ? where(column, op, value) : where(where.and(column, op, value));
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ").append('"').append(column).append(desc ? "\" DESC" : "\"");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause, or null. */
    public WhereBuilder getWhere() {
        return where;
    }

    /** What follows the WHERE clause: the order and the limit. */
    public String getOrderAndLimit() {
        return orderBy + (limit < 0 ? "" : " LIMIT " + limit);
    }
}
