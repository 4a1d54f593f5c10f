package com.core.base.app.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import app.data.manager.AdDataManager;
import app.lock.PreferenceStore;

import com.howx.financef.voicez.keyboardm.CellFlashlightLedkay;
import com.lockservice.core.service.LockService;
import com.melravo.torchw.fahrenheitu.afterpayl.tapey.MainTabActivity;
import com.onlinet.ontarios.chargere.ElectricTorchLighterdxo;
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
        if (PreferenceStore.getInstance().getBooleanOr("is_first", true)) {
            PatternSetupActivity.launch(this, false);
        } else {
            startService(new Intent(this, LockService.class));
            MainTabActivity.launch(this);
        }
        finish();
    }

    private void saveNewApps() {
        final PackageManager packageManager = getPackageManager();
        final AdDataManager lockManager = AdDataManager.getInstance(ElectricTorchLighterdxo.getInstance(this).flashlightDao());
        ElectricTorchLighterdxo.executor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> stored = new ArrayList<>(lockManager.getKeys());
                stored.add(getPackageName());
                List<CellFlashlightLedkay> cells = new ArrayList<>();
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                    ApplicationInfo app = info.activityInfo.applicationInfo;
                    if (stored.contains(app.packageName)) {
                        continue;
                    }
                    stored.add(app.packageName);
                    CellFlashlightLedkay cell = new CellFlashlightLedkay();
                    cell.packageName = app.packageName;
                    cell.name = app.loadLabel(packageManager).toString();
                    cell.visible = (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                    cells.add(cell);
                }
                lockManager.saveAll(cells);
            }
        });
    }
}
