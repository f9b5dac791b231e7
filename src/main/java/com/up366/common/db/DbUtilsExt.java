package com.up366.common.db;

import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.up366.common.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries that DbUtils has no Selector for (joins, computed columns): each row of the SQL becomes a
 * T whose fields take the columns of their names (@Column or @Id name, else the field's).
 */
public class DbUtilsExt {

    /**
     * The rows as T; an error is logged and gives an empty list.
     */
    public static <T> List<T> findBySql(DbUtils dbUtils, Class<T> type, String sql) {
        List<T> list = new ArrayList<>();
        Map<String, Field> fields = fields(type);
        try (Cursor cursor = dbUtils.getDatabase().rawQuery(sql, null)) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = fields.get(cursor.getColumnName(i));
                    if (field != null && !cursor.isNull(i)) {
                        field.set(entity, value(cursor, i, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            Logger.error("DbUtilsExt - findBySql error : " + sql, e);
        }
        return list;
    }

    private static Map<String, Field> fields(Class<?> type) {
        Map<String, Field> fields = new HashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = field.getName();
                Column column = field.getAnnotation(Column.class);
                Id id = field.getAnnotation(Id.class);
                if (column != null && !column.column().isEmpty()) {
                    name = column.column();
                } else if (id != null && !id.column().isEmpty()) {
                    name = id.column();
                }
                field.setAccessible(true);
                fields.putIfAbsent(name, field);
            }
        }
        return fields;
    }

    private static Object value(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return type == byte[].class ? cursor.getBlob(index) : cursor.getString(index);
    }
}
