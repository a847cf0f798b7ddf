/*
 * Stand-in for the istat SQLite mapper library, which no registry here serves: a small reflection
 * mapper over android.database.sqlite (one table per class, one column per field), values passed
 * as parameters. Only the members that the app calls, written from its calls.
 */
package istat.android.data.access.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import istat.android.data.access.sqlite.utils.TableUtils;

import java.util.HashMap;
import java.util.Map;

public final class SQLite {

    private static final Map<String, SQLiteConnection> connections = new HashMap<>();

    private SQLite() {
    }

    /** Registers a connection under its database name; a later one of the same name replaces it. */
    public static synchronized void addConnection(SQLiteConnection connection) {
        connections.put(connection.getDatabaseName(), connection);
    }

    /** Opens the connection registered under this name. */
    public static synchronized SQL fromConnection(String name) {
        SQLiteConnection connection = connections.get(name);
        if (connection == null) {
            throw new IllegalStateException("No SQLite connection named " + name);
        }
        return new SQL(connection.getWritableDatabase());
    }

    /** A named, versioned database whose creation and upgrade the caller writes. */
    public abstract static class SQLiteConnection extends SQLiteOpenHelper {

        public SQLiteConnection(Context context, String dbName, int version) {
            super(context, dbName, null, version);
        }

        public abstract void onCreateDb(SQLiteDatabase db);

        public abstract void onUpgradeDb(SQLiteDatabase db, int oldVersion, int newVersion);

        @Override
        public final void onCreate(SQLiteDatabase db) {
            onCreateDb(db);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgradeDb(db, oldVersion, newVersion);
        }
    }

    /** Statements on one open database. */
    public static class SQL {

        private final SQLiteDatabase db;

        SQL(SQLiteDatabase db) {
            this.db = db;
        }

        public SQLiteInsert insert(Object entity) {
            return new SQLiteInsert(db, entity);
        }

        public <T> SQLiteSelect<T> select(Class<T> type) {
            return new SQLiteSelect<>(db, type);
        }

        /** Deletes the rows of the class's table whose id column equals id; returns their count. */
        public int deleteById(Class<?> type, Object id) {
            return db.delete(TableUtils.tableName(type), "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
