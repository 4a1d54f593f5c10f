/*
 * Shows one fixed web page in a WebView with JavaScript turned on, plus a view that works as a
 * back button. open starts the screen. initViews configures the WebView and then loads the page.
 * initListeners makes the back view call onBackPressed.
 */
package com.melravo.torchw.fahrenheitu.afterpayl.tapey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.applock.easyuse.lock.R;
import com.statsz.networkp.samplew.betweenm.BaseActivity;


public class WebPageActivity extends BaseActivity {

    /**
     * Starts the screen from the given context with a plain explicit intent and no extra flags.
     */
    public static void open(Context context){
        Intent intent = new Intent(context, WebPageActivity.class);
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
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flashlight_fish;
    }

    @Override
    protected void initListeners(){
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
        // Clicks are routed through onBackPressed, so the view acts the same as the system back
        // key, including any override of it in a base class.
        findViewById(R.id.flashlight_on_my_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews(Bundle bundle){
        // The WebView comes from the layout returned by getLayoutId.
        WebView webView = findViewById(R.id.led_torch_light);
        // The settings are applied before the load starts, so script runs on the first page too.
        configureWebView(webView, bundle);
        webView.loadUrl("http://webpage.example");
    }

    /**
     * JavaScript is the only setting changed; every other WebSettings value stays at the WebView
     * default.
     */
    public void configureWebView(WebView webView, Bundle bundle){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }
}
