/*
 * Shows gold and silver prices in a list with an optional graph image. onCreate sets up the ad,
 * toolbar and list. When a connection is detected it fetches fresh data through getGold; otherwise
 * it renders the JSON cached under DataName.GOLD_DATA, and with no cache it only hides the loader
 * and shows a toast. A successful response is cached before UpdateData renders it, so later
 * launches without a connection show the same prices.
 */
package com.veldenor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.veldenor.BaseActivity;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.Util.DataName;
import com.veldenor.adapter.GoldAdapter;
import com.veldenor.controller.NetworkDetectController;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.GoldModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoldSliverActivity extends BaseActivity {


    AVLoadingIndicatorView avLoadingIndicatorView;
    RecyclerView recyclerView;
    GoldAdapter goldAdapter;
    ImageView graph;
    LinearLayout wrapper;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_sliver);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



       avLoadingIndicatorView=findViewById(R.id.loading);
        wrapper=findViewById(R.id.wrapper);
       avLoadingIndicatorView.show();
       graph=findViewById(R.id.graph);
       toolbar=findViewById(R.id.toolbar);
       setSupportActionBar(toolbar);
       // The title is cleared here and then set by language further down.
       setTitle("");
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
       recyclerView=findViewById(R.id.recy);
       LinearLayoutManager linearLayoutManager=new LinearLayoutManager(GoldSliverActivity.this);
       recyclerView.setLayoutManager(linearLayoutManager);
       recyclerView.setHasFixedSize(false);
       // Only the language code "en" gets the English title; any other language gets the Nepali
       // one.
       if(new LocaleManager(GoldSliverActivity.this).getLanguage().equals("en")){
            setTitle("Gold/Silver");
        }else {
            setTitle("सुन / चांदी");
        }
        if (!NetworkDetectController.checkConnection(this))
        {

            // The cache holds the last body stored by getGold.
            if(SharedPreferenceController.getGoldSilver(this,DataName.GOLD_DATA)!=null)
               UpdateData(SharedPreferenceController.getGoldSilver(this,DataName.GOLD_DATA));
            else {
                avLoadingIndicatorView.hide();
                Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            getGold();
        }

    }

    /**
     * Enqueues the Retrofit request, so the result arrives later on a callback, and each callback
     * dismisses the progress dialog.
     */
    private void getGold() {

        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setContentText("Please Wait..");
        pDialog.setCancelable(false);
        Call<GoldModel> goldModelCall= ApiClient.getApiClient().create(ServiceInterface.class).getGold();
        goldModelCall.enqueue(new Callback<GoldModel>() {
            @Override
            public void onResponse(Call<GoldModel> call, Response<GoldModel> response) {

                pDialog.dismiss();
                // The wrapper is revealed for any HTTP response, including one that carries no
                // body.
                wrapper.setVisibility(View.VISIBLE);
                // A null body comes from an unsuccessful HTTP response. It shows an error dialog
                // whose confirm button closes the activity.
                if(response.body()!=null)
                    {
                Gson gson=new Gson();
                // Stored before rendering so that the offline branch of onCreate can reuse it.
                SharedPreferenceController.saveStringData(GoldSliverActivity.this,DataName.GOLD_DATA,gson.toJson(response.body()));
                UpdateData(response.body());
                    }
                else {
                    new SweetAlertDialog(GoldSliverActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    finish();
                                }
                            })
                            .setContentText(getResources().getString(R.string.something_went_wrong))
                            .show();
                }
            }

            @Override
            public void onFailure(Call<GoldModel> call, Throwable t) {

                // Network or conversion failure: the loader is hidden, the failure is logged and a
                // toast is shown, and the activity stays open.
                pDialog.dismiss();
                avLoadingIndicatorView.hide();
                Log.d("CHECKLOGCOUNTS","OnFailure");
                Toast.makeText(GoldSliverActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Hides the loader, shows the graph when one is given, and binds the whole response to the
     * list adapter.
     */
    private void UpdateData(final GoldModel response) {
        avLoadingIndicatorView.hide();
        // Only a graph value longer than five characters is loaded; shorter values, such as an
        // empty string, hide the image view.
        if(response.getGraph().length()>5)
        {
            graph.setVisibility(View.VISIBLE);
        // The first load is restricted to Picasso's cache. On a miss, onError loads again with the
        // default policy, which may use the network.
        Picasso.with(this).load(response.getGraph())
                .networkPolicy(NetworkPolicy.OFFLINE).into(graph, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(GoldSliverActivity.this)
                        .load(response.getGraph())
                        .into(graph);
            }
        });
            }
        else
        {
            graph.setVisibility(View.GONE);
        }
        // A new adapter is created on each call, replacing any earlier one on the list.
        goldAdapter=new GoldAdapter(response,this);
        recyclerView.setAdapter(goldAdapter);
    }
}
