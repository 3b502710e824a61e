// Stand-in for the RongCloud IM SDK (not served): only the members this app calls; no IM server is reached.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Message;

/**
 * IM client without a server: connect(token) succeeds for any non-empty token, on the main
 * thread, with the user id taken from the token (the part before its first '@', or the whole
 * token). The only messages that reach the registered OnReceiveMessageListener are the ones a test
 * hands to deliverForTest while connected.
 */
public class RongIMClient {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static OnReceiveMessageListener sReceiveMessageListener;
    private static RongIMClient sConnected;

    private final String userId;

    private RongIMClient(String userId) {
        this.userId = userId;
    }

    public static void init(Context context) {
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = new RongIMClient(userIdOf(token));
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                sConnected = client;
                if (callback != null) {
                    callback.onSuccess(client.userId);
                }
            }
        });
        return client;
    }

    private static String userIdOf(String token) {
        if (token == null) {
            return null;
        }
        int at = token.indexOf('@');
        // The real client learns the user id from the server; here it is cut from the token:
        // "u1@x" gives "u1", and "@x", with '@' first, is kept whole.
        return at > 0 ? token.substring(0, at) : token;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    public void disconnect() {
        if (sConnected == this) {
            sConnected = null;
        }
    }

    public void logout() {
        disconnect();
    }

    /**
     * For tests: passes message to the registered listener as if the IM server had sent it, and
     * returns the listener's answer; false when not connected or no listener is registered.
     */
    public static boolean deliverForTest(Message message, int left) {
        OnReceiveMessageListener listener = sReceiveMessageListener;
        if (sConnected == null || listener == null) {
            return false;
        }
        return listener.onReceived(message, left);
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
