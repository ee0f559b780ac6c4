/*
 * Fills one ViewPager depending on the drawer id. Ids 1 and 12 get local adapters immediately; ids
 * 9 and 10 first request a category list and build tabs from it through CategoryCallback. Id 13
 * fetches featured channels, saves them and then shows whatever is saved. An id matching no case
 * leaves the pager without an adapter. serviceInterface is created once in onCreate and shared by
 * every loader.
 */
package com.veldenor.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.veldenor.BaseActivity;
import com.veldenor.R;
import com.veldenor.Util.DataName;
import com.veldenor.adapter.DateConversionAdapter;
import com.veldenor.adapter.FeaturedViewpagerAdapter;
import com.veldenor.adapter.QuotePagerAdapter;
import com.veldenor.adapter.TajaSamarcharAdapter;
import com.veldenor.adapter.ViewpagerAdapter;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.FeaturedModel;
import com.veldenor.model.HomePageModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the tabbed screens of the drawer in a ViewPager with a tab strip. The "id" extra is the
 * drawer entry's id and picks the pager adapter; each screen gets its own activity and pager.
 */
public class PagerActivity extends BaseActivity {

    ViewPager viewPager;
    ServiceInterface serviceInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title comes from the drawer label MainActivity passes; it is null when the extra is
        // absent.
        setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> finish());
        viewPager = findViewById(R.id.pager);
        serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);

        // The default 0 matches no case, so a missing "id" leaves the pager empty.
        switch (getIntent().getIntExtra("id", 0)) {
            case 1:
                viewPager.setAdapter(new DateConversionAdapter(getSupportFragmentManager(), this));
                break;
            case 12:
                viewPager.setAdapter(new QuotePagerAdapter(getSupportFragmentManager(), this));
                break;
            case 9:
                // The anonymous subclass supplies only the adapter. The null checks and the error
                // toast come from CategoryCallback.
                serviceInterface.getTajaNewsCategory(new HashMap<>()).enqueue(new CategoryCallback() {
                    @Override
                    FragmentPagerAdapter adapterFor(HomePageModel categories) {
                        return new TajaSamarcharAdapter(getSupportFragmentManager(), categories.getDrawer(), PagerActivity.this);
                    }
                });
                break;
            case 10:
                serviceInterface.getVideosCategory(new HashMap<>()).enqueue(new CategoryCallback() {
                    @Override
                    FragmentPagerAdapter adapterFor(HomePageModel categories) {
                        return new ViewpagerAdapter(getSupportFragmentManager(), categories.getDrawer(), PagerActivity.this);
                    }
                });
                break;
            case 13:
                loadFeaturedChannels();
                break;
        }
    }

    /**
     * Saves the fetched channels and shows the saved ones, or getFeaturedYt's default channel when
     * none could be fetched yet.
     */
    private void loadFeaturedChannels() {
        // A body is saved only when one is present. The display then reads from preferences in
        // every outcome, so a failed request shows the last saved channels.
        serviceInterface.getYoutubeFeatured().enqueue(new Callback<FeaturedModel>() {
            @Override
            public void onResponse(@NonNull Call<FeaturedModel> call, @NonNull Response<FeaturedModel> response) {
                if (response.body() != null) {
                    SharedPreferenceController.saveStringData(PagerActivity.this, DataName.FEATURED_YT, new Gson().toJson(response.body()));
                }
                showFeaturedChannels();
            }

            @Override
            public void onFailure(@NonNull Call<FeaturedModel> call, @NonNull Throwable t) {
                showFeaturedChannels();
            }
        });
    }

    private void showFeaturedChannels() {
        // Reads back the JSON saved above, or what getFeaturedYt falls back to when nothing is
        // saved.
        FeaturedModel featured = SharedPreferenceController.getFeaturedYt(this, DataName.FEATURED_YT);
        // The channels the adapter shows come from the model's getAds list.
        viewPager.setAdapter(new FeaturedViewpagerAdapter(getSupportFragmentManager(), featured.getAds(), this));
    }

    /**
     * Shows one tab per category of the response, through the adapter the screen builds on it.
     */
    private abstract class CategoryCallback implements Callback<HomePageModel> {

        /**
         * Called only after the body and its drawer list have both been checked non-null.
         */
        abstract FragmentPagerAdapter adapterFor(HomePageModel categories);

        @Override
        public void onResponse(@NonNull Call<HomePageModel> call, @NonNull Response<HomePageModel> response) {
            if (response.body() != null && response.body().getDrawer() != null) {
                viewPager.setAdapter(adapterFor(response.body()));
            } else {
                // A missing body or category list goes through onFailure, so it shows the same
                // toast as a network error.
                onFailure(call, new IllegalStateException("no categories"));
            }
        }

        @Override
        public void onFailure(@NonNull Call<HomePageModel> call, @NonNull Throwable t) {
            Toast.makeText(PagerActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
