package com.quaviren.tamangkeyb.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the application so that static helpers can reach its preferences.
 */
public class TamangKeyboardApplication extends Application {

    private static TamangKeyboardApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Works only after onCreate has set instance; an earlier call passes null to the preference
     * manager.
     */
    public static SharedPreferences getSharedPreference() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }
}
