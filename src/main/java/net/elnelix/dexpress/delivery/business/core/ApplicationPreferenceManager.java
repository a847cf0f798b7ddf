/*
 * Wraps one private SharedPreferences file holding three values: a first-run flag (true when
 * unset), a logged-in flag (false when unset) and a push id (empty string when unset). getInstance
 * builds a new wrapper on every call, but all wrappers read the same file, so a value written
 * through one is seen through any other.
 */
package net.elnelix.dexpress.delivery.business.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPreferenceManager {


    private static final String PREF_NAME = "livraison_choco_pref";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_LOGGED = "IsLogged";
    private static final String PUSH_ID = "push_id";

    private SharedPreferences _pref;
    /**
     * Replaced with a fresh editor by each setter and not reused between calls.
     */
    private SharedPreferences.Editor _editor;

    private ApplicationPreferenceManager(Context context) {
        // Only this app can read the file.
        this._pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static ApplicationPreferenceManager getInstance(Context context) {
        return new ApplicationPreferenceManager(context);
    }

    public boolean isFirstRun() {
        return _pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstRun(boolean isFirstTime) {
        _editor = _pref.edit();
        _editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        _editor.apply();
    }

    public boolean isLogged() {
        return _pref.getBoolean(IS_LOGGED, false);
    }

    public void setLogged(boolean isLogged) {
        _editor = _pref.edit();
        _editor.putBoolean(IS_LOGGED, isLogged);
        _editor.apply();
    }

    public void savePushID(String push_id) {
        _editor = _pref.edit();
        _editor.putString(PUSH_ID, push_id);
        _editor.apply();
    }

    public String getPushID() {
        return _pref.getString(PUSH_ID, "");
    }

}
