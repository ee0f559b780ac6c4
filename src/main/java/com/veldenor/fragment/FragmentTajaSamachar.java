/*
 * Shows the news of one category, whose cid comes from the fragment arguments, as an endlessly
 * scrolling list with ad rows mixed in. onCreateView builds the adapter and asks for page 1.
 * Scrolling to the last row asks for the next page, and a swipe refresh starts over from page 1.
 * loadNewsByCid sends posts, page and cid, and its callback appends the returned items to the
 * shared news list, putting an ad row or a placeholder row before every fifth item of each page.
 * The fields isFromStart, shouldFetchData, page and counter carry the state between these calls.
 */
package com.veldenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldenor.R;
import com.veldenor.Util.DataName;
import com.veldenor.adapter.NewsAdapter;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.HomePageModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTajaSamachar extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    AVLoadingIndicatorView avLoadingIndicatorView;
    RecyclerView recyclerView;
    NewsAdapter newsAdapter;
    Context context;
    List<HomePageModel.News> news = new ArrayList<>();
    List<HomePageModel.Ads> ads = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * Index of the next stored ad to place. It starts at 0 by Java default and goes back to 0 only
     * in onRefresh.
     */
    int counter;
    int adsConter = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    String cid;
    /**
     * Sent as the page size.
     */
    int posts = 15;
    /**
     * One-based page number. The scroll listener raises it before it asks for a later page, and
     * onFailure lowers it again when that page fails.
     */
    int page = 1;

    /**
     * Chooses how a response reaches the list. On a first page the adapter is attached; on a later
     * page only the inserted range is notified.
     */
    boolean isFromStart = true;
    /**
     * Gates the scroll listener so that only one later page is in flight at a time.
     */
    boolean shouldFetchData = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_taja_samachar, container, false);

        cid = getArguments().getString("cid");

        avLoadingIndicatorView = v.findViewById(R.id.loadig_icon);
        recyclerView = v.findViewById(R.id.video_recy);

        progressBar = v.findViewById(R.id.menu_progressbar);
        swipeRefreshLayout = v.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // True when the last adapter position is on screen, e.g. first visible 10
                // plus 5 children equals 15.
                if ((layoutManager.findFirstVisibleItemPosition() + visibleItemCount == totalItemCount)) {
                    if (shouldFetchData) {
                        // Cleared so that further scroll callbacks start no second load; a page
                        // with news, a failed page or a refresh sets it back.
                        shouldFetchData = false;
                        isFromStart = false;
                        progressBar.setVisibility(View.VISIBLE);
                        page = page + 1;
                        loadNewsByCid();
                    }
                }
            }
        });

        // Created before the first request, so the callback always has an adapter to attach.
        // Retrofit's Android callbacks run on the main thread, after onCreateView has returned.
        newsAdapter = new NewsAdapter(context, news, true);

        isFromStart = true;
        page = 1;
        loadNewsByCid();


        return v;
    }

    private void loadNewsByCid() {
        // During a swipe refresh the swipe layout shows its own spinner, so the centre indicator
        // appears only for other loads.
        if (!swipeRefreshLayout.isRefreshing()) {
            avLoadingIndicatorView.show();
        }

        ServiceInterface serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);
        Map<String, String> data = new HashMap<>();
        // The map holds only strings, so the numbers are sent as text; page 3 goes as "3".
        data.put("posts", "" + posts);
        data.put("page", "" + page);
        data.put("cid", cid);

        serviceInterface.getNewsByCid(data).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(@NonNull Call<HomePageModel> call, Response<HomePageModel> response) {
                avLoadingIndicatorView.hide();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                HomePageModel homePageModel = response.body();
                // An error status leaves no body and is handled as a failure.
                if (homePageModel == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                int itemInsertedPosition = 0;

                int itemCount = news.size();

                // The ads are read again from shared preferences on every response, so a page uses
                // whatever list is stored at that moment.
                ads = SharedPreferenceController.getAdsData(context, DataName.MOBILE_ADS);

                int totalInsertedAds = 0;

                for (int i = 0; i < homePageModel.getNews().size(); i++) {
                    // an ad slot goes before every fifth news item
                    if ((i + 1) % 5 == 0) {


                        // counter indexes the next unused stored ad. It is a field that only a
                        // refresh resets, so it keeps advancing across pages. Once all ads are
                        // used, empty placeholder rows go in instead.
                        if (ads.size() > counter) {
                            // The slot's index is taken before the add, so the get below fetches
                            // the row that was just appended.
                            itemInsertedPosition = news.size();
                            HomePageModel.News adSlot = new HomePageModel.News(ads.get(counter).getPid(), ads.get(counter).getTitle(),
                                    ads.get(counter).getImage(), ads.get(counter).getUrl(), ads.get(counter).getPost_content(), true, true, ads.get(counter).isGif());
                            news.add(adSlot);
                            counter++;


                            HomePageModel.News slot = news.get(itemInsertedPosition);
                            slot.setCustomAds(true);
                            slot.setNull(true);


                        } else {
                            itemInsertedPosition = news.size();
                            // A placeholder row for when no stored ad is left. Its custom-ads flag
                            // is false, which keeps it apart from real ad rows.
                            news.add(new HomePageModel.News(true, false));

                            HomePageModel.News slot = news.get(itemInsertedPosition);
                            slot.setCustomAds(false);
                            slot.setNull(true);
                        }

                        adsConter++;
                        totalInsertedAds++;

                    }

                    // This local variable hides the news field, which is why the next line reaches
                    // the list through FragmentTajaSamachar.this.
                    HomePageModel.News news = homePageModel.getNews().get(i);

                    FragmentTajaSamachar.this.news.add(news);

                }


                // A first page leaves shouldFetchData as it is: true from its initial value or
                // from onRefresh.
                if (isFromStart) {
                    recyclerView.setAdapter(newsAdapter);
                } else {
                    // A later page with no news leaves shouldFetchData false. Scrolling then
                    // requests nothing more until a refresh.
                    if (response.body().getNews().size() > 0) {
                        shouldFetchData = true;
                        // The count is the returned news plus the ad slots. For 15 items, ad slots
                        // at i = 4, 9 and 14 give 15 + 3 = 18 rows from the old size.
                        newsAdapter.notifyItemRangeInserted(itemCount, (homePageModel.getNews().size() + totalInsertedAds));
                    }
                }
            }

            @Override
            public void onFailure(Call<HomePageModel> call, Throwable t) {
                // Runs for network errors from Retrofit and also for a missing body, through the
                // call in onResponse.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // A failed later page is asked for again on the next scroll to the end.
                if (!isFromStart) {
                    // Undoes the scroll listener's increment, so the next scroll to the end asks
                    // for the same page again. A first page keeps page at 1.
                    page = page - 1;
                    shouldFetchData = true;
                }
                // The fragment may be detached by now, so the resources come from its context.
                Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                avLoadingIndicatorView.hide();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The list is emptied and the adapter told before the request, so old rows go away at
        // once. counter is reset so that ads start again from the first stored one.
        news.clear();
        newsAdapter.notifyDataSetChanged();
        isFromStart = true;
        page = 1;
        counter = 0;
        shouldFetchData = true;
        loadNewsByCid();
    }
}
