// Stand-in for JsBridge (not served): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/**
 * Answer to one bridge call: for a page's call it sends data back to the page's callback, for an
 * app's call it receives the page's answer.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
