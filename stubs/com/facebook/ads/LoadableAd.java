/*
 * Stand-in for the ad service's SDK (an ad service is not rebuilt here): only the members the app
 * calls. Loading never touches the network; it reports onAdLoaded for the same ad on the main thread.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** An ad that loads through a config carrying its listener of type L. */
public abstract class LoadableAd<L extends AdListener> implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public class LoadAdConfig {
        private final L listener;

        LoadAdConfig(L listener) {
            this.listener = listener;
        }
    }

    public class LoadAdConfigBuilder {
        private L listener;

        public LoadAdConfigBuilder withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }

    public LoadAdConfigBuilder buildLoadAdConfig() {
        return new LoadAdConfigBuilder();
    }

    /**
     * Never goes online or fails here, unlike the SDK; onAdLoaded is always posted.
     */
    public void loadAd(final LoadAdConfig config) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) {
                    config.listener.onAdLoaded(LoadableAd.this);
                }
            }
        });
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
