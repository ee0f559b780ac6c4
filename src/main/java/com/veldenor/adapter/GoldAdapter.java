/*
 * RecyclerView adapter listing entries from a GoldModel: each row shows the price, a name chosen
 * by LocaleManager (English for "en", the Nepali getter otherwise) and an optional image. Items
 * are read from goldModel.getGold() on every call, so that list decides row count and contents.
 * Images load through Picasso from cache first, then with a normal load if the cache misses.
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

import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.model.GoldModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class GoldAdapter extends RecyclerView.Adapter<GoldAdapter.ViewHolder> {


    Context context;
    GoldModel goldModel;
    LocaleManager localeManager;

    public GoldAdapter(final GoldModel goldModel, Context  context) {
        this.goldModel=goldModel;
        this.context=context;
        localeManager=new LocaleManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gold, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // getGold() must be non-null; an empty list gives zero rows.
        final GoldModel.Gold gold=goldModel.getGold().get(position);


        // The price string is shown as the model returns it.
        holder.price.setText(gold.getPrice());
        if(localeManager.getLanguage().equals("en")){
            holder.name.setText(gold.getName());
        }else {
            holder.name.setText(gold.getNameInNepali());
        }
        // An image URL that is null or shorter than seven characters hides the view; otherwise it
        // is made visible again, because a recycled holder may still be GONE from an earlier row.
        if(gold.getImage()!=null && gold.getImage().length()>=7){
            holder.goldImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(gold.getImage()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.placeholder).into(holder.goldImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // Runs when the cache-only load fails and fetches the same URL with the
                    // default network policy.
                    Picasso.with(context).load(gold.getImage()).placeholder(R.drawable.placeholder).into(holder.goldImage);
                }
            });
        }else {
            holder.goldImage.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {

        return goldModel.getGold().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView name,price;
        ImageView goldImage;
        View itemView;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.itemView=itemView;
            // The lookups run once per holder; onBindViewHolder only sets content on these views.
            goldImage=itemView.findViewById(R.id.glod_image);
            name=itemView.findViewById(R.id.txt_gold);
            price=itemView.findViewById(R.id.txt_gold_price);

        }
    }
}
