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

    void login(String account, String password, String deviceToken,int type,String token,String challengeCode, Callback<AccountBean> callback);

    void getCode(String telephone, String type,String token, Callback<GetCodeBean> callback);

    void getClassMember(String userId,String classId,int type, Callback<ContactListBean> callback);

    void getCreateGrade(String userId, String name, String classsName,String startTime,String cityName, String province,double latitude,double longitude,int opentype,String activityName, Callback<CreateGradeBean> callback);

    void getClassroomInfo(String classId,String gradeId,Callback<CreateGradeBean> callback);

    void getAddClassroom(String userId,String gradeId,String classsName,Callback<BaseBean> callback);

    void logout(String deviceToken, Callback<BaseBean> callback);

    void updateUserInfo(String userId, String name, String portrait,String endTime,String sex, Callback<BaseBean> callback);

    void getStsToken(String businessId, Callback<StsTokenBean> callback);

    void getGradeNotify(String gradeId,String userId, int type,String pageSize, Callback<GradeNotifyListBean> callback);

    void addGradeNotify(String role, String id, String content,String userId,String date, int type, Callback<AddGradeNotifySuccessBean> callback);

    void getGradeList(String userId, String gradeId,String weekPosition, Callback<GradeListBean> callback);

    void getPlanList(String gradeId,String detailId,String context,String userId,int type, String startTime,String endTime,int page,int sign,Callback<GradePlanListBean> callback);

    void getSuccessLessonList(String gradeId,String isComplete,String userId,String scope, int type,String pageSize,String year, Callback<SuccessLessonBean> callback);

    void getDayPlan(String userId, String gradeId, String startTime,String endTime, Callback<HomePageListBean> callback);

    void uploadClassInfo(String userId, String name, String address,String telno, Callback<BaseBean> callback);

    void sendGuide(String schoolId, String gradeId,String gradeLevel, String content,String reason, int reasonType,String userId,String png, Callback<BaseBean> callback);

    void sendGuideList(String gradeId,String userId, int type,String year,String pageSize,String scope, Callback<GradePlanListBean> callback);

    void getHandBookList(String schoolId, String gradeId, String year, Callback<HomeGuideListBean> callback);

    void getHandBookInfo(String gradeId, String schoolId, String sign,int type, String pageSign,String pageSize,String year, Callback<HomeGuideInfoListBean> callback);

    void addHandBook(String schoolId, String userId, String sign, int teach, String content, String parent, int timelineId, String page, String year, Callback<BaseBean> callback);

    void getAlbumList(String gradeId,String userId, int type,int page,String pageSize,String content, Callback<GradeAlbumListBean> callback);

    void getAlbumInfo(String albumId,String userId, String type, Callback<GradeAlbumInfoBean> callback);

    void delPhoto(String albumId,String favoriteId, Callback<BaseBean> callback);

    void delAlbum(String gradeId,String url, Callback<BaseBean> callback);

    void addAlbum(String gradeId, int type, String albumName,String date, Callback<BaseBean> callback);

    void addPlan(String userId, String detailId, String content, Callback<BaseBean> callback);

    void getBabyInfo(String businessId, String userId, Callback<BabyInfoBean> callback);

    void unBind(String schoolId, String classsId, String userId,String babyId, Callback<BaseBean> callback);

    void addBaby(String classId, String name, String teacherId, Callback<BaseBean> callback);

    void delBaby(String schoolId, String classId, String babyUserId,Callback<BaseBean> callback);

    void leaveClass(String classsId, String userId, String date, Callback<BaseBean> callback);

    void collectAdd(String userId, String resourceId, int isFavorite, Callback<CollectionStateBean> callback);

    void AddCollect(String userId, String resourceId, int start, String name,String iconUrl, String type, Callback<CollectionBean> callback);

    void addLike(String userId, String headUrl, int startId, Callback<LikeBean> callback);

    void likeDel(String likeId,String userId, Callback<BaseBean> callback);

    void collectDel(String collect,String userId, Callback<BaseBean> callback);

    void collectList(String userId,String schoolId,int typeId,String pageSize,String share, Callback<MyCollectionListBean> callback);

    void getSchoolInfo(String schoolId,String userId, Callback<SchoolInfoBean> callback);

    void addSchool(String schoolId,String userId, Callback<BaseBean> callback);

    void getCount(String gradeId, String userId, String type, Callback<HomeGuideCount> callback);

    void delLesson(String detailId,String sign, Callback<BaseBean> callback);

    void addLesson(String id, String detailId, String year,int type,int sign, Callback<BaseBean> callback);

    void addIntegraLesson(String id, String detailId, String year,int days, Callback<AddIntegrationCourse> callback);

    void getGradeLessonList(String gradeId,String schoolId,int sign,int type, Callback<GradeLessonListBean> callback);

    void addClassCircle(String userId, String circleId, String name,int type,String png,String video, Callback<AddGradeCircleSuccessBean> callback);

    void getClassCircle(String circleId, String userId,String resourceId, int sign,int pageSize,int rangeId, String scope, int type,String classIdList, Callback<ClassCircleMainListBean> callback);

    void getClassCircleDetail(String resourceId, String userId, String scope,String allowReply, String content, int sign,int pageSize, Callback<ClassCircleDetailBean> callback);

    void getNewMsgList(String userId, String name, String iconUrl,String resourceId, Callback<ClassCircleNewMsgBean> callback);

    void likeClassCircle(String userId, String circleId, String iconUrl, int allowReply,String ownerId, Callback<AddLikeSucceedBean> callback);

    void delClassCircle(String notifyId, String userId, String gradeId, Callback<BaseBean> callback);

    void replyGradeCircle(String gradeId, String userId, String commentId, String content,String replyId,String replyName, Callback<AddCommentSucceedBean> callback);

    void delClassCircleReply(String commentId, String userId, String contentId, String allowReply, Callback<BaseBean> callback);

    void delNotice(String gradeId, String resourceId, String userId, Callback<BaseBean> callback);

    void getCategoryResource(String userId, String classId, Callback<CategoryListBean> callback);

    void getLesson(String userId, String classId,String sign,String week, Callback<LessonListBean> callback);

    void getThemeHuangChuan(String userId, String userType, Callback<LessonListBean> callback);

    void getCampaignPlan(String userId, String classId, String sign, String courseType, Callback<LessonListBean> callback);

    void getThemeGradeList(String themeId, Callback<GradeTypeBean> callback);

    void getCourseSort(String userId, Callback<CampaignPlanCourseSortBean> callback);

    void getGradeThemeList(String classId, String themeId, Callback<GradeThemeBean> callback);

    void getTeachingResource(String userId, String dateId,String type, String scope, Callback<LessonListBean> callback);

    void delHomeGuide(String userResponse, String type,String favoriteId,String message, Callback<BaseBean> callback);

    void addXsdhelper(String userId, String mapId, String phone, String url, String typeMode, int type, Callback<BaseBean> callback);

    void getSingleGradeCircle(String userId, String circleId, Callback<GradeCircleListBean.ReturnSingleGradeCircleBean> callback);

    void getUserInfo(String token, String userId, Callback<UserInfoBean> callback);

    void getClassesList(String latitude, String longitude, Callback<ClassesListBean> callback);

    void applyJoinClass(String token, String userId, String babyName, String classId, String relationship, String message, Callback<AddClassBean> callback);

    void getAdList(String schoolGradeId, String userId, Callback<AdListBean> callback);

    void addCourse(String detailId, String userId, String startTime, String endTime, String datelist, String type, Callback<LessionIDBean> callback);

    void getSearchSchoolList(String type, String city, int page, String range, Callback<SearchSchoolBean> callback);

    void userReview(String userId, int sts, String opinionId, String status, Callback<BaseBean> callback);

    void getUserStatus(String userId, int userType, Callback<AccountBean> callback);

    void getAuditLists(String type, int status, int state, String roleId, Callback<ReviewMessageBean> callback);

    void postResUseTime(String userId,String type,String typeId,String startTime,String endTime,long usedTime,String device,String version,Callback<BaseBean> callback);

    void getParentGudie(String schoolId, String userId, String gradeId, Callback<CheckParentGuide> callback);

    void getBoxMessage(String userId, String schoolId, String classId, String city, Callback<BaseBean> callback);

    void checkAppUpdata(String typeId, String version, String systemType, String appType, Callback<CheckAppUpdataBean> callback);

    void getContactInformation(String userId, Callback<ContactInfoBean> callback);

    void getEvaluationTag(String userid, String gradeid, String classid, Callback<EvaluationTagBean> bean);

    void getClassOneTag(String userid,String classid,int type,Callback<PasteTagBean> callback);

    void submitClassOneTag(String userid,String roleid,int type,String commentid,String tagid, Callback<BaseBean> callback);

    void getBabyLabel(String userId,String classId,String parentId,Callback<BabyLabelListBean> callback);

    void getBabyRecordList(String userId,String classId,String parentId,int page, String pageSize, Callback<BabyRecordListBean> callback);

    void sendBabyRecord(String userId,String classId,String parentId,int type,String url,String content,int isNotice,String holidayId, Callback<SendRecordBean> callback);

    void submitBabyLabel(String userId,String classId,int type,String commentId,int score,String content, Callback<BabyLabelListBean> callback);

    void delBabyRecord(String schoolId,int favoriteId, Callback<BaseBean> callback);

    void getClassCode(String userId,String gradeId, Callback<ClassCodeBean> callback);

    void getTodayCommentActivityList(String userId, String gradeId, String date, Callback<TodayCommentActivityBean> callback);

    void getCommentList(int activityId, String userId, String classId, String date, Callback<TodayCommentBean> callback);

    void getSelfCommentList(String userId, String activityId, Callback<SelfCommentListBean> callback);

    void addSelfComment(String activityId, String userId, String content, int score, Callback<AddSelfCommentBean> callback);

    void deleteSelfComment(String userId, int commentId, Callback<BaseBean> callback);

    void getHistoryRecordData(String userId, String classId, String gradeId, String date, int commentId, int page, Callback<HistoryRecordBean> callback);

    void deleteEvaluate(String userId,String activityId, Callback<RevokeEvaluateBean> callback);

    void updateActivityEvaluation(long activityId, String userId, int authorityId, String content, int isNeedNotice, Callback<UpdateActivityEvaluationBean> callback);

    void appendPublish(long activityId, String userId, String tagId, int isNeedNotice, Callback<UpdateActivityEvaluationBean> callback);

    void getClassReportId(long classId, String rootRoleId, Callback<ReportIdBean> callback);

    void fetchBabyList(String schoolId, String gradeId, Callback<BabyListBean> callback);

    void fetchBabyReportList(String userId, String classId, String statusId, String page, int order, String isCurrentYear, Callback<BabyReportListBean> callback);

    void fetchClassReportList(String userId, String classId, String role, int page, String statusId, Callback<ClassReportListBean> callback);

    void fetchBabyReportDetail(String classId, String babyId, Callback<BabyReportDetailBean> callback);

    void fetchClassReportDetail(String userId, String reportId, Callback<ClassReportDetailBean> callback);

    void remindBabyReport(String reportId, String userId, Callback<RemindBean> callback);

    void remindClassReport(String reportId, String userId, Callback<RemindBean> callback);

    void fetchClassReport(String userId, String classId, Callback<ReportBean> callback);

    void fetchReportBabyList(String classId, String reportId, Callback<ReportBabyListBean> callback);

    void publishAtOnce(String reportId, String userId, Callback<BaseBean> callback);

    void abandonReport(String reportId, String userId, Callback<BaseBean> callback);

    void recallReport(String reportId, String userId, Callback<BaseBean> callback);

    void readCondition(String reportId, String userId, Callback<ReadConditionBean> callback);

}
