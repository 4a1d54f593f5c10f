package com.core.base.app.main;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; getContext() serves the helpers that have no Context of their own.
 */
public class LockApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Null until the Application's onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
