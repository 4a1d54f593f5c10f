/*
 * Setup installs two apps, saves a four-cell pattern and marks the first run done with the lock
 * on. It then starts LockService from the launcher's own intent and guards only BANK. toFront adds
 * a usage event and advances the main looper so the monitor sees it, returning the lock screen it
 * opens or null. The tests cover unlocking, relocking, a wrong pattern, Back and the blur helper.
 */
package com.applock.easyuse.lock;

import static com.applock.easyuse.lock.TestSupport.cells;
import static com.applock.easyuse.lock.TestSupport.draw;
import static com.applock.easyuse.lock.TestSupport.flushWrites;
import static com.applock.easyuse.lock.TestSupport.idle;
import static com.applock.easyuse.lock.TestSupport.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.data.manager.AdDataManager;
import app.lock.BitmapBlur;
import app.lock.PatternLockFile;
import app.lock.PreferenceStore;

import com.core.base.app.main.LauncherActivity;
import com.dateh.graphingv.imagesc.AppLockMonitor;
import com.lockservice.core.service.LockService;
import com.melravo.torchw.fahrenheitu.afterpayl.tapey.PatternUnlockActivity;
import com.onlinet.ontarios.chargere.AppLockDatabase;
import com.patternlock.widget.lock.view.PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The lock service, its monitor and the lock screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockTest {
    private static final String BANK = "com.example.bank";
    private static final String NEWS = "com.example.news";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Obtained the same way BaseActivity obtains its manager, so the tests read the state that the
     * service and screens write.
     */
    private final AdDataManager lockManager = AdDataManager.getInstance(AppLockDatabase.getInstance(app).flashlightDao());

    @Before
    public void startWithAGuardedApp() throws Exception {
        installApp(BANK, "Bank", false);
        installApp(NEWS, "News", false);
        new PatternLockFile(app).savePattern(cells(0, 3, 6, 7));
        PreferenceStore.getInstance().putValue("is_first", false);
        PreferenceStore.getInstance().putValue("is_use_app_lock", true);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent service = shadowOf(launcher).getNextStartedService();
        // Consumes the main-screen intent, so toFront's later reads of started activities see only
        // what the monitor opens.
        shadowOf(launcher).getNextStartedActivity();
        Robolectric.buildService(LockService.class, service).create().startCommand(0, 1);
        // Lets queued database writes land before BANK is guarded, and again before any test
        // brings an app forward.
        flushWrites();
        lockManager.updateLockStateAsync(BANK, true);
        flushWrites();
    }

    /** Brings an app to the front and returns the lock screen that it opens, if any. */
    private PatternUnlockActivity toFront(String packageName) throws InterruptedException {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Thread.sleep(5); // the wall clock (which stamps the events) passes the event before the monitor looks
        // Advances simulated time so the monitor's delayed checks run and can react to the new
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // No started activity means the app was let through without a lock screen.
        if (intent == null) {
            return null;
        }
        assertEquals(PatternUnlockActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PatternUnlockActivity.class, intent).setup().get();
    }

    @Test
    public void guardedAppIsCoveredUntilUnlockedAndAnotherAppCameToTheFront() throws Exception {
        // NEWS is installed but never guarded, so it opens freely.
        assertNull(toFront(NEWS));
        PatternUnlockActivity lock = toFront(BANK);
        idle();
        // One child means the ad banner was filled once idle() let its load finish.
        assertEquals("the banner is shown", 1, ((FrameLayout) lock.findViewById(R.id.nativead_layout)).getChildCount());

        draw(lock.findViewById(R.id.led_torch_light_bulb), 0, 3, 6, 7);
        assertTrue(lock.isFinishing());
        // The unlock is announced by a broadcast that names the package; this reads the first
        // broadcast sent since setup.
        Intent unlock = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.lock.action.UNLOCK", unlock.getAction());
        assertEquals(BANK, unlock.getStringExtra(AppLockMonitor.EXTRA_PACKAGE_NAME));
        idle();
        flushWrites();
        // Unlocking clears the locked flag but keeps the app guarded, so for now it opens freely.
        assertFalse(lockManager.isAppLocked(BANK));

        // The app's own screens coming forward do not relock BANK, so it still opens freely; NEWS
        // coming forward is what relocks it.
        assertNull(toFront(app.getPackageName()));
        assertNull(toFront(BANK));
        assertNull(toFront(NEWS));
        flushWrites();
        assertTrue(lockManager.isAppLocked(BANK));
        assertTrue(toFront(BANK) != null);
    }

    @Test
    public void wrongPatternLeavesTheLockScreenUpAndClearsAndBackGoesHome() throws Exception {
        PatternUnlockActivity lock = toFront(BANK);
        PatternLockView view = lock.findViewById(R.id.led_torch_light_bulb);
        draw(view, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.flashlight_caseqdz), ((TextView) lock.findViewById(R.id.flashlight_charger)).getText().toString());
        assertEquals(PatternLockView.DisplayMode.Wrong, view.getDisplayMode());
        assertFalse(lock.isFinishing());
        // The wrong-pattern state clears on a delay; after 400 ms of looper time the view is back
        // in Correct.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(PatternLockView.DisplayMode.Correct, view.getDisplayMode());

        // Back sends the user to the home screen rather than to the guarded app underneath.
        lock.onBackPressed();
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void bitmapBlurSpreadsAnEdge() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int y = 0; y < 20; y++) {
            for (int x = 10; x < 20; x++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = BitmapBlur.blur(bitmap, 3, false);
        assertEquals(Color.BLACK, bitmap.getPixel(9, 5));
        int edge = Color.red(blurred.getPixel(9, 5));
        // Column 9 is the last black column beside white column 10, so a radius-3 blur mixes in
        // white; the 40 to 215 bounds only require a clear grey.
        assertTrue("grey at the edge: " + edge, edge > 40 && edge < 215);
        // Column 0 is ten pixels from the nearest white, beyond radius 3, so it stays black.
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
        assertNotEquals(blurred.getPixel(9, 5), blurred.getPixel(10, 5));
    }
}
