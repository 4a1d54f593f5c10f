package com.applock.easyuse.lock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.onlinet.ontarios.chargere.AppLockDatabase;
import com.patternlock.widget.lock.view.PatternLockView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the tests: drawing on the pattern view, and waiting for background work. */
public final class TestSupport {

    /** Installs an app with a launcher activity. */
    public static void installApp(String packageName, String label, boolean system) throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Flags stay 0 unless the app is a system one, so other flags are never set here.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(packageManager).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // Launchers are found through a MAIN/LAUNCHER filter on an activity, so without these
        // steps the app would not show up as launchable.
        shadowOf(packageManager).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, filter);
    }

    /** Draws through the given cells (0 to 8, row by row) with real touch events. */
    public static void draw(PatternLockView view, int... cells) {
        // Layout runs on the main looper; until it has run, the width is 0.
        idle();
        assertTrue("the pattern view is laid out", view.getWidth() > 0);
        long down = SystemClock.uptimeMillis();
        // Runs one more step than there are cells, so the last cell is sent twice: as MOVE and
        // then as UP. For cells 0, 4, 8 this gives DOWN 0, MOVE 4, MOVE 8, UP 8. At least one cell
        // is needed, because with none the index is -1.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Aims at the cell's centre. On a 300 × 300 view, cell 5 gives x = 2.5 × 100 = 250 and
            // y = 1.5 × 100 = 150.
            float x = (cell % 3 + 0.5f) * view.getWidth() / 3f;
            float y = (cell / 3 + 0.5f) * view.getHeight() / 3f;
            // All events share one down time and are spaced 10 ms apart.
            MotionEvent event = MotionEvent.obtain(down, down + 10L * i, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The cells 0 to 8, row by row, as a pattern. */
    public static List<PatternLockView.Cell> cells(int... cells) {
        List<PatternLockView.Cell> pattern = new ArrayList<>();
        for (int cell : cells) {
            // cell / 3 is the row and cell % 3 the column, as in draw, so cell 5 is row 1, column
            // 2.
            pattern.add(PatternLockView.Cell.of(cell / 3, cell % 3));
        }
        return pattern;
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the writes queued on the database's executor. */
    public static void flushWrites() throws Exception {
        // get() blocks until this empty task has run. Earlier writes are done by then only if the
        // executor runs one task at a time, in order.
        AppLockDatabase.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    /** Lets background threads and the main looper run until the condition holds (or 5 s pass). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 250 rounds of 20 ms each make the 5 s limit.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            // The sleep lets real threads run, and idleFor moves the looper's clock forward by the
            // same 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("condition reached in time", condition.call());
    }
}
