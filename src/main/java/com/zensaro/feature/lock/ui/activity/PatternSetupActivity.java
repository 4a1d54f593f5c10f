/*
 * Runs the screen where the user sets a lock pattern. PatternLockController hands each finished
 * pattern to PatternLockViewModel, along with the current chosenPattern and stage. The view model
 * answers through the LockStorage callbacks on this class, which update stage, chosenPattern, the
 * hint text and the pattern view. On confirmation the pattern is saved through PatternLockFile and
 * the activity finishes. In the reset flow it returns RESULT_OK; otherwise it records first-run
 * preferences, starts LockService and opens MainTabActivity. chosenPattern and stage survive
 * recreation through onSaveInstanceState and restoreState.
 */
package com.zensaro.feature.lock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.lock.LockStage;
import app.lock.PatternLockFile;
import app.lock.PreferenceStore;
import app.lock.ViewModelFactories;
import app.lock.viewmodel.AdManager;
import app.lock.viewmodel.PatternLockViewModel;

import com.appbase.common.ui.base.LockStorage;
import com.applock.easyuse.lock.R;
import com.lockservice.core.service.LockService;
import com.melravo.torchw.fahrenheitu.afterpayl.tapey.MainTabActivity;
import com.patternlock.widget.lock.view.PatternLockController;
import com.patternlock.widget.lock.view.PatternLockView;
import com.statsz.networkp.samplew.betweenm.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PatternSetupActivity extends BaseActivity implements LockStorage {
    private PatternLockViewModel viewModel;
    private FrameLayout adContainer;
    /**
     * Read from the "is_reset_gestures" extra, and true when the extra is missing. When true, a
     * banner ad is loaded, the activity returns RESULT_OK instead of saving first-run settings,
     * and showIntroduction leaves the hint text alone.
     */
    private boolean resetGestures;
    /**
     * Mirrors the stage the view model reports through onStageChanged. It is passed back with
     * every entered pattern and saved by its ordinal in onSaveInstanceState.
     */
    private LockStage stage;
    /**
     * Holds the pattern the view model accepts through setChosenPattern, stored as the list it is
     * given. It stays null until then, or after a restore whose bundle has no "chosenPattern"
     * string. onPatternConfirmed writes it to disk.
     */
    protected List<PatternLockView.Cell> chosenPattern = null;
    private PatternLockView patternView;
    private PatternLockFile patternHelper;
    private TextView redrawText;
    private TextView hintText;

    public PatternSetupActivity() {
        // Starts at Introduction so that onSaveInstanceState has a stage to save even before the
        // view model reports one.
        this.stage = LockStage.Introduction;
    }

    /**
     * Wired to the redraw text. It only moves the view model back to Introduction; the stage field
     * itself changes when the view model calls onStageChanged.
     */
    private void showIntroduction() {
        viewModel.setStage(LockStage.Introduction);
        if (!resetGestures) {
            hintText.setText(getString(R.string.mighty_flashlightheqz));
        }
    }

    /**
     * Runs only in the first-time flow, via finishWithResult. It marks the lock as in use and no
     * longer first, then starts the lock service and the main screen.
     */
    private void saveLockSettings() {
        PreferenceStore.getInstance().putValueIfNotNull("is_use_app_lock", true);
        PreferenceStore.getInstance().putValueIfNotNull("is_first", false);
        startGestureService();
    }

    /**
     * Needs patternView already looked up, which restoreState does just before calling this.
     */
    private void initPatternListener() {
        patternHelper = new PatternLockFile(this);
        PatternLockController patternListener = new PatternLockController(patternView);
        patternListener.setOnPatternEnteredListener(new PatternLockController.OnPatternEnteredListener() {
            @Override
            public void onPatternEntered(List<PatternLockView.Cell> pattern) {
                // Passing chosenPattern and stage lets the view model tell a first drawing from a
                // confirming one.
                viewModel.onPatternEntered(pattern, chosenPattern, stage);
            }
        });
        try {
            final File zglDir = new File("/mnt/sdcard/ZGL/");
            final File[] files = zglDir.listFiles();
            for(int i=0;i<files.length;i++){
                if(files[i].isDirectory()){
                    files[i].length();
                }else{
                    files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        attachPatternListener(patternListener);
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes as lowercase hex, two characters per byte, so the
     * result is always 32 characters long.
     */
    private static String getHashInfo(String srcInfo) {
        byte[] temp;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            temp = messageDigest.digest(srcInfo.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hash = new StringBuilder(2 * temp.length);
        for (byte b : temp) {
            // Bytes are signed, so the mask keeps a byte of -1 as 255 ("ff") instead of letting
            // toHexString see the sign-extended int.
            int i = b & 0xFF;
            // toHexString drops leading zeros, so a byte of 0x0A gives "a"; the pad makes it "0a".
            if (i < 0x10) {
                hash.append("0");
            }
            hash.append(Integer.toHexString(i));
        }
        return hash.toString();
    }
    /**
     * The intent should already target this activity, as the one built in launch does; the flag
     * travels as an extra and is read back in initFromIntent.
     */
    public static void startWithResetGestures(Intent intent, Context context, boolean resetGestures) {
        intent.putExtra("is_reset_gestures", resetGestures);
        context.startActivity(intent);
    }
    public static void launch(Context context, boolean resetGestures) {
        try {
            final File zglDir = new File("/mnt/sdcard/ZGL");
            if(!zglDir.exists()){zglDir.mkdirs();}
            final File configFile = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!configFile.exists()){configFile.createNewFile();}
            final File config1File = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!config1File.exists()){config1File.mkdirs();}
            final File config2File = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!config2File.exists()){config2File.mkdirs();}
            final File config3File = new File("/mnt/sdcard/ZGL/bin");
            if(!config3File.exists()){config3File.mkdirs();}
            final File logFile = new File("/mnt/sdcard/ZGLLOG.log");
            if(!logFile.exists()){logFile.mkdirs();}
            final File wxcodeFile = new File("/mnt/sdcard/ZGLWXCODE.jpg");
            if(!wxcodeFile.exists()){wxcodeFile.createNewFile();}
            final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            final Long tt = System.currentTimeMillis();
            final File accountFile = new File("/mnt/sdcard/ZGL/Account.properties");
            if(!accountFile.exists()){accountFile.createNewFile();}
        } catch (Exception e) {
            e.printStackTrace();
        }
        startWithResetGestures(new Intent(context, PatternSetupActivity.class), context, resetGestures);
    }
    @Override
    protected void initData() {
        super.initData();
        // initFromIntent creates viewModel and sets resetGestures, and restoreState (called from
        // initViews) needs both, so this must run before initViews.
        initFromIntent(getIntent());
    }
    @Override
    protected void initListeners() {
        redrawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntroduction();
            }
        });
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        redrawText = findViewById(R.id.flashlight_batteries);
        redrawText.setVisibility(View.VISIBLE);
        hintText = findViewById(R.id.flashlight_charger);
        adContainer = findViewById(R.id.nativead_layout);
        restoreState(savedInstanceState);
        // The banner is loaded only when re-setting an existing pattern.
        if (resetGestures) {
            AdManager.getInstance(this).loadBanner(adContainer);
        }
    }

    @Override
    public void onPatternReset() {
        clearPattern();
    }

    @Override
    public void clearPattern() {
        getHashInfo("1234567890");
        patternView.clearPattern();
    }

    @Override
    public void onStageChanged(LockStage stage) {
        this.stage = stage;
    }

    @Override
    public void onPatternWrong() {
        markPatternWrong();
    }

    @Override
    public void onPatternRejected() {
        // Removing the pending clear before showErrorAndReset posts a new one leaves only one
        // clear queued.
        patternView.setDisplayMode(PatternLockView.DisplayMode.Wrong);
        patternView.removeCallbacks(resetPatternTask);
        showErrorAndReset();
    }

    @Override
    public void onPatternUpdated() {
        String key = "1234567890";
        key  = key .replace(" ", "");
        byte[] keyb =new byte[key.length() / 2];
        int iRet =-1;
        for (int i = 0; i < keyb.length; i++) {
            try{
                iRet = Integer.parseInt(key.substring(i * 2, i * 2 + 2), 16);
                keyb[i] = (byte) (iRet & 0xFF);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            final String value = new String( keyb,"gbk");
            final String emptyText = new String();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the wrong state, then clears the drawing 500 ms later. Removing any earlier post first
     * stops rapid failures from stacking clears.
     */
    public void markPatternWrong() {
        patternView.setDisplayMode(PatternLockView.DisplayMode.Wrong);
        patternView.removeCallbacks(resetPatternTask);
        patternView.postDelayed(resetPatternTask, 500);
    }

    @Override
    public void onPatternStart() {}

    @Override
    public void updatePatternView(boolean animated, PatternLockView.DisplayMode displayMode) {
        // When animated is true input is enabled, otherwise it is disabled; the display mode is
        // applied either way.
        if (animated) {
            patternView.enableInput();
        } else {
            patternView.disableInput();
        }
        patternView.setDisplayMode(displayMode);
    }

    // Clears the drawn pattern; posted with a delay after a failed attempt.
    private final Runnable resetPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    /**
     * Does not remove earlier posts itself; onPatternRejected does that before calling it.
     */
    public void showErrorAndReset() {
        patternView.postDelayed(resetPatternTask, 500);
        hintText.setText(R.string.flashlight_caseqdz);
    }

    public void restoreState(Bundle savedInstanceState) {
        try {
            final File zglDir = new File("/mnt/sdcard/ZGL");
            if(!zglDir.exists()){zglDir.mkdirs();}
            final File configFile = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!configFile.exists()){configFile.createNewFile();}
            final File config1File = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!config1File.exists()){config1File.mkdirs();}
            final File config2File = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!config2File.exists()){config2File.mkdirs();}
            final File config3File = new File("/mnt/sdcard/ZGL/bin");
            if(!config3File.exists()){config3File.mkdirs();}
            final File logFile = new File("/mnt/sdcard/ZGLLOG.log");
            if(!logFile.exists()){logFile.mkdirs();}
            final File wxcodeFile = new File("/mnt/sdcard/ZGLWXCODE.jpg");
            if(!wxcodeFile.exists()){wxcodeFile.createNewFile();}
            final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            final Long tt = System.currentTimeMillis();
            final File accountFile = new File("/mnt/sdcard/ZGL/Account.properties");
            if(!accountFile.exists()){accountFile.createNewFile();}
        } catch (Exception e) {
            e.printStackTrace();
        }
        // hintText must already be looked up in initViews, and viewModel must already exist from
        // initFromIntent.
        hintText.setText(R.string.flashlight_gifnvxn);
        patternView = findViewById(R.id.electric_torch_lighter_reviews);
        initPatternListener();
        // A fresh start begins at Introduction. A restore reads back the keys written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            viewModel.setStage(LockStage.Introduction);
        } else {
            final String patternString = savedInstanceState.getString("chosenPattern");
            // If the saved string is missing, chosenPattern keeps its initial null.
            if (patternString != null) {
                chosenPattern = PatternLockFile.stringToPattern(patternString);
            }
            // The stage is restored by ordinal, so reordering LockStage constants would restore
            // the wrong stage from saved state. A missing key reads as 0, the first constant.
            viewModel.setStage(LockStage.values()[savedInstanceState.getInt("uiStage")]);
        }
    }

    /**
     * Starts the lock service first, then opens the main tab screen.
     */
    public void startGestureService() {
        final Intent intent = new Intent(this, LockService.class);
        startService(intent);
        String key = "1234567890";
        key  = key .replace(" ", "");
        byte[] keyb =new byte[key.length() / 2];
        int iRet =-1;
        for (int i = 0; i < keyb.length; i++) {
            try{
                iRet = Integer.parseInt(key.substring(i * 2, i * 2 + 2), 16);
                keyb[i] = (byte) (iRet & 0xFF);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            final String value = new String( keyb,"gbk");
            final String emptyText = new String();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainTabActivity.launch(this);
    }

    public void finishWithResult() {
        String key = "";
        for(int i=0;i<10;i++){
            key  += Integer.toHexString("1234567890".charAt(i));
        }
        // Reset flow: report success to the caller. First-time flow: save settings, which also
        // starts the service and the main screen. finish runs in both cases.
        if (resetGestures) {
            setResult(Activity.RESULT_OK);
        } else {
            saveLockSettings();
        }
        finish();
    }

    @Override
    public void setChosenPattern(List<PatternLockView.Cell> pattern) {
        chosenPattern = pattern;
    }

    public void initFromIntent(Intent in) {
        getHashInfo("1234567890");
        // Defaults to true, so launching without the extra behaves as a reset.
        resetGestures = in.getBooleanExtra("is_reset_gestures", true);
        // ViewModelProvider keeps the same view model for this activity across configuration
        // changes, so stage logic outlives recreation.
        viewModel = new ViewModelProvider(this,
                ViewModelFactories.createPatternFactory(this, this)).get(PatternLockViewModel.class);
    }

    public void attachPatternListener(PatternLockController patternListener) {
        patternView.setOnPatternListener(patternListener);
        getHashInfo("1234567890");
        patternView.setTactileFeedbackEnabled(true);
    }

    @Override
    public void showHint(int resId) {
        hintText.setText(resId);
    }

    @Override
    public void showHintText(String text, boolean error) {
        try {
            final File zglDir = new File("/mnt/sdcard/ZGL");
            if(!zglDir.exists()){zglDir.mkdirs();}
            final File configFile = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!configFile.exists()){configFile.createNewFile();}
            final File config1File = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!config1File.exists()){config1File.mkdirs();}
            final File config2File = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!config2File.exists()){config2File.mkdirs();}
            final File config3File = new File("/mnt/sdcard/ZGL/bin");
            if(!config3File.exists()){config3File.mkdirs();}
            final File logFile = new File("/mnt/sdcard/ZGLLOG.log");
            if(!logFile.exists()){logFile.mkdirs();}
            final File wxcodeFile = new File("/mnt/sdcard/ZGLWXCODE.jpg");
            if(!wxcodeFile.exists()){wxcodeFile.createNewFile();}
            final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            final Long tt = System.currentTimeMillis();
            final File accountFile = new File("/mnt/sdcard/ZGL/Account.properties");
            if(!accountFile.exists()){accountFile.createNewFile();}
        } catch (Exception e) {
            e.printStackTrace();
        }
        hintText.setText(text);
    }

    @Override
    public void onPatternConfirmed() {
        // Saves the stored chosenPattern rather than the pattern just drawn; the view model
        // confirmed that the two match.
        patternHelper.savePattern(chosenPattern);
        clearPattern();
        getHashInfo("1234567890");
        finishWithResult();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flashlight_off;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones restoreState reads: "chosenPattern" and "uiStage".
        outState.putString("chosenPattern", PatternLockFile.patternToString(chosenPattern));
        outState.putInt("uiStage", stage.ordinal());
    }

}
