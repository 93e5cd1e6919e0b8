package com.quaviren.tamangkeyb.activities;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard layout read from one of the xml resources (Devanagari, English, numeric, emoji).
 */
public class LatinKeyboard extends Keyboard {

    /**
     * The resource id must name a keyboard xml layout, which Keyboard parses here.
     */
    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
