package app.lock;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityUtils {

    /** The lock screen covers the whole screen, status bar included. */
    public static void setupWindow(Activity activity) {
        // Adds to the window's flags and keeps those already set.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
