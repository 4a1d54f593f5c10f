/*
 * Starts the main screen, clicks its tools button and builds the tools screen from the intent that
 * click produced, then checks both tools buttons. One opens pattern setup in reset mode; the other
 * opens a web page activity that loads a fixed URL with JavaScript on and finishes from its
 * button.
 */
package com.applock.easyuse.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.melravo.torchw.fahrenheitu.afterpayl.tapey.MainTabActivity;
import com.melravo.torchw.fahrenheitu.afterpayl.tapey.ToolsActivity;
import com.melravo.torchw.fahrenheitu.afterpayl.tapey.WebPageActivity;
import com.zensaro.feature.lock.ui.activity.PatternSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tools, from the main screen's button: the pattern reset and the web page. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Clicks the view, then takes the next intent that Robolectric recorded as started and checks
     * its target class. That intent is consumed, so each call sees only its own click's intent; if
     * the click started nothing, the null intent fails the test.
     */
    private static Intent clickOpens(Activity activity, int buttonId, Class<? extends Activity> expected) {
        activity.findViewById(buttonId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void toolsOpenThePatternResetAndTheWebPage() {
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent tools = clickOpens(main, R.id.flashlight_friends, ToolsActivity.class);
        // Builds the tools screen with the intent the click actually produced.
        Activity activity = Robolectric.buildActivity(ToolsActivity.class, tools).setup().get();

        Intent reset = clickOpens(activity, R.id.tools_reset_pattern, PatternSetupActivity.class);
        assertTrue(reset.getBooleanExtra("is_reset_gestures", false));

        Intent page = clickOpens(activity, R.id.tools_web_page, WebPageActivity.class);
        Activity web = Robolectric.buildActivity(WebPageActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.led_torch_light);
        assertEquals("http://webpage.example", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        // After this click the activity is finishing, not yet destroyed, which isFinishing
        // reports.
        web.findViewById(R.id.flashlight_on_my_phone).performClick();
        assertTrue(web.isFinishing());
    }
}
