/*
 * Room queries over the app-entry table keyed by packageName: reads sorted by name, a substring
 * search on name, per-package reads and updates of the two lock flags, and bulk insert, delete and
 * clear.
 */
package app.flashlight.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.howx.financef.voicez.keyboardm.CellItem;

import java.util.List;

@Dao
public interface FlashlightDao {

    @Query("SELECT * FROM CellFlashlightLedkay ORDER BY name")
    List<CellItem> getAllCells();

    @Query("SELECT packageName FROM CellFlashlightLedkay")
    List<String> getPackageNames();

    /**
     * The argument is wrapped in % on both sides, so it matches anywhere in the name; a % or _
     * typed into it also acts as a wildcard, and an empty argument matches every row with a
     * non-null name.
     */
    @Query("SELECT * FROM CellFlashlightLedkay WHERE name LIKE '%' || :name || '%' ORDER BY name")
    List<CellItem> searchByName(String name);

    @Query("SELECT setLock FROM CellFlashlightLedkay WHERE packageName = :packageName")
    boolean isSetLock(String packageName);

    @Query("SELECT appLocked FROM CellFlashlightLedkay WHERE packageName = :packageName")
    boolean isAppLocked(String packageName);

    @Query("UPDATE CellFlashlightLedkay SET setLock = :setLock WHERE packageName = :packageName")
    void updateLockState(String packageName, boolean setLock);

    @Query("UPDATE CellFlashlightLedkay SET appLocked = :appLocked WHERE packageName = :packageName")
    void setAppLocked(String packageName, boolean appLocked);

    /**
     * With IGNORE, a row whose packageName is already stored is left as it is, so re-inserting an
     * app keeps its flags.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<CellItem> cells);

    @Delete
    void removeAll(List<CellItem> cells);

    @Query("DELETE FROM CellFlashlightLedkay")
    void clearAll();
}
