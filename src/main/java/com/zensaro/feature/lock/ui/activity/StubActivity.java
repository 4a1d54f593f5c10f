/*
 * Declares an empty Activity that adds nothing to the platform Activity.
 */
package com.zensaro.feature.lock.ui.activity;

import android.app.Activity;

public class StubActivity extends Activity {

}
