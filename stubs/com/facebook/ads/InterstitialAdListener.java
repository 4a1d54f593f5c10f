/*
 * Stand-in for the ad service's SDK (an ad service is not rebuilt here): only the members the app
 * calls. Loading never touches the network; it reports onAdLoaded for the same ad on the main thread.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
