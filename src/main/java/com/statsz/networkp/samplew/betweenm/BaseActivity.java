/*
 * Gives subclasses a shared Context, PackageManager and lock-data manager, then drives screen
 * setup through overridable hooks; a subclass must supply getLayoutId, and the other hooks are
 * optional.
 */
package com.statsz.networkp.samplew.betweenm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.data.manager.AdDataManager;

import com.onlinet.ontarios.chargere.AppLockDatabase;

/**
 * Base of the app's screens: sets the layout, then runs initData, initViews and initListeners in
 * that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected PackageManager packageManager;
    protected AdDataManager lockManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        packageManager = getPackageManager();
        // Built before setContentView and before any hook, so every hook, initData included, can
        // already use it.
        lockManager = AdDataManager.getInstance(AppLockDatabase.getInstance(this).flashlightDao());
        // Inflating first means initData and the later hooks can look up views.
        setContentView(getLayoutId());
        initData();
        initViews(savedInstanceState);
        initListeners();
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    protected FragmentManager obtainFragmentManager() {
        return getSupportFragmentManager();
    }
}
