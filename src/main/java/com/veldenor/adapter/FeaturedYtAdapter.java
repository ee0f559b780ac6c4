/*
 * RecyclerView adapter for video items: each card shows a thumbnail and the title, and a tap opens
 * YtFullVideoActivity with the video id, channel id, channel title and title as extras. The
 * isSmall flag fixed at construction selects one of two item layouts for every row. Each thumbnail
 * comes from the first size present in a fixed order and is loaded with Picasso, first from cache
 * only and then, on failure, with a normal load, showing the placeholder until an image arrives.
 */
package com.veldenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenor.R;
import com.veldenor.activity.YtFullVideoActivity;
import com.veldenor.model.YtModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FeaturedYtAdapter extends RecyclerView.Adapter<FeaturedYtAdapter.ViewHolder> {

     Context context;
    List<YtModel.Item> items = new ArrayList<>();
    /**
     * onCreateViewHolder ignores viewType, so this single flag decides the layout of all rows.
     */
    boolean isSmall=false;

    public FeaturedYtAdapter(Context context, final List<YtModel.Item> items, boolean isSmall) {
        this.context=context;
        this.items = items;
        this.isSmall=isSmall;
    }


    @NonNull
    @Override
    public FeaturedYtAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        if(isSmall){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_featured_video_small, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_featured_video, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturedYtAdapter.ViewHolder holder, int position) {

        // Uses the holder's current adapter position rather than the position argument; the two
        // agree during a normal bind.
        final YtModel.Item item=items.get(holder.getAdapterPosition());

        // Sizes are tried as standard, high, medium, then default, and the first non-null one is
        // used. With standard null and high present, the high URL is loaded and medium and default
        // are not looked at.
        if(item.getSnippet().getThumbnails().getStandard()!=null){


            Picasso
                    .with(context)
                    .load(item.getSnippet().getThumbnails().getStandard().getUrl())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso
                                    .with(context)
                                    .load(item.getSnippet().getThumbnails().getStandard().getUrl())
                                    .placeholder(R.drawable.placeholder)
                                    .into(holder.thumbnail);
                        }
                    });
        }else if(item.getSnippet().getThumbnails().getHigh()!=null){

            Picasso
                    .with(context)
                    .load(item.getSnippet().getThumbnails().getHigh().getUrl())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso
                                    .with(context)
                                    .load(item.getSnippet().getThumbnails().getHigh().getUrl())
                                    .placeholder(R.drawable.placeholder)
                                    .into(holder.thumbnail);
                        }
                    });
        }else if(item.getSnippet().getThumbnails().getMedium()!=null){

            Picasso
                    .with(context)
                    .load(item.getSnippet().getThumbnails().getMedium().getUrl())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso
                                    .with(context)
                                    .load(item.getSnippet().getThumbnails().getMedium().getUrl())
                                    .placeholder(R.drawable.placeholder)
                                    .into(holder.thumbnail);

                        }
                    });
        }else {

            Picasso
                    .with(context)
                    .load(item.getSnippet().getThumbnails().getDefault().getUrl())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso
                                    .with(context)
                                    .load(item.getSnippet().getThumbnails().getDefault().getUrl())
                                    .placeholder(R.drawable.placeholder)
                                    .into(holder.thumbnail);
                        }
                    });
        }

        holder.videoTitle.setText(item.getSnippet().getTitle());
        // holder.holder is the whole item view, so a tap anywhere on the card opens the player.
        holder.holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the video id is the second path segment of the thumbnail URL
                Uri uri = Uri.parse(item.getSnippet().getThumbnails().getDefault().getUrl());
                Intent intent= new Intent(context, YtFullVideoActivity.class);
                // The id always comes from the default thumbnail URL, whichever size is displayed.
                // A path "/a/xyz/b.jpg" splits into [a, xyz, b.jpg] and index 1 gives "xyz"; a
                // path with fewer than two segments throws IndexOutOfBoundsException.
                intent.putExtra("vid",uri.getPathSegments().get(1));
                intent.putExtra("cid",item.getSnippet().getChannelId());
                intent.putExtra("cname",item.getSnippet().getChannelTitle());
                intent.putExtra("title",item.getSnippet().getTitle());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root item view, kept so the click listener can be attached to the whole card.
         */
        private View holder;

        private ImageView thumbnail;
        private TextView videoTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            holder=itemView;
            // Both lookups run once per holder; onBindViewHolder only updates these views.
            thumbnail = holder.findViewById(R.id.thumbnail);


            videoTitle =  holder.findViewById(R.id.video_title);

        }
    }
}
