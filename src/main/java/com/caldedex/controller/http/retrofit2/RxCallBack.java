/*
 * A reactive-streams subscriber that turns Result items into success and fail callbacks and shows
 * errors to the user. onSubscribe requests unlimited items and registers the subscription in the
 * supplied CompositeDisposable so its owner can cancel it. In onNext, success data goes to
 * success. A failure with a non-zero code and a six-character error_code goes to
 * processBusinessError. Other failures may post LogoutEvent, toast, then call fail. onError goes
 * through processNetError, which classifies the throwable into an ExceptionCode constant and
 * message. Each failure handled by either helper or onNext's other branch ends in one fail call.
 */
package com.caldedex.controller.http.retrofit2;

import android.app.Activity;
import android.app.Dialog;
import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.caldedex.controller.event.LogoutEvent;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.CommonDialogUtils;
import com.yg.utils.android.NetworkUtils;
import com.yg.utils.android.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

public abstract class RxCallBack<T> implements Subscriber<Result<T>> {

    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int UNAUTHORIZED = 401;
    /**
     * May be null; onSubscribe then skips registration and the subscription can only be cancelled
     * by other means.
     */
    private CompositeDisposable compositeDisposable;

    private OnDialogListener dialogListener;

    public RxCallBack(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public abstract void success(T result);

    public abstract void fail(int code, String errMsg);

    /**
     * Returning true skips the toast in onNext, the popup or toast at the end of
     * processBusinessError, and the toast in processNetError. LogoutEvent posts and fail calls
     * happen either way.
     */
    public boolean showErrMessageAlone() {
        // 显示错误信息 -- true: 外部自己处理 ；false:内部公用方法toast提示；
        return false;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Unbounded demand means upstream never waits for this subscriber to request more.
        s.request(Long.MAX_VALUE);
        if (compositeDisposable != null) {
            compositeDisposable.add(Disposables.fromSubscription(s));
        }
    }

    @Override
    public void onNext(Result<T> result) {//接收数据处理

        // A null Result is dropped, so neither success nor fail is called.
        if (result != null) {
            if (result.isSuccess()) {
                success(result.getData());
            } else {
                // 判断是否是业务异常，自动打击,强制登出
                int code = result.getCode();

                // code1---未登陆, 3---已被踢下线,登陆信息过期
                if ((code != 0)
                        && result.getError_code() != null
                        && result.getError_code().length() == 6) {
                    // Example: code 2 with error_code "f00242" comes here, while code 0 or a
                    // five-character error_code takes the branch below.
                    processBusinessError(result.getError_code(), result.getMessage());
                } else {
                    // Codes 1 and 3 post LogoutEvent before the message is shown and fail runs.
                    if (code == 1 || code == 3) {
                        EventBusUtil.getInstance().getCommonEventBus()
                                .post(new LogoutEvent());
                    }
                    if (!showErrMessageAlone()) {
                        ToastUtils.show(ActivitiesHelper.getInstance().getTopActivity(), result.getMsg());
                    }
                    // fail gets the raw result.code here, unlike the business path, which passes a
                    // value parsed from error_code.
                    fail(result.code, result.getMsg());
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {

        // Error handling, including the user message and fail, runs before the stack trace is
        // printed.
        processNetError(e);
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    /**
     * 根据业务错误码最后一位判断是否弹框
     *
     * @param msg
     */
    private void processBusinessError(String code, String msg) {
        // TOAST stays the default when the code is null or not six characters long.
        ErrorShowType errorShowType = ErrorShowType.TOAST;
        int errorCodeIntValue = 0;
        // For this code a logout is posted and msg is toasted whatever showErrMessageAlone
        // returns. Handling then continues below, and the last character '2' selects TOAST again.
        if (code != null && code.equals(ExceptionCode.CODE_UPGRADE_ON)) {
            EventBusUtil.getInstance().getCommonEventBus()
                    .post(new LogoutEvent());
            ToastUtils.show(ActivitiesHelper.getInstance().getTopActivity(), msg);
        }
        if (code != null && code.length() == 6) {
            // Only the last character picks the display type.
            String errorStr = code.substring(5, 6);
            try {
                // The whole code is read as hexadecimal, e.g. "f00242" gives 15729218; any non-hex
                // character makes it 0.
                errorCodeIntValue = Integer.parseInt(code, 16);
            } catch (NumberFormatException e) {
                errorCodeIntValue = 0;
            }
            // A non-digit last character, as in "f0024a", leaves the default TOAST.
            if (TextUtils.isDigitsOnly(errorStr)) {//是否都为数字
                int errorCode = Integer.parseInt(errorStr);
                //错误码最后一位的含义
                if (errorCode == 1) {
                    errorShowType = ErrorShowType.POPUP;
                } else if (errorCode == 2) {
                    errorShowType = ErrorShowType.TOAST;
                } else {
                    // Any other digit, e.g. "...0" or "...9", means no popup or toast, only the
                    // fail call.
                    errorShowType = ErrorShowType.IGNORE;
                }
            }
        }

        Activity activity = ActivitiesHelper.getInstance().getTopActivity();

        if (!showErrMessageAlone()) {
            if (errorShowType == ErrorShowType.POPUP) {//弹框
                CommonDialogUtils.Builder builder = new CommonDialogUtils.Builder(activity);

                builder.oneButton(true)
                        .content(msg)
                        .rightBtnText("好的")
                        .setOnButtonClickListener(new CommonDialogUtils.OnButtonClickListener() {
                            @Override
                            public void rightButtonClick(Dialog dialog, View view) {
                                // Without a listener the button just closes the dialog; with one,
                                // the listener decides what happens, including whether to dismiss.
                                if (dialogListener == null) {
                                    dialog.dismiss();
                                } else {
                                    dialogListener.onClick(dialog);
                                }
                            }

                            @Override
                            public void leftButtonClick(Dialog dialog, View view) {
                            }
                        }).build().show();
            } else if (errorShowType == ErrorShowType.TOAST) {//toast提示
                ToastUtils.show(activity, msg);
            }
        }
        //统一处理错误逻辑
        fail(errorCodeIntValue, msg);
    }

    /**
     * 处理网络异常
     *
     * @param throwable
     */
    private void processNetError(Throwable throwable) {
        Log.e("===", throwable.toString());
        int code;
        String errorStr;
        Activity topActivity = ActivitiesHelper.getInstance().getTopActivity();

        // When the network is unavailable, every throwable is reported as CODE_HTTP_ERROR with the
        // network message.
        if (NetworkUtils.isNetworkAvailable(topActivity)) {
            if (throwable instanceof HttpException) {//公用错误提示
                HttpException exception = (HttpException) throwable;
                int errCode = exception.code();
                Log.e("===code===", errCode + "");
                // The HTTP status is only logged; all HTTP errors share code 1003.
                code = ExceptionCode.CODE_HTTP_ERROR;
                errorStr = "网络连接异常,请检查网络!";
            } else if (throwable instanceof JsonParseException
                    || throwable instanceof JSONException
                    || throwable instanceof JsonIOException
                    || throwable instanceof ParseException) {
                code = ExceptionCode.CODE_PARSE_ERROR;
                errorStr = "数据解析异常，请联系我们客服";
            } else if (throwable instanceof ConnectException) {
                code = ExceptionCode.CODE_CONNECT_ERROR;
                errorStr = "连接失败，请联系我们客服";
            } else if (throwable instanceof UnknownHostException) {
                // Unknown hosts and timeouts share CODE_CONNECT_ERROR with refused connections but
                // get their own messages.
                code = ExceptionCode.CODE_CONNECT_ERROR;
                errorStr = "网络不可用";
            } else if (throwable instanceof SocketTimeoutException) {
                code = ExceptionCode.CODE_CONNECT_ERROR;
                errorStr = "请求网络超时";
            } else {
                //服务器未知错误
                code = ExceptionCode.CODE_SERVER_UNKNOWN;
                errorStr = "网络连接异常,请检查网络!";
            }
        } else { //无网络
            code = ExceptionCode.CODE_HTTP_ERROR;
            errorStr = "网络连接异常,请检查网络!";
        }

        if (!showErrMessageAlone()) {
            // topActivity is the activity that was on top when classification began.
            ToastUtils.show(topActivity, errorStr);
        }
        //统一处理错误逻辑
        fail(code, errorStr);
    }


    /**
     * Receives the popup's button click in place of the default dismiss.
     */
    public interface OnDialogListener {
        void onClick(Dialog dialog);
    }

}
