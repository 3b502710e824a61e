/*
 * Declares the Retrofit GET that fetches one courseware's observation. The id goes into the URL
 * path and the access token into a query parameter, and the body arrives wrapped in Result.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation.api;

import com.caldedex.controller.http.retrofit2.Result;
import com.sytero.teacher.ui.learningevaluation.childObservation.bean.ObservationBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ObservationApi {
    @GET("/h5/observations/{courseware_id}")
    Flowable<Result<ObservationBean>> getChildObservation(@Path("courseware_id") int coursewareId,
                                                          @Query("access_token")String access_token);
}
