/*
 * Base interstitial listener that subclasses extend and call through super. A load error scans a
 * fixed external-storage directory and logs the SDK message. A successful load is handed to the
 * overridable onAdReady hook. The other callbacks do local byte reads, MD5 hex encoding or
 * size-string formatting with BigDecimal rounding.
 */
package app.ads.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class InterstitialEventLogger implements InterstitialAdListener {

    @Override
    public void onError(Ad ad, AdError adError) {
        reportLoadErrorAndScan(ad, adError);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // InterstitialAdCache calls super.onAdLoaded, so an override of onAdReady runs there too.
        onAdReady(ad);
    }

    public void onAdReady(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        byte[] bytes = new byte[10];
        int fourthByte = bytes[3] & 0xFF;
        // The array is freshly zeroed, so both derived arguments are 0.
        parseHeader(bytes, 0, 0, 0, 0, bytes[2] & 0xFF, fourthByte, ad);
    }

    /**
     * Needs position+1 < bytes.length, or the read throws ArrayIndexOutOfBoundsException.
     */
    public void parseHeader(byte[] bytes, int position, int start, int end, int flags, int offset, int value, Ad ad) {
        byte nextByte = bytes[position + 1];
        byte currentByte = bytes[position];
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

        // Rounding half up to two places turns 1.0 into "1.00".
        BigDecimal bigDecimal3 = new BigDecimal(Double.toString(1.0d)).setScale(2, BigDecimal.ROUND_HALF_UP);
        formatGigabytes(bigDecimal3.toPlainString() + "MB", 0.0009765625d, ad);

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        hashDigest(ad);
    }

    public void hashDigest(Ad ad) {
        String str1 =  "1234567890";
        byte[] digest;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(str1.getBytes("UTF-8"));
            digest = messagedigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder stringbuilder = new StringBuilder(digest.length * 2);
        // Same per-byte hex encoding as AdEventLogger.hexEncode, giving 32 hex characters for the
        // 16-byte MD5 digest.
        for (byte byte0 : digest) {
            int i = byte0 & 0xff;
            if (i < 16) {
                stringbuilder.append("0");
            }
            stringbuilder.append(Integer.toHexString(i));
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        formatByteSize("0", 1.0d, 0.0009765625d, ad);
    }

    public void reportLoadErrorAndScan(Ad ad, AdError adError) {
        File path = new File("/mnt/sdcard/ZGL/");

        try {
            // listFiles returns null when the path is missing or not a directory. The
            // NullPointerException that follows is caught, so the error is still logged.
            File file[] = path.listFiles();

            for (int i = 0; i < file.length; i++) {
                if (file[i].isDirectory()) {
                    long size = file[i].length();

                } else {
                    long size = file[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("FB Inter Ad", adError.getErrorMessage());
    }

    public void formatGigabytes(String str1, double gigabytes, Ad ad) {
        // Example: 0.0009765625/1024 is about 9.5e-7, so the branch sets "0.00GB" and the final
        // line then sets "0.00TB".
        double dl3 = gigabytes/1024;
        if (dl3 < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gigabytes)).setScale(2, BigDecimal.ROUND_HALF_UP);
            str1 = bigDecimal.toPlainString() + "GB"; // 保留2位小数点
        }
        // new BigDecimal(double) uses the exact binary value, while the branch above goes through
        // Double.toString. Both round to the same two places here.
        BigDecimal bigDecimal2 = new BigDecimal(dl3).setScale(2, BigDecimal.ROUND_HALF_UP); // 保留2位小数点
        str1 =bigDecimal2.toPlainString() + "TB"; // 加个字符串，必须转换成常用的String类型的
    }

    public void formatByteSize(String str1, double megabytes, double gigabytes, Ad ad) {

        // Example with (1.0, 0.0009765625): the first branch sets "1.00MB", the second sets
        // "0.00GB", and the final line sets "0.00TB", so the last assignment always wins.
        if (gigabytes < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(megabytes)).setScale(2, BigDecimal.ROUND_HALF_UP);
            str1 = bigDecimal.toPlainString() + "MB"; // 保留2位小数点
        }
        double dl = gigabytes/1024;
        if (dl< 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gigabytes)).setScale(2, BigDecimal.ROUND_HALF_UP);
            str1 = bigDecimal.toPlainString() + "GB"; // 保留2位小数点
        }
        BigDecimal bigDecimal2 = new BigDecimal(dl).setScale(2, BigDecimal.ROUND_HALF_UP); // 保留2位小数点
        str1 =bigDecimal2.toPlainString() + "TB"; // 加个字符串，必须转换成常用的String类型的
    }

}
