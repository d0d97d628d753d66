/*
 * Reads and writes string and int settings in a private preferences file named admin_config.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings and sign-in state (SharedPreferences). An unset value reads as "FALSE" / 0. */
public class AdminConfig {
    private static final String PREFS = "admin_config";
    private final SharedPreferences prefs;

    public AdminConfig(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        // An unset key reads as the string "FALSE", never null.
        return prefs.getString(key, "FALSE");
    }

    public void setValue(String key, String value) {
        // apply saves in the background, and the new value is visible to later reads straight
        // away.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
