/*
 * Keeps the in-memory row list behind a class-circle screen and fills it from three sources: a
 * per-user, per-class database cache, the server list API, and a locally stored outgoing post.
 * getListData is the entry point. It first saves the current list to the database, then reads the
 * cache and follows with a network load, refreshes, or loads the next page using the createtime of
 * the last row as the cursor. Every change ends in a ClassCircleView callback, usually refreshList
 * with the shared datalist. Besides real posts, the list can hold a new-message header row (type
 * -1) at index 0 and a footer row (type -2) at the end, and many steps add, find or strip these by
 * position. Posting, liking, commenting and deleting patch the affected rows in place after the
 * server answers.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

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
import com.yg.utils.TimeUtils;
import com.yg.utils.UUIDUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassCircleDataCenter {
    // 列表数据总数
    private ArrayList<ClassCircleMainListBean.DataBean> datalist = new ArrayList<>();
    //个人主页的新消息列表
    private ArrayList<ClassCircleNewMsgBean.NewMsgBean> newMsgListData = new ArrayList<>();
    // 网络请求获取数据接口引用
    private UserBusinessController userBusinessController;
    // 页面接口
    private ClassCircleView classCircleView;
    // gson 解析
    private Gson gson;
    // 存储用户信息用到的变量
    private String userName, accessToken, userId, currentClassId;
    //当前数据列表最后一条数据的创建时间
    private String lastItemDate;
    //列表底部提示栏的占位数据
    private ClassCircleMainListBean.DataBean footBean;
    //是否显示进度条
    private boolean showProgressBar = false;
    //正在发送的数据
    private ClassCircleMainListBean.DataBean senddingBean;

    /**
     * The user name, access token and user id are read once here and reused by every request,
     * because these fields are never reassigned afterwards.
     */
    public ClassCircleDataCenter(ClassCircleView classCircleView) {
        this.classCircleView = classCircleView;
        userBusinessController = UserBusinessController.getInstance();
        gson = new Gson();
        userName = AccountManager.getInitialize().getAccountBean().data.user.name;
        accessToken = IShuidiApplication.localPreferencesHelper
                .getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userId = IShuidiApplication.localPreferencesHelper
                .getString(LocalPreferencesHelper.USER_ID);
        // The shared footer row that onStart appends while a refresh or next page is loading,
        // whereas load-more completions build fresh footer objects with moreData 2.
        footBean = new ClassCircleMainListBean.DataBean();
        footBean.type = -2;
        footBean.moreData = 0;
    }

    /**
     * 从网上获取数据
     *
     * @param classIds  班级列表, 班级id
     * @param listType  0-全部（默认） 1-收藏 2-留言给我的
     * @param pageNum   页数, 默认1
     * @param lastDate  创建时间, 上拉加载更多时需要返回列表最后一条的创建时间
     * @param getDataType 获取数据的类型 1:第一次进入页面的获取数据 2：刷新数据 3：加载更多
     */
    public void getDateFromNet(String classIds, int listType, int pageNum, String lastDate, int userType, final int getDataType) {
        // Pages are requested 10 rows at a time, and that same 10 is the threshold case 3 uses to
        // decide whether another page can be loaded; getDataType is final so the callbacks can
        // branch on it.
        userBusinessController.getClassCircle(accessToken, classIds, userId, listType, pageNum, 10, lastDate, userType, "",
                new Listener<ClassCircleMainListBean>() {
                    @Override
                    public void onStart(Object... strs) {
                        //没有缓存数据时显示进度条
                        if (showProgressBar) {
                            // showProgressBar is true only after readDataFromDataBase found no
                            // cached rows and before any successful load, so a list restored from
                            // cache is not covered by the spinner.
                            classCircleView.showProgressBar("获取数据中,请稍后....");
                        }
                        //非首次加载时在列表底部添加提示栏
                        if (getDataType != 1) {
                            // The footer is only shown once the list has more than five rows, and
                            // removing it before adding it is what puts footBean in the last
                            // position.
                            if (datalist != null && datalist.size() > 5) {
                                datalist.remove(footBean);
                                datalist.add(footBean);
                                classCircleView.refreshList(datalist);
                            }
                        }
                    }

                    @Override
                    public void onComplete(ClassCircleMainListBean result, Object... strs) {
                        // Success clears the spinner and collapses pull-to-refresh before the
                        // per-type handling.
                        classCircleView.dismissProgressBar(true);
                        classCircleView.collapseTheRefreshLayout();
                        switch (getDataType) {
                            case 1: //进入页面的时候请求的数据也是刷新页面的数据，所以走了下面刷新页面的逻辑
                            case 2: //刷新页面
                                // A successful first load or refresh turns off the spinner flag
                                // and tells the view that paging restarts at page 1.
                                showProgressBar = false;
                                classCircleView.adjustPageNum(1);
                                // Rebuild order, traced: with an in-flight post P, server rows R1,
                                // R2, R3 and one locally stored post L1, the list goes from [P] to
                                // [P, R1, R2, R3] and then to [L1, P, R1, R2, R3] once the stored
                                // posts are inserted at index 0.
                                datalist.clear();
                                //判断发送状态
                                if (senddingBean != null && senddingBean.statue != 0){
                                    for (ClassCircleMainListBean.ClassBean classbean : senddingBean.class_list){
                                        if (classbean.class_id.equals(currentClassId)){
                                            //发送的过程中不去重新创建一个对象
                                            datalist.add(senddingBean);
                                            break;
                                        }
                                    }
                                }
                                //校验服务器返回数据
                                if (result.data != null ) {
                                    // 缓存数据到数据库
                                    List<ClassCircleDBBean> tCache = ClassCircleDBServer.queryListByLessonId(userId, currentClassId, 1);
                                    ClassCircleDBBean cacheData = new ClassCircleDBBean();
                                    cacheData.setClassId(currentClassId);
                                    cacheData.setType(1);
                                    cacheData.setUserId(userId);
                                    cacheData.setCacheData(gson.toJson(result));
                                    // There is one cache row per user, class and type 1: an
                                    // existing row keeps its id and is updated, otherwise a new
                                    // row is inserted.
                                    if (tCache != null && tCache.size() > 0) {
                                        cacheData.setId(tCache.get(0).getId());
                                        ClassCircleDBServer.update(cacheData);
                                    } else {
                                        ClassCircleDBServer.insert(cacheData);
                                    }

                                    // The createtime of the last row is the cursor that the next
                                    // load more sends as lastDate. 空列表时没有游标
                                    if (result.data.size() > 0)
                                    lastItemDate = result.data.get(result.data.size() - 1).createtime;
                                    datalist.addAll(result.data);
                                    //加入内存中缺失的数据
                                    datalist.addAll(0,ClassCircleUtils.getClassCircleCache(IShuidiApplication.context));
                                    classCircleView.refreshList(datalist);
                                } else {
                                    // A response with no data array is passed to the view as null,
                                    // the same form this class uses for every empty list.
                                    classCircleView.refreshList(null);
                                }
                                //刷新页面后判断是否有新消息，有的话显示超链接
                                getNewMsgListFromNet(currentClassId);
                                break;
                            case 3: //加载更多
                                // A case-3 response without a data array is handled in the else
                                // branch as the end of the list.
                                if (result.data != null) {
                                    //删除上一个底部提示栏
                                    if (datalist.size() > 0 && datalist.get(datalist.size() - 1).type == -2)
                                    datalist.remove(datalist.size() - 1);
                                    datalist.addAll(result.data);
                                    // The cursor moves only when the page had rows, so an empty
                                    // page leaves lastItemDate at the previous last row.
                                    if (result.data.size() > 0)
                                    lastItemDate = result.data.get(result.data.size() - 1).createtime;
                                    // Example: a page of 7 rows is under the page size of 10, so a
                                    // footer with moreData 2 is appended and loading is not
                                    // re-enabled; a page of exactly 10 re-enables loading even if
                                    // the next page turns out to be empty.
                                    if (result.data.size() < 10){
                                        //加载更多的加载数据的数量小于10个的时候不能在进行加载更多
                                        //添加一条底部提示栏
                                        ClassCircleMainListBean.DataBean footBean = new ClassCircleMainListBean.DataBean();
                                        footBean.type = -2;
                                        footBean.moreData = 2;
                                        datalist.add(footBean);
                                    }else {
                                        //允许再次上拉加载
                                        classCircleView.getDataStatue(false);
                                    }
                                } else {
                                    //已经没有数据了
                                    if (datalist.get(datalist.size() - 1).type == -2) {
                                        datalist.get(datalist.size() - 1).moreData = 2;
                                    } else {
                                        //添加一条底部提示栏
                                        ClassCircleMainListBean.DataBean footBean = new ClassCircleMainListBean.DataBean();
                                        footBean.type = -2;
                                        footBean.moreData = 2;
                                        datalist.add(footBean);
                                    }
                                }
                                // Both load-more outcomes end in this single refresh.
                                classCircleView.refreshList(datalist);
                                break;
                        }
                    }

                    @Override
                    public void onFail(String msg, Object... strs) {
                        // Every failure first clears the spinner, reports the message and
                        // collapses pull-to-refresh, then does its per-type list work.
                        classCircleView.dismissProgressBar(true);
                        classCircleView.onFail(msg, strs);
                        classCircleView.collapseTheRefreshLayout();
                        switch (getDataType) {
                            case 1: //首次进入页面
                                //判断发送状态
                                if (senddingBean != null && senddingBean.statue != 0){
                                    for (ClassCircleMainListBean.ClassBean classbean : senddingBean.class_list){
                                        if (classbean.class_id.equals(currentClassId)){
                                            //发送的过程中不去重新创建一个对象
                                            if(datalist.size() > 0 && datalist.get(0).type == -1){
                                                datalist.add(1,senddingBean);
                                            }else {
                                                datalist.add(0,senddingBean);
                                            }
                                            break;
                                        }
                                    }
                                }
                                // An empty list is reported as null, as in the other empty cases
                                // of this class.
                                if (datalist.size() == 0){
                                    classCircleView.refreshList(null);
                                }else {
                                    classCircleView.refreshList(datalist);
                                }
                                break;
                            // A failed refresh leaves datalist untouched, so the rows already
                            // shown stay.
                            case 2: //刷新页面
                                break;
                            case 3: //加载更多
                                // Loading is re-enabled so another pull can retry, and a trailing
                                // footer is switched to moreData 1.
                                classCircleView.getDataStatue(false);
                                if (datalist.get(datalist.size() - 1).type == -2) {
                                    //加载数据时的错误，显示可以重新加载数据的UI界面
                                    datalist.get(datalist.size() - 1).moreData = 1;
                                    classCircleView.refreshList(datalist);
                                }
                                break;
                        }
                    }
                });
    }


    /**
     * 获取最新消息的列表
     *
     * @param id 班级id
     */
    public void getNewMsgListFromNet(String id) {
        //首先去本地取得上一次获取数据的时间，如果没有取得那么久从当前时间回溯过去12小时
        String timeString = IShuidiApplication.localPreferencesHelper
                .getString("[\"" + id + "\"]" + LocalPreferencesHelper.CLASS_CIRCLE_LAST_NEW_MSG);
        String timeStamp = null;
        if (TextUtils.isEmpty(timeString)) {
            // 43200000 ms is 12 × 60 × 60 × 1000, the 12 hours named above, formatted in the same
            // pattern as the stored times.
            timeStamp = TimeUtils.formatTime(System.currentTimeMillis() - 43200000L, "yyyy-MM-dd HH:mm:ss");
        } else {
            timeStamp = timeString;
        }
        userBusinessController.getNewMsgList(accessToken, id, userId, timeStamp,
                new Listener<ClassCircleNewMsgBean>() {
                    @Override
                    public void onStart(Object... strs) {

                    }

                    @Override
                    public void onComplete(ClassCircleNewMsgBean result, Object... strs) {
                        // With no notices nothing changes, so any previous header row and the
                        // previous newMsgListData stay as they were.
                        if (result.data.notice_list != null && result.data.notice_list.size() > 0) {
                            newMsgListData.clear();
                            newMsgListData.addAll(result.data.notice_list);
                            //有新消息则添加一条新消息条数的html
                            ClassCircleMainListBean.DataBean newMsgBean = new ClassCircleMainListBean.DataBean();
                            // The header row reuses DataBean fields: comment_num carries the
                            // notice count and content carries the class id of the first notice.
                            newMsgBean.type = -1;
                            newMsgBean.comment_num = result.data.notice_num;
                            newMsgBean.content = result.data.notice_list.get(0).class_id;
                            // At most one header is kept, because an existing one at index 0 is
                            // replaced rather than stacked.
                            if (datalist.size() > 0 && datalist.get(0).type == -1) {
                                datalist.remove(0);
                            }
                            datalist.add(0, newMsgBean);
                            classCircleView.refreshList(datalist);
                        }
                    }

                    @Override
                    public void onFail(String msg, Object... strs) {
                        // Notice failures go to the same onFail callback as list failures.
                        classCircleView.onFail(msg, strs);
                    }
                });
    }


    /**
     * 从缓存获取数据
     *
     * @param classIds
     * @param listType
     * @param pageNum
     * @param lastDate
     */
    public void readDataFromDataBase(String classIds, int listType, int pageNum, String lastDate, final int userType) {
        // The list is cleared and the spinner flag set until a non-empty cache is found.
        datalist.clear();
        showProgressBar = true;
        List<ClassCircleDBBean> tCache = ClassCircleDBServer.queryListByLessonId(userId, currentClassId, 1);
        if (tCache != null && tCache.size() > 0) {
            ClassCircleMainListBean itemBean = gson.fromJson(tCache.get(0)
                    .getCacheData(), ClassCircleMainListBean.class);
            // A cached list with rows skips the spinner, sets the next page to 2 because page 1 is
            // already shown, and restores the cursor from the last cached row.
            if (itemBean.data != null && itemBean.data.size() > 0){
                showProgressBar = false;
                lastItemDate = itemBean.data.get(itemBean.data.size() - 1).createtime;
                classCircleView.adjustPageNum(2);
                datalist.addAll(itemBean.data);
                //加入内存中缺失的数据
                datalist.addAll(0,ClassCircleUtils.getClassCircleCache(IShuidiApplication.context));
                classCircleView.refreshList(datalist);
            }
        }
        // A network load of type 1 always follows: on success it replaces the cached rows, and on
        // failure it keeps them.
        getDateFromNet(classIds, listType, pageNum, lastDate, userType, 1);
    }


    /**
     * 提交数据到远程
     */
    class DataHandler extends Handler {
        /**
         * Receives the outcome of the image upload started in addClassCircle: what 200 carries the
         * post in the bundle under "bean" and continues with sendData, while what 404 carries an
         * "error" text and marks the post as failed.
         */
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            if (msg.what == 200) {
                if (bundle != null) {
                    if (bundle.getSerializable("bean") != null) {
                        sendData((ClassCircleMainListBean.DataBean) bundle.getSerializable("bean"));
                    }
                }
            } else if (msg.what == 404) {
                if (bundle != null) {
                    //把本地的数据存起来后面发送，
                    ClassCircleUtils.deleteClassCircleCache(IShuidiApplication.context,senddingBean);
                    classCircleView.showToast(bundle.getString("error"));
                    senddingBean.uuid = UUIDUtils.getUUID();
                    senddingBean.statue = 2;
                    ClassCircleUtils.addClassCircleCache(IShuidiApplication.context,senddingBean);
                    classCircleView.refreshList(datalist);
                    classCircleView.sendFail();
                }
            }
            super.handleMessage(msg);
        }
    }


    /**
     * 发送数据方法
     */

    private void sendData(final ClassCircleMainListBean.DataBean businessData) {
        // Target classes go to the server as a JSON array string; for example, classes 3 and 7
        // give ["3","7"].
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < businessData.class_list.size(); i++){
            list.add(businessData.class_list.get(i).class_id);
        }
        String class_id = gson.toJson(list);
        // With no images an empty string is sent instead of a JSON array.
        String fileJsonArray = "";
        if (businessData.image != null && businessData.image.size() > 0) {
            fileJsonArray = gson.toJson(businessData.image);
        }
        userBusinessController.addClassCircle(accessToken, userId, class_id, businessData.type, businessData.content, fileJsonArray, new Listener<AddGradeCircleSuccessBean>() {

            @Override
            public void onStart(Object... strs) {
                Log.e("====", "发送数据到后台");
            }

            @Override
            public void onComplete(AddGradeCircleSuccessBean result, Object... strs) {
                // Setting statue 0 on senddingBean lets Resend and the reload logic treat the post
                // as delivered, and its locally stored copy is then removed.
                senddingBean.statue = 0;
                ClassCircleUtils.deleteClassCircleCache(IShuidiApplication.context,businessData);
                //发布到了当前班级则刷新列表
                for (ClassCircleMainListBean.ClassBean classBean : result.data.class_list) {
                    if (classBean.class_id.equals(currentClassId)) {
                        classCircleView.getDataStatue(false);
                        //刷新数据
                        getListData(2, currentClassId, 1, 0, "", 0);
                        break;
                    }
                }
                classCircleView.sendComplete();
            }

            @Override
            public void onFail(String msg, Object... strs) {
                Log.e("发送数据到后台：","userBusinessController");
                // Mirrors the DataHandler 404 path, and additionally passes the server message to
                // the view.
                ClassCircleUtils.deleteClassCircleCache(IShuidiApplication.context,businessData);
                senddingBean.uuid = UUIDUtils.getUUID();
                senddingBean.statue = 2;
                ClassCircleUtils.addClassCircleCache(IShuidiApplication.context,senddingBean);
                classCircleView.refreshList(datalist);
                classCircleView.sendFail();
                classCircleView.onFail(msg, strs);
            }
        });
    }


    /**
     * 网络请求获取列表数据
     *
     * @param type      获取数据的类型 1,从数据库里面读取当前列表数据，
     *                  2,删除数据库里面的当前类别数据，从网络上进行数据获取,
     *                  3,不需要删除数据库数据,在网络获取数据之后在列表中添加
     * @param classIds  班级id
     * @param listType  列表总数0、精选列表数1：收藏列表2：留言给我列表
     * @param pageNum   页码
     * @param lastDate  本地缓存获取的当前类别的最新数据的时间
     * @param userType  0-全部（默认） 1-老师 2-家长
     */
    public void getListData(final int type, String classIds, int listType, int pageNum, String lastDate, int userType) {
        if (type != 3) {
            //除去加载更多，从上一个view切换回来的时候需要更新数据到数据库
            updateDataInDataBase(currentClassId, userId);
        }
        // updateDataInDataBase must run before this assignment, so the list being saved is stored
        // under the class it was loaded for, not the class being switched to.
        currentClassId = classIds;
        // Requests take the id wrapped as a JSON array (42 becomes ["42"]), while currentClassId
        // keeps the bare id for cache keys and comparisons.
        classIds = "[\"" + classIds + "\"]";
        switch (type) {
            case 1:
                readDataFromDataBase(classIds, listType, pageNum, lastDate, userType);
                break;
            case 2://刷新
                // Clearing the cursor makes this a first-page request, and the new cursor comes
                // from the last row of its result.
                lastItemDate = null;
                getDateFromNet(classIds, listType, pageNum, "", userType, 2);
                break;
            case 3://加载更多
                // Sends the createtime of the last loaded row, set by the previous load or the
                // cache read; if none has been set yet, null is sent.
                getDateFromNet(classIds, listType, pageNum, lastItemDate, userType, 3);
                break;
        }
    }

    /**
     * 获取新消息的数据集合
     */
    public ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsgList() {
        // Returns the live list that getNewMsgListFromNet clears and refills, not a snapshot.
        return newMsgListData;
    }

    /**
     * 提交赞的处理方法
     *
     * @param dataBean 班级信息
     * @param likeType 1为取消，2为赞
     */
    public void like(final ClassCircleMainListBean.DataBean dataBean, final int likeType) {
        String class_dynamic_id = dataBean.class_dynamic_id;
        String like_id = null;
        // Cancelling needs the server id of this user's own like, found by matching user_id; if
        // nothing matches, like_id stays null.
        if (likeType == 1 && dataBean.like_list != null) {
            for (ClassCircleMainListBean.LikeBean like : dataBean.like_list) {
                if (like.user_id.equals(userId)) {
                    like_id = like.like_id;
                    break;
                }
            }
        }
        userBusinessController.likeClassCircle(accessToken, userId, class_dynamic_id, likeType, like_id,
                new Listener<AddLikeSucceedBean>() {

                    @Override
                    public void onStart(Object... Strs) {
                        if (classCircleView != null) {
                            classCircleView.showProgressBar("提交数据中...");
                        }
                    }

                    @Override
                    public void onComplete(AddLikeSucceedBean result, Object... Strs) {
                        classCircleView.dismissProgressBar(true);
                        if (dataBean != null) {
                            if (likeType == 1) {
                                //取消赞
                                for (ClassCircleMainListBean.LikeBean like : dataBean.like_list) {
                                    if (like.user_id.equals(userId)) {
                                        dataBean.like_list.remove(like);
                                        break;
                                    }
                                }
                                if (dataBean.like_list.size() == 0) {
                                    dataBean.like_list = null;
                                }
                                dataBean.liked = false;
                            } else {
                                if (dataBean.like_list == null) {
                                    dataBean.like_list = new ArrayList<ClassCircleMainListBean.LikeBean>();
                                }
                                dataBean.liked = true;
                                // The added like is the object the server returned, so it carries
                                // the like_id that a later cancel looks up.
                                dataBean.like_list.add(result.data);
                            }
                            classCircleView.refreshList(datalist);
                        }
                    }

                    @Override
                    public void onFail(String msg, Object... Strs) {
                        classCircleView.dismissProgressBar(true);
                        classCircleView.onFail(msg, Strs);
                    }
                });
    }

    /**
     * 添加评论
     *
     * @param replyToUserType 被回复用户的身份 1-老师 2-家长
     * @param content         内容
     */

    public void addComment(String replyToUserId, String replyToUserType, String content, final ClassCircleMainListBean.DataBean dataBean) {
        String class_dynamic_id = dataBean.class_dynamic_id;
        userBusinessController.replyGradeCircle(accessToken, replyToUserId, userId, replyToUserType, content, class_dynamic_id,
                new Listener<AddCommentSucceedBean>() {

                    @Override
                    public void onStart(Object... strs) {
                        if (classCircleView != null) {
                            classCircleView.showProgressBar("提交数据中...");
                        }
                    }

                    @Override
                    public void onComplete(AddCommentSucceedBean result, Object... strs) {
                        classCircleView.dismissProgressBar(true);
                        classCircleView.hideCommentLayout();
                        if (dataBean != null) {
                            // The list is created on the first comment, and the reply result is
                            // copied field by field, with reply_id stored as comment_id, which
                            // deleteComment later sends.
                            if (dataBean.comment_list == null) {
                                dataBean.comment_list = new ArrayList<ClassCircleMainListBean.CommentBean>();
                            }
                            ClassCircleMainListBean.CommentBean commentBean = new ClassCircleMainListBean.CommentBean();
                            commentBean.user_id = result.data.user_id;
                            commentBean.user_name = result.data.user_name;
                            commentBean.user_type = result.data.user_type;

                            commentBean.to_user_id = result.data.to_user_id;
                            commentBean.to_user_name = result.data.to_user_name;
                            commentBean.to_user_type = result.data.to_user_type;

                            commentBean.comment_id = result.data.reply_id;
                            commentBean.content = result.data.content;
                            dataBean.comment_list.add(commentBean);
                            classCircleView.refreshList(datalist);
                            classCircleView.showToast("提交成功");
                        }
                    }

                    @Override
                    public void onFail(String msg, Object... strs) {
                        classCircleView.dismissProgressBar(true);
                        classCircleView.onFail(msg, strs);
                    }
                });
    }

    /**
     * 删除评论
     */

    public void deleteComment(final ClassCircleMainListBean.CommentBean commentBean, final ClassCircleMainListBean.DataBean mainBean) {
        // Sends the comment's own comment_id and author user_id, and the row changes only after
        // the server confirms.
        userBusinessController.delClassCircleReply(accessToken, userId, commentBean.comment_id, commentBean.user_id,
                new Listener<BaseBean>() {

                    @Override
                    public void onStart(Object... strs) {
                        if (classCircleView != null) {
                            classCircleView.showProgressBar("提交数据中...");
                        }

                    }

                    @Override
                    public void onComplete(BaseBean result, Object... strs) {
                        if (classCircleView != null) {
                            classCircleView.dismissProgressBar(true);
                            // An emptied comment list becomes null, the state addComment checks
                            // for before adding.
                            mainBean.comment_list.remove(commentBean);
                            if (mainBean.comment_list.size() == 0) {
                                mainBean.comment_list = null;
                            }
                            classCircleView.refreshList(datalist);
                            classCircleView.showToast("删除成功");
                        }
                    }

                    @Override
                    public void onFail(String msg, Object... strs) {
                        classCircleView.dismissProgressBar(true);
                        classCircleView.onFail(msg, strs);
                    }
                });
    }


    /**
     * 删除班级圈动态
     *
     * @param deleteType 1单独删除，2多班级删除
     */
    public void delClassCircle(int deleteType, final ClassCircleMainListBean.DataBean mainBean) {
        String class_dynamic_id = null;
        // Example: type 1 sends ["d1"] for the post's own id, while other types collect the
        // class_dynamic_id of every class the post went to, so two classes give ["d1","d2"] and
        // all copies are deleted in one request.
        if (deleteType == 1) {
            class_dynamic_id = "[\"" + mainBean.class_dynamic_id + "\"]";
        } else {
            ArrayList<String> dynamicId = new ArrayList<>();
            for (ClassCircleMainListBean.ClassBean bean : mainBean.class_list) {
                dynamicId.add(bean.class_dynamic_id);
            }
            class_dynamic_id = gson.toJson(dynamicId);
        }
        userBusinessController.delClassCircle(accessToken, userId, class_dynamic_id,
                new Listener<BaseBean>() {

                    @Override
                    public void onStart(Object... strs) {
                        if (classCircleView != null) {
                            classCircleView.showProgressBar("提交数据中...");
                        }
                    }

                    @Override
                    public void onComplete(BaseBean result, Object... strs) {
                        if (classCircleView != null) {
                            classCircleView.dismissProgressBar(true);
                            // After removal, a list that is empty or holds only a header or footer
                            // row counts as empty: the view gets null and this class's cache row
                            // is deleted so the post does not come back on the next cache read.
                            datalist.remove(mainBean);
                            if (datalist.size() == 0) {
                                classCircleView.refreshList(null);
                                List<ClassCircleDBBean> tCache = ClassCircleDBServer.queryListByLessonId(userId, currentClassId, 1);
                                if (tCache != null && tCache.size() > 0) {
                                    ClassCircleDBServer.delete(tCache.get(0));
                                }
                            } else if (datalist.size() == 1 && (datalist.get(0).type == -1 ||
                                    datalist.get(0).type == -2)) {
                                //只有一条数据，并且还是最新消息的HTML和底部提示部分也需要自动删除
                                classCircleView.refreshList(null);
                                //删除数据库缓存
                                List<ClassCircleDBBean> tCache = ClassCircleDBServer.queryListByLessonId(userId, currentClassId, 1);
                                if (tCache != null && tCache.size() > 0) {
                                    ClassCircleDBServer.delete(tCache.get(0));
                                }
                            } else {
                                classCircleView.refreshList(datalist);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg, Object... strs) {
                        if (classCircleView != null) {
                            classCircleView.dismissProgressBar(true);
                            classCircleView.onFail(msg, strs);
                        }
                    }


                });
    }


    /**
     * 重新发送数据
     * @param failDataBean
     */
    public void Resend(ClassCircleMainListBean.DataBean failDataBean){
        // An existing senddingBean takes priority over failDataBean, and a post that was delivered
        // meanwhile (statue 0) is only dropped from the list instead of being sent again.
        if (senddingBean != null){
            //已发送成功的数据从列表移除，否则重新发送
            if (senddingBean.statue == 0){
                datalist.remove(senddingBean);
                classCircleView.refreshList(datalist);
            }else {
                // Resending passes null classes and content, which addClassCircle does not read
                // when isReonce is true; it reuses senddingBean and its stored localPaths, so any
                // images are uploaded again.
                addClassCircle(null,1,null,senddingBean.localPaths,true);
                classCircleView.sendStart();
            }
        }else {
            if (failDataBean.statue == 0){
                datalist.remove(failDataBean);
                classCircleView.refreshList(datalist);
            }else {
                // With no post being tracked, the failed row becomes the tracked one before
                // resending.
                senddingBean = failDataBean;
                addClassCircle(null,1,null,senddingBean.localPaths,true);
                classCircleView.sendStart();
            }
        }
    }

    /**
     * 发布班级说说，点评或 发帖
     * @param classBeens 班级
     * @param type 类型
     * @param content 内容
     * @param localPaths 图片路径
     * @param isReonce 是否是重新发送
     */
    public void addClassCircle(ArrayList<ClassesBean> classBeens, int type, String content, ArrayList<String> localPaths, boolean isReonce){
        //第一次从界面提交的数据需要把原来已经失败的数据删除掉
        if (!isReonce){
            // Only one outgoing post is tracked at a time: the previous one's row leaves the list
            // and senddingBean is replaced.
            if (senddingBean != null){
                datalist.remove(senddingBean);
            }
            senddingBean = new ClassCircleMainListBean.DataBean();
            senddingBean.type = type;
            senddingBean.user_id = userId;
            senddingBean.content = content;
            senddingBean.localPaths = localPaths;
            senddingBean.imagesBeanArrayList = ClassCircleMainListBean.setImagesListData(localPaths);
            senddingBean.name = userName;
            senddingBean.avatar = AccountManager.getInitialize().getAccountBean().data.user.head_img;
            senddingBean.createtime = TimeUtils.formatTime(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss");
            senddingBean.user_type = 2;
            ArrayList<ClassCircleMainListBean.ClassBean> tempClass = new ArrayList<>();
            // classBeens must be non-null on this path; each entry is copied into class_list,
            // which later decides where the post is shown and which classes sendData targets.
            for (int i = 0 ; i < classBeens.size();i++){
                ClassCircleMainListBean.ClassBean item = new ClassCircleMainListBean.ClassBean();
                item.class_id = classBeens.get(i).classId;
                item.class_name = classBeens.get(i).name;
                tempClass.add(item);
            }
            senddingBean.class_list = tempClass;
            senddingBean.liked = false;
            senddingBean.like_num = 0;
            senddingBean.comment_num = 0;
            senddingBean.isLocal = true;
            //标记当前数据正在发送
            senddingBean.statue = 1;
            //取得一个uuid标志当前数据的唯一性，需要已经发送失败并且失败后删除该条数据的操作
            senddingBean.uuid = UUIDUtils.getUUID();
            //将数据写到本地
            ClassCircleUtils.addClassCircleCache(IShuidiApplication.context,senddingBean);
            //发布到当前班级时才显示在列表中
            for (ClassesBean classesBean : classBeens){
                // The row appears right away only when the current class is a target, placed after
                // the header when one is at index 0, as in the load-failure path.
                if (classesBean.classId.equals(currentClassId)){
                    if (datalist.size() > 0 && datalist.get(0).type == -1){
                        datalist.add(1,senddingBean);
                    }else {
                        datalist.add(0,senddingBean);
                    }
                    classCircleView.refreshList(datalist);
                    break;
                }
            }
        }else {
            //当前是重新发送的数据请求
            senddingBean.statue = 1;
            // The row already in the list is the same object, so a refresh is enough to show it as
            // sending again.
            classCircleView.refreshList(datalist);
        }
        // With images, ClassCircleUploadFile uploads them first and reports through a new
        // DataHandler, which then calls sendData; without images the post goes straight to
        // sendData.
        if (localPaths != null && localPaths.size() > 0) {
            //先上传图片
            DataHandler handler = new DataHandler();
            ClassCircleUploadFile file = new ClassCircleUploadFile(IShuidiApplication.context,
                    accessToken, userId, senddingBean, handler, "app/img/class_circle/");
            file.upload();
        } else {
            //发送数据到服务器
            sendData(senddingBean);
        }
    }


    /**
     * 将当前页面数据缓存到本地
     * @param classId
     *        userId
     */
    public void updateDataInDataBase(String classId,String userId){
        // Nothing happens while either id is null, for example on the first getListData call
        // before currentClassId has been set.
        if (classId != null && userId != null){
            List<ClassCircleDBBean> tCache = ClassCircleDBServer.queryListByLessonId(userId, classId, 1);
            if (datalist.size() != 0) {
                ClassCircleDBBean cacheData = new ClassCircleDBBean();
                cacheData.setClassId(classId);
                cacheData.setType(1);
                cacheData.setUserId(userId);
                //删除这些特殊的类型
                if (datalist.get(0).type == -1){
                    datalist.remove(0);
                }
                if (datalist.size() > 0 && datalist.get(datalist.size() - 1).type == -2){
                    datalist.remove(datalist.size() -1);
                }
                //只需要缓存十条数据，且未发送成功的数据不缓存
                ArrayList<ClassCircleMainListBean.DataBean> tempDataBeens = new ArrayList<>();
                // Only the first 10 rows are examined and only delivered ones are kept; for
                // example, rows 0–9 with one still sending give 9 cached rows, and rows past index
                // 9 are never cached.
                int Maxsize = datalist.size() > 10 ? 10 : datalist.size();
                for (int i = 0;i < Maxsize;i++){
                    if (datalist.get(i).statue == 0){
                        tempDataBeens.add(datalist.get(i));
                    }
                }
                // The rows are wrapped in the same code/msg/data envelope as a server response, so
                // readDataFromDataBase can parse the cached text as a ClassCircleMainListBean.
                cacheData.setCacheData("{\"code\":0,\"msg\":\"suc\",\"data\":" + gson.toJson(tempDataBeens) + "}");
                if (tCache != null && tCache.size() > 0) {
                    cacheData.setId(tCache.get(0).getId());
                    ClassCircleDBServer.update(cacheData);
                } else {
                    ClassCircleDBServer.insert(cacheData);
                }
            }else {
                //如果已经没有数据了则把数据库中的缓存列表数据删掉
                if (tCache != null && tCache.size() > 0) {
                    ClassCircleDBServer.delete(tCache.get(0));
                }
            }
        }
    }

    /**
     * 当子View对数据进行操作的时候调用
     * 如果这条数据已经被删除则把这条数据从界面上删除
     * 如果是这条数据被更新了那么用新的数据代替老的
     * @param id          班级动态的id
     * @param newDataBean 新数据
     * @param isRemove    是否从当前list中移除
     */
    public void updateListData(String id,ClassCircleMainListBean.DataBean newDataBean,boolean isRemove){
        if (datalist.size() <= 0){
            return;
        }
        for (int i = 0;i < datalist.size();i++){
            // Rows without a class_dynamic_id, such as the header and footer rows this class
            // builds, can never match.
            if (!TextUtils.isEmpty(datalist.get(i).class_dynamic_id)){
                if ((datalist.get(i).class_dynamic_id).equals(id)){
                    // Only the first match is handled, and with isRemove false the new bean takes
                    // the same index, so the row order is kept.
                    datalist.remove(i);
                    if (!isRemove){
                        datalist.add(i,newDataBean);
                    }
                    if (datalist.size() == 0){
                        classCircleView.refreshList(null);
                    }else {
                        classCircleView.refreshList(datalist);
                    }
                    break;
                }
            }
        }
    }


}
