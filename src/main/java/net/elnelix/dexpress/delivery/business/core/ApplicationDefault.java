/*
 * Process-wide setup that runs once when the app starts. It stores the Application in
 * Constants.context, swaps a system typeface for the bundled font and registers a named SQLite
 * connection at schema version 2. ApplicationActivity later opens that connection by
 * EXTRA_DB_NAME.
 */
package net.elnelix.dexpress.delivery.business.core;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import istat.android.data.access.sqlite.SQLite;
import istat.android.data.access.sqlite.utils.TableUtils;

import net.elnelix.dexpress.delivery.business.utilities.Constants;
import net.elnelix.dexpress.delivery.data.ResponseUser;

public class ApplicationDefault extends Application {

    /**
     * The key the connection is registered under here and looked up under in
     * ApplicationActivity.openDBConnection, so both sides must see the same value.
     */
    public static String EXTRA_DB_NAME = "LChocoDBDelivery" ;
    @Override
    public void onCreate() {
        super.onCreate();
        Constants.context = this;
        ApplicationFontsOverride.setDefaultFont(this);
        createDB(this,EXTRA_DB_NAME);
    }

    private void createDB(Context context, String dbName) {

        // onCreateDb runs only when the database file is first created. onUpgradeDb is empty, so
        // moving from an older version leaves existing tables as they are.
        SQLite.addConnection(new SQLite.SQLiteConnection(context, dbName, 2) {
            @Override
            public void onCreateDb(SQLiteDatabase db) {
                try {
                    // The ResponseUser table is derived from that class. If instantiation fails,
                    // the trace is printed and no table is created.
                    TableUtils.create(db, ResponseUser.class);
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
    }

}
