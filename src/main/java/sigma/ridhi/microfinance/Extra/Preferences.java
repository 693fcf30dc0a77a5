/*
 * Reads and writes strings in the app's private main preferences file, returning an empty string
 * for a missing key.
 */
package sigma.ridhi.microfinance.Extra;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public Preferences(Context context) {
        pref = context.getSharedPreferences(AppSettings.PREFS_MAIN_FILE, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public String get(String key) {
        return pref.getString(key, "");
    }

    /**
     * Only stages the value on the shared editor; nothing is saved until commit writes every
     * staged change at once.
     */
    public void set(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        editor.commit();
    }
}
