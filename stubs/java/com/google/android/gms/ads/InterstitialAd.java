// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK), which no Maven
// registry serves. It keeps only what the app calls. It never loads an ad: isLoaded() is always
// false, show() does nothing and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
