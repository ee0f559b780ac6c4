/*
 * Shows a paged list of news for one category, whose id comes from the launching intent's "cid"
 * extra, with ad slots mixed in. onCreate sets up the toolbar, banner and list, then loads page 1.
 * The scroll listener asks for the next page when the last row is visible, and onRefresh starts
 * over from page 1. loadHomePageData sends the request, and its callback appends news and ad slots
 * to the news list, then either attaches the adapter or announces the inserted range. The fields
 * page, isFromStart, shouldFetchData and counter carry paging and ad state between these calls.
 */
package com.veldenor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veldenor.BaseActivity;
import com.veldenor.R;
import com.veldenor.Util.DataName;
import com.veldenor.adapter.NewsAdapter;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.HomePageModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsCategoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    RecyclerView recyclerView;
    NewsAdapter newsAdapter;
    List<HomePageModel.News> news = new ArrayList<>();
    Toolbar toolbar;
    /**
     * Page size, sent as the "posts" parameter on every request.
     */
    int posts=13;
    /**
     * One-based page number; loadHomePageData reads it, so it must be set before each call.
     */
    int page=1;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True for the first load and after a refresh. The response then attaches the adapter, and a
     * failure keeps the page number as it is.
     */
    boolean isFromStart=true;
    ProgressBar progressBar;
    /**
     * Index into ads of the next stored ad to place; onRefresh resets it to 0.
     */
    int counter;
    int adsConter=0;
    boolean shouldFetchData=true;
    List<HomePageModel.Ads> ads=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_news);

        // Banner ad shown apart from the list; it is not part of the news rows.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The adapter is given the same list that each response appends to, and it is attached
        // only once the first response arrives.
        newsAdapter=new NewsAdapter(this,news,false);
        recyclerView=findViewById(R.id.recy_news);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        toolbar=findViewById(R.id.toolbar_top);
        swipeRefreshLayout=findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar title comes from the "cname" intent extra.
        setTitle(getIntent().getStringExtra("cname"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar=findViewById(R.id.progressbar);

        isFromStart=true;
        page=1;
        loadHomePageData();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // load the next page once the end of the list is visible
                int visibleItemCount = manager.getChildCount();
                int totalCount = manager.getItemCount();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                if ((visibleItemCount + firstVisibleItemPosition) != totalCount) {
                    return;
                }
                // This flag stops repeated scroll events from firing overlapping requests. A later
                // page that returns news, a failed page or a refresh sets it back to true, so only
                // an empty page stops further paging.
                if (shouldFetchData) {
                    // page is raised before loadHomePageData because the request reads the field.
                    // onFailure lowers it again if that page fails.
                    shouldFetchData = false;
                    isFromStart = false;
                    progressBar.setVisibility(View.VISIBLE);
                    page++;
                    loadHomePageData();

                }
            }
        });
    }
    private void loadHomePageData(){
        ServiceInterface anInterface= ApiClient.getApiClient().create(ServiceInterface.class);
        Map<String, String> map=new HashMap<>();
        // Values are sent as strings in a query map.
        map.put("posts",""+posts);
        map.put("page",""+page);

        // A missing "cid" extra is sent as 0.
        map.put("cid",""+getIntent().getIntExtra("cid",0));


        Call<HomePageModel> call=anInterface.getNewsByCid(map);
        call.enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(@NonNull Call<HomePageModel> call, Response<HomePageModel> response) {
                // Both indicators are hidden before the body is checked, so the null-body path
                // also clears them.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                HomePageModel homePageModel=response.body();
                // An error status leaves no body and is handled as a failure.
                if(homePageModel==null) {
                    // Routing to onFailure reuses its page rollback and toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                int adCounter=0;
                // Size before this page is appended, which is the start of the range later
                // announced to the adapter.
                int last=news.size();
                // Stored ads are read again on every response, which replaces whatever the list
                // held before.
                ads = SharedPreferenceController.getAdsData(NewsCategoryActivity.this, DataName.MOBILE_ADS);
                // an ad item is inserted before every fifth news item
                for(int i=0; i<homePageModel.getNews().size(); i++)
                {
                    // The check uses the index within this page only, so it restarts on each page.
                    // With 13 news items, slots go before i=4 and i=9, and the page adds 15 rows.
                    if((i+1)%5==0)
                    {
                        // counter is a field and carries across pages, so each stored ad is placed
                        // once until a refresh. After the ads run out, slots get a placeholder
                        // that is not a custom ad.
                        if(ads.size()>counter)
                        {
                            int slotPosition=news.size();
                            HomePageModel.News adSlot=new HomePageModel.News(ads.get(counter).getPid(),
                                    ads.get(counter).getTitle(),
                                    ads.get(counter).getImage(),
                                    ads.get(counter).getUrl(),
                                    ads.get(counter).getPost_content(),true,true,ads.get(counter).isGif()
                            );
                            news.add(adSlot);
                            counter++;
                            // The slot just added is fetched back by its index to set its flags.
                            HomePageModel.News modelNews=news.get(slotPosition);
                            modelNews.setCustomAds(true);
                            modelNews.setNull(true);

                        }
                        else
                        {
                            int slotPosition=news.size();
                            // Placeholder slot used when no stored ad is left at index counter.
                            HomePageModel.News adSlot=new HomePageModel.News(true,false);
                            news.add(adSlot);

                            HomePageModel.News modelNews=news.get(slotPosition);
                            modelNews.setCustomAds(false);
                            modelNews.setNull(true);
                        }
                        adsConter++;
                        adCounter++;
                    }
                    HomePageModel.News newsItem=homePageModel.getNews().get(i);
                    news.add(newsItem);
                }

                if(isFromStart) {
                    // For a refresh, the list was already emptied, so attaching the adapter shows
                    // only the new page.
                    recyclerView.setAdapter(newsAdapter);
                }else {
                    if(response.body().getNews().size()>0) {
                        shouldFetchData = true;
                        // Example: 15 rows already shown and a full page appended give
                        // notifyItemRangeInserted(15, 15).
                        newsAdapter.notifyItemRangeInserted(last,news.size()-last);
                    }
                }
            }

            @Override
            public void onFailure(Call<HomePageModel> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // A failed later page is asked for again on the next scroll to the end.
                if(!isFromStart) {
                    // Undoes the increment made by the scroll listener.
                    page--;
                    shouldFetchData=true;
                }
              Toast.makeText(NewsCategoryActivity.this,getResources().getString(R.string.something_went_wrong),
                 Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onRefresh() {
        // Both lists are emptied before the reload, and isFromStart makes the response reattach
        // the adapter instead of notifying a range. Paging and the stored ads start over.
        ads.clear();
        news.clear();
        // Tells the list its rows are gone before the request is sent, so no stale positions are
        // bound while it is pending.
        newsAdapter.notifyDataSetChanged();
        isFromStart=true;
        page=1;
        counter=0;
        shouldFetchData=true;
        loadHomePageData();
    }
}
