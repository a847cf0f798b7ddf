/*
 * Stand-in for the istat SQLite mapper library, which no registry here serves: a small reflection
 * mapper over android.database.sqlite (one table per class, one column per field), values passed
 * as parameters. Only the members that the app calls, written from its calls.
 */
package istat.android.data.access.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import istat.android.data.access.sqlite.utils.TableUtils;

import java.lang.reflect.Field;

/** Inserts one object as a row of its class's table. */
public class SQLiteInsert {

    private final SQLiteDatabase db;
    private final Object entity;

    SQLiteInsert(SQLiteDatabase db, Object entity) {
        this.db = db;
        this.entity = entity;
    }

    /** Returns the new row id, or -1 when the insert failed. */
    public long execute() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : TableUtils.columns(entity.getClass())) {
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.insert(TableUtils.tableName(entity.getClass()), null, values);
    }
}
