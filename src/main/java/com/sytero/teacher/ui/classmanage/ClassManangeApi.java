package com.sytero.teacher.ui.classmanage;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassDetailsBean;
import com.caldedex.controller.bean.ClassListAllBean;
import com.caldedex.controller.bean.JoinParkInfoBean;
import com.caldedex.controller.bean.TeacherPositionBean;
import com.caldedex.controller.http.retrofit2.Result;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 入班管理接口: 同步登录信息、入班申请、审核状态、撤回申请
 */
public interface ClassManangeApi {
    /**
     * 同步登录信息(状态、班级、园所)
     */
    @GET("api/user/sync-login-info")
    Flowable<Result<AccountBean.Data>> syncLoginInfo(@Query("access_token") String accessToken);

    /**
     * 获取要加入的园所信息, class_id 可为空
     */
    @GET("api/school/join-info")
    Flowable<Result<JoinParkInfoBean>> getJoinSchooleInfo(@Query("access_token") String accessToken,
                                                          @Query("school_id") String school_id,
                                                          @Query("class_id") String class_id);

    /**
     * 提交入班申请, approve_id 为 0 表示新申请
     */
    @FormUrlEncoded
    @POST("api/class/join-apply")
    Flowable<Result<AccountBean.Data>> joinClassApply(@Field("access_token") String accessToken,
                                                      @Field("name") String name,
                                                      @Field("class_list") String class_list,
                                                      @Field("approve_id") int approve_id);

    /**
     * 教师岗位列表
     */
    @GET("api/teacher/positions")
    Flowable<Result<TeacherPositionBean>> teacherJbosList(@Query("access_token") String accessToken);

    /**
     * 入班申请详情
     */
    @GET("api/class/join-info")
    Flowable<Result<ClassDetailsBean>> getJoinClassInfo(@Query("access_token") String accessToken,
                                                        @Query("class_id") String class_id);

    /**
     * 撤回入班申请
     */
    @FormUrlEncoded
    @POST("api/class/join-revoke")
    Flowable<Result<AccountBean.Data>> revokeJoinClass(@Field("access_token") String accessToken,
                                                       @Field("approve_id") int approve_id,
                                                       @Field("reason") String reason);

    /**
     * 园所全部班级(按年级分组, 带本人的申请状态)
     */
    @GET("api/school/class-list")
    Flowable<Result<ClassListAllBean>> getSchoolClassList(@Query("access_token") String accessToken,
                                                          @Query("school_id") String school_id);
}
