/*
 * Reads the extras vid, title, cname and cid. It plays vid in an embedded YouTube player, shows
 * the title and channel name, and requests up to 20 videos of channel cid through
 * ServiceInterface, listing them with FeaturedYtAdapter. The list stays empty until the response
 * arrives. A failed request shows a toast; a null body leaves the list empty without one.
 */
package com.veldenor.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.veldenor.BaseActivity;
import com.veldenor.R;
import com.veldenor.adapter.FeaturedYtAdapter;
import com.veldenor.model.YtModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays the featured channel's video "vid" with its "title" and channel name "cname", and lists
 * more videos of channel "cid" below it.
 */
public class YtFullVideoActivity extends BaseActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yt_full_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The channel name is used both as the toolbar title and as the label under the video.
        setTitle(getIntent().getStringExtra("cname"));
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.channel_name)).setText(getIntent().getStringExtra("cname"));

        // Final so that the player listener below can capture it.
        final String vid = getIntent().getStringExtra("vid");
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Loading waits for onReady; 0 starts the video from its beginning.
                youTubePlayer.loadVideo(vid, 0);
            }
        });

        recyclerView = findViewById(R.id.recy);
        // The layout manager is set now, while the adapter is set only when the response arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadChannelVideos(getIntent().getStringExtra("cid"));
    }

    private void loadChannelVideos(String cid) {
        Map<String, String> data = new HashMap<>();
        // The query asks for the snippet part, at most 20 results of the given channel, and the
        // first page, since pageToken is empty.
        data.put("part", "snippet");
        data.put("maxResults", "20");
        data.put("channelId", cid);
        // The key is read from the app's string resources.
        data.put("key", getString(R.string.google_yt_key));
        data.put("pageToken", "");
        ApiClient.getApiClient().create(ServiceInterface.class).getYoutubeFeaturedApi(data).enqueue(new Callback<YtModel>() {
            @Override
            public void onResponse(@NonNull Call<YtModel> call, @NonNull Response<YtModel> response) {
                // A null body, as on an error status, leaves the list empty and shows no toast.
                if (response.body() != null) {
                    recyclerView.setAdapter(new FeaturedYtAdapter(YtFullVideoActivity.this, response.body().getItems(), true));
                }
            }

            @Override
            public void onFailure(@NonNull Call<YtModel> call, @NonNull Throwable t) {
                Toast.makeText(YtFullVideoActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
