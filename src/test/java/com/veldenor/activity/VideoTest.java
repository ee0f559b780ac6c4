/*
 * Robolectric tests that drive the video screens opened from the home drawer against StubServer.
 * Each test opens a drawer row through openTabs, checks the tab titles and the first list page,
 * scrolls to the last row so the next page loads, then taps a row and builds the started activity
 * from its intent. The third test repeats the paging with the stub failing, to show that the
 * failed page is fetched again.
 */
package com.veldenor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldenor.R;
import com.veldenor.StubServer;
import com.veldenor.Util.DataName;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each one begins with the stub answering normally, even after
        // the third test has switched it to errors.
        StubServer.start();
    }

    /**
     * Opens the drawer row's tabbed screen and waits for the first tab's list.
     */
    private static PagerActivity openTabs(int drawerPosition) throws Exception {
        Intent intent = MainActivityTest.tapDrawer(MainActivityTest.startHome(), drawerPosition);
        PagerActivity activity = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Both the list view and its adapter may appear only after the stub's reply is handled, so
        // this waits for both before any count is read.
        StubServer.idleUntil(() -> pager.findViewById(R.id.video_recy) != null
                && ((RecyclerView) pager.findViewById(R.id.video_recy)).getAdapter() != null);
        return activity;
    }

    @Test
    public void videosHaveATabPerCategoryPagedAndARowOpensItsDetails() throws Exception {
        PagerActivity activity = openTabs(1);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("News", pager.getAdapter().getPageTitle(0).toString());
        RecyclerView list = pager.findViewById(R.id.video_recy);
        // The first page holds 15 rows. Reaching row 14, the last, is what asks for the next page,
        // which brings the total to 22.
        assertEquals(15, list.getAdapter().getItemCount());
        NewsTest.holderAt(list, 14);
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() == 22);

        NewsTest.holderAt(list, 0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoModel.Video tapped = Parcels.unwrap(intent.getParcelableExtra("dataV"));
        // The whole 22-row list travels under "data" next to the tapped row under "dataV", so the
        // details screen can build its similar list without a new request.
        List<VideoModel.Video> all = Parcels.unwrap(intent.getParcelableExtra("data"));
        assertEquals("TbjBkzDphr8", tapped.getVideoCode());
        assertEquals(22, all.size());

        VideoDetails details = Robolectric.buildActivity(VideoDetails.class, intent).setup().get();
        assertEquals(tapped.getTitle(), ((TextView) details.findViewById(R.id.video_title)).getText().toString());
        RecyclerView similar = details.findViewById(R.id.recy);
        // The similar list shows 21 rows, one fewer than the 22 passed in.
        assertEquals(21, similar.getAdapter().getItemCount());
        NewsTest.holderAt(similar, 0).itemView.performClick();
        VideoModel.Video next = Parcels.unwrap(shadowOf(details).getNextStartedActivity().getParcelableExtra("dataV"));
        assertEquals("f-XFjKXJbXs", next.getVideoCode());
    }

    @Test
    public void featuredChannelsAreSavedAndPagedByToken() throws Exception {
        PagerActivity activity = openTabs(2);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Opening drawer row 2 stores three featured channels in shared preferences. The first
        // one, "Nepal1 Khabar", names the first tab.
        assertEquals(3, SharedPreferenceController.getFeaturedYt(activity, DataName.FEATURED_YT).getAds().size());
        assertEquals("Nepal1 Khabar", pager.getAdapter().getPageTitle(0).toString());
        RecyclerView list = pager.findViewById(R.id.video_recy);
        assertEquals(20, list.getAdapter().getItemCount());
        NewsTest.holderAt(list, 19);
        // Channel pages hold 20 rows. Reaching row 19 loads the next page, which brings the total
        // to 27.
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() == 27);

        NewsTest.holderAt(list, 0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A channel row opens YtFullVideoActivity and passes its video id under "vid" and its
        // channel id under "cid".
        assertEquals(YtFullVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("gwBDrSmhcvA", intent.getStringExtra("vid"));
        assertEquals("UCbkP_B0s6Xnv6rLCQ1q3oaA", intent.getStringExtra("cid"));

        YtFullVideoActivity full = Robolectric.buildActivity(YtFullVideoActivity.class, intent).setup().get();
        assertEquals("Nepal1 Khabar | Headlines, episode 1", ((TextView) full.findViewById(R.id.video_title)).getText().toString());
        assertEquals("Nepal1 Khabar", ((TextView) full.findViewById(R.id.channel_name)).getText().toString());
        RecyclerView more = full.findViewById(R.id.recy);
        // This list is filled after an asynchronous load, so the test waits for the adapter before
        // counting its 20 rows.
        StubServer.idleUntil(() -> more.getAdapter() != null);
        assertEquals(20, more.getAdapter().getItemCount());
    }

    @Test
    public void videoAndChannelPagesThatTheServerFailsAreAskedForAgain() throws Exception {
        for (int drawerPosition : new int[]{1, 2}) {
            ViewPager pager = openTabs(drawerPosition).findViewById(R.id.pager);
            RecyclerView list = pager.findViewById(R.id.video_recy);
            View progress = ((View) list.getParent().getParent()).findViewById(R.id.menu_progressbar);
            // The stub now answers with errors, so this first attempt at the end of the list fails
            // to load a page.
            StubServer.answerErrors().release(100);
            NewsTest.pageAtEnd(list, progress);
            StubServer.start();
            NewsTest.pageAtEnd(list, progress);
            // After start() restores normal answers, the totals match a clean run (22 videos, 27
            // channel rows). So the page that failed was requested again and not skipped.
            assertEquals(drawerPosition == 1 ? 22 : 27, list.getAdapter().getItemCount());
        }
    }
}
