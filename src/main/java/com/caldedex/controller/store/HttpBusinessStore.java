/*
 * Forwards the app's business requests to a Retrofit HTTP interface without changing any argument.
 * The requests cover accounts, classes, notices, albums, lessons, class circle posts, baby
 * records, evaluations and reports. Each method asks HttpProjectProtocolFactory for an
 * HttpProtocol proxy bound to one of two host constants. It then calls the interface method of the
 * same name, with the same values in the same order; the one exception is addCourse, which calls
 * addCurse and appends a fixed label. Methods up to getClassCode go to HOST_URL_P, and the
 * comment, evaluation and report methods from getTodayCommentActivityList onward go to
 * HOST_URL_P2. Results reach the caller only through the retrofit Callback it passes in, and this
 * class keeps no per-request state.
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
import com.caldedex.controller.controller.IBusinessController;
import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.HttpProtocol;

import retrofit.Callback;

/**
 * Every method returns void, so a caller learns the outcome only through its Callback's success or
 * failure methods. Nothing in this class records one call for a later call to read, so, as far as
 * this class is concerned, the methods can be called in any order.
 */
public class HttpBusinessStore implements IBussinessStore {

    private IBusinessController mController;

    public HttpBusinessStore(IBusinessController controller){
        mController = controller;
    }

    /**
     * Passes phone, code, an int type, channel and token straight through and hands the
     * AccountBean reply to callback. type is an int here, while getCode takes its type as a
     * String, so the two cannot share one value without conversion.
     */
    @Override
    public void login(String accessToken, String phone, String code,int type,String channel,String token, Callback<AccountBean> callback) {
        // The protocol is fetched from the factory on every call rather than held in a field, so
        // this class keeps no connection object of its own between requests.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                login(accessToken,phone,code,type,channel,token,callback);
    }

    /**
     * type and phone are forwarded unchanged, and the reply type is GetCodeBean. Nothing here
     * limits how often this can be called for the same phone.
     */
    @Override
    public void getCode(String accessToken, String type,String phone, Callback<GetCodeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCode(accessToken, type,phone, callback);
    }

    /**
     * userType is an int filter forwarded as is, and the member list arrives as a ContactListBean.
     */
    @Override
    public void getClassMember(String accessToken,String classId,int userType, Callback<ContactListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getClassMember(accessToken,classId,userType, callback);
    }

    /**
     * Ten positional values describe the school and class. latitude and longitude are doubles
     * passed on without rounding or range checks, so 31.23 and 121.47, for example, reach the
     * interface exactly as given. Most of these values are Strings matched only by position, so
     * reordering them here would still compile but would send each value under another parameter.
     */
    @Override
    public void getCreateGrade(String accessToken, String schoolName, String province,String city,String area,
                               String schoolAdr,double latitude,double longitude,int gradeId,String className, Callback<CreateGradeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCreateGrade(accessToken,schoolName,province,city,area,schoolAdr,latitude,longitude,gradeId,className, callback);
    }
    /**
     * Uses the same CreateGradeBean result type as getCreateGrade, so one bean type serves both
     * creating a class and looking one up by classId.
     */
    @Override
    public void getClassroomInfo(String accessToken,String classId,Callback<CreateGradeBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getClassroomInfo(accessToken,classId,callback);
    }
    /**
     * The reply is only a BaseBean, so the caller gets no class details back from this call.
     */
    @Override
    public void getAddClassroom(String accessToken,String classId,String userId,Callback<BaseBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getAddClassroom(accessToken,classId,userId,callback);
    }
    /**
     * Sends only the access token. Nothing local is cleared here, so any session state the app
     * keeps must be reset by the caller.
     */
    @Override
    public void logout(String accessToken, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                logout(accessToken, callback);
    }
    /**
     * headImg, phone and name are passed on without any check. Leaving a field unchanged therefore
     * depends on what the caller supplies and on how the interface encodes it.
     */
    @Override
    public void updateUserInfo(String accessToken, String userId, String headImg,String phone,String name, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                updateUserInfo(accessToken, userId, headImg,phone,name, callback);
    }
    /**
     * Only the access token is sent, and the StsTokenBean reply is handed to callback untouched.
     */
    @Override
    public void getStsToken(String accessToken, Callback<StsTokenBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getStsToken(accessToken, callback);
    }
    /**
     * The paging cursor nextTimestamp is a String, passed as text exactly as the caller formats it.
     */
    @Override
    public void getGradeNotify(String accessToken,String classId, int pageSize,String nextTimestamp, Callback<GradeNotifyListBean> callback) {
        // Paging here uses a cursor, unlike getPlanList and getGradeLessonList, which take a page
        // number.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getGradeNotify(accessToken,classId, pageSize,nextTimestamp, callback);
    }

    /**
     * The text, image and video parts travel as separate Strings, with an int sendType, after
     * targetId. The reply is an AddGradeNotifySuccessBean rather than a plain BaseBean.
     */
    @Override
    public void addGradeNotify(String accessToken, String targetId, String msgText,String msgImg,String msgVideo, int sendType, Callback<AddGradeNotifySuccessBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addGradeNotify(accessToken,targetId,msgText,msgImg,msgVideo, sendType, callback);
    }
    /**
     * dataversion is forwarded exactly as given. The same String parameter recurs on many list
     * calls below and is never filled in or defaulted by this class.
     */
    @Override
    public void getGradeList(String accessToken, String userId,String dataversion, Callback<GradeListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getGradeList(accessToken, userId,dataversion, callback);
    }
    /**
     * Combines a from/to range given as Strings, an int status filter, two version Strings and
     * page-number paging. For example, pageSize 20 with pageNum 2 is forwarded as those two ints,
     * and no offset is computed here.
     */
    @Override
    public void getPlanList(String accessToken,String classId,String from,String to,int status, String dataversion,String version,int pageSize,int pageNum,Callback<GradePlanListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getPlanList(accessToken, classId,from,to,status, dataversion,version,pageSize,pageNum, callback);
    }
    /**
     * Takes the same range, status and version filters as getPlanList but no paging values, and
     * its reply is a SuccessLessonBean.
     */
    @Override
    public void getSuccessLessonList(String accessToken,String classId,String from,String to, int status,String dataversion,String version, Callback<SuccessLessonBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getSuccessLessonList(accessToken, classId,from,to, status,dataversion,version, callback);
    }
    /**
     * The date String is neither parsed nor validated here, so its format must already be what the
     * receiving end expects.
     */
    @Override
    public void getDayPlan(String accessToken, String classId, String date,String dataversion, Callback<HomePageListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getDayPlan(accessToken, classId, date,dataversion, callback);
    }
    /**
     * This method sends no file content itself: classImg is whatever String the caller supplies,
     * forwarded with className.
     */
    @Override
    public void uploadClassInfo(String accessToken, String classId, String className,String classImg, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                uploadClassInfo(accessToken, classId, className,classImg, callback);
    }

    //家园指导
    @Override
    public void sendGuide(String accessToken, String targetId,String msgText, String msgImg,String msgVedio, int sendType,String planId,String resourceId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                sendGuide(accessToken, targetId,msgText, msgImg,msgVedio, sendType, planId,resourceId,callback);
    }
    /**
     * Pages with both lastTimestamp and nextTimestamp cursors plus pageSize, and replies with
     * GradePlanListBean, the same type getPlanList returns.
     */
    @Override
    public void sendGuideList(String accessToken,String classId, int pageSize,String lastTimestamp,String nextTimestamp,String dataversion, Callback<GradePlanListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                sendGuideList(accessToken, classId,pageSize,lastTimestamp,nextTimestamp,dataversion, callback);
    }
    /**
     * Only classId and dataversion are sent; no paging values are part of this request.
     */
    @Override
    public void getHandBookList(String accessToken, String classId, String dataversion, Callback<HomeGuideListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getHandBookList(accessToken, classId, dataversion, callback);
    }
    /**
     * Narrows to one babyId within classId and pages with pageSize plus the lastTimestamp and
     * nextTimestamp pair, the same cursor pair sendGuideList uses.
     */
    @Override
    public void getHandBookInfo(String accessToken, String classId, String babyId,int pageSize, String lastTimestamp,String nextTimestamp,String dataversion,  Callback<HomeGuideInfoListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getHandBookInfo(accessToken, classId, babyId,pageSize, lastTimestamp,nextTimestamp,dataversion,callback);
    }
    /**
     * After the token, eight values go out in order: classId, babyId, int type, content, evaluate,
     * int review, img and week. week is a String, and none of them is checked here.
     */
    @Override
    public void addHandBook(String accessToken, String classId, String babyId, int type, String content, String evaluate, int review, String img, String week, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addHandBook(accessToken, classId, babyId, type, content, evaluate,review,img,week,callback);
    }
    /**
     * nextTimestamp comes before pageSize here, whereas getGradeNotify puts pageSize first. Each
     * method forwards in its own interface order, so callers must follow each signature rather
     * than assume a common pattern.
     */
    @Override
    public void getAlbumList(String accessToken,String nextTimestamp, int pageSize,int type,String uid,String dataversion, Callback<GradeAlbumListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getAlbumList(accessToken, nextTimestamp,pageSize,type,uid,dataversion, callback);
    }

    /**
     * Looks up one album by albumId together with a dataversion String, and replies with a
     * GradeAlbumInfoBean.
     */
    @Override
    public void getAlbumInfo(String accessToken,String albumId, String dataversion, Callback<GradeAlbumInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getAlbumInfo(accessToken,albumId,dataversion,callback);
    }
    /**
     * photosId is a single String forwarded as received.
     */
    @Override
    public void delPhoto(String accessToken,String photosId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delPhoto(accessToken, photosId,callback);
    }
    /**
     * Deletes by albumId. No updated album list comes back, only a BaseBean.
     */
    @Override
    public void delAlbum(String accessToken,String albumId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delAlbum(accessToken, albumId,callback);
    }

    /**
     * imglist is one String rather than a collection, so the caller serializes the images before
     * calling. The int albumType is forwarded before ownerId.
     */
    @Override
    public void addAlbum(String accessToken, int albumType, String ownerId,String imglist, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addAlbum(accessToken, albumType,ownerId,imglist,callback);
    }

    /**
     * Creates an entry from classId and a date String only; no lesson content is part of this
     * request.
     */
    @Override
    public void addPlan(String accessToken, String classId, String date, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addPlan(accessToken, classId,date,callback);
    }

    /**
     * Looks up by babyUserId and passes the BabyInfoBean reply straight to callback.
     */
    @Override
    public void getBabyInfo(String accessToken, String babyUserId, Callback<BabyInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getBabyInfo(accessToken,babyUserId, callback);
    }

    /**
     * babyUserId, classId and unbindUserId are all positional Strings, so swapping two of them
     * would compile and send the wrong identifiers.
     */
    @Override
    public void unBind(String accessToken, String babyUserId, String classId,String unbindUserId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                unBind(accessToken,babyUserId,classId,unbindUserId, callback);
    }

    /**
     * Adds by name within classId. The reply type is BaseBean rather than a dedicated bean.
     */
    @Override
    public void addBaby(String accessToken, String classId, String name, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addBaby(accessToken,classId,name, callback);
    }

    /**
     * classId comes before userId. delBaby and leaveClass have exactly the same parameter shape,
     * so calling the wrong one compiles without complaint.
     */
    @Override
    public void delBaby(String accessToken, String classId, String userId,Callback<BaseBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).delBaby(accessToken,classId,userId,callback);
    }

    @Override
    public void leaveClass(String accessToken, String classId, String userId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                leaveClass(accessToken, classId,userId,callback);
    }

    /**
     * Takes photosId with an int pageSize and replies with a CollectionStateBean; both values are
     * forwarded as received.
     */
    @Override
    public void collectAdd(String accessToken, String photosId, int pageSize, Callback<CollectionStateBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                collectAdd(accessToken, photosId, pageSize,callback);
    }

    /**
     * Separate from collectAdd despite the similar name. It takes bodyId, an int type, content,
     * tag and rootId, replies with a CollectionBean, and calls the interface method of the same
     * capitalized name.
     */
    @Override
    public void AddCollect(String accessToken, String bodyId, int type, String content,String tag, String rootId, Callback<CollectionBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                AddCollect(accessToken, bodyId, type,content,tag,rootId,callback);
    }

    /**
     * bodyId together with the int type selects the target, and the reply is a LikeBean.
     */
    @Override
    public void addLike(String accessToken, String bodyId, int type, Callback<LikeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addLike(accessToken, bodyId,type,callback);
    }

    /**
     * Removes by ilikeId, not by bodyId and type, so the caller must already hold that identifier.
     */
    @Override
    public void likeDel(String accessToken,String ilikeId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                likeDel(accessToken,ilikeId, callback);
    }

    /**
     * Removes by collectId rather than by the bodyId that AddCollect takes.
     */
    @Override
    public void collectDel(String accessToken,String collectId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                collectDel(accessToken,collectId, callback);
    }

    /**
     * Filters by bodyId and pages with pageSize and a nextTimestamp cursor.
     */
    @Override
    public void collectList(String accessToken,String bodyId,int pageSize,String nextTimestamp,String dataversion, Callback<MyCollectionListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                collectList(accessToken,bodyId,pageSize,nextTimestamp,dataversion, callback);
    }

    /**
     * Looks up a school by schoolId and replies with a SchoolInfoBean.
     */
    @Override
    public void getSchoolInfo(String accessToken,String schoolId, Callback<SchoolInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getSchoolInfo(accessToken,schoolId, callback);
    }

    /**
     * Sends only schoolId and receives a BaseBean.
     */
    @Override
    public void addSchool(String accessToken,String schoolId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addSchool(accessToken,schoolId, callback);
    }

    /**
     * Requests counts for one classId and babyId pair, returned as a HomeGuideCount.
     */
    @Override
    public void getCount(String accessToken, String classId, String babyId, Callback<HomeGuideCount> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCount(accessToken, classId,babyId, callback);
    }

    /**
     * The identifier forwarded for the deletion is planId.
     */
    @Override
    public void delLesson(String accessToken,String planId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delLesson(accessToken,planId, callback);
    }

    /**
     * lessons is one String, so several entries must be encoded into it by the caller. type and
     * channel are ints.
     */
    @Override
    public void addLesson(String accessToken, String lessons, String classId,int type,int channel, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addLesson(accessToken,lessons,classId,type,channel, callback);
    }

    /**
     * Takes the same lessons, classId and type as addLesson but no channel, and replies with
     * AddIntegrationCourse.
     */
    @Override
    public void addIntegraLesson(String accessToken, String lessons, String classId,int type, Callback<AddIntegrationCourse> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addIntegraLesson(accessToken,lessons,classId,type, callback);
    }

    /**
     * Page-number paging with int pageSize and pageNum forwarded directly. Whether the first page
     * is 0 or 1 is not settled by this class.
     */
    @Override
    public void getGradeLessonList(String accessToken,String gradeId,int pageSize,int pageNum, Callback<GradeLessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getGradeLessonList(accessToken,gradeId,pageSize,pageNum, callback);
    }

    /**
     * classIds is a single String even though its name is plural, so posting to several classes
     * means encoding their ids into it. content and image are plain Strings as well.
     */
    @Override
    public void addClassCircle(String accessToken, String userId, String classIds,int type,String content,String image, Callback<AddGradeCircleSuccessBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addClassCircle(accessToken, userId, classIds,type,content,image, callback);
    }

    /**
     * Sends classIds, userId, int type, int page and size, a date String, int allClass and
     * studentId. It pages by number, unlike the cursor lists above.
     */
    @Override
    public void getClassCircle(String accessToken, String classIds,String userId, int type,int page,int size, String date, int allClass,String studentId, Callback<ClassCircleMainListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getClassCircle(accessToken, classIds,userId, type,page,size, date, allClass,studentId, callback);
    }

    /**
     * dynamicId picks the post, and the other values repeat the list filters in a different order:
     * userId comes before classIds, and studentId comes before allClass and type. A call copied
     * from getClassCircle therefore needs its arguments reordered.
     */
    @Override
    public void getClassCircleDetail(String accessToken, String dynamicId, String userId,String classIds, String studentId, int allClass,int type, Callback<ClassCircleDetailBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getClassCircleDetail(accessToken, dynamicId,userId,classIds, studentId, allClass,type, callback);
    }

    /**
     * Uses a single classId, userId and a date String.
     */
    @Override
    public void getNewMsgList(String accessToken, String classId, String userId,String date, Callback<ClassCircleNewMsgBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getNewMsgList(accessToken, classId, userId,date, callback);
    }

    /**
     * type and likeId are both forwarded on every call. This method does not choose between them
     * or check that they agree.
     */
    @Override
    public void likeClassCircle(String accessToken, String userId, String classDynamicId, int type,String likeId, Callback<AddLikeSucceedBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                likeClassCircle(accessToken, userId, classDynamicId, type,likeId, callback);
    }

    /**
     * Identifies the post by classDynamicId together with the acting userId.
     */
    @Override
    public void delClassCircle(String accessToken, String userId, String classDynamicId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delClassCircle(accessToken, userId, classDynamicId, callback);
    }

    /**
     * beReplyId, userId, toUserId, content and classDynamicId are all positional Strings, so their
     * order must match the interface exactly. The reply is an AddCommentSucceedBean.
     */
    @Override
    public void replyGradeCircle(String accessToken, String beReplyId, String userId, String toUserId,String content,String classDynamicId, Callback<AddCommentSucceedBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                replyGradeCircle(accessToken, beReplyId, userId, toUserId,content,classDynamicId, callback);
    }

    /**
     * Sends both the acting userId and commentUserId along with commentId.
     */
    @Override
    public void delClassCircleReply(String accessToken, String userId, String commentId, String commentUserId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delClassCircleReply(accessToken, userId, commentId,commentUserId, callback);
    }

    /**
     * Deletes by classId and msgId and replies with a BaseBean.
     */
    @Override
    public void delNotice(String accessToken, String classId, String msgId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delNotice(accessToken, classId, msgId, callback);
    }

    /**
     * Sends only categoryId and replies with a CategoryListBean.
     */
    @Override
    public void getCategoryResource(String accessToken, String categoryId, Callback<CategoryListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCategoryResource(accessToken, categoryId,callback);
    }

    /**
     * size and type are Strings, not ints, so the caller converts numbers to text; a size of 10,
     * for example, is passed as "10".
     */
    @Override
    public void getLesson(String accessToken, String labelIds,String size,String type, Callback<LessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getLesson(accessToken, labelIds,size,type,callback);
    }

    /**
     * Sends only labelIds and replies with the same LessonListBean type as getLesson.
     */
    @Override
    public void getThemeHuangChuan(String accessToken, String labelIds, Callback<LessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getThemeHuangChuan(accessToken, labelIds,callback);
    }

    /**
     * Also replies with LessonListBean. size and caseType are Strings, forwarded after labelIds.
     */
    @Override
    public void getCampaignPlan(String accessToken, String labelIds, String size, String caseType, Callback<LessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCampaignPlan(accessToken, labelIds,size,caseType,callback);
    }

    /**
     * Needs only the access token and replies with a GradeTypeBean.
     */
    @Override
    public void getThemeGradeList(String accessToken, Callback<GradeTypeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getThemeGradeList(accessToken,callback);
    }

    /**
     * Needs only the access token and replies with a CampaignPlanCourseSortBean.
     */
    @Override
    public void getCourseSort(String accessToken, Callback<CampaignPlanCourseSortBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getCourseSort(accessToken,callback);
    }

    /**
     * gradeId selects the themes, and the reply is a GradeThemeBean.
     */
    @Override
    public void getGradeThemeList(String accessToken, String gradeId, Callback<GradeThemeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getGradeThemeList(accessToken, gradeId,callback);
    }

    /**
     * page and size are both Strings here, while getGradeLessonList passes the same kind of paging
     * values as ints.
     */
    @Override
    public void getTeachingResource(String accessToken, String labelIds,String page, String size, Callback<LessonListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getTeachingResource(accessToken, labelIds,page, size,callback);
    }

    /**
     * Sends detailId together with classId and babyId.
     */
    @Override
    public void delHomeGuide(String accessToken, String detailId,String classId,String babyId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                delHomeGuide(accessToken, detailId,classId,babyId,callback);
    }

    /**
     * Has the same message shape as addGradeNotify (targetId, text, image, video and an int
     * sendType) but replies with a plain BaseBean.
     */
    @Override
    public void addXsdhelper(String accessToken, String targetId, String msgText, String msgImg, String msgVedio, int sendType, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                addXsdhelper(accessToken, targetId, msgText,msgImg,msgVedio,sendType,callback);
    }

    /**
     * The result type is the nested GradeCircleListBean.ReturnSingleGradeCircleBean rather than a
     * top-level bean.
     */
    @Override
    public void getSingleGradeCircle(String accessToken, String circleId, Callback<GradeCircleListBean.ReturnSingleGradeCircleBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                getSingleGradeCircle(accessToken, circleId,callback);
    }

    /**
     * The token parameter is named token rather than accessToken, but it is passed in the same
     * first position.
     */
    @Override
    public void getUserInfo(String token, String userId, Callback<UserInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getUserInfo(token, userId, callback);
    }

    /**
     * Sends only userId. Unlike getGradeList, no dataversion goes with it.
     */
    @Override
    public void getClassesList(String accessToken, String userId, Callback<ClassesListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getClassesList(accessToken, userId, callback);
    }

    /**
     * classList, position, schoolId and joinType are all Strings. joinType is a String here, while
     * many other type-like values in this class are ints.
     */
    @Override
    public void applyJoinClass(String token, String teacherName, String classList, String position, String schoolId, String joinType, Callback<AddClassBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).applyJoinClass(token, teacherName, classList, position, schoolId, joinType, callback);
    }

    /**
     * type is a String, and the reply is an AdListBean.
     */
    @Override
    public void getAdList(String accessToken, String type, Callback<AdListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getAdList(accessToken, type, callback);
    }

    @Override
    public void addCourse(String accessToken, String type, String gradeId, String createrId, String name, String focus, Callback<LessionIDBean> callback) {
        // Calls the interface method addCurse, not addCourse, and inserts the fixed label 自定义课程
        // (custom course) between focus and the callback. Every course created here therefore
        // carries that label, and callers cannot set it.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).addCurse(accessToken, type, gradeId, createrId, name, focus, "自定义课程", callback);
    }

    /**
     * keyword, an int page and city are forwarded in that order.
     */
    @Override
    public void getSearchSchoolList(String accessToken, String keyword, int page, String city, Callback<SearchSchoolBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getSearchSchoolList(accessToken, keyword, page, city, callback);
    }

    /**
     * An int type, auditInfo and msgId are forwarded with no local decision based on type.
     */
    @Override
    public void userReview(String accessToken, int type, String auditInfo, String msgId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).userReview(accessToken, type, auditInfo, msgId, callback);
    }

    /**
     * Replies with AccountBean, the same type login returns, for the given int userType.
     */
    @Override
    public void getUserStatus(String accessToken, int userType, Callback<AccountBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getUserStatus(accessToken, userType, callback);
    }

    /**
     * Cursor paging with pageSize and a cursor named nextTime, not nextTimestamp.
     */
    @Override
    public void getAuditLists(String accessToken, int type, int pageSize, String nextTime, Callback<ReviewMessageBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getAuditLists(accessToken, type, pageSize, nextTime, callback);
    }

    /**
     * viewTime is a long forwarded unchanged, so its unit is whatever the caller measured.
     * appType, userType, grade and lessonType are Strings.
     */
    @Override
    public void postResUseTime(String accessToken,String appType,String userType,String lessonName,String lessonId,long viewTime,String grade,String lessonType,Callback<BaseBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).
                postResUseTime(accessToken, appType,userType, lessonName,lessonId,viewTime,grade,lessonType, callback);
    }

    @Override
    public void getParentGudie(String accessToken, String resourceId, String articleType, Callback<CheckParentGuide> callback) {
        // The interface method has the same name, getParentGudie. resourceId and articleType are
        // forwarded, and the reply is a CheckParentGuide.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getParentGudie(accessToken, resourceId, articleType, callback);
    }

    @Override
    public void getBoxMessage(String accessToken, String classId, String userId, String serial, Callback<BaseBean> callback) {
        // serial is forwarded after classId and userId, and the reply is a BaseBean.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getBoxMessage( accessToken,  classId,  userId,serial,  callback);
    }

    @Override
    public void checkAppUpdata(String accessToken, String appType, String userType, String productVersion, Callback<CheckAppUpdataBean> callback) {
        // productVersion is a String that nothing in this class parses or compares.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).checkAppUpdata(accessToken, appType, userType, productVersion, callback);
    }
    @Override
    public void getContactInformation(String accessToken, Callback<ContactInfoBean> callback) {
        // Needs only the access token and replies with a ContactInfoBean.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getContactInformation(accessToken, callback);
    }
    /**
     * The callback parameter is named bean, but it is an ordinary Callback<EvaluationTagBean>
     * forwarded last.
     */
    @Override
    public void getEvaluationTag(String accessToken, String schoolGradeId, String classid, Callback<EvaluationTagBean> bean) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getEvaluationTag(accessToken, schoolGradeId, classid, bean);
    }

    /**
     * labelId is an int, while classid stays a String.
     */
    @Override
    public void getClassOneTag(String accessToken,String classid,int labelId,Callback<PasteTagBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getClassOneTag(accessToken,classid,labelId, callback);
    }

    /**
     * babyRecordInfo is one String, so several records must be serialized by the caller.
     * schoolGradeId comes last, before the callback.
     */
    @Override
    public void submitClassOneTag(String accessToken,String classId,int labelId,String babyRecordInfo,String schoolGradeId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).submitClassOneTag(accessToken,classId,labelId,babyRecordInfo,schoolGradeId, callback);
    }

    /**
     * Sends classId and babyUserId and replies with a BabyLabelListBean.
     */
    @Override
    public void getBabyLabel(String accessToken,String classId,String babyUserId,Callback<BabyLabelListBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getBabyLabel(accessToken,classId,babyUserId, callback);
    }

    /**
     * Cursor paging with an int pageSize and a nextTime String.
     */
    @Override
    public void getBabyRecordList(String accessToken,String classId,String babyUserId,int pageSize, String nextTime, Callback<BabyRecordListBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getBabyRecordList(accessToken,classId,babyUserId,pageSize,nextTime, callback);
    }

    /**
     * An int type, text, url, an int audioDuration and recordId all go out on every call. Nothing
     * here checks that they fit the type; audioDuration 0 on a text record, for example, is sent
     * as is.
     */
    @Override
    public void sendBabyRecord(String accessToken,String classId,String babyUserId,int type,String text,String url,int audioDuration,String recordId, Callback<SendRecordBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).sendBabyRecord(accessToken,classId,babyUserId,type,text,url,audioDuration,recordId, callback);
    }

    /**
     * isRecord is an int flag, and the reply is a BabyLabelListBean, the same type getBabyLabel
     * returns.
     */
    @Override
    public void submitBabyLabel(String accessToken,String classId,int labelId,String babyUserId,int isRecord,String schoolGradeId, Callback<BabyLabelListBean> callback){
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).submitBabyLabel(accessToken,classId,labelId,babyUserId,isRecord,schoolGradeId, callback);
    }

    @Override
    public void delBabyRecord(String accessToken,int evaluateDetailInfoId, Callback<BaseBean> callback){
        // The identifier is an int evaluateDetailInfoId, unlike most identifiers in this class,
        // which are Strings.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).delBabyRecord(accessToken,evaluateDetailInfoId, callback);
    }

    @Override
    public void getClassCode(String accessToken,String classId, Callback<ClassCodeBean> callback){
        // Sends classId and replies with a ClassCodeBean.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class).getClassCode(accessToken,classId, callback);
    }

    /**
     * From here to the end, every request is built against HOST_URL_P2 instead of HOST_URL_P.
     * Moving a method between the two groups changes which host it reaches.
     */
    @Override
    public void getTodayCommentActivityList(String accessToken, String classId, String date, Callback<TodayCommentActivityBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).getTodayCommentActivityList(accessToken,classId,date,callback);
    }
    /**
     * coursewareId is an int and comes first, before accessToken.
     */
    @Override
    public void getCommentList(int coursewareId, String accessToken, String classId, String date, Callback<TodayCommentBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).getCommentList(coursewareId,accessToken,classId,date,callback);
    }
    /**
     * Sends only classId and replies with a SelfCommentListBean.
     */
    @Override
    public void getSelfCommentList(String accessToken, String classId, Callback<SelfCommentListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).getSelfCommentList(accessToken, classId,callback);
    }
    /**
     * coursewareId is the last value before the callback here, the opposite of its position in
     * getCommentList.
     */
    @Override
    public void addSelfComment(String accessToken, String classId, String date, int coursewareId, Callback<AddSelfCommentBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2, HttpProtocol.class).addSelfComment(accessToken, classId, date,coursewareId, callback);
    }
    /**
     * attendanceCoursewareId is an int here, a String in deleteEvaluate and fetchClassReport, and
     * a long in updateActivityEvaluation, appendPublish and getClassReportId. Callers therefore
     * convert it per method.
     */
    @Override
    public void deleteSelfComment(String accessToken, int attendanceCoursewareId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).deleteSelfComment(accessToken,attendanceCoursewareId,callback);
    }
    /**
     * flag and date are Strings, and size is passed before page.
     */
    @Override
    public void getHistoryRecordData(String accessToken, String flag, String date, String classId, int size, int page, Callback<HistoryRecordBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).getHistoryRecordData(accessToken,flag,date,classId,size,page,callback);
    }
    /**
     * Takes the identifier as a String and replies with a RevokeEvaluateBean.
     */
    @Override
    public void deleteEvaluate(String accessToken,String attendanceCoursewareId, Callback<RevokeEvaluateBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class).deleteEvaluate(accessToken,attendanceCoursewareId,callback);
    }

    /**
     * jsonStr is sent as prebuilt text; this class neither builds nor validates JSON. status and
     * isEvaluated are ints, forwarded after the long identifier and the token.
     */
    @Override
    public void updateActivityEvaluation(long attendanceCoursewareId, String accessToken, int status, String jsonStr, int isEvaluated, Callback<UpdateActivityEvaluationBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .updateActivityEvaluation(attendanceCoursewareId,accessToken,status,jsonStr,isEvaluated,callback);
    }

    /**
     * Replies with the same UpdateActivityEvaluationBean type as updateActivityEvaluation. remind
     * is an int.
     */
    @Override
    public void appendPublish(long attendanceCoursewareId, String accessToken, String jsonStr, int remind, Callback<UpdateActivityEvaluationBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .appendPublish(attendanceCoursewareId,accessToken,jsonStr,remind,callback);
    }

    /**
     * Takes a long attendanceCoursewareId and replies with a ReportIdBean.
     */
    @Override
    public void getClassReportId(long attendanceCoursewareId, String accessToken, Callback<ReportIdBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .getClassReportId(attendanceCoursewareId,accessToken,callback);
    }

    /**
     * In this report group, classId or the report identifier comes before accessToken, so the
     * token is not always the first argument.
     */
    @Override
    public void fetchBabyList(String classId, String accessToken, Callback<BabyListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchBabyList(classId,accessToken,callback);
    }

    /**
     * babyUserId, a String type, an int page and a date String follow classId and the token.
     */
    @Override
    public void fetchBabyReportList(String classId, String accessToken, String babyUserId, String type, int page, String date, Callback<BabyReportListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchBabyReportList(classId,accessToken,babyUserId,type,page,date,callback);
    }

    /**
     * Takes the same filters as fetchBabyReportList without babyUserId, and replies with a
     * ClassReportListBean.
     */
    @Override
    public void fetchClassReportList(String classId, String accessToken, String type, int page, String date, Callback<ClassReportListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchClassReportList(classId,accessToken,type,page,date,callback);
    }

    /**
     * Looks up one report by reportId and replies with a BabyReportDetailBean.
     */
    @Override
    public void fetchBabyReportDetail(String reportId, String accessToken, Callback<BabyReportDetailBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchBabyReportDetail(reportId,accessToken,callback);
    }

    /**
     * Looks up one report by reportId and replies with a ClassReportDetailBean.
     */
    @Override
    public void fetchClassReportDetail(String reportId, String accessToken, Callback<ClassReportDetailBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchClassReportDetail(reportId,accessToken,callback);
    }

    /**
     * Takes a reportId, while remindClassReport takes a classReportId; both reply with a
     * RemindBean.
     */
    @Override
    public void remindBabyReport(String reportId, String accessToken, Callback<RemindBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .remindBabyReport(reportId,accessToken,callback);
    }

    @Override
    public void remindClassReport(String classReportId, String accessToken, Callback<RemindBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .remindClassReport(classReportId,accessToken,callback);
    }

    /**
     * The attendanceCoursewareId is a String here, and the reply is a ReportBean.
     */
    @Override
    public void fetchClassReport(String attendanceCoursewareId, String accessToken, Callback<ReportBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchClassReport(attendanceCoursewareId,accessToken,callback);
    }

    /**
     * Lists the babies for one classReportId as a ReportBabyListBean.
     */
    @Override
    public void fetchReportBabyList(String classReportId, String accessToken, Callback<ReportBabyListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .fetchReportBabyList(classReportId,accessToken,callback);
    }

    /**
     * publishAtOnce, abandonReport and recallReport each take just a classReportId and reply with
     * a BaseBean. Because their signatures are identical, mixing them up compiles without
     * complaint.
     */
    @Override
    public void publishAtOnce(String classReportId, String accessToken, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .publishAtOnce(classReportId,accessToken,callback);
    }

    @Override
    public void abandonReport(String classReportId, String accessToken, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .abandonReport(classReportId,accessToken,callback);
    }

    @Override
    public void recallReport(String classReportId, String accessToken, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .recallReport(classReportId,accessToken,callback);
    }

    /**
     * Sends a classReportId and replies with a ReadConditionBean.
     */
    @Override
    public void readCondition(String classReportId, String accessToken, Callback<ReadConditionBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P2,HttpProtocol.class)
                .readCondition(classReportId,accessToken,callback);
    }
}
