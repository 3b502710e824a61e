/*
 * Retrofit declarations for reading and modifying the current user's profile. Both calls pass the
 * access token as a URL query parameter and return an RxJava Flowable of a Result wrapping
 * AccountBean.Data.UserBean.
 */
package com.sytero.teacher.ui.personalCenter.api;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.Result;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserInfoApi {

    @GET("/api/personal/info")
    Flowable<Result<AccountBean.Data.UserBean>> getUserInfo(@Query("access_token") String access_token);

    /**
     * Each map entry is form-encoded as a POST body field, while the token stays in the query
     * string.
     */
    @FormUrlEncoded
    @POST("/api/personal/modify")
    Flowable<Result<AccountBean.Data.UserBean>> updateUserInfo(@Query("access_token") String access_token, @FieldMap Map<String, Object> postParams);
}
