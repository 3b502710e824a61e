// Stand-in for Alibaba Mobile Analytics (MAN) (not served): only the members this app calls; events are accepted and dropped.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    MANService() {
    }

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }

    /** Analytics settings and the user account: accepted and dropped. */
    public static class MANAnalytics {
        private final MANTracker tracker = new MANTracker();

        public void turnOnDebug() {
        }

        public void setChannel(String channel) {
        }

        public void init(Application application, Context context) {
        }

        public void turnOffAutoPageTrack() {
        }

        public void updateUserAccount(String nick, String userId) {
        }

        public MANTracker getDefaultTracker() {
            return tracker;
        }
    }

    /** Takes built hits and drops them. */
    public static class MANTracker {
        public void send(Map<String, String> hit) {
        }
    }
}
