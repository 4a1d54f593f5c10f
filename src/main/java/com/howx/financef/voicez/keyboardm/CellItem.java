package com.howx.financef.voicez.keyboardm;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One app entry: its package, its label, whether it is a visible (not system) app, whether the
 * user guards it (setLock) and whether it is locked right now (appLocked).
 */
@Entity(tableName = "CellFlashlightLedkay")
public class CellItem {
    @PrimaryKey
    @NonNull
    public String packageName = "";
    public String name;
    public boolean visible;
    /**
     * A new entry is not guarded until the user turns its switch on.
     */
    public boolean setLock;
    /**
     * New entries start locked, so a guarded app asks for the pattern at its first open.
     */
    public boolean appLocked = true;
}
