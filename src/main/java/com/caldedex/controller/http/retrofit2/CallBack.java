/*
 * Adapts Retrofit 2 callbacks that carry a Result wrapper into success and fail hooks. onResponse
 * unwraps the body: success data goes to success, and a business failure passes result.code and
 * its message to fail. A missing body passes the HTTP status instead. onFailure maps the throwable
 * to a user-facing message and reports it through both fail overloads. The abstract two-argument
 * fail runs first, then the three-argument fail with the cancel flag, which does nothing unless a
 * subclass overrides it.
 */
package com.caldedex.controller.http.retrofit2;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class CallBack<T> implements Callback<Result<T>> {

    private static final String TAG = "CallBack";

    public abstract void success(T result);

    public abstract void fail(int code, String errMsg);

    /**
     * Empty by default; subclasses that need to know about cancellation override it, and it runs
     * after the two-argument fail for the same failure.
     */
    public void fail(int code, String errMsg, boolean canceled) {

    }

    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        Result<T> result = response.body();
        // A null body, such as an empty or non-2xx response, is reported through fail.
        if (result != null) {
            if (result.isSuccess()) {
                success(result.data);
            } else {
                fail(result.code, result.errorMsg());
            }
        } else {
            // Example: a 500 whose body cannot be turned into a Result arrives as fail(500,
            // server-error message).
            fail(response.code(), "服务器异常，请联系我们客服");
        }
    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        // The throwable is mapped twice, once per fail call, so each network failure reaches a
        // subclass that overrides both overloads twice.
        fail(-1, getErrorString(t));
        t.printStackTrace();
        fail(-1, getErrorString(t), call.isCanceled());
    }

    private String getErrorString(Throwable throwable) {
        Log.e("===", throwable.toString());
        String errorStr;
        // Checks run top to bottom and the first match picks the message, so reordering the
        // branches changes which text a given exception gets.
        if (throwable instanceof HttpException) {//公用错误提示
            HttpException exception = (HttpException) throwable;
            // The status code is only logged, and every HttpException gets the same network
            // message.
            int code = exception.code();
            Log.e("===code===", code + "");
            errorStr = "网络连接异常,请检查网络!";
        } else if (throwable.toString().startsWith("java.net")) {
            errorStr = "网络连接异常,请检查网络!";
        } else if (throwable instanceof SocketTimeoutException) {
            errorStr = "请求超时,请稍候再重试此操作!";
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException) {
            errorStr = "数据解析异常，请联系我们客服";
        } else if (throwable instanceof ConnectException) {
            errorStr = "连接失败，请联系我们客服";
        } else if (throwable instanceof SSLHandshakeException) {
            errorStr = "证书验证失败，请联系我们客服";
        } else {
            errorStr = "服务器异常，请联系我们客服";
        }
        return errorStr;
    }

    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int UNAUTHORIZED = 401;

}
