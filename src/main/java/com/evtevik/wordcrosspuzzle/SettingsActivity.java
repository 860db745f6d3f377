/*
 * Fills the screen from the preferences XML resource; the framework then keeps each changed value
 * in the default shared preferences, where Prefs reads it.
 */
package com.evtevik.wordcrosspuzzle;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings the game reads through Prefs: how many words a board takes, and keeping the screen on.
 */
public class SettingsActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
