/*
 * Shows the class-circle feed for the teacher's current class and handles posting, commenting,
 * liking, deleting and switching classes. onCreate reads the class from AccountManager and builds
 * a ClassCircleDataCenter and a ClassCircleAdapter, passing this activity to both. It then
 * requests the first page. The ClassCircleView methods implemented here are the callbacks that
 * update the list, the comment bar and the send state. currentClassid, pageNum and isLoadMore are
 * shared by the scroll listener, pull-to-refresh, the class-switch handler and the paging
 * callbacks. Foreground time is summed in onResume/onPause and reported in onDestroy.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.SelectClassDialogUtils;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassCircleActivity extends BaseActivity implements ClassCircleView<ClassCircleMainListBean.DataBean> {

    /**
     * The class whose feed is shown. It is set in onCreate, replaced by UIHandler on a class
     * switch, and used for every list request, for the publish screen and for the database save in
     * onDestroy.
     */
    private String currentClassid;
    private String currentName;
    private RecyclerView rv_circleList;
    private ClassCircleAdapter classCircleAdapter;
    private LinearLayout ll_back;
    private TextView tv_className;
    private ImageView iv_addClassCircle;
    private SelectClassDialogUtils mSelectClassDialogUtils;
    private PullRefreshLayout pl_pullRefreshLayout;
    private LinearLayout ll_comment;
    private EditText et_commentContent;
    /**
     * beReplyId, toUserId and commentBean are captured by showCommentLayout and passed unchanged
     * to addComment when send is tapped. hideCommentLayout does not clear them.
     */
    private String beReplyId;
    private ClassCircleDataCenter classCircleDataCenter;
    private String toUserId;
    private ClassCircleMainListBean.DataBean commentBean;
    private String userId;
    private ImageView iv_classListStatue;
    private TextView tv_send;
    private UIHandler uiHandler;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout ll_root;
    private RelativeLayout rl_title;
    /**
     * Blocks repeated load-more requests while one is pending. The scroll listener sets it;
     * refresh, a class switch or getDataStatue reset it.
     */
    private boolean isLoadMore = false;
    /**
     * The last page number requested. Load-more raises it, refresh and a class switch reset it to
     * 1, and getDataStatue or adjustPageNum correct it.
     */
    private int pageNum = 1;
    private Gson gson;
    private LinearLayout ll_nodata;
    //用于统计该页面在前台逗留的时间
    private long startTime = 0;
    private long endTime = 0;
    /**
     * The sum of all foreground intervals in milliseconds, added to in onPause.
     */
    private long totalTime = 0;

    //内部统计时间
    private long realStartTime = 0;
    /**
     * Wall-clock bounds from creation to destruction, reported as begin and end times alongside
     * the foreground total.
     */
    private long realEndTime = 0;

    /**
     * Passes no extras; the class is read from AccountManager in onCreate instead.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, ClassCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classcircle);
        // Set first, so the reported begin time covers the whole creation.
        realStartTime = System.currentTimeMillis();
        gson = new Gson();
        // Launching login does not return from onCreate. The rest still runs with whatever id and
        // name were read, which are null when no class bean exists.
        if (AccountManager.getInitialize().getCurrentClassBean()!=null) {
            currentName = AccountManager.getInitialize().getCurrentClassBean().class_name;
            currentClassid = AccountManager.getInitialize().getCurrentClassBean().class_id;
            if (TextUtils.isEmpty(currentClassid) || TextUtils.isEmpty(currentName)) {
                LoginActivity.launch(ClassCircleActivity.this, true);
            }
        }else {
            LoginActivity.launch(ClassCircleActivity.this, true);
        }
        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        uiHandler = new UIHandler();
        classCircleDataCenter = new ClassCircleDataCenter(this);
        // The adapter receives the display height and width, this activity as its view, and an
        // ImageListener that opens the picture viewer.
        classCircleAdapter = new ClassCircleAdapter(this, new ImageListener(),getWindowManager().getDefaultDisplay().getHeight(),getWindowManager().getDefaultDisplay().getWidth(),this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Must follow creation of the adapter and layout manager, because initView attaches both
        // to the RecyclerView.
        initView();
        // The first-page request is made only after the views exist, since the callbacks write to
        // them.
        classCircleDataCenter.getListData(1, currentClassid, 1, 0, "", 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 100://发布班级圈
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    // Scrolls to the top and hands the selected classes, text and image paths to
                    // the data center. sendStart then hides the add button and locks the class
                    // name until sendComplete or sendFail restores them.
                    linearLayoutManager.scrollToPosition(0);
                    classCircleDataCenter.addClassCircle((ArrayList<ClassesBean>) bundle.getSerializable("classes"), 1, bundle.getString("content"), bundle.getStringArrayList("imgpaths"), false);
                    sendStart();
                }
                break;
            case 700:    //详情页数据回来了
                if (data != null) {
                    ClassCircleMainListBean.DataBean lasestBean = (ClassCircleMainListBean.DataBean) data.getSerializableExtra("bean");
                    String lasestDynamicid = data.getStringExtra("classDynamicId");
                    // A result without a dynamic id is ignored. Otherwise the flag passed to
                    // updateListData is true exactly when no bean came back.
                    if (lasestDynamicid != null) {
                        if (lasestBean != null) {
                            classCircleDataCenter.updateListData(lasestDynamicid, lasestBean, false);
                        } else {
                            classCircleDataCenter.updateListData(lasestDynamicid, lasestBean, true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the list for this class and user before the time report is sent.
        classCircleDataCenter.updateDataInDataBase(currentClassid, userId);
        realEndTime = System.currentTimeMillis();
        // Reports only when foreground time exceeds 3000 ms. For example, intervals of 2500 and
        // 1000 ms give a totalTime of 3500, so the report is sent.
        if (totalTime > 3000) {
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "教师");
            // The begin and end times span creation to destruction, while view_time carries only
            // the summed foreground time.
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "DynamicContentList");
            map.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("班级圈动态列表", totalTime, map);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        totalTime += (endTime - startTime);
        super.onPause();
    }

    @Override
    public void showProgressBar(String title) {
        showProgressDialog(title);
    }

    @Override
    public void dismissProgressBar(boolean closeAll) {
        dismissProgressDialog(closeAll);
    }

    @Override
    public void onFail(String message, Object... args) {
        showToast(message);
        // After the toast, a message equal to ErrorUtil.userInvalid also sends the user to login.
        if (message.equals(ErrorUtil.userInvalid)) {
            LoginActivity.launch(getActivity(), true);
        }
    }

    @Override
    public void collapseTheRefreshLayout() {
        if (pl_pullRefreshLayout != null)
            pl_pullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshList(ArrayList<ClassCircleMainListBean.DataBean> datas) {
        // Only a null list shows the empty placeholder; an empty but non-null list still shows the
        // RecyclerView.
        if (datas == null) {
            rv_circleList.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            rv_circleList.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);
            // The adapter receives the current class id wrapped in a one-element list serialized
            // to JSON, so an id 12 becomes the string ["12"].
            ArrayList<String> classids = new ArrayList<>();
            classids.add(currentClassid);
            classCircleAdapter.setList(datas, gson.toJson(classids), userId);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void jumpAddClassCricle(ClassCircleMainListBean.DataBean nextData) {

    }

    @Override
    public void showCommentLayout(int group, String reply, String toUserId, ClassCircleMainListBean.DataBean bean, String toName) {
        // Stores the reply target for the send button. The hint names the person being replied to
        // when a name is given and otherwise shows the default prompt; focus is requested before
        // the keyboard opens.
        beReplyId = reply;
        this.toUserId = toUserId;
        commentBean = bean;
        ll_comment.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(toName)) {
            et_commentContent.setHint("回复:" + toName);
        } else {
            et_commentContent.setHint("说点什么吧...");
        }
        et_commentContent.requestFocus();
        showSoftInput();
    }

    @Override
    public void hideCommentLayout() {
        // Clears the text so the next time the bar opens it starts empty.
        et_commentContent.setText("");
        ll_comment.setVisibility(View.GONE);
        hideSoftInput();
    }

    @Override
    public void setClickedCommentScrollInfo(int[] scrollInfo) {

    }

    @Override
    public void deleteComment(ClassCircleMainListBean.CommentBean comment, ClassCircleMainListBean.DataBean bean) {
        // Button 0 only dismisses the dialog. Button 1 passes the comment and its post to the data
        // center without dismissing the dialog here.
        new DialogUtils(this, DialogUtils.LAYOUT_LEFT, true)
                .setMessage("是否删除这条评论？")
                .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int dialogID, int whichButton) {
                        switch (whichButton) {
                            case 0:
                                dialog.dismiss();
                                break;
                            case 1:
                                classCircleDataCenter.deleteComment(comment, bean);
                                break;
                        }
                    }
                }).create().show();
    }

    @Override
    public void deleteClassCircle(final int delType, final ClassCircleMainListBean.DataBean bean) {
        // title and msg stay null for any delType other than 1 or 2. Type 1 names the post's own
        // class in the message.
        String title = null;
        String msg = null;
        if (delType == 1) {
            title = "是否删除这条动态？";
            msg = "删除后," + bean.class_name + "的所有家长和老师将看不到这条班级圈";
        } else if (delType == 2) {
            title = "是否撤销这条动态？";
            msg = "撤销后,班级圈发布范围内的所有对象将看不到这条班级圈";
        }
        new DialogUtils(this, DialogUtils.LAYOUT_LEFT, true)
                .setTitle(title)
                .setMessage(msg)
                .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int dialogID, int whichButton) {
                        switch (whichButton) {
                            case 0:
                                dialog.dismiss();
                                break;
                            case 1:
                                classCircleDataCenter.delClassCircle(delType, bean);
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * Forwards straight to the data center, as do getNewMsrList and Resnd below.
     */
    @Override
    public void like(ClassCircleMainListBean.DataBean bean, int isLike) {
        classCircleDataCenter.like(bean, isLike);
    }

    @Override
    public ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsrList() {
        return classCircleDataCenter.getNewMsgList();
    }

    /**
     * Forwards the image list, the tapped position and the flag unchanged to ViewPicActivity.
     */
    class ImageListener implements ImageClickListener {

        @Override
        public void Click(ArrayList<String> datas, int pos, boolean isPri) {
            ViewPicActivity.launch(getActivity(), datas, pos, isPri);
        }
    }

    /**
     * While a post is sending, the add button is hidden and the class name is disabled so the
     * class cannot change mid-send. sendComplete and sendFail both restore the same state.
     */
    @Override
    public void sendStart() {
        iv_addClassCircle.setVisibility(View.GONE);
        tv_className.setEnabled(false);

    }

    @Override
    public void sendComplete() {
        iv_addClassCircle.setVisibility(View.VISIBLE);
        tv_className.setEnabled(true);
    }

    @Override
    public void sendFail() {
        iv_addClassCircle.setVisibility(View.VISIBLE);
        tv_className.setEnabled(true);
    }

    /**
     * Records the loading flag and steps pageNum back by one, floored at 1. For example, 3 becomes
     * 2, and 1 becomes 0 and then 1 again, undoing the increment made by the scroll listener.
     */
    @Override
    public void getDataStatue(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        pageNum--;
        if (pageNum < 1) pageNum = 1;
    }

    @Override
    public void adjustPageNum(int num) {
        // Overwrites the page counter with the value the data center supplies.
        this.pageNum = num;
    }

    @Override
    public void Resnd(ClassCircleMainListBean.DataBean bean) {
        classCircleDataCenter.Resend(bean);
    }


    /**
     * Receives the class picked in SelectClassDialogUtils, which is given this handler. msg.obj
     * must be an Integer index into the account's class list.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountBean.Data.ClassRoomBean room = AccountManager.getInitialize().getAccountBean().data.classes.get((int) msg.obj);
            // Picking the class already shown does nothing. A different class updates the title,
            // resets paging, scrolls to the top and requests its first page.
            if (room != null&&!room.class_id.equals(currentClassid)) {
                currentClassid = room.class_id;
                currentName = room.class_name;
                tv_className.setText(currentName);
                pageNum = 1;
                isLoadMore = false;
                linearLayoutManager.scrollToPosition(0);
                classCircleDataCenter.getListData(1, currentClassid, 1, 0, "", 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN. The event is always dispatched afterwards, so the tap still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                ll_comment.setVisibility(View.GONE);
                et_commentContent.setText("");
                hideSoftInput();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判定是否需要隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; any other focus returns false.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The hit box is the field's window rectangle widened to the right by the send
            // button's width, so tapping send keeps the bar open. For a field at left 0, width 600
            // and a send button 120 wide, a touch at x 650 counts as inside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth() + tv_send.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    //初始化View
    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.rootview);
        rl_title = (RelativeLayout) findViewById(R.id.title);
        ll_back = (LinearLayout) findViewById(R.id.left_next_text_layout);
        ll_comment = (LinearLayout) findViewById(R.id.comment);
        et_commentContent = (EditText) findViewById(R.id.commentcontent);
        tv_send = (TextView) findViewById(R.id.sendcomment);
        tv_className = (TextView) findViewById(R.id.classname);
        iv_classListStatue = (ImageView) findViewById(R.id.classliststatue);
        pl_pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.pullRefreshLayout);
        ll_nodata = (LinearLayout) findViewById(R.id.nodata);
        iv_addClassCircle = (ImageView) findViewById(R.id.right_next_text_layout);
        rv_circleList = (RecyclerView) findViewById(R.id.circlelist);
        // Shows the class name read in onCreate.
        tv_className.setText(currentName);
        rv_circleList.setAdapter(classCircleAdapter);
        rv_circleList.setLayoutManager(linearLayoutManager);
        setClickListener();
    }

    //设置点击事件
    private void setClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With exactly one class, the arrow is hidden and the name gets no click listener, so the
        // switch dialog cannot open.
        if (AccountManager.getInitialize().getAccountBean().data.classes.size()==1) {
            iv_classListStatue.setVisibility(View.GONE);
        }else {
            tv_className.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on each tap with the current class and uiHandler. It
                    // is placed at the top, horizontally centred, just below the title bar. The
                    // arrow shows the collapse icon while the dialog is open and returns to unfold
                    // on dismiss.
                    mSelectClassDialogUtils = new SelectClassDialogUtils(getActivity(), R.style.dialog, currentClassid, uiHandler, "center");
                    mSelectClassDialogUtils.setCanceledOnTouchOutside(true);
                    Window win = mSelectClassDialogUtils.getWindow();
                    WindowManager.LayoutParams params = win.getAttributes();
                    win.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    params.y = rl_title.getBottom();
                    iv_classListStatue.setImageResource(R.drawable.icon_classescollapse);
                    mSelectClassDialogUtils.onWindowAttributesChanged(params);
                    mSelectClassDialogUtils.show();
                    mSelectClassDialogUtils.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            iv_classListStatue.setImageResource(R.drawable.icon_classesunfold);
                        }
                    });
                }
            });
        }
        iv_addClassCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the publish screen for the class currently shown.
                AddClassCircle.launch(getActivity(), currentName, currentClassid);
            }
        });
        pl_pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging, then requests page 1. The first argument here is 2, whereas
                // onCreate and the class switch pass 1 and load-more passes 3.
                isLoadMore = false;
                pageNum = 1;
                classCircleDataCenter.getListData(2, currentClassid, 1, 0, "", 0);
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of whitespace is rejected with a toast.
                String content = et_commentContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                // The bar is not hidden here; it stays open until hideCommentLayout runs or a
                // touch outside closes it.
                classCircleDataCenter.addComment(beReplyId, toUserId, content, commentBean);
            }
        });
        ll_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 当非键盘弹起状态下使用的安全高度，dp为单位
            final int DefaultKeyboardDP = 100;
            // Lollipop及以上额外增加48dp
            final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            // 保存的上次的键盘状态
            boolean wasOpened;

            final Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                // 计算键盘高度判断是否弹起的临界值
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, ll_root.getResources().getDisplayMetrics());

                // 判断键盘是否弹起
                ll_root.getWindowVisibleDisplayFrame(visibleFrame);
                // The keyboard is treated as open when the root view's height exceeds the visible
                // frame by at least the threshold. For example, 2400 − 1400 = 1000 ≥ 444.
                int heightDiff = ll_root.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                boolean isOpen = heightDiff >= estimatedKeyboardHeight;
                // Acts only when the state changes. wasOpened starts false, so a first layout with
                // the keyboard closed does nothing.
                if (isOpen == wasOpened) {
                    return;
                }
                wasOpened = isOpen;
                // When the keyboard closes, the comment bar is hidden but its text is kept.
                if (!isOpen) {
                    if (ll_comment.getVisibility() == View.VISIBLE)
                        ll_comment.setVisibility(View.GONE);
                }
            }
        });
        rv_circleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling stops. With 20 items, a last visible position of 18
                // gives 21 > 20 and loads the next page; position 17 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastvisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastvisibleItem + 3 > classCircleAdapter.getItemCount() && !isLoadMore) {
                        // The flag is set before the request, so further idle states cannot send
                        // the same page twice.
                        isLoadMore = true;
                        pageNum++;
                        classCircleDataCenter.getListData(3, currentClassid, 1, pageNum, "", 0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                }
            }
        });
    }
}
