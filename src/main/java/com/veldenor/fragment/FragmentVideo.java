/*
 * Shows the videos of one category as an endlessly scrolling list that can be refreshed by
 * swiping. The category id is an int from the fragment arguments and is sent as text, together
 * with the page size and the page number. onCreateView asks for page 1, and scrolling to the last
 * row asks for the next page. The callback appends each response to the shared videos list. The
 * fields isFromStart, shouldFetchData and page carry the same paging state between the listener,
 * the request and onRefresh.
 */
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
import com.veldenor.adapter.VideoAdapter;
import com.veldenor.model.VideoModel;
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

public class FragmentVideo extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ProgressBar progressBar;
    Context context;
    /**
     * Read with getInt, so a missing argument gives 0 and is sent as "0".
     */
    int cid;
    RecyclerView recyclerView;
    VideoAdapter videoAdapter;
    AVLoadingIndicatorView avLoadingIndicatorView;
    List<VideoModel.Video> videos = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;
    /**
     * Page size, sent as the posts parameter.
     */
    int posts = 15;
    int page = 1;
    boolean isFromStart = true;
    /**
     * Cleared by the scroll listener while a later page loads, so that only one such request runs
     * at a time.
     */
    boolean shouldFetchData = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_video, container, false);

        cid = getArguments().getInt("cid");

        avLoadingIndicatorView = v.findViewById(R.id.loadig_icon);
        refreshLayout = v.findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = v.findViewById(R.id.video_recy);
        progressBar = v.findViewById(R.id.menu_progressbar);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();


                // True when the last adapter position is on screen. For example, first
                // visible 10 plus 5 children equals 15.
                if ((layoutManager.findFirstVisibleItemPosition() + visibleItemCount == totalItemCount)) {
                    if (shouldFetchData) {
                        // Cleared so that further scroll callbacks start no second load; a page
                        // with videos, a failed page or a refresh sets it back.
                        shouldFetchData = false;
                        isFromStart = false;
                        progressBar.setVisibility(View.VISIBLE);
                        page = page + 1;
                        loadVideosByCid();
                    }
                }
            }
        });
        // Built before the first request, so the callback can attach it when page 1 arrives.
        videoAdapter = new VideoAdapter(context, videos, getLifecycle(), false);
        isFromStart = true;
        page = 1;
        loadVideosByCid();

        return v;
    }

    @Override
    public void onRefresh() {
        // The flags and page are reset before the list is cleared and the request is sent, so its
        // answer is handled as a first page and attaches the adapter.
        isFromStart = true;
        page = 1;
        shouldFetchData = true;
        videos.clear();
        videoAdapter.notifyDataSetChanged();

        loadVideosByCid();
    }

    private void loadVideosByCid() {
        ServiceInterface serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);
        Map<String, String> data = new HashMap<>();
        data.put("posts", "" + posts);
        data.put("page", "" + page);
        data.put("cid", "" + cid);

        serviceInterface.getVideosByCid(data).enqueue(new Callback<VideoModel>() {
            @Override
            public void onResponse(@NonNull Call<VideoModel> call, Response<VideoModel> response) {
                progressBar.setVisibility(View.GONE);
                avLoadingIndicatorView.hide();
                refreshLayout.setRefreshing(false);
                // An error status leaves no body and is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // The old size is where the new rows start. With 15 videos shown and 15 returned,
                // rows 15 to 29 are reported as inserted.
                int itemCount = videos.size();
                videos.addAll(response.body().getVideos());

                // A first page attaches the adapter and does not touch shouldFetchData.
                if (isFromStart) {
                    recyclerView.setAdapter(videoAdapter);

                } else {
                    // An empty later page leaves shouldFetchData false, so scrolling stops asking
                    // for pages until a refresh.
                    if (response.body().getVideos().size() > 0) {
                        shouldFetchData = true;
                        videoAdapter.notifyItemRangeInserted(itemCount, response.body().getVideos().size());
                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<VideoModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                avLoadingIndicatorView.hide();
                refreshLayout.setRefreshing(false);
                // A failed later page is asked for again on the next scroll to the end.
                if (!isFromStart) {
                    // Undoes the scroll listener's increment so that the failed page is asked for
                    // again on the next scroll to the end.
                    page = page - 1;
                    shouldFetchData = true;
                }

            }
        });
    }
}
