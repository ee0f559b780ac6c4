/*
 * Shows one news post, selected by the "pid" intent extra, with a list of related posts below it
 * in which ad slots are mixed in, plus banner and interstitial ads and share actions. onCreate
 * binds the views, sets up the ads and toolbar, and then calls loadNewsDetails. That call sends
 * the page size, page number and id to the details endpoint. Its callback fills the header from
 * the first returned item, appends the other non-detailed items to the news list that NewsAdapter
 * displays, and binds the share buttons. detailNews is set only in that callback, and every share
 * action reads it when clicked. A preference counter under ADS_LOAD_ATTEMPT is advanced on each
 * open and reset on some exit paths.
 */
package com.veldenor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.veldenor.BaseActivity;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.Util.AgoDateParse;
import com.veldenor.Util.DataName;
import com.veldenor.adapter.NewsAdapter;
import com.veldenor.controller.SharedPreferenceController;
import com.veldenor.model.HomePageModel;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetails extends BaseActivity {

    TextView newsTitle, newsDetails, newsDate, newsViews;
    RelativeLayout top_wrapper;
    ImageView newsImage;
    Toolbar toolbar;
    AVLoadingIndicatorView avLoadingIndicatorView;
    RecyclerView recy_news;
    LocaleManager localeManager;
    TextView label_similar, label_share;
    NestedScrollView nestedScrollView;
    NewsAdapter newsAdapter;
    /**
     * Backing list handed to NewsAdapter. It only grows, so each response appends posts and ad
     * slots after the items from earlier pages.
     */
    List<HomePageModel.News> news = new ArrayList<>();
    ProgressBar progressBar;
    TextView src_name_details;
    ImageView src_logo_details;
    /**
     * Stays null until the first non-empty response, so share actions that run before that must
     * check it, as the menu handler does.
     */
    HomePageModel.News detailNews = null;
    /**
     * Page size sent as "posts". It is also used as the post count when the adapter is told how
     * many rows a later page inserted.
     */
    int posts = 8;
    int page = 1;
    /**
     * Decides whether a load shows the full-screen loader and attaches the adapter (first load) or
     * only notifies the adapter of appended rows (later pages).
     */
    boolean isFromStart = true;
    /**
     * Interstitial for leaving the screen; its onAdClosed finishes the activity, so showing it
     * stands in for calling finish().
     */
    InterstitialAd interstitialAd;
    int adsConter = 0;
    List<HomePageModel.Ads> ads = new ArrayList<>();
    /**
     * Index of the next entry in the stored ads list to place as a custom ad slot. It is not reset
     * between pages, so custom ads are used up across pages before placeholder slots appear.
     */
    int counter;
    Button viewFullNews;
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    LinearLayout shareButton, whatsapp, email, twitter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        // The SDK is initialised before the CallbackManager is created, so the Facebook classes
        // used later in this activity have a ready SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        localeManager = new LocaleManager(this);
        newsTitle = findViewById(R.id.news_title);
        newsDetails = findViewById(R.id.news_desc);
        newsImage = findViewById(R.id.news_image);
        label_similar = findViewById(R.id.label_similar);
        label_share = findViewById(R.id.label_share);
        recy_news = findViewById(R.id.recy_news);
        avLoadingIndicatorView = findViewById(R.id.loading);
        top_wrapper = findViewById(R.id.top_wrapper);
        newsDate = findViewById(R.id.news_date);
        newsViews = findViewById(R.id.news_view);
        nestedScrollView = findViewById(R.id.nested);
        progressBar = findViewById(R.id.progressbar);
        src_name_details = findViewById(R.id.src_name_details);
        src_logo_details = findViewById(R.id.src_logo_details);


        shareButton = findViewById(R.id.share_fb_wrapper);
        twitter = findViewById(R.id.share_twitter_wrapper);
        whatsapp = findViewById(R.id.share_whatsapp_wrapper);
        email = findViewById(R.id.share_email_wrapper);
        viewFullNews = findViewById(R.id.viewFullNews);

        // The header block stays hidden until a response arrives; onResponse reveals it and
        // onFailure hides it again.
        top_wrapper.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        //language Based
        if (localeManager.getLanguage().equals("en")) {
            // Only the language code "en" selects the English title; every other language gets the
            // second string.
            setTitle("Everest Patro");
        } else {
            setTitle("\u0910\u092d\u0930\u0947\u0937\u094d\u091f \u092a\u093e\u0924\u094d\u0930\u094b");
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_BACK_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        int adLoadInterval = SharedPreferenceController.getData(NewsDetails.this, DataName.ADS_LOAD_ATTEMPT);
        interstitialAd.loadAd(adRequest);
        // The stored value cycles through 0 to 4 on each open. The ad is requested regardless of
        // the value. For example, a stored 3 becomes 4, and a stored 4 (or more) becomes 0.
        if (adLoadInterval >= 4) {
            SharedPreferenceController.saveData(NewsDetails.this, DataName.ADS_LOAD_ATTEMPT, 0);

        } else {
            SharedPreferenceController.saveData(NewsDetails.this, DataName.ADS_LOAD_ATTEMPT, adLoadInterval + 1);
        }

        // Closing the ad ends the activity, so the back and navigation paths that show this ad
        // depend on onAdClosed to leave the screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                super.onAdLoaded();


            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                NewsDetails.this.finish();

            }
        });

        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the ad is ready, it is shown and finishing is left to onAdClosed; the
                // counter is reset only if it has reached 5. Otherwise the activity finishes at
                // once.
                if (interstitialAd.isLoaded()) {
                    int adLoadInterval = SharedPreferenceController.getData(NewsDetails.this, DataName.ADS_LOAD_ATTEMPT);
                    interstitialAd.show();
                    if (adLoadInterval >= 5) {
                        SharedPreferenceController.saveData(NewsDetails.this, DataName.ADS_LOAD_ATTEMPT, 0);

                    }


                } else {

                    finish();
                }


            }
        });

        AdView adView = findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
        // The adapter wraps the shared list now, but it is attached to the RecyclerView only when
        // the first response arrives.
        newsAdapter = new NewsAdapter(this, news, false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recy_news.setLayoutManager(layoutManager);
        recy_news.setHasFixedSize(false);
        // Nested scrolling is off so the list scrolls together with the enclosing NestedScrollView
        // instead of on its own.
        recy_news.setNestedScrollingEnabled(false);


        // Second interstitial, separate from the back ad. It is requested here and shown once a
        // load succeeds.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_DETAIL_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Paging and ad-slot state is reset before the first request so that the initial load
        // takes the first-load path.
        isFromStart = true;
        page = 1;
        adsConter = 0;
        counter = 0;
        loadNewsDetails();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Facebook callback manager so that results of its
        // dialogs can reach their callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Requests one page of posts for the id from the intent and renders the result. Callers set
     * isFromStart and page beforehand; the method reads them but does not change them.
     */
    private void loadNewsDetails() {
        if (isFromStart) {
            avLoadingIndicatorView.show();
        }

        ServiceInterface serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);
        Map<String, String> parameters = new HashMap<>();
        // All values are sent as strings. For example, posts=8, page=1 and id taken from the "pid"
        // extra, which defaults to 0 when the extra is absent.
        parameters.put("posts", posts + "");
        parameters.put("page", page + "");
        parameters.put("id", getIntent().getIntExtra("pid", 0) + "");
        serviceInterface.getNewsDetailsByPid(parameters).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(Call<HomePageModel> call, Response<HomePageModel> response) {
                // The header and loaders are switched before the body is checked; the failure path
                // hides the header again.
                top_wrapper.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.hide();
                progressBar.setVisibility(View.GONE);
                HomePageModel homePageModel = response.body();
                // An error status leaves no body, and an unknown id no news; both are failures.
                if (homePageModel == null || homePageModel.getNews().isEmpty()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                mInterstitialAd.show();
                // The first returned item is taken as the main post; the others become related
                // items.
                detailNews = homePageModel.getNews().get(0);

                // The header is filled only when that first item is flagged as a detailed post;
                // otherwise the header views keep their layout defaults.
                if (detailNews.getIsDetailedPost()) {

                    newsTitle.setText(detailNews.getTitle());
                    viewFullNews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url;


                            // With no source, the link is the portal's news path plus the post's
                            // url slug and a trailing slash. For example, a slug "abc" ends in
                            // "/news/abc/". A non-null source is used as the full URL unchanged.
                            if (detailNews.getSource() == null) {
                                url = "https://www.news.portal.example/news/" + detailNews.getUrl() + "/";
                            } else {
                                url = detailNews.getSource();
                            }
                            startActivity(new Intent(NewsDetails.this, WebBrowerActivity.class).putExtra("url", url).putExtra("showAds", false));
                        }
                    });
                    try {
                        // A post date that cannot be parsed hides the date view instead of showing
                        // wrong text.
                        newsDate.setText(AgoDateParse.getTimeAgo(detailNews.getPostDate(), NewsDetails.this));
                    } catch (ParseException e) {
                        newsDate.setVisibility(View.GONE);
                    }
                    // A null or zero count shows "0 view", a count above 1 shows the number with
                    // "views" (for example "5 views"), and other values show "1 view".
                    if (detailNews.getViews() == null || detailNews.getViews() == 0) {
                        newsViews.setText("0 view");
                    } else {
                        if (detailNews.getViews() > 1) {
                            newsViews.setText(detailNews.getViews() + " views");
                        } else {
                            newsViews.setText("1 view");
                        }
                    }
                    newsTitle.setText(detailNews.getTitle());
                    if (detailNews.getSrc_name() != null) {
                        src_name_details.setText(detailNews.getSrc_name());
                    }

                    if (detailNews.getSrc_logo() != null) {
                        // The logo is tried from Picasso's offline cache first; onError then
                        // retries over the network with the same placeholder.
                        Picasso.with(NewsDetails.this).load(detailNews.getSrc_logo()).networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.drawable.placeholder).into(src_logo_details, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(NewsDetails.this).load(detailNews.getSrc_logo())
                                        .placeholder(R.drawable.placeholder).into(src_logo_details);

                            }
                        });

                    }


                    //handling newline break
                    newsDetails.setText(HtmlCompat.fromHtml(detailNews.getPostContent().replace("\n", "<p/>").replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    // An image string shorter than 7 characters is treated the same as no image,
                    // and the image view is hidden.
                    if (detailNews.getImage() != null) {
                        if (detailNews.getImage().length() >= 7) {
                            newsImage.setVisibility(View.VISIBLE);
                            Picasso.with(NewsDetails.this).load(detailNews.getImage()).networkPolicy(NetworkPolicy.OFFLINE)
                                    .placeholder(R.drawable.placeholder).into(newsImage, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    Picasso.with(NewsDetails.this).load(detailNews.getImage())
                                            .placeholder(R.drawable.placeholder).into(newsImage);

                                }
                            });
                        } else {
                            newsImage.setVisibility(View.GONE);
                        }
                    } else {
                        newsImage.setVisibility(View.GONE);

                    }
                }
                // Counts the ad slots inserted by this response, so that the adapter notification
                // covers them as well as the posts.
                int offSetSize = 0;

                // Size of the list before this response, which is where the inserted range starts.
                int pos = news.size();
                // The stored ads list is read again on every response; counter indexes into it.
                ads = SharedPreferenceController.getAdsData(NewsDetails.this, DataName.MOBILE_ADS);
                for (int i = 0; i < response.body().getNews().size(); i++) {
                    // A slot is inserted before every fifth returned item (i = 4, 9, ...). With 8
                    // items, only i = 4 qualifies, so one slot goes before the fifth item.
                    if ((i + 1) % 5 == 0) {
                        if (ads.size() > counter) {
                            int slotPosition = news.size();
                            // Custom ad slot built from the stored ad at counter, then flagged as
                            // a custom ad and as null on the list entry.
                            HomePageModel.News adSlot = new HomePageModel.News(ads.get(counter).getPid(), ads.get(counter)
                                    .getTitle(), ads.get(counter).getImage(), ads.get(counter).getUrl(), ads.get(counter).getPost_content(), true, true, ads.get(counter).isGif());
                            news.add(adSlot);
                            counter++;
                            HomePageModel.News slot = news.get(slotPosition);
                            slot.setCustomAds(true);
                            slot.setNull(true);
                        } else {
                            int slotPosition = news.size();
                            // When the stored ads are used up, a generic slot is added, flagged as
                            // not custom and null.
                            news.add(new HomePageModel.News(true, false));
                            HomePageModel.News slot = news.get(slotPosition);
                            slot.setCustomAds(false);
                            slot.setNull(true);
                        }
                        adsConter++;
                        offSetSize++;
                    }
                    // This local shadows the field, which is why the list is reached through
                    // NewsDetails.this.news.
                    HomePageModel.News news = response.body().getNews().get(i);
                    // Items flagged as detailed posts are left out of the list, so the header post
                    // is not repeated there.
                    if (!news.getIsDetailedPost()) {
                        NewsDetails.this.news.add(news);
                    }

                }

                // The share label is shown only when more than 2 items come back.
                if (response.body().getNews().size() > 2) {
                    label_share.setVisibility(View.VISIBLE);
                }
                // The first load attaches the adapter. Later loads report rows from pos, counting
                // posts + offSetSize. For example, pos 9 with one slot reports 9 rows starting at
                // index 9.
                if (isFromStart) {
                    recy_news.setAdapter(newsAdapter);
                } else {
                    newsAdapter.notifyItemRangeInserted(pos, posts + offSetSize);
                }

                // The share listeners are set again on every response. They read detailNews when
                // clicked, so they use the post from the most recent response.
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share link is built from the slug only; a post's source field is not
                        // used here.
                        String shareurl = "https://www.news.portal.example/news/" + detailNews.getUrl() + "/";
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setQuote(detailNews.getTitle())
                                .setContentUrl(Uri.parse(shareurl))
                                .setShareHashtag(new ShareHashtag.Builder()
                                        .setHashtag("#khabar_Sansar")

                                        .build())
                                .build();

                        // If the share dialog cannot show link content, a toast is shown and
                        // nothing is shared.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareDialog.show(NewsDetails.this, content);

                        } else {
                            Toast.makeText(NewsDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Plain-text send with the title as subject and the body text, a prompt
                        // line and the slug as text; the system lets the user pick any app that
                        // accepts it.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, detailNews.getTitle());
                        String sAux = detailNews.getPostContent() + " \n\n" + "Click to view full News\n" + detailNews.getUrl();
                        i.putExtra(Intent.EXTRA_TEXT, sAux);
                        startActivity(i);
                    }
                });
                email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type message/rfc822 asks the chooser for mail-capable apps; no
                        // recipient is set.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, detailNews.getTitle());
                        String sAux = detailNews.getPostContent() + " \n\r" + "  Khabar Sansar";
                        emailIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                        emailIntent.setType("message/rfc822");
                        startActivity(emailIntent);
                    }
                });
                twitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The tweet URL is assembled by string concatenation from the post link
                        // and title and then opened with ACTION_VIEW.
                        String tweetUrl = "https://www.twitter.com/intent/tweet?url=+" + Uri.parse("https://www.news.portal.example/news/" + detailNews.getUrl() + "/") + "&text=" + detailNews.getTitle();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(tweetUrl));
                        startActivity(intent);
                    }
                });


            }

            @Override
            public void onFailure(Call<HomePageModel> call, Throwable t) {

                // Also reached from onResponse when the body is missing or has no news. It leaves
                // detailNews unchanged.
                Toast.makeText(NewsDetails.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                avLoadingIndicatorView.hide();
                progressBar.setVisibility(View.GONE);
                top_wrapper.setVisibility(View.GONE);

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.newsdetails_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The null check is needed because a share tapped before the first successful load would
        // find no post.
        if (item.getItemId() == R.id.icon_news_share) {

            if (detailNews != null) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, detailNews.getTitle());
                String sAux = detailNews.getPostContent() + " \n\n" + "Click to view full News\n" + detailNews.getUrl();
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(i);
            } else {
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }

        }


        // Returns the superclass result even when the share item was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the ad is ready, finish() is left to onAdClosed. The counter is reset to 0 every
        // time this ad is shown.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            SharedPreferenceController.saveData(NewsDetails.this, DataName.ADS_LOAD_ATTEMPT, 0);


        } else {
            // Used when the back ad is not ready, so leaving does not depend on onAdClosed.
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Interstitial created and requested in onCreate and shown when a details response succeeds.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Facebook share result handler that reports success, cancel and error with toasts, and logs
     * the error message on failure.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Toast.makeText(NewsDetails.this, "Shared Successfully", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(NewsDetails.this, "Shared v", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException e) {
            Toast.makeText(NewsDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("FB4", e.getLocalizedMessage());
            Log.d("FB4", e.getMessage());

        }
    };
}
