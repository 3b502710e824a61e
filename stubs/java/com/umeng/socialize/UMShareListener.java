// Stand-in for the Umeng SDK (not served): only the members this app calls; nothing is sent and no share is done.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The SDK's listener also has onResult and onCancel; this one has only the two calls share()
 * makes.
 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);
}
