package com.veldenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void homeShowsTheServersButtonsAndQuotesAndStoresItsAds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        ListView quotes = activity.findViewById(R.id.quote_list);
        StubServer.idleUntil(() -> grid.getAdapter() != null);

        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(3, quotes.getAdapter().getCount());
        assertEquals(2, SharedPreferenceController.getAdsData(activity, DataName.MOBILE_ADS).size());
        TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.text);
        assertTrue(first.getText().length() > 0);
    }
}
