// Stand-in for Alibaba Mobile Analytics (MAN) (not served): only the members this app calls; events are accepted and dropped.
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {
    /**
     * Builds one custom-event hit as a map of fields.
     */
    public static class MANCustomHitBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public MANCustomHitBuilder(String eventLabel) {
            hit.put("event", eventLabel);
        }

        public MANCustomHitBuilder setEventPage(String pageName) {
            hit.put("page", pageName);
            return this;
        }

        public MANCustomHitBuilder setDurationOnEvent(long duration) {
            hit.put("duration", String.valueOf(duration));
            return this;
        }

        public MANCustomHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                hit.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
