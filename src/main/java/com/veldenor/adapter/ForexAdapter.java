/*
 * RecyclerView adapter for a forex rate table: each row shows a currency name in English or
 * Nepali, the buying and selling rates, and an optional flag. Items are read from the ForexModel's
 * forex list on every call, so row count and contents follow that list. Flags load through Picasso
 * from cache first and over the network if the cache misses.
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
import com.veldenor.model.ForexModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ForexAdapter extends RecyclerView.Adapter<ForexAdapter.ViewHolder> {


    Context context;
    ForexModel forexModel;
    LocaleManager localeManager;

    public ForexAdapter(final ForexModel forexModel, Context  context) {
        this.forexModel=forexModel;
        this.context=context;
        localeManager=new LocaleManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_forex, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // getForex() must be non-null; an empty list gives zero rows.
        final ForexModel.Forex forex=forexModel.getForex().get(position);

        if(localeManager.getLanguage().equals("en")){

            holder.currencyName.setText(forex.getCurrencyName());
        }else {

            holder.currencyName.setText(forex.getCurrencyNameInNepali());
        }
        // Rates are shown as the model returns them, with no formatting here.
        holder.buyingRate.setText(forex.getBuyingRate());
        holder.sellingRate.setText(forex.getSellingRate());

        // A flag URL that is null or shorter than seven characters hides the image.
        if(forex.getFlagLogo()!=null && forex.getFlagLogo().length()>=7){
            // Visibility is set on both branches because a recycled holder may still be GONE from
            // an earlier row without a flag.
            holder.flag.setVisibility(View.VISIBLE);
            Picasso.with(context).load(forex.getFlagLogo()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.placeholder).into(holder.flag, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    // Fallback after a cache miss: the same URL without the offline restriction,
                    // keeping the placeholder.
                    Picasso.with(context).load(forex.getFlagLogo()).placeholder(R.drawable.placeholder).into(holder.flag);
                }
            });
        }else {
            holder.flag.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {

        return forexModel.getForex().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView currencyName,buyingRate,sellingRate;
        ImageView flag;
        /**
         * Holds the same view that the superclass constructor receives as its itemView.
         */
        View itemView;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.itemView=itemView;
            flag=itemView.findViewById(R.id.image_flag);
            currencyName=itemView.findViewById(R.id.txt_currency);
            buyingRate=itemView.findViewById(R.id.txt_buying);
            sellingRate=itemView.findViewById(R.id.txt_selling);

        }
    }
}
