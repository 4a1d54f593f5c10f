/*
 * Lets the user search items by name as they type. Each text change either clears the list, when
 * the text is empty, or starts a background thread that calls lockManager.queryByName. The thread
 * posts its result, tagged with the searched text, to resultHandler, which applies it only if that
 * text still matches the field. initViews must run before initListeners, because setupList creates
 * the adapter and finds searchInput, and the watcher and handler both use them.
 */
package com.zensaro.feature.lock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.flashlight.adapter.FlashlightListAdapter;

import com.applock.easyuse.lock.R;
import com.howx.financef.voicez.keyboardm.CellItem;
import com.statsz.networkp.samplew.betweenm.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private FlashlightListAdapter adapter;
    private EditText searchInput;

    /**
     * The last result list that passed the handler's text check.
     */
    private List<CellItem> results;

    /**
     * Each message carries one search's results and its text; only the search for the text now in
     * the field pushes them into the adapter, on the thread that created this handler.
     */
    private final Handler resultHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // Example: the user types "ca" then "cat". If the "ca" thread finishes after "cat" is
            // in the field, "ca" does not equal "cat", so those results are dropped.
            if (msg.getData().getString("key").equals(searchInput.getText().toString())) {
                results = (List<CellItem>) msg.obj;
                adapter.setCells(results);
            }
        }
    };

    @Override
    protected void initListeners() {
        ImageView back = findViewById(R.id.spot_flashlight);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Clearing happens at once, without a thread. Any late results for earlier text
                // will not match the empty field and are dropped.
                if (TextUtils.isEmpty(key)) {
                    adapter.setCells(null);
                } else {
                    searchAsync(key);
                }
            }
        });
    }

    /**
     * Each keystroke starts its own thread, which sends its results with the text it searched
     * for, so a search that finishes after the text changed is not shown.
     */
    private void searchAsync(final String key){
        new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                // The query runs on this background thread, not on the thread that owns the views.
                message.obj = lockManager.queryByName(key);
                // The searched text rides in the message bundle so the handler can compare it with
                // the field.
                message.getData().putString("key", key);
                resultHandler.sendMessage(message);
            }
        }.start();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.flashlight_in_french);
        setupList(recyclerView, savedInstanceState);
    }
    public void setupList(RecyclerView recyclerView, Bundle savedInstanceState) {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        adapter = new FlashlightListAdapter(this);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        // searchInput is found here rather than in initListeners, so setupList must run before the
        // watcher is attached.
        searchInput = findViewById(R.id.flashlight_battery_is_an_example_of);
    }
    /**
     * Starts the search screen with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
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
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flashlight_song;
    }
}
