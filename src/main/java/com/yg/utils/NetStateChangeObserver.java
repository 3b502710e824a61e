/*
 * Callback contract for connectivity changes: the network dropped, or a network connected with its
 * NetworkType.
 */
package com.yg.utils;

/**
 * 网络状态变化观察者
 */
public interface NetStateChangeObserver {

    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
