/*
 * Checks the onboarding activity by faking the system keyboard state before each start: open
 * writes the default input method and the enabled list, then builds a fresh activity. Helpers read
 * which drawable resource a view came from, which pagination dot is filled and view text, and
 * click with the main looper drained. Tests cover the page walk, the state icons, the settings and
 * picker buttons, resuming after the default changed, the help page and the stored onboarding
 * flag.
 */
package com.quaviren.tamangkeyb.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.quaviren.tamangkeyb.R;
import com.quaviren.tamangkeyb.RecordingShadows;
import com.quaviren.tamangkeyb.SimpleIME;
import com.quaviren.tamangkeyb.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadows.Picker.class)
public class MainActivityTest {
    /**
     * Component strings in the form stored under DEFAULT_INPUT_METHOD; TAMANG names this app's
     * service, OTHER a keyboard that open never puts in the enabled list.
     */
    private static final String TAMANG = "com.quaviren.tamangkeyb/.SimpleIME";
    private static final String OTHER = "com.example/.OtherIME";
    private MainActivity activity;

    /**
     * Each call replaces activity with a newly built one, so a test that calls open more than once
     * asserts on the latest; the enabled list holds the Tamang service or nothing.
     */
    private ActivityController<MainActivity> open(boolean enabled, String defaultKeyboard) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, defaultKeyboard);
        InputMethodManager im = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
        shadowOf(im).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(
                new InputMethodInfo("com.quaviren.tamangkeyb", ".SimpleIME", "Tamang", null))
                : Collections.<InputMethodInfo>emptyList());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private int drawn(int id) {
        View view = activity.findViewById(id);
        // Image views are judged by their image, other views by their background, comparing the
        // resource id the shadow recorded with R.drawable ids.
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Returns the index of the first dot whose background came from pagination_primary_fill, or -1
     * when none is filled, so 0 means the first page is current.
     */
    private int filledDot() {
        RecyclerView dots = (RecyclerView) activity.findViewById(R.id.pagination);
        for (int i = 0; i < dots.getChildCount(); i++) {
            int dot = shadowOf(dots.getChildAt(i).findViewById(R.id.view).getBackground()).getCreatedFromResId();
            if (dot == R.drawable.pagination_primary_fill) {
                return i;
            }
        }
        return -1;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so its effect can be asserted
        // right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the sub_title view of the pager child whose subtitle matches, which tests then
     * click; every pager child must hold a sub_title TextView.
     */
    private View page(String subTitle) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView view = (TextView) pager.getChildAt(i).findViewById(R.id.sub_title);
            if (view.getText().toString().equals(subTitle)) {
                return view;
            }
        }
        throw new AssertionError("no page " + subTitle);
    }

    @Test
    public void opensOnTheFirstPageShowingTheKeyboardState() throws InterruptedException {
        open(false, OTHER);
        assertEquals(activity.getString(R.string.first), text(R.id.content));
        assertEquals(0, filledDot());
        assertEquals(View.GONE, activity.findViewById(R.id.choose_keyboard).getVisibility());
        assertEquals(R.drawable.ic_keyboard_black_24dp, drawn(R.id.enabled_image_view));
        assertEquals(R.drawable.border_radius_light, drawn(R.id.enable_keyboard));
        assertEquals(R.drawable.ic_keyboard_black_24dp, drawn(R.id.keyboard_choosen));
        assertEquals(R.drawable.border_radius_light, drawn(R.id.choose_keyboard));
        ImageView image = (ImageView) activity.findViewById(R.id.event_image);
        // Waits for the event image for up to 100 rounds of 20 ms, about two seconds, idling the
        // looper each round before asserting it arrived.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        // A null default input method must still show the plain keyboard icon.
        open(false, null);
        assertEquals(R.drawable.ic_keyboard_black_24dp, drawn(R.id.keyboard_choosen));

        open(true, TAMANG);
        assertEquals(R.drawable.ic_checked, drawn(R.id.enabled_image_view));
        assertEquals(R.drawable.border_radius_blue, drawn(R.id.enable_keyboard));
        assertEquals(R.drawable.ic_checked, drawn(R.id.keyboard_choosen));
        assertEquals(R.drawable.border_radius_blue, drawn(R.id.choose_keyboard));
    }

    @Test
    public void nextWalksThePagesSlowlyAndFinishesOnTheLast() {
        open(true, TAMANG);
        click(R.id.next);
        assertEquals(activity.getString(R.string.second), text(R.id.content));
        assertEquals(1, filledDot());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_keyboard).getVisibility());
        Scroller scroller = ReflectionHelpers.getField(activity.findViewById(R.id.viewpager), "mScroller");
        // Reads ViewPager's private mScroller and expects one page step to take 600 ms, so
        // changing the scroll duration or its factor breaks this.
        assertEquals(600, scroller.getDuration());
        click(R.id.next);
        assertEquals(activity.getString(R.string.third), text(R.id.content));
        assertEquals(2, filledDot());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.type_here_layout).getVisibility());
        assertEquals(activity.getString(R.string.lets_start), text(R.id.next));
        assertFalse(activity.isFinishing());
        // On the last page the next button reads lets_start and finishes the activity instead of
        // paging.
        click(R.id.next);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enableOpensTheInputMethodSettings() {
        open(false, OTHER);
        click(R.id.enable_keyboard);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void chooseOpensThePickerOnlyOnceEnabled() {
        open(false, OTHER);
        click(R.id.next);
        click(R.id.choose_keyboard);
        // Without the keyboard enabled, choosing shows a toast and the content is back on the
        // first page.
        assertEquals("Please enable Devanagari Tamang first", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.first), text(R.id.content));

        // The counter is static, so it is reset before reopening with the keyboard enabled but not
        // yet default.
        RecordingShadows.Picker.shown = 0;
        open(true, OTHER);
        click(R.id.next);
        click(R.id.choose_keyboard);
        assertEquals(1, RecordingShadows.Picker.shown);
    }

    @Test
    public void resumeShowsTheKeyboardChosenMeanwhile() {
        ActivityController<MainActivity> controller = open(true, OTHER);
        // The default is changed behind the running activity; the pause and resume cycle must pick
        // it up and show the checked icon.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, TAMANG);
        controller.pause().resume();
        assertEquals(R.drawable.ic_checked, drawn(R.id.keyboard_choosen));
        assertEquals(R.drawable.border_radius_blue, drawn(R.id.choose_keyboard));
    }

    @Test
    public void lastPageOpensHelpAndTakesTypedText() {
        open(true, TAMANG);
        click(R.id.next);
        click(R.id.next);
        // Clicking the help subtitle is expected to start an activity, whose intent then builds
        // HomeActivity.
        page("जानकारी/सहयोग").performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, help).setup().get();
        TextView helpText = (TextView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(home.getString(R.string.help), helpText.getText().toString());

        EditText typeHere = (EditText) ((ViewGroup) activity.findViewById(R.id.type_here_layout)).getChildAt(0);
        SimpleIME ime = Robolectric.setupService(SimpleIME.class);
        ime.onCreateInputView();
        // The service writes into the last page's field through this connection; code 2325 with
        // alternate 2326 must commit क.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", typeHere.onCreateInputConnection(new EditorInfo()));
        ime.onKey(2325, new int[]{2325, 2326});
        assertEquals("क", typeHere.getText().toString());
    }

    @Test
    public void onboardingFlagIsKeptInThePreferences() {
        // Expects the flag unset at first, which holds because Robolectric gives each test fresh
        // preferences; saving then makes it read back true.
        assertFalse(Utilities.hasPassedBoardingResponse());
        Utilities.saveBoardingReponse();
        assertTrue(Utilities.hasPassedBoardingResponse());
    }
}
