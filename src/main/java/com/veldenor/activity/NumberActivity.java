/*
 * Shows a list returned by the getNumber endpoint in a RecyclerView, with a banner ad and a title
 * chosen by the app language. onCreate sets up the toolbar, back navigation, loader and layout
 * manager, then calls getNumbers. getNumbers shows a blocking progress dialog and enqueues the
 * request. A response with a body gets an adapter; one without a body opens an error dialog that
 * closes the screen. A network failure shows a toast and leaves the screen open without a list.
 */
package com.veldenor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veldenor.BaseActivity;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.adapter.NumberAdapter;
import com.veldenor.model.NumberModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NumberActivity extends BaseActivity {
    Toolbar toolbar;

    RecyclerView recyclerView;
    NumberAdapter numberAdapter;
    AVLoadingIndicatorView avLoadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number);
        //ads
        AdView adView = findViewById(R.id.adView);
        AdRequest ad = new AdRequest.Builder().build();
        adView.loadAd(ad);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only the language code "en" selects the English title; other languages get the second
        // string.
        if (new LocaleManager(this).getLanguage().equals("en")) {
            setTitle("Important Numbers");
        } else {
            setTitle("\u092e\u0939\u0924\u094d\u0924\u094d\u0935\u092a\u0942\u0930\u094d\u0923 \u0928\u092e\u094d\u092c\u0930\u0939\u0930\u0942");
        }
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recy);

        avLoadingIndicatorView = findViewById(R.id.loading);
        // The loader is shown before the request and hidden in both callbacks, on success as well
        // as on failure.
        avLoadingIndicatorView.show();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        getNumbers();


    }

    /**
     * Loads the list once; the result is only shown if an adapter is attached in onResponse.
     */
    private void getNumbers() {

        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setContentText("Please Wait..");
        // The dialog cannot be cancelled, so it blocks the screen until a callback dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        ServiceInterface serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);
        serviceInterface.getNumber().enqueue(new Callback<NumberModel>() {
            @Override
            public void onResponse(Call<NumberModel> call, Response<NumberModel> response) {
                pDialog.dismiss();
                avLoadingIndicatorView.hide();
                // A missing body, as with an error status, goes to an error dialog; confirming it
                // closes the activity.
                if (response.body() != null) {
                    numberAdapter = new NumberAdapter(response.body(), NumberActivity.this);
                    recyclerView.setAdapter(numberAdapter);

                } else {
                    new SweetAlertDialog(NumberActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")

                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    finish();

                                }
                            })
                            .setContentText(getResources().getString(R.string.something_went_wrong))
                            .show();
                }
            }

            @Override
            public void onFailure(Call<NumberModel> call, Throwable t) {
                // On a network failure no adapter is attached and the activity stays open with an
                // empty list.
                pDialog.dismiss();
                avLoadingIndicatorView.hide();
                Toast.makeText(NumberActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
