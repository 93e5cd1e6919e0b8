/*
 * Runs the soft keyboard as an input method service. It builds a key view with Nepali, English,
 * numeric and emoji layouts and receives key presses through the listener callbacks. onKey plays a
 * click sound, then either changes the layout or shift state or commits text to the focused
 * editor's input connection. The flags caps, isNumericKeyboard and isEnglishKeyboard are shared by
 * onKey and onCreateInputView and record which layout is showing and whether the next character is
 * shifted. onCreateInputView must run first, since it creates the view, the layouts and the audio
 * manager that onKey and playClick use.
 */
package com.quaviren.tamangkeyb;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.quaviren.tamangkeyb.activities.LatinKeyboard;
import com.quaviren.tamangkeyb.activities.LatinKeyboardView;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {

    /**
     * Conjunct strings committed whole by custom key codes in onKey: 32002 commits index 0, 32000
     * index 1 and 32005 index 2.
     */
    private static String[] topRowKeys = {
            "क्ष",
            "त्र",
            "ज्ञ"

    };
    private LatinKeyboardView kv;
    private LatinKeyboard nepaliKeyboard, numericKeyboard, emojiKeyboard, englishKeyboard;

    private AudioManager am;
    /**
     * One-shot shift: the shift key toggles it, and the next character key clears it again.
     */
    private boolean caps = false;
    private boolean isNumericKeyboard = false;
    private boolean isEmojiKeyboard = false;
    /**
     * Stays true while the numeric layout is shown, so leaving numeric mode returns to English
     * rather than Nepali.
     */
    private boolean isEnglishKeyboard = false;
    private boolean isEnglishShift = false;
    private Map<String, String> dataMap = new LinkedHashMap<>();
    private char[] kshya = new char[]{'क', '्', '्'};



    @Override
    public View onCreateInputView() {
        // The view and all four layouts are rebuilt each time the framework asks for an input
        // view; the mode flags are reset to match the Nepali layout shown.
        isNumericKeyboard = false;
        isEnglishKeyboard = false;
        caps = false;
        kv = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.keyboard, null);
        nepaliKeyboard = new LatinKeyboard(this, R.xml.qwerty);
        numericKeyboard = new LatinKeyboard(this, R.xml.numeric);
        emojiKeyboard = new LatinKeyboard(this, R.xml.emoji);
        englishKeyboard = new LatinKeyboard(this, R.xml.qwerty_abc);
        kv.setPreviewEnabled(false);
        kv.setKeyboard(nepaliKeyboard);
        kv.setOnKeyboardActionListener(this);
        dataMap.put("2364", "2307");
        // Fetched here because playClick runs on every key press and needs it set.
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        return kv;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // The sound plays before the key is handled, for every code including shift and layout
        // keys.
        playClick(primaryCode);
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Removes one character before the cursor and none after it.
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Because shift toggles, a second press before typing cancels it. English shift is
                // set through the view, Nepali shift on the Nepali layout itself, and both
                // branches redraw every key so the shifted labels show.
                caps = !caps;
                if (isEnglishKeyboard) {
                    kv.setShifted(caps);
                    kv.isShifted();
                    kv.invalidateAllKeys();
                } else {
                    nepaliKeyboard.setShifted(caps);
                    nepaliKeyboard.isShifted();
                    kv.invalidateAllKeys();
                }
                break;
            case Keyboard.KEYCODE_DONE:
                // A down event and an up event are both sent so the editor sees one complete Enter
                // press.
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            // Language toggle. From the numeric layout it goes to English and leaves numeric mode.
            case Keyboard.KEYCODE_ALT:
                if (isNumericKeyboard) {
                    kv.setKeyboard(englishKeyboard);
                    kv.setShifted(false);
                    isEnglishKeyboard = true;
                    isNumericKeyboard = false;
                } else if (isEnglishKeyboard) {
                    kv.setKeyboard(nepaliKeyboard);
                    kv.setShifted(false);
                    isEnglishKeyboard = false;
                } else {
                    kv.setKeyboard(englishKeyboard);
                    kv.setShifted(false);
                    isEnglishKeyboard = true;
                }
                break;
            // Numeric toggle. Entering numeric leaves isEnglishKeyboard unchanged, and leaving
            // numeric reads it to pick English or Nepali. Every switch also clears the view's
            // shift state.
            case Keyboard.KEYCODE_MODE_CHANGE:
                if (isNumericKeyboard) {
                    if (isEnglishKeyboard)
                    {
                        kv.setKeyboard(englishKeyboard);
                        kv.setShifted(false);
                    }
                    else
                    {
                        kv.setKeyboard(nepaliKeyboard);
                        kv.setShifted(false);
                    }
                    isNumericKeyboard = false;
                } else {
                    kv.setKeyboard(numericKeyboard);
                    kv.setShifted(false);
                    isNumericKeyboard = true;
                }
                break;
            // The committed string replaces no text; the 1 cursor argument places the cursor
            // after it.
            case 32002:
                ic.commitText(topRowKeys[0], 1);
                break;
            case 32000:
                ic.commitText(topRowKeys[1], 1);
                break;
            case 32005:
                ic.commitText(topRowKeys[2], 1);
                break;
            default:
                // Character keys: the key code is used directly as a UTF-16 character.
                char code = (char) primaryCode;
                if (caps) {
                    if (isEnglishKeyboard) {
                        caps = false;
                        if (Character.isLetter(code)) {
                            // The code is lowered by 32 before uppercasing, so 'a' (97) becomes
                            // 65, which is 'A'. Digits and symbols are not letters, so they keep
                            // their code.
                            code = Character.toUpperCase((char) (primaryCode - 32));
                        }
                        kv.setShifted(false);
                    } else {
                        // On the Nepali layout the shifted character is the second entry of
                        // keyCodes, not the pressed code.
                        code = (char) keyCodes[1];
                        caps = false;
                        kv.setShifted(false);
                    }
                }
                ic.commitText(String.valueOf(code), 1);
                break;
        }
    }

    @Override
    public void onPress(int i) {

    }

    @Override
    public void onRelease(int i) {

    }

    @Override
    public void onText(CharSequence charSequence) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {
        // Swiping up opens the system picker for changing to another input method. Nothing happens
        // if the manager is unavailable.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }

    /**
     * Picks the system key-click sound by code. Code 32 (space) plays the spacebar sound, and 10
     * and the done code play the return sound. Delete plays the delete sound, and every other code
     * plays the standard click, including shift and layout keys.
     */
    private void playClick(int keyCode) {
        switch (keyCode) {
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
            case 10:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case Keyboard.KEYCODE_DELETE:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            default:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // The mask keeps only the class bits of the editor's input type and drops the variation
        // and flag bits, so each case matches a whole class.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_PHONE:
                break;
            case InputType.TYPE_CLASS_TEXT:
                break;
            default:
                break;
        }
    }
}
