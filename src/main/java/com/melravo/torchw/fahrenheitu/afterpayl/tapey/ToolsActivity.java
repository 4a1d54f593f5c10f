/*
 * Screen of two actions built on BaseActivity's layout and listener hooks: one reopens the pattern
 * setup with true, where the launcher's first run passes false, and the other opens the web-page
 * screen.
 */
package com.melravo.torchw.fahrenheitu.afterpayl.tapey;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.applock.easyuse.lock.R;
import com.statsz.networkp.samplew.betweenm.BaseActivity;
import com.zensaro.feature.lock.ui.activity.PatternSetupActivity;

/**
 * Tools: change the unlock pattern, or open the web page.
 */
public class ToolsActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ToolsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain both ids that initListeners looks up.
        return R.layout.flashlight_tools;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tools_reset_pattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatternSetupActivity.launch(context, true);
            }
        });
        findViewById(R.id.tools_web_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPageActivity.open(context);
            }
        });
    }
}
