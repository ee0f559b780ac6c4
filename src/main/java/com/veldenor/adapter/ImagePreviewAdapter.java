/*
 * Shows local image Files in a RecyclerView, one item_review_image row per File, each drawn by
 * Picasso into its ImageView. The list is kept by reference and read on every count and bind, so
 * the owner must notify the adapter after changing it.
 */
package com.veldenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenor.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder> {
    Context context;
    List<File> images;

    public ImagePreviewAdapter(List<File> images, Context context) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public ImagePreviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attach false gives the row the RecyclerView's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImagePreviewAdapter.ViewHolder holder, int position) {
        File image = images.get(position);
        // A File with an empty path is not passed to Picasso, and a reused view is cleared of the
        // picture that it showed or was loading.
        if (!image.toString().isEmpty()) {
            Picasso.with(context).load(image).into(holder.reviewerImage);
        } else {
            Picasso.with(context).cancelRequest(holder.reviewerImage);
            holder.reviewerImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // The size of the same list that onBindViewHolder indexes, so every bound position is in
        // range.
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View holder;
        ImageView reviewerImage;

        ViewHolder(@NonNull View holder) {
            super(holder);
            this.holder = holder;
            // The ImageView is looked up once per holder and reused on every rebind.
            reviewerImage = this.holder.findViewById(R.id.review_image);


        }
    }
}
