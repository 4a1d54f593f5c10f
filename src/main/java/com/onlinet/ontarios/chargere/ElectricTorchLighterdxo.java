package com.onlinet.ontarios.chargere;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.flashlight.dao.FlashlightDao;

import com.howx.financef.voicez.keyboardm.CellFlashlightLedkay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Room database. Writes run one after another on the shared executor; the lock monitor
 * reads on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {CellFlashlightLedkay.class}, version = 1, exportSchema = false)
public abstract class ElectricTorchLighterdxo extends RoomDatabase {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile ElectricTorchLighterdxo instance;

    public abstract FlashlightDao flashlightDao();

    public static ElectricTorchLighterdxo getInstance(Context context) {
        if (instance == null) {
            synchronized (ElectricTorchLighterdxo.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            ElectricTorchLighterdxo.class, "app_lock.db").allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }
}
