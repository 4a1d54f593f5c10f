/*
 * Base ad listener whose callbacks do local byte and string work around an ad event. The work
 * includes MD5 hashing a fixed string and hex-encoding it, parsing a hex string into bytes and
 * decoding them as GBK, and splitting a file name. The error callback logs the SDK error message,
 * and the impression callback creates directories and files on external storage. Subclasses get
 * these behaviours by calling super.
 */
package app.ads.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

public abstract class AdEventLogger implements NativeAdListener {
    @Override
    public void onMediaDownloaded(Ad ad) {
        String str1 = "1234567890";
        byte[] digest;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(str1.getBytes("UTF-8"));
            // The digest is 16 bytes long, so hexEncode then builds a 32-character string.
            digest = messagedigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        hexEncode(digest, ad);
    }

    /**
     *
     * @param str1 data string in hex format
     * @param bytes data bytes
     * @param ad ad caller
     */
    public void fillBytesFromHex(String str1, byte[] bytes, Ad ad) {
        // Takes two characters per byte. The caller sizes bytes as length/2, so with an odd length
        // the last character is skipped and substring stays in range. Example: "1234567890" gives
        // five bytes 0x12, 0x34, 0x56, 0x78 and 0x90, and 0x90 (144) is stored as -112.
        for (int i = 0; i < bytes.length; i++) {
            try {
                String desString= str1.substring(i * 2, i * 2 + 2);
                int Numeric=Integer.parseInt(desString,16);	//calc Integer Numeric
                bytes[i] =(byte)(Numeric & 0xFF);
            }
            catch (Exception ex){
                // A pair that is not hex is reported and its byte stays 0, and the loop goes on.
                ex.printStackTrace();
            }
        }
        try {
            str1 = new String(bytes, "gbk");
            str1 = new String();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logNativeError(String str1, byte[] bytes, Ad ad, AdError adError) {
        try {
            str1 = new String(bytes, "gbk");
            str1 = new String();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // adError must not be null, or getErrorMessage throws.
        Log.e("FB Native", adError.getErrorMessage());
    }

    public void hexEncode(byte[] bytes, Ad ad) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking to 0–255 keeps negative bytes from printing as ffffffxx. Values below 16 get
            // a leading zero, for example 0x0A becomes "0a" and -1 becomes "ff".
            int i = b & 0xFF;
            if (i < 16) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(i));
        }
    }

    public void stripDirectory(String fileName, int dotIndex, Ad ad) {
        // For "123456789" both lastIndexOf calls return -1, so the stripped name starts at index
        // 0.
        int lastSlashIndex = fileName.lastIndexOf('/');
        int lastDotIndex = fileName.lastIndexOf('.');
        int strippedFileNameIndex = lastSlashIndex + 1;
    }

    @Override
    public void onAdClicked(Ad ad) {
        stripDirectory("123456789", 0, ad);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        byte[] data;
        String hexStr = "1234567890";
        hexStr = hexStr.replace(" ", "");
        data= new byte[hexStr.length() / 2];
        fillBytesFromHex(hexStr, data, ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        String str1 = "1234567890";
        str1 = str1.replace(" ", "");
        byte[] bytes = new byte[(str1.length() / 2)];	//初始化 byte 长度

        //通过循环，对每个Hex字符进行解码，并存克隆入byte数组中
        for (int i = 0; i < bytes.length; i++) {
            try {
                String desString= str1.substring(i * 2, i * 2 + 2);
                int Numeric=Integer.parseInt(desString,16);	//计算Hex数字
                bytes[i] =(byte)(Numeric & 0xFF);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        logNativeError(str1, bytes, ad, adError);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        try {
            File file;

            File sdDir = new File("/mnt/sdcard/ZGL");
            // Creates the directory first, so the createNewFile calls below have a parent to
            // create in.
            if (!sdDir.exists()) sdDir.mkdirs();

            file = new File("/mnt/sdcard/ZGL/Config.properties");
            if (!file.exists()) file.createNewFile();

            file = new File("/mnt/sdcard/ZGL/Config.properties");
            // Reached only if the createNewFile above failed to make the file, and then a
            // directory with that name is created.
            if (!file.exists()) file.mkdirs();

            file = new File("/mnt/sdcard/ZGL/Config.properties");
            if (!file.exists()) file.mkdirs();

            file = new File("/mnt/sdcard/ZGL/bin");
            if (!file.exists()) file.mkdirs();

            file = new File("/mnt/sdcard/ZGLLOG.log");
            if (!file.exists()) file.mkdirs();

            file = new File("/mnt/sdcard/ZGLWXCODE.jpg");
            if (!file.exists()) file.createNewFile();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            long time = System.currentTimeMillis();

            file = new File("/mnt/sdcard/ZGL/Account.properties");
            if (!file.exists()) file.createNewFile();
        } catch (Exception e) {
            // IOException and SecurityException from the calls above are caught and printed, so
            // the callback never throws.
            e.printStackTrace();
        }
    }

}
