/*
 * Shows the quotes of a QuoteModel as cards that each hold a saying, a person's name and an image.
 * Count and bind both go through quote.getQuotes(). Images load through Picasso from its cache
 * first, and a failed load is repeated with network access allowed.
 */
package com.veldenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenor.R;
import com.veldenor.model.QuoteModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class QuoteCardAdapter extends RecyclerView.Adapter<QuoteCardAdapter.ViewHolder> {
    Context context;
    QuoteModel quote;

    public QuoteCardAdapter(QuoteModel quote, Context context) {
        this.context = context;
        this.quote = quote;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final QuoteModel.Quote item = quote.getQuotes().get(position);
        holder.quote.setText(item.getSaying());
        // The view named saying shows the person's name, while the view named quote shows the
        // saying.
        holder.saying.setText(item.getPersonName());
        // String.valueOf turns a null getImages() into the text "null", which is then passed to
        // Picasso as the path to load.
        Picasso.with(context).load(String.valueOf(item.getImages())).placeholder(R.drawable.placeholder).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                // This is the fallback for a cache miss. It uses the same path without the OFFLINE
                // policy, so the network may be used.
                Picasso.with(context).load(String.valueOf(item.getImages())).placeholder(R.drawable.placeholder).into(holder.imageView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quote.getQuotes().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View holder;
        TextView quote, saying;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.holder = itemView;
            quote = this.holder.findViewById(R.id.quote);
            saying = this.holder.findViewById(R.id.saying);
            // All three views are looked up once per card holder.
            imageView = this.holder.findViewById(R.id.quote_image);
        }
    }
}
