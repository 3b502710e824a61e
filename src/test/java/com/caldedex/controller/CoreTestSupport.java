/*
 * Each probe records what its callback receives and sets a volatile done flag last, so a test that
 * polls done through StubHttpServer.idleUntil reads the other fields only after the callback has
 * finished.
 */
package com.caldedex.controller;

import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.http.retrofit2.Result;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.yg.utils.AESUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Shared pieces of the core tests: a Retrofit 2 interface served through HttpStore, recorders for
 * RxCallBack and the Retrofit 1 Listener, and the Signature decryption the server side performs.
 */
final class CoreTestSupport {

    /**
     * Version string the tests assign to Constant.VERSIONCODE before making requests.
     */
    static final String VERSION = "3.4.2";

    private CoreTestSupport() {
    }

    /** Retrofit 2 endpoints in the form the app's Api interfaces use. */
    interface EchoApi {
        /**
         * The leading slash makes this path resolve from the host root, while the GET path without
         * one resolves against the base URL's path.
         */
        @POST("/api/user/guard/logout")
        @FormUrlEncoded
        Flowable<Result<Map<String, String>>> post(@Field("access_token") String accessToken);

        @GET("api/school/upgrade-status")
        Flowable<Result<Map<String, String>>> get(@Query("access_token") String accessToken);
    }

    static final class RxProbe<T> extends RxCallBack<T> {
        volatile boolean done;
        T data;
        /**
         * Stays MIN_VALUE unless fail runs.
         */
        int code = Integer.MIN_VALUE;
        String msg;

        /**
         * Each probe hands its own CompositeDisposable to RxCallBack's constructor.
         */
        RxProbe() {
            super(new CompositeDisposable());
        }

        @Override
        public void success(T result) {
            data = result;
            // done is written after data; because done is volatile, a thread that sees it true
            // also sees data.
            done = true;
        }

        @Override
        public void fail(int code, String errMsg) {
            this.code = code;
            this.msg = errMsg;
            done = true;
        }
    }

    static final class ListenerProbe<T> implements Listener<T> {
        volatile boolean done;
        T result;
        String error;

        @Override
        public void onStart(Object... args) {
        }

        @Override
        public void onFail(String errorMsg, Object... args) {
            error = errorMsg;
            done = true;
        }

        @Override
        public void onComplete(T result, Object... args) {
            this.result = result;
            done = true;
        }
    }

    /** What the server does with the Signature header: AES/ECB/PKCS5Padding, Base64, key in AESUtils. */
    static String decryptSignature(String signature) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Decodes Base64 first, then decrypts, and reads the plaintext bytes back as UTF-8 text.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AESUtils.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(signature)), StandardCharsets.UTF_8);
    }
}
