/*
 * Base activity that makes subclasses supply view lookup and listener setup steps.
 */
package com.quaviren.tamangkeyb.activities;

import android.support.v7.app.AppCompatActivity;

public abstract class TamangKeyboardActivity extends AppCompatActivity {

    protected abstract void initiliseView();

    protected abstract void initialiseListener();
}
