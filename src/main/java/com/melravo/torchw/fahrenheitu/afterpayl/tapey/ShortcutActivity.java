/*
 * Declares an empty Activity with only the platform Activity's default behavior.
 */
package com.melravo.torchw.fahrenheitu.afterpayl.tapey;

import android.app.Activity;

public class ShortcutActivity extends Activity {}
