/*
 * Keeps one lazily created instance, so every caller reads the same default SharedPreferences
 * through getPref.
 */
package com.zallalin.aplication.template.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Singleton that hands out the app's default SharedPreferences.
 */
public class PreferencesManager {

    private static PreferencesManager instance;
    private SharedPreferences pref;

    private PreferencesManager(Context context) {
        // The application context keeps the singleton from holding the Context passed in.
        pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Only the first call uses context; later calls ignore it.
     */
    public static PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public SharedPreferences getPref() {
        return pref;
    }
}
