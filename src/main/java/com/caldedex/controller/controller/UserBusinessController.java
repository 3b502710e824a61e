/*
 * Adapts each remote operation of an HttpBusinessStore into a Listener-based call. A request
 * method calls onStart, hands its arguments plus an anonymous retrofit Callback to the matching
 * store method, and later turns the reply into onComplete or onFail. A parsed body is sorted by
 * its own status checks, with ok() tested first, invalid() mapped to ErrorUtil's user-invalid
 * text, and other codes turned into a server-error message built from the body's msg or message
 * field. Transport failures go through ErrorString, which picks a message from the kind of the
 * wrapped RetrofitError, and an exception thrown while issuing a request becomes the network-error
 * text. One instance, reached through getInstance, lazily creates a single store that every
 * request method shares.
 */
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
 * Keeps no per-request state. Each call captures its own Listener in a fresh Callback, so replies
 * to overlapping requests reach only the listener that started them. Every request method returns
 * void, and its outcome is visible only through the Listener, never as a return value.
 */
public class UserBusinessController implements IBusinessController {


    /**
     * Store shared by all requests. Only getRemoteBusinessStore reads it, and that getter fills it
     * on first use, so code that needs the store must use the getter rather than this field, which
     * stays null until then.
     */
    private HttpBusinessStore mRemoteBusinessStore;

    /**
     * Private so outside code cannot build a second controller. The only instance is the one
     * SingletonHolder creates.
     */
    private UserBusinessController() {
    }

    /**
     * Logs in with the access token, phone, code, type, channel and token, and delivers the
     * resulting AccountBean. Its transport-failure path differs from most requests here: failure()
     * reports one fixed literal message for every RetrofitError kind instead of the kind-specific
     * text from ErrorString.
     */
    public void login(String accessToken, String phone, String code, int type, String channel, String token, final Listener<AccountBean> listener) {
        // onStart runs before the request is issued, so a caller sees onStart even when the store
        // throws and the catch below reports onFail right after it.
        if (listener != null) {
            listener.onStart();
        }
        try {
            // The Callback is an anonymous inner class, which is why listener is declared final.
            // The store later calls success with the parsed AccountBean or failure with the
            // RetrofitError.
            getRemoteBusinessStore().login(accessToken, phone, code, type, channel, token, new Callback<AccountBean>() {
                @Override
                public void success(AccountBean accountBean, Response response) {
                    if (accountBean != null) {
                        // ok() is checked before invalid(), so a body that satisfied both would
                        // still complete the login.
                        if (accountBean.ok()) {
                            listener.onComplete(accountBean);
                        } else if (accountBean.invalid()) {
                            // A body that is not ok but is invalid() yields ErrorUtil's
                            // user-invalid text rather than the server's own msg.
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            // Any other status passes the server's msg through getServerError, so
                            // the wording shown comes from the reply.
                            listener.onFail(ErrorUtil.getServerError(accountBean.msg));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The same literal is used whatever the error kind, so a dropped connection,
                    // an HTTP error status and an unparseable body all produce identical text
                    // here.
                    listener.onFail("登录失败，请检查网络");
                }
            });
        } catch (Exception e) {
            // Reached when the store call throws before returning. The exception itself is
            // discarded and only the network-error text is passed on.
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Returns the shared store, creating it on the first call. Later calls return the same object,
     * so whatever the store holds is shared by every request made through this controller.
     */
    public HttpBusinessStore getRemoteBusinessStore() {
        // Null only before the first call. From then on the cached store is returned without
        // building a new one.
        if (mRemoteBusinessStore == null) {
            // The constructor receives the singleton from getInstance. Because this class's
            // constructor is private and only the holder calls it, that object is the same as
            // this.
            mRemoteBusinessStore = new HttpBusinessStore(getInstance());
        }
        return mRemoteBusinessStore;
    }

    /**
     * The message is chosen from the error that the error handler wrapped in the ClientException
     * this error carries as its cause.
     */
    public String ErrorString(RetrofitError error) {
        // Precondition: the error's cause is a ClientException whose mException holds the
        // RetrofitError to classify. The kind of the outer error is never read.
        RetrofitError mException = ((ClientException) error.getCause()).mException;
        // Retrofit 1 sets NETWORK for I/O problems such as a refused connection or a timeout, HTTP
        // for a non-2xx status, CONVERSION for a body the converter could not parse, and
        // UNEXPECTED for other exceptions. A 500 reply, for example, maps to getHttpError, and a
        // timeout to getNetworkError.
        if (mException.getKind() == RetrofitError.Kind.NETWORK) {
            return ErrorUtil.getNetworkError();
        } else if (mException.getKind() == RetrofitError.Kind.HTTP) {
            return ErrorUtil.getHttpError();
        } else if (mException.getKind() == RetrofitError.Kind.CONVERSION) {
            return ErrorUtil.getConversionError();
        } else if (mException.getKind() == RetrofitError.Kind.UNEXPECTED) {
            return ErrorUtil.getUnExpetedError();
        }
        // RetrofitError.Kind has only the four values tested above, so null comes back only when
        // getKind() itself returns null, and the caller's onFail then receives null.
        return null;
    }

    /**
     * The first call references SingletonHolder and triggers its class initialization, so the
     * instance is built once, lazily, under the JVM's class-initialization rules. Every later call
     * returns that same object.
     */
    public static UserBusinessController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder class for the lazy singleton. It is not loaded until getInstance refers to it, and
     * that is what defers construction until first use.
     */
    private static class SingletonHolder {
        /**
         * Final, so the reference cannot change after class initialization has set it.
         */
        public static final UserBusinessController INSTANCE = new UserBusinessController();
    }


    /**
     * Asks the store to send a code to phone, forwarding token and type unchanged, and delivers a
     * GetCodeBean. It is the one request here with an explicit branch for a null body, which
     * reports the network-error text.
     */
    public void getCode(String token, String type, String phone, final Listener<GetCodeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // token, type and phone are forwarded in that order. This method does not check the
            // phone number's format or emptiness.
            getRemoteBusinessStore().getCode(token, type, phone, new Callback<GetCodeBean>() {


                @Override
                public void success(GetCodeBean getCodeBean, Response response) {
                    if (getCodeBean != null) {
                        // Only a body whose ok() holds reaches onComplete. The same bean instance
                        // the store parsed is handed over.
                        if (getCodeBean.ok()) {
                            if (listener != null) {
                                listener.onComplete(getCodeBean);
                            }
                        } else if (getCodeBean.invalid()) {
                            // invalid() is tested only after ok() has failed, so an accepted reply
                            // is never reported as an invalid user.
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            if (listener != null) {
                                listener.onFail(ErrorUtil.getServerError(getCodeBean.msg));
                            }
                        }
                    } else {
                        // Reached when Retrofit calls success with a null body. The same
                        // network-error text as the catch below is used, so the listener cannot
                        // tell these two cases apart by the message.
                        if (listener != null) {
                            listener.onFail(ErrorUtil.getNetworkError());
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (listener != null) {
                        // Transport failures here still get the kind-specific text from
                        // ErrorString, unlike login's fixed message.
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
     * Loads the contact list of class_id for the given user_type.
     */
    public void getClassMember(String token, String class_id, int user_type, final Listener<ContactListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // class_id is a string and user_type an int, and both go to the store as given. The
            // contacts arrive inside the ContactListBean.
            getRemoteBusinessStore().getClassMember(token, class_id, user_type, new Callback<ContactListBean>() {


                @Override
                public void success(ContactListBean contactListBean, Response response) {
                    if (contactListBean != null) {
                        if (contactListBean.ok()) {
                            // The whole ContactListBean, status fields included, is handed over.
                            // The caller reads the member list from it.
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
                    // ErrorString inspects the wrapped cause, so this text depends on the kind of
                    // the underlying RetrofitError and not on the outer one.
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
     * Creates a class with the given school, address, location, grade and class name. The result
     * arrives as CreateGradeBean.
     */
    public void getCreateGrade(String token, String school_name, String province, String city, String area, String schoolAdr, double lat, double lng, int gradeId, String className, final Listener<CreateGradeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // The ten values are passed positionally in parameter order. lat and lng are both
            // doubles, and the five school and address strings share one type, so a swapped
            // argument would compile and send wrong data.
            getRemoteBusinessStore().getCreateGrade(token, school_name, province, city, area, schoolAdr, lat, lng, gradeId, className, new Callback<CreateGradeBean>() {


                @Override
                public void success(CreateGradeBean createGradeBean, Response response) {
                    if (createGradeBean != null) {
                        if (createGradeBean.ok()) {
                            listener.onComplete(createGradeBean);
                        } else if (createGradeBean.invalid()) {
                            // Checked after ok(). A class-creation reply that both succeeded and
                            // flagged the user would still be delivered as a success.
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
     * Reuses CreateGradeBean as the response type for reading classroom class_id.
     */
    public void getClassroomInfo(String token, String class_id, final Listener<CreateGradeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only class_id is sent besides the token. Reading and creating a class share
            // CreateGradeBean, so a change to that bean affects both this method and
            // getCreateGrade.
            getRemoteBusinessStore().getClassroomInfo(token, class_id, new Callback<CreateGradeBean>() {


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
     * Adds userId to classroom class_id. Only the status is used, so the response is a BaseBean.
     */
    public void getAddClassroom(String token, String class_id, String userId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // class_id and userId are both strings in this order, and passing them reversed would
            // still compile.
            getRemoteBusinessStore().getAddClassroom(token, class_id, userId, new Callback<BaseBean>() {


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
     * Ends the session for token on the server and delivers a status-only BaseBean. The controller
     * keeps no session data of its own, so it clears nothing locally before or after onComplete.
     */
    public void logout(String token, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only the token is sent. The cached store is left in place after logout, so a later
            // login reuses it.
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
     * Searches schools by keyword within city, one page at a time.
     */
    public void getSearchSchoolList(String token,String keyword, int page, String city,final Listener<SearchSchoolBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // page is passed unchanged, so whether counting starts at 0 or 1 is decided by the
            // server. keyword and city are forwarded as given, empty strings included.
            getRemoteBusinessStore().getSearchSchoolList(token,keyword, page, city, new Callback<SearchSchoolBean>() {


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
     * Only a status comes back. The caller keeps its own copy of the new head image, phone and
     * name.
     */
    public void updateUserInfo(String token,String user_id, String head_img, String phone, String name, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // user_id and the three profile strings go to the store in parameter order. head_img,
            // phone and name all share one type, so their order matters.
            getRemoteBusinessStore().updateUserInfo(token,user_id, head_img, phone, name, new Callback<BaseBean>() {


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
     * Requests an STS token for token and hands the whole StsTokenBean to onComplete. Nothing is
     * cached here, so each call issues a new request even if the caller already holds an earlier
     * token.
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
     * Paged by pageSize and nextTimestamp. A no-data code is tested before invalid(), so an empty
     * page is reported as noDataOther, not as a server error.
     */
    public void getGradeNotify(String token,String class_id, int pageSize,
                               String nextTimestamp, final Listener<GradeNotifyListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // pageSize and nextTimestamp reach the store unchanged. This class keeps no cursor, so
            // the caller supplies the timestamp for each page it wants.
            getRemoteBusinessStore().getGradeNotify(token,class_id,pageSize,nextTimestamp, new Callback<GradeNotifyListBean>() {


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
     * Posts a class notice to target_id with text, image and video values plus send_type, and
     * delivers AddGradeNotifySuccessBean on ok(). Unlike getGradeNotify, no no-data check applies,
     * so any code that is neither ok() nor invalid() ends in the server-error branch with the
     * body's msg.
     */
    public void addGradeNotify(String token,String target_id, String msg_text, String msgImg, String msgVideo, int send_type,
                               final Listener<AddGradeNotifySuccessBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // The text and media arguments are plain strings forwarded as given. This method
            // neither uploads nor checks them.
            getRemoteBusinessStore().addGradeNotify(token,target_id, msg_text, msgImg, msgVideo,send_type, new Callback<AddGradeNotifySuccessBean>() {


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
     * Lists the classes of user_id.
     */
    public void getGradeList(String token,String user_id, String dataversion, final Listener<GradeListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // dataversion travels next to user_id. This class never compares or stores it, so any
            // version-based caching happens outside this class.
            getRemoteBusinessStore().getGradeList(token,user_id, dataversion, new Callback<GradeListBean>() {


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
     * List filtered by the from and to dates and by status. dataversion and version are forwarded
     * as given.
     */
    public void getSuccessLessonList(String token,String class_id, String from,String to, int status,String dataversion,String version, final Listener<SuccessLessonBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // The seven values are forwarded in parameter order. from and to are strings that are
            // neither parsed nor range-checked, so a reversed pair reaches the server unchanged.
            getRemoteBusinessStore().getSuccessLessonList(token,class_id, from,to, status, dataversion,version,new Callback<SuccessLessonBean>() {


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
     * pageSize and pageNum are forwarded to the store unchanged. This class does not interpret
     * them.
     */
    public void getPlanList(String token,String class_id, String from, String to, int status,String dataversion,String version,int pageSize,int pageNum,final Listener<GradePlanListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Nine arguments go to the store in declared order. pageSize and pageNum are adjacent
            // ints, so swapping them would compile without complaint.
            getRemoteBusinessStore().getPlanList(token,class_id, from, to, status,dataversion,version,pageSize,pageNum,new Callback<GradePlanListBean>() {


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
     * Fetches the plan for one class and date. Its no-data code maps to noData, not to
     * noDataOther as in the paged lists.
     */
    public void getDayPlan(String token,String class_id, String date, String dataversion, final Listener<HomePageListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // date is forwarded as a string without any format check, next to class_id and
            // dataversion.
            getRemoteBusinessStore().getDayPlan(token,class_id, date, dataversion, new Callback<HomePageListBean>() {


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
     * Updates the name and image of class class_id.
     */
    public void uploadClassInfo(String token,String class_id, String class_name, String classImg, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // class_name and classImg are forwarded together as given in one request. This method
            // does not compare them with current values.
            getRemoteBusinessStore().uploadClassInfo(token,class_id, class_name, classImg, new Callback<BaseBean>() {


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
     * Sends a guide to target_id. sendType, planId and resourceId are forwarded as they are.
     */
    public void sendGuide(String token,String target_id, String msgText, String msgImg,String msgVedio, int sendType, String planId,String resourceId,final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // The nine arguments follow parameter order, with the parameter spelled msgVedio
            // passed as the fifth and planId and resourceId as the last two strings. sendType is
            // the only int.
            getRemoteBusinessStore().sendGuide(token,target_id, msgText, msgImg,msgVedio, sendType, planId,resourceId ,new Callback<BaseBean>() {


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
     * Lists sent guides for classId, paged by pageSize with both lastTimestamp and nextTimestamp
     * plus dataversion, and reuses GradePlanListBean as the reply type. No no-data branch exists
     * here, so any code other than ok() and invalid() reaches the server-error text with the
     * body's msg.
     */
    public void sendGuideList(String token,String classId, int pageSize,String lastTimestamp, String nextTimestamp,String dataversion, final Listener<GradePlanListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // lastTimestamp and nextTimestamp are both forwarded unchanged. The caller decides
            // which of them to fill for the page it wants.
            getRemoteBusinessStore().sendGuideList(token,classId, pageSize,lastTimestamp, nextTimestamp, dataversion,new Callback<GradePlanListBean>() {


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
     * Loads the guide list for class_id with dataversion and delivers HomeGuideListBean. Like
     * getDayPlan, it maps nodata() to ErrorUtil.noData before invalid() is considered.
     */
    public void getHandBookList(String token,String class_id, String dataversion, final Listener<HomeGuideListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only class_id and dataversion follow the token. No paging values are sent, so the
            // reply covers whatever the server returns for the class.
            getRemoteBusinessStore().getHandBookList(token, class_id, dataversion, new Callback<HomeGuideListBean>() {


                @Override
                public void success(HomeGuideListBean classroomListBean, Response response) {
                    if (classroomListBean != null) {
                        if (classroomListBean.ok()) {
                            listener.onComplete(classroomListBean);
                        } else if (classroomListBean.nodata()){
                            // An empty result is reported as noData, the same as in getDayPlan,
                            // and not as the noDataOther text that getGradeNotify and getAlbumList
                            // use.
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
     * Loads guide entries for one baby in class_id, paged by pageSize with last and next
     * timestamps and a dataversion, and returns HomeGuideInfoListBean. It has no no-data branch,
     * so a reply that is neither ok() nor invalid() ends in the server-error text.
     */
    public void getHandBookInfo(String token,String class_id, String babyId,int pageSize, String lastTimestamp, String nextTimestamp,String dataversion, final Listener<HomeGuideInfoListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // babyId follows class_id, and both timestamps follow pageSize, in declared order.
            // Swapping lastTimestamp and nextTimestamp would compile unnoticed.
            getRemoteBusinessStore().getHandBookInfo(token,class_id, babyId,pageSize, lastTimestamp, nextTimestamp,dataversion, new Callback<HomeGuideInfoListBean>() {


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
     * review, img and week are passed straight to the store.
     */
    public void addHandBook(String token,String class_id, String baby_id, int type, String content, String evaluate,int review,String img,String week, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // The values go to the store in declared order: class_id, baby_id, type, content,
            // evaluate, review, img, week. type and review are the only ints.
            getRemoteBusinessStore().addHandBook(token,class_id, baby_id, type, content, evaluate,review,img,week, new Callback<BaseBean>() {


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
     * Pages albums by next_timestamp and pageSize, filtered by type and uid, with dataversion, and
     * delivers GradeAlbumListBean. nodataOTher() is tested before invalid(), so an empty page
     * becomes the noDataOther text, as in getGradeNotify.
     */
    public void getAlbumList(String token,String next_timestamp, int pageSize, int type, String uid,String dataversion, final Listener<GradeAlbumListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // next_timestamp comes first here, before pageSize. getGradeNotify takes pageSize
            // before its timestamp, so the two orders differ.
            getRemoteBusinessStore().getAlbumList(token,next_timestamp, pageSize, type, uid,dataversion, new Callback<GradeAlbumListBean>() {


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
     * Fetches one album by album_id with dataversion and delivers GradeAlbumInfoBean. Any status
     * other than ok() and invalid() becomes the server-error text built from msg.
     */
    public void getAlbumInfo(String token,String album_id, String dataversion, final Listener<GradeAlbumInfoBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only album_id and dataversion follow the token. No paging values are sent for the
            // album's photos.
            getRemoteBusinessStore().getAlbumInfo(token,album_id, dataversion, new Callback<GradeAlbumInfoBean>() {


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
     * Deletes photo photosId and reports only the status. The reply carries nothing about the
     * remaining photos, so a caller listing them must update or reload its own list after
     * onComplete.
     */
    public void delPhoto(String token, String photosId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only photosId is sent; the album it belongs to is not part of the request.
            getRemoteBusinessStore().delPhoto(token, photosId, new Callback<BaseBean>() {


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
     * Deletes album albumId and reports a status-only BaseBean. The same three-way status split as
     * delPhoto applies: ok() completes, invalid() gives the user-invalid text, and anything else
     * gives the server's msg.
     */
    public void delAlbum(String token, String albumId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only albumId is sent besides the token.
            getRemoteBusinessStore().delAlbum(token, albumId, new Callback<BaseBean>() {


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
     * Adds images to an album owned by owner_id, with album_type selecting the kind and imglist
     * holding the images as one string. The reply is status only.
     */
    public void addAlbum(String token, int album_type, String owner_id, String imglist, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // imglist is a single string forwarded unchanged. Any joining of several images into
            // it happens before this call.
            getRemoteBusinessStore().addAlbum(token, album_type, owner_id, imglist, new Callback<BaseBean>() {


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
     * Creates a plan for class_id on date and reports only the status. date is a string forwarded
     * without parsing or a format check.
     */
    public void addPlan(String token,String class_id, String date, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // class_id comes before date. Both are strings, so their order is not checked by the
            // compiler.
            getRemoteBusinessStore().addPlan(token,class_id, date, new Callback<BaseBean>() {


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
     * Fetches a single baby by babyUserId.
     */
    public void getBabyInfo(String token, String babyUserId,final Listener<BabyInfoBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only babyUserId identifies the baby. No class id is sent, unlike getBabyLabel and
            // getBabyRecordList, which pair the baby with classId.
            getRemoteBusinessStore().getBabyInfo(token, babyUserId, new Callback<BabyInfoBean>() {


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
     * Unbinds unbind_user_id from the baby baby_user_id in classId and reports the status. The
     * three ids are strings in that order, so mixing up the baby id and the unbound user id would
     * compile.
     */
    public void unBind(String token,String baby_user_id, String classId, String unbind_user_id, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // The argument order matches the declaration exactly: baby_user_id, classId,
            // unbind_user_id.
            getRemoteBusinessStore().unBind(token,baby_user_id, classId, unbind_user_id, new Callback<BaseBean>() {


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
     * Adds a baby named name to class_id and reports a status-only BaseBean. name is forwarded as
     * given, with no trimming or emptiness check.
     */
    public void addBaby(String token,String class_id, String name, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only class_id and name follow the token.
            getRemoteBusinessStore().addBaby(token,class_id, name, new Callback<BaseBean>() {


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
     * Removal mirrors addBaby, with the baby's user_id in place of its name.
     */
    public void delBaby(String token,String class_id, String user_id, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // class_id and user_id are forwarded in the same order that addBaby uses for class_id
            // and name.
            getRemoteBusinessStore().delBaby(token,class_id, user_id, new Callback<BaseBean>() {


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
     * Removes user_id from class_id and reports the status. The order is the same as in delBaby,
     * with class_id first.
     */
    public void leaveClass(String token,String class_id, String user_id,final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Both ids are strings forwarded as given.
            getRemoteBusinessStore().leaveClass(token,class_id, user_id, new Callback<BaseBean>() {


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
     * Reads the collect state of photos_id and returns a CollectionStateBean.
     */
    public void collectAdd(String token,String photos_id, int pageSize,final Listener<CollectionStateBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // pageSize is forwarded beside photos_id unchanged. This class adds no paging logic of
            // its own.
            getRemoteBusinessStore().collectAdd(token,photos_id, pageSize, new Callback<CollectionStateBean>() {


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
     * Collects body_id of the given type, with content, tag and rootId, and delivers a
     * CollectionBean rather than a bare status. collectDel later removes an entry by its own
     * collectId, not by body_id.
     */
    public void AddCollect(String token,String body_id, int type,String content, String tag,String rootId,final Listener<CollectionBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // The six arguments keep declared order. type is the only int, and content, tag and
            // rootId are consecutive strings.
            getRemoteBusinessStore().AddCollect(token,body_id, type,content, tag,rootId, new Callback<CollectionBean>() {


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
     * Likes body_id of the given type and delivers a LikeBean. Undoing a like goes through
     * likeDel, which takes the like's own id rather than body_id.
     */
    public void addLike(String token,String body_id, int type, final Listener<LikeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // body_id and type are forwarded as given, with no check that the body exists.
            getRemoteBusinessStore().addLike(token,body_id, type, new Callback<LikeBean>() {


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
     * Removes a like by ilikeId and reports only the status.
     */
    public void likeDel(String token, String ilikeId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only ilikeId is sent; neither body_id nor type is needed here.
            getRemoteBusinessStore().likeDel(token, ilikeId, new Callback<BaseBean>() {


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
     * Removes a collection entry by collectId, an id separate from the body_id given to
     * AddCollect, and reports only the status.
     */
    public void collectDel(String token, String collectId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only collectId follows the token.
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
     * Paged by pageSize and nextTimestamp.
     */
    public void collectList(String token,String body_id, int pageSize,String nextTimestamp,String dataversion,final Listener<MyCollectionListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // body_id and dataversion travel with the paging values. There is no no-data branch
            // here, so an empty page with a non-ok code shows the server's msg.
            getRemoteBusinessStore().collectList(token,body_id, pageSize,nextTimestamp,dataversion,new Callback<MyCollectionListBean>() {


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
     * Fetches school schoolId and delivers SchoolInfoBean. Any status other than ok() and
     * invalid() becomes the server-error text from msg.
     */
    public void getSchoolInfo(String token, String schoolId,  final Listener<SchoolInfoBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only schoolId follows the token.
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
     * Links the user to school schoolId and reports only the status. It uses the same schoolId
     * argument as getSchoolInfo.
     */
    public void addSchool(String token, String schoolId,  final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only schoolId follows the token; the user is identified through the token alone.
            getRemoteBusinessStore().addSchool(token, schoolId,  new Callback<BaseBean>() {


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
     * Reads the guide count for babyId in classId.
     */
    public void getCount(String token,String classId,String babyId, final Listener<HomeGuideCount> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // classId comes before babyId. Both are strings, so their order is not enforced by the
            // compiler.
            getRemoteBusinessStore().getCount(token, classId,babyId,new Callback<HomeGuideCount>() {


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
    public void delLesson(String token, String planId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only planId follows the token. The reply is status only, so no updated schedule is
            // returned.
            getRemoteBusinessStore().delLesson(token, planId, new Callback<BaseBean>() {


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
    public void addLesson(String token,String lessons, String classId,int type, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
                // A literal 1 is inserted as the fifth store argument after type, so callers
                // cannot choose that value. addIntegraLesson calls its store method without it.
                getRemoteBusinessStore().addLesson(token, lessons, classId,type,1, new Callback<BaseBean>() {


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
    public void addIntegraLesson(String token,String lessons, String classId,int type, final Listener<AddIntegrationCourse> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // lessons, classId and type go through in the same order as addLesson but without the
            // extra constant. The reply is an AddIntegrationCourse rather than a bare status.
            getRemoteBusinessStore().addIntegraLesson(token, lessons,classId, type,new Callback<AddIntegrationCourse>() {


                @Override
                public void success(AddIntegrationCourse resultBean, Response response) {
                    if (resultBean != null) {
                        // Only ok() yields onComplete with the AddIntegrationCourse. Any code
                        // other than ok() and invalid() ends in the server-error branch with msg.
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
    public void getGradeLessonList(String token,String gradeId, int pageSize,int pageNum, final Listener<GradeLessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // gradeId, pageSize and pageNum are forwarded unchanged. pageSize precedes pageNum, as
            // in getPlanList.
            getRemoteBusinessStore().getGradeLessonList(token, gradeId, pageSize,pageNum,new Callback<GradeLessonListBean>() {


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
     * type and image are forwarded as given. A failure is also logged before it is reported.
     */
    public void addClassCircle(String token, String userId, String classIds, int type, String content, String image, final Listener<AddGradeCircleSuccessBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // classIds is one string and image another. type is the only int, and all values keep
            // declared order.
            getRemoteBusinessStore().addClassCircle(token, userId, classIds, type, content, image, new Callback<AddGradeCircleSuccessBean>() {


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
                    // The log entry has a fixed tag and message only. The listener still receives
                    // ErrorString's kind-specific text on the next line.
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
     * Paged by page and size, with type, date, allClass and studentId filters forwarded unchanged.
     */
    public void getClassCircle(String token, String classIds, String userId,int type,int page,int size,String date,int allClass,String studentId, final Listener<ClassCircleMainListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // The nine values follow declared order. type, page, size and allClass are ints, and
            // page and size sit side by side, so swapping them would compile.
            getRemoteBusinessStore().getClassCircle(token, classIds, userId,type,page,size,date,allClass,studentId,new Callback<ClassCircleMainListBean>() {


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
     * Loads one dynamic by dynamicId with the same filter values getClassCircle takes, but in a
     * different order: classIds after userId, then studentId, allClass and type. Unlike
     * likeClassCircle and the delete and reply calls, it has no classCircleDeleted branch, so such
     * a code reaches the server-error text.
     */
    public void getClassCircleDetail(String token, String dynamicId, String userId,String classIds,String studentId,int allClass,int type, final Listener<ClassCircleDetailBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Argument order differs from getClassCircle, which puts type third and studentId
            // last. Reusing a call site from one for the other needs care.
            getRemoteBusinessStore().getClassCircleDetail(token, dynamicId, userId,classIds,studentId,allClass,type, new Callback<ClassCircleDetailBean>() {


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
     * date pages through new messages.
     */
    public void getNewMsgList(String token, String classId, String userId,String date, final Listener<ClassCircleNewMsgBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // classId, userId and date are forwarded as given. date is not parsed here.
            getRemoteBusinessStore().getNewMsgList(token, classId, userId,date, new Callback<ClassCircleNewMsgBean>() {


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
     * Sends a like action on classDynamicId with type and likeId, and delivers AddLikeSucceedBean.
     * Checks run in the order ok(), invalid(), classCircleDeleted(), so a body flagged both
     * invalid and deleted reports the user-invalid text.
     */
    public void likeClassCircle(String token, String userId, String classDynamicId,int type,String likeId, final Listener<AddLikeSucceedBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // userId precedes classDynamicId, and likeId is the last string.
            getRemoteBusinessStore().likeClassCircle(token, userId, classDynamicId,type,likeId, new Callback<AddLikeSucceedBean>() {


                @Override
                public void success(AddLikeSucceedBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        }else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(resultBean.classCircleDeleted()){
                            // A deleted dynamic gets its own ErrorUtil text instead of the
                            // server's msg.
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
     * The deleted-circle code is reported the same way as in likeClassCircle.
     */
    public void delClassCircle(String token, String userId, String classDynamicId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // userId precedes classDynamicId here, the same order likeClassCircle uses.
            getRemoteBusinessStore().delClassCircle(token, userId,classDynamicId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        }else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(resultBean.classCircleDeleted()){
                            // Same deleted-circle text as in likeClassCircle, reached only after
                            // ok() and invalid() have both failed.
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
     * beReplyId identifies the comment being answered. The deleted-circle code is handled
     * as in the other circle calls.
     */
    public void replyGradeCircle(String token, String beReplyId, String userId,String toUserId,String content,String classDynamicId, final Listener<AddCommentSucceedBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // beReplyId, userId, toUserId, content and classDynamicId are forwarded in that order.
            // All are strings, so argument order is not checked by the compiler.
            getRemoteBusinessStore().replyGradeCircle(token, beReplyId,userId,toUserId,content,classDynamicId, new Callback<AddCommentSucceedBean>() {


                @Override
                public void success(AddCommentSucceedBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        }else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(resultBean.classCircleDeleted()){
                            // The deleted-circle branch comes after invalid(), matching the other
                            // circle calls.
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
     * Deletes comment commentId, passing userId and commentUserId as well, and reports the status.
     * It shares the deleted-circle branch with the other circle calls, tested after invalid().
     */
    public void delClassCircleReply(String token, String userId, String commentId,String commentUserId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // userId comes before commentId, and commentUserId follows.
            getRemoteBusinessStore().delClassCircleReply(token, userId,commentId,commentUserId, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean resultBean, Response response) {
                    if (resultBean != null) {
                        if (resultBean.ok()) {
                            listener.onComplete(resultBean);
                        }else if (resultBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(resultBean.classCircleDeleted()){
                            // Reached when the dynamic holding the comment is reported deleted.
                            // The listener gets the same text as in delClassCircle.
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
    public void delNotice(String token, String classId, String msgId,final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // classId and msgId are forwarded as given. The reply is status only.
            getRemoteBusinessStore().delNotice(token, classId, msgId,new Callback<BaseBean>() {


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
    public void getCategoryResource(String token, String category_id, final Listener<CategoryListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only category_id follows the token. The reply arrives as CategoryListBean.
            getRemoteBusinessStore().getCategoryResource(token, category_id, new Callback<CategoryListBean>() {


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
    public void getLesson(String token, String label_ids, String size, String type, final Listener<LessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // size and type are strings here, not ints, so numeric values must be formatted by the
            // caller. label_ids is one string.
            getRemoteBusinessStore().getLesson(token, label_ids, size, type, new Callback<LessonListBean>() {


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
    public void getThemeHuangChuan(String token, String label_ids, final Listener<LessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Takes only label_ids and returns LessonListBean, the same type that getLesson,
            // getCampaignPlan and getTeachingResource deliver, so one list handler can take any of
            // them.
            getRemoteBusinessStore().getThemeHuangChuan(token, label_ids, new Callback<LessonListBean>() {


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
    public void getCampaignPlan(String token,String labelIds, String size,String caseType, final Listener<LessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // labelIds, size and caseType are strings forwarded unchanged, with size again a
            // string rather than an int.
            getRemoteBusinessStore().getCampaignPlan(token, labelIds, size,caseType, new Callback<LessonListBean>() {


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
            // Only the token is sent. The grade list comes back in GradeTypeBean.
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
            // Only the token is sent, and the ordering comes back in CampaignPlanCourseSortBean.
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
            // gradeId is the only filter. The themes arrive in GradeThemeBean.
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
    public void getTeachingResource(String token, String label_ids, String page, String size, final Listener<LessonListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // page and size are strings, in page-then-size order. getHistoryRecordData takes size
            // before page.
            getRemoteBusinessStore().getTeachingResource(token, label_ids, page, size, new Callback<LessonListBean>() {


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
    public void delHomeGuide(String token,String detailId, String classId, String babyId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // detailId, classId and babyId are forwarded as given. The reply is status only.
            getRemoteBusinessStore().delHomeGuide(token, detailId, classId, babyId,new Callback<BaseBean>() {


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
     * msgVedio is sent as a single string. send_type is forwarded unchanged.
     */
    public void addXsdhelper(String token, String targetId, String msgText, String msgImg, String msgVedio, int send_type, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // The six arguments keep declared order, with send_type the only int. The text and
            // media values are not checked here.
            getRemoteBusinessStore().addXsdhelper(token, targetId, msgText, msgImg, msgVedio, send_type, new Callback<BaseBean>() {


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
     * Fetches one class-circle entry by circleId. Both the Callback and the Listener use the
     * nested ReturnSingleGradeCircleBean type, so the whole nested bean goes to onComplete.
     */
    public void getSingleGradeCircle(String token, String circleId, final Listener<GradeCircleListBean.ReturnSingleGradeCircleBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            // Only circleId follows the token.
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
            // userId is forwarded unchanged. The reply arrives as UserInfoBean.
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
            // Only userId follows the token. The classes arrive in ClassesListBean.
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
    public void applyJoinClass(String token, String teacherName, String classList, String position, String schoolId, String joinType, final Listener<AddClassBean> listener) {
        // position, schoolId and joinType are forwarded unchanged with classList.
        if (listener != null) {
            listener.onStart();
        }
        try {
            // teacherName precedes classList, and the last three strings follow. The reply is an
            // AddClassBean rather than a bare status.
            getRemoteBusinessStore().applyJoinClass(token, teacherName, classList, position, schoolId, joinType, new Callback<AddClassBean>() {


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
    public void getAdList(String token, String type, final Listener<AdListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // type is a string forwarded as given. The ad entries come back in AdListBean.
            getRemoteBusinessStore().getAdList(token, type, new Callback<AdListBean>() {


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
    public void addCourse(final String token, String type, String grade_id, String createrId, String name, String focus, final Listener<LessionIDBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // type, grade_id, createrId, name and focus are strings forwarded in declared order.
            // The new entry's id comes back in LessionIDBean.
            getRemoteBusinessStore().addCourse(token, type, grade_id, createrId, name, focus, new Callback<LessionIDBean>() {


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
     * Submits a review of type with auditInfo for msgId and reports the status. It is the only
     * request here with a msgInvalid() branch, tested after invalid(), which maps to ErrorUtil's
     * message-invalid text.
     */
    public void userReview(String userToken, int type, String auditInfo, String msgId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // type is the only int. auditInfo precedes msgId.
            getRemoteBusinessStore().userReview(userToken, type, auditInfo, msgId, new Callback<BaseBean>() {
                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else if(baseBean.msgInvalid()){
                            // Reached only when both ok() and invalid() have failed. The server's
                            // msg is not shown in this case.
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
     * Reads the user's status for userType and reuses AccountBean, the type login delivers. Unlike
     * login, transport failures here go through ErrorString.
     */
    public void getUserStatus(String userToken, int userType, final Listener<AccountBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // Only userType follows the token.
            getRemoteBusinessStore().getUserStatus(userToken, userType, new Callback<AccountBean>() {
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
     * Pages audit messages of type by pageSize and nextTime, and delivers ReviewMessageBean. There
     * is no no-data branch, so an empty page with a non-ok code shows the server's msg.
     */
    public void getAuditLists(String userToken, int type, int pageSize, String nextTime, final Listener<ReviewMessageBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // type and pageSize are ints in that order, and nextTime is forwarded as given.
            getRemoteBusinessStore().getAuditLists(userToken, type, pageSize, nextTime, new Callback<ReviewMessageBean>() {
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
     * Only ok() is tested, so an invalid login is reported as generic server text, not as
     * getuserInvalid.
     */
    public void postResUseTime(String access_token, String appType, String userType,String lessonName, String lessonId, long viewTime, String grade, String lesson_type, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // viewTime is a long forwarded unchanged. The other seven values are strings in
            // declared order.
            getRemoteBusinessStore().postResUseTime(access_token, appType,userType, lessonName, lessonId, viewTime, grade, lesson_type, new Callback<BaseBean>() {


                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            // Any status other than ok(), the user-invalid code included, falls to
                            // the server-error branch.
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
     * resourceId and articleType are forwarded unchanged.
     */
    public void getParentGudie(String userToken,String resourceId,String articleType, final Listener<CheckParentGuide> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // Only resourceId and articleType follow the token. The result is a CheckParentGuide.
            getRemoteBusinessStore().getParentGudie(userToken,resourceId,articleType, new Callback<CheckParentGuide>() {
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

    /**
     * Sends classId, userId and serial and reports a status-only BaseBean. The three values are
     * strings forwarded in that order.
     */
    public void getBoxMessage(String userToken,String classId,String userId,String serial, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // serial is the last argument before the callback.
            getRemoteBusinessStore().getBoxMessage(userToken,classId,userId, serial,new Callback<BaseBean>() {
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
     * app_type, user_type and productVersion are checked by the server. This class only passes
     * them on.
     */
    public void checkAppUpdata(String userToken,String app_type,String user_type,String productVersion, final Listener<CheckAppUpdataBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // The three strings follow the token in declared order. The reply is a
            // CheckAppUpdataBean with the server's answer.
            getRemoteBusinessStore().checkAppUpdata(userToken,app_type,user_type,productVersion, new Callback<CheckAppUpdataBean>() {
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

    /**
     * Fetches contact information and delivers ContactInfoBean. It is the only request here that
     * sends a second status code to onComplete.
     */
    public void getContactInformation(String token,final Listener<ContactInfoBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getContactInformation(token,new Callback<ContactInfoBean>() {
                @Override
                public void success(ContactInfoBean baseBean, Response response) {
                    if (baseBean != null) {
                        // A code of 3001 is sent to onComplete just like ok(). The caller
                        // therefore gets onComplete for either code and must read code itself to
                        // tell them apart.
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

    /**
     * Fetches evaluation tags for schoolGradeId and classId and delivers EvaluationTagBean. Any
     * status other than ok() and invalid() becomes the server's msg.
     */
    public void getEvaluationTag(String token,String schoolGradeId,String  classId,final Listener<EvaluationTagBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // schoolGradeId precedes classId. Both are strings, so their order is not enforced by
            // the compiler.
            getRemoteBusinessStore().getEvaluationTag(token,schoolGradeId,classId,new Callback<EvaluationTagBean>() {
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

    /**
     * Fetches tag data for classId and the int labelId and delivers PasteTagBean. The same
     * three-way status split applies.
     */
    public void getClassOneTag(String token,String classId,int  labelId,final Listener<PasteTagBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // labelId is an int while classId is a string, so these two cannot be swapped
            // silently.
            getRemoteBusinessStore().getClassOneTag(token,classId,labelId,new Callback<PasteTagBean>() {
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

    /**
     * Submits babyRecordInfo for labelId in classId, with schoolGradeId, and reports the status.
     * It is the only request that hands the raw status code to onFail, and it tests invalid()
     * before the label checks.
     */
    public void submitClassOneTag(String token,String classId,int  labelId,String babyRecordInfo,String schoolGradeId,final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // babyRecordInfo is one string forwarded unchanged. This method does not build or
            // check it.
            getRemoteBusinessStore().submitClassOneTag(token,classId,labelId,babyRecordInfo,schoolGradeId,new Callback<BaseBean>() {
                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else if(baseBean.labelExpired() || baseBean.labelUnEdit()){
                            // For a label-expired or label-uneditable body the listener gets the
                            // numeric code as text. If code were 42, onFail would receive "42"
                            // rather than ErrorUtil wording, so callers compare the string with
                            // the code values.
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

    public void getBabyLabel(String token,String classId,String  babyUserId,final Listener<BabyLabelListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // classId precedes babyUserId. The labels come back in BabyLabelListBean.
            getRemoteBusinessStore().getBabyLabel(token,classId,babyUserId,new Callback<BabyLabelListBean>() {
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

    public void getBabyRecordList(String token, String classId, String babyUserId, int pageSize, String nextTime, final Listener<BabyRecordListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // pageSize and nextTime follow the two ids. This class keeps no cursor of its own.
            getRemoteBusinessStore().getBabyRecordList(token,classId,babyUserId,pageSize,nextTime,new Callback<BabyRecordListBean>() {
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

    public void sendBabyRecord(String token, String classId, String babyUserId, int type,String text, String url, int audioDuration,String recordId, final Listener<SendRecordBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // type and audioDuration are the only ints. text, url and recordId are strings
            // forwarded as given.
            getRemoteBusinessStore().sendBabyRecord(token, classId, babyUserId, type, text, url, audioDuration, recordId, new Callback<SendRecordBean>() {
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
     * Submits labelId for babyUserId with isRecord and schoolGradeId, and delivers
     * BabyLabelListBean. Unlike submitClassOneTag, it maps the label codes to ErrorUtil texts and
     * checks them before invalid().
     */
    public void submitBabyLabel(String token,String classId,int  labelId,String babyUserId,int isRecord,String schoolGradeId,final Listener<BabyLabelListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // labelId and isRecord are ints. classId, babyUserId and schoolGradeId are strings.
            getRemoteBusinessStore().submitBabyLabel(token,classId,labelId,babyUserId,isRecord,schoolGradeId,new Callback<BabyLabelListBean>() {
                @Override
                public void success(BabyLabelListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if(baseBean.labelExpired()){
                            // labelExpired() is tested before labelUnEdit(), so a body matching
                            // both reports only the expired text.
                            listener.onFail(ErrorUtil.getLabelExpired());
                        } else if(baseBean.labelUnEdit()){
                            // Reached only when the label is not expired. invalid() is considered
                            // only after both label checks fail.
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

    public void delBabyRecord(String token, int  evaluateDetailInfoId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // The id is an int here, while most other ids in this class are strings.
            getRemoteBusinessStore().delBabyRecord(token,evaluateDetailInfoId,new Callback<BaseBean>() {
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

    public void getClassCode(String token,String classId,final Listener<ClassCodeBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // Only classId follows the token. The code comes back in ClassCodeBean.
            getRemoteBusinessStore().getClassCode(token,classId,new Callback<ClassCodeBean>() {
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
    public void getHistoryRecordData(String token,String flag,String date,String classId,int size,int page,final Listener<HistoryRecordBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // flag, date, classId, size and page go to the store in this order. size precedes page
            // here, the reverse of getTeachingResource.
            getRemoteBusinessStore().getHistoryRecordData(token,flag,date,classId,size, page, new Callback<HistoryRecordBean>() {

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

    public void deleteEvaluate(String token,String attendanceCoursewareId,final Listener<RevokeEvaluateBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // attendanceCoursewareId is a string here. Other methods take an id with this name as
            // a long or an int.
            getRemoteBusinessStore().deleteEvaluate(token,attendanceCoursewareId,new Callback<RevokeEvaluateBean>() {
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
    public void getTodayCommentActivityList(String token,String classId,String date, final Listener<TodayCommentActivityBean.ActivityBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // The store parses a TodayCommentActivityBean while the listener is typed on its
            // nested ActivityBean, so the Callback and Listener types differ.
            getRemoteBusinessStore().getTodayCommentActivityList(token,classId,date,new Callback<TodayCommentActivityBean>() {
                @Override
                public void success(TodayCommentActivityBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            // onComplete receives baseBean.data, not the whole bean. Whatever data
                            // holds, null included, is passed on.
                            listener.onComplete(baseBean.data);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            // This bean's error text comes from message, not msg.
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
    public void getCommentList(int coursewareId,String token,String classId,String date, final Listener<TodayCommentBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // coursewareId is an int and comes before the token, unlike most methods, which take
            // the token first.
            getRemoteBusinessStore().getCommentList(coursewareId,token,classId,date, new Callback<TodayCommentBean>() {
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
     * Updates the evaluation of attendanceCoursewareId, a long placed before the token, with
     * status, jsonStr and isEvaluated, and delivers UpdateActivityEvaluationBean. It is the only
     * request that uses the Listener's two-argument onFail.
     */
    public void updateActivityEvaluation(long  attendanceCoursewareId, String token, int status, String jsonStr, int isEvaluated, final Listener<UpdateActivityEvaluationBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // attendanceCoursewareId comes first and the token second, matching the store's
            // parameter order.
            getRemoteBusinessStore().updateActivityEvaluation(attendanceCoursewareId,token, status, jsonStr, isEvaluated, new Callback<UpdateActivityEvaluationBean>() {
                @Override
                public void success(UpdateActivityEvaluationBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            // Server-side rejections, invalid or otherwise, pass 2 as the second
                            // onFail argument.
                            listener.onFail(ErrorUtil.getuserInvalid(),2);
                        } else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg),2);
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Transport failure uses the one-argument onFail, so it carries no number,
                    // unlike the other failure paths of this method.
                    listener.onFail(ErrorString(error));
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                // An exception while issuing the request passes 0, which separates it from the
                // server-side rejections that pass 2.
                listener.onFail(ErrorUtil.getNetworkError(),0);
            }
        }
    }
    /**
     * Adds a publication to attendanceCoursewareId with jsonStr and remind, and delivers
     * UpdateActivityEvaluationBean. Unlike updateActivityEvaluation, it uses the one-argument
     * onFail on every failure path.
     */
    public void appendPublish(long  attendanceCoursewareId, String token, String jsonStr, int remind, final Listener<UpdateActivityEvaluationBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // remind is the only int. jsonStr is forwarded as given and not parsed here.
            getRemoteBusinessStore().appendPublish(attendanceCoursewareId, token,jsonStr,remind, new Callback<UpdateActivityEvaluationBean>() {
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

    public void getClassReportId(long  attendanceCoursewareId, String token, final Listener<ReportIdBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // attendanceCoursewareId is a long placed before the token. The report id comes back
            // in ReportIdBean.
            getRemoteBusinessStore().getClassReportId(attendanceCoursewareId,token,new Callback<ReportIdBean>() {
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

    public void getSelfCommentList(String token, String classId, final Listener<List<SelfCommentListBean.SelfCommentBean>> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // Only classId follows the token. The store's Callback is typed on
            // SelfCommentListBean, while the Listener expects a list.
            getRemoteBusinessStore().getSelfCommentList(token,classId,new Callback<SelfCommentListBean>() {
                @Override
                public void success(SelfCommentListBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            // Only the data list goes to onComplete, so the listener never sees
                            // the status fields. A null data list is passed on as null.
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
    public void addSelfComment(String token, String classId, String date,int coursewareId, final Listener<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // date and the int coursewareId follow classId. The store parses AddSelfCommentBean,
            // while the Listener takes its nested SelfCommentBean.
            getRemoteBusinessStore().addSelfComment(token,classId,date,coursewareId,new Callback<AddSelfCommentBean>() {
                @Override
                public void success(AddSelfCommentBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean.data.result);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            // The error text comes from message, not msg.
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

    public void deleteSelfComment(String token, int attendanceCoursewareId, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // attendanceCoursewareId is an int here, while other methods take an id of this name
            // as a long.
            getRemoteBusinessStore().deleteSelfComment(token,attendanceCoursewareId,new Callback<BaseBean>() {
                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null) {
                        if (baseBean.ok()) {
                            listener.onComplete(baseBean);
                        } else if (baseBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            // The error text comes from message, as in addSelfComment.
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

    public void fetchBaby(String classId, String accessToken, final Listener<BabyListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // classId comes before accessToken, the reverse of most methods, and the store method
            // called is fetchBabyList.
            getRemoteBusinessStore().fetchBabyList(classId, accessToken, new Callback<BabyListBean>() {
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

    public void fetchReportBabyList(String classReportId, String accessToken, final Listener<ReportBabyListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // classReportId comes before accessToken. The babies in the report arrive in
            // ReportBabyListBean.
            getRemoteBusinessStore().fetchReportBabyList(classReportId, accessToken,new Callback<ReportBabyListBean>() {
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
     * type, page and date are forwarded unchanged for paging.
     */
    public void fetchBabyReportList(String classId, String accessToken, String babyUserId,String type, int page, String date, final Listener<BabyReportListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // classId, accessToken and babyUserId are followed by type, the int page and date, in
            // declared order.
            getRemoteBusinessStore().fetchBabyReportList(classId, accessToken, babyUserId,type,page, date, new Callback<BabyReportListBean>() {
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

    public void fetchClassReportList(String classId, String accessToken,String type,int page,String date,final Listener<ClassReportListBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // Same order as fetchBabyReportList without babyUserId: type, page, date.
            getRemoteBusinessStore().fetchClassReportList(classId, accessToken,type,page,date,new Callback<ClassReportListBean>() {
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

    public void babyReportRemind(String reportId, String accessToken, final Listener<RemindBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // Forwards to the store's remindBabyReport with reportId first. The reply is a
            // RemindBean, whose error text comes from message.
            getRemoteBusinessStore().remindBabyReport(reportId, accessToken,new Callback<RemindBean>() {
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

    public void classReportRemind(String classReportId, String accessToken, final Listener<RemindBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // Forwards to remindClassReport with classReportId first. It mirrors babyReportRemind,
            // but for a class report.
            getRemoteBusinessStore().remindClassReport(classReportId, accessToken,new Callback<RemindBean>() {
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

    public void fetchClassReport(String attendanceCoursewareId, String accessToken, final Listener<ReportBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // attendanceCoursewareId is a string here, passed before accessToken. The report
            // arrives in ReportBean.
            getRemoteBusinessStore().fetchClassReport(attendanceCoursewareId, accessToken,new Callback<ReportBean>() {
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

    public void publishAtOnce(String classReportId, String accessToken, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // classReportId comes before accessToken. The reply is status only, with its error
            // text taken from message.
            getRemoteBusinessStore().publishAtOnce(classReportId, accessToken,new Callback<BaseBean>() {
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

    public void abandonReport(String classReportId, String accessToken, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // Same shape as publishAtOnce, acting on classReportId. No report data is returned.
            getRemoteBusinessStore().abandonReport(classReportId, accessToken,new Callback<BaseBean>() {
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

    public void recallReport(String classReportId, String accessToken, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // Acts on classReportId like publishAtOnce and abandonReport, and reports only the
            // status.
            getRemoteBusinessStore().recallReport(classReportId, accessToken,new Callback<BaseBean>() {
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

    public void readCondition(String classReportId, String accessToken, final Listener<ReadConditionBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // classReportId comes before accessToken. The read state arrives in ReadConditionBean,
            // and the error text comes from message.
            getRemoteBusinessStore().readCondition(classReportId, accessToken,new Callback<ReadConditionBean>() {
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
