package com.caldedex.controller.controller;

import android.util.Log;

import com.caldedex.controller.ErrorUtil;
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
import com.caldedex.controller.exception.ClientException;
import com.caldedex.controller.store.HttpBusinessStore;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Singleton facade over HttpBusinessStore. Each request method calls onStart on the listener,
 * sends the request and reports exactly one onComplete or onFail, except when the server body is
 * null. A body is treated as a success only when ok() holds. The invalid() check comes after ok()
 * and any no-data check, so an expired login wins over a generic server error.
 */
public class UserBusinessController implements IBusinessController {


    /**
     * Created lazily by getRemoteBusinessStore and never replaced, so every request shares one
     * store.
     */
    private HttpBusinessStore mRemoteBusinessStore;

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private UserBusinessController() {
    }

    /**
     * The listener is checked for null only before onStart and in the catch block. The callbacks
     * call it directly, so a listener is needed for any request that reaches the server.
     */
    public void login(String account, String password, String deviceId, int system, String version, String channel, final Listener<AccountBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().login(account, password, deviceId, system, version, channel, new Callback<AccountBean>() {
                @Override
                public void success(AccountBean accountBean, Response response) {
                    // A null body produces no callback at all, so the caller stays in the state
                    // onStart put it in.
                    if (accountBean != null) {
                        if (accountBean.ok()) {
                            listener.onComplete(accountBean);
                        } else if (accountBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(accountBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A transport failure at login always shows this fixed network message instead
                    // of the kind-specific text from ErrorString.
                    listener.onFail("登录失败，请检查网络");
                }
            });
        } catch (Exception e) {
            // This catches exceptions thrown while building or sending the request, not server
            // failures. Those arrive through failure().
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Lazy creation with no locking. Two threads calling this at the same time could each build a
     * store, and the last assignment wins.
     */
    public HttpBusinessStore getRemoteBusinessStore() {
        if (mRemoteBusinessStore == null) {
            // The store is handed the singleton, not this, so the controller it holds stays the
            // same whichever reference asks.
            mRemoteBusinessStore = new HttpBusinessStore(getInstance());
        }
        return mRemoteBusinessStore;
    }

    /**
     * The message is chosen from the error that the error handler wrapped in the ClientException
     * this error carries as its cause.
     */
    public String ErrorString(RetrofitError error) {
        RetrofitError mException = ((ClientException) error.getCause()).mException;
        if (mException.getKind() == RetrofitError.Kind.NETWORK) {
            return ErrorUtil.getNetworkError();
        } else if (mException.getKind() == RetrofitError.Kind.HTTP) {
            return ErrorUtil.getHttpError();
        } else if (mException.getKind() == RetrofitError.Kind.CONVERSION) {
            return ErrorUtil.getConversionError();
        } else if (mException.getKind() == RetrofitError.Kind.UNEXPECTED) {
            return ErrorUtil.getUnExpetedError();
        }
        // Returned only for a kind outside the four checked, so onFail can receive null.
        return null;
    }

    /**
     * The instance is created on first use, when SingletonHolder is loaded. Class initialization
     * makes this thread-safe without locking.
     */
    public static UserBusinessController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final UserBusinessController INSTANCE = new UserBusinessController();
    }


    /**
     * This is the only request that null-checks the listener in its success paths, except the
     * invalid branch, and the only one that reports a null body as a network error.
     */
    public void getCode(String token, String phone, String account4exist, final Listener<GetCodeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getCode(token, phone, account4exist, new Callback<GetCodeBean>() {


                @Override
                public void success(GetCodeBean getCodeBean, Response response) {
                    if (getCodeBean != null) {
                        if (getCodeBean.ok()) {
                            if (listener != null) {
                                listener.onComplete(getCodeBean);
                            }
                        } else if (getCodeBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            if (listener != null) {
                                listener.onFail(ErrorUtil.getServerError(getCodeBean.msg));
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(ErrorUtil.getNetworkError());
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (listener != null) {
                        listener.onFail(ErrorString(error));
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Loads the contact list for class_id on behalf of user_id.
     */
    public void getClassMember(String token, String class_id, int user_id, final Listener<ContactListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getClassMember(token, class_id, user_id, new Callback<ContactListBean>() {


                @Override
                public void success(ContactListBean contactListBean, Response response) {
                    if (contactListBean != null) {
                        if (contactListBean.ok()) {
                            listener.onComplete(contactListBean);
                        } else if (contactListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(contactListBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Creates a class with the given name, school, location and picture. The result arrives as
     * CreateGradeBean.
     */
    public void getCreateGrade(String token, String user_id, String class_name, String school_id, String province, String city, double longitude, double latitude, int sex, String picture, final Listener<CreateGradeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getCreateGrade(token, user_id, class_name, school_id, province, city, longitude, latitude, sex, picture, new Callback<CreateGradeBean>() {


                @Override
                public void success(CreateGradeBean createGradeBean, Response response) {
                    if (createGradeBean != null) {
                        if (createGradeBean.ok()) {
                            listener.onComplete(createGradeBean);
                        } else if (createGradeBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(createGradeBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Reuses CreateGradeBean as the response type for reading the user's classroom.
     */
    public void getClassroomInfo(String token, String user_id, final Listener<CreateGradeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getClassroomInfo(token, user_id, new Callback<CreateGradeBean>() {


                @Override
                public void success(CreateGradeBean createGradeBean, Response response) {
                    if (createGradeBean != null) {
                        if (createGradeBean.ok()) {
                            listener.onComplete(createGradeBean);
                        } else if (createGradeBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(createGradeBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Joins a classroom by code. Only the status is used, so the response is a BaseBean.
     */
    public void getAddClassroom(String token, String user_id, String code, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getAddClassroom(token, user_id, code, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Sends the logout request. Any local session state is left for the caller to clear on
     * onComplete.
     */
    public void logout(String token, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().logout(token, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Searches schools by key within city, one page at a time.
     */
    public void getSearchSchoolList(String token,String key, int page, String city,final Listener<SearchSchoolBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getSearchSchoolList(token,key, page, city, new Callback<SearchSchoolBean>() {


                @Override
                public void success(SearchSchoolBean searchSchoolBean, Response response) {
                    if (searchSchoolBean != null) {
                        if (searchSchoolBean.ok()) {
                            listener.onComplete(searchSchoolBean);
                        } else if (searchSchoolBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(searchSchoolBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Only a status comes back. The caller keeps its own copy of the new name, picture and gender.
     */
    public void updateUserInfo(String token,String user_id, String user_name, String user_pic, String user_gender, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().updateUserInfo(token,user_id, user_name, user_pic, user_gender, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Fetches an STS token. The callbacks pass the bean through unchanged.
     */
    public void getStsToken(String token, final Listener<StsTokenBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getStsToken(token, new Callback<StsTokenBean>() {


                @Override
                public void success(StsTokenBean stsTokenBean, Response response) {
                    if (stsTokenBean != null) {
                        if (stsTokenBean.ok()) {
                            listener.onComplete(stsTokenBean);
                        } else if (stsTokenBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(stsTokenBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Paged by both page and lastId. A no-data code is tested before invalid(), so an empty page
     * is reported as noDataOther, not as a server error.
     */
    public void getGradeNotify(String token,String user_id, int page,
                               String lastId, final Listener<GradeNotifyListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getGradeNotify(token,user_id,page,lastId, new Callback<GradeNotifyListBean>() {


                @Override
                public void success(GradeNotifyListBean gradeNotifyListBean, Response response) {
                    if (gradeNotifyListBean != null) {
                        if (gradeNotifyListBean.ok()) {
                            listener.onComplete(gradeNotifyListBean);
                        } else if (gradeNotifyListBean.nodataOTher()) {
                            listener.onFail(ErrorUtil.noDataOther());
                        }else if (gradeNotifyListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(gradeNotifyListBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    /**
     * Posts a class notice. The response type carries the created notice.
     */
    public void addGradeNotify(String token,String user_id, String class_id, String title, String content, int msg_type,
                               final Listener<AddGradeNotifySuccessBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addGradeNotify(token,user_id, class_id, title, content,msg_type, new Callback<AddGradeNotifySuccessBean>() {


                @Override
                public void success(AddGradeNotifySuccessBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    /**
     * Lists the classes of a school for user_id.
     */
    public void getGradeList(String token,String user_id, String school_id, final Listener<GradeListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getGradeList(token,user_id, school_id, new Callback<GradeListBean>() {


                @Override
                public void success(GradeListBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }




    /**
     * Paged list filtered by date and keyword. lastId and page are both forwarded as given.
     */
    public void getSuccessLessonList(String token,String user_id, String class_id,String startDate, int page,String keyword,String lastId, final Listener<SuccessLessonBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getSuccessLessonList(token,user_id, class_id,startDate, page, keyword,lastId,new Callback<SuccessLessonBean>() {


                @Override
                public void success(SuccessLessonBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * source and type are forwarded to the store unchanged. This class does not interpret them.
     */
    public void getPlanList(String token,String user_id, String gradeId, String startDate, int page,String keyword,String lastId,int source,int type,final Listener<GradePlanListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getPlanList(token,user_id, gradeId, startDate, page,keyword,lastId,source,type,new Callback<GradePlanListBean>() {


                @Override
                public void success(GradePlanListBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Fetches the plan for one class and start date. Its no-data code maps to noData, not to
     * noDataOther as in the paged lists.
     */
    public void getDayPlan(String token,String user_id, String class_id, String start_date, final Listener<HomePageListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getDayPlan(token,user_id, class_id, start_date, new Callback<HomePageListBean>() {


                @Override
                public void success(HomePageListBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.nodata()) {
                            listener.onFail(ErrorUtil.noData());
                        } else if(classroomListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else{
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Attaches the uploaded resource url to the class.
     */
    public void uploadClassInfo(String token,String user_id, String class_id, String url, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().uploadClassInfo(token,user_id, class_id, url, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Sends a guide to one baby of the class. type, domain and time are forwarded as they are.
     */
    public void sendGuide(String token,String user_id, String classId, String babyId,String title, int type, String domain,String time,final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().sendGuide(token,user_id, classId, babyId,title, type, domain,time ,new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Returns a GradePlanListBean, the same type as getPlanList.
     */
    public void sendGuideList(String token,String userId, int page,String gradeId, String classId,String keyword, final Listener<GradePlanListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().sendGuideList(token,userId, page,gradeId, classId, keyword,new Callback<GradePlanListBean>() {


                @Override
                public void success(GradePlanListBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    /**
     * Like getDayPlan, an empty handbook list maps to noData ahead of invalid().
     */
    public void getHandBookList(String token,String user_id, String class_id, final Listener<HomeGuideListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getHandBookList(token, user_id, class_id, new Callback<HomeGuideListBean>() {


                @Override
                public void success(HomeGuideListBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.nodata()){
                            listener.onFail(ErrorUtil.noData());
                        }
                        else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    /**
     * setAll is forwarded as a string and is not interpreted here.
     */
    public void getHandBookInfo(String token,String user_id, String id,int page, String gradeId, String setAll,String lastId, final Listener<HomeGuideInfoListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getHandBookInfo(token,user_id, id,page, gradeId, setAll,lastId, new Callback<HomeGuideInfoListBean>() {


                @Override
                public void success(HomeGuideInfoListBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * flag, content_url and backgroundUrl are passed straight to the store.
     */
    public void addHandBook(String token,String user_id, String class_id, int type, String title, String content,int flag,String content_url,String backgroundUrl, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addHandBook(token,user_id, class_id, type, title, content,flag,content_url,backgroundUrl, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Paged album list. Its empty code maps to noDataOther before invalid(), as in getGradeNotify.
     */
    public void getAlbumList(String token,String user_id, int flag, int page, String time,String lastId, final Listener<GradeAlbumListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getAlbumList(token,user_id, flag, page, time,lastId, new Callback<GradeAlbumListBean>() {


                @Override
                public void success(GradeAlbumListBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.nodataOTher()) {
                            listener.onFail(ErrorUtil.noDataOther());
                        }else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * The third parameter is the album id passed to the store, despite its name.
     */
    public void getAlbumInfo(String token,String user_id, String getAlbumInfo, final Listener<GradeAlbumInfoBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getAlbumInfo(token,user_id, getAlbumInfo, new Callback<GradeAlbumInfoBean>() {


                @Override
                public void success(GradeAlbumInfoBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classroomListBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Deletes one photo by id. Only the status is reported.
     */
    public void delPhoto(String token, String delPhotoId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().delPhoto(token, delPhotoId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Deletes a whole album by id.
     */
    public void delAlbum(String token, String delAlbumId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().delAlbum(token, delAlbumId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * class_id is an int here, unlike most other methods, which take class ids as strings.
     */
    public void addAlbum(String token, int class_id, String user_id, String childId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addAlbum(token, class_id, user_id, childId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Adds a plan for the class. The response carries only a status.
     */
    public void addPlan(String token,String user_id, String class_id, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addPlan(token,user_id, class_id, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Fetches a single baby by id. No user id is sent.
     */
    public void getBabyInfo(String token, String babyId,final Listener<BabyInfoBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getBabyInfo(token, babyId, new Callback<BabyInfoBean>() {


                @Override
                public void success(BabyInfoBean createGradeBean, Response response) {
                    if (createGradeBean != null) {
                        if (createGradeBean.ok()) {
                            listener.onComplete(createGradeBean);
                        } else if (createGradeBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(createGradeBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * partner is forwarded unchanged to identify what is unbound from the class.
     */
    public void unBind(String token,String user_id, String partner, String class_id, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().unBind(token,user_id, partner, class_id, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * The parameter named class_id is what the store receives for the baby being added.
     */
    public void addBaby(String token,String user_id, String class_id, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addBaby(token,user_id, class_id, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Removal mirrors addBaby and takes the same three arguments.
     */
    public void delBaby(String token,String user_id, String class_id, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().delBaby(token,user_id, class_id, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Only a status is returned. The caller drops the class locally.
     */
    public void leaveClass(String token,String user_id, String class_id,final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().leaveClass(token,user_id, class_id, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Reads the collect state for a type and returns a CollectionStateBean.
     */
    public void collectAdd(String token,String user_id, int type,final Listener<CollectionStateBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().collectAdd(token,user_id, type, new Callback<CollectionStateBean>() {


                @Override
                public void success(CollectionStateBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Adds a collection entry. The response carries the created entry as a CollectionBean.
     */
    public void AddCollect(String token,String user_id, int type,String target_id, String title,String imgUrl,final Listener<CollectionBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().AddCollect(token,user_id, type,target_id, title,imgUrl, new Callback<CollectionBean>() {


                @Override
                public void success(CollectionBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Adds a like of the given type.
     */
    public void addLike(String token,String user_id, int type, final Listener<LikeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addLike(token,user_id, type, new Callback<LikeBean>() {


                @Override
                public void success(LikeBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Removes a like by its id.
     */
    public void likeDel(String token, String likeId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().likeDel(token, likeId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Removes a collection entry by its id.
     */
    public void collectDel(String token, String collectId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().collectDel(token, collectId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Paged with both page and lastId, plus an optional keyword filter.
     */
    public void collectList(String token,String user_id, int page,String lastId,String keyword,final Listener<MyCollectionListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().collectList(token,user_id, page,lastId,keyword,new Callback<MyCollectionListBean>() {


                @Override
                public void success(MyCollectionListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Fetches school details by id.
     */
    public void getSchoolInfo(String token, String schoolId,  final Listener<SchoolInfoBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getSchoolInfo(token, schoolId,  new Callback<SchoolInfoBean>() {


                @Override
                public void success(SchoolInfoBean schoolInfoBean, Response response) {
                    if (schoolInfoBean != null) {
                        if (schoolInfoBean.ok()) {
                            listener.onComplete(schoolInfoBean);
                        } else if (schoolInfoBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(schoolInfoBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * schoolInfo is sent as one string. Its format is defined by the store.
     */
    public void addSchool(String token, String schoolInfo,  final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addSchool(token, schoolInfo,  new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Reads the guide count for one grade.
     */
    public void getCount(String token,String userId,String gradeId, final Listener<HomeGuideCount> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getCount(token, userId,gradeId,new Callback<HomeGuideCount>() {


                @Override
                public void success(HomeGuideCount guideCount, Response response) {
                    if (guideCount !=null) {
                        if (guideCount.ok()) {
                            listener.onComplete(guideCount);
                        } else if (guideCount.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(guideCount.msg));
                        }

                    }
                }


                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //课表删除
    public void delLesson(String token, String lessonId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().delLesson(token, lessonId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //课表创建
    public void addLesson(String token,String userId, String gradeId,int type, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
                // The trailing 1 is a fixed argument, so callers cannot choose it.
                getRemoteBusinessStore().addLesson(token, userId, gradeId,type,1, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //课表获取与新课表合并 整合课表
    public void addIntegraLesson(String token,String userId, String gradeId,int type, final Listener<AddIntegrationCourse> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addIntegraLesson(token, userId,gradeId, type,new Callback<AddIntegrationCourse>() {


                @Override
                public void success(AddIntegrationCourse resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //获取课表列表
    public void getGradeLessonList(String token,String userId, int status,int source, final Listener<GradeLessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getGradeLessonList(token, userId, status,source,new Callback<GradeLessonListBean>() {


                @Override
                public void success(GradeLessonListBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }



    /**
     * type and img are forwarded as given. A failure is also logged before it is reported.
     */
    public void addClassCircle(String token, String userId, String classId, int type, String content, String img, final Listener<AddGradeCircleSuccessBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addClassCircle(token, userId, classId, type, content, img, new Callback<AddGradeCircleSuccessBean>() {


                @Override
                public void success(AddGradeCircleSuccessBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("发送数据到后台：","addClassCircle");
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Paged by page and lastId, with type, flag, dateType and keyword filters forwarded unchanged.
     */
    public void getClassCircle(String token, String userId, String classId,int page,int type,int flag,String lastId,int dateType,String keyword, final Listener<ClassCircleMainListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getClassCircle(token, userId, classId,page,type,flag,lastId,dateType,keyword,new Callback<ClassCircleMainListBean>() {


                @Override
                public void success(ClassCircleMainListBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * positionIds is forwarded as a single string.
     */
    public void getClassCircleDetail(String token, String userId, String classId,String circleId,String positionIds,int page,int type, final Listener<ClassCircleDetailBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getClassCircleDetail(token, userId, classId,circleId,positionIds,page,type, new Callback<ClassCircleDetailBean>() {


                @Override
                public void success(ClassCircleDetailBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * lastId pages through new messages.
     */
    public void getNewMsgList(String token, String userId, String classId,String lastId, final Listener<ClassCircleNewMsgBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getNewMsgList(token, userId, classId,lastId, new Callback<ClassCircleNewMsgBean>() {


                @Override
                public void success(ClassCircleNewMsgBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * A deleted circle has its own code. It is checked after invalid(), so a stale login is
     * reported first.
     */
    public void likeClassCircle(String token, String userId, String classId,int type,String circleId, final Listener<AddLikeSucceedBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().likeClassCircle(token, userId, classId,type,circleId, new Callback<AddLikeSucceedBean>() {


                @Override
                public void success(AddLikeSucceedBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        }else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(resultBean.classCircleDeleted()){
                            listener.onFail(ErrorUtil.getClassCircleDeleted());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * The third parameter is the id the store deletes. The deleted-circle code is reported the
     * same way as in likeClassCircle.
     */
    public void delClassCircle(String token, String userId, String classId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().delClassCircle(token, userId,classId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        }else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(resultBean.classCircleDeleted()){
                            listener.onFail(ErrorUtil.getClassCircleDeleted());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * replyId and replyer identify the comment being answered. The deleted-circle code is handled
     * as in the other circle calls.
     */
    public void replyGradeCircle(String token, String userId, String classId,String content,String replyId,String replyer, final Listener<AddCommentSucceedBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().replyGradeCircle(token, userId,classId,content,replyId,replyer, new Callback<AddCommentSucceedBean>() {


                @Override
                public void success(AddCommentSucceedBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        }else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(resultBean.classCircleDeleted()){
                            listener.onFail(ErrorUtil.getClassCircleDeleted());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    /**
     * Deletes one reply by commentId. A circle that is already gone reports getClassCircleDeleted.
     */
    public void delClassCircleReply(String token, String userId, String classId,String commentId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().delClassCircleReply(token, userId,classId,commentId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        }else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(resultBean.classCircleDeleted()){
                            listener.onFail(ErrorUtil.getClassCircleDeleted());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }



//年纪通知删除
    public void delNotice(String token, String userId, String classId,final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().delNotice(token, userId, classId,new Callback<BaseBean>() {


                @Override
                public void success(BaseBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //获取教学族列表
    public void getCategoryResource(String token, String user_id, final Listener<CategoryListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getCategoryResource(token, user_id, new Callback<CategoryListBean>() {


                @Override
                public void success(CategoryListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //教学资源列表
    public void getLesson(String token, String user_id, String parent_id, String style, final Listener<LessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getLesson(token, user_id, parent_id, style, new Callback<LessonListBean>() {


                @Override
                public void success(LessonListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //荒传资源列表
    public void getThemeHuangChuan(String token, String user_id, final Listener<LessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getThemeHuangChuan(token, user_id, new Callback<LessonListBean>() {


                @Override
                public void success(LessonListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //获取教学活动计划列表
    public void getCampaignPlan(String token,String userId, String transmitId,String keyword, final Listener<LessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getCampaignPlan(token, userId, transmitId,keyword, new Callback<LessonListBean>() {


                @Override
                public void success(LessonListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //获取教学族年级列表
    public void getThemeGradeList(String token, final Listener<GradeTypeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getThemeGradeList(token, new Callback<GradeTypeBean>() {


                @Override
                public void success(GradeTypeBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //教学活动计划课程排序
    public void getCourseSort(String token,final Listener<CampaignPlanCourseSortBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getCourseSort(token,new Callback<CampaignPlanCourseSortBean>() {


                @Override
                public void success(CampaignPlanCourseSortBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //教学族年级下的主题列表
    public void getGradeThemeList(String token,String gradeId, final Listener<GradeThemeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getGradeThemeList(token,gradeId,new Callback<GradeThemeBean>() {


                @Override
                public void success(GradeThemeBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    //教学资源列表
    public void getTeachingResource(String token, String user_id, String parent_id, String style, final Listener<LessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Unlike getLesson, this forwards style.
            getRemoteBusinessStore().getTeachingResource(token, user_id, parent_id, style, new Callback<LessonListBean>() {


                @Override
                public void success(LessonListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //家园指南删除
    public void delHomeGuide(String token,String userId, String delGuideId, String gradeId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().delHomeGuide(token, userId, delGuideId, gradeId,new Callback<BaseBean>() {


                @Override
                public void success(BaseBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * pics is sent as a single string. msg_type is forwarded unchanged.
     */
    public void addXsdhelper(String token, String userId, String title, String content, String pics, int msg_type, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().addXsdhelper(token, userId, title, content, pics, msg_type, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Uses the nested bean type both for the callback and for the listener.
     */
    public void getSingleGradeCircle(String token, String circleId, final Listener<GradeCircleListBean.ReturnSingleGradeCircleBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getSingleGradeCircle(token, circleId, new Callback<GradeCircleListBean.ReturnSingleGradeCircleBean>() {


                @Override
                public void success(GradeCircleListBean.ReturnSingleGradeCircleBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        } else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(resultBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //获取用户信息
    public void getUserInfo(String token, String userId, final Listener<UserInfoBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getUserInfo(token, userId, new Callback<UserInfoBean>() {


                @Override
                public void success(UserInfoBean webRequestBean, Response response) {
                    if (webRequestBean != null) {
                        if (webRequestBean.ok()) {
                            listener.onComplete(webRequestBean);
                        } else if (webRequestBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(webRequestBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    //获取班级列表
    public void getClassesList(String token, String userId, final Listener<ClassesListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getClassesList(token, userId, new Callback<ClassesListBean>() {


                @Override
                public void success(ClassesListBean classesListBean, Response response) {
                    if (classesListBean != null) {
                        if (classesListBean.ok()) {
                            listener.onComplete(classesListBean);
                        } else if (classesListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classesListBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //申请加入班级接口
    public void applyJoinClass(String token, String userId, String classCode, String amount, String nick, String remind, final Listener<AddClassBean> listener) {
        // amount, nick and remind are forwarded unchanged with the class code.
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().applyJoinClass(token, userId, classCode, amount, nick, remind, new Callback<AddClassBean>() {


                @Override
                public void success(AddClassBean classesListBean, Response response) {
                    if (classesListBean != null) {
                        if (classesListBean.ok()) {
                            listener.onComplete(classesListBean);
                        } else if (classesListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(classesListBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //获取轮播广告列表接口
    public void getAdList(String token, String userId, final Listener<AdListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getAdList(token, userId, new Callback<AdListBean>() {


                @Override
                public void success(AdListBean adListBean, Response response) {
                    if (adListBean != null) {
                        if (adListBean.ok()) {
                            listener.onComplete(adListBean);
                        } else if (adListBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(adListBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //创建课表接口
    public void addCourse(final String token, String user_id, String grade_id, String type, String category, String title, final Listener<LessionIDBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().addCourse(token, user_id, grade_id, type, category, title, new Callback<LessionIDBean>() {


                @Override
                public void success(LessionIDBean createGradeBean, Response response) {
                    if (createGradeBean != null) {
                        if (createGradeBean.ok()) {
                            listener.onComplete(createGradeBean);
                        } else if (createGradeBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(createGradeBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * A message-invalid code is checked after invalid(), so a stale login takes priority.
     */
    public void userReview(String userToken, int type, String targetId, String targetType, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().userReview(userToken, type, targetId, targetType, new Callback<BaseBean>() {
                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else if(baseBean.msgInvalid()){
                            listener.onFail(ErrorUtil.getMsgInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Reuses AccountBean, as login does, for the status response.
     */
    public void getUserStatus(String userToken, int type, final Listener<AccountBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getUserStatus(userToken, type, new Callback<AccountBean>() {
                @Override
                public void success(AccountBean accountBean, Response response) {
                    if (accountBean != null) {
                        if (accountBean.ok()) {
                            listener.onComplete(accountBean);
                        } else if (accountBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(accountBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * UserId is an int here, while most methods take user ids as strings.
     */
    public void getAuditLists(String userToken, int UserId, int source, String lastId, final Listener<ReviewMessageBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getAuditLists(userToken, UserId, source, lastId, new Callback<ReviewMessageBean>() {
                @Override
                public void success(ReviewMessageBean reviewMessageBean, Response response) {
                    if (reviewMessageBean != null) {
                        if (reviewMessageBean.ok()) {
                            listener.onComplete(reviewMessageBean);
                        } else if (reviewMessageBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(reviewMessageBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * user_id comes before token here, unlike every other method. Only ok() is tested, so an
     * invalid login is reported as generic server text, not as getuserInvalid.
     */
    public void postResUseTime(String user_id, String token, String resName,String resId, String parentId, long duration, String start_time, String end_time, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().postResUseTime(user_id, token,resName, resId, parentId, duration, start_time, end_time, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        }
                        else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Both userId and uid are sent and forwarded unchanged.
     */
    public void getParentGudie(String userToken,String userId,String uid, final Listener<CheckParentGuide> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getParentGudie(userToken,userId,uid, new Callback<CheckParentGuide>() {
                @Override
                public void success(CheckParentGuide guide, Response response) {
                    if (guide != null) {
                        if (guide.ok()) {
                            listener.onComplete(guide);
                        } else if (guide.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(guide.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void getBoxMessage(String userToken,String userId,String uid,String personIds, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getBoxMessage(userToken,userId,uid, personIds,new Callback<BaseBean>() {
                @Override
                public void success(BaseBean webRequestBean, Response response) {
                    if (webRequestBean != null) {
                        if (webRequestBean.ok()) {
                            listener.onComplete(webRequestBean);
                        } else if (webRequestBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(webRequestBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * curr_version and platform are compared by the server. This class only passes them on.
     */
    public void checkAppUpdata(String userToken,String user_id,String curr_version,String platform, final Listener<CheckAppUpdataBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().checkAppUpdata(userToken,user_id,curr_version,platform, new Callback<CheckAppUpdataBean>() {
                @Override
                public void success(CheckAppUpdataBean currVertionInfo, Response response) {
                    if (currVertionInfo != null) {
                        if (currVertionInfo.ok()) {
                            listener.onComplete(currVertionInfo);
                        } else if (currVertionInfo.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(currVertionInfo.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void getContactInformation(String token,final Listener<ContactInfoBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getContactInformation(token,new Callback<ContactInfoBean>() {
                @Override
                public void success(ContactInfoBean baseBean, Response response) {
                    if (baseBean != null) {
                        // Code 3001 is also treated as success here, so the caller's onComplete
                        // must cope with that body as well.
                        if (baseBean.ok()||baseBean.code==3001) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void getEvaluationTag(String token,String userId,String  gradeId,final Listener<EvaluationTagBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getEvaluationTag(token,userId,gradeId,new Callback<EvaluationTagBean>() {
                @Override
                public void success(EvaluationTagBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void getClassOneTag(String token,String userId,int  classId,final Listener<PasteTagBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getClassOneTag(token,userId,classId,new Callback<PasteTagBean>() {
                @Override
                public void success(PasteTagBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void submitClassOneTag(String token,String userId,int  classId,String babyId,String tags,final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().submitClassOneTag(token,userId,classId,babyId,tags,new Callback<BaseBean>() {
                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else if(baseBean.labelExpired() || baseBean.labelUnEdit()){
                            listener.onFail(String.valueOf(baseBean.code));
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void getBabyLabel(String token,String userId,String  babyId,final Listener<BabyLabelListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getBabyLabel(token,userId,babyId,new Callback<BabyLabelListBean>() {
                @Override
                public void success(BabyLabelListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void getBabyRecordList(String token, String userId, String babyId, int page, String lastId, final Listener<BabyRecordListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getBabyRecordList(token,userId,babyId,page,lastId,new Callback<BabyRecordListBean>() {
                @Override
                public void success(BabyRecordListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void sendBabyRecord(String token, String userId, String babyId, int type,String content, String imageURls, int subscribe,String time, final Listener<SendRecordBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().sendBabyRecord(token, userId, babyId, type, content, imageURls, subscribe, time, new Callback<SendRecordBean>() {
                @Override
                public void success(SendRecordBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Unlike submitClassOneTag, the expired and not-editable codes map to readable messages. They
     * are checked before invalid().
     */
    public void submitBabyLabel(String token,String userId,int  classId,String babyId,int type,String tags,final Listener<BabyLabelListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().submitBabyLabel(token,userId,classId,babyId,type,tags,new Callback<BabyLabelListBean>() {
                @Override
                public void success(BabyLabelListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if(baseBean.labelExpired()){
                            listener.onFail(ErrorUtil.getLabelExpired());
                        } else if(baseBean.labelUnEdit()){
                            listener.onFail(ErrorUtil.getLabelUnEdit());
                        }else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * The record id is an int here.
     */
    public void delBabyRecord(String token, int  recordId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().delBabyRecord(token,recordId,new Callback<BaseBean>() {
                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void getClassCode(String token,String userId,final Listener<ClassCodeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getClassCode(token,userId,new Callback<ClassCodeBean>() {
                @Override
                public void success(ClassCodeBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //获取历史记录
    public void getHistoryRecordData(String token,String userId,String classId,String startDate,int type,int page,final Listener<HistoryRecordBean> listener) {
        // No onComplete is called from this request's success path.
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getHistoryRecordData(token,userId,classId,startDate,type, page, new Callback<HistoryRecordBean>() {

                @Override
                public void success(HistoryRecordBean baseBean, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void deleteEvaluate(String token,String evaluateId,final Listener<RevokeEvaluateBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().deleteEvaluate(token,evaluateId,new Callback<RevokeEvaluateBean>() {
                @Override
                public void success(RevokeEvaluateBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //教学评价  轮播图
    public void getTodayCommentActivityList(String token,String userId,String gradeId, final Listener<TodayCommentActivityBean.ActivityBean> listener) {
        // The listener gets the inner data object, not the whole bean. The error text comes from
        // the message field.
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getTodayCommentActivityList(token,userId,gradeId,new Callback<TodayCommentActivityBean>() {
                @Override
                public void success(TodayCommentActivityBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            // data is passed through unchecked, so onComplete can receive null if
                            // the server omits it.
                            listener.onComplete(baseBean.data);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //教学评价  评论列表
    public void getCommentList(int page,String token,String userId,String lastId, final Listener<TodayCommentBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getCommentList(page,token,userId,lastId, new Callback<TodayCommentBean>() {
                @Override
                public void success(TodayCommentBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Server-side failures use the two-argument onFail with 2 and a thrown exception uses 0. A
     * transport failure uses the one-argument form, so callers must handle both overloads.
     */
    public void updateActivityEvaluation(long  activityId, String token, int userId, String classId, int flag, final Listener<UpdateActivityEvaluationBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().updateActivityEvaluation(activityId,token, userId, classId, flag, new Callback<UpdateActivityEvaluationBean>() {
                @Override
                public void success(UpdateActivityEvaluationBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid(),2);
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg),2);
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError(),0);
            }
        }
    }
    public void appendPublish(long  activityId, String token, String userId, int flag, final Listener<UpdateActivityEvaluationBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().appendPublish(activityId, token,userId,flag, new Callback<UpdateActivityEvaluationBean>() {
                @Override
                public void success(UpdateActivityEvaluationBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void getClassReportId(long  classId, String token, final Listener<ReportIdBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getClassReportId(classId,token,new Callback<ReportIdBean>() {
                @Override
                public void success(ReportIdBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * The listener receives only the data list, which may be null when the server omits it.
     */
    public void getSelfCommentList(String token, String userId, final Listener<List<SelfCommentListBean.SelfCommentBean>> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getSelfCommentList(token,userId,new Callback<SelfCommentListBean>() {
                @Override
                public void success(SelfCommentListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean.data);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * On success this dereferences data.result, so a body without data throws inside the callback.
     */
    public void addSelfComment(String token, String userId, String content,int room, final Listener<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().addSelfComment(token,userId,content,room,new Callback<AddSelfCommentBean>() {
                @Override
                public void success(AddSelfCommentBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean.data.result);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void deleteSelfComment(String token, int commentId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().deleteSelfComment(token,commentId,new Callback<BaseBean>() {
                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * The store method called is fetchBabyList. From here on, error text is read from message, not
     * msg.
     */
    public void fetchBaby(String token, String userId, final Listener<BabyListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().fetchBabyList(token, userId, new Callback<BabyListBean>() {
                @Override
                public void success(BabyListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void fetchReportBabyList(String token, String userId, final Listener<ReportBabyListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().fetchReportBabyList(token, userId,new Callback<ReportBabyListBean>() {
                @Override
                public void success(ReportBabyListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * date, type and lastId are forwarded unchanged for paging.
     */
    public void fetchBabyReportList(String token, String userId, String babyId,String date, int type, String lastId, final Listener<BabyReportListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().fetchBabyReportList(token, userId, babyId,date,type, lastId, new Callback<BabyReportListBean>() {
                @Override
                public void success(BabyReportListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void fetchClassReportList(String token, String userId,String date,int type,String lastId,final Listener<ClassReportListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().fetchClassReportList(token, userId,date,type,lastId,new Callback<ClassReportListBean>() {
                @Override
                public void success(ClassReportListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Calls remindBabyReport on the store. classReportRemind differs only in which store method it
     * calls.
     */
    public void babyReportRemind(String token, String reportId, final Listener<RemindBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().remindBabyReport(token, reportId,new Callback<RemindBean>() {
                @Override
                public void success(RemindBean data, Response response) {
                    if (data != null) {
                        if (data.ok()) {
                            listener.onComplete(data);
                        } else if (data.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(data.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void classReportRemind(String token, String reportId, final Listener<RemindBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().remindClassReport(token, reportId,new Callback<RemindBean>() {
                @Override
                public void success(RemindBean data, Response response) {
                    if (data != null) {
                        if (data.ok()) {
                            listener.onComplete(data);
                        } else if (data.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(data.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void fetchClassReport(String token, String reportId, final Listener<ReportBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().fetchClassReport(token, reportId,new Callback<ReportBean>() {
                @Override
                public void success(ReportBean data, Response response) {
                    if (data != null) {
                        if (data.ok()) {
                            listener.onComplete(data);
                        } else if (data.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(data.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Publishes the report immediately. abandonReport and recallReport share this shape.
     */
    public void publishAtOnce(String token, String reportId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().publishAtOnce(token, reportId,new Callback<BaseBean>() {
                @Override
                public void success(BaseBean data, Response response) {
                    if (data != null) {
                        if (data.ok()) {
                            listener.onComplete(data);
                        } else if (data.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(data.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void abandonReport(String token, String reportId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().abandonReport(token, reportId,new Callback<BaseBean>() {
                @Override
                public void success(BaseBean data, Response response) {
                    if (data != null) {
                        if (data.ok()) {
                            listener.onComplete(data);
                        } else if (data.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(data.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    public void recallReport(String token, String reportId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().recallReport(token, reportId,new Callback<BaseBean>() {
                @Override
                public void success(BaseBean data, Response response) {
                    if (data != null) {
                        if (data.ok()) {
                            listener.onComplete(data);
                        } else if (data.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(data.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Returns who has read the report, as ReadConditionBean.
     */
    public void readCondition(String token, String reportId, final Listener<ReadConditionBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().readCondition(token, reportId,new Callback<ReadConditionBean>() {
                @Override
                public void success(ReadConditionBean data, Response response) {
                    if (data != null) {
                        if (data.ok()) {
                            listener.onComplete(data);
                        } else if (data.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(data.message));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

}
