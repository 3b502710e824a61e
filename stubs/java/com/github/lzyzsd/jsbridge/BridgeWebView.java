// Stand-in for JsBridge (not served): only the members this app calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a two-way bridge to its page. When a page has loaded it gets a
 * window.WebViewJavascriptBridge object with registerHandler(name, fn(data, respond)) and
 * callHandler(name, data, callback). A page's call reaches the BridgeHandler registered here
 * under that name (or the default handler) through the JS interface "AndroidJsBridge" or a
 * yy://message/&lt;url-encoded JSON&gt; URL; callHandler sends the app's calls to the page with
 * loadUrl("javascript:..."). Messages are JSON objects with handlerName, data, callbackId, or
 * responseId and responseData for answers.
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    static final String MESSAGE_PREFIX = "yy://message/";
    public static final String JS_INTERFACE_NAME = "AndroidJsBridge";

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={};var callbacks={};var uid=1;"
            + "function send(msg){var s=JSON.stringify(msg);"
            + "if(window." + JS_INTERFACE_NAME + "&&window." + JS_INTERFACE_NAME + ".send){window." + JS_INTERFACE_NAME + ".send(s);}"
            + "else{var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_PREFIX + "'+encodeURIComponent(s);document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f);},0);}}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var msg={handlerName:name,data:data};"
            + "if(cb){var id='js_cb_'+(uid++);callbacks[id]=cb;msg.callbackId=id;}send(msg);},"
            + "_handleMessageFromNative:function(msg){if(typeof msg==='string'){msg=JSON.parse(msg);}"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}return;}"
            + "var h=handlers[msg.handlerName];"
            + "var respond=function(d){if(msg.callbackId){send({responseId:msg.callbackId,responseData:d});}};"
            + "if(h){h(msg.data,respond);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final List<String> startupMessages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private boolean pageReady;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler registered under handlerName; its answer goes to responseCallback. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message.toString());
    }

    private void queueMessage(final String json) {
        // Calls from another thread are re-posted to the main thread and sent from there; the real
        // JsBridge only runs loadUrl on the main thread and otherwise drops the message.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    queueMessage(json);
                }
            });
            return;
        }
        if (pageReady) {
            dispatchToPage(json);
        } else {
            startupMessages.add(json);
        }
    }

    private void dispatchToPage(String json) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");");
    }

    void onBridgePageStarted() {
        pageReady = false;
    }

    void onBridgePageFinished() {
        // The bridge script comes from the BRIDGE_JS string; the real JsBridge loads its
        // WebViewJavascriptBridge.js asset at this point.
        loadUrl("javascript:" + BRIDGE_JS);
        pageReady = true;
        List<String> pending = new ArrayList<>(startupMessages);
        startupMessages.clear();
        for (String json : pending) {
            dispatchToPage(json);
        }
    }

    /** A yy://message/&lt;url-encoded JSON&gt; URL the page opened. */
    void handleSchemeUrl(String url) {
        if (url.startsWith(MESSAGE_PREFIX)) {
            handleMessageFromPage(Uri.decode(url.substring(MESSAGE_PREFIX.length())));
        }
    }

    /** One message from the page: an answer to an app's call, or a call for a handler. */
    void handleMessageFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(asString(message.opt("responseData")));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction answer = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    if (data != null) {
                        response.put("responseData", data);
                    }
                } catch (JSONException e) {
                    return;
                }
                queueMessage(response.toString());
            }
        };
        String handlerName = message.optString("handlerName", null);
        BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(asString(message.opt("data")), answer);
        }
    }

    private static String asString(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        return String.valueOf(value);
    }

    /** What the page calls as window.AndroidJsBridge.send(json); handled on the main thread. */
    public class JsInterface {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(json);
                }
            });
        }
    }
}
