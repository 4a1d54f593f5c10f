package com.onlinet.ontarios.chargere;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.flashlight.dao.FlashlightDao;

import com.howx.financef.voicez.keyboardm.CellItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Room database. Writes run one after another on the shared executor; the lock monitor
 * reads on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {CellItem.class}, version = 1, exportSchema = false)
public abstract class AppLockDatabase extends RoomDatabase {
    // One thread runs the writes in the order they are submitted. The executor is never shut down
    // and lives as long as the process.
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile AppLockDatabase instance;

    public abstract FlashlightDao flashlightDao();

    public static AppLockDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLockDatabase.class) {
                if (instance == null) {
                    // Built from the application context, so the instance holds no activity. The
                    // schema is version 1 with no migrations, so changing CellItem needs a new
                    // version.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AppLockDatabase.class, "app_lock.db").allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }
}
