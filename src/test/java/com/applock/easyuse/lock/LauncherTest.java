/*
 * Both tests go through launch(), which checks that the manifest's launcher is LauncherActivity
 * and that it finishes during setup, and then read the intents it fired. The first test follows a
 * fresh install into pattern setup and draws the same five cells twice. It then checks the stored
 * pattern, both preferences, the service start and the main screen. The second marks the first run
 * done and expects the direct route.
 */
package com.applock.easyuse.lock;

import static com.applock.easyuse.lock.TestSupport.cells;
import static com.applock.easyuse.lock.TestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.lock.PatternLockFile;
import app.lock.PreferenceStore;

import com.core.base.app.main.LauncherActivity;
import com.lockservice.core.service.LockService;
import com.melravo.torchw.fahrenheitu.afterpayl.tapey.MainTabActivity;
import com.patternlock.widget.lock.view.PatternLockView;
import com.zensaro.feature.lock.ui.activity.PatternSetupActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's two routes; the first runs on a fresh install, so it runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LauncherTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the launch intent points at any other activity.
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // The launcher must finish within setup(), leaving only the intents it started.
        assertTrue(launcher.isFinishing());
        return launcher;
    }

    @Test
    public void a_firstRunSetsThePatternThenOpensTheMainScreen() {
        Intent setup = shadowOf(launch()).getNextStartedActivity();
        assertEquals(PatternSetupActivity.class.getName(), setup.getComponent().getClassName());
        // The default is true, so this passes only when the extra is present and false, meaning
        // first-time setup rather than reset.
        assertFalse(setup.getBooleanExtra("is_reset_gestures", true));

        PatternSetupActivity activity = Robolectric.buildActivity(PatternSetupActivity.class, setup).setup().get();
        TextView hint = activity.findViewById(R.id.flashlight_charger);
        assertEquals(activity.getString(R.string.flashlight_gifnvxn), hint.getText().toString());
        PatternLockView view = activity.findViewById(R.id.electric_torch_lighter_reviews);
        // The first draw is only held for confirmation; nothing is saved until the same cells are
        // drawn again.
        draw(view, 0, 1, 2, 5, 8);
        assertEquals(activity.getString(R.string.pattern_confirm), hint.getText().toString());
        draw(view, 0, 1, 2, 5, 8);

        PatternLockFile file = new PatternLockFile(app);
        assertTrue(file.verifyPattern(cells(0, 1, 2, 5, 8)));
        // A prefix of the saved pattern must not verify, so the whole sequence is compared.
        assertFalse(file.verifyPattern(cells(0, 1, 2, 5)));
        assertTrue(PreferenceStore.getInstance().getBoolean("is_use_app_lock"));
        // The fallback is true, so this passes only if setup wrote is_first as false.
        assertFalse(PreferenceStore.getInstance().getBooleanOr("is_first", true));
        assertEquals(LockService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void b_laterRunStartsTheServiceAndOpensTheMainScreen() {
        // Setting the flag directly selects the route for an install that has already been through
        // setup.
        PreferenceStore.getInstance().putValue("is_first", false);
        Activity launcher = launch();
        assertEquals(LockService.class.getName(), shadowOf(launcher).getNextStartedService().getComponent().getClassName());
        assertEquals(MainTabActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
