/*
 * Stand-in for the ad service's SDK (an ad service is not rebuilt here): only the members the app
 * calls. Loading never touches the network; it reports onAdLoaded for the same ad on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeBannerAdView {

    /** A plain banner: the word "Ad" on a grey strip. */
    public static View render(Context context, NativeBannerAd ad) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
