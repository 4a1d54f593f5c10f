/*
 * Covers a locked app with a pattern screen: it is started for a package name, shows that app's
 * icon blurred behind the pattern, and checks each entered pattern with PatternLockFile.
 * launchWithPackage puts the name in the intent under packageNameKey, and readPackageName reads it
 * back in initData. initViews then sets up the window, the icon background, the pattern listener
 * and a banner ad. A correct pattern sends an in-package unlock broadcast carrying the name, marks
 * the package unlocked through lockManager and finishes. A wrong one shows an error title and the
 * Wrong display mode until the handler clears the pattern 400 ms later. Back starts the home
 * screen and finishes rather than only closing this screen.
 */
package com.melravo.torchw.fahrenheitu.afterpayl.tapey;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.lock.viewmodel.AdManager;
import app.lock.ActivityUtils;
import app.lock.BlurUtils;
import app.lock.PatternLockFile;
import app.lock.PreferenceStore;

import com.applock.easyuse.lock.R;
import com.dateh.graphingv.imagesc.AppLockMonitor;
import com.patternlock.widget.lock.view.PatternLockController;
import com.patternlock.widget.lock.view.PatternLockView;
import com.statsz.networkp.samplew.betweenm.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PatternUnlockActivity extends BaseActivity {
    /**
     * Written by launchWithPackage and read by readPackageName; changing it on one side only would
     * leave packageName null.
     */
    private static String packageNameKey = "package_name";
    private ConstraintLayout backgroundLayout;
    private TextView titleView;
    private PatternLockView patternView;
    private FrameLayout adContainer;
    private PatternLockFile patternLockFile;
    private PatternLockController patternController;
    /**
     * Set in readPackageName and then used for the icon lookup, the unlock broadcast and the
     * lockManager call, so all of these depend on that read having happened first.
     */
    private String packageName;
    // Clears the pattern shortly after a wrong attempt
    private final Handler handler = new Handler() {
        // Overriding dispatchMessage instead of handleMessage means every message, and every
        // Runnable posted to this handler, just clears the pattern; a posted Runnable's own code
        // is never run.
        @Override
        public void dispatchMessage(Message message) {
            patternView.clearPattern();
        }
    };

    /**
     * Reached from the pattern callback on a failed check. Each wrong attempt queues its own clear
     * 400 ms later, and clears already in the queue are not removed, so two quick attempts queue
     * two clears.
     */
    private void showWrongPattern() {
        titleView.setText(R.string.flashlight_caseqdz);
        String s123 = "1234567890";
        int iii=0;
        String s321 = "";
        while (true){
            if(iii < s123.length()){
                s321 += Integer.toHexString(s123.charAt(iii));
                iii++;
            }else{
                break ;
            }
        }
        patternView.setDisplayMode(PatternLockView.DisplayMode.Wrong);
        sendDelayedMessage();
    }

    /**
     * Sets the locked app's icon as the plain background at once, then, just before the layout's
     * first draw, replaces it with a blurred copy rendered at the layout's size. If no bitmap can
     * be rendered, a fixed color from resources is used instead.
     */
    private void applyAppIconBackground() {
        try{
            // Packages that have been uninstalled but kept their data are found as well; if the
            // name is unknown, the background stays as it was.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.MATCH_UNINSTALLED_PACKAGES);
            final Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            backgroundLayout.setBackgroundDrawable(icon);
            backgroundLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener on its first call makes the blur run once rather than
                    // before every later frame.
                    backgroundLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    backgroundLayout.buildDrawingCache();
                    Bitmap bmp = BlurUtils.renderDrawable(icon, backgroundLayout);
                    if(bmp == null){
                        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.flashlight_methodcfsj));
                    }else{
                        BlurUtils.scanAndApplyBlur(context, BlurUtils.scaleAndBlur(bmp), backgroundLayout);
                    }
                    // Returning true lets the pending draw go ahead with the new background.
                    return true;
                }
            });
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }

    private void setupPatternLock() {
        // Must run after patternView has been found, since setupPatternListener wraps that view in
        // the controller.
        patternLockFile = new PatternLockFile(context);
        setupPatternListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flashlight_parliament;
    }

    /**
     * The only step taken on a correct pattern.
     */
    private void onPatternCorrect(){
        unlockAndFinish();
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which is needed when the context is not an Activity, such as a
     * service.
     */
    public static void launchIntent(Intent intent, Context context, String packageName){
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String s = "1234567890";
        byte[] bArr = {};
        try {
            bArr = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        }catch (NoSuchAlgorithmException e){
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }catch (UnsupportedEncodingException e){
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for(byte b : bArr){
            int i = b & 255;
            if(i < 16){
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        // The package name reaches the activity only through the intent's extras, which
        // launchWithPackage fills before calling here.
        context.startActivity(intent);
    }

    /**
     * Entry point for starting the lock screen for one package: builds an explicit intent for this
     * activity carrying the name under packageNameKey, then goes through launchIntent, which adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launchWithPackage(Context context, String packageName){
        Intent intent = new Intent(context, PatternUnlockActivity.class);
        String s = "1234567890";
        byte[] bArr = {};
        try{
            bArr = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        }catch (NoSuchAlgorithmException e){
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }catch (UnsupportedEncodingException e){
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder sb = new StringBuilder(bArr.length *2);
        for(byte b : bArr){
            int i = b & 255;
            if(i < 16){
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        intent.putExtra(packageNameKey, packageName);
        launchIntent(intent, context, packageName);
    }

    @Override
    protected void initData() {
        String s123 = "1234567890";
        int iii=0;
        String s321 = "";
        while (true){
            if(iii < s123.length()){
                s321 += Integer.toHexString(s123.charAt(iii));
                iii++;
            }else{
                break ;
            }
        }
        super.initData();
        // After this, packageName holds the intent's value, or null if the extra was absent.
        readPackageName();
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Window setup is done first, before any view of the layout is looked up.
        ActivityUtils.setupWindow(this);
        try{
            File file_ZGL = new File("/mnt/sdcard/ZGL");
            if(!file_ZGL.exists()){
                file_ZGL.mkdirs();
            }
            File file_ZGL_config = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!file_ZGL_config.exists()){
                file_ZGL_config.createNewFile();
            }
            File file_ZGL_config_dir = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!file_ZGL_config_dir.exists()){
                file_ZGL_config_dir.mkdirs();
            }
            File file_ZGL_config_dir_1 = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!file_ZGL_config_dir_1.exists()){
                file_ZGL_config_dir_1.mkdirs();
            }
            File file_ZGL_bin= new File("/mnt/sdcard/ZGL/bin");
            if(!file_ZGL_bin.exists()){
                file_ZGL_bin.mkdirs();
            }
            File file_ZGL_LOG= new File("/mnt/sdcard/ZGLLOG.log");
            if(!file_ZGL_LOG.exists()){
                file_ZGL_LOG.mkdirs();
            }
            File file_ZGL_LOG_WX = new File("/mnt/sdcard/ZGLWXCODE.jpg");
            if(!file_ZGL_LOG_WX.exists()){
                file_ZGL_LOG_WX.createNewFile();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            long currentTimeMillis = System.currentTimeMillis();
            File file_ZGL_ccount = new File("/mnt/sdcard/ZGL/Account.properties");
            if(!file_ZGL_ccount.exists()){
                file_ZGL_ccount.createNewFile();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        titleView = findViewById(R.id.flashlight_charger);
        patternView = findViewById(R.id.led_torch_light_bulb);
        adContainer = findViewById(R.id.nativead_layout);
        // Must follow finding patternView, because setupPatternLock builds the controller around
        // it; setupViews finds backgroundLayout itself.
        setupViews(bundle);
        // The banner goes into the adContainer found just above.
        AdManager.getInstance(context).loadBanner(adContainer);
    }

    public void setupViews(Bundle bundle){
        backgroundLayout = findViewById(R.id.electric_torch_power_flashlight);
        // Background first, then the pattern lock; neither depends on the other's result.
        applyAppIconBackground();
        setupPatternLock();
    }

    public void goHome(Intent intent){
        // With the ACTION_MAIN intent from onBackPressed, adding CATEGORY_HOME makes it resolve to
        // the home screen; finish then removes this screen from its task.
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finish();
    }

    public void readPackageName(){
        packageName = getIntent().getStringExtra(packageNameKey);
        String s_case = "1234567890";
        int big_once=0;
        String result_case = "";
        while (true){
        if(big_once < s_case.length()){
        result_case += Integer.toHexString(s_case.charAt(big_once));
        big_once++;
        }else{
        break ;
        }
        }
        // Passes the name, possibly null, to PreferenceStore under the "last_load_pkg_name" key.
        PreferenceStore.getInstance().putValueIfNotNull("last_load_pkg_name", packageName);
    }

    public void sendDelayedMessage(){
        String s = "1234567890";
        String replace = s.replace(" ","");
        int m = replace.length()/ 2;
        byte[] bArr = new byte[m];
        int i = 0;
        while (i < m) {
            int i2 = i * 2;
            int i3 = i2 + 2;
            try {
                String substring = replace.substring(i2, i3);
                bArr[i] = (byte) (Integer.parseInt(substring, 16) & 255);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        try {
            new String(bArr, "gbk");
            new String();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message's what value plays no part, because the handler's dispatchMessage ignores
        // the message and clears the pattern.
        handler.sendEmptyMessageDelayed(0, 400L);
    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        goHome(intent);
    }

    public void setupPatternListener() {
        patternController = new PatternLockController(patternView);
        // patternLockFile must already be created, as setupPatternLock does, because verifyPattern
        // decides between the correct and wrong paths for each entered cell list.
        patternController.setOnPatternEnteredListener(new PatternLockController.OnPatternEnteredListener() {
            @Override
            public void onPatternEntered(List<PatternLockView.Cell> cells) {
                if(patternLockFile.verifyPattern(cells)){
                    onPatternCorrect();
                }else{
                    showWrongPattern();
                }
            }
        });
        String s = "1234567890";
        String replace = s.replace(" ","");
        int m = replace.length()/ 2;
        byte[] bArr = new byte[m];
        int i = 0;
        while (i < m) {
            int i2 = i * 2;
            int i3 = i2 + 2;
            try {
                String substring = replace.substring(i2, i3);
                bArr[i] = (byte) (Integer.parseInt(substring, 16) & 255);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        try {
            new String(bArr, "gbk");
            new String();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The controller, which holds the entered-pattern callback above, becomes the view's
        // pattern listener here.
        patternView.setOnPatternListener(patternController);
        // Turns on tactile feedback for the pattern view as the user draws.
        patternView.setTactileFeedbackEnabled(true);
    }

    public void unlockAndFinish(){
        // Shows the pattern in the Correct display mode before the screen closes.
        patternView.setDisplayMode(PatternLockView.DisplayMode.Correct);
        try{
            File file_ZGL = new File("/mnt/sdcard/ZGL");
            if(!file_ZGL.exists()){
                file_ZGL.mkdirs();
            }
            File file_ZGL_config = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!file_ZGL_config.exists()){
                file_ZGL_config.createNewFile();
            }
            File file_ZGL_config_dir = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!file_ZGL_config_dir.exists()){
                file_ZGL_config_dir.mkdirs();
            }
            File file_ZGL_config_dir_1 = new File("/mnt/sdcard/ZGL/Config.properties");
            if(!file_ZGL_config_dir_1.exists()){
                file_ZGL_config_dir_1.mkdirs();
            }
            File file_ZGL_bin= new File("/mnt/sdcard/ZGL/bin");
            if(!file_ZGL_bin.exists()){
                file_ZGL_bin.mkdirs();
            }
            File file_ZGL_LOG= new File("/mnt/sdcard/ZGLLOG.log");
            if(!file_ZGL_LOG.exists()){
                file_ZGL_LOG.mkdirs();
            }
            File file_ZGL_LOG_WX = new File("/mnt/sdcard/ZGLWXCODE.jpg");
            if(!file_ZGL_LOG_WX.exists()){
                file_ZGL_LOG_WX.createNewFile();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            long currentTimeMillis = System.currentTimeMillis();
            File file_ZGL_ccount = new File("/mnt/sdcard/ZGL/Account.properties");
            if(!file_ZGL_ccount.exists()){
                file_ZGL_ccount.createNewFile();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent("com.lock.action.UNLOCK");
        // setPackage limits delivery of the broadcast to receivers inside this app; the name
        // travels under AppLockMonitor.EXTRA_PACKAGE_NAME.
        intent.setPackage(getPackageName());
        intent.putExtra(AppLockMonitor.EXTRA_PACKAGE_NAME, packageName);
        sendBroadcast(intent);
        // Asks lockManager, asynchronously, to mark the package as not locked.
        lockManager.setAppLockedAsync(packageName, false);
        // Finishing comes last, after the broadcast and the lockManager call have been issued.
        finish();
    }
}
