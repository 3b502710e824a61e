// Stand-in for JsBridge (not served): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/**
 * Handles a call the page makes under one name; function answers the page.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
