/*
 * Shows quotes saved on the device in a list, with no network call. onCreateView reads the
 * QuoteModel cached under DataName.QUOTES and binds it to a QuoteCardAdapter. When nothing usable
 * is cached, it shows a toast in English or Nepali instead.
 */
package com.veldenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.Util.DataName;
import com.veldenor.adapter.QuoteCardAdapter;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.QuoteModel;
import com.wang.avi.AVLoadingIndicatorView;

public class Fragment_Offline extends Fragment {

    Context context;
    RecyclerView recyclerView;
    QuoteModel quoteModel;
    AVLoadingIndicatorView avLoadingIndicatorView;
    QuoteCardAdapter quoteCardAdapter;
    LocaleManager localeManager;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        localeManager = new LocaleManager(context);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_offline,container,false);
        recyclerView = view.findViewById(R.id.offline_recy);
        avLoadingIndicatorView = view.findViewById(R.id.loading);
        // The indicator is hidden at once because the cached data is read synchronously, with
        // nothing to wait for.
        avLoadingIndicatorView.hide();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(false);

        quoteModel = SharedPreferenceController.getQuoteData(getContext(), DataName.QUOTES);

        // Null means nothing was cached. A model with zero or one quote is also treated as no
        // data, so a single saved quote still leads to the toast.
        if (quoteModel != null && quoteModel.getQuotes().size()>1) {

            quoteCardAdapter = new QuoteCardAdapter(quoteModel,getContext());
            recyclerView.setAdapter(quoteCardAdapter);
        } else {

            // Only the language code "en" gets English text; every other code gets the Nepali
            // message.
            if (localeManager.getLanguage().equals("en")) {
                Toast.makeText(context,"No Offline Data",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context,"अफलाइन डेटा छैन कृपया अनलाइन जानुहोस्",Toast.LENGTH_SHORT).show();
            }


        }

        return  view;
    }

}
