/*
 * Shows one class-circle post and lets the teacher like it, comment or reply, delete their own
 * comments, and delete or withdraw the post. onCreate reads the launch extras and calls
 * getClassCircleDetail, which stores the response in detailBean and renders it through setData and
 * setCommentAndLike. Each later change (like, comment, comment delete) edits detailBean.data in
 * place and calls setData again instead of fetching anew. Leaving through the back key or the left
 * title button returns the post's id and its current data as the result and posts an event-bus
 * message. onResume, onPause and onDestroy together measure how long the page was on screen.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AddCommentSucceedBean;
import com.caldedex.controller.bean.AddLikeSucceedBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ClassCircleDetailBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.ClassCircleDeleteMsgEvent;
import com.caldedex.controller.event.ClassCircleDetailEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.learningevaluation.todaycomment.CustomImageView;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.schoolandhome.ButtomDialogView;
import com.sytero.teacher.ui.schoolandhome.ButtomEditorDialogView;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.ImageUrlUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ScreenUtils;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 班级圈详情
 */

public class ClassCircleDetailActivity extends BaseActivity implements ButtomDialogView.DialogListener {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.customImageView)
    CustomImageView customImageView;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.imgae_one)
    ImageView imgaeOne;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.img_release_scope)
    ImageView imgReleaseScope;
    @BindView(R.id.classes)
    AutoSplitTextView classes;
    @BindView(R.id.classname)
    TextView classname;
    @BindView(R.id.commentandlikecontainer)
    LinearLayout commentandlikecontainer;
    @BindView(R.id.like)
    TextView like;
    @BindView(R.id.likelist)
    TextView likelist;
    @BindView(R.id.v_view)
    View vView;
    @BindView(R.id.commentcontainer)
    LinearLayout commentcontainer;
    @BindView(R.id.scrollView)
    ClassCirleDetailScrollView scrollView;
    @BindView(R.id.comment)
    LinearLayout comment;
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.commentcontent)
    EditText commentcontent;
    @BindView(R.id.sendcomment)
    TextView sendcomment;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.left_next_text_layout)
    LinearLayout leftNextTextLayout;
    @BindView(R.id.right_next_text_layout)
    ImageView rightNextTextLayout;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.rl_network)
    RelativeLayout rlNetwork;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.rootview)
    LinearLayout rootview;
    @BindView(R.id.cl_image)
    ConstraintLayout clImage;


    private ArrayList<ClassCircleMainListBean.DataBean> arrayList = new ArrayList<>();
    /**
     * Request parameters for getClassCircleDetail; they are kept so the refresh button can repeat
     * the same request.
     */
    private String classIds;
    private int allClass;
    private int type;
    private String studentId;
    private String dynamicId;
    private UserBusinessController userBusinessController;
    private String accessToken;
    private String userId;
    /**
     * Null until the first successful fetch. like, addComment and the delete handlers read
     * detailBean.data without a null check, so they rely on the views that start them being bound
     * by setData, which runs only after a fetch returned non-null data.
     */
    private ClassCircleDetailBean detailBean;
    private ClassCirclePopupWindow classCirclePopupWindow;
    private Gson gson;
    private String ClassDynamicId;//向上一个页面传递班级圈动态唯一ID
    /**
     * Scroll offset saved while the keyboard is hidden, so dispatchTouchEvent can restore the view
     * to where it was before showCommentLayout scrolled to the bottom.
     */
    private int scroll;
    /**
     * True from showCommentLayout until hidCommentLayout; while it is set, the scroll listener
     * stops updating scroll.
     */
    private boolean isKeyboardShow = false;

    /**
     * @param context
     * @param id           动态ID
     * @param studentId    学生ID
     * @param classIds     班级ID
     * @param allClass     是否包含全部班级
     * @param type         动态类型
     * @param classDynamic 班级圈动态唯一ID
     */
    public static void launch(Activity context, String id, String classIds, String studentId, int allClass, int type, String classDynamic) {
        // Every key written here is read back in onCreate; a missing key there falls back to null,
        // or for allClass to 0 and for type to 1.
        Intent intent = new Intent(context, ClassCircleDetailActivity.class);
        intent.putExtra("dynamicId", id);
        intent.putExtra("classIds", classIds);
        intent.putExtra("studentId", studentId);
        intent.putExtra("allClass", allClass);
        intent.putExtra("type", type);
        intent.putExtra("classDynamicId", classDynamic);
        // Request code 700; the caller receives RESULT_OK with "classDynamicId" and either "bean"
        // (back navigation) or "delete" = 1 (after deletion).
        context.startActivityForResult(intent, 700);
    }

    /**
     * This variant only puts the bean under "class_circle_data". onCreate takes dynamicId, the
     * class id and classDynamicId from it; type falls back to 1.
     */
    public static void launch(Activity context, ClassCircleMainListBean.DataBean dataBean) {
        Intent intent = new Intent(context, ClassCircleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("class_circle_data", dataBean);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 700);
    }

    /**
     * startTime marks the latest onResume; totalTime adds up each resumed interval, so time spent
     * behind other screens is not counted.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;

    /**
     * Wall-clock bounds of the whole activity life, sent only as the begin and end strings in the
     * statistics event.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classcircledetail);
        ButterKnife.bind(this);
        // Taken before the fetch so the reported begin time is the moment the screen was created.
        realStartTime = System.currentTimeMillis();
        userBusinessController = UserBusinessController.getInstance();
        // Token and user id are read once here and passed to every request made by this screen.
        accessToken = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        dynamicId = getIntent().getStringExtra("dynamicId");
        classIds = getIntent().getStringExtra("classIds");
        studentId = getIntent().getStringExtra("studentId");
        allClass = getIntent().getIntExtra("allClass", 0);
        type = getIntent().getIntExtra("type", 1);
        ClassDynamicId = getIntent().getStringExtra("classDynamicId");
        //以动态对象启动时，从对象中取得动态id和班级id
        ClassCircleMainListBean.DataBean classCircleData = (ClassCircleMainListBean.DataBean) getIntent().getSerializableExtra("class_circle_data");
        // A bean passed through the second launch overrides the string extras. Its single class id
        // is wrapped as a one-element JSON array, e.g. class_id abc becomes ["abc"]. studentId
        // stays null because that launch sets no such extra.
        if (classCircleData != null) {
            dynamicId = classCircleData.dynamic_id;
            classIds = "[\"" + classCircleData.class_id + "\"]";
            ClassDynamicId = classCircleData.class_dynamic_id;
        }
        gson = new Gson();
        // initView runs before the fetch so that the send and refresh buttons are wired even if
        // the request fails.
        initView();

        getClassCircleDetail(dynamicId, classIds, studentId, allClass, type);
    }

    @Override
    protected void onResume() {
        // 统计页面停留时间
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Adds the interval just ended; for example two visits of 2000 ms each leave totalTime at
        // 4000.
        totalTime += endTime - startTime;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Only a total above 3000 ms is reported; exactly 3000 ms or less sends nothing.
        if (totalTime > 3000) {
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("user_type", "教师");
            eventMap.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            eventMap.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            eventMap.put("custom_page_name", "DynamicDetails");
            eventMap.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("班级圈动态详情", totalTime, eventMap);
        }

        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same result and event work as the left title button, but does not call finish;
        // the super call handles the back key itself.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("classDynamicId", ClassDynamicId);
            if (null != detailBean) {
                // When the fetch returned no data, detailBean exists but data is null, and a null
                // extra is written.
                intent.putExtra("bean", detailBean.data);
            }
            setResult(RESULT_OK, intent);
            if (null != detailBean) {
                // The event carries the locally edited data, so listeners can pick up like and
                // comment changes; if nothing was ever loaded, the delete event is sent instead.
                EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDetailEvent(ClassDynamicId, detailBean.data));
            } else {
                EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused comment box, the scroll offset is restored, the
        // input bar is closed, and returning true consumes the touch so the view under the finger
        // does not also react.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            /*隐藏软键盘*/
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                scrollView.scrollTo(0, scroll);
                hidCommentLayout();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {


        boolean flag = false;
        // Returns true only when an EditText has focus and the touch lies outside its box. The box
        // is widened to the right by the width of the send button, so tapping send keeps the
        // keyboard open. For example, a box at left 20 and width 200 next to a send button 60 wide
        // counts x from 21 to 279 as inside. Edges count as outside because the comparisons are
        // strict.
        if (v != null && (v instanceof EditText)) {

            /*点击EditText的事件，忽略它*/
            int[] leftTop = {0, 0};
            /*获取输入框当前的location位置*/
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth() + sendcomment.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    //初始化
    private void initView() {
        // Sends the trimmed text to the reply target set by the last showCommentLayout call; text
        // that is empty after trimming only shows a toast.
        sendcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentcontent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(getContext(), "请输入内容");
                } else {
                    addComment(beReplyId, toUserId, content);
                }
            }
        });
        // Popup anchored to the right title button with offsets -325 dp and -30, sized 350 by 115
        // dp; its single-argument callback passes the chosen position to delClassCircle.
        classCirclePopupWindow = new ClassCirclePopupWindow(getContext(), rightNextTextLayout, -dip2px(getContext(), 325), -30, dip2px(getContext(), 350),
                dip2px(getContext(), 115), getActivity().getWindow(), new ClassCirclePopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                delClassCircle(position);
            }

            @Override
            public void onItemClick(int position, int choice) {

            }
        });
        setOnClickListener();
        // Scroll positions are recorded only while the keyboard is hidden, so the restore point is
        // never the bottom position forced by fullScroll.
        scrollView.setOnScrollListener(new ClassCirleDetailScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (!isKeyboardShow) {
                    scroll = scrollY;
                }
            }
        });

        // Repeats the original request with the same stored parameters; a success hides the error
        // panel again.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClassCircleDetail(dynamicId, classIds, studentId, allClass, type);
            }
        });
    }

    /**
     * Reply target for the next send: empty strings for a top-level comment, otherwise the comment
     * id and author id of the comment being answered.
     */
    private String beReplyId, toUserId;

    /*显示编辑框**/
    private void showCommentLayout(String beReplyId, final String toUserId, String user_name) {
        // The flag is set before scrolling so the scroll listener keeps the earlier offset.
        isKeyboardShow = true;
        // The 100 ms delay lets the input bar become visible and the layout settle before
        // scrolling to the bottom.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
        this.beReplyId = beReplyId;
        this.toUserId = toUserId;
        comment.setVisibility(View.VISIBLE);
        // A null or empty name means a top-level comment and gives the generic hint; otherwise the
        // hint names the person being answered.
        if (TextUtils.isEmpty(user_name)) {
            commentcontent.setHint("说点什么吧...");
        } else {
            commentcontent.setHint("回复:" + user_name);
        }
        // Clears any earlier draft, so a reply never starts with text typed for another comment.
        commentcontent.setText("");
        commentcontent.requestFocus();
        showSoftInput();
    }

    /**隐藏编辑框**/
    private void hidCommentLayout() {
        isKeyboardShow = false;
        comment.setVisibility(View.GONE);
        // Clearing here discards any unsent draft whenever the bar is closed, including a touch
        // outside it.
        commentcontent.setText("");
        commentcontent.clearFocus();
        hideSoftInput();
    }


    //初始化button事件
    private void setOnClickListener() {
        // Left title button: same result and event as the back key, followed by finish.
        leftNextTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("classDynamicId", ClassDynamicId);
                if (null != detailBean) {
                    intent.putExtra("bean", detailBean.data);
                }
                setResult(RESULT_OK, intent);
                if (null != detailBean) {
                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDetailEvent(ClassDynamicId, detailBean.data));
                } else {
                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                }
                finish();
            }
        });
        rightNextTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != detailBean && null != detailBean.data) {
                    // The popup receives whether the post's author is the current user, as read
                    // from the stored preference id.
                    classCirclePopupWindow.show(detailBean.data.user_id.equals(userId));
                }
            }
        });
    }

    //点赞点击事件
    private void like(String dynamicId, final int Islike) {

        // Islike is the current state: 1 means the user already liked the post and the request
        // removes the like, 0 adds it. The list is changed locally from the response instead of
        // being reloaded.
        userBusinessController.likeClassCircle(accessToken, userId, dynamicId, Islike, "", new Listener<AddLikeSucceedBean>() {

            @Override
            public void onStart(Object... obj) {
                showProgressDialog("提交数据中...");
            }

            @Override
            public void onComplete(AddLikeSucceedBean bean, Object... obj) {
                dismissProgressDialog(true);
                ToastUtils.show(getContext(), "提交成功");
                if (null != bean) {
                    // Removes the first entry for this user; the break leaves the for-each loop
                    // right after the remove, before the iterator is used again.
                    if (Islike == 1) {
                        for (ClassCircleMainListBean.LikeBean likeBean : detailBean.data.like_list) {
                            if (likeBean.user_id.equals(userId)) {
                                detailBean.data.like_list.remove(likeBean);
                                break;
                            }
                        }
                        // An emptied list becomes null, so isLike and setCommentAndLike treat it
                        // as no likes.
                        if (detailBean.data.like_list.size() == 0) {
                            detailBean.data.like_list = null;
                        }
                        detailBean.data.liked = false;
                    } else {
                        if (detailBean.data.like_list == null) {
                            ArrayList<ClassCircleMainListBean.LikeBean> likeBeans = new ArrayList<>();
                            detailBean.data.like_list = likeBeans;
                        }
                        detailBean.data.liked = true;
                        // The LikeBean returned by the server is appended, so the new name appears
                        // at the end of the like list.
                        detailBean.data.like_list.add(bean.data);
                    }
                    setData(detailBean.data);
                }
            }

            @Override
            public void onFail(String error, Object... obj) {
                dismissProgressDialog(false);
                ToastUtils.show(getContext(), error);
                // When the server reports the post as deleted, the list screen is told through the
                // delete event and this screen closes.
                if (error.equals("该条动态已被删除")) {
                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                    finish();
                }
            }
        });
    }

    //添加评论点击事件
    private void addComment(String beReplyId, String toUserId, String content) {


        // Posts to the post's class_dynamic_id; beReplyId and toUserId are empty for a top-level
        // comment.
        userBusinessController.replyGradeCircle(accessToken, beReplyId, userId, toUserId, content, detailBean.data.class_dynamic_id, new Listener<AddCommentSucceedBean>() {
            @Override
            public void onStart(Object... obj) {
                showProgressDialog("提交数据中...");
            }

            @Override
            public void onComplete(AddCommentSucceedBean bean, Object... obj) {
                dismissProgressDialog(true);
                ToastUtils.show(getContext(), "提交成功");
                if (detailBean.data.comment_list == null) {
                    ArrayList<ClassCircleMainListBean.CommentBean> commentBeans = new ArrayList<>();
                    detailBean.data.comment_list = commentBeans;
                }
                // Builds a local comment from the response; comment_id is taken from reply_id so
                // the new comment can be replied to or deleted without a reload.
                ClassCircleMainListBean.CommentBean commentBean = new ClassCircleMainListBean.CommentBean();
                commentBean.user_id = bean.data.user_id;
                commentBean.user_name = bean.data.user_name;
                commentBean.user_type = bean.data.user_type;
                commentBean.to_user_id = bean.data.to_user_id;
                commentBean.to_user_name = bean.data.to_user_name;
                commentBean.to_user_type = bean.data.to_user_type;
                commentBean.comment_id = bean.data.reply_id;
                commentBean.content = bean.data.content;
                detailBean.data.comment_list.add(commentBean);
                setData(detailBean.data);
                // The bar is closed only on success; on failure it stays open with the typed text.
                hidCommentLayout();
            }

            @Override
            public void onFail(String error, Object... obj) {
                ToastUtils.show(getContext(), error);
                dismissProgressDialog(false);
                if (error.equals("该条动态已被删除")) {
                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                    finish();
                }
            }
        });
    }

    /**
     * 删除班级圈按钮点击
     *
     * @param position
     */
    private void delClassCircle(final int position) {
        String class_dynamic_ids;
        // Position 1 deletes the post in this class only, as a one-element JSON array. Any other
        // position collects the class_dynamic_id of every class in class_list and serializes them
        // with Gson, e.g. ids a and b give ["a","b"].
        if (position == 1) {//删除班级圈
            class_dynamic_ids = "[\"" + detailBean.data.class_dynamic_id + "\"]";
        } else {//删除全部班级
            ArrayList<String> strings = new ArrayList<>();
            for (ClassCircleMainListBean.ClassBean classBean : detailBean.data.class_list) {
                strings.add(classBean.class_dynamic_id);
            }
            class_dynamic_ids = gson.toJson(strings);
        }
        // Title and message are set only for positions 1 and 2; any other position shows the
        // dialog with both left null.
        String title = null;
        String msg = null;
        if (position == 1) {
            title = "是否删除这条动态？";
            msg = "删除后," + detailBean.data.class_name + "的所有家长和老师将看不到这条班级圈";
        } else if (position == 2) {
            title = "是否撤销这条动态？";
            msg = "撤销后,班级圈发布范围内的所有对象将看不到这条班级圈";
        }
        final String finalClass_dynamic_ids = class_dynamic_ids;
        new DialogUtils(ClassCircleDetailActivity.this, DialogUtils.LAYOUT_LEFT, true).setTitle(title).setMessage(msg).setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int index, int buttonId) {
                // Button id 0 is cancel and only closes the dialog; id 1 confirms and sends the
                // delete request.
                switch (buttonId) {
                    case 0:
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog.dismiss();
                        userBusinessController.delClassCircle(accessToken, userId, finalClass_dynamic_ids, new Listener<BaseBean>() {
                            @Override
                            public void onStart(Object... obj) {
                                showProgressDialog("提交数据中...");
                            }

                            @Override
                            public void onComplete(BaseBean bean, Object... obj) {
                                dismissProgressDialog(false);
                                ToastUtils.show(getContext(), "删除成功");
                                Intent intent = new Intent();
                                intent.putExtra("classDynamicId", ClassDynamicId);
                                // The "delete" extra tells the caller to drop the post, and the
                                // event below carries null data for the same reason.
                                intent.putExtra("delete", 1);
                                setResult(RESULT_OK, intent);
                                if (null != detailBean) {
                                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDetailEvent(ClassDynamicId, null));
                                }
                                finish();
                            }

                            @Override
                            public void onFail(String error, Object... obj) {
                                dismissProgressDialog(false);
                                ToastUtils.show(getContext(), error);
                            }
                        });
                }
            }
        }).create().show();
    }

    //获取班级圈详情数据
    private void getClassCircleDetail(final String dynamicId, String classIds, String studentId, int allClass, int type) {
        // A progress dialog is shown while the request runs. A success with data shows the
        // content; a failure hides it and shows the refresh panel.
        userBusinessController.getClassCircleDetail(accessToken, dynamicId, userId, classIds, studentId, allClass, type, new Listener<ClassCircleDetailBean>() {
            @Override
            public void onStart(Object... obj) {
                showProgressDialog("获取数据中,请稍后....");
            }

            @Override
            public void onComplete(ClassCircleDetailBean bean, Object... obj) {
                detailBean = bean;
                dismissProgressDialog(true);
                detailBean = bean;
                // When data is null the dialog closes but the visibility of the content and the
                // error panel stays as it was.
                if (bean.data != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    rlNetwork.setVisibility(View.GONE);
                    setData(detailBean.data);
                }
            }

            @Override
            public void onFail(String error, Object... obj) {
                dismissProgressDialog(false);
                ToastUtils.show(getContext(), error);
                scrollView.setVisibility(View.GONE);
                rlNetwork.setVisibility(View.VISIBLE);
                // An invalid session opens the login screen and returns, so the deleted-post
                // checks below are skipped.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                    return;
                }
                // Both deleted-post messages are handled the same way. If earlier data exists, for
                // example from a first load followed by a failed refresh, it is posted as a detail
                // event; otherwise the delete event is sent; then the screen closes.
                if (error.equals("当前动态已被删除")) {
                    if (null != detailBean) {
                        EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDetailEvent(ClassDynamicId, detailBean.data));
                    } else {
                        EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                    }
                    finish();
                }
                if (error.equals("该条动态已被删除")) {
                    if (null != detailBean) {
                        EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDetailEvent(ClassDynamicId, detailBean.data));
                    } else {
                        EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                    }
                    finish();
                }
            }
        });
    }

    //根据返回的数据设置ui
    @SuppressLint("WrongConstant")
    private void setData(final ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        // Listeners are rebound on every render so they capture the bean just shown. The like
        // button asks isLike when tapped, so its request follows the latest list.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLike(classCircleDetailPageBean)) {
                    // The post's class_dynamic_id is what the like request receives as its dynamic
                    // id.
                    like(classCircleDetailPageBean.class_dynamic_id, 1);
                } else {
                    like(classCircleDetailPageBean.class_dynamic_id, 0);
                }
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(View.FOCUS_DOWN);
                // Empty ids and a null name open the bar for a top-level comment.
                showCommentLayout("", "", null);
            }
        });
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor dialog's jumpAddCricle opens a confirmation ButtomDialogView; its
                // listener is this activity, so confirming ends in delteClassCircle.
                ButtomEditorDialogView buttomEditorDialogView = new ButtomEditorDialogView(getActivity(), 1, classCircleDetailPageBean);
                buttomEditorDialogView.setDialogListener(new ButtomEditorDialogView.DialogListener() {
                    @Override
                    public void jumpAddCricle(ClassCircleMainListBean.DataBean dataBean) {
                        ButtomDialogView buttomDialogView = new ButtomDialogView(getActivity(), "发布范围的所有班级将不再看到此动态", 1, dataBean);
                        buttomDialogView.setDialogListener(ClassCircleDetailActivity.this);
                        buttomDialogView.show();
                    }
                });
                buttomEditorDialogView.show();
            }
        });
        name.setText(classCircleDetailPageBean.name);
        if (TextUtils.isEmpty(classCircleDetailPageBean.avatar)) {
            customImageView.setImageResource(R.drawable.default_header_icon);
        } else {
            Glide.with(this).load(classCircleDetailPageBean.avatar)
                    .apply(new RequestOptions().placeholder(R.drawable.default_header_icon)
                            .error(R.drawable.image_not_exists)).into(customImageView);
        }
        if (!TextUtils.isEmpty(classCircleDetailPageBean.content)) {
            content.setVisibility(View.VISIBLE);
            content.setText(classCircleDetailPageBean.content);
        } else {
            content.setVisibility(View.GONE);
        }
        time.setText(TimeUtils.format(classCircleDetailPageBean.createtime, TimeUtils.FORMAT_MONTH_CN));
        // With a class list, the names are joined with 、 after the prefix and the trailing
        // separator is cut off, e.g. classes A and B give 发布班级：A、B. Without a list, a single
        // class_name is shown; with neither, the scope row is hidden.
        if (classCircleDetailPageBean.class_list != null) {//全部班级
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("发布班级：");
            for (ClassCircleMainListBean.ClassBean classBean : classCircleDetailPageBean.class_list) {
                stringBuffer.append(classBean.class_name + "、");
            }
            imgReleaseScope.setVisibility(View.VISIBLE);
            classes.setVisibility(View.VISIBLE);
            classes.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
        } else if (!TextUtils.isEmpty(classCircleDetailPageBean.class_name)) {
            imgReleaseScope.setVisibility(View.VISIBLE);
            classes.setVisibility(View.VISIBLE);
            classes.setText("发布班级：" + classCircleDetailPageBean.class_name);
        } else {
            imgReleaseScope.setVisibility(View.GONE);
            classes.setVisibility(View.GONE);
        }
        ArrayList<String> iamges;
        // Posts flagged isLocal show local file paths, others their image URLs; either list is
        // cast to ArrayList.
        if (classCircleDetailPageBean.isLocal) {
            iamges = (ArrayList<String>) classCircleDetailPageBean.localPaths;
        } else {
            iamges = (ArrayList<String>) classCircleDetailPageBean.image;
        }
        final ArrayList<String> imagesList = iamges;
        if (imagesList != null && imagesList.size() > 0) {
            clImage.setVisibility(View.VISIBLE);
            // Two or more images go into a three-column grid whose height is set by hand: rows =
            // ceil(n / 3), and each row takes 8 dp plus a cell of (screen width − 107 dp) / 3. For
            // example, 4 images give 2 rows; on a 1080 px screen at density 3 the cell is (1080 −
            // 321) / 3 = 253, so the height is 2 × 24 + 2 × 253 = 554 px.
            if (imagesList.size() > 1) {
                int count = imagesList.size() / 3;
                int temp = (imagesList.size() % 3);
                int heigth = 0;
                if (temp > 0) {//如果有余数
                    count++;
                    heigth = count * dip2px(this, 8) + (int) ((ScreenUtils.getScreenWidth(this) - dip2px(this, 107)) / 3.0F) * count;
                } else {//没有余数
                    heigth = count * dip2px(this, 8) + (int) ((ScreenUtils.getScreenWidth(this) - dip2px(this, 107)) / 3.0F) * count;
                }
                recyclerview.getLayoutParams().height = heigth;
                imgaeOne.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are set on every render, replacing the previous
                // grid content.
                ClassCircleImageAdpter adpter = new ClassCircleImageAdpter(this);
                GridLayoutManager mLayoutManager =
                        new GridLayoutManager(this, 3);
                mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(mLayoutManager);
                recyclerview.setAdapter(adpter);
                adpter.setList(imagesList);
            } else {
                // A single image uses the separate ImageView, loaded through ImageUrlUtils;
                // tapping it opens the viewer at index 0.
                recyclerview.setVisibility(View.GONE);
                imgaeOne.setVisibility(View.VISIBLE);
                Glide.with(this).load(ImageUrlUtils.getDisplayUrl(imagesList.get(0))).apply(new RequestOptions().placeholder(R.drawable.ic_default_loading)
                        .error(R.drawable.ic_default_loading)).into(imgaeOne);

                imgaeOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewPicActivity.launch(ClassCircleDetailActivity.this, imagesList, 0, true);
                    }
                });
            }
        } else {//隐藏图片布局
            clImage.setVisibility(View.GONE);
        }
        // Likes and comments are drawn last and reuse the same bean.
        setCommentAndLike(classCircleDetailPageBean);
    }

    private void setCommentAndLike(final ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        // With likes, the container and like row are shown and the button shows a filled or empty
        // icon with the like count. Without likes, the container is hidden and the button reads
        // 点赞. The comment branch below runs afterwards and can show the container again.
        if (classCircleDetailPageBean.like_list != null && classCircleDetailPageBean.like_list.size() > 0) {
            commentandlikecontainer.setVisibility(View.VISIBLE);
            commentandlikecontainer.setFocusable(false);
            vView.setVisibility(View.VISIBLE);
            likelist.setVisibility(View.VISIBLE);
            vView.setVisibility(View.VISIBLE);
            likelist.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            // The names start after two spaces and are joined with 、, and the last separator is
            // removed; e.g. likers Li and Wang give "  Li、Wang".
            stringBuffer.append("  ");
            if (isLike(classCircleDetailPageBean)) {
                like.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.icon_has_classcirclelike), null, null, null);
                like.setText("" + classCircleDetailPageBean.like_list.size());
            } else {
                like.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.icon_classcirclelike), null, null, null);
                like.setText("" + classCircleDetailPageBean.like_list.size());
            }

            for (ClassCircleMainListBean.LikeBean likeBean : classCircleDetailPageBean.like_list) {
                stringBuffer.append(likeBean.user_name + "、");
            }
            String names = stringBuffer.toString();
            stringBuffer = new StringBuffer();
            stringBuffer.append(names.substring(0, names.length() - 1));
            SpannableString spanString = new SpannableString(stringBuffer.toString());
            spanString.setSpan(null, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            likelist.setText(spanString);
            likelist.setTextColor(Color.rgb(79, 96, 133));
            // Tapping the name row opens the full list of people who liked the post.
            likelist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiveLikePeopleActivity.launch(ClassCircleDetailActivity.this, classCircleDetailPageBean);
                }
            });
        } else {//隐藏点赞单个界面
            commentandlikecontainer.setVisibility(View.GONE);
            like.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.icon_classcirclelike), null, null, null);
            like.setText("点赞");
            vView.setVisibility(View.GONE);
            likelist.setVisibility(View.GONE);
        }
        //评论列表
        if (classCircleDetailPageBean.comment_list != null && classCircleDetailPageBean.comment_list.size() > 0) {
            commentandlikecontainer.setFocusable(false);
            commentcontainer.setFocusable(false);
            commentandlikecontainer.setVisibility(View.VISIBLE);
            commentcontainer.setVisibility(View.VISIBLE);
            // Old rows are removed first so each re-render rebuilds the list instead of appending
            // to it.
            commentcontainer.removeAllViews();

            int count = classCircleDetailPageBean.comment_list.size();
            for (int i = 0; i < count; i++) {
                TextViewDetailLinearLayout textViewDetailLinearLayout = new TextViewDetailLinearLayout(this);
                textViewDetailLinearLayout.getTextView().setTextSize(dip2px(this, 14));
                // Authorship is checked against the account held by AccountManager. A tap on
                // someone else's comment opens the reply bar for that comment; a tap on one's own
                // opens the delete confirmation.
                if (!classCircleDetailPageBean.comment_list.get(i).user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {//不是自己发的评论
                    final int index = i;
                    textViewDetailLinearLayout.getCl_layout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            showCommentLayout(classCircleDetailPageBean.comment_list.get(index).comment_id, classCircleDetailPageBean.comment_list.get(index).user_id, classCircleDetailPageBean.comment_list.get(index).user_name);
                        }
                    });
                } else {//自己发的评论，可以删除
                    final int index = i;
                    textViewDetailLinearLayout.getCl_layout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ButtomDialogView buttomDialogView = new ButtomDialogView(getActivity(), "是否删除这条评论？", 0, index, classCircleDetailPageBean.comment_list.get(index), classCircleDetailPageBean);
                            buttomDialogView.setDialogListener(ClassCircleDetailActivity.this);
                            buttomDialogView.show();
                        }
                    });
                }
                // A long press on any comment, whoever wrote it, opens the delete confirmation;
                // returning true keeps a normal click from following.
                final int index = i;
                textViewDetailLinearLayout.getCl_layout().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ButtomDialogView buttomDialogView = new ButtomDialogView(getActivity(), "是否删除这条评论？", 0, index, classCircleDetailPageBean.comment_list.get(index), classCircleDetailPageBean);
                        buttomDialogView.setDialogListener(ClassCircleDetailActivity.this);
                        buttomDialogView.show();
                        return true;
                    }
                });
                ClassCircleMainListBean.CommentBean commentBean = classCircleDetailPageBean.comment_list.get(i);
                ArrayList<AutoSplitTextView.Bean> stringArrayList = new ArrayList<>();
                // A row reads author, then 回复 and the target name when to_user_id is set, then a
                // colon and the content; names use one colour and the other text another.
                stringArrayList.add(new AutoSplitTextView.Bean(commentBean.user_name, "#4F6085"));
                if (!TextUtils.isEmpty(commentBean.to_user_id)) {
                    stringArrayList.add(new AutoSplitTextView.Bean("回复", "#0B0B0D"));
                    stringArrayList.add(new AutoSplitTextView.Bean(commentBean.to_user_name, "#4F6085"));
                }
                stringArrayList.add(new AutoSplitTextView.Bean(":" + commentBean.content, "#0B0B0D"));
                textViewDetailLinearLayout.getTextView().setText(stringArrayList);
                // The first row shows the comment icon, the last row hides both icon and divider,
                // and middle rows hide the icon and show the divider. A single comment takes only
                // the first branch and keeps its default divider.
                if (i == 0) {
                    textViewDetailLinearLayout.getImage_comment().setVisibility(View.VISIBLE);
                    commentcontainer.addView(textViewDetailLinearLayout);
                } else if (i == count - 1) {
                    textViewDetailLinearLayout.getImage_comment().setVisibility(View.INVISIBLE);
                    textViewDetailLinearLayout.getView_lin().setVisibility(View.INVISIBLE);
                    commentcontainer.addView(textViewDetailLinearLayout);
                } else {
                    textViewDetailLinearLayout.getImage_comment().setVisibility(View.INVISIBLE);
                    textViewDetailLinearLayout.getView_lin().setVisibility(View.VISIBLE);
                    commentcontainer.addView(textViewDetailLinearLayout);
                }
            }
        } else {//隐藏评论列表
            // The shared container is not hidden here; it stays as the like branch above left it.
            vView.setVisibility(View.GONE);
            commentcontainer.setVisibility(View.GONE);
        }
        recyclerview.setFocusable(false);
    }

    /**
     * Compares each liker with the account held by AccountManager; a null list means not liked.
     */
    private boolean isLike(ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        boolean flag = false;
        if (classCircleDetailPageBean.like_list != null) {
            for (ClassCircleMainListBean.LikeBean likeBean : classCircleDetailPageBean.like_list) {
                if (likeBean.user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public void delteComments(int position, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        // Called by ButtomDialogView with the row index and comment captured when the list was
        // drawn; the request identifies the comment by its id and author id.
        userBusinessController.delClassCircleReply(accessToken, userId, commentBean.comment_id, commentBean.user_id, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... obj) {
                showProgressDialog("提交数据中...");
            }

            @Override
            public void onComplete(BaseBean bean, Object... obj) {
                dismissProgressDialog(true);
                // Removes the entry found at position in the passed bean's list from detailBean's
                // list; an emptied list becomes null, so the comment section is hidden on the
                // re-render.
                detailBean.data.comment_list.remove(classCircleDetailPageBean.comment_list.get(position));
                if (detailBean.data.comment_list.size() == 0) {
                    detailBean.data.comment_list = null;
                }
                setData(detailBean.data);
                ToastUtils.show(getContext(), "提交成功");
            }

            @Override
            public void onFail(String error, Object... obj) {
                dismissProgressDialog(false);
                ToastUtils.show(getContext(), error);
            }
        });
    }

    @Override
    public void delteClassCircle(ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        String class_dynamic_ids;
        // With no class list, the method returns without sending a request.
        if (classCircleDetailPageBean.class_list == null) {
            return;
        } else {//删除全部班级
            ArrayList<String> strings = new ArrayList<>();
            // The ids come from detailBean's class list and are serialized as a JSON array; the
            // success handling matches delClassCircle: result with "delete" = 1, an event with
            // null data, then finish.
            for (ClassCircleMainListBean.ClassBean classBean : detailBean.data.class_list) {
                strings.add(classBean.class_dynamic_id);
            }
            class_dynamic_ids = gson.toJson(strings);
        }
        userBusinessController.delClassCircle(accessToken, userId, class_dynamic_ids, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... obj) {
                showProgressDialog("提交数据中...");
            }

            @Override
            public void onComplete(BaseBean bean, Object... obj) {
                dismissProgressDialog(false);
                ToastUtils.show(getContext(), "删除成功");
                Intent intent = new Intent();
                intent.putExtra("classDynamicId", ClassDynamicId);
                intent.putExtra("delete", 1);
                setResult(RESULT_OK, intent);
                if (null != detailBean) {
                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDetailEvent(ClassDynamicId, null));
                }
                finish();
            }

            @Override
            public void onFail(String error, Object... obj) {
                dismissProgressDialog(false);
                ToastUtils.show(getContext(), error);
            }
        });
    }
}
