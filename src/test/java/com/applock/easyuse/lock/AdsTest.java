/*
 * Two tests. One walks the interstitial cache's status through loading, taking and the automatic
 * refill; status 1 means nothing cached and 0 means one loaded ad. The other calls each listener's
 * onError directly and reads the message back from the log under that listener's tag.
 */
package com.applock.easyuse.lock;

import static com.applock.easyuse.lock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import app.ads.interstitial.InterstitialAdCache;
import app.ads.listener.AdEventLogger;
import app.ads.listener.InterstitialEventLogger;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The interstitial cache and the ad listeners, over the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void cacheKeepsOneLoadedInterstitialAndRefillsAfterATake() {
        InterstitialAdCache cache = InterstitialAdCache.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("nothing cached", 1, cache.getStatus());
        cache.ensureLoaded();
        // Lets the asynchronous load finish before the status is read.
        idle();
        assertEquals("one ready", 0, cache.getStatus());

        InterstitialAd first = cache.takeAd();
        assertNotNull(first);
        // Taking the ad empties the cache at once; the refill this starts only lands after the
        // next idle.
        assertEquals(1, cache.getStatus());
        idle();
        assertEquals("refilled", 0, cache.getStatus());
        cache.ensureLoaded();
        idle();
        InterstitialAd second = cache.takeAd();
        // The second take must yield a newly loaded ad, not the first one handed out again.
        assertNotSame(first, second);
    }

    @Test
    public void listenersLogTheErrorMessage() {
        new AdEventLogger() {
        }.onError(null, new AdError("no fill"));
        new InterstitialEventLogger() {
        }.onError(null, new AdError("timed out"));
        assertEquals("no fill", ShadowLog.getLogsForTag("FB Native").get(0).msg);
        assertEquals("timed out", ShadowLog.getLogsForTag("FB Inter Ad").get(0).msg);
    }
}
