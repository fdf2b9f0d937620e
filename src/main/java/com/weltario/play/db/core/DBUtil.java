/*
 * Reads a class's @Table name and @Column fields by reflection and turns them into a CREATE TABLE
 * statement. Dao uses the same getColumns and getIdColumn, so the schema and the reads stay in
 * step.
 */
package com.weltario.play.db.core;

import android.database.sqlite.SQLiteDatabase;

import com.weltario.play.db.annotation.Column;
import com.weltario.play.db.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds tables from beans marked with @Table, one column for each @Column field.
 */
public class DBUtil {

    public static String getTableName(Class<?> clazz) {
        // getAnnotation returns null for a class without @Table, so this throws
        // NullPointerException there.
        return clazz.getAnnotation(Table.class).name();
    }

    public static List<Field> getColumns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // getDeclaredFields skips inherited fields and has no fixed order, so column order can
        // vary; Dao reads and writes columns by name, so this does not matter there.
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static Field getIdColumn(Class<?> clazz) {
        for (Field field : getColumns(clazz)) {
            if (field.getAnnotation(Column.class).id()) {
                return field;
            }
        }
        return null;
    }

    /**
     * Numbers and booleans are stored as INTEGER, strings as TEXT.
     */
    static String getColumnType(Class<?> type) {
        // For PayConfig, id and gameExt become TEXT while blance and price become INTEGER.
        return type == String.class ? "TEXT" : "INTEGER";
    }

    /**
     * Creates the table if it does not exist yet, so it is safe to call again on upgrade.
     */
    public static void createTable(SQLiteDatabase db, Class<?> clazz) {
        // IF NOT EXISTS leaves an existing table untouched, so a field added to a bean later gets
        // no column in a table already created.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz)).append(" (");
        List<Field> fields = getColumns(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            // For SDKConfig this yields, for example, "CREATE TABLE IF NOT EXISTS sdkconfig (id
            // TEXT PRIMARY KEY, app_id TEXT, ..., guest_cuont INTEGER)" in whatever order the
            // fields come.
            sql.append(field.getName()).append(' ').append(getColumnType(field.getType()));
            if (field.getAnnotation(Column.class).id()) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }
}
