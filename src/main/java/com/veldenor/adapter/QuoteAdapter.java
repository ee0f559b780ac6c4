/*
 * An ArrayAdapter that fills a caller-chosen layout with a quote's saying and person name. The
 * same list is given to the superclass and kept in quotes, so the inherited count and the lookups
 * in getView read one list. The layout must contain views with the ids quote and quote_person.
 */
package com.veldenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldenor.R;
import com.veldenor.model.HomePageModel;

import java.util.ArrayList;
import java.util.List;

public class QuoteAdapter extends ArrayAdapter<HomePageModel.Quote> {


    /**
     * The empty list set here is replaced by the constructor's argument.
     */
    List<HomePageModel.Quote> quotes = new ArrayList<>();
    Context context;
    int layoutResourceId;

    public QuoteAdapter(@NonNull Context context, int layoutResourceId, @NonNull List<HomePageModel.Quote> quotes) {
        super(context, layoutResourceId, quotes);
        this.quotes = quotes;
        this.context = context;
        this.layoutResourceId = layoutResourceId;

    }

    static class ViewHolder{
        TextView quotePerson;
        TextView quote;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            // The inflater comes from the Activity cast, so a non-Activity context throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflating against the parent with attach false applies the list's layout params and
            // leaves attaching to the list.
            view = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.quote = view.findViewById(R.id.quote);
            holder.quotePerson = view.findViewById(R.id.quote_person);
            view.setTag(holder);
        } else {
            // A recycled view already carries its holder in the tag, so no lookups are repeated.
            holder = (ViewHolder) view.getTag();
        }

        HomePageModel.Quote quote = quotes.get(position);
        holder.quotePerson.setText(quote.getPerson_name());
        holder.quote.setText(quote.getSaying());
        return view;
    }
}
