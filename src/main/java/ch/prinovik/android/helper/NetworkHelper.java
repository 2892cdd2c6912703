/*
 * Reports whether the device has a connected active network, asking the application instance's
 * ConnectivityManager.
 */
package ch.prinovik.android.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ch.prinovik.android.ShopApplication;

public class NetworkHelper {

    /**
     * True when the application's active network is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) ShopApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and that also counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }
}
