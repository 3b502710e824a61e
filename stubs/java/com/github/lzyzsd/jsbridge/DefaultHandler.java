// Stand-in for JsBridge (not served): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/**
 * Takes the page's calls that name no registered handler and answers them with an empty string.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // This stub answers an empty string, unlike JsBridge's DefaultHandler, which answers a
        // fixed non-empty text.
        if (function != null) {
            function.onCallBack("");
        }
    }
}
