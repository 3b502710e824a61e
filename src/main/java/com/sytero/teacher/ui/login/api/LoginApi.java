/*
 * Retrofit declarations for three login endpoints. One requests a verification code for a phone
 * number. One logs in with the phone, that code and a channel value, returning account data. One
 * logs out with an access token. Each call returns a Flowable of the shared Result wrapper.
 */
package com.sytero.teacher.ui.login.api;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.Result;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

    @GET("/api/user/guard/verifycode")
    Flowable<Result<Object>> verifyCode(@Query("phone") String phone);

    @POST("/api/user/guard/login")
    @FormUrlEncoded
    Flowable<Result<AccountBean.Data>> login(@Field("phone") String phone, @Field("code") String code, @Field("channel") String channel);

    @POST("/api/user/guard/logout")
    @FormUrlEncoded
    Flowable<Result<Object>> logout(@Field("access_token") String access_token);
}
