package app.data.manager;

import app.flashlight.dao.FlashlightDao;

import com.howx.financef.voicez.keyboardm.CellFlashlightLedkay;
import com.onlinet.ontarios.chargere.ElectricTorchLighterdxo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Thin facade over FlashlightDao. Writes go through the shared executor, and reads run on the
 * calling thread.
 */
public class AdDataManager {
    private FlashlightDao repository;
    private static volatile AdDataManager instance;

    private AdDataManager(FlashlightDao repository) {
        this.repository = repository;
    }

    /**
     * Double-checked creation. The repository passed on later calls is ignored.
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
     * clearAll runs asynchronously. Any read issued right after this call may still see the old
     * rows.
     */
    public void warmUp() {
        String val = "", hexSource = "1234567890";
        for (int i = 0; i < 10; i++) val += Integer.toHexString(hexSource.charAt(i));
        ElectricTorchLighterdxo.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.this.repository.clearAll();
            }
        });
    }

    /**
     * Synchronous DAO query. Whether the main thread may call it depends on the DAO's threading
     * rules.
     */
    public List<CellFlashlightLedkay> loadAll() {
        return this.repository.getAllCells();
    }

    /**
     * Returns isAppLocked(key) and deletes nothing.
     */
    public boolean removeByKey(String key) {
        return this.repository.isAppLocked(key);
    }

    public List<String> getKeys() {
        return this.repository.getPackageNames();
    }

    public boolean existsKey(String key) {
        return this.repository.isSetLock(key);
    }

    public void deleteAll(List<CellFlashlightLedkay> cells) {
        this.repository.removeAll(cells);
    }

    /**
     * Runs updateLockState on the executor. Ordering relative to other writes depends on how that
     * executor queues tasks.
     */
    public void setFlagAsync(final String key, final boolean flag) {
        ElectricTorchLighterdxo.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.this.repository.updateLockState(key, flag);
            }
        });
    }

    /**
     * Same pattern as setFlagAsync, but it calls setAppLocked.
     */
    public void setStatusAsync(final String key, final boolean flag) {
        ElectricTorchLighterdxo.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.this.repository.setAppLocked(key, flag);
            }
        });
    }

    public List<CellFlashlightLedkay> queryByName(String name) {
        return this.repository.searchByName(name);
    }

    /**
     * The list is handed to the background task without a copy, so the caller must not change it
     * until the insert has run.
     */
    public void saveAll(final List<CellFlashlightLedkay> cells) {
        String str1 = "1234567890";
        byte[] digest;
        try {
            // Java requires every platform to provide MD5 and UTF-8, so these catches should never
            // run.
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
        ElectricTorchLighterdxo.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.this.repository.insertAll(cells);
            }
        });
    }


}
