/*
 * Loads a class circle feed for one class, keeps it in the shared list dataBeanList, and carries
 * out likes, comments, deletes and new posts, reporting each result to a ClassCircleListener. A
 * first-page load works offline from a database copy of the last first page; online, it stores
 * that page, then fetches new-message notices, which add a header row before the listener is told.
 * Load-more pages on lastItemDate and posting reads currentClassId, so getClassCircleDataList must
 * run first. A new post is cached and shown at once, then its images are uploaded, and
 * SendDataHandler passes the result to sendDataBean.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AddCommentSucceedBean;
import com.caldedex.controller.bean.AddGradeCircleSuccessBean;
import com.caldedex.controller.bean.AddLikeSucceedBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.dbbean.ClassCircleDBBean;
import com.sytero.teacher.ui.dbbean.ClassCircleDBServer;
import com.sytero.teacher.ui.schoolandhome.ClassCircleUtils;
import com.yg.utils.NetworkUtils;
import com.yg.utils.TimeUtils;
import com.yg.utils.UUIDUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per screen: the user name, token and user id are read once at construction, and
 * later calls share the list, the paging cursor and the current class id.
 */
public class ClassCircleNetWorkData {

    /**
     * Gets every result. onFail codes name the failing step (0 list, 1 load-more, 2 new messages,
     * 3 like, 4 reply, 5 comment delete or post send, 6 dynamic delete), and successRefreshData
     * codes 0 to 6 name which local change needs a redraw.
     */
    private ClassCircleListener classCircleListener;

    private UserBusinessController userBusinessController;

    private Gson gson;
    private String userName;
    private String accessToken;
    private String userId;
    private String currentClassId;
    /**
     * Replaced as a whole by each new-message response that has notices; left as is when the
     * response has none.
     */
    private ArrayList<ClassCircleNewMsgBean.NewMsgBean> newMsgListData;
    /**
     * The same list object goes to every success call, so a caller holding it sees each later
     * clear and rebuild. Row order is a type 0 new-message header if any, then locally cached
     * posts, then server items.
     */
    private ArrayList<ClassCircleMainListBean.DataBean> dataBeanList;
    /**
     * Createtime of the last item in the most recent page, used as the cursor by
     * getLoadClassCircleDataList.
     */
    private String lastItemDate;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be built on a thread that has one, such as the main thread.
     */
    private SendDataHandler sendDataHandler;
    public ClassCircleNetWorkData(ClassCircleListener classCircleListener) {
        this.classCircleListener = classCircleListener;
        userBusinessController = UserBusinessController.getInstance();
        gson = new Gson();
        // The account bean must already be loaded here, because the whole chain is dereferenced
        // without checks.
        userName = AccountManager.getInitialize().getAccountBean().data.user.name;
        accessToken = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        dataBeanList = new ArrayList<>();
        newMsgListData = new ArrayList<>();
        sendDataHandler = new SendDataHandler();

    }
    /**
     * 获取父母圈列表数据
     */
    public void getClassCircleDataList(final String class_ids, final int type, final int page, final int pageSize, final String date, final int scope, final String keyword) {

        // Offline path: rebuilds the list from the stored first page plus the local pending posts,
        // with no request.
        if (!NetworkUtils.getNetWorkStatr(IShuidiApplication.context)) {
            currentClassId = class_ids;
            // The key (userId, class id, type 1) is the same one used when the page is written and
            // when it is deleted.
            List<ClassCircleDBBean> dbBeans = ClassCircleDBServer.queryListByLessonId(userId,class_ids,1);
            if (dbBeans != null && dbBeans.size() > 0) {
                dataBeanList.clear();
                ClassCircleMainListBean bean = gson.fromJson(dbBeans.get(0).getCacheData(), ClassCircleMainListBean.class);
                // When the stored page has no items, this branch returns without calling the
                // listener.
                if (bean.data != null && bean.data.size() > 0) {
                    lastItemDate = bean.data.get(bean.data.size() - 1).createtime;
                    dataBeanList.addAll(bean.data);
                    // Pending local posts are inserted at index 0, so they sit above the server
                    // items.
                    dataBeanList.addAll(0, ClassCircleUtils.getClassCircleCache(IShuidiApplication.context));
                    classCircleListener.success(dataBeanList);
                }
            } else {
                dataBeanList.clear();
                dataBeanList.addAll(0, ClassCircleUtils.getClassCircleCache(IShuidiApplication.context));
                classCircleListener.success(dataBeanList);
            }
        } else {
            //网络  获取成绩圈数据
            currentClassId = class_ids;
            // The single class id is sent as a JSON array string, for example 42 becomes ["42"].
            userBusinessController.getClassCircle(accessToken, "[\"" + currentClassId + "\"]", userId, type, page, pageSize, date, scope, keyword, new Listener<ClassCircleMainListBean>() {
                @Override
                public void onStart(Object... args) {

                }

                @Override
                public void onComplete(ClassCircleMainListBean bean, Object... args) {
                    // Clearing before checking the data means an empty response still resets the
                    // list the caller holds.
                    dataBeanList.clear();
                    if (bean.data != null && bean.data.size() > 0) {
                        lastItemDate = bean.data.get(bean.data.size() - 1).createtime;
                        // Only page 0 is stored, so the offline view always shows the newest page
                        // the device last received.
                        if(page == 0){
                            //做数据缓存
                            List<ClassCircleDBBean> dbBeans = ClassCircleDBServer.queryListByLessonId(userId, class_ids, 1);
                            ClassCircleDBBean classCircleDBBean = new ClassCircleDBBean();
                            classCircleDBBean.setClassId(class_ids);
                            classCircleDBBean.setType(1);
                            classCircleDBBean.setUserId(userId);
                            classCircleDBBean.setCacheData(gson.toJson(bean));
                            if (dbBeans != null && dbBeans.size() > 0) {
                                // Reusing the stored row id makes this an overwrite, keeping one
                                // row per user and class.
                                classCircleDBBean.setId(dbBeans.get(0).getId());
                                ClassCircleDBServer.update(classCircleDBBean);
                            } else {
                                ClassCircleDBServer.insert(classCircleDBBean);
                            }
                        }
                        dataBeanList.addAll(bean.data);
                        dataBeanList.addAll(0, ClassCircleUtils.getClassCircleCache(IShuidiApplication.context));
                        // success is not called here. getNewMsgListFromNet calls it on both
                        // completion and failure, after any header row is added.
                        getNewMsgListFromNet(class_ids);
                    } else {
                        // An empty page skips the new-message request, and the listener gets only
                        // the local pending posts.
                        dataBeanList.addAll(0, ClassCircleUtils.getClassCircleCache(IShuidiApplication.context));
                        classCircleListener.success(dataBeanList);
                    }
                }

                @Override
                public void onFail(String message, Object... args) {
                    classCircleListener.onFail(0,message, args);
                }
            });
        }
    }


    /**
     * 上拉加载更多
     */
    public void getLoadClassCircleDataList(final String class_ids, final int type, final int page, final int pageSize, final String date, final int scope, final String keyword) {

        // The date argument is not sent. lastItemDate from the previous response is the cursor, so
        // the first-page load must have filled it.
        userBusinessController.getClassCircle(accessToken, "[\"" + class_ids + "\"]", userId, type, page, pageSize, lastItemDate, scope, keyword, new Listener<ClassCircleMainListBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(ClassCircleMainListBean bean, Object... args) {

                if (bean.data != null && bean.data.size() > 0) {
                    lastItemDate = bean.data.get(bean.data.size() - 1).createtime;
                    // Next-page items go straight to the listener and are not added to
                    // dataBeanList.
                    classCircleListener.successLoad(bean.data);
                } else {
                    // null tells the listener the page was empty.
                    classCircleListener.successLoad(null);
                }

            }

            @Override
            public void onFail(String message, Object... args) {
                classCircleListener.onFail(1,message, args);
            }
        });
    }

    public ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsgList() {
        return newMsgListData;
    }

    /**
     * 获取新消息
     *
     * @param currentClassId
     */
    public void getNewMsgListFromNet(final String currentClassId) {
        // The key is the class id joined to a constant, so each class keeps its own last-viewed
        // time.
        String lastNewMsgTimeStr = IShuidiApplication.localPreferencesHelper.getString(currentClassId + LocalPreferencesHelper.CLASS_CIRCLE_LAST_NEW_MSG);//上次查看新消息的时间
        if (TextUtils.isEmpty(lastNewMsgTimeStr)) {
            // Default window of 3600 × 12 × 1000 = 43,200,000 ms. A call at 20:00 asks for notices
            // since 08:00 the same day.
            long lastTime = System.currentTimeMillis() - 3600 * 12 * 1000;//默认显示12小时之内的新消息
            lastNewMsgTimeStr = TimeUtils.formatTime(lastTime, "yyyy-MM-dd HH:mm:ss");
        }
        userBusinessController.getNewMsgList(accessToken, currentClassId, userId, lastNewMsgTimeStr, new Listener<ClassCircleNewMsgBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(ClassCircleNewMsgBean bean, Object... args) {
                // Notices found: the list is given a header row before the listener is called.
                // With none, the list goes out unchanged.
                if (bean.data.notice_list != null && bean.data.notice_list.size() > 0 ) {
                    newMsgListData.clear();
                    newMsgListData.addAll(bean.data.notice_list);
                    ClassCircleMainListBean.DataBean dataBean = new ClassCircleMainListBean.DataBean();
                    // A type 0 row is the header. comment_num carries the notice count and content
                    // carries the first notice's class id.
                    dataBean.type = 0;
                    dataBean.comment_num = bean.data.notice_num;
                    dataBean.content = bean.data.notice_list.get(0).class_id;
                    // A type -1 row at the head is dropped before the header is put in its place.
                    // No other position is checked.
                    if(dataBeanList.size()>0 && dataBeanList.get(0).type==-1){
                        dataBeanList.remove(0);
                    }
                    dataBeanList.add(0, dataBean);
                    classCircleListener.success(dataBeanList);
                } else {
                    classCircleListener.success(dataBeanList);
                }
            }

            @Override
            public void onFail(String message, Object... args) {
                // The list is delivered before the error, so the feed still shows even when
                // notices fail.
                classCircleListener.success(dataBeanList);
                classCircleListener.onFail(2,message, args);

            }
        });
    }




    /**
     * 添加和取消点赞
     *
     * @param dataBean 点赞的项目bean
     * @param type     0 添加点赞  1 取消点赞
     */
    public void setLike(final ClassCircleMainListBean.DataBean dataBean, final int type) {
        String class_dynamic_id = dataBean.class_dynamic_id;
        String like_id = null;
        // Unliking needs the id of this user's own like. If none is found in like_list, like_id
        // stays null and is sent as null.
        if (type == 1) {
            if (dataBean.like_list != null) {
                for (ClassCircleMainListBean.LikeBean likeBean : dataBean.like_list) {
                    if (likeBean.user_id.equals(userId)) {
                        like_id = likeBean.like_id;
                        break;
                    }
                }
            }
        }

        userBusinessController.likeClassCircle(accessToken, userId, class_dynamic_id, type, like_id, new Listener<AddLikeSucceedBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(AddLikeSucceedBean bean, Object... args) {
                // The post is changed in place only after the server confirms, and the feed is not
                // fetched again.
                if (dataBean != null) {
                    if (type == 1) {
                        for (ClassCircleMainListBean.LikeBean likeBean : dataBean.like_list) {
                            if (likeBean.user_id.equals(userId)) {
                                dataBean.like_list.remove(likeBean);
                                break;
                            }
                        }
                        if (dataBean.like_list.size() == 0) {
                            // A list emptied by the last unlike becomes null. The add branch below
                            // then builds a new list when one is needed.
                            dataBean.like_list = null;
                        }
                        dataBean.liked = false;
                    } else {
                        if (dataBean.like_list == null) {
                            ArrayList<ClassCircleMainListBean.LikeBean> likeBeans = new ArrayList<>();
                            dataBean.like_list = likeBeans;
                        }
                        dataBean.liked = true;
                        // The like record returned by the server is appended, so it carries the
                        // server's like_id for a later unlike.
                        dataBean.like_list.add(bean.data);
                    }
                    classCircleListener.successRefreshData(0);
                }
            }

            @Override
            public void onFail(String message, Object... args) {
                classCircleListener.onFail(3, message, args);
            }
        });
    }

    /**
     * @param beRepliedCommentId 被回复评论id
     * @param toUserId 被回复用户id
     * @param content  回复的内容
     * @param dataBean 评论的信息
     */
    public void addAndreplyComment(final String beRepliedCommentId, final String toUserId, final String content, final ClassCircleMainListBean.DataBean dataBean) {
        String class_dynamic_id = dataBean.class_dynamic_id;
        // The new comment is built from the server response and not from the arguments, so the ids
        // match what the server stored.
        userBusinessController.replyGradeCircle(accessToken, beRepliedCommentId, userId, toUserId, content, class_dynamic_id, new Listener<AddCommentSucceedBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(AddCommentSucceedBean bean, Object... args) {
                if (dataBean != null) {
                    if (dataBean.comment_list == null) {
                        ArrayList<ClassCircleMainListBean.CommentBean> commentBeans = new ArrayList<>();
                        dataBean.comment_list = commentBeans;
                    }
                    ClassCircleMainListBean.CommentBean commentBean = new ClassCircleMainListBean.CommentBean();
                    commentBean.user_id = bean.data.user_id;
                    commentBean.user_name = bean.data.user_name;
                    commentBean.user_type = bean.data.user_type;
                    commentBean.to_user_id = bean.data.to_user_id;
                    commentBean.to_user_name = bean.data.to_user_name;
                    commentBean.to_user_type = bean.data.to_user_type;
                    // The server's reply_id becomes comment_id, which deleteComment later sends to
                    // remove it.
                    commentBean.comment_id = bean.data.reply_id;
                    commentBean.content = bean.data.content;
                    dataBean.comment_list.add(commentBean);
                    classCircleListener.successRefreshData(1);
                }
            }

            @Override
            public void onFail(String message, Object... args) {
                classCircleListener.onFail(4, message, args);
            }
        });
    }


    /**
     * 删除评论
     *
     * @param commentBean 删除的评论
     * @param dataBean    删除的那个成绩圈数据
     */
    public void deleteComment(final ClassCircleMainListBean.CommentBean commentBean, final ClassCircleMainListBean.DataBean dataBean) {
        // Deletes by the comment's id and its author's user id, taken from the same bean that is
        // then removed locally.
        userBusinessController.delClassCircleReply(accessToken, userId, commentBean.comment_id, commentBean.user_id, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(BaseBean bean, Object... args) {
                // Removes the same CommentBean passed in, then stores an empty list as null, as
                // the like code does.
                dataBean.comment_list.remove(commentBean);
                if (dataBean.comment_list.size() == 0) {
                    dataBean.comment_list = null;
                }
                classCircleListener.successRefreshData(2);
            }

            @Override
            public void onFail(String message, Object... args) {
                classCircleListener.onFail(5, message, args);
            }
        });
    }

    /**
     * 删除动态
     */
    public void delClassCircle(final int index, final ClassCircleMainListBean.DataBean dataBean, final ArrayList<ClassCircleMainListBean.DataBean> dataBeans) {
        // Without class_list there is nothing to delete: it returns with no request and no
        // callback.
        if (dataBean.class_list == null) {
            return;
        }
        ArrayList<String> classIds = new ArrayList<>();
        // A post has one class_dynamic_id per class, so all of them are sent together as a JSON
        // array to delete every copy.
        for (ClassCircleMainListBean.ClassBean classBean : dataBean.class_list) {
            classIds.add(classBean.class_dynamic_id);
        }
        String class_ids = gson.toJson(classIds);
        userBusinessController.delClassCircle(accessToken, userId, class_ids, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(BaseBean bean, Object... args) {
                // Removes the post from the caller's list, which may be dataBeanList itself.
                dataBeans.remove(dataBean);
                // An emptied feed deletes the stored first page, so the offline path no longer
                // rebuilds the removed post from it.
                if(dataBeans.size()==0){
                    List<ClassCircleDBBean> dbBeans = ClassCircleDBServer.queryListByLessonId(userId, currentClassId, 1);
                    if(dbBeans!=null && dbBeans.size()>0){
                        ClassCircleDBServer.delete(dbBeans.get(0));
                    }
                }else if(dataBeans.size() == 1 && (dataBeans.get(0).type==-1 || dataBeans.get(0).type==-2)){
                    List<ClassCircleDBBean> dbBeans = ClassCircleDBServer.queryListByLessonId(userId, currentClassId, 1);
                    if(dbBeans!=null && dbBeans.size()>0){
                        ClassCircleDBServer.delete(dbBeans.get(0));
                    }
                }
                classCircleListener.successRefreshData(3);
            }

            @Override
            public void onFail(String message, Object... args) {
                classCircleListener.onFail(6, message,args);
            }
        });

    }


    /**
     * 发布成绩圈信息
     */

    public void submitInitData(final ArrayList<ClassesBean> chooseClassList, int type, String content, ArrayList<String> localPaths, ArrayList<String> chooseImageList, final ClassCircleMainListBean.DataBean dataBean, ArrayList<ClassCircleMainListBean.DataBean> dataBeans, boolean isResend) {
        // New post: a local bean is built, cached, shown at once, then sent. The resend branch
        // reuses the failed bean instead.
        if(!isResend){
            if(dataBean != null){
                // A non-null dataBean is taken out of the list first, so the new local post takes
                // its place.
                dataBeans.remove(dataBean);
            }
            ClassCircleMainListBean.DataBean dy = new ClassCircleMainListBean.DataBean();
            dy.type = type;
            dy.user_id = userId;
            dy.content = content;
            dy.localPaths = localPaths;

            // Image entries are built from the local paths, so pictures show before any upload.
            dy.imagesBeanArrayList = ClassCircleMainListBean.setImagesListData(localPaths);

            dy.chooseImageList = chooseImageList;
            dy.name = userName;
            dy.avatar = AccountManager.getInitialize().getAccountBean().data.user.head_img;
            dy.createtime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            dy.user_type = 2;

            ArrayList<ClassCircleMainListBean.ClassBean> classBeans = new ArrayList<>();
            for(int i=0;i<chooseClassList.size();i++){
                ClassCircleMainListBean.ClassBean classBean = new ClassCircleMainListBean.ClassBean();
                classBean.class_id = chooseClassList.get(i).classId;
                classBean.class_name = chooseClassList.get(i).name;
                classBeans.add(classBean);
            }
            dy.class_list = classBeans;
            dy.liked = false;
            dy.like_num = 0;
            dy.comment_num = 0;
            // statue is set to 1 on each send attempt and to 2 on each failure path. isLocal marks
            // a bean built on the device.
            dy.isLocal = true;
            dy.statue = 1;
            dy.uuid = UUIDUtils.getUUID();

            // Caching before sending keeps the post across reloads, since both list paths add
            // getClassCircleCache items at the top.
            ClassCircleUtils.addClassCircleCache(IShuidiApplication.context, dy);//添加到缓存
            // The post appears in the visible list only if one of the chosen classes is the
            // current class. Otherwise it is only cached.
            for(ClassesBean bean:chooseClassList){
                if(bean.classId.equals(currentClassId)){
                    // Index 1 keeps a type 0 new-message header at the top.
                    if(dataBeans.size()>0 && dataBeans.get(0).type==0){
                        dataBeans.add(1, dy);
                    } else {
                        dataBeans.add(0,dy);
                    }
                    break;
                }
            }

            // The list is redrawn before any network call, so the pending post shows at once.
            classCircleListener.successRefreshData(4);
            // With images, the upload reports through sendDataHandler, which calls sendDataBean.
            // Without images, the post is sent now.
            if(localPaths != null && localPaths.size()>0){
                ClassCircleUploadFile classCircleUploadFile = new ClassCircleUploadFile(IShuidiApplication.context, accessToken,userId, dy, sendDataHandler, "app/img/class_circle/");
                classCircleUploadFile.upload();
            } else {
                sendDataBean(dy, dy);
            }
        } else {
            // Resend branch: dataBean must be non-null, and its existing class_list, content and
            // type are sent again.
            dataBean.statue = 1;
            dataBean.name = userName;
            dataBean.createtime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            ClassCircleUtils.addClassCircleCache(IShuidiApplication.context, dataBean);//添加到缓存
            if(dataBeans.size()>0 && dataBeans.get(0).type == 0){
                dataBeans.add(1, dataBean);
            } else {
                dataBeans.add(0, dataBean);
            }
            classCircleListener.successRefreshData(4);
            if(localPaths != null && localPaths.size()>0){
                ClassCircleUploadFile classCircleUploadFile = new ClassCircleUploadFile(IShuidiApplication.context, accessToken,userId, dataBean, sendDataHandler, "app/img/class_circle/");
                classCircleUploadFile.upload();
            } else {
                sendDataBean(dataBean, dataBean);
            }
            
        }
    }

    public void resendDynamic(ClassCircleMainListBean.DataBean dy, ClassCircleMainListBean.DataBean dataBean, ArrayList<ClassCircleMainListBean.DataBean> dataBeans){
        // With isResend true, the null class list and content are never read. Only dataBean, its
        // localPaths and dataBeans are used, and dy is passed on to nothing.
        submitInitData(null,1,null, dataBean.localPaths, null, dataBean, dataBeans, true);
    }

    /**
     * 发送成绩圈数据
     * @param dy 上传成绩圈需要的信息
     * @param sendDataBean 用来显示到自己列表上的数据
     */
    public void sendDataBean (final ClassCircleMainListBean.DataBean dy, final ClassCircleMainListBean.DataBean sendDataBean){

        //上传到网络给家长显示
        ArrayList<String> classIds = new ArrayList<>();
        // Target classes come from class_id, for example classes 3 and 7 are sent as ["3","7"].
        for(int i=0;i< dy.class_list.size();i++){
            classIds.add(dy.class_list.get(i).class_id);
        }
        String ids = gson.toJson(classIds);//所有给谁展示

        String images = "";
        // Images are sent as a JSON array of dy.image, or as an empty string when there are none.
        if(dy.image !=null && dy.image.size()>0){
            images = gson.toJson(dy.image);
        }
        userBusinessController.addClassCircle(accessToken, userId, ids, dy.type, dy.content, images, new Listener<AddGradeCircleSuccessBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(AddGradeCircleSuccessBean bean, Object... args) {
                // Success drops the pending cache entry, then reloads page 0 (size 10, type 1) of
                // the current class, which rebuilds dataBeanList with the server copy.
                ClassCircleUtils.deleteClassCircleCache(IShuidiApplication.context, dy);//删除本地缓存
                getClassCircleDataList(currentClassId, 1,0,10,"",0,"");//重新刷新当地动态
            }

            @Override
            public void onFail(String message, Object... args) {
                // Failure swaps the cache entry for one marked statue 2 with a failure hint, so
                // the post stays visible for resending.
                ClassCircleUtils.deleteClassCircleCache(IShuidiApplication.context, dy);//删除本地缓存
                dy.statue = 2;
                sendDataBean.statue = 2;
                sendDataBean.textHint = "网络异常，发布失败";
                ClassCircleUtils.addClassCircleCache(IShuidiApplication.context, sendDataBean);//添加到本地缓存
                classCircleListener.successRefreshData(5);
                // Uses code 5, the same code deleteComment uses, and comes after the redraw
                // request.
                classCircleListener.onFail(5,message, args);
            }
        });

    }

    /*
    * 封装的上传成绩圈的附件信息
    * */
    public class SendDataHandler extends Handler {

        public SendDataHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            // The upload step sends a Bundle with the post under the key "bean". A null obj skips
            // both branches.
            Bundle bundle = (Bundle) msg.obj;
            // 200 means the upload succeeded. The bean read from the bundle is sent as both the
            // request data and the displayed item.
            if (msg.what == 200) {//上传成功了，返回的图片地址
                if(bundle != null && bundle.getSerializable("bean")!=null){
                    sendDataBean((ClassCircleMainListBean.DataBean)bundle.getSerializable("bean"), (ClassCircleMainListBean.DataBean)bundle.getSerializable("bean"));
                }
            } else if(msg.what == 404){
                if(bundle != null){
                    ClassCircleMainListBean.DataBean dataBean = (ClassCircleMainListBean.DataBean)bundle.getSerializable("bean");
                    ClassCircleUtils.deleteClassCircleCache(IShuidiApplication.context, dataBean);//删除本地缓存
                    dataBean.statue = 2;
                    dataBean.textHint = "网络异常，发布失败";
                    ClassCircleUtils.addClassCircleCache(IShuidiApplication.context, dataBean);//添加到本地缓存
                    classCircleListener.successRefreshData(6);
                    // Sends code 5 with a fixed message and an empty string as the only extra
                    // argument.
                    classCircleListener.onFail(5,"发送失败", "");
                }
            }


            super.handleMessage(msg);
        }

    }


    /**
     * 修改dataBeans中的某一个数据
     *
     * @param class_dynamic_id 要替换的动态id
     * @param bean dataBeans中修改后的bean
     * @param list 修改后的数据源   listview 要刷新
     * @return 被替换的位置，没找到时为0
     */
    public int updateListData(String class_dynamic_id,ClassCircleMainListBean.DataBean bean, ArrayList<ClassCircleMainListBean.DataBean> list) {

        // Returns the index replaced, for example 2 when the third row matches. It also returns 0
        // when nothing matches or the list is empty, so 0 alone does not prove a replacement.
        if (list != null && list.size() > 0) {
            for(int i=0;i<list.size();i++){
                // Rows with no class_dynamic_id are skipped. Posts built locally in submitInitData
                // never set one.
                if((!TextUtils.isEmpty(list.get(i).class_dynamic_id)) && list.get(i).class_dynamic_id.equals(class_dynamic_id)){
                    list.remove(i);
                    list.add(i,bean);
                    return i;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }



}
