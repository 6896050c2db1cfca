/*
 * Two static checks used across the app: whether the device has a connected network, and whether a
 * Facebook access token is present.
 */
package com.at.ocapplication.com.at.ocapplication.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.AccessToken;

public class Utility {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Same rule as MainActivity.isLoggedIn: a current access token means logged in.
     */
    public static boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }
}
