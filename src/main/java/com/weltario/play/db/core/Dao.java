/*
 * Caches the table name, @Column fields and id field once in the constructor, then maps rows both
 * ways by field name: queryById fills a new instance from a cursor, and newOrUpdate copies every
 * field into ContentValues and upserts. The bean needs a no-argument constructor, and its columns
 * must be int, boolean or String.
 */
package com.weltario.play.db.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Reads and writes rows of one bean class, keyed by its id column.
 */
public class Dao<T> {
    private final SQLiteOpenHelper helper;
    private final Class<T> clazz;
    private final String table;
    private final List<Field> columns;
    private final Field idColumn;

    public Dao(SQLiteOpenHelper helper, Class<T> clazz) {
        this.helper = helper;
        this.clazz = clazz;
        this.table = DBUtil.getTableName(clazz);
        this.columns = DBUtil.getColumns(clazz);
        this.idColumn = DBUtil.getIdColumn(clazz);
    }

    /**
     * The row whose id column equals id, or null when there is none.
     */
    public T queryById(String id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The id is bound as a ? argument, so its value is never spliced into the SQL text.
        Cursor cursor = db.query(table, null, idColumn.getName() + " = ?", new String[]{id}, null, null, null);
        try {
            // An empty cursor means no matching row; the finally block still closes the cursor on
            // this early return.
            if (!cursor.moveToFirst()) {
                return null;
            }
            T row = clazz.getDeclaredConstructor().newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                // A column that is missing or NULL is skipped, leaving the field at its Java
                // default: null, 0 or false.
                if (index >= 0 && !cursor.isNull(index)) {
                    field.set(row, read(cursor, index, field.getType()));
                }
            }
            return row;
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a bean without a no-argument constructor, become an
            // unchecked exception.
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts the row, or replaces the stored row with the same id.
     */
    public void newOrUpdate(T row) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                put(values, field.getName(), field.get(row));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // CONFLICT_REPLACE removes any row with the same primary key and inserts the new one, so
        // saving id "1" twice leaves a single row.
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Columns are strings, ints or booleans, as the beans' fields. */
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == boolean.class) {
            // Booleans are stored as 1 or 0, so any non-zero value reads back as true.
            return cursor.getInt(index) != 0;
        }
        return cursor.getString(index);
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else {
            values.put(key, (String) value);
        }
    }
}
