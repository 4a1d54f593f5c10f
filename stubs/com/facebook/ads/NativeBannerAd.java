/*
 * Stand-in for the ad service's SDK (an ad service is not rebuilt here): only the members the app
 * calls. Loading never touches the network; it reports onAdLoaded for the same ad on the main thread.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends LoadableAd<NativeAdListener> {
    /**
     * Both arguments are ignored here, unlike the SDK.
     */
    public NativeBannerAd(Context context, String placementId) {
    }
}
