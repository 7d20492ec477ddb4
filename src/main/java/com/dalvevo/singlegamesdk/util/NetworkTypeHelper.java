/*
 * Classifies the device's active network into a small integer code and caches it in one lazily
 * created shared instance. The first refresh fetches the connectivity service, stores it in a
 * static field and registers a connectivity-change receiver, built with this helper, on the
 * application context. Later refreshes reuse both and only recompute the code.
 */
package com.dalvevo.singlegamesdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkTypeHelper {

    private static NetworkTypeHelper instance;
    /**
     * 0 means not computed yet. getNetworkType refreshes only while the value is 0, so after that
     * it returns the cached code until refreshNetworkType runs again.
     */
    private int networkType = 0;
    public static ConnectivityManager connectivityManager;

    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);

    /**
     * 获取单例类
     */
    public static NetworkTypeHelper getInstance() {
        if (instance == null) {
            instance = new NetworkTypeHelper();
        }
        return instance;
    }

    /**
     * 获取网络类型
     *
     * @return -1无网络，1 WIFI，2CMNET，3其他移动网络
     */
    public final int getNetworkType(Context ctx) {
        if (networkType == 0) {
            refreshNetworkType(ctx);
        }
        return networkType;
    }

    public final void refreshNetworkType(Context ctx) {
        // The static manager also works as a registered-once flag, so the receiver is registered
        // at most once per process.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            ctx.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        NetworkInfo active = connectivityManager.getActiveNetworkInfo();

        if (active == null) {
            networkType = -1;
        } else {
            int type = active.getType();

            // Network types other than Wi-Fi or mobile match neither branch and keep the previous
            // code.
            if (type == ConnectivityManager.TYPE_WIFI) {
                networkType = 1;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = active.getExtraInfo();
                // The APN name is compared without regard to case, so "CMNET" also gives 2. A null
                // extra info gives 3.
                if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                    networkType = 2;
                } else {
                    networkType = 3;
                }
            }
        }
    }
}
