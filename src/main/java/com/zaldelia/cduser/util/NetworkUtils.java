/*
 * Reports whether the app currently has an active network that is connected or still connecting.
 */
package com.zaldelia.cduser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldelia.cduser.app.App;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which yields false; a
        // network that is still connecting already counts as available.
        return (info != null && info.isConnectedOrConnecting());
    }
}
