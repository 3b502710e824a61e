/*
 * Declares the app's HTTP API as one Retrofit interface, with one method per server endpoint for
 * class and baby reports, activity feedback, plans and lessons, albums, class circle posts,
 * contacts, accounts and collections. Retrofit builds the requests from the annotations: @Path
 * fills the {name} placeholders in the URL, @Query adds URL parameters to GET calls, and @Field
 * adds form-body pairs to @FormUrlEncoded POST calls. Every method returns void and takes a
 * Callback as its last argument, so each call is asynchronous. The parsed response or the error is
 * delivered through that callback, typed by its bean class. Every method also takes an access
 * token.
 */
package com.caldedex.controller.http;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.AdListBean;
import com.caldedex.controller.bean.AddClassBean;
import com.caldedex.controller.bean.AddCommentSucceedBean;
import com.caldedex.controller.bean.AddGradeCircleSuccessBean;
import com.caldedex.controller.bean.AddGradeNotifySuccessBean;
import com.caldedex.controller.bean.AddIntegrationCourse;
import com.caldedex.controller.bean.AddLikeSucceedBean;
import com.caldedex.controller.bean.AddSelfCommentBean;
import com.caldedex.controller.bean.BabyInfoBean;
import com.caldedex.controller.bean.BabyLabelListBean;
import com.caldedex.controller.bean.BabyListBean;
import com.caldedex.controller.bean.BabyRecordListBean;
import com.caldedex.controller.bean.BabyReportDetailBean;
import com.caldedex.controller.bean.BabyReportListBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.CampaignPlanCourseSortBean;
import com.caldedex.controller.bean.CategoryListBean;
import com.caldedex.controller.bean.CheckAppUpdataBean;
import com.caldedex.controller.bean.CheckParentGuide;
import com.caldedex.controller.bean.ClassCircleDetailBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.caldedex.controller.bean.ClassCodeBean;
import com.caldedex.controller.bean.ClassReportDetailBean;
import com.caldedex.controller.bean.ClassReportListBean;
import com.caldedex.controller.bean.ClassesListBean;
import com.caldedex.controller.bean.CollectionBean;
import com.caldedex.controller.bean.CollectionStateBean;
import com.caldedex.controller.bean.ContactInfoBean;
import com.caldedex.controller.bean.ContactListBean;
import com.caldedex.controller.bean.CreateGradeBean;
import com.caldedex.controller.bean.EvaluationTagBean;
import com.caldedex.controller.bean.GetCodeBean;
import com.caldedex.controller.bean.GradeAlbumInfoBean;
import com.caldedex.controller.bean.GradeAlbumListBean;
import com.caldedex.controller.bean.GradeCircleListBean;
import com.caldedex.controller.bean.GradeLessonListBean;
import com.caldedex.controller.bean.GradeListBean;
import com.caldedex.controller.bean.GradeNotifyListBean;
import com.caldedex.controller.bean.GradePlanListBean;
import com.caldedex.controller.bean.GradeThemeBean;
import com.caldedex.controller.bean.GradeTypeBean;
import com.caldedex.controller.bean.HistoryRecordBean;
import com.caldedex.controller.bean.HomeGuideCount;
import com.caldedex.controller.bean.HomeGuideInfoListBean;
import com.caldedex.controller.bean.HomeGuideListBean;
import com.caldedex.controller.bean.HomePageListBean;
import com.caldedex.controller.bean.LessionIDBean;
import com.caldedex.controller.bean.LessonListBean;
import com.caldedex.controller.bean.LikeBean;
import com.caldedex.controller.bean.MyCollectionListBean;
import com.caldedex.controller.bean.PasteTagBean;
import com.caldedex.controller.bean.ReadConditionBean;
import com.caldedex.controller.bean.RemindBean;
import com.caldedex.controller.bean.ReportBabyListBean;
import com.caldedex.controller.bean.ReportBean;
import com.caldedex.controller.bean.ReportIdBean;
import com.caldedex.controller.bean.ReviewMessageBean;
import com.caldedex.controller.bean.RevokeEvaluateBean;
import com.caldedex.controller.bean.SchoolInfoBean;
import com.caldedex.controller.bean.SearchSchoolBean;
import com.caldedex.controller.bean.SelfCommentListBean;
import com.caldedex.controller.bean.SendRecordBean;
import com.caldedex.controller.bean.StsTokenBean;
import com.caldedex.controller.bean.SuccessLessonBean;
import com.caldedex.controller.bean.TodayCommentActivityBean;
import com.caldedex.controller.bean.TodayCommentBean;
import com.caldedex.controller.bean.UpdateActivityEvaluationBean;
import com.caldedex.controller.bean.UserInfoBean;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Some endpoints are declared more than once, each time with different fields or response beans.
 * getCreateGrade and applyJoinClass both post to /school/classes/add. getPlanList and
 * getSuccessLessonList share /xsd/plan/lists, and getGradeList and getClassesList share
 * /school/classes/lists. addLesson and addIntegraLesson share /xsd/plan/add_plan_lessons, and the
 * two getAlbumList overloads share /social/album/lists. When you change one of these declarations,
 * check the others that hit the same endpoint. Primitive int, long and double parameters always
 * have a value, so they are always sent; for example, page 0 is sent as "0".
 */
public interface HttpProtocol {

    //发布班级报告
    @FormUrlEncoded
    @POST("/h5/reports/class/publish/{class_report_id}")
    void publishAtOnce(@Path("class_report_id") String class_report_id,
                       @Field("access_token") String access_token,
                       Callback<BaseBean> callback);

    //放弃班级报告
    @FormUrlEncoded
    @POST("/h5/reports/class/abandon/{class_report_id}")
    void abandonReport(@Path("class_report_id") String class_report_id,
                       @Field("access_token") String access_token,
                       Callback<BaseBean> callback);

    //班级报告列表
    @GET("/h5/reports/class")
    void fetchClassReportList(@Query("class_id") String class_id,
                              @Query("access_token") String access_token,
                              @Query("type") String type,
                              @Query("page") int page,
                              @Query("date") String date,
                              Callback<ClassReportListBean> callback);

    //已读情况
    @GET("/h5/reports/readings/{class_report_id}")
    void readCondition(@Path("class_report_id") String class_report_id,
                       @Query("access_token") String access_token,
                       Callback<ReadConditionBean> callback);

    //撤回班级报告
    @FormUrlEncoded
    @POST("/api/report/class/revoke/{class_report_id}")
    void recallReport(@Path("class_report_id") String class_report_id,
                      @Field("access_token") String access_token,
                      Callback<BaseBean> callback);

    //宝宝报告列表
    @GET("/h5/reports/baby")
    void fetchBabyReportList(@Query("class_id") String class_id,
                             @Query("access_token") String access_token,
                             @Query("baby_user_id") String baby_user_id,
                             @Query("type") String type,
                             @Query("page") int page,
                             @Query("date") String date,
                             Callback<BabyReportListBean> callback);

    //宝宝报告详情
    @GET("/h5/reports/baby/{report_id}")
    void fetchBabyReportDetail(@Path("report_id") String report_id,
                               @Query("access_token") String access_token,
                               Callback<BabyReportDetailBean> callback);

    //发送宝宝报告提醒
    @FormUrlEncoded
    @POST("/h5/reports/baby/remind/{report_id}")
    void remindBabyReport(@Path("report_id") String report_id,
                          @Field("access_token") String access_token,
                          Callback<RemindBean> callback);

    //发送班级报告提醒
    @FormUrlEncoded
    @POST("/h5/reports/class/remind/{class_report_id}")
    void remindClassReport(@Path("class_report_id") String class_report_id,
                           @Field("access_token") String access_token,
                           Callback<RemindBean> callback);

    //报告小朋友列表
    @GET("/h5/reports/class/report-baby-list")
    void fetchReportBabyList(@Query("class_report_id") String class_report_id,
                             @Query("access_token") String access_token,
                             Callback<ReportBabyListBean> callback);

    //宝宝详情
    @FormUrlEncoded
    @POST("/school/baby/get")
    void getBabyInfo(@Field("access_token") String access_token, @Field("baby_user_id") String baby_user_id,
                     Callback<BabyInfoBean> callback);

    //家庭盒子
    @FormUrlEncoded
    @POST("/box/mgr/get")
    void getBoxMessage(@Field("access_token") String access_token,
                       @Field("class_id") String class_id,
                       @Field("user_id") String user_id,
                       @Field("serial") String serial,
                       Callback<BaseBean> callback);

    //获取手机验证码
    @FormUrlEncoded
    @POST("/user/access/verifycode")
    void getCode(@Field("access_token") String access_token, @Field("type") String type,
                 @Field("phone") String phone,
                 Callback<GetCodeBean> callback);

    //上报资源使用时长
    @FormUrlEncoded
    @POST("/log/viewtime")
    void postResUseTime(
            @Field("access_token") String access_token,
            @Field("app_type") String app_type,
            @Field("user_type") String user_type,
            @Field("lesson_name") String lesson_name,
            @Field("lesson_id") String lesson_id,
            @Field("view_time") long view_time,
            @Field("grade") String grade,
            @Field("lesson_type") String lesson_type,
            Callback<BaseBean> callback);

    //年级课程列表
    @FormUrlEncoded
    @POST("/res/lesson/lists")
    void getGradeLessonList(@Field("access_token") String access_token,
                            @Field("grade_id") String grade_id,
                            @Field("page_size") int page_size,
                            @Field("page_num") int page_num,
                            Callback<GradeLessonListBean> callback);

    //课程列表
    @FormUrlEncoded
    @POST("/resource/lesson/lists")
    void getLesson(@Field("access_token") String access_token,
                   @Field("label_ids") String label_ids,
                   @Field("size") String size,
                   @Field("type") String type,
                   Callback<LessonListBean> callback);

    //环创资源列表
    @FormUrlEncoded
    @POST("/resource/huan_Chuang/lists")
    void getThemeHuangChuan(@Field("access_token") String access_token,
                            @Field("label_ids") String label_ids,
                            Callback<LessonListBean> callback);

    //活动课程列表
    @FormUrlEncoded
    @POST("/resource/active_Lesson/lists")
    void getCampaignPlan(@Field("access_token") String access_token,
                         @Field("label_ids") String label_ids,
                         @Field("size") String size,
                         @Field("case_type") String case_type,
                         Callback<LessonListBean> callback);

    //教学资源列表
    @FormUrlEncoded
    @POST("/resource/res/lists")
    void getTeachingResource(@Field("access_token") String access_token,
                             @Field("label_ids") String label_ids,
                             @Field("page") String page,
                             @Field("size") String size,
                             Callback<LessonListBean> callback);

    //资源子分类
    @FormUrlEncoded
    @POST("/resource/category/getsubnode")
    void getCategoryResource(@Field("access_token") String access_token,
                             @Field("category_id") String category_id,
                             Callback<CategoryListBean> callback);

    //获取活动的筛选分类
    @FormUrlEncoded
    @POST("/res/article/article_event")
    void getCourseSort(@Field("access_token") String access_token,
                       Callback<CampaignPlanCourseSortBean> callback);

    //家长必读
    @FormUrlEncoded
    @POST("/res/article/get")
    void getParentGudie(@Field("access_token") String accessToken,
                        @Field("resource_id") String resource_id,
                        @Field("article_type") String article_type,
                        Callback<CheckParentGuide> callback);

    //创建班级
    @FormUrlEncoded
    @POST("/school/classes/add")
    void getCreateGrade(@Field("access_token") String accessToken,
                        @Field("school_name") String school_name,
                        @Field("province") String province,
                        @Field("city") String city,
                        @Field("area") String area,
                        @Field("school_adr") String school_adr,
                        @Field("lat") double lat,
                        @Field("lng") double lng,
                        @Field("grade_id") int grade_id,
                        @Field("class_name") String class_name,
                        Callback<CreateGradeBean> callback);

    //获取活动反馈
    @GET("/h5/evaluations/learnings/{courseware_id}")
    void getCommentList(
            @Path("courseware_id") int attendance_courseware_id,
            @Query("access_token") String access_token,
            @Query("class_id") String class_id,
            @Query("date") String date,
            Callback<TodayCommentBean> callback);

    // 获取活动反馈的课程列表
    @GET("/h5/evaluations/coursewares")
    void getTodayCommentActivityList(
            @Query("access_token") String access_token,
            @Query("class_id") String class_id,
            @Query("date") String date,
            Callback<TodayCommentActivityBean> callback);

    //历史反馈记录
    @FormUrlEncoded
    @POST("/h5/evaluations/learnings")
    void getHistoryRecordData(
            @Field("access_token") String access_token,
            @Field("flag") String flag,
            @Field("date") String date,
            @Field("class_id") String class_id,
            @Field("size") int size,
            @Field("page") int page,
            Callback<HistoryRecordBean> callback
    );

    //更新课程反馈
    @FormUrlEncoded
    @POST("/h5/evaluations/learnings/{attendance_courseware_id}")
    void updateActivityEvaluation(@Path("attendance_courseware_id") long attendance_courseware_id,
                                  //课程反馈id
                                  @Field("access_token") String access_token,
                                  @Field("status") int status,
                                  @Field("jsonStr") String evaluationInfo,
                                  @Field("is_evaluated") int is_evaluated,
                                  Callback<UpdateActivityEvaluationBean> callback);

    //追评
    @FormUrlEncoded
    @POST("/h5/evaluations/append/{attendance_courseware_id}")
    void appendPublish(@Path("attendance_courseware_id") long attendance_courseware_id,
                       @Field("access_token") String access_token,
                       @Field("jsonStr") String jsonStr,
                       @Field("remind") int remind,
                       Callback<UpdateActivityEvaluationBean> callback);

    //获取某个活动课的报告Id
    @GET("/h5/evaluations/get-class-report-list/{attendance_courseware_id}")
    void getClassReportId(
            @Path("attendance_courseware_id") long attendance_courseware_id,
            @Query("access_token") String access_token,
            Callback<ReportIdBean> callback);

    //获取某个活动课的报告
    @GET("/h5/evaluations/get-class-report/{attendance_courseware_id}")
    void fetchClassReport(@Path("attendance_courseware_id") String attendance_courseware_id,
                          @Query("access_token") String access_token,
                          Callback<ReportBean> callback);

    //班级列表
    @FormUrlEncoded
    @POST("/school/classes/lists")
    void getGradeList(@Field("access_token") String accesstoken, @Field("user_id") String user_id,
                      @Field("dataversion") String dataversion,
                      Callback<GradeListBean> callback);

    //计划列表
    @FormUrlEncoded
    @POST("/xsd/plan/lists")
    void getPlanList(@Field("access_token") String access_token,
                     @Field("class_id") String class_id,
                     @Field("from") String from,
                     @Field("to") String to,
                     @Field("status") int status,
                     @Field("dataversion") String dataversion,
                     @Field("version") String version,
                     @Field("page_size") int page_size,
                     @Field("page_num") int page_num,
                     Callback<GradePlanListBean> callback);

    //指南列表
    @FormUrlEncoded
    @POST("/msg/guide/lists")
    void sendGuideList(@Field("access_token") String access_token,
                       @Field("class_id") String class_id,
                       @Field("page_size") int page_size,
                       @Field("last_timestamp") String last_timestamp,
                       @Field("next_timestamp") String next_timestamp,
                       @Field("dataversion") String dataversion,
                       Callback<GradePlanListBean> callback);

    //审核信息
    @FormUrlEncoded
    @POST("/user/mgr/audit_info")
    void getContactInformation(@Field("access_token") String access_token,
                               Callback<ContactInfoBean> callback);

    //发送班级通知
    @FormUrlEncoded
    @POST("/msg/notice/add")
    void addGradeNotify(@Field("access_token") String access_token,
                        @Field("target_id") String target_id,
                        @Field("msg_text") String msg_text,
                        @Field("msg_img") String msg_img,
                        @Field("msg_video") String msg_video,
                        @Field("send_type") int send_type,
                        Callback<AddGradeNotifySuccessBean> callback);

    //班级通知列表
    @FormUrlEncoded
    @POST("/msg/notice/lists")
    void getGradeNotify(@Field("access_token") String access_token,
                        @Field("class_id") String class_id,
                        @Field("page_size") int page_size,
                        @Field("next_timestamp") String next_timestamp,
                        Callback<GradeNotifyListBean> callback);

    //删除班级通知
    @FormUrlEncoded
    @POST("/msg/notice/del")
    void delNotice(@Field("access_token") String access_token,
                   @Field("class_id") String class_id,
                   @Field("msg_id") String msg_id,
                   Callback<BaseBean> callback);

    //搜索学校列表
    @FormUrlEncoded
    @POST("/school/mgr/search")
    void getSearchSchoolList(@Field("access_token") String access_token,
                             @Field("keyword") String keyword,
                             @Field("page") int page,
                             @Field("city") String city,
                             Callback<SearchSchoolBean> callback);

    //加入班级
    @FormUrlEncoded
    @POST("/school/classes/add")
    void applyJoinClass(@Field("access_token") String access_token,
                        @Field("teacher_name") String teacher_name,
                        @Field("class_list") String class_list,
                        @Field("position") String position,
                        @Field("school_id") String school_id,
                        @Field("join_type") String join_type,
                        Callback<AddClassBean> callback);


    //提交用户信息
    @FormUrlEncoded
    @POST("/user/mgr/update")
    void updateUserInfo(@Field("access_token") String access_token,
                        @Field("user_id") String user_id,
                        @Field("head_img") String head_img,
                        @Field("phone") String phone,
                        @Field("name") String name,
                        Callback<BaseBean> callback);


    /*** 添加相册
     * @param owner_id 发表者uid
     * @param album_type  相册类型 1图片集 2音视频集
     * @param imgList*/
    @FormUrlEncoded
    @POST("/social/album/add")
    void addAlbum(@Field("access_token") String accessToken, @Field("album_type") int album_type,
                  @Field("owner_id") String owner_id, @Field("imglist") String imgList, Callback<BaseBean> callback);

    //获取相册列表
    @FormUrlEncoded
    @POST("/social/album/lists")
    void getAlbumList(@Field("access_token") String accessToken
            , @Field("last_timestamp") int last_timestamp
            , @Field("next_timestamp") int next_timestamp
            , @Field("page_size") int page_size
            , @Field("type") int type
            , @Field("uid") String uid
            , @Field("dataversion") String dataversion
            , Callback<BaseBean> callback);

    //获取相册列表
    @FormUrlEncoded
    @POST("/social/album/lists")
    void getAlbumList(@Field("access_token") String accessToken
            , @Field("next_timestamp") String next_timestamp
            , @Field("page_size") int page_size
            , @Field("type") int type
            , @Field("uid") String uid
            , @Field("dataversion") String dataversion
            , Callback<GradeAlbumListBean> callback);

    //删除相册
    @FormUrlEncoded
    @POST("/social/album/del")
    void delAlbum(@Field("access_token") String accessToken
            , @Field("album_id") String album_id
            , Callback<BaseBean> callback);

    //获取相册详情
    @FormUrlEncoded
    @POST("/social/album/get")
    void getAlbumInfo(@Field("access_token") String accessToken,
                      @Field("album_id") String album_id,
                      @Field("dataversion") String dataversion,
                      Callback<GradeAlbumInfoBean> callback
    );

    //获取学校信息
    @FormUrlEncoded
    @POST("/school/mgr/get")
    void getSchoolInfo(@Field("access_token") String access_token, @Field("school_id") String school_id,
                       Callback<SchoolInfoBean> callback);
    //获取班级列表
    @FormUrlEncoded
    @POST("/school/classes/lists")
    void getClassesList(@Field("access_token") String access_token, @Field("user_id") String user_id,
                        Callback<ClassesListBean> callback);

    //获取班级联系人列表
    @FormUrlEncoded
    @POST("/school/member/lists")
    void getClassMember(@Field("access_token") String access_token
            , @Field("class_id") String class_id
            , @Field("user_type") int user_type
            , Callback<ContactListBean> callback);

    //获取班级信息
    @FormUrlEncoded
    @POST("/school/classes/get")
    void getClassroomInfo(@Field("access_token") String access_token, @Field("class_id") String class_id,
                          Callback<CreateGradeBean> callback);

    //更新班级信息
    @FormUrlEncoded
    @POST("/school/classes/update")
    void uploadClassInfo(@Field("access_token") String access_token,
                         @Field("class_id") String class_id,
                         @Field("class_name") String class_name,
                         @Field("class_img") String class_img,
                         Callback<BaseBean> callback);

    //获取用户状态
    @FormUrlEncoded
    @POST("/user/mgr/user_status")
    void getUserStatus(@Field("access_token") String access_token, @Field("user_type") int user_type,
                       Callback<AccountBean> callback);

    //获取用户信息
    @FormUrlEncoded
    @POST("/user/mgr/get")
    void getUserInfo(@Field("access_token") String access_token, @Field("user_id") String user_id,
                     Callback<UserInfoBean> callback);

    //加入学校
    @FormUrlEncoded
    @POST("/school/member/school_qrcode")
    void addSchool(@Field("access_token") String access_token, @Field("school_id") String school_id,
                   Callback<BaseBean> callback);

    //获取广告轮播数据
    @FormUrlEncoded
    @POST("/res/ad/lists")
    void getAdList(@Field("access_token") String access_token, @Field("type") String type,
                   Callback<AdListBean> callback);

    //获取年级下的课程主题
    @FormUrlEncoded
    @POST("/xsd/plan/topic_infos")
    void getGradeThemeList(@Field("access_token") String access_token, @Field("grade_id") String grade_id,
                           Callback<GradeThemeBean> callback);
    //获取主题年级列表
    @FormUrlEncoded
    @POST("/xsd/plan/get_grade")
    void getThemeGradeList(@Field("access_token") String access_token,
                           Callback<GradeTypeBean> callback);

    //添加班级成员
    @FormUrlEncoded
    @POST("/school/member/add")
    void getAddClassroom(@Field("access_token") String access_token, @Field("class_id") String class_id,
                         @Field("user_id") String user_id,
                         Callback<BaseBean> callback);

    //获取当天计划
    @FormUrlEncoded
    @POST("/xsd/plan/get")
    void getDayPlan(@Field("access_token") String access_token, @Field("class_id") String class_id,
                    @Field("date") String date,
                    @Field("dataversion") String dataversion,
                    Callback<HomePageListBean> callback);

    //添加计划
    @FormUrlEncoded
    @POST("/xsd/plan/add")
    void addPlan(@Field("access_token") String access_token,
                 @Field("class_id") String class_id,
                 @Field("date") String date,
                 Callback<BaseBean> callback);

    //发送指南
    @FormUrlEncoded
    @POST("/msg/guide/add")
    void sendGuide(@Field("access_token") String access_token, @Field("target_id") String target_id,
                   @Field("msg_text") String msg_text,
                   @Field("msg_img") String msg_img,
                   @Field("msg_vedio") String msg_vedio,
                   @Field("send_type") int send_type,
                   @Field("plan_id") String plan_id,
                   @Field("resource_id") String resource_id,
                   Callback<BaseBean> callback);

    //发送小助手消息
    @FormUrlEncoded
    @POST("/msg/xsdhelper/add")
    void addXsdhelper(@Field("access_token") String access_token, @Field("target_id") String target_id,
                      @Field("msg_text") String msg_text, @Field("msg_img") String msg_img,
                      @Field("msg_vedio") String msg_vedio, @Field("send_type") int send_type,
                      Callback<BaseBean> callback);

    /*** 获取宝宝卡片的添加时间、宝宝喜好等信息
     * @param baby_user_id*/
    @FormUrlEncoded
    @POST("/evaluation/label/list_baby_records")
    void getBabyLabel(@Field("access_token") String accessToken, @Field("class_id") String class_id,
                      @Field("baby_user_id") String baby_user_id,
                      Callback<BabyLabelListBean> callback);

    /*** 给宝宝添加标签---点赞、生病等
     * @param baby_user_id        宝宝id
     * @param labelId         标签id
     * @param school_grade_id 年级id*/
    @FormUrlEncoded
    @POST("/evaluation/label/add_baby")
    void submitBabyLabel(@Field("access_token") String accessToken, @Field("class_id") String class_id,
                         @Field("label_id") int labelId,
                         @Field("baby_user_id") String baby_user_id,
                         @Field("is_record") int is_record,
                         @Field("school_grade_id") String school_grade_id,
                         Callback<BabyLabelListBean> callback);

    //给全班宝宝添加标签
    @FormUrlEncoded
    @POST("/evaluation/label/add_babies")
    void submitClassOneTag(@Field("access_token") String accessToken, @Field("class_id") String class_id,
                           @Field("label_id") int labelId,
                           @Field("baby_record_info") String baby_record_info,
                           @Field("school_grade_id") String school_grade_id,
                           Callback<BaseBean> callback);

    //获取全班宝宝的标签记录
    @FormUrlEncoded
    @POST("/evaluation/label/list_babies_record")
    void getClassOneTag(@Field("access_token") String accessToken, @Field("class_id") String class_id,
                        @Field("label_id") int label_id,
                        Callback<PasteTagBean> callback);

    //获取宝宝记录列表
    @FormUrlEncoded
    @POST("/evaluation/label/list_detail_record")
    void getBabyRecordList(@Field("access_token") String access_token,
                           @Field("class_id") String class_id,
                           @Field("baby_user_id") String baby_user_id,
                           @Field("page_size") int page_size,
                           @Field("next_time") String next_time,
                           Callback<BabyRecordListBean> callback);

    /*** 添加新的评论记录
     * @param type 类型 0话题，1文字，2语音，3图片，4视频
     * @param text  内容
     * @param url   图片或者视频地址
     * @param audio_duration  音频时长*/
    @FormUrlEncoded
    @POST("/evaluation/label/add_detail_record")
    void sendBabyRecord(@Field("access_token") String accessToken,
                        @Field("class_id") String class_id,
                        @Field("baby_user_id") String babyId,
                        @Field("type") int type,
                        @Field("text") String text,
                        @Field("url") String url,
                        @Field("audio_duration") int audio_duration,
                        @Field("record_id") String record_id,
                        Callback<SendRecordBean> callback);

    //删除宝宝记录
    @FormUrlEncoded
    @POST("/evaluation/label/del_detail_record")
    void delBabyRecord(@Field("access_token") String accessToken,
                       @Field("evaluate_detail_info_id") int evaluate_detail_info_id,
                       Callback<BaseBean> callback);

    //检查版本更新
    @FormUrlEncoded
    @POST("/device/mgr/getVersion")
    void checkAppUpdata(@Field("access_token") String accessToken
            , @Field("app_type") String app_type
            , @Field("user_type") String user_type
            , @Field("product_version") String product_version
            , Callback<CheckAppUpdataBean> callback);

    //添加家园手册
    @FormUrlEncoded
    @POST("/xsd/handbook/add")
    void addHandBook(@Field("access_token") String accessToken,
                     @Field("class_id") String class_id,
                     @Field("baby_id") String baby_id,
                     @Field("type") int type,
                     @Field("content") String content,
                     @Field("evaluate") String evaluate,
                     @Field("review") int review,
                     @Field("img") String img,
                     @Field("week") String week,
                     Callback<BaseBean> callback);

    //家园手册详情
    @FormUrlEncoded
    @POST("/xsd/handbook/info")
    void getHandBookInfo(@Field("access_token") String accessToken,
                         @Field("class_id") String class_id,
                         @Field("baby_id") String baby_id,
                         @Field("page_size") int page_size,
                         @Field("last_timestamp") String last_timestamp,
                         @Field("next_timestamp") String next_timestamp,
                         @Field("dataversion") String dataversion,
                         Callback<HomeGuideInfoListBean> callback);

    //家园手册列表
    @FormUrlEncoded
    @POST("/xsd/handbook/lists")
    void getHandBookList(@Field("access_token") String accessToken,
                         @Field("class_id") String class_id,
                         @Field("dataversion") String dataversion,
                         Callback<HomeGuideListBean> callback);

    //家园手册提示数量
    @FormUrlEncoded
    @POST("/xsd/handbook/refresh")
    void getCount(@Field("access_token") String accessToken,
                  @Field("class_id") String class_id,
                  @Field("baby_id") String baby_id,
                  Callback<HomeGuideCount> callback);

    //删除家园手册
    @FormUrlEncoded
    @POST("/xsd/handbook/del")
    void delHomeGuide(@Field("access_token") String accessToken,
                      @Field("detail_id") String detail_id,
                      @Field("class_id") String class_id,
                      @Field("baby_id") String baby_id,
                      Callback<BaseBean> callback);
    
    //删除课程
    @FormUrlEncoded
    @POST("/xsd/plan/del_plan_lessons")
    void delLesson(@Field("access_token") String accessToken,
                   @Field("plan_id") String plan_id,
                   Callback<BaseBean> callback
    );

    //课程评价标签
    @FormUrlEncoded
    @POST("/evaluation/label/lists")
    void getEvaluationTag(@Field("access_token") String accessToken,
                          @Field("school_grade_id") String school_grade_id,
                          @Field("class_id") String class_id,
                          Callback<EvaluationTagBean> callback
    );

    //获取课程表结果
    @FormUrlEncoded
    @POST("/xsd/plan/lists")
    void getSuccessLessonList(@Field("access_token") String accessToken,
                              @Field("class_id") String class_id,
                              @Field("from") String from,
                              @Field("to") String to,
                              @Field("status") int status,
                              @Field("dataversion") String dataversion,
                              @Field("version") String version,
                              Callback<SuccessLessonBean> callback
    );

    //发布班级圈
    @FormUrlEncoded
    @POST("/class_circle/dynamic/add")
    void addClassCircle(@Field("access_token") String accessToken,
                        @Field("user_id") String user_id,
                        @Field("class_ids") String class_ids,
                        @Field("type") int type,
                        @Field("content") String content,
                        @Field("image") String image,
                        Callback<AddGradeCircleSuccessBean> callback
    );

    //班级圈列表
    @FormUrlEncoded
    @POST("/class_circle/dynamic/lists")
    void getClassCircle(@Field("access_token") String accessToken,
                        @Field("class_ids") String class_ids,
                        @Field("user_id") String user_id,
                        @Field("type") int type,
                        @Field("page") int page,
                        @Field("size") int size,
                        @Field("date") String date,
                        @Field("all_class") int all_class,
                        @Field("student_id") String student_id,
                        Callback<ClassCircleMainListBean> callback
    );

    //班级圈详情
    @FormUrlEncoded
    @POST("/class_circle/dynamic/detail")
    void getClassCircleDetail(@Field("access_token") String accessToken,
                              @Field("dynamic_id") String dynamic_id,
                              @Field("user_id") String user_id,
                              @Field("class_ids") String class_ids,
                              @Field("student_id") String student_id,
                              @Field("all_class") int all_class,
                              @Field("type") int all_type,
                              Callback<ClassCircleDetailBean> callback
    );

    //获取单条班级圈
    @FormUrlEncoded
    @POST("/social/classcircle/get_circle")
    void getSingleGradeCircle(@Field("access_token") String accessToken,
                              @Field("circle_id") String circle_id,
                              Callback<GradeCircleListBean.ReturnSingleGradeCircleBean> callback
    );

    //删除班级圈
    @FormUrlEncoded
    @POST("/class_circle/dynamic/delete")
    void delClassCircle(@Field("access_token") String accessToken,
                        @Field("user_id") String user_id,
                        @Field("class_dynamic_id") String class_dynamic_id,
                        Callback<BaseBean> callback
    );

    //点赞班级圈
    @FormUrlEncoded
    @POST("/class_circle/dynamic/like")
    void likeClassCircle(@Field("access_token") String accessToken,
                         @Field("user_id") String user_id,
                         @Field("class_dynamic_id") String class_dynamic_id,
                         @Field("type") int all_type,
                         @Field("like_id") String like_id,
                         Callback<AddLikeSucceedBean> callback
    );

    //回复班级圈
    @FormUrlEncoded
    @POST("/class_circle/dynamic/add_comment")
    void replyGradeCircle(@Field("access_token") String accessToken,
                          @Field("be_reply_id") String be_reply_id,
                          @Field("user_id") String user_id,
                          @Field("to_user_id") String to_user_id,
                          @Field("content") String content,
                          @Field("class_dynamic_id") String class_dynamic_id,
                          Callback<AddCommentSucceedBean> callback
    );

    //删除班级圈回复
    @FormUrlEncoded
    @POST("/class_circle/dynamic/delete_comment")
    void delClassCircleReply(@Field("access_token") String accessToken,
                             @Field("user_id") String user_id,
                             @Field("comment_id") String comment_id,
                             @Field("comment_user_id") String comment_user_id,
                             Callback<BaseBean> callback
    );

    //取消赞
    @FormUrlEncoded
    @POST("/social/ilike/del")
    void likeDel(@Field("access_token") String accessToken,
                 @Field("ilike_id") String ilike_id,
                 Callback<BaseBean> callback
    );

    //点赞
    @FormUrlEncoded
    @POST("/social/ilike/add")
    void addLike(@Field("access_token") String access_token,
                 @Field("body_id") String body_id,
                 @Field("type") int type,
                 Callback<LikeBean> callback);


    //退出班级
    @FormUrlEncoded
    @POST("/school/classes/remove")
    void leaveClass(@Field("access_token") String accessToken,
                    @Field("class_id") String class_id,
                    @Field("user_id") String user_id,
                    Callback<BaseBean> callback
    );

    //添加宝宝
    @FormUrlEncoded
    @POST("/school/baby/add")
    void addBaby(@Field("access_token") String accessToken,
                 @Field("class_id") String class_id,
                 @Field("name") String name,
                 Callback<BaseBean> callback
    );

    //删除宝宝
    @FormUrlEncoded
    @POST("/school/baby/del")
    void delBaby(@Field("access_token") String accessToken,
                 @Field("class_id") String class_id,
                 @Field("user_id") String user_id,
                 Callback<BaseBean> callback
    );

    //照片详情及收藏状态
    @FormUrlEncoded
    @POST("/res/photos/info")
    void collectAdd(@Field("access_token") String access_token,
                    @Field("photos_id") String photos_id,
                    @Field("page_size") int page_size,
                    Callback<CollectionStateBean> callback);

    //审核消息列表
    @FormUrlEncoded
    @POST("/msg/audit/lists")
    void getAuditLists(@Field("access_token") String accessToken,
                       @Field("type") int type,
                       @Field("page_size") int page_size,
                       @Field("next_time") String next_time,
                       Callback<ReviewMessageBean> callback
    );

    //添加计划课程
    @FormUrlEncoded
    @POST("/xsd/plan/add_plan_lessons")
    void addLesson(@Field("access_token") String accessToken,
                   @Field("lessons") String lessons,
                   @Field("class_id") String class_id,
                   @Field("type") int type,
                   @Field("channel") int channel,
                   Callback<BaseBean> callback
    );

    //添加课程
    @FormUrlEncoded
    @POST("/res/lesson/add")
    void addCurse(@Field("access_token") String accessToken,
                  @Field("type") String type,
                  @Field("grade_id") String grade_id,
                  @Field("creater_id") String creater_id,
                  @Field("name") String name,
                  @Field("focus") String focus,
                  @Field("content") String content,
                  Callback<LessionIDBean> callback
    );

    //自定义评论列表
    @GET("/h5/evaluations/coursewares/custom")
    void getSelfCommentList(@Query("access_token") String accessToken,
                            @Query("class_id") String class_id,
                            Callback<SelfCommentListBean> callback
    );

    //添加个性化评论内容
    @FormUrlEncoded
    @POST("/h5/evaluations/coursewares/custom")
    void addSelfComment(@Field("access_token") String accessToken,
                        @Field("class_id") String class_id,
                        @Field("date") String date,
                        @Field("courseware_id") int courseware_id,
                        Callback<AddSelfCommentBean> callback
    );

    //删除个性化评论内容
    @FormUrlEncoded
    @POST("/h5/evaluations/coursewares/custom/destroy")
    void deleteSelfComment(@Field("access_token") String accessToken,
                           @Field("attendance_courseware_id") int attendance_courseware_id,
                           Callback<BaseBean> callback
    );

    //收藏列表
    @FormUrlEncoded
    @POST("/social/collect/lists")
    void collectList(@Field("access_token") String access_token,
                     @Field("body_id") String body_id,
                     @Field("page_size") int page_size,
                     @Field("next_timestamp") String next_timestamp,
                     @Field("dataversion") String dataversion,
                     Callback<MyCollectionListBean> callback);

    //取消收藏
    @FormUrlEncoded
    @POST("/social/collect/del")
    void collectDel(@Field("access_token") String access_token,
                    @Field("collect_id") String collect_id,
                    Callback<BaseBean> callback);

    //收藏
    @FormUrlEncoded
    @POST("/social/collect/add")
    void AddCollect(@Field("access_token") String access_token,
                    @Field("body_id") String body_id,
                    @Field("type") int type,
                    @Field("content") String content,
                    @Field("tag") String tag,
                    @Field("root_id") String root_id,
                    Callback<CollectionBean> callback);

    //删除照片
    @FormUrlEncoded
    @POST("/res/photos/del")
    void delPhoto(@Field("access_token") String access_token,
                  @Field("photos_id") String photos_id,
                  Callback<BaseBean> callback);


    //班级圈新消息列表
    @FormUrlEncoded
    @POST("/class_circle/dynamic/get_user_notice_list")
    void getNewMsgList(@Field("access_token") String access_token,
                       @Field("class_id") String class_id,
                       @Field("user_id") String user_id,
                       @Field("date") String date,
                       Callback<ClassCircleNewMsgBean> callback);

    //获取班级码
    @FormUrlEncoded
    @POST("/family-box/classes/code")
    void getClassCode(@Field("access_token") String access_token,
                      @Field("class_id") String class_id,
                      Callback<ClassCodeBean> callback);

    //登陆
    @FormUrlEncoded
    @POST("/user/mgr/login")
    void login(@Field("access_token") String accessToken,
               @Field("phone") String phoneNumber,
               @Field("code") String verificationCode,
               @Field("type") int type,
               @Field("channel") String push_Id,
               @Field("token") String stringToken,
               Callback<AccountBean> callback
    );

    //退出
    @FormUrlEncoded
    @POST("/user/mgr/logout")
    void logout(@Field("access_token") String access_token,
                Callback<BaseBean> callback
    );

    //审核后，通过或驳回
    @FormUrlEncoded
    @POST("/user/mgr/audit")
    void userReview(@Field("access_token") String access_token,
                    @Field("type") int type,
                    @Field("audit_info") String audit_info,
                    @Field("msg_id") String msg_id,
                    Callback<BaseBean> callback
    );

    //获取 STS token
    @FormUrlEncoded
    @POST("/user/access/sts")
    void getStsToken(@Field("access_token") String access_token, Callback<StsTokenBean> callback);

    //解除宝宝与班级的绑定
    @FormUrlEncoded
    @POST("/school/baby/unbind")
    void unBind(@Field("access_token") String access_token,
                @Field("baby_user_id") String baby_user_id,
                @Field("class_id") String class_id,
                @Field("unbind_user_id") String unbind_ser_id,
                Callback<BaseBean> callback
    );

    //撤回评论
    @FormUrlEncoded
    @POST("/h5/evaluations/revoke")
    void deleteEvaluate(
            @Field("access_token") String access_token,
            @Field("attendance_courseware_id") String attendance_courseware_id,
            Callback<RevokeEvaluateBean> callback);

    //添加整合课程
    @FormUrlEncoded
    @POST("/xsd/plan/add_plan_lessons")
    void addIntegraLesson(@Field("access_token") String accessToken,
                          @Field("lessons") String lessons,
                          @Field("class_id") String class_id,
                          @Field("type") int type,
                          Callback<AddIntegrationCourse> callback
    );

    //通过班级id获取班级下所有宝宝
    @GET("/h5/class/babys")
    void fetchBabyList(@Query("class_id") String class_id,
                       @Query("access_token") String access_token,
                       Callback<BabyListBean> callback
    );

    //班级报告详情
    @GET("/h5/reports/class/{report_id}")
    void fetchClassReportDetail(@Path("report_id") String report_id,
                                @Query("access_token") String access_token,
                                Callback<ClassReportDetailBean> callback
    );
}
