/*
 * Binds a list of CellItem rows to a RecyclerView: each row shows the installed app's icon and
 * label, plus a switch tied to the item's setLock flag. A toggle writes the flag into the
 * in-memory item and, through the AdDataManager built on the database's dao, asynchronously to
 * storage, so the rows and the table agree without a reload. setCells swaps the whole list and
 * redraws every row.
 */
package app.flashlight.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.manager.AdDataManager;

import com.applock.easyuse.lock.R;
import com.howx.financef.voicez.keyboardm.CellItem;
import com.onlinet.ontarios.chargere.AppLockDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of app entries: icon, name and a switch that guards or frees the app.
 */
public class FlashlightListAdapter extends RecyclerView.Adapter<FlashlightListAdapter.CellHolder> {
    private final Context context;
    /**
     * Built once in the constructor from the database's dao and shared by every row's switch
     * listener.
     */
    private final AdDataManager lockManager;
    private List<CellItem> cells = new ArrayList<>();

    public FlashlightListAdapter(Context context) {
        this.context = context;
        this.lockManager = AdDataManager.getInstance(AppLockDatabase.getInstance(context).flashlightDao());
    }

    /** A null list empties the rows. */
    public void setCells(List<CellItem> cells) {
        // The caller's list is held as given, not copied, so later changes to it appear at the
        // next bind.
        this.cells = cells == null ? new ArrayList<CellItem>() : cells;
        notifyDataSetChanged();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(context).inflate(R.layout.flashlight_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        final CellItem cell = cells.get(position);
        holder.name.setText(cell.name);
        try {
            // For a package that is no longer installed the lookup throws, and the icon is cleared
            // so a recycled holder does not keep another app's icon.
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(cell.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageDrawable(null);
        }
        // The old listener is removed first. Otherwise setChecked on a recycled holder would fire
        // the previous row's listener and write this row's state to that other package.
        holder.lockSwitch.setOnCheckedChangeListener(null);
        holder.lockSwitch.setChecked(cell.setLock);
        holder.lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is updated too, so a rebind after scrolling shows the new state before
                // any reload from the table.
                cell.setLock = isChecked;
                lockManager.updateLockStateAsync(cell.packageName, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CompoundButton lockSwitch;

        CellHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.cell_icon);
            name = itemView.findViewById(R.id.cell_name);
            lockSwitch = itemView.findViewById(R.id.cell_lock);
        }
    }
}
