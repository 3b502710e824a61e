/*
 * Declares the Retrofit endpoints for class attendance, the evaluation publish time, activating or
 * revoking an attendance courseware evaluation, and paged learning history. Each method returns an
 * RxJava Flowable of the shared Result wrapper. Callers get an implementation from HttpStore and
 * subscribe to it, as AttendancePresenter does. GET calls send their arguments as query
 * parameters, while the FormUrlEncoded POST calls send them as form fields, and every call carries
 * the access token.
 */
package com.sytero.teacher.ui.learningevaluation.attendance;

import com.caldedex.controller.bean.HistoryRecordBean;
import com.caldedex.controller.bean.RevokeEvaluateBean;
import com.caldedex.controller.http.retrofit2.Result;
import com.sytero.teacher.ui.learningevaluation.attendance.bean.AttendanceBean;
import com.sytero.teacher.ui.learningevaluation.publish_time.PublishTimeBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AttendanceApi {
    /**
     * AttendancePresenter always passes 0 for status. The publish_status in the response, not this
     * argument, decides whether the day counts as published.
     */
    @GET("/h5/evaluations/attendances")
    Flowable<Result<AttendanceBean>> getClassAttendances(@Query("access_token") String access_token,
                          @Query("class_id") String class_id,
                          @Query("date") String date,
                          @Query("status") int status);

    /**
     * attends holds a JSON array string that AttendancePresenter builds from each child's id and
     * status.
     */
    @FormUrlEncoded
    @POST("/h5/evaluations/attendances")
    Flowable<Result<Object>> updateClassAttendances(@Field("access_token") String access_token,
                                 @Field("class_id") String class_id,
                                 @Field("date") String date,
                                 @Field("attends") String attends);


    /**
     * class_id is put into the URL path here, while the access token stays a query parameter.
     */
    @GET("/h5/evaluations/publish-time/{class_id}")
    Flowable<Result<PublishTimeBean>> getPublishTime(@Path("class_id") String class_id,
                                                     @Query("access_token") String access_token);

    @FormUrlEncoded
    @POST("/h5/evaluations/publish-time")
    Flowable<Result<Object>> setPublishTime(@Field("access_token") String access_token,
                                            @Field("class_id") String class_id,
                                            @Field("publish_time") String publish_time,
                                            @Field("once")  int once);

    @FormUrlEncoded
    @POST("/h5/evaluations/activate")
    Flowable<Result<RevokeEvaluateBean>> activateEvaluate(@Field("access_token") String access_token,
                                                          @Field("attendance_courseware_id") String attendance_courseware_id);

    @FormUrlEncoded
    @POST("/h5/evaluations/revoke")
    Flowable<Result<RevokeEvaluateBean>> deleteEvaluate(@Field("access_token") String access_token,
                                                        @Field("attendance_courseware_id") String attendance_courseware_id);

    /**
     * size and page select one page of history records, and flag and date are sent through
     * unchanged.
     */
    @GET("/h5/evaluations/learnings")
    Flowable<Result<HistoryRecordBean>> getHistoryRecordData(@Query("access_token") String access_token,
                                                             @Query("flag") String flag,
                                                             @Query("date") String date,
                                                             @Query("class_id") String class_id,
                                                             @Query("size") int size,
                                                             @Query("page") int page);

}
