/*
 * Stand-in for the istat SQLite mapper library, which no registry here serves: a small reflection
 * mapper over android.database.sqlite (one table per class, one column per field), values passed
 * as parameters. Only the members that the app calls, written from its calls.
 */
package istat.android.data.access.sqlite.utils;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class TableUtils {

    private TableUtils() {
    }

    /**
     * Creates the class's table when it does not exist. The reflection errors are those of the
     * mapper, which callers handle.
     */
    public static void create(SQLiteDatabase db, Class<?> type) throws InstantiationException, IllegalAccessException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(fields.get(i).getName()).append(' ').append(sqlType(fields.get(i).getType()));
        }
        db.execSQL(sql.append(")").toString());
    }

    public static String tableName(Class<?> type) {
        return type.getSimpleName();
    }

    /** The instance fields of the class, one column each, made accessible. */
    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }
}
