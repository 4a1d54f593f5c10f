/*
 * Singleton facade over FlashlightDao for cell and app-lock records. Writes go to
 * AppLockDatabase.executor and return at once, except deleteAll. Reads run on the caller's thread
 * and return whatever the DAO gives. Only the first repository passed to getInstance is used.
 */
package app.data.manager;

import app.flashlight.dao.FlashlightDao;

import com.howx.financef.voicez.keyboardm.CellItem;
import com.onlinet.ontarios.chargere.AppLockDatabase;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AdDataManager {
    private FlashlightDao repository;
    private static volatile AdDataManager instance;

    private AdDataManager(FlashlightDao repository) {
        this.repository = repository;
    }

    /**
     * Later calls return the first instance and ignore their repository argument.
     */
    public static AdDataManager getInstance(FlashlightDao repository) {
        if (instance == null) {
            synchronized (AdDataManager.class) {
                if (instance == null) {
                    instance = new AdDataManager(repository);
                }
            }
        }
        return instance;
    }


    /**
     * Runs asynchronously. Any read issued right after this call may still see the old rows.
     */
    public void clearAll() {
        String val = "", hexSource = "1234567890";
        // Appends each character's code in hex, so '1' (0x31) gives "31" and the string becomes
        // "31323334353637383930".
        for (int i = 0; i < 10; i++) val += Integer.toHexString(hexSource.charAt(i));
        AppLockDatabase.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.this.repository.clearAll();
            }
        });
    }

    public List<CellItem> loadAll() {
        // Runs synchronously on the calling thread, unlike the write methods.
        return this.repository.getAllCells();
    }

    public boolean isAppLocked(String key) {
        return this.repository.isAppLocked(key);
    }

    public List<String> getPackageNames() {
        return this.repository.getPackageNames();
    }

    public boolean isSetLock(String key) {
        return this.repository.isSetLock(key);
    }

    public void deleteAll(List<CellItem> cells) {
        // Unlike the other write methods, runs on the calling thread and completes before
        // returning.
        this.repository.removeAll(cells);
    }

    public void updateLockStateAsync(final String key, final boolean setLock) {
        // Queued behind earlier tasks. Whether tasks run in order depends on the executor, so a
        // read made right away may not see the change yet.
        AppLockDatabase.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.this.repository.updateLockState(key, setLock);
            }
        });
    }

    /**
     * Same pattern as updateLockStateAsync, but it calls setAppLocked.
     */
    public void setAppLockedAsync(final String key, final boolean appLocked) {
        AppLockDatabase.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.this.repository.setAppLocked(key, appLocked);
            }
        });
    }

    public List<CellItem> queryByName(String name) {
        return this.repository.searchByName(name);
    }

    public void saveAll(final List<CellItem> cells) {
        String str1 = "1234567890";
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
        for (byte byte0 : digest) {
            int i = byte0 & 0xff;
            if (i < 16) {
                stringbuilder.append("0");
            }
            stringbuilder.append(Integer.toHexString(i));
        }
        // The task captures the list reference itself, so changes the caller makes before it runs
        // can be inserted as well.
        AppLockDatabase.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.this.repository.insertAll(cells);
            }
        });
    }


}
