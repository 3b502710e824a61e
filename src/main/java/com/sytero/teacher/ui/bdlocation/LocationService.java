/*
 * Wraps a single Baidu LocationClient, created in the constructor with the cached default option.
 * Callers register listeners, may swap options, then start and stop it. start and stop act only
 * when the client's started state differs from the request, under a shared lock.
 */
package com.sytero.teacher.ui.bdlocation;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位封装：一个 LocationClient，注册监听、设置参数、启动和停止
 */
public class LocationService {
    private LocationClient client = null;
    private LocationClientOption mOption;
    /**
     * The lock covers creation, start and stop; registerListener, unregisterListener and
     * setLocationOption use the client without it.
     */
    private final Object objLock = new Object();

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
            return true;
        }
        return false;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * A running client is stopped before the new option is applied and is not restarted here, so
     * the caller must call start again. A null option changes nothing and returns false.
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option != null) {
            if (client.isStarted())
                client.stop();
            client.setLocOption(option);
            return true;
        }
        return false;
    }

    /**
     * 默认定位参数：高精度、百度经纬度坐标、只定位一次、需要地址(城市)
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built on the first call and cached, so every later call returns the same object and
        // edits to it affect later uses.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(0);
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
