/*
 * Maps the rows of one SQLite table to instances of T through reflection. AbTableHelper supplies
 * the table name, the stored fields and which field is the id. Every query, insert, update and
 * delete runs on the shared db field, which only a start…Database call sets and only closeDatabase
 * clears, so all operations must fall between those two calls. Writes turn T into ContentValues in
 * toContentValues. Reads build a new T for each cursor row in getListFromCursor, converting by
 * field type in readColumn.
 */
package lanvitia.model.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvitia.model.database.helper.AbTableHelper;

/**
 * A small ORM over one table that AbTableHelper made from the class T: rows map to T's fields by
 * name. The caller opens the database (startWritableDatabase/startReadableDatabase), runs the
 * operations and closes it again (closeDatabase); ABaseDao wraps each operation that way.
 * Values always go to SQLite as bound parameters.
 */
public class AbDBDaoImpl<T> {
    private final SQLiteOpenHelper dbHelper;
    private final Class<T> clazz;
    private final String tableName;
    private final List<Field> allFields;
    /**
     * The last field that AbTableHelper.isIdField accepts, or null when T has no int or Integer
     * field named id. When it is null, update writes nothing and insert sets no id back.
     */
    private Field idField;
    /**
     * Set by startWritableDatabase or startReadableDatabase and reset to null by closeDatabase;
     * every operation below reads it.
     */
    private SQLiteDatabase db;

    public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.tableName = AbTableHelper.getTableName(clazz);
        this.allFields = AbTableHelper.getColumnFields(clazz);
        for (Field field : allFields) {
            if (AbTableHelper.isIdField(field)) {
                idField = field;
            }
        }
    }

    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    /**************************************查询操作**************************************/

    public T queryOne(int id) {
        // The limit "1" stops after the first match. An id with no row gives an empty list, so the
        // method returns null.
        List<T> list = queryList(null, AbTableHelper.ID_COLUMN + "=?", new String[]{String.valueOf(id)}, null, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The clazz argument is used in place of this.clazz, and getListFromCursor fills that class's
     * fields whose names match the result's columns. The cursor is closed once the list is built.
     */
    public List<T> rawQuery(String sql, String[] selectionArgs, Class<T> clazz) {
        try (Cursor cursor = db.rawQuery(sql, selectionArgs)) {
            return getListFromCursor(clazz, cursor);
        }
    }

    public boolean isExist(String sql, String[] selectionArgs) {
        try (Cursor cursor = db.rawQuery(sql, selectionArgs)) {
            // True when the query yields at least one row; the row's contents are never read.
            return cursor.moveToFirst();
        }
    }

    public List<T> queryList() {
        return queryList(null, null, null, null, null, null, null);
    }

    public List<T> queryList(String selection, String[] selectionArgs) {
        return queryList(null, selection, selectionArgs, null, null, null, null);
    }

    /**
     * The arguments pass straight to SQLiteDatabase.query. A null columns value selects all
     * columns, and a null selection returns every row.
     */
    public List<T> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy,
                             String having, String orderBy, String limit) {
        try (Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit)) {
            return getListFromCursor(clazz, cursor);
        }
    }

    /**
     * Each row becomes a map from column name to its value read as text through getString, so a
     * NULL column maps to null. Unlike queryList, it keeps columns that T has no field for.
     */
    public List<Map<String, String>> queryMapList(String selection, String[] selectionArgs) {
        List<Map<String, String>> list = new ArrayList<>();
        try (Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(map);
            }
        }
        return list;
    }

    /**
     * The number of rows matching the where clause (without "where"); a whole "select count"
     * statement is run as given.
     */
    public int queryCount(String where, String[] selectionArgs) {
        // For example, on a table named Data, where "state=?" gives "SELECT COUNT(*) FROM Data
        // WHERE state=?", and null counts the whole table.
        String sql = where != null && where.trim().toLowerCase().startsWith("select") ? where
                : "SELECT COUNT(*) FROM " + tableName + (where == null ? "" : " WHERE " + where);
        try (Cursor cursor = db.rawQuery(sql, selectionArgs)) {
            // A result with no row gives 0; otherwise the first column of the first row is the
            // count.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**************************************添加操作**************************************/

    public long insert(T t) {
        return insert(t, false);
    }

    /**
     * Inserts the row and sets the new id on t; with ignoreConflicts a conflicting row is left
     * out (-1) instead of failing.
     */
    public long insert(T t, boolean ignoreConflicts) {
        // toContentValues drops an id that is null or not positive, so SQLite assigns the next
        // AUTOINCREMENT key; a positive id is inserted as given. Under CONFLICT_IGNORE a
        // conflicting row returns -1 and nothing is stored.
        long id = db.insertWithOnConflict(tableName, null, toContentValues(t),
                ignoreConflicts ? SQLiteDatabase.CONFLICT_IGNORE : SQLiteDatabase.CONFLICT_ABORT);
        // The new row id is written back into t's id field as an int. A result of -1 leaves t
        // unchanged.
        if (id > 0 && idField != null) {
            setField(idField, t, (int) id);
        }
        return id;
    }

    /**
     * Inserts every row; returns the number inserted.
     */
    public long insertList(List<T> list) {
        return insertList(list, false);
    }

    public long insertList(List<T> list, boolean ignoreConflicts) {
        long count = 0;
        // Only inserts that return a positive id are counted, so ignored conflicts do not add to
        // the total. Each row is its own statement; only a transaction begun through
        // startWritableDatabase(true) groups them.
        for (T t : list) {
            if (insert(t, ignoreConflicts) > 0) {
                count++;
            }
        }
        return count;
    }

    /**************************************删除操作**************************************/

    public long delete(int id) {
        return delete(AbTableHelper.ID_COLUMN + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the ids one by one and sums the rows removed. A null element throws when it is
     * unboxed.
     */
    public long delete(Integer... ids) {
        long count = 0;
        for (Integer id : ids) {
            count += delete(id.intValue());
        }
        return count;
    }

    /**
     * Returns the number of rows removed. A null whereClause removes every row, as deleteAll does.
     */
    public long delete(String whereClause, String[] whereArgs) {
        return db.delete(tableName, whereClause, whereArgs);
    }

    public long deleteAll() {
        return db.delete(tableName, null, null);
    }

    /**************************************更新操作**************************************/

    /**
     * Writes all fields of t to its row (by id); returns the number of rows changed.
     */
    public long update(T t) {
        // Without an id field there is no row to target, so nothing is written and 0 is returned.
        if (idField == null) {
            return 0;
        }
        ContentValues values = toContentValues(t);
        // The id is removed from the SET values so only the other columns change; the row is found
        // through the where clause instead. If t's id is 0, "id=?" with "0" matches no
        // AUTOINCREMENT row, since those start at 1, and the method returns 0.
        values.remove(AbTableHelper.ID_COLUMN);
        return db.update(tableName, values, AbTableHelper.ID_COLUMN + "=?",
                new String[]{String.valueOf(getField(idField, t))});
    }

    public long updateList(List<T> list) {
        long count = 0;
        for (T t : list) {
            // Sums the rows changed; an object whose id matches no row adds 0.
            count += update(t);
        }
        return count;
    }

    /**
     * With null bindArgs the SQL runs as written; otherwise the values bind to its ? marks in
     * order.
     */
    public void execSql(String sql, Object[] bindArgs) {
        if (bindArgs == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, bindArgs);
        }
    }

    /*****************************************数据库打开及关闭*****************************************/

    public void startWritableDatabase(boolean transaction) {
        // Overwrites any database already held in db. When transaction is true, a transaction
        // begins here, and closeDatabase(true) must end it.
        db = dbHelper.getWritableDatabase();
        if (transaction) {
            db.beginTransaction();
        }
    }

    public void startReadableDatabase(boolean transaction) {
        // Works like startWritableDatabase but obtains the database through getReadableDatabase.
        db = dbHelper.getReadableDatabase();
        if (transaction) {
            db.beginTransaction();
        }
    }

    public void setTransactionSuccessful() {
        // Must come before closeDatabase(true); otherwise endTransaction rolls back every change
        // made since the transaction began.
        db.setTransactionSuccessful();
    }

    public void closeDatabase(boolean transaction) {
        // Closing twice, or before any start call, does nothing.
        if (db == null) {
            return;
        }
        // The flag must match the one passed to the start call, because ending a transaction that
        // was never begun throws.
        if (transaction) {
            db.endTransaction();
        }
        if (db.isOpen()) {
            db.close();
        }
        // Cleared so that later operations need a new start call.
        db = null;
    }

    /*****************************************行与对象*****************************************/

    private ContentValues toContentValues(T t) {
        ContentValues values = new ContentValues();
        for (Field field : allFields) {
            Object value = getField(field, t);
            // Skipping an id that is 0 or less lets SQLite choose the key. For update, the id
            // column is removed afterwards in any case.
            if (field == idField && (value == null || ((Number) value).intValue() <= 0)) {
                continue;
            }
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean || value instanceof String) {
                // Booleans go in as the text "true" or "false", which readColumn reads back.
                values.put(name, value.toString());
            } else if (value instanceof Float || value instanceof Double) {
                // Float and Double values are stored as REAL through doubleValue.
                values.put(name, ((Number) value).doubleValue());
            } else {
                // The fields left here are int, long, short and their boxed forms, all of which
                // getColumnFields admits, and each is written as an INTEGER through longValue.
                values.put(name, ((Number) value).longValue());
            }
        }
        return values;
    }

    private List<T> getListFromCursor(Class<T> clazz, Cursor cursor) {
        List<T> list = new ArrayList<>();
        // T's cached field list is reused, and it is rebuilt for any other class passed to
        // rawQuery.
        List<Field> fields = clazz == this.clazz ? allFields : AbTableHelper.getColumnFields(clazz);
        while (cursor.moveToNext()) {
            T t;
            try {
                // Each row needs a fresh instance from a public no-argument constructor; a class
                // without one stops the read with IllegalStateException.
                t = clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("no public no-argument constructor in " + clazz, e);
            }
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                // A field with no matching column, such as when the query names only some columns,
                // or with a NULL value keeps whatever value its constructor gave it.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                setField(field, t, readColumn(cursor, index, field.getType()));
            }
            list.add(t);
        }
        return list;
    }

    /**
     * Reads the column with the Cursor getter that fits the field's Java type, so field.set
     * receives a matching boxed value. Any other type, which from getColumnFields means String, is
     * read as text.
     */
    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            String text = cursor.getString(index);
            // Only "true" in any case, or "1", gives true; any other text, such as "false" or "0",
            // gives false.
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        return cursor.getString(index);
    }

    /**
     * Fields from AbTableHelper.getColumnFields are already made accessible; any reflection
     * failure is rethrown as IllegalStateException.
     */
    private static Object getField(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
