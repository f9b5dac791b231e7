// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: its ORM, keeping real tables in SQLite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An entity class is a table (@Table, else the class name); each field of it or its superclasses of a simple
 * type (number, boolean, String, byte[]) that is neither static nor @Transient is a column (@Column, else the
 * field's name). The key is the @Id field, else the one named id or _id; an int or long key counts up by
 * itself unless @NoAutoIncrement. Reading a row fills its @Finder lists from their own tables.
 */
public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, String> SQL_TYPES = new HashMap<>();

    static {
        for (Class<?> c : new Class<?>[]{int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class}) {
            SQL_TYPES.put(c, "INTEGER");
        }
        for (Class<?> c : new Class<?>[]{float.class, Float.class, double.class, Double.class}) {
            SQL_TYPES.put(c, "REAL");
        }
        SQL_TYPES.put(String.class, "TEXT");
        SQL_TYPES.put(byte[].class, "BLOB");
    }

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /**
     * One instance for each database file (Context.getDatabasePath). When the file's version is older than
     * dbVersion the listener upgrades it (a new file has none to upgrade), and the file takes dbVersion.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        int oldVersion = db.database.getVersion();
        // Here only an older file version calls the listener, and with no listener nothing is
        // done. xUtils acts on any difference in version and, with no listener, drops every table.
        if (oldVersion < dbVersion) {
            if (oldVersion > 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** Whether the calls on lists run in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** Whether each statement is written to LogUtils. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Closes the file; a later create opens it again. */
    public void close() {
        database.close();
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo t = table(entityType);
        // Only column names, types and the key go into the table. The UNIQUE, NOT NULL and CHECK
        // constraints of xUtils' @Unique, @NotNull and @Check, and the SQL of @Table's
        // execAfterTableCreated, are not applied.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (\"").append(t.idColumn)
                .append(t.autoIncrement ? "\" INTEGER PRIMARY KEY AUTOINCREMENT" : "\" " + SQL_TYPES.get(t.id.getType()) + " PRIMARY KEY");
        for (Map.Entry<String, Field> column : t.columns.entrySet()) {
            sql.append(", \"").append(column.getKey()).append("\" ").append(SQL_TYPES.get(column.getValue().getType()));
        }
        exec(sql.append(')').toString());
    }

    public void execNonQuery(String sql) throws DbException {
        log(sql);
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the row; a key that counts up is set on the entity. */
    public void save(Object entity) throws DbException {
        TableInfo t = table(entity.getClass());
        long rowId = write("INSERT", entity, !t.autoIncrement);
        // Setting the new key on the entity is what xUtils does in saveBindingId. Its save leaves
        // the entity's key as it was.
        if (t.autoIncrement) {
            set(t.id, entity, t.id.getType() == int.class || t.id.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
    }

    public void saveBindingIdAll(final List<?> entities) throws DbException {
        inTransaction(() -> {
            for (Object entity : entities) {
                save(entity);
            }
        });
    }

    /** Inserts an entity whose counting key is not set yet; else inserts or replaces the row of its key. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo t = table(entity.getClass());
        Object id = get(t.id, entity);
        if (t.autoIncrement && (id == null || ((Number) id).longValue() == 0)) {
            save(entity);
        } else {
            // For a counting key that is already set, xUtils runs an UPDATE, which adds no row
            // when the key is missing. REPLACE here inserts the row in that case.
            write("REPLACE", entity, true);
        }
    }

    public void saveOrUpdateAll(final List<?> entities) throws DbException {
        inTransaction(() -> {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
        });
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(table(entityType).idColumn, "=", idValue));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The rows, or null when the table doesn't exist. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo t = table(selector.getEntityType());
        if (!tableExists(t.name)) {
            return null;
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = query("SELECT * FROM \"" + t.name + "\"" + where(selector.getWhere()) + selector.getOrderAndLimit(),
                args(selector.getWhere()))) {
            while (cursor.moveToNext()) {
                Object entity = newInstance(t.type);
                for (Map.Entry<String, Field> column : t.allColumns().entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        set(column.getValue(), entity, value(cursor, index, column.getValue().getType()));
                    }
                }
                for (Field field : t.finders) {
                    Finder finder = field.getAnnotation(Finder.class);
                    int index = cursor.getColumnIndex(finder.valueColumn());
                    Class<?> target = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    if (index >= 0 && target.isAnnotationPresent(Table.class) && tableExists(table(target).name)) {
                        set(field, entity, findAll(Selector.from(target).where(finder.targetColumn(), "=", cursor.getString(index))));
                    }
                }
                list.add((T) entity);
            }
        }
        return list;
    }

    public long count(Selector selector) throws DbException {
        TableInfo t = table(selector.getEntityType());
        if (!tableExists(t.name)) {
            return 0;
        }
        try (Cursor cursor = query("SELECT COUNT(*) FROM \"" + t.name + "\"" + where(selector.getWhere()), args(selector.getWhere()))) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public void delete(Object entity) throws DbException {
        TableInfo t = table(entity.getClass());
        delete(t.type, WhereBuilder.b(t.idColumn, "=", get(t.id, entity)));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        delete(entityType, WhereBuilder.b(table(entityType).idColumn, "=", idValue));
    }

    /** Deletes the rows that match; a null WhereBuilder matches all. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo t = table(entityType);
        if (tableExists(t.name)) {
            exec("DELETE FROM \"" + t.name + "\"" + where(whereBuilder), args(whereBuilder));
        }
    }

    public void deleteAll(final List<?> entities) throws DbException {
        inTransaction(() -> {
            for (Object entity : entities) {
                delete(entity);
            }
        });
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    /** Writes the named columns (all when none is named) of the entity's row. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo t = table(entity.getClass());
        update(entity, WhereBuilder.b(t.idColumn, "=", get(t.id, entity)), updateColumnNames);
    }

    /** Writes the entity's values of the named columns (all when none is named) into each row that matches. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        TableInfo t = table(entity.getClass());
        if (!tableExists(t.name)) {
            return;
        }
        List<String> names = Arrays.asList(updateColumnNames);
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Field> column : t.columns.entrySet()) {
            if (names.isEmpty() || names.contains(column.getKey())) {
                sets.add("\"" + column.getKey() + "\" = ?");
                values.add(get(column.getValue(), entity));
            }
        }
        values.addAll(Arrays.asList(args(whereBuilder)));
        exec("UPDATE \"" + t.name + "\" SET " + TextUtils.join(", ", sets) + where(whereBuilder), values.toArray());
    }

    public void updateAll(final List<?> entities, final String... updateColumnNames) throws DbException {
        inTransaction(() -> {
            for (Object entity : entities) {
                update(entity, updateColumnNames);
            }
        });
    }

    public void updateAll(final List<?> entities, final WhereBuilder whereBuilder, final String... updateColumnNames) throws DbException {
        inTransaction(() -> {
            for (Object entity : entities) {
                update(entity, whereBuilder, updateColumnNames);
            }
        });
    }

    /** INSERT or REPLACE of the entity's row, with or without its key; the new row's id. */
    private long write(String verb, Object entity, boolean withId) throws DbException {
        TableInfo t = table(entity.getClass());
        createTableIfNotExist(t.type);
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Field> column : (withId ? t.allColumns() : t.columns).entrySet()) {
            names.add(column.getKey());
            values.add(get(column.getValue(), entity));
        }
        return exec(verb + " INTO \"" + t.name + "\" (\"" + TextUtils.join("\", \"", names) + "\") VALUES ("
                + TextUtils.join(", ", Collections.nCopies(names.size(), "?")) + ")", values.toArray());
    }

    private long exec(String sql, Object... args) throws DbException {
        log(sql);
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
            }
            return sql.startsWith("INSERT") || sql.startsWith("REPLACE") ? statement.executeInsert() : statement.executeUpdateDelete();
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private Cursor query(String sql, Object[] args) throws DbException {
        log(sql);
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        try {
            return database.rawQuery(sql, values);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(String name) {
        return DatabaseUtils.longForQuery(database, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{name}) > 0;
    }

    private void log(String sql) {
        if (debug) {
            LogUtils.d(sql);
        }
    }

    private void inTransaction(Operation operation) throws DbException {
        if (!allowTransaction) {
            operation.run();
            return;
        }
        database.beginTransaction();
        try {
            operation.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private static String where(WhereBuilder whereBuilder) {
        return whereBuilder == null || whereBuilder.toString().isEmpty() ? "" : " WHERE " + whereBuilder;
    }

    private static Object[] args(WhereBuilder whereBuilder) {
        return whereBuilder == null ? new Object[0] : whereBuilder.getArgs();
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

    private static Object newInstance(Class<?> type) throws DbException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /**
     * Fields are read and written directly here. xUtils goes through a matching getter or setter
     * where the class has one.
     */
    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) throws DbException {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static TableInfo table(Class<?> type) {
        TableInfo t = TABLES.get(type);
        if (t == null) {
            t = new TableInfo(type);
            TABLES.put(type, t);
        }
        return t;
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private interface Operation {
        void run() throws DbException;
    }

    /** An entity class's table: its name, key and the columns besides the key. */
    private static class TableInfo {
        final Class<?> type;
        final String name;
        Field id;
        String idColumn;
        final boolean autoIncrement;
        final Map<String, Field> columns = new LinkedHashMap<>();
        final List<Field> finders = new ArrayList<>();

        TableInfo(Class<?> type) {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            name = table != null && !table.name().isEmpty() ? table.name() : type.getName().replace('.', '_');
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Id key = field.getAnnotation(Id.class);
                    Column column = field.getAnnotation(Column.class);
                    if (field.isAnnotationPresent(Finder.class)) {
                        finders.add(field);
                    } else if (key != null && id == null) {
                        id = field;
                        idColumn = key.column().isEmpty() ? field.getName() : key.column();
                    } else if (SQL_TYPES.containsKey(field.getType())) {
                        columns.putIfAbsent(column != null && !column.column().isEmpty() ? column.column() : field.getName(), field);
                    }
                }
            }
            for (String fallback : new String[]{"id", "_id"}) {
                if (id == null && columns.containsKey(fallback)) {
                    idColumn = fallback;
                    id = columns.remove(fallback);
                }
            }
            if (id == null) {
                throw new IllegalStateException(type.getName() + " has no @Id");
            }
            Class<?> k = id.getType();
            autoIncrement = (k == int.class || k == Integer.class || k == long.class || k == Long.class)
                    && !id.isAnnotationPresent(NoAutoIncrement.class);
        }

        /** The key's column first, then the others. */
        Map<String, Field> allColumns() {
            Map<String, Field> all = new LinkedHashMap<>();
            all.put(idColumn, id);
            all.putAll(columns);
            return all;
        }
    }
}
