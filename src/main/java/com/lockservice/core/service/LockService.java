/*
 * Started service that owns at most one AppLockMonitor: it starts the monitor on the first start
 * command while "is_use_app_lock" is on, stops itself otherwise, and stops the monitor when it is
 * destroyed.
 */
package com.lockservice.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.lock.PreferenceStore;

import com.dateh.graphingv.imagesc.AppLockMonitor;

/**
 * Runs the AppLockMonitor while "is_use_app_lock" is on.
 */
public class LockService extends Service {
    private AppLockMonitor monitor;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checked on every start command. If the preference is off while a monitor runs, stopSelf
        // leads to onDestroy, which stops it.
        if (!PreferenceStore.getInstance().getBoolean("is_use_app_lock")) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Repeated start commands reuse the monitor rather than adding a second poll loop and
        // receiver.
        if (monitor == null) {
            monitor = new AppLockMonitor(this);
            monitor.start();
        }
        // Asks the system to recreate the service after it is killed; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (monitor != null) {
            monitor.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }
}
