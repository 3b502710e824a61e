// Stand-in for Alibaba Mobile Analytics (MAN) (not served): only the members this app calls; events are accepted and dropped.
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one page-view hit as a map of fields.
 */
public class MANPageHitBuilder {
    private final Map<String, String> hit = new HashMap<>();

    public MANPageHitBuilder(String pageName) {
        hit.put("page", pageName);
    }

    public MANPageHitBuilder setReferPage(String referPage) {
        hit.put("refer_page", referPage);
        return this;
    }

    public MANPageHitBuilder setDurationOnPage(long duration) {
        hit.put("duration", String.valueOf(duration));
        return this;
    }

    public MANPageHitBuilder setProperty(String key, String value) {
        hit.put(key, value);
        return this;
    }

    public MANPageHitBuilder setProperties(Map<String, String> properties) {
        if (properties != null) {
            hit.putAll(properties);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(hit);
    }
}
