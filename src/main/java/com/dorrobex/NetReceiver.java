/*
 * Keeps a static connected flag in step with the ConnectivityManager. onReceive refreshes it on
 * connectivity broadcasts, and other code calls updateNetworkState directly just before reading
 * the flag.
 */
package com.dorrobex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetReceiver extends BroadcastReceiver {
    /**
     * Starts true, so reads made before the first update assume a connection.
     */
    public static boolean connected = true;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            updateNetworkState(context.getApplicationContext());
        }
    }

    public static void updateNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the flag keeps its previous value.
        if (cm != null) {
            NetworkInfo info = null;

            // A failing lookup leaves info null, which counts as disconnected.
            try {
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
            }

            if (info != null)
                connected = info.isConnected();
            else
                connected = false;
        }
    }
}
