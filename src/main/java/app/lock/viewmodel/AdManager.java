/*
 * Lazily creates one process-wide loader that keeps the application context. Each loadBanner call
 * requests a new native banner, whose rendered view replaces the container's children only once
 * the ad has loaded.
 */
package app.lock.viewmodel;

import android.content.Context;
import android.widget.FrameLayout;

import app.ads.listener.AdEventLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Loads the native banners that the screens show.
 */
public class AdManager {
    /**
     * Volatile, together with the double check below, so a second thread never sees a half-built
     * instance.
     */
    private static volatile AdManager instance;
    private final Context context;

    private AdManager(Context context) {
        // The application context is kept, so the static instance does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    /** Loads a banner and, once it is loaded, puts its view into the container. */
    public void loadBanner(final FrameLayout container) {
        final NativeBannerAd bannerAd = new NativeBannerAd(context, "YOUR_PLACEMENT_ID");
        // The listener overrides only onAdLoaded, so a load that never completes leaves the
        // container unchanged.
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(new AdEventLogger() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // The container is emptied first, so repeated loads into it show only the latest
                // banner.
                container.removeAllViews();
                container.addView(NativeBannerAdView.render(container.getContext(), bannerAd));
            }
        }).build());
    }
}
