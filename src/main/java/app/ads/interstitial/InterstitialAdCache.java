/*
 * Keeps at most one loaded interstitial ad ready for display, loading a new one through the ads
 * SDK whenever the queue holds no usable ad. Callers use takeAd to pull an ad, and getStatus or
 * ensureLoaded to check or refill the queue. fillQueue starts a load only when the list is empty
 * and the shared loading flag is clear. The listener's onAdLoaded puts the ad in loadedAds and
 * clears the flag, and onError only clears the flag. Placement ids are chosen round-robin.
 */
package app.ads.interstitial;

import android.content.Context;

import app.ads.listener.InterstitialEventLogger;
import app.base.GenericBase;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InterstitialAdCache extends GenericBase<InterstitialAd> {
    /**
     * Built by double-checked locking, which needs the field to be volatile so other threads never
     * see a half-built object.
     */
    private static volatile InterstitialAdCache instance;

    /**
     * With the single entry, nextPlacementId returns it on every call.
     */
    private String[] placementIds = new String[]{"YOUR_PLACEMENT_ID"};
    private int placementIndex = 0;
    private final Context context;
    /**
     * Static and shared by every listener, so at most one load is in flight. It is cleared only by
     * onError or by onAdLoaded for the matching ad, so a load that never reports back blocks any
     * further fillQueue.
     */
    private static boolean loading;
    private final List<InterstitialAd> loadedAds = new ArrayList<>();

    /**
     * Destroys and drops every ad whose isAdInvalidated() is true. A null entry throws
     * NullPointerException here instead of being skipped.
     */
    private void removeInvalidAds(List<InterstitialAd> ads) {
        // Invalid ads are collected first and removed afterwards, because removing inside the
        // for-each loop would throw ConcurrentModificationException.
        List<InterstitialAd> invalidAds = new ArrayList<>();
        if (ads.size() > 0) {
            for (InterstitialAd ad : ads) {
                if (Objects.requireNonNull(ad).isAdInvalidated()) {
                    ad.destroy();
                    invalidAds.add(ad);
                }
            }

            if (invalidAds.size() > 0) {
                ads.removeAll(invalidAds);
            }
        }
    }

    /**
     * Cycles through the placement list, wrapping back to index 0 at its end.
     */
    private String nextPlacementId() {
        // Example with one id: index 0 returns it and moves to 1, and the next call resets 1 to 0
        // and returns it again.
        if (placementIndex == placementIds.length) {
            placementIndex = 0;
        }
        String placementId = placementIds[placementIndex];
        placementIndex++;

        return placementId;
    }

    private InterstitialAdCache(Context context) {
        this.context = context;
    }

    /**
     * Only the Context passed on the first call is kept, and contexts passed later are ignored.
     */
    public static InterstitialAdCache getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialAdCache.class) {
                if (instance == null) {
                    instance = new InterstitialAdCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Destroys and discards invalidated ads from the head until a usable one is found. Returns
     * null when none is left, and starts a refill either way.
     */
    public InterstitialAd takeAd() {
        InterstitialAd ad = null;
        while (loadedAds.size() > 0) {
            // Each loop pass removes the head, so an invalidated ad is never returned and never
            // left in the list.
            ad = loadedAds.remove(0);
            if (!ad.isAdInvalidated()) {
                break;
            }
            ad.destroy();
            ad = null;
        }

        // Refills after every take, even when the returned ad is usable, so the next ad starts
        // loading at once.
        fillQueue();
        return ad;
    }

    /**
     * Returns 1 when the list is empty, 2 when its head is invalidated and 0 when the head can be
     * shown. The head is only inspected and never removed.
     */
    public int getStatus() {
        InterstitialAd ad = null;
        if (loadedAds.size() > 0) {
            ad = loadedAds.get(0);
        }
        if (ad == null) {
            return 1;
        } else if (ad.isAdInvalidated()) {
            return 2;
        }
        return 0;
    }

    public void ensureLoaded() {
        if (loadedAds.size() <= 0) {
            fillQueue();
        } else {
            InterstitialAd ad = loadedAds.get(0);
            // A null head is treated like an invalidated one and also triggers a refill.
            if (ad == null || ad.isAdInvalidated()) {
                fillQueue();
            }
        }
    }

    public void fillQueue() {
        removeInvalidAds(loadedAds);
        // Since loads start only on an empty list, the queue never grows past one ad through this
        // method.
        if (loadedAds.size() < 1 && !loading) {
            final String placementId = nextPlacementId();

            loading = true;
            final InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
            InterstitialEventLogger interstitialAdListener = new InterstitialEventLogger() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    loading = false;
                }

                @Override
                public void onAdLoaded(Ad ad){
                    super.onAdLoaded(ad);
                    // Ignores callbacks for any ad other than the one this listener was created
                    // with.
                    if (interstitialAd != ad) return;
                    loading = false;
                    loadedAds.add(interstitialAd);
                    // Calling again after adding normally does nothing, because the list now holds
                    // a valid ad. It starts another load only if that ad is already invalidated.
                    fillQueue();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    super.onLoggingImpression(ad);
                }
            };
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        }
    }
}
