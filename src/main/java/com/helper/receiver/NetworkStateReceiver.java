/*
 * Turns connectivity-change broadcasts into NetworkStateEvent posts on RxBus and logs which
 * network type came up or went down. Subscribers get 1 only for an available, connected Wi-Fi or
 * mobile network, and 0 for any other case.
 */
package com.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.helper.event.NetworkStateEvent;
import com.helper.utils.RxBus;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                // Starts at 0, so a connected network of any other type, such as Ethernet, is
                // still reported as 0.
                int state = 0;
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i("NetworkStateReceiver", getNetworkName(networkInfo.getType()) + "连上");
                        state = 1;
                    }
                } else {
                    Log.i("NetworkStateReceiver", getNetworkName(networkInfo.getType()) + "断开");
                }
                // Posted for every broadcast that carries a NetworkInfo, disconnects included, so
                // subscribers see both transitions.
                RxBus.post(new NetworkStateEvent(state));
            }
        }
    }

    /**
     * For types other than mobile and Wi-Fi the name is empty, so the log line shows only the
     * suffix.
     */
    private String getNetworkName(int type) {
        String name = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            name = "移动网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            name = "WIFI网络";
        }
        return name;
    }
}
