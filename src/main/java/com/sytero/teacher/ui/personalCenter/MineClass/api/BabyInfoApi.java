/*
 * Declares the Retrofit endpoints for one baby in a class: loading its details and school,
 * removing it from the class, unbinding a bound parent or changing that parent's phone, and
 * editing baby fields. Each method returns a Flowable of Result, which BabyInfoPresenter composes
 * and subscribes to. Every call carries the access token, and the write calls post form-encoded
 * bodies.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.api;

import com.caldedex.controller.http.retrofit2.Result;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyInfoBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getBabyInfo is the only GET and sends its parameters in the query string; the other four are
 * form posts. modifyBabyInfo differs from them by putting access_token in the query string while
 * class_id, baby_user_id and every entry of its map go into the form body. This lets one endpoint
 * serve several edits: the presenter sends a map holding only sex, or only createtime.
 */
public interface BabyInfoApi {

    /**
     * 获取小水滴信息
     * /api/class/baby/info
     */
    @GET("/api/class/baby/info")
    Flowable<Result<BabyInfoBean>> getBabyInfo(
            @Query("access_token") String token,
            @Query("baby_user_id") String babyId);

    /**
     * 移除小水滴出所在班级
     * /api/class/baby/remove
     */
    @POST("/api/class/baby/remove")
    @FormUrlEncoded
    Flowable<Result<Object>> removeBaby(
            @Field("access_token") String token,
            @Field("class_id") String classId,
            @Field("baby_user_id") String babyId);

    /**
     * 解绑家长
     * /api/class/baby/delete-parent
     *
     * @param token    access_token
     * @param parentId parent_user_id
     * @return object
     */
    @POST("/api/class/baby/delete-parent")
    @FormUrlEncoded
    Flowable<Result<Object>> deleteParent(
            @Field("access_token") String token,
            @Field("parent_user_id") String parentId,
            @Field("baby_user_id") String babyId
    );

    /**
     * 修改家长手机号
     * /api/class/baby/edit-parent
     *
     * @param token    access_token
     * @param parentId parent_user_id
     * @return object
     */
    @POST("/api/class/baby/edit-parent")
    @FormUrlEncoded
    Flowable<Result<Object>> editParent(
            @Field("access_token") String token,
            @Field("parent_user_id") String parentId,
            @Field("baby_user_id") String babyId,
            @Field("phone") String phone
    );

    /**
     * 编辑小水滴信息
     * /api/class/baby/modify
     *
     * @param token    access_token
     * @return object
     */
    @POST("/api/class/baby/modify")
    @FormUrlEncoded
    Flowable<Result<Object>> modifyBabyInfo(
            @Query("access_token") String token,
            @Field("class_id") String classId,
            @Field("baby_user_id") String babyId,
            @FieldMap Map<String, Object> maps
            //Object could be int String ...
    );


}
