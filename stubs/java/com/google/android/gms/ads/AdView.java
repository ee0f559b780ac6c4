// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK), which no Maven
// registry serves. It keeps only what the app calls: an empty FrameLayout that never loads or
// shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: no request is made and nothing is shown. */
    public void loadAd(AdRequest request) {
    }
}
