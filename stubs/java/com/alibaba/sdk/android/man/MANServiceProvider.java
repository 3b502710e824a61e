// Stand-in for Alibaba Mobile Analytics (MAN) (not served): only the members this app calls; events are accepted and dropped.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}
