/*
 * Prints, rather than asserts, what a first run shows. It sets another keyboard as the default
 * input method with only that one enabled, starts the onboarding activity and prints the text of
 * its first page, then builds the keyboard service and prints the Devanagari layout one row per
 * line.
 */
package com.quaviren.tamangkeyb;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quaviren.tamangkeyb.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as on a new phone: another keyboard is the default input method
 * and the Tamang keyboard is not enabled yet. Prints the first onboarding page and the Devanagari
 * keyboard. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String other = "com.example.keyboard/.OtherIME";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, other);
        InputMethodManager im = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
        shadowOf(im).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo("com.example.keyboard", ".OtherIME", "Other", null)));

        Activity main = Robolectric.setupActivity(MainActivity.class);
        System.out.println("== MainActivity, page 1 of 3");
        // Each id must name a TextView on the first page; its resource entry name labels the
        // printed line.
        for (int id : new int[]{R.id.title, R.id.sub_title, R.id.content, R.id.enabled_text_view, R.id.next}) {
            System.out.println(main.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) main.findViewById(id)).getText());
        }

        SimpleIME ime = Robolectric.setupService(SimpleIME.class);
        Keyboard keyboard = ((com.quaviren.tamangkeyb.activities.LatinKeyboardView) ime.onCreateInputView()).getKeyboard();
        System.out.println("== SimpleIME, Devanagari layout");
        StringBuilder row = new StringBuilder();
        int y = 0;
        for (Keyboard.Key key : keyboard.getKeys()) {
            // A new row starts when a key's y differs from the previous key's; the length check
            // keeps a first key with nonzero y from printing an empty line. Keys at y 0, 0, 60
            // print "a b " here and "c " after the loop.
            if (key.y != y && row.length() > 0) {
                System.out.println(row);
                row.setLength(0);
            }
            y = key.y;
            row.append(key.label).append(' ');
        }
        // Prints the last row, which no later change of y flushes.
        System.out.println(row);
    }
}
