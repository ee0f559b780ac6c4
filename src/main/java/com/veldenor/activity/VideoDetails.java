/*
 * Unwraps the whole video list and the tapped video from Parceler-wrapped extras and plays the
 * tapped one in an embedded YouTube player. The other videos are listed below it through
 * VideoAdapter. The player view observes the activity's lifecycle, so it follows the screen's
 * pause and destroy.
 */
package com.veldenor.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.veldenor.BaseActivity;
import com.veldenor.R;
import com.veldenor.adapter.VideoAdapter;
import com.veldenor.model.VideoModel;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the tapped video ("dataV") and lists the other videos of its list ("data") below it.
 */
public class VideoDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> finish());

        List<VideoModel.Video> videos = Parcels.unwrap(getIntent().getParcelableExtra("data"));
        final VideoModel.Video video = Parcels.unwrap(getIntent().getParcelableExtra("dataV"));
        // The same title fills both the toolbar and the text view under the player.
        setTitle(video.getTitle());
        ((TextView) findViewById(R.id.video_title)).setText(video.getTitle());

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);
        // As a lifecycle observer the player view is paused and released along with the activity.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Loading waits for onReady because the player cannot take a video before it is
                // ready; 0 starts playback from the beginning.
                youTubePlayer.loadVideo(video.getVideoCode(), 0);
            }
        });

        List<VideoModel.Video> similar = new ArrayList<>();
        // Videos are compared by video code, so every entry sharing the tapped code is left out.
        // Example: list A, B, C with B tapped gives A, C.
        for (VideoModel.Video other : videos) {
            if (!other.getVideoCode().equals(video.getVideoCode())) {
                similar.add(other);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the activity's lifecycle and the true flag along with the filtered
        // list.
        recyclerView.setAdapter(new VideoAdapter(this, similar, getLifecycle(), true));
    }
}
