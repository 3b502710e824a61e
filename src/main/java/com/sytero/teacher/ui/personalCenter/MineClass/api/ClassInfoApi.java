/*
 * Declares one GET endpoint that returns a class's details, including its teachers and babies, for
 * the given access token and class id.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.api;

import com.caldedex.controller.http.retrofit2.Result;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassInfoBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ClassInfoApi {

    /**
     * 获取班级信息
     * /api/class/detail
     */
    @GET("/api/class/detail")
    Flowable<Result<ClassInfoBean>> getClassInfo(@Query("access_token") String token, @Query("class_id") String classId);
}
