/*
 * Shows one RecyclerView of app rows fed by a FlashlightListAdapter that this fragment owns. The
 * adapter is made in the Context constructor or, for a fragment restored through the empty
 * constructor, in onAttach. Either way it exists before onCreateView attaches it.
 */
package app.flashlight.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.flashlight.adapter.FlashlightListAdapter;

import com.applock.easyuse.lock.R;
import com.howx.financef.voicez.keyboardm.CellItem;

import java.util.List;

/**
 * One tab of the main screen: a list of app entries.
 */
public class FlashlightFragment extends Fragment {
    private FlashlightListAdapter adapter;

    /** Used by the fragment manager when it restores the tab; onAttach then makes the rows. */
    public FlashlightFragment() {
    }

    /**
     * Making the adapter here lets updateCells fill it even before the fragment is attached or has
     * a view.
     */
    public FlashlightFragment(Context context) {
        adapter = new FlashlightListAdapter(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (adapter == null) {
            adapter = new FlashlightListAdapter(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.flashlight_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same adapter instance is reattached each time the view is recreated, so the rows
        // survive the view being destroyed.
        list.setAdapter(adapter);
        return list;
    }

    public void updateCells(List<CellItem> cells) {
        // Needs the adapter to exist: on an instance made with the empty constructor, this call
        // must come after onAttach.
        adapter.setCells(cells);
    }
}
