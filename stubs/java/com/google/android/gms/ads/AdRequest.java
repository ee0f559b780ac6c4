// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), which no Maven
// registry serves. It keeps only what the app calls: new AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
