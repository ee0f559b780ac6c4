/*
 * Loads the "url" extra in a WebView with JavaScript on and keeps links inside it. Back steps
 * through the page history before it closes the screen. The ad banner is loaded or hidden
 * according to the "showAds" extra.
 */
package com.veldenor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veldenor.BaseActivity;
import com.veldenor.R;

/**
 * Shows the page of the "url" extra. The banner is shown unless "showAds" is false.
 */
public class WebBrowerActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> finish());

        AdView adView = findViewById(R.id.adView);
        // The default true means that a missing extra still shows the ad.
        if (getIntent().getBooleanExtra("showAds", true)) {
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            // GONE also removes the banner's space from the layout rather than leaving a blank
            // slot.
            adView.setVisibility(View.GONE);
        }

        webView = findViewById(R.id.webview);
        // Links open inside this screen instead of handing the page to another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first, and leaves the screen only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
