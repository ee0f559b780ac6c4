/*
 * Binds a list of videos to RecyclerView rows, each holding an embedded YouTube player, a title
 * and a channel logo, and opens the detail activity when a row is tapped. The flag given at
 * construction picks one of two row layouts for every row. Each created row registers its player
 * view with the supplied lifecycle, and each holder keeps the last bound video id so that a player
 * which becomes ready later still cues the right video.
 */
package com.veldenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenor.R;
import com.veldenor.activity.VideoDetails;
import com.veldenor.model.VideoModel;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * Backing list; the constructor replaces this empty default with the caller's list, and its
     * size is the item count.
     */
    List<VideoModel.Video> videos = new ArrayList<>();
    FragmentActivity context;
    private Lifecycle lifecycle ;
    boolean IsSimilarVideo;

    /**
     * The context must be a FragmentActivity because it is cast directly, and any other Context
     * throws ClassCastException; it is later used for image loading and for starting the detail
     * activity.
     */
    public VideoAdapter(Context context, List<VideoModel.Video> videos, Lifecycle lifecycle,boolean similarVideo) {
        this.context = (FragmentActivity) context;
        this.videos = videos;
        this.lifecycle = lifecycle;
    this.IsSimilarVideo = similarVideo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (IsSimilarVideo)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_thumbnail, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        YouTubePlayerView youTubePlayerView = view.findViewById(R.id.youtube_view);
        // Registering the player view as a lifecycle observer lets it follow the owner's lifecycle
        // events; every created row adds one more observer.
        lifecycle.addObserver(youTubePlayerView);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        final VideoModel.Video video = videos.get(position);

        viewHolder.cueVideo(video);

        viewHolder.videoTitle.setText(video.getTitle());
        // A logo string shorter than five characters, such as an empty one, counts as absent and
        // shows the default icon.
        if (video.getChannelLogo()!=null&&video.getChannelLogo().length()>=5)
        {
            // Try the cached logo first, fall back to a network load
            Picasso.with(context).load(video.getChannelLogo()).networkPolicy(NetworkPolicy.OFFLINE).into(viewHolder.channelImage, new Callback() {
                @Override
                public void onSuccess() {

                }


                @Override
                public void onError() {
                    // The offline attempt failed, so the same URL is loaded again with the default
                    // network policy.
                    Picasso.with(context).load(video.getChannelLogo()).into(viewHolder.channelImage);

                }
            });
        }else
            viewHolder.channelImage.setImageResource(R.drawable.icon_default_news);
         viewHolder.holder.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent intent = new Intent(context, VideoDetails.class);
                 // The detail screen receives the full list under "data" and the tapped video
                 // under "dataV", both wrapped with Parceler.
                 intent.putExtra("data", Parcels.wrap(videos));
                 intent.putExtra("dataV",Parcels.wrap(video));
                 context.startActivity(intent);
             }
         });


    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        private YouTubePlayer youTubePlayer;
        private String currentVideoId;
        private YouTubePlayerView youTubePlayerView;
        CircleImageView channelImage;
        TextView channelName,videoTitle;
        View holder;

        public ViewHolder(View holder) {
            super(holder);
            this.holder = holder;
            youTubePlayerView =  this.holder.findViewById(R.id.youtube_view);
            channelImage = this.holder.findViewById(R.id.channel_image);
            channelName = this.holder.findViewById(R.id.channel_name);
            videoTitle = this.holder.findViewById(R.id.video_title_below);
            // The listener is added once per holder; when the player is ready it is kept and given
            // whatever id the last bind stored.
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    ViewHolder.this.youTubePlayer = youTubePlayer;
                    ViewHolder.this.youTubePlayer.cueVideo(currentVideoId,0);

                }
            });
        }

       /**
        * The id is always recorded first, so rebinding a recycled row before its player is ready
        * still ends with the newest video cued from zero seconds.
        */
       void cueVideo(VideoModel.Video video) {
            currentVideoId = video.getVideoCode();
            // Player not ready yet; onReady will cue the stored id
            if (youTubePlayer == null)
                return;
            youTubePlayer.cueVideo(currentVideoId, 0);
        }
    }

}
