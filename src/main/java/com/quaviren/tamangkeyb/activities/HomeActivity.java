package com.quaviren.tamangkeyb.activities;

import android.os.Bundle;

import com.quaviren.tamangkeyb.R;

/**
 * Information and help on the keyboard, opened from the last onboarding page.
 */
public class HomeActivity extends TamangKeyboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Called only after setContentView, so the view and listener hooks can find views in this
        // layout.
        initiliseView();
        initialiseListener();
    }

    @Override
    protected void initiliseView() {
    }

    @Override
    protected void initialiseListener() {
    }
}
