/*
 * Shows a list of foreign exchange rates, an optional rate graph and a two-spinner currency
 * converter. onCreate sets up the views. When a connection is detected it calls getForex;
 * otherwise it renders the response cached in shared preferences, and with no cache it only hides
 * the loader and shows a toast. Both paths end in Process, which fills the list, builds the
 * converter's currency list and attaches the spinner and text listeners. The forexes field is
 * shared by both spinner adapters, so a position reported by either spinner indexes the same list.
 */
package com.veldenor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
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
import com.veldenor.adapter.CountryAdpater;
import com.veldenor.adapter.ForexAdapter;
import com.veldenor.controller.NetworkDetectController;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.ForexModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForexActivity extends BaseActivity {

    AppCompatSpinner upSpinner,downSpinner;
    EditText upEditText;
    RecyclerView recyclerView;
    ForexAdapter forexAdapter;
    /**
     * Result display of the converter, a TextView despite its name, written only by the listeners
     * that Process attaches.
     */
    TextView downEditText;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Both wrappers are made visible by Process once data is available.
     */
    LinearLayout topicWrapper,wapper;
    TextView source;
    /**
     * Currencies offered by both converter spinners, with the Nepali entry at index 0; Process
     * clears and refills it on each call.
     */
    List<ForexModel.Forex> forexes=new ArrayList<>();
    CountryAdpater countryAdpaterUp,countryAdpaterDown;
    ImageView graph;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forex);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only the language code "en" gets the English title; any other language gets the Nepali
        // title.
        if(new LocaleManager(ForexActivity.this).getLanguage().equals("en")){
            setTitle("Forex");
        }
        else {
            setTitle("विदेशी मुद्रा");
        }
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView=findViewById(R.id.recy);
        avLoadingIndicatorView=findViewById(R.id.loading);
        // The loader stays visible until Process or one of the failure paths hides it.
        avLoadingIndicatorView.show();
        wapper=findViewById(R.id.wapper);
        topicWrapper=findViewById(R.id.wrapper);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(ForexActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        upSpinner=findViewById(R.id.up_spinner);
        downSpinner=findViewById(R.id.down_spinner);
        upEditText=findViewById(R.id.up_edit);
        downEditText=findViewById(R.id.down_edit);
        graph=findViewById(R.id.graph);
        source=findViewById(R.id.source);
        if (!NetworkDetectController.checkConnection(this)) {

            // Offline, the screen falls back to the JSON that the last successful getForex call
            // stored under DataName.FOREX_DATA.
            if (SharedPreferenceController.getForex(this, DataName.FOREX_DATA) != null)
                Process(SharedPreferenceController.getForex(this, DataName.FOREX_DATA));
            else {
                avLoadingIndicatorView.hide();
                Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else {
            getForex();
        }




    }

    /**
     * Shows a non-cancelable progress dialog and enqueues the Retrofit call, so the result arrives
     * later on a callback. Either callback dismisses the dialog.
     */
    private void getForex() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setContentText("Please Wait..");
        pDialog.setCancelable(false);
        pDialog.show();
        Call<ForexModel> call= ApiClient.getApiClient().create(ServiceInterface.class).getForex();
        call.enqueue(new Callback<ForexModel>() {
            @Override
            public void onResponse(Call<ForexModel> call, Response<ForexModel> response) {
                pDialog.dismiss();
                // Retrofit gives a null body for unsuccessful HTTP responses, and that case shows
                // an error dialog whose confirm button closes the activity.
                if(response.body()!=null)
                {
                    Gson gson=new Gson();
                    // The response is cached as JSON before it is rendered, so later launches
                    // without a connection can read the same data in onCreate.
                    SharedPreferenceController.saveStringData(ForexActivity.this,DataName.FOREX_DATA,gson.toJson(response.body()));
                    Process(response.body());
                }
                else {
                    new SweetAlertDialog(ForexActivity.this, SweetAlertDialog.ERROR_TYPE)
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
            public void onFailure(Call<ForexModel> call, Throwable t) {
                pDialog.dismiss();
                avLoadingIndicatorView.hide();
                Toast.makeText(ForexActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Reveals the data views, loads the graph, binds the rate list and builds the converter. The
     * listeners attached here read the current spinner selections and upEditText at event time, so
     * they depend on forexes and both adapters being in place first.
     */
    private void Process(final ForexModel response) {
        avLoadingIndicatorView.hide();
        upEditText.setVisibility(View.VISIBLE);
        downEditText.setVisibility(View.VISIBLE);
        wapper.setVisibility(View.VISIBLE);
        topicWrapper.setVisibility(View.VISIBLE);
        source.setVisibility(View.VISIBLE);

        upSpinner.setVisibility(View.VISIBLE);
        downSpinner.setVisibility(View.VISIBLE);

        // Only a graph value longer than five characters is loaded; shorter values, such as an
        // empty string, hide the image.
        if(response.getGraph().length()>5)
        {
            graph.setVisibility(View.VISIBLE);
        // The first load is restricted to Picasso's cache. On a cache miss, onError repeats the
        // load with the default policy, which may use the network.
        Picasso.with(this).load(response.getGraph())
                .networkPolicy(NetworkPolicy.OFFLINE).into(graph, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(ForexActivity.this)
                        .load(response.getGraph())
                        .into(graph);
            }
        });
    }
        else
        {
            graph.setVisibility(View.GONE);
        }


        forexAdapter=new ForexAdapter(response,this);

        recyclerView.setAdapter(forexAdapter);
       // Clearing first keeps repeated Process calls from stacking duplicate currencies in the
       // converter.
       forexes.clear();
        for (int i=0;i<response.getForex().size();i++)
        {
            // Only entries flagged isAdd_to_forex_converter are offered in the spinners; the full
            // response still goes to the list adapter.
            if(response.getForex().get(i).isAdd_to_forex_converter()) {
                forexes.add(response.getForex().get(i));
            }
        }
        // Nepali rupee is always the first entry of the converter
        forexes.add(0,new ForexModel.Forex("R.drawable.icon_nepal","Nepali","रुपैयाँ","1","1",true,true));
         // Two adapter instances over the one forexes list, so each spinner keeps its own
         // selection while both positions index the same data.
         countryAdpaterUp=new CountryAdpater(this,forexes);
        countryAdpaterDown=new CountryAdpater(this,forexes);
        upSpinner.setAdapter(countryAdpaterUp);
        downSpinner.setAdapter(countryAdpaterDown);

        upSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Fires on the initial selection as well as on user changes. While upEditText
                // holds no number, as when it is cleared, the last result stays.
                if(!isAmount(upEditText.getText().toString())) return;
                // The newly selected source currency comes from the shared list by position; the
                // target is the down spinner's current selection.
                ForexModel.Forex forex=forexes.get(i);
                ForexModel.Forex down=(ForexModel.Forex) downSpinner.getSelectedItem();
                if(forex.isNepal())
                {
                    // Result is amount times source rate divided by target rate. For example,
                    // amount "10" with a source rate of "132.5" and a target rate of "1" gives 10
                    // * 132.5 / 1 = 1325.0, shown as "1325.0" through float-to-string
                    // concatenation.
                    float res = Float.parseFloat(upEditText.getText().toString()) * Float.parseFloat(forex.getSellingRate()) / Float.parseFloat(down.getSellingRate());
                    downEditText.setText(res + "");
                }
                else {
                    float amount = Float.parseFloat(upEditText.getText().toString());
                    Float.parseFloat(downEditText.getText().toString());
                    float res = (amount * Float.parseFloat(forex.getSellingRate())) /
                            Float.parseFloat(down.getSellingRate());
                    downEditText.setText(res + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Recomputes from the current selections of both spinners and the text in
                // upEditText.
                ForexModel.Forex forex = (ForexModel.Forex) upSpinner.getSelectedItem();
                ForexModel.Forex down = (ForexModel.Forex) downSpinner.getSelectedItem();

                if (forex.isNepal()) {
                    float res = Float.parseFloat(upEditText.getText().toString()) * Float.parseFloat(forex.getSellingRate()) / Float.parseFloat(down.getSellingRate());
                    downEditText.setText(res + "");
                } else {
                    float amount = Float.parseFloat(upEditText.getText().toString());
                    Float.parseFloat(downEditText.getText().toString());
                    float res = (amount * Float.parseFloat(forex.getSellingRate())) /
                            Float.parseFloat(down.getSellingRate());
                    downEditText.setText(res + "");
                }
            }
        });

        downSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Here forex is the target currency and up is the source currency, which is
                // the reverse of the naming in the up-spinner listener.
                if (!isAmount(upEditText.getText().toString())) return;
                // The newly selected target currency comes from the shared list by position.
                ForexModel.Forex forex = forexes.get(i);
                ForexModel.Forex up = (ForexModel.Forex) upSpinner.getSelectedItem();

                if (forex.isNepal()) {

                    // Same formula as the up spinner's listener, with the roles named the other
                    // way round. For example, amount "5" with a source rate of "1" and a target
                    // rate of "2.5" gives 5 * 1 / 2.5 = 2.0.
                    float res = Float.parseFloat(upEditText.getText().toString()) * Float.parseFloat(up.getSellingRate()) / Float.parseFloat(forex.getSellingRate());
                    downEditText.setText(res + "");

                } else {
                    float res = (Float.parseFloat(upEditText.getText().toString()) * Float.parseFloat(up.getSellingRate())) /
                            Float.parseFloat(forex.getSellingRate());
                    downEditText.setText(res + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Reads both current selections and recomputes with the same
                // amount-times-source-over-target formula.
                ForexModel.Forex forex = (ForexModel.Forex) downSpinner.getSelectedItem();
                ForexModel.Forex up = (ForexModel.Forex) upSpinner.getSelectedItem();


                if (forex.isNepal()) {

                    float res = Float.parseFloat(upEditText.getText().toString()) * Float.parseFloat(up.getSellingRate()) / Float.parseFloat(forex.getSellingRate());
                    downEditText.setText(res + "");

                } else {
                    float res = (Float.parseFloat(upEditText.getText().toString()) * Float.parseFloat(up.getSellingRate())) /
                            Float.parseFloat(forex.getSellingRate());
                    downEditText.setText(res + "");
                }

            }
        });

        // Each accepted edit of the amount recomputes the result immediately from the current
        // spinner selections, so no button press is needed.
        upEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Float.parseFloat throws on an empty field or a partial amount such as ".", so
                // those are skipped and the last result stays on screen.
                if(isAmount(s.toString()))
                {
                    // The up spinner holds the source currency and the down spinner the target,
                    // matching the spinner listeners.
                    ForexModel.Forex forex = (ForexModel.Forex) upSpinner.getSelectedItem();
                    ForexModel.Forex down = (ForexModel.Forex) downSpinner.getSelectedItem();

                    float amount = Float.parseFloat(upEditText.getText().toString());
                    Float.parseFloat(downEditText.getText().toString());
                    float res = (amount * Float.parseFloat(forex.getSellingRate())) /
                            Float.parseFloat(down.getSellingRate());
                    downEditText.setText(res + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Reports whether Float.parseFloat accepts the text. For example, "12", "1.5" and "1e3" pass,
     * while "" and "." fail. The listeners use it as a guard before their own parsing.
     */
    private static boolean isAmount(String text) {
        try {
            Float.parseFloat(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
