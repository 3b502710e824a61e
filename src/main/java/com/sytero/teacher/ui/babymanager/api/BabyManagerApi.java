/*
 * Retrofit declarations for the baby-manager endpoints, each returning a Flowable of the server's
 * Result wrapper. The access token travels as a query parameter on the GET calls and as a form
 * field on the form-encoded POST calls. Parents are passed as one pre-serialized string rather
 * than as structured fields.
 */
package com.sytero.teacher.ui.babymanager.api;

import com.caldedex.controller.http.retrofit2.Result;
import com.sytero.teacher.ui.babymanager.bean.RelationShipBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BabyManagerApi {
    @Deprecated
    @GET("/api/baby-relation-list")
    Flowable<Result<RelationShipBean>> getBabyRelationShip(@Query("access_token") String token);

    @GET("/api/new_baby-relation-list")
    Flowable<Result<RelationShipBean>> getNewBabyRelationShip(@Query("access_token") String token);

    @FormUrlEncoded
    @POST("/api/class/baby/add")
    Flowable<Result<Object>> addBaby(@Field("access_token") String accessToken, @Field("name") String babyName
            , @Field("sex") int babySex, @Field("parents") String parents, @Field("confirm") int confirm
            , @Field("class_id") String classId);

    /**
     * AddRelationShipActivity passes a Gson-built JSON array of ParentInfo as parents.
     */
    @FormUrlEncoded
    @POST("/api/class/baby/add-parent")
    Flowable<Result<Object>> addRelationShip(@Field("access_token") String token, @Field("baby_user_id") String babuUserId, @Field("parents") String parents);
}
