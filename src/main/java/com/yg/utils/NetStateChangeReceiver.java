/*
 * Turns system connectivity broadcasts into observer callbacks. One shared receiver instance is
 * registered with a Context through registerReceiver and later removed through unregisterReceiver.
 * Observers live in a list on that instance. On each CONNECTIVITY_ACTION broadcast, NetworkUtils
 * classifies the current network. Each registered observer then gets onNetDisconnected for
 * NETWORK_NO, or onNetConnected with the type.
 */
package com.yg.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络状态变化，并通知已注册的观察者
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();

    /**
     * Register skips duplicates, so each observer is called once per broadcast.
     */
    private final List<NetStateChangeObserver> mObservers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkType networkType = NetworkUtils.getNetworkType(context);
            notifyObservers(networkType);
        }
    }

    public static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(INSTANCE, intentFilter);
    }

    public static void unregisterReceiver(Context context) {
        context.unregisterReceiver(INSTANCE);
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        if (observer == null) {
            return;
        }
        if (!INSTANCE.mObservers.contains(observer)) {
            INSTANCE.mObservers.add(observer);
        }
    }

    public static void unregisterObserver(NetStateChangeObserver observer) {
        if (observer == null) {
            return;
        }
        INSTANCE.mObservers.remove(observer);
    }

    private void notifyObservers(NetworkType networkType) {
        // Iterates over a copy so an observer can register or unregister itself inside its
        // callback without a ConcurrentModificationException.
        for (NetStateChangeObserver observer : new ArrayList<>(mObservers)) {
            if (networkType == NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(networkType);
            }
        }
    }
}
