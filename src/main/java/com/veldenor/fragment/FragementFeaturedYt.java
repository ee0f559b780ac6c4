package com.veldenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldenor.R;
import com.veldenor.adapter.FeaturedYtAdapter;
import com.veldenor.model.YtModel;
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

/**
 * Lists a channel's featured YouTube items with pull-to-refresh, fetching the next page by token
 * when the list is scrolled to the end.
 */
public class FragementFeaturedYt extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ProgressBar progressBar;
    Context context;
    RecyclerView recyclerView;
    FeaturedYtAdapter featuredYtAdapter;
    AVLoadingIndicatorView avLoadingIndicatorView;
    SwipeRefreshLayout refreshLayout;
    boolean isFromStart = true;
    /**
     * This channel's token of its next page; the pager keeps the neighbouring channels' fragments
     * alive beside it, each with its own. onCreateView and onRefresh reset it before their first
     * request.
     */
    String nextPageToken = "";
    String cid;
    boolean shouldFetchData = true;
    List<YtModel.Item> items = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_video, container, false);

        cid = getArguments().getString("cid");

        refreshLayout = v.findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(this);

        avLoadingIndicatorView = v.findViewById(R.id.loadig_icon);
        recyclerView = v.findViewById(R.id.video_recy);
        progressBar = v.findViewById(R.id.menu_progressbar);

        isFromStart = true;
        nextPageToken = "";

        items.clear();
        loadData(nextPageToken);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        featuredYtAdapter = new FeaturedYtAdapter(context, items, false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // True when the last adapter position is on screen. For example, first
                // visible 15 plus 5 visible children equals 20 items.
                if ((layoutManager.findFirstVisibleItemPosition() + visibleItemCount == totalItemCount)) {
                    if (shouldFetchData) {
                        // Cleared before the request so repeated scroll callbacks don't start a
                        // second load. An answer with a further page or a failure sets it back.
                        shouldFetchData = false;
                        isFromStart = false;
                        progressBar.setVisibility(View.VISIBLE);
                        loadData(nextPageToken);
                    }
                }

            }
        });

        return v;
    }


    private void loadData(String nextPageToken) {
        ServiceInterface serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);

        Map<String, String> data = new HashMap<>();
        data.put("part", "snippet");
        data.put("maxResults", "20");
        data.put("channelId", cid);
        data.put("key", getString(R.string.google_yt_key));
        data.put("pageToken", nextPageToken);

        serviceInterface.getYoutubeFeaturedApi(data).enqueue(new Callback<YtModel>() {
            @Override
            public void onResponse(@NonNull Call<YtModel> call, @NonNull Response<YtModel> response) {
                progressBar.setVisibility(View.GONE);
                avLoadingIndicatorView.hide();
                // An error status, such as an exceeded quota, leaves no body and is handled as a
                // failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Kept for the next scroll-triggered request.
                FragementFeaturedYt.this.nextPageToken = response.body().getNextPageToken();
                refreshLayout.setRefreshing(false);
                // Size is read before addAll so the inserted range starts at the old end. For
                // example, 20 existing plus 20 new notifies positions 20 to 39.
                final int itemCount = items.size();
                items.addAll(response.body().getItems());
                // The first page attaches the adapter. Later pages only notify the appended range.
                if (isFromStart) {
                    recyclerView.setAdapter(featuredYtAdapter);
                } else {
                    featuredYtAdapter.notifyItemRangeInserted(itemCount, response.body().getItems().size());
                }

                // The last page has no token, so there is nothing more to fetch.
                shouldFetchData = FragementFeaturedYt.this.nextPageToken != null;

            }

            @Override
            public void onFailure(@NonNull Call<YtModel> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                avLoadingIndicatorView.hide();
                refreshLayout.setRefreshing(false);
                // A failed page is asked for again on the next scroll to the end.
                shouldFetchData = true;
            }
        });
    }

    @Override
    public void onRefresh() {
        isFromStart = true;
        nextPageToken = "";

        // Cleared and notified before reloading so the adapter never reports positions for removed
        // items.
        items.clear();
        featuredYtAdapter.notifyDataSetChanged();
        loadData(nextPageToken);

    }
}
