/*
 * Declares the asynchronous business operations the app calls. Every method returns void and hands
 * its outcome to the retrofit.Callback passed as its last argument, typed with the bean expected
 * for that call. Every method takes a token string, usually first and named accessToken, but some
 * take an id before the token, so positional calls must follow each signature exactly. List reads
 * page either by a timestamp cursor such as nextTimestamp or nextTime together with a size, or by
 * page numbers. This Callback comes from the retrofit package, not the retrofit2 package that
 * HttpStore builds on.
 */
package com.caldedex.controller.store;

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

/**
 * 业务数据接口，由 HttpBusinessStore 经网络实现
 */
public interface IBussinessStore {

    /**
     * Takes type as an int, while getCode takes its type as a String. The result bean is
     * AccountBean, the same one getUserStatus delivers.
     */
    void login(String accessToken, String phone, String code,int type,String channel,String token, Callback<AccountBean> callback);

    /**
     * phone comes after type here, while login puts phone before code.
     */
    void getCode(String accessToken, String type,String phone, Callback<GetCodeBean> callback);

    /**
     * userType is an int, as in getUserStatus.
     */
    void getClassMember(String accessToken,String classId,int userType, Callback<ContactListBean> callback);

    /**
     * Takes ten values before the callback: the school name, the province, city and area, the
     * address, latitude and longitude as doubles, gradeId as an int and className. The result is
     * the same CreateGradeBean that getClassroomInfo delivers.
     */
    void getCreateGrade(String accessToken, String schoolName, String province,String city,String area, String schoolAdr,double latitude,double longitude,int gradeId,String className, Callback<CreateGradeBean> callback);

    void getClassroomInfo(String accessToken,String classId,Callback<CreateGradeBean> callback);

    void getAddClassroom(String accessToken,String classId,String userId,Callback<BaseBean> callback);

    void logout(String accessToken, Callback<BaseBean> callback);

    void updateUserInfo(String accessToken, String userId, String headImg,String phone,String name, Callback<BaseBean> callback);

    void getStsToken(String accessToken, Callback<StsTokenBean> callback);

    /**
     * Pages by pageSize with a nextTimestamp string cursor; getAlbumList takes the same pair in
     * the opposite order.
     */
    void getGradeNotify(String accessToken,String classId, int pageSize,String nextTimestamp, Callback<GradeNotifyListBean> callback);

    /**
     * msgText, msgImg and msgVideo are strings followed by an int sendType, the same leading shape
     * as sendGuide and addXsdhelper.
     */
    void addGradeNotify(String accessToken, String targetId, String msgText,String msgImg,String msgVideo, int sendType, Callback<AddGradeNotifySuccessBean> callback);

    void getGradeList(String accessToken, String userId,String dataversion, Callback<GradeListBean> callback);

    /**
     * Takes both a from/to range and page paging through pageSize and pageNum, plus separate
     * dataversion and version strings.
     */
    void getPlanList(String accessToken,String classId,String from,String to,int status, String dataversion,String version,int pageSize,int pageNum,Callback<GradePlanListBean> callback);

    /**
     * Same leading parameters as getPlanList without the paging pair, and it delivers
     * SuccessLessonBean instead.
     */
    void getSuccessLessonList(String accessToken,String classId,String from,String to, int status,String dataversion,String version, Callback<SuccessLessonBean> callback);

    void getDayPlan(String accessToken, String classId, String date,String dataversion, Callback<HomePageListBean> callback);

    void uploadClassInfo(String accessToken, String classId, String className,String classImg, Callback<BaseBean> callback);

    /**
     * Same message fields as addXsdhelper (note the msgVedio spelling), followed by planId and
     * resourceId.
     */
    void sendGuide(String accessToken, String targetId,String msgText, String msgImg,String msgVedio, int sendType,String planId,String resourceId, Callback<BaseBean> callback);

    /**
     * Carries both lastTimestamp and nextTimestamp cursors and delivers the same GradePlanListBean
     * as getPlanList.
     */
    void sendGuideList(String accessToken,String classId, int pageSize,String lastTimestamp,String nextTimestamp,String dataversion, Callback<GradePlanListBean> callback);

    void getHandBookList(String accessToken, String classId, String dataversion, Callback<HomeGuideListBean> callback);

    /**
     * Uses the same lastTimestamp/nextTimestamp pair as sendGuideList, scoped to one classId and
     * babyId.
     */
    void getHandBookInfo(String accessToken, String classId, String babyId,int pageSize, String lastTimestamp,String nextTimestamp,String dataversion, Callback<HomeGuideInfoListBean> callback);

    /**
     * Takes the review flag as an int and img and week as plain strings.
     */
    void addHandBook(String accessToken, String classId, String babyId, int type, String content, String evaluate, int review, String img, String week, Callback<BaseBean> callback);

    /**
     * nextTimestamp comes before pageSize here, the reverse of getGradeNotify, so swapped
     * arguments still compile because the types differ only at the int.
     */
    void getAlbumList(String accessToken,String nextTimestamp, int pageSize,int type,String uid,String dataversion, Callback<GradeAlbumListBean> callback);

    void getAlbumInfo(String accessToken,String albumId, String dataversion, Callback<GradeAlbumInfoBean> callback);

    void delPhoto(String accessToken,String photosId, Callback<BaseBean> callback);

    void delAlbum(String accessToken,String albumId, Callback<BaseBean> callback);

    /**
     * The whole image list is passed as one String, imglist.
     */
    void addAlbum(String accessToken, int albumType, String ownerId,String imglist, Callback<BaseBean> callback);

    void addPlan(String accessToken, String classId, String date, Callback<BaseBean> callback);

    void getBabyInfo(String accessToken, String babyUserId, Callback<BabyInfoBean> callback);

    void unBind(String accessToken, String babyUserId, String classId,String unbindUserId, Callback<BaseBean> callback);

    void addBaby(String accessToken, String classId, String name, Callback<BaseBean> callback);

    void delBaby(String accessToken, String classId, String userId,Callback<BaseBean> callback);

    void leaveClass(String accessToken, String classId, String userId, Callback<BaseBean> callback);

    /**
     * Takes an int pageSize alongside photosId and delivers CollectionStateBean.
     */
    void collectAdd(String accessToken, String photosId, int pageSize, Callback<CollectionStateBean> callback);

    /**
     * Differs from collectAdd only in letter order and case; it takes bodyId, type, content, tag
     * and rootId and delivers CollectionBean.
     */
    void AddCollect(String accessToken, String bodyId, int type, String content,String tag, String rootId, Callback<CollectionBean> callback);

    void addLike(String accessToken, String bodyId, int type, Callback<LikeBean> callback);

    /**
     * Takes the id under the name ilikeId.
     */
    void likeDel(String accessToken,String ilikeId, Callback<BaseBean> callback);

    void collectDel(String accessToken,String collectId, Callback<BaseBean> callback);

    /**
     * Pages by pageSize with a nextTimestamp cursor.
     */
    void collectList(String accessToken,String bodyId,int pageSize,String nextTimestamp,String dataversion, Callback<MyCollectionListBean> callback);

    void getSchoolInfo(String accessToken,String schoolId, Callback<SchoolInfoBean> callback);

    void addSchool(String accessToken,String schoolId, Callback<BaseBean> callback);

    void getCount(String accessToken, String classId, String babyId, Callback<HomeGuideCount> callback);

    void delLesson(String accessToken,String planId, Callback<BaseBean> callback);

    /**
     * Has an int channel that addIntegraLesson lacks; lessons is one String.
     */
    void addLesson(String accessToken, String lessons, String classId,int type,int channel, Callback<BaseBean> callback);

    /**
     * Same first four parameters as addLesson, but it delivers AddIntegrationCourse instead of
     * BaseBean.
     */
    void addIntegraLesson(String accessToken, String lessons, String classId,int type, Callback<AddIntegrationCourse> callback);

    /**
     * Pages by page number (pageNum) with pageSize.
     */
    void getGradeLessonList(String accessToken,String gradeId,int pageSize,int pageNum, Callback<GradeLessonListBean> callback);

    void addClassCircle(String accessToken, String userId, String classIds,int type,String content,String image, Callback<AddGradeCircleSuccessBean> callback);

    /**
     * Pages by int page and size plus a date string. allClass is an int and comes after the date.
     */
    void getClassCircle(String accessToken, String classIds,String userId, int type,int page,int size, String date, int allClass,String studentId, Callback<ClassCircleMainListBean> callback);

    /**
     * Takes allClass before type, while getClassCircle takes type before allClass.
     */
    void getClassCircleDetail(String accessToken, String dynamicId, String userId,String classIds, String studentId, int allClass,int type, Callback<ClassCircleDetailBean> callback);

    void getNewMsgList(String accessToken, String classId, String userId,String date, Callback<ClassCircleNewMsgBean> callback);

    /**
     * Takes both the int type and a likeId for the same classDynamicId.
     */
    void likeClassCircle(String accessToken, String userId, String classDynamicId, int type,String likeId, Callback<AddLikeSucceedBean> callback);

    void delClassCircle(String accessToken, String userId, String classDynamicId, Callback<BaseBean> callback);

    /**
     * beReplyId comes first, then userId and toUserId, then content and classDynamicId.
     */
    void replyGradeCircle(String accessToken, String beReplyId, String userId, String toUserId,String content,String classDynamicId, Callback<AddCommentSucceedBean> callback);

    void delClassCircleReply(String accessToken, String userId, String commentId, String commentUserId, Callback<BaseBean> callback);

    void delNotice(String accessToken, String classId, String msgId, Callback<BaseBean> callback);

    void getCategoryResource(String accessToken, String categoryId, Callback<CategoryListBean> callback);

    /**
     * size and type are passed as Strings. Four methods here deliver LessonListBean: getLesson,
     * getThemeHuangChuan, getCampaignPlan and getTeachingResource.
     */
    void getLesson(String accessToken, String labelIds,String size,String type, Callback<LessonListBean> callback);

    void getThemeHuangChuan(String accessToken, String labelIds, Callback<LessonListBean> callback);

    void getCampaignPlan(String accessToken, String labelIds, String size, String caseType, Callback<LessonListBean> callback);

    void getThemeGradeList(String accessToken, Callback<GradeTypeBean> callback);

    void getCourseSort(String accessToken, Callback<CampaignPlanCourseSortBean> callback);

    void getGradeThemeList(String accessToken, String gradeId, Callback<GradeThemeBean> callback);

    /**
     * page and size are Strings here, unlike the int paging used elsewhere.
     */
    void getTeachingResource(String accessToken, String labelIds,String page, String size, Callback<LessonListBean> callback);

    void delHomeGuide(String accessToken, String detailId,String classId,String babyId, Callback<BaseBean> callback);

    void addXsdhelper(String accessToken, String targetId, String msgText, String msgImg, String msgVedio, int sendType, Callback<BaseBean> callback);

    /**
     * The callback is typed with the nested GradeCircleListBean.ReturnSingleGradeCircleBean.
     */
    void getSingleGradeCircle(String accessToken, String circleId, Callback<GradeCircleListBean.ReturnSingleGradeCircleBean> callback);

    /**
     * The token parameter is named token rather than accessToken; applyJoinClass does the same.
     */
    void getUserInfo(String token, String userId, Callback<UserInfoBean> callback);

    void getClassesList(String accessToken, String userId, Callback<ClassesListBean> callback);

    /**
     * Every value is a String, including joinType and classList.
     */
    void applyJoinClass(String token, String teacherName, String classList, String position, String schoolId, String joinType, Callback<AddClassBean> callback);

    void getAdList(String accessToken, String type, Callback<AdListBean> callback);

    void addCourse(String accessToken, String type, String gradeId, String createrId, String name, String focus, Callback<LessionIDBean> callback);

    /**
     * page is an int, and city narrows the keyword search.
     */
    void getSearchSchoolList(String accessToken, String keyword, int page, String city, Callback<SearchSchoolBean> callback);

    void userReview(String accessToken, int type, String auditInfo, String msgId, Callback<BaseBean> callback);

    void getUserStatus(String accessToken, int userType, Callback<AccountBean> callback);

    /**
     * Pages by pageSize with a nextTime cursor.
     */
    void getAuditLists(String accessToken, int type, int pageSize, String nextTime, Callback<ReviewMessageBean> callback);

    /**
     * viewTime is the only long; every other value, including userType, is a String.
     */
    void postResUseTime(String accessToken,String appType,String userType,String lessonName,String lessonId,long viewTime,String grade,String lessonType,Callback<BaseBean> callback);

    void getParentGudie(String accessToken, String resourceId, String articleType, Callback<CheckParentGuide> callback);

    void getBoxMessage(String accessToken, String classId, String userId, String serial, Callback<BaseBean> callback);

    /**
     * productVersion is a String.
     */
    void checkAppUpdata(String accessToken, String appType, String userType, String productVersion, Callback<CheckAppUpdataBean> callback);

    void getContactInformation(String accessToken, Callback<ContactInfoBean> callback);

    /**
     * The callback parameter is named bean, but it is still a Callback of EvaluationTagBean.
     */
    void getEvaluationTag(String accessToken, String schoolGradeId, String classid, Callback<EvaluationTagBean> bean);

    /**
     * labelId is an int.
     */
    void getClassOneTag(String accessToken,String classid,int labelId,Callback<PasteTagBean> callback);

    void submitClassOneTag(String accessToken,String classId,int labelId,String babyRecordInfo,String schoolGradeId, Callback<BaseBean> callback);

    void getBabyLabel(String accessToken,String classId,String babyUserId,Callback<BabyLabelListBean> callback);

    /**
     * Pages by pageSize with a nextTime cursor, like getAuditLists.
     */
    void getBabyRecordList(String accessToken,String classId,String babyUserId,int pageSize, String nextTime, Callback<BabyRecordListBean> callback);

    /**
     * audioDuration is an int, while text, url and recordId are Strings.
     */
    void sendBabyRecord(String accessToken,String classId,String babyUserId,int type,String text,String url,int audioDuration,String recordId, Callback<SendRecordBean> callback);

    /**
     * Delivers the same BabyLabelListBean as getBabyLabel; isRecord is an int.
     */
    void submitBabyLabel(String accessToken,String classId,int labelId,String babyUserId,int isRecord,String schoolGradeId, Callback<BabyLabelListBean> callback);

    /**
     * The record id is an int here.
     */
    void delBabyRecord(String accessToken,int evaluateDetailInfoId, Callback<BaseBean> callback);

    void getClassCode(String accessToken,String classId, Callback<ClassCodeBean> callback);

    void getTodayCommentActivityList(String accessToken, String classId, String date, Callback<TodayCommentActivityBean> callback);

    /**
     * The int coursewareId comes before the token, unlike the methods around it.
     */
    void getCommentList(int coursewareId, String accessToken, String classId, String date, Callback<TodayCommentBean> callback);

    void getSelfCommentList(String accessToken, String classId, Callback<SelfCommentListBean> callback);

    void addSelfComment(String accessToken, String classId, String date, int coursewareId, Callback<AddSelfCommentBean> callback);

    /**
     * Takes attendanceCoursewareId as an int. deleteEvaluate takes it as a String,
     * updateActivityEvaluation and getClassReportId as a long, and fetchClassReport as a String.
     */
    void deleteSelfComment(String accessToken, int attendanceCoursewareId, Callback<BaseBean> callback);

    void getHistoryRecordData(String accessToken, String flag, String date, String classId, int size, int page, Callback<HistoryRecordBean> callback);

    void deleteEvaluate(String accessToken,String attendanceCoursewareId, Callback<RevokeEvaluateBean> callback);

    /**
     * The long id comes first and the token second. status and isEvaluated are ints, and jsonStr
     * carries the payload as one String.
     */
    void updateActivityEvaluation(long attendanceCoursewareId, String accessToken, int status, String jsonStr, int isEvaluated, Callback<UpdateActivityEvaluationBean> callback);

    /**
     * Delivers the same UpdateActivityEvaluationBean as updateActivityEvaluation; remind is an
     * int.
     */
    void appendPublish(long attendanceCoursewareId, String accessToken, String jsonStr, int remind, Callback<UpdateActivityEvaluationBean> callback);

    void getClassReportId(long attendanceCoursewareId, String accessToken, Callback<ReportIdBean> callback);

    /**
     * From here to the end, each method takes its id or classId first and the token second.
     */
    void fetchBabyList(String classId, String accessToken, Callback<BabyListBean> callback);

    /**
     * Pages by int page with a date String; type is a String.
     */
    void fetchBabyReportList(String classId, String accessToken, String babyUserId, String type, int page, String date, Callback<BabyReportListBean> callback);

    void fetchClassReportList(String classId, String accessToken, String type, int page, String date, Callback<ClassReportListBean> callback);

    void fetchBabyReportDetail(String reportId, String accessToken, Callback<BabyReportDetailBean> callback);

    void fetchClassReportDetail(String reportId, String accessToken, Callback<ClassReportDetailBean> callback);

    /**
     * remindBabyReport and remindClassReport both deliver RemindBean.
     */
    void remindBabyReport(String reportId, String accessToken, Callback<RemindBean> callback);

    void remindClassReport(String classReportId, String accessToken, Callback<RemindBean> callback);

    void fetchClassReport(String attendanceCoursewareId, String accessToken, Callback<ReportBean> callback);

    void fetchReportBabyList(String classReportId, String accessToken, Callback<ReportBabyListBean> callback);

    /**
     * publishAtOnce, abandonReport and recallReport share one signature: classReportId, then the
     * token, then a BaseBean callback.
     */
    void publishAtOnce(String classReportId, String accessToken, Callback<BaseBean> callback);

    void abandonReport(String classReportId, String accessToken, Callback<BaseBean> callback);

    void recallReport(String classReportId, String accessToken, Callback<BaseBean> callback);

    void readCondition(String classReportId, String accessToken, Callback<ReadConditionBean> callback);

}
