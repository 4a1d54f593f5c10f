/*
 * Each test builds the setup screen through start(), which keeps the controller so a test can
 * recreate the same screen, and drives it by drawing cell sequences on the pattern view.
 * assertHint compares the hint text with a string resource. waitForClear checks that a refused
 * pattern shows in Wrong mode and returns to Correct after 500 ms of looper time.
 */
package com.applock.easyuse.lock;

import static com.applock.easyuse.lock.TestSupport.cells;
import static com.applock.easyuse.lock.TestSupport.draw;
import static com.applock.easyuse.lock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.lock.PatternLockFile;

import com.patternlock.widget.lock.view.PatternLockView;
import com.zensaro.feature.lock.ui.activity.PatternSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The setup screen's branches: too short, a differing confirmation, recreation, reset mode. */
@RunWith(RobolectricTestRunner.class)
public class PatternSetupTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<PatternSetupActivity> controller;

    private PatternSetupActivity start(boolean reset) {
        // The extra picks the mode: false for first setup, true for replacing a saved pattern.
        Intent intent = new Intent(app, PatternSetupActivity.class).putExtra("is_reset_gestures", reset);
        controller = Robolectric.buildActivity(PatternSetupActivity.class, intent).setup();
        return controller.get();
    }

    private static PatternLockView view(Activity activity) {
        return activity.findViewById(R.id.electric_torch_lighter_reviews);
    }

    private static void assertHint(Activity activity, int resId) {
        TextView hint = activity.findViewById(R.id.flashlight_charger);
        assertEquals(activity.getString(resId), hint.getText().toString());
    }

    private static void waitForClear(PatternLockView view) {
        assertEquals(PatternLockView.DisplayMode.Wrong, view.getDisplayMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(PatternLockView.DisplayMode.Correct, view.getDisplayMode());
    }

    @Test
    public void tooShortPatternShowsAHintAndClears() {
        PatternSetupActivity activity = start(false);
        // Three cells are refused as too short, while the four cells drawn next are accepted and
        // ask for confirmation, so the shortest accepted length is four.
        draw(view(activity), 0, 1, 2);
        assertHint(activity, R.string.pattern_too_short);
        waitForClear(view(activity));
        draw(view(activity), 0, 1, 2, 4);
        assertHint(activity, R.string.pattern_confirm);
    }

    @Test
    public void redrawStartsOverAndADifferingConfirmationIsRefused() {
        PatternSetupActivity activity = start(false);
        draw(view(activity), 0, 1, 2, 5);
        // Clicking this view discards the first pattern, so the next draw becomes the new first
        // pattern rather than a confirmation.
        activity.findViewById(R.id.flashlight_batteries).performClick();
        assertHint(activity, R.string.mighty_flashlightheqz);
        draw(view(activity), 6, 4, 2, 1);
        // Drawing the discarded pattern as the confirmation is refused with the mismatch hint.
        draw(view(activity), 0, 1, 2, 5);
        assertHint(activity, R.string.flashlight_caseqdz);
        // The refusal leaves the screen open and keeps 6,4,2,1 as the pattern awaiting
        // confirmation.
        waitForClear(view(activity));
        assertFalse(activity.isFinishing());
        draw(view(activity), 6, 4, 2, 1);
        assertTrue(activity.isFinishing());
        assertTrue(new PatternLockFile(app).verifyPattern(cells(6, 4, 2, 1)));
        assertFalse(new PatternLockFile(app).verifyPattern(cells(0, 1, 2, 5)));
    }

    @Test
    public void screenRecreatedWhileConfirmingKeepsTheFirstPattern() {
        draw(view(start(false)), 0, 4, 8, 7);
        // Recreation comes after the first draw, so the screen must restore that pattern and still
        // be waiting for confirmation.
        controller.recreate();
        PatternSetupActivity activity = controller.get();
        assertHint(activity, R.string.pattern_confirm);
        draw(view(activity), 0, 4, 8, 7);
        assertTrue(activity.isFinishing());
        assertTrue(new PatternLockFile(app).verifyPattern(cells(0, 4, 8, 7)));
    }

    @Test
    public void resetModeReplacesThePatternAndReturnsOk() {
        // A pattern is saved first so the test can show that reset mode overwrites it.
        new PatternLockFile(app).savePattern(cells(0, 1, 2, 5));
        PatternSetupActivity activity = start(true);
        idle();
        FrameLayout banner = activity.findViewById(R.id.nativead_layout);
        assertEquals(1, banner.getChildCount());
        View ad = banner.getChildAt(0);
        ad.measure(0, 0);
        // The banner's height must equal the ad's unconstrained measured height, so none of the ad
        // is clipped.
        assertEquals("the whole banner fits on the screen", ad.getMeasuredHeight(), banner.getHeight());
        draw(view(activity), 6, 7, 8, 5);
        draw(view(activity), 6, 7, 8, 5);
        // Reset mode returns RESULT_OK to its caller and opens no main screen, unlike first setup.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(new PatternLockFile(app).verifyPattern(cells(6, 7, 8, 5)));
        assertFalse(new PatternLockFile(app).verifyPattern(cells(0, 1, 2, 5)));
    }
}
