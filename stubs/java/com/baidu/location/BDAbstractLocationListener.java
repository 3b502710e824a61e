// Stand-in for the Baidu location SDK (not served): only the members this app calls; no fix is ever had here.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
