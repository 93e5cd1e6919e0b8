/*
 * Drives the keyboard service against a real EditText. setUp creates a focused field, builds the
 * service and its keyboard view, and points the service's input connection at the field, so each
 * test presses keys by label and reads back the field text. Keys are looked up on whatever layout
 * the view shows at that moment, so a layout-switching press changes which labels later presses
 * can find.
 */
package com.quaviren.tamangkeyb;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quaviren.tamangkeyb.activities.LatinKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingShadows.Picker.class, RecordingShadows.Sounds.class})
public class SimpleIMETest {
    private SimpleIME ime;
    private LatinKeyboardView kv;
    private EditText field;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        ime = Robolectric.setupService(SimpleIME.class);
        kv = (LatinKeyboardView) ime.onCreateInputView();
        // The service is not bound through the framework here, so its private connection is set by
        // reflection; without it the key handler would have no field to commit text into.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", field.onCreateInputConnection(new EditorInfo()));
    }

    /** Sends the key with this label as KeyboardView does: its codes first, then unused slots. */
    private void press(String... labels) {
        for (String label : labels) {
            Keyboard.Key key = key(label);
            // A key with codes {a, b} is sent as primary a with {a, b, -1, ...}, so the second
            // slot holds the code the shift test expects to get.
            int[] codes = new int[12];
            Arrays.fill(codes, -1);
            System.arraycopy(key.codes, 0, codes, 0, key.codes.length);
            ime.onKey(key.codes[0], codes);
        }
    }

    private Keyboard.Key key(String label) {
        for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                return key;
            }
        }
        // Fails with the missing label instead of returning null, so a key absent from the current
        // layout is reported where it was looked up.
        throw new AssertionError("no key " + label + " on the shown layout");
    }

    private String text() {
        return field.getText().toString();
    }

    @Test
    public void inputViewShowsTheDevanagariLayout() {
        assertNotNull(key("क"));
        assertNotNull(key("क्ष"));
    }

    @Test
    public void keysCommitTheirFirstCodeWithTheirClickSound() {
        RecordingShadows.Sounds.played.clear();
        press("क", "ा", "␣", "⌫");
        assertEquals("का", text());
        assertEquals(Arrays.asList(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_STANDARD,
                AudioManager.FX_KEYPRESS_SPACEBAR, AudioManager.FX_KEYPRESS_DELETE), RecordingShadows.Sounds.played);
    }

    @Test
    public void shiftGivesTheSecondCodeOrACapitalForOneKey() {
        // Shift is expected to last for one key: the first क yields its second code ख and the next
        // is plain; the English layout does the same with a capital.
        press("⇧", "क", "क");
        assertEquals("खक", text());
        press("ABC", "⇧", "a", "a");
        assertEquals("खकAa", text());
    }

    @Test
    public void doneSendsEnter() {
        press("क", "↵");
        // The enter only shows in the field after the main looper is idled, so it is drained
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("क\n", text());
    }

    @Test
    public void languageAndNumericKeysSwitchLayouts() {
        press("ABC");
        assertNotNull(key("q"));
        press("123");
        assertNotNull(key("1"));
        press("अ/a");
        assertNotNull(key("q"));
        press("देव", "१२३", "अ/a");
        assertNotNull(key("क"));
        press("१२३", "ABC");
        assertNotNull(key("q"));
        press("देव");
        assertNotNull(key("क"));
    }

    @Test
    public void conjunctKeysCommitWholeWithTheCursorAfterThem() {
        press("क्ष", "म", "ा", "त्र", "ज्ञ");
        assertEquals("क्षमात्रज्ञ", text());
    }

    @Test
    public void swipeUpOpensTheInputMethodPicker() {
        RecordingShadows.Picker.shown = 0;
        ime.swipeUp();
        assertEquals(1, RecordingShadows.Picker.shown);
    }
}
