/*
 * Entry screen with no UI of its own. It queues a background scan that adds each launcher app not
 * yet in the database, then routes by the "is_first" preference and finishes itself. The scan runs
 * on the database's single-thread executor, in order with the other writes there, while the
 * routing happens at once without waiting for the scan.
 */
package com.core.base.app.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import app.data.manager.AdDataManager;
import app.lock.PreferenceStore;

import com.howx.financef.voicez.keyboardm.CellItem;
import com.lockservice.core.service.LockService;
import com.melravo.torchw.fahrenheitu.afterpayl.tapey.MainTabActivity;
import com.onlinet.ontarios.chargere.AppLockDatabase;
import com.zensaro.feature.lock.ui.activity.PatternSetupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: stores the launcher apps not stored yet, then opens the pattern setup on a
 * first run, or starts the lock service and opens the main screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveNewApps();
        // The default of true means that with no stored value the setup screen opens.
        if (PreferenceStore.getInstance().getBooleanOr("is_first", true)) {
            PatternSetupActivity.launch(this, false);
        } else {
            // The service is only started after the first run; it stops itself at once if
            // "is_use_app_lock" is off.
            startService(new Intent(this, LockService.class));
            MainTabActivity.launch(this);
        }
        // Finishing here keeps this blank screen out of the back stack of the screen opened next.
        finish();
    }

    private void saveNewApps() {
        final PackageManager packageManager = getPackageManager();
        final AdDataManager lockManager = AdDataManager.getInstance(AppLockDatabase.getInstance(this).flashlightDao());
        AppLockDatabase.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Copied so that new names can be added. This app's own package is added first, so
                // it is never stored as an entry.
                List<String> stored = new ArrayList<>(lockManager.getPackageNames());
                stored.add(getPackageName());
                List<CellItem> cells = new ArrayList<>();
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                    ApplicationInfo app = info.activityInfo.applicationInfo;
                    // An app with several launcher activities is returned once for each of them.
                    // Because each new package is added to stored, an app with two launcher icons
                    // still yields one entry.
                    if (stored.contains(app.packageName)) {
                        continue;
                    }
                    stored.add(app.packageName);
                    CellItem cell = new CellItem();
                    cell.packageName = app.packageName;
                    cell.name = app.loadLabel(packageManager).toString();
                    // System apps are stored but marked not visible; new entries keep CellItem's
                    // defaults of setLock false and appLocked true.
                    cell.visible = (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                    cells.add(cell);
                }
                lockManager.saveAll(cells);
            }
        });
    }
}
