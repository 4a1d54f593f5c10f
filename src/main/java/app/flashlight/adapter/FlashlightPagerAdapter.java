package app.flashlight.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.flashlight.fragment.FlashlightFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages: one fragment a tab, titled in the same order.
 */
public class FlashlightPagerAdapter extends FragmentPagerAdapter {
    private List<FlashlightFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FlashlightPagerAdapter(FragmentManager fragmentManager) {
        // Only the page on screen is resumed; the others stay at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragmentsAndTitles(List<FlashlightFragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * After a recreation the fragment manager hands back the restored fragment; it takes its
     * position in the shared list, so that the rows go to the fragment that is shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FlashlightFragment fragment = (FlashlightFragment) super.instantiateItem(container, position);
        // set needs an entry already at this position, so setFragmentsAndTitles must come first.
        // The list is held as given, so the caller's list sees the restored fragment too.
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, else this throws for the last pages.
        return titles.get(position);
    }
}
