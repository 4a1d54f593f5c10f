/*
 * Polls the usage-stats event log on the main thread every INTERVAL_MS and passes each package
 * that moves to the foreground to onForeground, which decides whether to open the unlock screen.
 * Three fields carry state between polls: checkedUntil ends the last queried window,
 * foregroundPackage is the last app seen in front, and unlockedPackage is the app the unlock
 * broadcast last let through. stop must follow start, since it unregisters the receiver that start
 * registered.
 */
package com.dateh.graphingv.imagesc;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.data.manager.AdDataManager;

import com.melravo.torchw.fahrenheitu.afterpayl.tapey.PatternUnlockActivity;
import com.onlinet.ontarios.chargere.AppLockDatabase;

/**
 * Watches which app comes to the front and covers a guarded, locked app with the lock screen. An
 * app unlocked there (the "com.lock.action.UNLOCK" broadcast) stays open until another app comes
 * to the front; then it is locked again.
 */
public class AppLockMonitor {
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    private static final String ACTION_UNLOCK = "com.lock.action.UNLOCK";
    private static final long INTERVAL_MS = 300;

    private final Context context;
    private final AdDataManager lockManager;
    private final UsageStatsManager usageStatsManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String foregroundPackage;
    private String unlockedPackage;
    /**
     * start sets this to the current time, so events from before the start are ignored. Each poll
     * then moves it to its own end time: a poll at 1000 followed by one at 1300 queries 1000 to
     * 1300 next, and no event is read twice.
     */
    private long checkedUntil;

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a handler, so this runs on the main thread, like the polling, and
            // the field needs no locking.
            unlockedPackage = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        }
    };

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // A null result is treated as no events, and the window still moves on.
            UsageEvents events = usageStatsManager.queryEvents(checkedUntil, now);
            checkedUntil = now;
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.getNextEvent(event)) {
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    onForeground(event.getPackageName());
                }
            }
            // Reposted after each run, so the loop keeps going until stop removes it; the delay
            // counts from the end of a run.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AppLockMonitor(Context context) {
        this.context = context;
        this.lockManager = AdDataManager.getInstance(AppLockDatabase.getInstance(context).flashlightDao());
        this.usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    public void start() {
        IntentFilter filter = new IntentFilter(ACTION_UNLOCK);
        // From API 33 a runtime receiver must state whether other apps can reach it, and this one
        // is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(unlockReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(unlockReceiver, filter);
        }
        checkedUntil = System.currentTimeMillis();
        handler.post(check);
    }

    public void stop() {
        handler.removeCallbacks(check);
        context.unregisterReceiver(unlockReceiver);
    }

    private void onForeground(String packageName) {
        // Repeated events for the app already in front act only once.
        if (packageName.equals(foregroundPackage)) {
            return;
        }
        // The package is recorded before the checks below. A trace: locked app A comes to the
        // front and the lock screen opens; this app is now in front; the unlock broadcast sets
        // unlockedPackage to A; A returns, differs from foregroundPackage, equals unlockedPackage,
        // and stays open.
        foregroundPackage = packageName;
        // The app's own screens, the lock screen among them, neither lock nor count as another app.
        if (packageName.equals(context.getPackageName()) || packageName.equals(unlockedPackage)) {
            return;
        }
        // Only a third app ends the free pass. After unlocking A, moving to B marks A locked again
        // and then checks B itself.
        if (unlockedPackage != null) {
            lockManager.setAppLockedAsync(unlockedPackage, true);
            unlockedPackage = null;
        }
        // The lock screen opens only for an app the user guards that is also locked now; both
        // reads run on the main thread, which the database allows.
        if (lockManager.isSetLock(packageName) && lockManager.isAppLocked(packageName)) {
            PatternUnlockActivity.launchWithPackage(context, packageName);
        }
    }
}
