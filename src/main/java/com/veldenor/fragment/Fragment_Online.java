/*
 * Fetches quotes from the server each time its view is built, and shows them in a list.
 * onCreateView sets up the RecyclerView, shows the loading indicator and calls getQuotes, which
 * enqueues a Retrofit call. The callback runs later and hides the indicator. It then either binds
 * and caches the body, shows an error dialog that closes the activity, or shows a connection
 * toast. The callback relies on fields set in onAttach and onCreateView.
 */
package com.veldenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.Util.DataName;
import com.veldenor.adapter.QuoteCardAdapter;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.QuoteModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Online extends Fragment {

    Context context;
    RecyclerView recyclerView;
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

        View view = inflater.inflate(R.layout.fragment_online, container,false);

        recyclerView = view.findViewById(R.id.online_recy);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(false);

        avLoadingIndicatorView = view.findViewById(R.id.loading);
        // The indicator is shown before the request so it covers the wait; each callback path that
        // runs while the fragment is added hides it again.
        avLoadingIndicatorView.show();

        // A fresh request starts on every view creation, such as when the user returns to this
        // screen.
        getQuotes();

        return  view;
    }

    private void getQuotes(){

        // Retrofit's enqueue runs the request in the background and, on Android, delivers the
        // callback on the main thread. This lets the callback update views directly.
        ServiceInterface serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);

        Call<QuoteModel> quoteModelCall = serviceInterface.getQuote();

        quoteModelCall.enqueue(new Callback<QuoteModel>() {
            @Override
            public void onResponse(Call<QuoteModel> call, Response<QuoteModel> response) {
                // An answer that comes after the screen is left has no context to show it in.
                if (!isAdded()) return;

                avLoadingIndicatorView.hide();

                Gson gson = new Gson();

                Log.d("CHECKQU",gson.toJson(response.body()));


                // A null body, such as from a non-success response, shows the error dialog and no
                // list, and keeps the cached copy that the offline fragment reads.
                if(response.body()!=null) {
                    // The body is stored as Gson JSON under DataName.QUOTES so it can be read back
                    // later as a QuoteModel.
                    SharedPreferenceController.saveStringData(getContext(), DataName.QUOTES,gson.toJson(response.body()));

                    quoteCardAdapter = new QuoteCardAdapter(response.body(),getContext());
                    recyclerView.setAdapter(quoteCardAdapter);


                } else {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // Confirming the dialog closes the whole hosting activity, not
                                    // just this fragment.
                                    getActivity().finish();
                                }
                            })
                            .setContentText(getResources().getString(R.string.something_went_wrong))
                            .show();
                }

            }

            // This runs when the call fails without any response, such as on a network error.
            // Unlike a null body, it keeps the screen open and only shows a toast, leaving the
            // list empty.
            @Override
            public void onFailure(Call<QuoteModel> call, Throwable t) {
                if (!isAdded()) return;
                avLoadingIndicatorView.hide();
                // Only the language code "en" gets the English message; every other code gets the
                // Nepali one.
                if (localeManager.getLanguage().equals("en")) {
                    Toast.makeText(getContext(),"Problem connecting to server",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(),"सर्भरसँग जोड्न समस्या",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
