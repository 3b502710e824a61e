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
import com.caldedex.controller.controller.IBusinessController;
import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.HttpProtocol;

import retrofit.Callback;

/**
 * Network-backed implementation of IBussinessStore. Every method here only forwards its arguments
 * to the HttpProtocol REST interface, obtained from HttpProjectProtocolFactory, and hands the
 * caller's Retrofit Callback through unchanged. No method transforms, validates or defaults its
 * arguments, with the one exception in addCourse. Null ids, empty strings and out-of-range ints
 * all reach the protocol exactly as given. Results and failures arrive only through the callback,
 * never as a return value or a thrown exception from these methods.
 */
public class HttpBusinessStore implements IBussinessStore {

    /**
     * Set once by the constructor. None of the forwarding methods below read it, so every request
     * depends only on its own arguments.
     */
    private IBusinessController mController;

    /**
     * The controller is kept as given and is not checked for null here.
     */
    public HttpBusinessStore(IBusinessController controller){
        mController = controller;
    }

    /**
     * Every method up to getClassCode sends its call to the HOST_URL_P base. The report,
     * evaluation and comment methods further down use HOST_URL_P2. When adding or moving an
     * endpoint, pick the host that matches the group it belongs to, because the same HttpProtocol
     * method name sent to the other host reaches a different server base.
     */
    @Override
    public void login(String account, String password, String deviceToken,int type,String token,String challengeCode, Callback<AccountBean> callback) {
        // The protocol object is fetched from the factory on every call rather than held in a
        // field, so this class keeps no per-host state between requests.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                login(account,password,deviceToken,type,token,challengeCode,callback);
    }

    @Override
    public void getCode(String telephone, String type,String token, Callback<GetCodeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCode(telephone, type,token, callback);
    }

    @Override
    public void getClassMember(String userId,String classId,int type, Callback<ContactListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getClassMember(userId,classId,type, callback);
    }

    @Override
    public void getCreateGrade(String userId, String name, String classsName,String startTime,String cityName,
                               String province,double latitude,double longitude,int opentype,String activityName, Callback<CreateGradeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCreateGrade(userId,name,classsName,startTime,cityName,province,latitude,longitude,opentype,activityName, callback);
    }
    @Override
    public void getClassroomInfo(String classId,String gradeId,Callback<CreateGradeBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getClassroomInfo(classId,gradeId,callback);
    }
    @Override
    public void getAddClassroom(String userId,String gradeId,String classsName,Callback<BaseBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getAddClassroom(userId,gradeId,classsName,callback);
    }
    @Override
    public void logout(String deviceToken, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                logout(deviceToken, callback);
    }
    @Override
    public void updateUserInfo(String userId, String name, String portrait,String endTime,String sex, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                updateUserInfo(userId, name, portrait,endTime,sex, callback);
    }
    @Override
    public void getStsToken(String businessId, Callback<StsTokenBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getStsToken(businessId, callback);
    }
    /**
     * pageSize is a String here, as in several other list calls. Paging values are passed as text
     * exactly as the caller formats them.
     */
    @Override
    public void getGradeNotify(String gradeId,String userId, int type,String pageSize, Callback<GradeNotifyListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getGradeNotify(gradeId,userId, type,pageSize, callback);
    }

    @Override
    public void addGradeNotify(String role, String id, String content,String userId,String date, int type, Callback<AddGradeNotifySuccessBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addGradeNotify(role,id,content,userId,date, type, callback);
    }
    @Override
    public void getGradeList(String userId, String gradeId,String weekPosition, Callback<GradeListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getGradeList(userId, gradeId,weekPosition, callback);
    }
    @Override
    public void getPlanList(String gradeId,String detailId,String context,String userId,int type, String startTime,String endTime,int page,int sign,Callback<GradePlanListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getPlanList(gradeId, detailId,context,userId,type, startTime,endTime,page,sign, callback);
    }
    @Override
    public void getSuccessLessonList(String gradeId,String isComplete,String userId,String scope, int type,String pageSize,String year, Callback<SuccessLessonBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getSuccessLessonList(gradeId, isComplete,userId,scope, type,pageSize,year, callback);
    }
    @Override
    public void getDayPlan(String userId, String gradeId, String startTime,String endTime, Callback<HomePageListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getDayPlan(userId, gradeId, startTime,endTime, callback);
    }
    @Override
    public void uploadClassInfo(String userId, String name, String address,String telno, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                uploadClassInfo(userId, name, address,telno, callback);
    }

    //家园指导
    @Override
    public void sendGuide(String schoolId, String gradeId,String gradeLevel, String content,String reason, int reasonType,String userId,String png, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                sendGuide(schoolId, gradeId,gradeLevel, content,reason, reasonType, userId,png,callback);
    }
    @Override
    public void sendGuideList(String gradeId,String userId, int type,String year,String pageSize,String scope, Callback<GradePlanListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                sendGuideList(gradeId, userId,type,year,pageSize,scope, callback);
    }
    @Override
    public void getHandBookList(String schoolId, String gradeId, String year, Callback<HomeGuideListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getHandBookList(schoolId, gradeId, year, callback);
    }
    @Override
    public void getHandBookInfo(String gradeId, String schoolId, String sign,int type, String pageSign,String pageSize,String year,  Callback<HomeGuideInfoListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getHandBookInfo(gradeId, schoolId, sign,type, pageSign,pageSize,year,callback);
    }
    @Override
    public void addHandBook(String schoolId, String userId, String sign, int teach, String content, String parent, int timelineId, String page, String year, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addHandBook(schoolId, userId, sign, teach, content, parent,timelineId,page,year,callback);
    }
    @Override
    public void getAlbumList(String gradeId,String userId, int type,int page,String pageSize,String content, Callback<GradeAlbumListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getAlbumList(gradeId, userId,type,page,pageSize,content, callback);
    }

    @Override
    public void getAlbumInfo(String albumId,String userId, String type, Callback<GradeAlbumInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getAlbumInfo(albumId,userId,type,callback);
    }
    @Override
    public void delPhoto(String albumId,String favoriteId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delPhoto(albumId, favoriteId,callback);
    }
    @Override
    public void delAlbum(String gradeId,String url, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delAlbum(gradeId, url,callback);
    }

    @Override
    public void addAlbum(String gradeId, int type, String albumName,String date, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addAlbum(gradeId, type,albumName,date,callback);
    }

    @Override
    public void addPlan(String userId, String detailId, String content, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addPlan(userId, detailId,content,callback);
    }

    @Override
    public void getBabyInfo(String businessId, String userId, Callback<BabyInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getBabyInfo(businessId,userId, callback);
    }

    @Override
    public void unBind(String schoolId, String classsId, String userId,String babyId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                unBind(schoolId,classsId,userId,babyId, callback);
    }

    @Override
    public void addBaby(String classId, String name, String teacherId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addBaby(classId,name,teacherId, callback);
    }

    @Override
    public void delBaby(String schoolId, String classId, String babyUserId,Callback<BaseBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).delBaby(schoolId,classId,babyUserId,callback);
    }

    @Override
    public void leaveClass(String classsId, String userId, String date, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                leaveClass(classsId, userId,date,callback);
    }

    @Override
    public void collectAdd(String userId, String resourceId, int isFavorite, Callback<CollectionStateBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                collectAdd(userId, resourceId, isFavorite,callback);
    }

    /**
     * The upper-case method name matches the HttpProtocol method it forwards to. Renaming it here
     * alone would break the interface contract.
     */
    @Override
    public void AddCollect(String userId, String resourceId, int start, String name,String iconUrl, String type, Callback<CollectionBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                AddCollect(userId, resourceId, start,name,iconUrl,type,callback);
    }

    @Override
    public void addLike(String userId, String headUrl, int startId, Callback<LikeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addLike(userId, headUrl,startId,callback);
    }

    @Override
    public void likeDel(String likeId,String userId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                likeDel(likeId,userId, callback);
    }

    @Override
    public void collectDel(String collect,String userId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                collectDel(collect,userId, callback);
    }

    @Override
    public void collectList(String userId,String schoolId,int typeId,String pageSize,String share, Callback<MyCollectionListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                collectList(userId,schoolId,typeId,pageSize,share, callback);
    }

    @Override
    public void getSchoolInfo(String schoolId,String userId, Callback<SchoolInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getSchoolInfo(schoolId,userId, callback);
    }

    @Override
    public void addSchool(String schoolId,String userId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addSchool(schoolId,userId, callback);
    }

    @Override
    public void getCount(String gradeId, String userId, String type, Callback<HomeGuideCount> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCount(gradeId, userId,type, callback);
    }

    @Override
    public void delLesson(String detailId,String sign, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delLesson(detailId,sign, callback);
    }

    @Override
    public void addLesson(String id, String detailId, String year,int type,int sign, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addLesson(id,detailId,year,type,sign, callback);
    }

    @Override
    public void addIntegraLesson(String id, String detailId, String year,int days, Callback<AddIntegrationCourse> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addIntegraLesson(id,detailId,year,days, callback);
    }

    @Override
    public void getGradeLessonList(String gradeId,String schoolId,int sign,int type, Callback<GradeLessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getGradeLessonList(gradeId,schoolId,sign,type, callback);
    }

    @Override
    public void addClassCircle(String userId, String circleId, String name,int type,String png,String video, Callback<AddGradeCircleSuccessBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addClassCircle(userId, circleId, name,type,png,video, callback);
    }

    @Override
    public void getClassCircle(String circleId, String userId,String resourceId, int sign,int pageSize,int rangeId, String scope, int type,String classIdList, Callback<ClassCircleMainListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getClassCircle(circleId, userId,resourceId, sign,pageSize,rangeId, scope, type,classIdList, callback);
    }

    @Override
    public void getClassCircleDetail(String resourceId, String userId, String scope,String allowReply, String content, int sign,int pageSize, Callback<ClassCircleDetailBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getClassCircleDetail(resourceId, userId,scope,allowReply, content, sign,pageSize, callback);
    }

    @Override
    public void getNewMsgList(String userId, String name, String iconUrl,String resourceId, Callback<ClassCircleNewMsgBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getNewMsgList(userId, name, iconUrl,resourceId, callback);
    }

    @Override
    public void likeClassCircle(String userId, String circleId, String iconUrl, int allowReply,String ownerId, Callback<AddLikeSucceedBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                likeClassCircle(userId, circleId, iconUrl, allowReply,ownerId, callback);
    }

    @Override
    public void delClassCircle(String notifyId, String userId, String gradeId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delClassCircle(notifyId, userId, gradeId, callback);
    }

    @Override
    public void replyGradeCircle(String gradeId, String userId, String commentId, String content,String replyId,String replyName, Callback<AddCommentSucceedBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                replyGradeCircle(gradeId, userId, commentId, content,replyId,replyName, callback);
    }

    @Override
    public void delClassCircleReply(String commentId, String userId, String contentId, String allowReply, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delClassCircleReply(commentId, userId, contentId,allowReply, callback);
    }

    @Override
    public void delNotice(String gradeId, String resourceId, String userId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delNotice(gradeId, resourceId, userId, callback);
    }

    @Override
    public void getCategoryResource(String userId, String classId, Callback<CategoryListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCategoryResource(userId, classId,callback);
    }

    @Override
    public void getLesson(String userId, String classId,String sign,String week, Callback<LessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getLesson(userId, classId,sign,week,callback);
    }

    /**
     * The method name is used as it stands and forwarded unchanged to the matching HttpProtocol
     * method.
     */
    @Override
    public void getThemeHuangChuan(String userId, String userType, Callback<LessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getThemeHuangChuan(userId, userType,callback);
    }

    @Override
    public void getCampaignPlan(String userId, String classId, String sign, String courseType, Callback<LessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCampaignPlan(userId, classId,sign,courseType,callback);
    }

    @Override
    public void getThemeGradeList(String themeId, Callback<GradeTypeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getThemeGradeList(themeId,callback);
    }

    @Override
    public void getCourseSort(String userId, Callback<CampaignPlanCourseSortBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCourseSort(userId,callback);
    }

    @Override
    public void getGradeThemeList(String classId, String themeId, Callback<GradeThemeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getGradeThemeList(classId, themeId,callback);
    }

    @Override
    public void getTeachingResource(String userId, String dateId,String type, String scope, Callback<LessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getTeachingResource(userId, dateId,type, scope,callback);
    }

    @Override
    public void delHomeGuide(String userResponse, String type,String favoriteId,String message, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delHomeGuide(userResponse, type,favoriteId,message,callback);
    }

    @Override
    public void addXsdhelper(String userId, String mapId, String phone, String url, String typeMode, int type, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addXsdhelper(userId, mapId, phone,url,typeMode,type,callback);
    }

    @Override
    public void getSingleGradeCircle(String userId, String circleId, Callback<GradeCircleListBean.ReturnSingleGradeCircleBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getSingleGradeCircle(userId, circleId,callback);
    }

    @Override
    public void getUserInfo(String token, String userId, Callback<UserInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getUserInfo(token, userId, callback);
    }

    @Override
    public void getClassesList(String latitude, String longitude, Callback<ClassesListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getClassesList(latitude, longitude, callback);
    }

    @Override
    public void applyJoinClass(String token, String userId, String babyName, String classId, String relationship, String message, Callback<AddClassBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).applyJoinClass(token, userId, babyName, classId, relationship, message, callback);
    }

    @Override
    public void getAdList(String schoolGradeId, String userId, Callback<AdListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getAdList(schoolGradeId, userId, callback);
    }

    @Override
    public void addCourse(String detailId, String userId, String startTime, String endTime, String datelist, String type, Callback<LessionIDBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).addCurse(detailId, userId, startTime, endTime, datelist, type, "自定义课程", callback);
    }

    @Override
    public void getSearchSchoolList(String type, String city, int page, String range, Callback<SearchSchoolBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getSearchSchoolList(type, city, page, range, callback);
    }

    @Override
    public void userReview(String userId, int sts, String opinionId, String status, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).userReview(userId, sts, opinionId, status, callback);
    }

    @Override
    public void getUserStatus(String userId, int userType, Callback<AccountBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getUserStatus(userId, userType, callback);
    }

    @Override
    public void getAuditLists(String type, int status, int state, String roleId, Callback<ReviewMessageBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getAuditLists(type, status, state, roleId, callback);
    }

    @Override
    public void postResUseTime(String userId,String type,String typeId,String startTime,String endTime,long usedTime,String device,String version,Callback<BaseBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                postResUseTime(userId, type,typeId, startTime,endTime,usedTime,device,version, callback);
    }

    @Override
    public void getParentGudie(String schoolId, String userId, String gradeId, Callback<CheckParentGuide> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getParentGudie(schoolId, userId, gradeId, callback);
    }

    @Override
    public void getBoxMessage(String userId, String schoolId, String classId, String city, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getBoxMessage( userId,  schoolId,  classId,city,  callback);
    }

    @Override
    public void checkAppUpdata(String typeId, String version, String systemType, String appType, Callback<CheckAppUpdataBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).checkAppUpdata(typeId, version, systemType, appType, callback);
    }
    @Override
    public void getContactInformation(String userId, Callback<ContactInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getContactInformation(userId, callback);
    }
    @Override
    public void getEvaluationTag(String userid, String gradeid, String classid, Callback<EvaluationTagBean> bean) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getEvaluationTag(userid, gradeid, classid, bean);
    }

    @Override
    public void getClassOneTag(String userid,String classid,int type,Callback<PasteTagBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getClassOneTag(userid,classid,type, callback);
    }

    @Override
    public void submitClassOneTag(String userid,String roleid,int type,String commentid,String tagid, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).submitClassOneTag(userid,roleid,type,commentid,tagid, callback);
    }

    @Override
    public void getBabyLabel(String userId,String classId,String parentId,Callback<BabyLabelListBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getBabyLabel(userId,classId,parentId, callback);
    }

    @Override
    public void getBabyRecordList(String userId,String classId,String parentId,int page, String pageSize, Callback<BabyRecordListBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getBabyRecordList(userId,classId,parentId,page,pageSize, callback);
    }

    @Override
    public void sendBabyRecord(String userId,String classId,String parentId,int type,String url,String content,int isNotice,String holidayId, Callback<SendRecordBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).sendBabyRecord(userId,classId,parentId,type,url,content,isNotice,holidayId, callback);
    }

    @Override
    public void submitBabyLabel(String userId,String classId,int type,String commentId,int score,String content, Callback<BabyLabelListBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).submitBabyLabel(userId,classId,type,commentId,score,content, callback);
    }

    @Override
    public void delBabyRecord(String schoolId,int favoriteId, Callback<BaseBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).delBabyRecord(schoolId,favoriteId, callback);
    }

    @Override
    public void getClassCode(String userId,String gradeId, Callback<ClassCodeBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getClassCode(userId,gradeId, callback);
    }

    @Override
    public void getTodayCommentActivityList(String userId, String gradeId, String date, Callback<TodayCommentActivityBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).getTodayCommentActivityList(userId,gradeId,date,callback);
    }
    @Override
    public void getCommentList(int activityId, String userId, String classId, String date, Callback<TodayCommentBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).getCommentList(activityId,userId,classId,date,callback);
    }
    @Override
    public void getSelfCommentList(String userId, String activityId, Callback<SelfCommentListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).getSelfCommentList(userId, activityId,callback);
    }
    @Override
    public void addSelfComment(String activityId, String userId, String content, int score, Callback<AddSelfCommentBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2, HttpProtocol.class).addSelfComment(activityId, userId, content,score, callback);
    }
    @Override
    public void deleteSelfComment(String userId, int commentId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).deleteSelfComment(userId,commentId,callback);
    }
    @Override
    public void getHistoryRecordData(String userId, String classId, String gradeId, String date, int commentId, int page, Callback<HistoryRecordBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).getHistoryRecordData(userId,classId,gradeId,date,commentId,page,callback);
    }
    @Override
    public void deleteEvaluate(String userId,String activityId, Callback<RevokeEvaluateBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).deleteEvaluate(userId,activityId,callback);
    }

    @Override
    public void updateActivityEvaluation(long activityId, String userId, int authorityId, String content, int isNeedNotice, Callback<UpdateActivityEvaluationBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .updateActivityEvaluation(activityId,userId,authorityId,content,isNeedNotice,callback);
    }

    @Override
    public void appendPublish(long activityId, String userId, String tagId, int isNeedNotice, Callback<UpdateActivityEvaluationBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .appendPublish(activityId,userId,tagId,isNeedNotice,callback);
    }

    @Override
    public void getClassReportId(long classId, String rootRoleId, Callback<ReportIdBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .getClassReportId(classId,rootRoleId,callback);
    }

    @Override
    public void fetchBabyList(String schoolId, String gradeId, Callback<BabyListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchBabyList(schoolId,gradeId,callback);
    }

    @Override
    public void fetchBabyReportList(String userId, String classId, String statusId, String page, int order, String isCurrentYear, Callback<BabyReportListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchBabyReportList(userId,classId,statusId,page,order,isCurrentYear,callback);
    }

    @Override
    public void fetchClassReportList(String userId, String classId, String role, int page, String statusId, Callback<ClassReportListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchClassReportList(userId,classId,role,page,statusId,callback);
    }

    @Override
    public void fetchBabyReportDetail(String classId, String babyId, Callback<BabyReportDetailBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchBabyReportDetail(classId,babyId,callback);
    }

    @Override
    public void fetchClassReportDetail(String userId, String reportId, Callback<ClassReportDetailBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchClassReportDetail(userId,reportId,callback);
    }

    @Override
    public void remindBabyReport(String reportId, String userId, Callback<RemindBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .remindBabyReport(reportId,userId,callback);
    }

    @Override
    public void remindClassReport(String reportId, String userId, Callback<RemindBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .remindClassReport(reportId,userId,callback);
    }

    @Override
    public void fetchClassReport(String userId, String classId, Callback<ReportBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchClassReport(userId,classId,callback);
    }

    @Override
    public void fetchReportBabyList(String classId, String reportId, Callback<ReportBabyListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchReportBabyList(classId,reportId,callback);
    }

    @Override
    public void publishAtOnce(String reportId, String userId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .publishAtOnce(reportId,userId,callback);
    }

    @Override
    public void abandonReport(String reportId, String userId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .abandonReport(reportId,userId,callback);
    }

    @Override
    public void recallReport(String reportId, String userId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .recallReport(reportId,userId,callback);
    }

    @Override
    public void readCondition(String reportId, String userId, Callback<ReadConditionBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .readCondition(reportId,userId,callback);
    }
}
