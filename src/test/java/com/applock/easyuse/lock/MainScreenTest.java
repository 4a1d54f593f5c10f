/*
 * Setup clears the stored apps, installs three apps (one with the flag set to true, which lands in
 * the second tab) and marks the first run done, so each main screen comes from the launcher's
 * later-run route. Helpers follow an expected intent into a built activity and poll a list until
 * its laid-out rows show exact names. The tests cover the tabs and their lock switches,
 * recreation, search and the data manager.
 */
package com.applock.easyuse.lock;

import static com.applock.easyuse.lock.TestSupport.flushWrites;
import static com.applock.easyuse.lock.TestSupport.idle;
import static com.applock.easyuse.lock.TestSupport.installApp;
import static com.applock.easyuse.lock.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.data.manager.AdDataManager;
import app.flashlight.adapter.FlashlightPagerAdapter;
import app.lock.PreferenceStore;

import com.core.base.app.main.LauncherActivity;
import com.google.android.material.tabs.TabLayout;
import com.howx.financef.voicez.keyboardm.CellItem;
import com.melravo.torchw.fahrenheitu.afterpayl.tapey.MainTabActivity;
import com.onlinet.ontarios.chargere.AppLockDatabase;
import com.zensaro.feature.lock.ui.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The data store, the main screen's two tabs and the search, with apps installed. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AdDataManager lockManager = AdDataManager.getInstance(AppLockDatabase.getInstance(app).flashlightDao());

    @Before
    public void installApps() throws Exception {
        // Starts each test with no stored apps, so the lists hold only the three installed below.
        lockManager.clearAll();
        installApp("com.example.mail", "Mail", false);
        installApp("com.example.maps", "Maps", false);
        installApp("com.android.dialer", "Phone", true);
        PreferenceStore.getInstance().putValue("is_first", false);
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.cell_name)).getText().toString());
        }
        return names;
    }

    private static Callable<Boolean> shows(final RecyclerView list, final String... names) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A RecyclerView adds children only during layout, so each poll measures it and
                // lays it out in a fixed 320 by 480 box before reading the names.
                list.measure(0, 0);
                list.layout(0, 0, 320, 480);
                return names(list).equals(Arrays.asList(names));
            }
        };
    }

    private MainTabActivity startMainScreen() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Lets the launcher's writes land before the main screen reads the stored apps.
        flushWrites();
        return (MainTabActivity) next(launcher, MainTabActivity.class);
    }

    private static RecyclerView tab(MainTabActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.flashlight_made_in_usa);
        // Reaches the tab's fragment through the pager's adapter; that fragment's root view is the
        // list itself.
        return (RecyclerView) ((FlashlightPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void tabsListTheAppsStoredAtStartAndSwitchesGuardThem() throws Exception {
        MainTabActivity activity = startMainScreen();
        TabLayout tabs = activity.findViewById(R.id.flashlight_games);
        // Index 0 holds Mail and Maps; index 1 holds Phone, the app installed with the flag set.
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.toys_flashlight_projectorhj), tabs.getTabAt(0).getText().toString());
        waitUntil(shows(tab(activity, 0), "Mail", "Maps"));
        waitUntil(shows(tab(activity, 1), "Phone"));

        // Child 1 is Maps, since the check above just confirmed the order Mail, Maps.
        tab(activity, 0).getChildAt(1).findViewById(R.id.cell_lock).performClick();
        flushWrites();
        assertTrue(lockManager.isSetLock("com.example.maps"));
        assertFalse(lockManager.isSetLock("com.example.mail"));
        tab(activity, 0).getChildAt(1).findViewById(R.id.cell_lock).performClick();
        flushWrites();
        assertFalse(lockManager.isSetLock("com.example.maps"));
    }

    @Test
    public void aRecreatedMainScreenListsBothTabsAndItsSwitchesGuard() throws Exception {
        startMainScreen();
        // recreate() rebuilds the activity from saved state; the lists must still fill and their
        // switches must still write through.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().recreate().get();
        waitUntil(shows(tab(activity, 0), "Mail", "Maps"));
        waitUntil(shows(tab(activity, 1), "Phone"));
        tab(activity, 0).getChildAt(0).findViewById(R.id.cell_lock).performClick();
        flushWrites();
        assertTrue(lockManager.isSetLock("com.example.mail"));
    }

    @Test
    public void searchListsNamesContainingTheTextAndAnEmptyFieldClears() throws Exception {
        MainTabActivity main = startMainScreen();
        main.findViewById(R.id.flashlight_books).performClick();
        Activity search = next(main, SearchActivity.class);
        EditText field = search.findViewById(R.id.flashlight_battery_is_an_example_of);
        RecyclerView list = search.findViewById(R.id.flashlight_in_french);
        field.setText("ma");
        waitUntil(shows(list, "Mail", "Maps"));
        // Uppercase AIL still finds Mail, so the match ignores case and can fall anywhere in the
        // name.
        field.setText("AIL");
        waitUntil(shows(list, "Mail"));
        field.setText("");
        idle();
        // An empty field shows nothing rather than every app.
        assertEquals(0, list.getAdapter().getItemCount());
        field.setText("ma");
        field.setText("");
        // Waits up to 250 times 20 ms for the search started by ma to post its result to the main
        // looper, so the test covers a result that arrives after the field was cleared.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        idle();
        assertEquals("a search that ends after the clear leaves the list empty", 0, list.getAdapter().getItemCount());
        search.findViewById(R.id.spot_flashlight).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void dataManagerCallsWorkOnTheDatabase() throws Exception {
        CellItem cell = new CellItem();
        cell.packageName = "com.example.bank";
        cell.name = "Bank";
        lockManager.saveAll(Arrays.asList(cell));
        flushWrites();
        assertEquals(Arrays.asList("com.example.bank"), lockManager.getPackageNames());
        assertEquals("Bank", lockManager.loadAll().get(0).name);
        // The match falls inside the name: an is found in Bank, and x in nothing.
        assertEquals(1, lockManager.queryByName("an").size());
        assertEquals(0, lockManager.queryByName("x").size());
        assertFalse(lockManager.isSetLock("com.example.bank"));
        // The two flags are separate: isSetLock says whether the app is guarded and isAppLocked
        // whether it is locked now; a new entry is unguarded yet locked.
        assertTrue("new entries start locked", lockManager.isAppLocked("com.example.bank"));

        lockManager.updateLockStateAsync("com.example.bank", true);
        // Both updates are queued before one flush, and each changes only its own flag.
        lockManager.setAppLockedAsync("com.example.bank", false);
        flushWrites();
        assertTrue(lockManager.isSetLock("com.example.bank"));
        assertFalse(lockManager.isAppLocked("com.example.bank"));
        assertEquals(1, lockManager.getPackageNames().size());

        lockManager.deleteAll(lockManager.loadAll());
        // There is no flush here, so deleteAll has taken effect by the time it returns.
        assertEquals(0, lockManager.getPackageNames().size());
        lockManager.saveAll(Arrays.asList(cell));
        // clearAll is queued straight after saveAll; after the flush the store is empty, so the
        // two ran in that order.
        lockManager.clearAll();
        flushWrites();
        assertEquals(0, lockManager.loadAll().size());
    }
}
