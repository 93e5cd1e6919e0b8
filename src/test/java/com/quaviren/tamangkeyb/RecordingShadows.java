/*
 * Replaces two framework methods under Robolectric with recorders that tests read: the
 * input-method picker bumps a static count, and each click sound appends its effect type to a
 * static list. Tests name these classes in @Config shadows and reset the static state themselves
 * before acting.
 */
package com.quaviren.tamangkeyb;

import android.media.AudioManager;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's shadows record neither the input-method picker nor click sounds; these do.
 */
public class RecordingShadows {

    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        public static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    @Implements(AudioManager.class)
    public static class Sounds extends ShadowAudioManager {
        public static final List<Integer> played = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effectType) {
            played.add(effectType);
        }
    }
}
