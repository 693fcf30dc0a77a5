/*
 * Static helpers that read, write and clear SharedPreferences values through one shared
 * application Context. Creating an OSettings instance stores that context; every static method
 * uses it, so a constructor call must come before any of them, otherwise mActivity is null. Each
 * operation has two overloads: one takes a preferences file name and the other uses
 * AppSettings.PREFS_MAIN_FILE. Each write uses commit(), which writes to disk synchronously, and
 * the boolean it returns is ignored.
 */
package sigma.ridhi.microfinance.Extra;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class OSettings {

    /**
     * Shared by all instances; each constructor call replaces it. It holds the application context
     * rather than the Activity, so the Activity passed in is not kept alive.
     */
    private static Context mActivity;

    public OSettings(Activity activity) {
        OSettings.mActivity = activity.getApplicationContext();
    }

    /**
     * Removes every key in the named file, not just the ones this class wrote.
     */
    public static void clearSharedPreference(String PREFS_FILE) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                PREFS_FILE, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static void clearSharedPreference() {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                AppSettings.PREFS_MAIN_FILE, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static void putString(String Key, String Value, String PREFS_FILE) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                PREFS_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(Key, Value);
        editor.commit();
    }

    public static void putString(String Key, String Value) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                AppSettings.PREFS_MAIN_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(Key, Value);
        editor.commit();
    }

    public static String getString(String Key, String PREFS_FILE) {
        // A missing key reads as an empty string, so an unset value and a stored "" look the same.
        return mActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getString(Key, "");
    }

    public static String getString(String Key) {
        return mActivity.getSharedPreferences(AppSettings.PREFS_MAIN_FILE, Context.MODE_PRIVATE).getString(Key, "");
    }

    public static void putBoolean(String Key, boolean Value, String PREFS_FILE) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                PREFS_FILE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Key, Value);
        editor.commit();
    }

    public static void putBoolean(String Key, boolean Value) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                AppSettings.PREFS_MAIN_FILE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Key, Value);
        editor.commit();
    }

    public static Boolean getBoolean(String Key, String PREFS_FILE) {
        // A missing key reads as true, so callers cannot tell it apart from a stored true.
        return mActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(Key, true);
    }

    public static Boolean getBoolean(String Key) {
        return mActivity.getSharedPreferences(
                AppSettings.PREFS_MAIN_FILE, Context.MODE_PRIVATE).getBoolean(Key, true);
    }

    public static void putInt(String Key, int Value, String PREFS_FILE) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                PREFS_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(Key, Value);
        editor.commit();
    }

    public static void putInt(String Key, int Value) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                AppSettings.PREFS_MAIN_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(Key, Value);
        editor.commit();
    }

    public static int getInt(String Key, String PREFS_FILE) {
        // A missing key reads as 0.
        return mActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getInt(Key, 0);
    }

    public static int getInt(String Key) {
        return mActivity.getSharedPreferences(AppSettings.PREFS_MAIN_FILE, Context.MODE_PRIVATE).getInt(Key, 0);
    }

}
