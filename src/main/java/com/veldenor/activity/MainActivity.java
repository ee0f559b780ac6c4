/*
 * Builds the home grid, the quotes and the drawer, either from the network or from cached JSON.
 * When the connection check passes it requests both sets of data, caches each response through
 * SharedPreferenceController and shows it; when offline, or when a request fails, it shows the
 * cached copy instead. Grid taps and server drawer entries open NewsCategoryActivity, and local
 * drawer entries open a screen chosen by id. Labels are picked through localeManager at each
 * lookup, so they follow the stored language.
 */
package com.veldenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.veldenor.BaseActivity;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.Util.DataName;
import com.veldenor.adapter.DrawerAdapter;
import com.veldenor.adapter.GridAdapter;
import com.veldenor.adapter.QuoteAdapter;
import com.veldenor.controller.MyGridView;
import com.veldenor.controller.NetworkDetectController;
import com.veldenor.controller.NonScrollListView;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.HomePageModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the home's category buttons and quotes, and the drawer that leads to every other
 * screen. Both are fetched when online and cached for the next offline start.
 */
public class MainActivity extends BaseActivity {

    DrawerLayout drawerLayout;
    ListView drawerList;
    MyGridView grid;
    NonScrollListView quoteList;
    LocaleManager localeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        localeManager = new LocaleManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Any stored language other than "en" gives the second title.
        if (localeManager.getLanguage().equals("en")) {
            setTitle("Everest Patro");
        } else {
            // The non-English title is written as Unicode escapes.
            setTitle("\u0910\u092d\u0930\u0947\u0937\u094d\u091f \u092a\u093e\u0924\u094d\u0930\u094b");
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer indicator match the drawer's current open or closed
        // state.
        toggle.syncState();
        drawerList = findViewById(R.id.drawer_list);
        grid = findViewById(R.id.grid);
        quoteList = findViewById(R.id.quote_list);

        // The connection is checked once, at creation. When online, each request's callbacks still
        // fall back to the cache if the request fails.
        if (NetworkDetectController.checkConnection(this)) {
            loadHomePage();
            loadDrawer();
        } else {
            showCachedHomePage();
            setDrawer(SharedPreferenceController.getDrawerData(this, DataName.DRAWER_DATA));
        }
    }

    private void loadHomePage() {
        ServiceInterface serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);
        serviceInterface.getHomepageData(new HashMap<>()).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(Call<HomePageModel> call, Response<HomePageModel> response) {
                // A null body, as on an error status, falls back to the cached home page.
                if (response.body() != null) {
                    Gson gson = new Gson();
                    // The whole model is cached for offline starts. Its ads are also saved on
                    // their own under MOBILE_ADS, for code that reads only that key.
                    SharedPreferenceController.saveStringData(MainActivity.this, DataName.HOME_DATA, gson.toJson(response.body()));
                    SharedPreferenceController.saveStringData(MainActivity.this, DataName.MOBILE_ADS, gson.toJson(response.body().getAds()));
                    showHomePage(response.body());
                } else {
                    showCachedHomePage();
                }
            }

            @Override
            public void onFailure(Call<HomePageModel> call, Throwable t) {
                showCachedHomePage();
            }
        });
    }

    /**
     * Shows a toast when nothing is cached yet, for example on the first start without a
     * connection.
     */
    private void showCachedHomePage() {
        HomePageModel cached = SharedPreferenceController.getHomepageData(this, DataName.HOME_DATA);
        if (cached != null) {
            showHomePage(cached);
        } else {
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void showHomePage(HomePageModel homePageModel) {
        final List<HomePageModel.ImageButton> imageButtons = homePageModel.getImageButtons();
        grid.setAdapter(new GridAdapter(this, imageButtons));
        // The listener captures imageButtons, the same list the adapter shows, so a tap's position
        // indexes the matching button.
        grid.setOnItemClickListener((adapterView, view, position, id) -> {
            HomePageModel.ImageButton button = imageButtons.get(position);
            openCategory(button.getCid(), label(button.getEn(), button.getName()));
        });
        quoteList.setAdapter(new QuoteAdapter(this, R.layout.item_quote, homePageModel.getQuotes()));
    }

    private void loadDrawer() {
        ServiceInterface serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);
        serviceInterface.getNewsCategory(new HashMap<>()).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(Call<HomePageModel> call, Response<HomePageModel> response) {
                // Both the body and its drawer list must be present; otherwise the cached drawer
                // is shown.
                if (response.body() != null && response.body().getDrawer() != null) {
                    // Cached before DrawerAdapter adds its local entries to the same list.
                    SharedPreferenceController.saveStringData(MainActivity.this, DataName.DRAWER_DATA, new Gson().toJson(response.body().getDrawer()));
                    setDrawer(response.body().getDrawer());
                } else {
                    setDrawer(SharedPreferenceController.getDrawerData(MainActivity.this, DataName.DRAWER_DATA));
                }
            }

            @Override
            public void onFailure(Call<HomePageModel> call, Throwable t) {
                setDrawer(SharedPreferenceController.getDrawerData(MainActivity.this, DataName.DRAWER_DATA));
            }
        });
    }

    private void setDrawer(final List<HomePageModel.Drawer> drawers) {
        drawerList.setAdapter(new DrawerAdapter(this, R.layout.item_drawer, drawers));
        // Positions index drawers, the list DrawerAdapter also adds its local entries to, so local
        // entries are reached by position as well.
        drawerList.setOnItemClickListener((adapterView, view, position, id) -> {
            drawerLayout.closeDrawers();
            HomePageModel.Drawer drawer = drawers.get(position);
            // Local entries open app screens by their local id; the others are server categories
            // opened by cid.
            if (drawer.isLocal()) {
                openLocalEntry(drawer.getLocalId(), label(drawer.getEn(), drawer.getName()));
            } else {
                openCategory(drawer.getCid(), label(drawer.getEn(), drawer.getName()));
            }
        });
    }

    /**
     * "en" picks the English text; any other stored value picks the Nepali name.
     */
    private String label(String english, String nepali) {
        return localeManager.getLanguage().equals("en") ? english : nepali;
    }

    private void openCategory(int cid, String cname) {
        // The category id and its display label travel as the extras "cid" and "cname".
        startActivity(new Intent(this, NewsCategoryActivity.class).putExtra("cid", cid).putExtra("cname", cname));
    }

    /**
     * Opens the screen of a local drawer entry by the id DrawerAdapter gives it.
     */
    private void openLocalEntry(int id, String title) {
        Class<?> screen;
        // Example: 11 opens SettingActivity. Ids with no case, such as 1 or 9, go to
        // PagerActivity, which picks its content by the same id. 8 closes every activity of the
        // task and returns without starting anything.
        switch (id) {
            case 2:
                screen = ForexActivity.class;
                break;
            case 3:
                screen = GoldSliverActivity.class;
                break;
            case 6:
                screen = FeedbackActivity.class;
                break;
            case 7:
                screen = NumberActivity.class;
                break;
            case 8:
                finishAffinity();
                return;
            case 11:
                screen = SettingActivity.class;
                break;
            default:
                screen = PagerActivity.class;
        }
        // Every screen started here receives the id and the title; PagerActivity reads both.
        startActivity(new Intent(this, screen).putExtra("id", id).putExtra("title", title));
    }
}
