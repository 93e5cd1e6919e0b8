package com.quaviren.tamangkeyb.activities;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The view that shows the current layout; inflated as the root of the keyboard layout.
 */
public class LatinKeyboardView extends KeyboardView {

    /**
     * Layout inflation calls this two-argument constructor, so it has to stay.
     */
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
