/*
 * Tests the category list, the tabbed "New News" lists, the details screen and the web screen
 * against the stub server. Each list test reads rows straight from the adapter's own list and
 * forces layout with holderAt, because binding the last row is what asks for the next page.
 * pageAtEnd waits for the progress bar to hide, which happens once an answer arrives, whether it
 * succeeded or failed. The failure tests switch the server to error answers with answerErrors,
 * then call start again to return to normal answers.
 */
package com.veldenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.veldenor.R;
import com.veldenor.StubServer;
import com.veldenor.adapter.NewsAdapter;
import com.veldenor.fragment.FragmentTajaSamachar;
import com.veldenor.model.HomePageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // An executor that drops every command keeps the Facebook SDK's background work from
        // running during tests.
        FacebookSdk.setExecutor(command -> { });
        // a normal permission: the system grants it to the app at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @SuppressWarnings("unchecked")
    static List<HomePageModel.News> rows(RecyclerView recyclerView) throws Exception {
        // The field is read by name, so renaming NewsAdapter's "news" field breaks every test that
        // calls this.
        Field news = NewsAdapter.class.getDeclaredField("news");
        news.setAccessible(true);
        // This is the adapter's own list rather than a snapshot, so later size checks see the rows
        // the adapter adds to it or removes from it.
        return (List<HomePageModel.News>) news.get(recyclerView.getAdapter());
    }

    static RecyclerView.ViewHolder holderAt(RecyclerView recyclerView, int position) {
        // scrollToPosition only records the request; the measure and layout at a fixed 1080x1920
        // carry it out, so the holder exists and is bound when it is looked up.
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    private NewsCategoryActivity openCategory() throws Exception {
        // Drawer row 4 opens the National category.
        Intent intent = MainActivityTest.tapDrawer(MainActivityTest.startHome(), 4);
        NewsCategoryActivity activity = Robolectric.buildActivity(NewsCategoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recy_news);
        StubServer.idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void categoryPagesItsNewsWithAdSlotsBeforeEveryFifthItem() throws Exception {
        NewsCategoryActivity activity = openCategory();
        RecyclerView list = activity.findViewById(R.id.recy_news);
        assertEquals("National", activity.getTitle().toString());
        // The first page holds news pid 1001 to 1013, with ad slots at rows 4 and 10.
        List<HomePageModel.News> rows = rows(list);
        // 13 news and two slots, both filled with the home's stored ads
        assertEquals(15, rows.size());
        assertTrue(rows.get(4).isNull() && rows.get(4).isCustomAds());
        // Pid 9001 comes from the ads that startHome stored.
        assertEquals(9001, rows.get(4).getPid());
        assertTrue(rows.get(10).isNull() && rows.get(10).isCustomAds());
        assertFalse(rows.get(0).isNull());

        // Binding row 14, the last one, starts the request for the second page.
        holderAt(list, 14);
        StubServer.idleUntil(() -> rows.size() > 15);
        // the stored ads are used up, so the next page's slots are AdView slots
        assertEquals(30, rows.size());
        assertTrue(rows.get(19).isNull() && !rows.get(19).isCustomAds());
        // Row 15 holds pid 1014, the news that follows the first page's 13.
        assertEquals(1014, rows.get(15).getPid());

        // A refresh refills the same list with the first page, so rows drops back to 15, starting
        // again at pid 1001.
        activity.onRefresh();
        StubServer.idleUntil(() -> rows.size() == 15);
        assertEquals(1001, rows.get(0).getPid());
    }

    /**
     * Scrolls to the last row and waits until the progress bar is hidden again by the answer.
     */
    static void pageAtEnd(RecyclerView list, View progress) throws Exception {
        // Going to row 0 first makes the move to the last row a real scroll, so the end row is
        // bound again even when the list already sat at its end.
        holderAt(list, 0);
        holderAt(list, list.getAdapter().getItemCount() - 1);
        StubServer.idleUntil(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void categoryPagingGoesOnAfterAFailedPageAndAfterARefresh() throws Exception {
        NewsCategoryActivity activity = openCategory();
        RecyclerView list = activity.findViewById(R.id.recy_news);
        View progress = activity.findViewById(R.id.progressbar);
        List<HomePageModel.News> rows = rows(list);
        // The gate gets 100 permits at once, unlike the test that releases it only after leaving
        // the screen.
        StubServer.answerErrors().release(100);
        pageAtEnd(list, progress);
        // The failed page leaves the rows as they were and shows a toast.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // Calling start again goes back to normal answers, and the next scroll to the end asks for
        // the failed page again.
        StubServer.start();
        pageAtEnd(list, progress);
        assertEquals(30, rows.size());
        // Pid 1014 at row 15 shows the failed request didn't skip a page.
        assertEquals(1014, rows.get(15).getPid());
        // the last page of six news, then an empty one
        pageAtEnd(list, progress);
        pageAtEnd(list, progress);
        // 30 rows plus six news and one slot at row 34 give 37, and the empty page adds nothing.
        assertEquals(37, rows.size());
        activity.onRefresh();
        StubServer.idleUntil(() -> rows.size() == 15);
        pageAtEnd(list, progress);
        // After the refresh, paging starts again from the second page, giving 30 rows.
        assertEquals(30, rows.size());

        // the list that a refresh has just emptied scrolls without binding a row that is gone
        holderAt(list, 0);
        activity.onRefresh();
        // No assertion follows: this part fails only if binding during the scroll throws.
        list.scrollBy(0, 3000);
        StubServer.idleUntil(() -> rows.size() == 15);
    }

    @Test
    public void customAdAndNewsRowsOpenTheirScreens() throws Exception {
        NewsCategoryActivity activity = openCategory();
        RecyclerView list = activity.findViewById(R.id.recy_news);
        // Row 4 is a slot filled with a stored custom ad; its button opens the ad's URL in the web
        // screen.
        holderAt(list, 4).itemView.findViewById(R.id.know_more).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://offers.shop.example/dashain", web.getStringExtra("url"));

        // Row 0 is news 1001, and tapping it opens its details.
        holderAt(list, 0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(1001, details.getIntExtra("pid", 0));
    }

    private static ActivityController<PagerActivity> openNewNews() throws Exception {
        // Drawer row 0 starts PagerActivity with id 9.
        Intent intent = MainActivityTest.tapDrawer(MainActivityTest.startHome(), 0);
        ActivityController<PagerActivity> controller = Robolectric.buildActivity(PagerActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        // The wait covers both the first tab's view being attached and its list having an adapter.
        StubServer.idleUntil(() -> pager.findViewById(R.id.video_recy) != null
                && ((RecyclerView) pager.findViewById(R.id.video_recy)).getAdapter() != null);
        // The controller is returned so callers can drive the activity's lifecycle.
        return controller;
    }

    @Test
    public void newNewsHasATabPerCategoryWithPagedLists() throws Exception {
        PagerActivity activity = openNewNews().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("New News", activity.getTitle().toString());
        // Three tabs, one per category from the server.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("National", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Sports", pager.getAdapter().getPageTitle(1).toString());
        RecyclerView list = pager.findViewById(R.id.video_recy);
        // 15 news with three slots; the first row and every eighth are big
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(1));
        assertEquals(2, list.getAdapter().getItemViewType(7));

        // two more pages: 15 news with three slots, then the last two news
        holderAt(list, 17);
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() == 36);
        holderAt(list, 35);
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() == 38);
        // Row 37 holds pid 1032, the 32nd news: 15 plus 15 plus 2.
        assertEquals(1032, rows(list).get(37).getPid());
    }

    @Test
    public void newNewsPagingGoesOnAfterAFailedPageAndARefreshAndLeavingIsQuiet() throws Exception {
        ActivityController<PagerActivity> controller = openNewNews();
        // The first fragment is the first tab, whose list and progress bar the paging below
        // drives.
        FragmentTajaSamachar tab = (FragmentTajaSamachar) controller.get().getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = tab.getView().findViewById(R.id.video_recy);
        View progress = tab.getView().findViewById(R.id.menu_progressbar);
        StubServer.answerErrors().release(100);
        pageAtEnd(list, progress);
        StubServer.start();
        pageAtEnd(list, progress);
        assertEquals(36, list.getAdapter().getItemCount());
        // The first page was pid 1001 to 1015, so a retried second page starts with 1016 at row
        // 18.
        assertEquals(1016, rows(list).get(18).getPid());
        // the last page of two news, then an empty one
        pageAtEnd(list, progress);
        pageAtEnd(list, progress);
        // 36 plus the last page's two news gives 38, and the empty page adds nothing.
        assertEquals(38, list.getAdapter().getItemCount());

        // a row tapped while a refresh empties the list opens nothing
        RecyclerView.ViewHolder row = holderAt(list, 0);
        tab.onRefresh();
        row.itemView.performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The refresh brings the list back to its first page of 18 rows.
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() == 18);
        pageAtEnd(list, progress);
        assertEquals(36, list.getAdapter().getItemCount());

        // This gate is released only after the activity is destroyed, so the refresh's error
        // answer arrives once the fragment is gone.
        Semaphore gate = StubServer.answerErrors();
        tab.onRefresh();
        controller.pause().stop().destroy();
        gate.release();
        // The idle gives the late answer time to run; the test fails only if handling it throws.
        StubServer.idleFor(500);
    }

    private NewsDetails openDetails(int pid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetails.class).putExtra("pid", pid);
        NewsDetails activity = Robolectric.buildActivity(NewsDetails.class, intent).setup().get();
        // top_wrapper becomes visible once the item has loaded, which is what each test waits for.
        StubServer.idleUntil(() -> activity.findViewById(R.id.top_wrapper).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void detailsShowTheItemAndSimilarNewsAndShareIt() throws Exception {
        NewsDetails activity = openDetails(1002);
        assertEquals("Melamchi water supply resumes after tunnel repair", ((TextView) activity.findViewById(R.id.news_title)).getText().toString());
        assertEquals("57 views", ((TextView) activity.findViewById(R.id.news_view)).getText().toString());
        // The date is shown relative to now, so only its ending is checked.
        assertTrue(((TextView) activity.findViewById(R.id.news_date)).getText().toString().endsWith("days ago"));
        assertEquals("Valley Post", ((TextView) activity.findViewById(R.id.src_name_details)).getText().toString());
        RecyclerView similar = activity.findViewById(R.id.recy_news);
        // seven other items of the category and one ad slot
        assertEquals(8, similar.getAdapter().getItemCount());

        activity.findViewById(R.id.viewFullNews).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://news.source.example/valley/1002", web.getStringExtra("url"));
        // The full-news page is opened with the banner turned off.
        assertFalse(web.getBooleanExtra("showAds", true));

        // Each share target starts its own intent: plain text for WhatsApp, an email type, a tweet
        // URL, and the Facebook SDK's activity.
        activity.findViewById(R.id.share_whatsapp_wrapper).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("text/plain", whatsapp.getType());
        activity.findViewById(R.id.share_email_wrapper).performClick();
        assertEquals("message/rfc822", shadowOf(activity).getNextStartedActivity().getType());
        activity.findViewById(R.id.share_twitter_wrapper).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://www.twitter.com/intent/tweet"));
        activity.findViewById(R.id.share_fb_wrapper).performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.icon_news_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void detailsOfAnUnknownOrFailedItemSaySomethingWentWrong() throws Exception {
        // Pid 999 is unknown to the stub server, while 1002 exists but is asked for while the
        // server answers with errors.
        for (int pid : new int[]{999, 1002}) {
            // Counting toasts first lets the wait notice a new toast rather than one left over
            // from the earlier pass.
            int toasts = ShadowToast.shownToastCount();
            if (pid == 1002) {
                StubServer.answerErrors().release(100);
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetails.class).putExtra("pid", pid);
            NewsDetails activity = Robolectric.buildActivity(NewsDetails.class, intent).setup().get();
            StubServer.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            // The item area stays hidden when loading fails.
            assertEquals(View.GONE, activity.findViewById(R.id.top_wrapper).getVisibility());
        }
    }

    @Test
    public void fullNewsWithoutASourceOpensThePortalPage() throws Exception {
        NewsDetails activity = openDetails(1004);
        activity.findViewById(R.id.viewFullNews).performClick();
        // Item 1004 has no source link, so the portal page's URL is opened instead.
        assertEquals("https://www.news.portal.example/news/heavy-rainfall-alert-issued-for-koshi-and-gandaki-provinces/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void webPageLoadsTheUrlAndShowsTheBannerOnlyWhenAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowerActivity.class).putExtra("url", "https://bank.example/savings");
        // The intent first has no showAds extra, and in that case the banner shows.
        WebBrowerActivity withAds = Robolectric.buildActivity(WebBrowerActivity.class, intent).setup().get();
        assertEquals("https://bank.example/savings", shadowOf((WebView) withAds.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, withAds.findViewById(R.id.adView).getVisibility());
        // putExtra changes the same intent, so this second launch gets showAds set to false.
        WebBrowerActivity withoutAds = Robolectric.buildActivity(WebBrowerActivity.class, intent.putExtra("showAds", false)).setup().get();
        assertEquals(View.GONE, withoutAds.findViewById(R.id.adView).getVisibility());
    }
}
