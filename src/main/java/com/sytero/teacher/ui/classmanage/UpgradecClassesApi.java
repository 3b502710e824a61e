/*
 * Retrofit service with one GET call that fetches a school's class upgrade status, passing the
 * access token and school id as query parameters and emitting the wrapped result as a Flowable.
 */
package com.sytero.teacher.ui.classmanage;

import com.caldedex.controller.bean.UpgradeStatusBean;
import com.caldedex.controller.http.retrofit2.Result;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpgradecClassesApi {
    /**
     * 班级同步升学、升年级状态
     */
    @GET("api/school/upgrade-status")
    Flowable<Result<UpgradeStatusBean>> getUpgradeStatus(
            @Query("access_token") String accessToken,
            @Query("school_id") String school_id
    );
}
