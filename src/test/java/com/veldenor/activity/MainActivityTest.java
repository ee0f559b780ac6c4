/*
 * Tests the home screen under Robolectric against a stub server that is started before each test.
 * startHome builds the activity, then idles until both the grid and the drawer list have adapters,
 * which is when the server's answers have been bound. tapDrawer clicks a drawer row and returns
 * the intent it started, and the other test classes reuse both helpers to reach their screens. The
 * offline tests clear the active network before building a second activity, so that launch can
 * only show what an earlier online launch stored.
 */
package com.veldenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.veldenor.R;
import com.veldenor.StubServer;
import com.veldenor.Util.DataName;
import com.veldenor.controller.SharedPreferenceController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    static MainActivity startHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Both adapters are awaited so callers can use the grid and the drawer together; tests
        // that tap the drawer right after startHome depend on this.
        StubServer.idleUntil(() -> grid.getAdapter() != null && drawer.getAdapter() != null);
        return activity;
    }

    /**
     * Taps the drawer row at the position and gives back the screen it asked for.
     */
    static Intent tapDrawer(MainActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // The row's child view may be null when the row isn't laid out, but the click still
        // reaches the list's listener with the position, which also serves as the row id.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        // The shadow hands out started intents one at a time, so each call returns the next intent
        // not yet read, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info the app sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void homeShowsTheServersButtonsAndQuotesAndStoresItsAds() throws Exception {
        MainActivity activity = startHome();
        GridView grid = activity.findViewById(R.id.grid);
        ListView quotes = activity.findViewById(R.id.quote_list);

        // Six grid buttons, three quotes and two stored ads are what the stub server's home answer
        // holds.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(3, quotes.getAdapter().getCount());
        assertEquals(2, SharedPreferenceController.getAdsData(activity, DataName.MOBILE_ADS).size());
        TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.text);
        assertEquals("National", first.getText().toString());

        // The second button has cid 2, named Politics; the first, at position 0, is National.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("cid", 0));
        assertEquals("Politics", intent.getStringExtra("cname"));
    }

    @Test
    public void drawerCategoryOpensItsNews() throws Exception {
        MainActivity activity = startHome();
        // four local entries come before the server's categories
        Intent intent = tapDrawer(activity, 4);
        assertEquals(NewsCategoryActivity.class.getName(), intent.getComponent().getClassName());
        // Row 4 is the first server category, National with cid 1, the same as the grid's first
        // button.
        assertEquals(1, intent.getIntExtra("cid", 0));
        assertEquals("National", intent.getStringExtra("cname"));
    }

    @Test
    public void eachLocalDrawerEntryReachesItsScreen() throws Exception {
        MainActivity activity = startHome();
        // Each entry holds a drawer row, the screen it must start and its "id" extra; rows 4 to 9
        // are the six server categories and are skipped.
        Object[][] entries = {
                {0, PagerActivity.class, 9}, {1, PagerActivity.class, 10}, {2, PagerActivity.class, 13},
                {3, PagerActivity.class, 12}, {10, PagerActivity.class, 1}, {11, ForexActivity.class, 2},
                {12, GoldSliverActivity.class, 3}, {13, NumberActivity.class, 7}, {14, FeedbackActivity.class, 6},
                {15, SettingActivity.class, 11}};
        for (Object[] entry : entries) {
            Intent intent = tapDrawer(activity, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getIntExtra("id", 0));
        }
        // The last row, 16, starts no screen and finishes the home activity.
        tapDrawer(activity, 16);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineHomeShowsTheCachedCopy() throws Exception {
        // This online launch stores the data that the offline launch below reads back.
        startHome();
        goOffline();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = offline.findViewById(R.id.grid);
        ListView drawer = offline.findViewById(R.id.drawer_list);
        assertEquals(6, grid.getAdapter().getCount());
        // 6 server categories plus 11 local rows (0 to 3 and 10 to 16) give 17 drawer rows.
        assertEquals(6 + 11, drawer.getAdapter().getCount());
    }

    @Test
    public void offlineHomeWithoutCacheSaysSomethingWentWrong() {
        // No online launch came first in this test, so nothing is cached and the grid gets no
        // adapter.
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        assertNull(grid.getAdapter());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
