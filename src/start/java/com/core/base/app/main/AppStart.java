/*
 * The whole run is one method. It resolves the launch intent and builds that activity; if the
 * activity starts another right away, it builds and shows that one instead. It then drains the
 * main looper so pending posts run before the view tree is walked and drawn. printTexts walks the
 * decor view depth-first, and activityClass turns an intent's component into a class.
 */
package com.core.base.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not a test): under Robolectric, starts the launcher activity that
 * the manifest declares, follows the activity that it opens, prints the texts of that screen's
 * visible views and writes a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume; the launcher can hand off through startActivity,
        // which is why the next started intent is checked.
        Activity shown = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = shadowOf(shown).getNextStartedActivity();
        if (next != null) {
            // visible() attaches the window and lays the screen out, so the decor view has the
            // size the bitmap uses.
            shown = Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
        }
        // Runs tasks posted during startup, so text set later still appears in the print and the
        // picture.
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Throws NullPointerException for an intent with no component, and ClassCastException if
        // the named class is not an Activity.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void printTexts(View view) {
        // An invisible view's whole subtree is skipped, matching what the picture shows.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
