/*
 * Reports connectivity by asking ConnectivityManager for the active network, returning true
 * whenever any active network info exists, whatever that network's state.
 */
package com.veldenor.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetectController {
    public static boolean checkConnection(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null;

        return isConnected;
    }
}
