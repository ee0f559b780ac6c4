// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), which no Maven
// registry serves. It keeps only what the app calls: empty callbacks to override.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
