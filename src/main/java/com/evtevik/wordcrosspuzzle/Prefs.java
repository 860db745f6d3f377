/*
 * Reads values from the app's default shared preferences, the store a PreferenceActivity writes
 * to. Each call fetches the preferences afresh and returns the default when the key is absent.
 */
package com.evtevik.wordcrosspuzzle;

import android.content.Context;
import android.preference.PreferenceManager;

public class Prefs {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
