/*
 * Supplies rows for a currency drop-down, each showing a localized currency name and a flag image
 * loaded through Picasso. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag, then fills it from the Forex at that position. The language from LocaleManager picks the
 * English name for "en" and the Nepali-name getter for any other language.
 */
package com.veldenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.model.ForexModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CountryAdpater extends BaseAdapter {

    LocaleManager localeManager;
    /**
     * The constructor replaces this with the caller's list, keeping the reference rather than a
     * copy, so later getView and getCount calls read whatever that list holds.
     */
    List<ForexModel.Forex> forexes=new ArrayList<>();
    Context context;

    public CountryAdpater(@NonNull Context context, @NonNull List<ForexModel.Forex> forexes) {
        this.forexes=forexes;
        this.context=context;
        localeManager=new LocaleManager(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity context or this throws ClassCastException. Passing parent with
            // false takes layout params from the parent without attaching the row.
            view= ((Activity)context).getLayoutInflater().inflate(R.layout.item_drop_down_forex, parent, false);
            holder=new ViewHolder();
            holder.countryFlag=view.findViewById(R.id.ivFlag);
            holder.countryName=view.findViewById(R.id.tvCountry);
            view.setTag(holder);

        }else {
            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // are skipped.
            holder = (ViewHolder) view.getTag();
        }
        final ForexModel.Forex forex=forexes.get(position);
        if(localeManager.getLanguage().equals("en")){
            holder.countryName.setText(forex.getCurrencyName());
        }else {
            holder.countryName.setText(forex.getCurrencyNameInNepali());
        }

        // The Nepal entry uses a bundled drawable instead of a flag URL.
        if(forex.isNepal()){
            // NetworkPolicy.OFFLINE lets Picasso serve only from its cache; onError repeats the
            // load with the default policy, which may use the network.
            Picasso.with(context).load(R.drawable.icon_nepal).networkPolicy(NetworkPolicy.OFFLINE).into(holder.countryFlag, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(context).load(R.drawable.icon_nepal).into(holder.countryFlag);
                }
            });
        }else {
            Picasso.with(context).load(forex.getFlagLogo()).networkPolicy(NetworkPolicy.OFFLINE).into(holder.countryFlag, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(context).load(forex.getFlagLogo()).into(holder.countryFlag);
                }
            });
        }

        return view;
    }

    @Override
    public int getCount() {
        return forexes.size();
    }

    @Override
    public Object getItem(int i) {
        return forexes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay tied to an item only while the list order is
        // unchanged.
        return i;
    }

    static class ViewHolder{
        TextView countryName;
        ImageView countryFlag;
    }
}
