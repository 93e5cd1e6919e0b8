/*
 * Stores and reads a boolean boarding-passed flag in the application's SharedPreferences.
 */
package com.quaviren.tamangkeyb.utils;

import android.content.SharedPreferences;

public class Utilities {
    public static void saveBoardingReponse() {

        SharedPreferences sharedPref = TamangKeyboardApplication.getSharedPreference();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(Constants.IS_BOARDING_PASSED, true);
        // apply() persists asynchronously; the in-memory value is readable at once.
        editor.apply();
    }

    public static boolean hasPassedBoardingResponse() {
        SharedPreferences sharedPref = TamangKeyboardApplication.getSharedPreference();
        // False until saveBoardingReponse runs.
        return sharedPref.getBoolean(Constants.IS_BOARDING_PASSED, false);
    }

}
