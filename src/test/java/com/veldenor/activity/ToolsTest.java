/*
 * Tests the tool screens opened from the home drawer: quotes, date conversion, foreign exchange,
 * gold and silver prices, and important numbers. drawerRow starts a fresh home and taps a row to
 * get a screen's launch intent, open builds that screen and runs the main looper's queued work
 * once, and loadedList waits on the stub server until a list has an adapter. Offline launches
 * clear the active network, so the screen can only show what an earlier online launch cached.
 */
package com.veldenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.StubServer;
import com.veldenor.Util.DataName;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.fragment.Fragment_Ad_to_Bs;
import com.veldenor.fragment.Fragment_Bs_to_Ad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private static Intent drawerRow(int position) throws Exception {
        // Each call starts and loads a new home activity, and the intent is taken from it.
        return MainActivityTest.tapDrawer(MainActivityTest.startHome(), position);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // This runs only what is already queued on the main looper; answers from the server are
        // awaited with StubServer.idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static RecyclerView loadedList(Activity activity, int id) throws Exception {
        RecyclerView list = activity.findViewById(id);
        StubServer.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // holderAt lays the list out, so the row is bound before its text is read.
        return ((TextView) NewsTest.holderAt(list, position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void quotesOnlineShowsAndCachesTheServersQuotesAndOfflineListsTheCache() throws Exception {
        // Drawer row 3 starts PagerActivity with id 12.
        Intent intent = drawerRow(3);
        PagerActivity activity = open(PagerActivity.class, intent);
        // Nothing is cached yet, so the offline tab, which comes first, shows a toast and has no
        // adapter.
        assertEquals("No Offline Data", ShadowToast.getTextOfLatestToast());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Offline", pager.getAdapter().getPageTitle(0));
        assertEquals("Online", pager.getAdapter().getPageTitle(1));
        assertNull(((RecyclerView) pager.findViewById(R.id.offline_recy)).getAdapter());

        pager.setCurrentItem(1);
        // The idle lets the online tab's fragment be created before its list is looked up.
        idle();
        RecyclerView online = pager.findViewById(R.id.online_recy);
        StubServer.idleUntil(() -> online.getAdapter() != null);
        assertEquals(4, online.getAdapter().getItemCount());
        // The online load also cached all four quotes.
        assertEquals(4, SharedPreferenceController.getQuoteData(activity, DataName.QUOTES).getQuotes().size());

        PagerActivity again = open(PagerActivity.class, intent);
        RecyclerView offline = again.findViewById(R.id.pager).findViewById(R.id.offline_recy);
        // A second launch finds the cache and lists it in the offline tab.
        assertEquals(4, offline.getAdapter().getItemCount());

        // an error answer keeps the cache, and one that comes after the screen is left does nothing
        StubServer.answerErrors().release(100);
        open(PagerActivity.class, intent);
        // An error answer shows up as a dialog.
        StubServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(4, SharedPreferenceController.getQuoteData(activity, DataName.QUOTES).getQuotes().size());
        Semaphore gate = StubServer.answerErrors();
        // This launch is destroyed before the gate is released, so its error answer arrives after
        // the screen is gone.
        Robolectric.buildActivity(PagerActivity.class, intent).setup().pause().stop().destroy();
        gate.release();
        // The test fails here only if the late answer throws.
        StubServer.idleFor(500);
    }

    private static String convert(PagerActivity activity, Class<? extends Fragment> type, int[] spinners, int... positions) {
        // The last fragment of the given type supplies the view.
        View view = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) view = fragment.getView();
        }
        // Spinner ids and positions are paired by index, so there must be at least as many
        // positions as spinners.
        for (int i = 0; i < spinners.length; i++) {
            ((Spinner) view.findViewById(spinners[i])).setSelection(positions[i]);
        }
        // The idle lets the spinners' selection listeners run before convert is clicked.
        idle();
        view.findViewById(R.id.convert).performClick();
        return ((TextView) view.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void dateConversionConvertsBothWaysAndRejectsDatesOutOfRange() throws Exception {
        // Drawer row 10 starts PagerActivity with id 1, the date converter.
        PagerActivity activity = open(PagerActivity.class, drawerRow(10));
        int[] ad = {R.id.ad_year_spinner, R.id.ad_month_spinner, R.id.ad_day_spinner};
        int[] bs = {R.id.bs_year_spinner, R.id.bs_month_spinner, R.id.bs_day_spinner};
        // years run down from 2033 (AD) and 2090 (BS); positions 0-based
        assertEquals("२०८० बैशाख १ शुक्रबार", convert(activity, Fragment_Ad_to_Bs.class, ad, 10, 3, 13));
        // Year position 120 is 2033 − 120 = 1913, which is out of range.
        assertEquals("Date our of range", convert(activity, Fragment_Ad_to_Bs.class, ad, 120, 0, 0));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        // BS positions 10, 0, 0 are 2090 − 10 = 2080, Baisakh 1, which converts back to 14 April
        // 2023.
        assertEquals("२०२३ अप्रिल १४ शुक्रबार", convert(activity, Fragment_Bs_to_Ad.class, bs, 10, 0, 0));
        // Day position 31 asks for the 32nd day of the month, which is rejected.
        assertEquals("Date our of range", convert(activity, Fragment_Bs_to_Ad.class, bs, 10, 0, 31));
        assertEquals("Date our of range", convert(activity, Fragment_Bs_to_Ad.class, bs, 120, 0, 0));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dateSpinnersHoldTheirLongestValuesOnOneLineInBothLanguages() throws Exception {
        int[] spinners = {R.id.ad_year_spinner, R.id.ad_month_spinner, R.id.ad_day_spinner,
                R.id.bs_year_spinner, R.id.bs_month_spinner, R.id.bs_day_spinner};
        for (String language : new String[]{LocaleManager.ENGLISH, LocaleManager.NEPALI}) {
            // The language is set before the screen is opened, so the spinners are filled in that
            // language.
            new LocaleManager(RuntimeEnvironment.getApplication()).setLanguage(language);
            PagerActivity activity = open(PagerActivity.class, drawerRow(10));
            View root = activity.getWindow().getDecorView();
            for (int id : spinners) {
                Spinner spinner = activity.findViewById(id);
                // year position 0 is the highest year; every month and day is tried
                int first = spinner.getAdapter().getCount() > 32 ? 0 : spinner.getAdapter().getCount() - 1;
                for (int position = first; position >= 0; position--) {
                    spinner.setSelection(position);
                    idle();
                    // The decor view is measured and laid out again at its own size, so the
                    // selected view's line count reflects its new text.
                    root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                    root.layout(0, 0, root.getWidth(), root.getHeight());
                    TextView selected = (TextView) spinner.getSelectedView();
                    // The message holds the language and text, so a failure names the value that
                    // wrapped.
                    assertEquals(language + " " + selected.getText(), 1, selected.getLineCount());
                }
            }
        }
    }

    private static String exchange(ForexActivity activity, int up, int down) {
        ((Spinner) activity.findViewById(R.id.up_spinner)).setSelection(up);
        idle();
        ((Spinner) activity.findViewById(R.id.down_spinner)).setSelection(down);
        idle();
        return ((TextView) activity.findViewById(R.id.down_edit)).getText().toString();
    }

    @Test
    public void forexListsTheServersRatesAndConvertsBetweenRupeeAndCurrencies() throws Exception {
        // Drawer row 11 starts ForexActivity with id 2.
        Intent intent = drawerRow(11);
        ForexActivity activity = open(ForexActivity.class, intent);
        RecyclerView list = loadedList(activity, R.id.recy);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("US Dollar", rowText(list, 0, R.id.txt_currency));
        assertEquals("130.00", rowText(list, 0, R.id.txt_selling));
        // rupee first, then the three currencies marked for the converter
        assertEquals(4, ((Spinner) activity.findViewById(R.id.up_spinner)).getAdapter().getCount());

        ((TextView) activity.findViewById(R.id.up_edit)).setText("10");
        // Ten of the first currency at 130.00 gives 10 × 130 = 1300.0 rupees.
        assertEquals("1300.0", exchange(activity, 1, 0));
        // Ten rupees into that currency gives 10 / 130 = 0.07692308.
        assertEquals("0.07692308", exchange(activity, 0, 1));
        // 1300 rupees' worth into the third spinner entry gives 9.187279, which means a rate of
        // 141.50 for that entry.
        assertEquals("9.187279", exchange(activity, 1, 2));
        assertEquals("1300.0", exchange(activity, 1, 0));
        // an amount that is cleared or being typed is no number yet, so the last result stays
        ((TextView) activity.findViewById(R.id.up_edit)).setText(".");
        ((TextView) activity.findViewById(R.id.up_edit)).setText("");
        assertEquals("1300.0", exchange(activity, 2, 1));

        // The earlier online launch cached the rates, so the offline launch still shows all six
        // rows and four spinner entries.
        goOffline();
        ForexActivity offline = open(ForexActivity.class, intent);
        assertEquals(6, ((RecyclerView) offline.findViewById(R.id.recy)).getAdapter().getItemCount());
        assertEquals(4, ((Spinner) offline.findViewById(R.id.down_spinner)).getAdapter().getCount());
    }

    @Test
    public void goldListsTheServersPricesWithItsGraphAndOfflineTheCachedOnes() throws Exception {
        // Drawer row 12 starts GoldSliverActivity with id 3.
        Intent intent = drawerRow(12);
        GoldSliverActivity activity = open(GoldSliverActivity.class, intent);
        RecyclerView list = loadedList(activity, R.id.recy);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("165,800.00", rowText(list, 0, R.id.txt_gold_price));
        // The graph is shown once the server's prices have arrived.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.graph).getVisibility());

        goOffline();
        // The offline launch lists the three prices cached by the online one.
        GoldSliverActivity offline = open(GoldSliverActivity.class, intent);
        assertEquals(3, ((RecyclerView) offline.findViewById(R.id.recy)).getAdapter().getItemCount());
    }

    @Test
    public void importantNumbersListsTheServersNumbers() throws Exception {
        // Drawer row 13 starts NumberActivity with id 7.
        NumberActivity activity = open(NumberActivity.class, drawerRow(13));
        RecyclerView list = loadedList(activity, R.id.recy);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Police Control", rowText(list, 0, R.id.txt_name));
        assertEquals("100", rowText(list, 0, R.id.txt_number));
    }
}
