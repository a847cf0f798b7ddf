/*
 * Stand-in for the istat SQLite mapper library, which no registry here serves: a small reflection
 * mapper over android.database.sqlite (one table per class, one column per field), values passed
 * as parameters. Only the members that the app calls, written from its calls.
 */
package istat.android.data.access.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import istat.android.data.access.sqlite.utils.TableUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Reads the rows of a class's table back into objects of that class. */
public class SQLiteSelect<T> {

    private final SQLiteDatabase db;
    private final Class<T> type;
    private String orderBy;

    SQLiteSelect(SQLiteDatabase db, Class<T> type) {
        this.db = db;
        this.type = type;
    }

    public SQLiteSelect<T> orderByDesc(String column) {
        orderBy = column + " DESC";
        return this;
    }

    public List<T> execute() {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(TableUtils.tableName(type), null, null, null, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T row = type.newInstance();
                for (Field field : TableUtils.columns(type)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(row, read(cursor, index, field.getType()));
                    }
                }
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }
}
