/*
 * Shows the cells from lockManager in two tabbed pages, one for cells whose visible flag is set
 * and one for the rest, with buttons that open SearchActivity and ToolsActivity. initData builds
 * the two titles and two FlashlightFragment pages, initViews ties a TabLayout to a ViewPager
 * backed by a FlashlightPagerAdapter, and initListeners wires the buttons. Each onStart reloads
 * the cells on a worker thread. That thread publishes the split into visibleCells and hiddenCells
 * and then posts a message, and the handler pushes each list into its page on the thread that
 * created the activity.
 */
package com.melravo.torchw.fahrenheitu.afterpayl.tapey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.flashlight.fragment.FlashlightFragment;
import app.flashlight.adapter.FlashlightPagerAdapter;

import com.applock.easyuse.lock.R;
import com.google.android.material.tabs.TabLayout;
import com.howx.financef.voicez.keyboardm.CellItem;
import com.statsz.networkp.samplew.betweenm.BaseActivity;
import com.zensaro.feature.lock.ui.activity.SearchActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends BaseActivity {
    /**
     * Written only by the loader thread in loadCells and read by the handler. The handler's
     * message is sent after both are assigned, so it never sees them unset.
     */
    private List<CellItem> visibleCells, hiddenCells;
    private List<String> titles = new ArrayList<>();
    /**
     * Index 0 is the visible-cells page and index 1 the hidden-cells page; the handler reads both
     * by index, so both must exist before the first load completes.
     */
    private List<FlashlightFragment> fragments = new ArrayList<>();
    private ImageView searchButton, toolsButton;
    /**
     * Built with no Looper argument, so it is bound to the thread that constructs the activity and
     * handleMessage runs there, where the fragments may touch views. Every message gets the same
     * treatment, whatever its what or arguments.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message){
            fragments.get(0).updateCells(visibleCells);
            fragments.get(1).updateCells(hiddenCells);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.flashlight_lyrics;
    }

    /**
     * Reads the cells off the main thread and splits them in their loaded order. For example,
     * loaded cells A (visible), B (hidden), C (visible) give visible [A, C] and hidden [B].
     */
    private void loadCells(){
        new Thread(){
            @Override
            public void run(){
                List<CellItem> cells = lockManager.loadAll();
                // New lists are built on each load and handed over only when filled, so a reload
                // replaces the old split instead of adding to it or changing the shown lists.
                List<CellItem> visible = new ArrayList<>();
                List<CellItem> hidden = new ArrayList<>();
                for(CellItem cell : cells){
                    if(cell.visible){
                        visible.add(cell);
                    }else{
                        hidden.add(cell);
                    }
                }
                visibleCells = visible;
                hiddenCells = hidden;
                // This thread only posts the message; the handler, not the worker, hands the lists
                // to the fragments.
                handler.sendEmptyMessageDelayed(0, 20L);
            }
        }.start();
    }

    /**
     * Starts the screen from the given context with a plain explicit intent and no extra flags.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MainTabActivity.class));
    }

    @Override
    protected void initData(){
        super.initData();
        File file_ZGL = new File("/mnt/sdcard/ZGL/");
        try{
            File[] files = file_ZGL.listFiles();
            for (int max = files.length,i=0; i<max; i++){
                if (files[i].isDirectory()){
                    files[i].length();
                }else{
                    files[i].length();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // First title; setupFragments adds the second, so titles line up by index with the two
        // pages in fragments.
        titles.add(getString(R.string.toys_flashlight_projectorhj));
        setupFragments();
    }

    @Override
    protected void initListeners(){
        super.initListeners();
        String s_eee = "1234567890";
        int i_ttttt=0;
        String s_eeeee = "";
        while (true){
            if(i_ttttt < s_eee.length()){
                s_eeeee += Integer.toHexString(s_eee.charAt(i_ttttt));
                i_ttttt++;
            }else{
                break ;
            }
        }
        setupButtons();
    }

    @Override
    protected void initViews(Bundle bundle) {
        searchButton = findViewById(R.id.flashlight_books);
        String s_hash = "1234567890";
        int i_hash=0;
        String s_tz = "";
        while (true){
            if(i_hash < s_hash.length()){
                s_tz += Integer.toHexString(s_hash.charAt(i_hash));
                i_hash++;
            }else{
                break ;
            }
        }
        toolsButton = findViewById(R.id.flashlight_friends);
        TabLayout tabLayout = findViewById(R.id.flashlight_games);
        ViewPager viewPager = findViewById(R.id.flashlight_made_in_usa);
        FlashlightPagerAdapter adapter = new FlashlightPagerAdapter(obtainFragmentManager());
        viewPager.setAdapter(adapter);
        setupTabs(tabLayout, viewPager, adapter, bundle);
    }

    /**
     * Needs searchButton and toolsButton from initViews; called before they are found, it would
     * throw NullPointerException. Both listeners launch from the inherited context field.
     */
    public void setupButtons(){
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(context);
            }
        });
        toolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsActivity.launch(context);
            }
        });
    }

    /**
     * Linking the tab strip to the pager makes the tabs follow the pager's pages; the adapter then
     * receives the fragments and titles lists, which pair up by index.
     */
    public void setupTabs(TabLayout tabLayout, ViewPager viewPager, FlashlightPagerAdapter adapter, Bundle bundle){
        tabLayout.setupWithViewPager(viewPager);
        File file_ZGL = new File("/mnt/sdcard/ZGL/");
        try{
            File[] files = file_ZGL.listFiles();
            for (int max = files.length,i=0; i<max; i++){
                if (files[i].isDirectory()){
                    files[i].length();
                }else{
                    files[i].length();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        adapter.setFragmentsAndTitles(fragments, titles);
    }

    /**
     * Adds the second title and both pages: visibleFragment lands at index 0 and hiddenFragment at
     * index 1, which is the order the handler relies on when it fills them.
     */
    public void setupFragments(){
        titles.add(getString(R.string.flashlight_hatdac));
        FlashlightFragment visibleFragment = new FlashlightFragment(context);
        FlashlightFragment hiddenFragment = new FlashlightFragment(context);
        fragments.add(visibleFragment);
        fragments.add(hiddenFragment);
    }

    @Override
    protected void onStart(){
        super.onStart();
        String s_eval = "1234567890";
        byte[] bArr = {};
        try{
            bArr = MessageDigest.getInstance("MD5").digest(s_eval.getBytes("UTF-8"));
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
        // Reloading here, not once at creation, refills both pages from lockManager each time the
        // activity returns to the foreground.
        loadCells();
    }
}
