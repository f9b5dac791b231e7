// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a WHERE clause.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Its values are SQL parameters. A null value compares with IS (NOT) NULL; "in" takes an array or a
 * collection.
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    /** The clause, with a ? for each value. */
    @Override
    public String toString() {
        return sql.toString();
    }

    /** The clause's values, in order, booleans as 1 or 0. */
    public Object[] getArgs() {
        // Values are bind arguments here, whereas xUtils 2 writes them, quoted, into the clause's
        // text and has no such list.
        return args.toArray();
    }

    private WhereBuilder append(String joint, String column, String op, Object value) {
        if (joint != null && sql.length() > 0) {
            sql.append(' ').append(joint).append(' ');
        }
        sql.append('"').append(column).append('"');
        if (value == null) {
            sql.append(op.equals("!=") || op.equals("<>") ? " IS NOT NULL" : " IS NULL");
        } else if (op.equalsIgnoreCase("in") || op.equalsIgnoreCase("not in")) {
            List<?> values = value instanceof Collection ? new ArrayList<>((Collection<?>) value) : asList(value);
            sql.append(' ').append(op).append(" (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(sqlValue(values.get(i)));
            }
            sql.append(')');
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(sqlValue(value));
        }
        return this;
    }

    private static List<?> asList(Object array) {
        Object[] values = new Object[Array.getLength(array)];
        for (int i = 0; i < values.length; i++) {
            values[i] = Array.get(array, i);
        }
        return Arrays.asList(values);
    }

    private static Object sqlValue(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
    }
}
