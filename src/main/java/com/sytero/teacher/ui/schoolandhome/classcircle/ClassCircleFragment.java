/*
 * Shows the class-circle feed for the currently selected class and acts as the view that
 * ClassCircleDataCenter calls back into. onCreateView reads the current class, registers for
 * event-bus and network callbacks, builds the adapter, and asks the data center for the first
 * page. Afterwards, pull-to-refresh, scroll-to-bottom paging, posting, liking, commenting and
 * deleting are all routed to the data center. Results come back through the ClassCircleView
 * methods, which update the list, the paging state and the dialogs. isLoadMore and pageNum are
 * shared by the scroll listener, the class-switch paths and getDataStatue, so every reload resets
 * both.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.caldedex.controller.event.AddClassCircleEvent;
import com.caldedex.controller.event.ChangeClassEvent;
import com.caldedex.controller.event.ClassCircleDetailEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.android.SelectClassDialogUtils;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.schoolandhome.ButtomDialogView;
import com.sytero.teacher.ui.schoolandhome.ButtomEditorDialogView;
import com.yg.utils.EventBusUtil;
import com.yg.utils.NetStateChangeObserver;
import com.yg.utils.NetStateChangeReceiver;
import com.yg.utils.NetworkType;
import com.yg.utils.NetworkUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ScreenUtils;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered on the common event bus and with NetStateChangeReceiver in onCreateView, and
 * unregistered from both in onDestroy.
 */
public class ClassCircleFragment extends BaseFragment implements ClassCircleView<ClassCircleMainListBean.DataBean>, ButtomDialogView.DialogListener, NetStateChangeObserver {


    //暂时未用
    private ArrayList<ClassCircleMainListBean.DataBean> arrayList = new ArrayList<ClassCircleMainListBean.DataBean>();
    /**
     * Guards load-more so that only one page request is in flight; it is set before the request
     * and cleared by a refresh, a class switch or getDataStatue.
     */
    private boolean isLoadMore = false; //是否正在加载跟多数据
    /**
     * Page last requested; load-more increments it before asking, and getDataStatue steps it back.
     */
    private int pageNum = 1;
    private ClassCircleAdapter classCircleAdapter;
    private LinearLayoutManager linearLayoutManager;

    private Gson gson;

    private LinearLayout ll_root;
    private RelativeLayout rl_title;
    private RelativeLayout rl_network_erro;
    //数据为空的时候
    private LinearLayout ll_nodata;


    private LinearLayout ll_back;
    private LinearLayout ll_comment;
    private EditText et_commentContent;
    private TextView tv_send;
    private TextView tv_className;
    private ImageView iv_classListStatue;
    private ImageView iv_addClassCircle;
    private PullRefreshLayout pl_pullRefreshLayout;
    private RecyclerView rv_circleList;
    //评论框弹出来的时候 评论目标的位置 0 : 评论item索引 1: 距离按钮距离

    private int[] clicked_comment_scroll_info = new int[2];

    /**
     * Compared with incoming class ids, so the list reloads only when the class really changes.
     */
    private String currentClassid;
    private String currentName;

    private SelectClassDialogUtils mSelectClassDialogUtils;

    private PromptDialog promptDialog;

    private ClassCircleDataCenter classCircleDataCenter;

    //评论时候的beReplyId字段
    private String beReplyId;
    //评论时候的toUserId字段
    private String toUserId;
    //用户UserId
    private String userId;


    //保存当前评论的是哪一条数据
    private ClassCircleMainListBean.DataBean commentBean;

    public static ClassCircleFragment newInstance() {
        return new ClassCircleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout params come from the fragment
        // container, not from the XML root.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_classcircle, null);

        EventBusUtil.getInstance().getCommonEventBus().register(this);
        gson = new Gson();

        //如果搜索一次数据，本地没有保存用户信息的数据的话 就返回登录
        //如果搜索一次数据，本地没有上一次选择班级的信息的话 也返回登录
        if (AccountManager.getInitialize().getCurrentClassBean() != null) {
            // Empty id or name still falls through to the rest of setup after the login screen is
            // launched.
            currentName = AccountManager.getInitialize().getCurrentClassBean().class_name;
            currentClassid = AccountManager.getInitialize().getCurrentClassBean().class_id;
            if (TextUtils.isEmpty(currentClassid) || TextUtils.isEmpty(currentName)) {
                LoginActivity.launch(getActivity(), true);
            }
        } else {
            LoginActivity.launch(getActivity(), true);
        }

        NetStateChangeReceiver.registerObserver(this);

        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);

        // The data center holds this fragment as its view and reports every result back through
        // the ClassCircleView methods below.
        classCircleDataCenter = new ClassCircleDataCenter(ClassCircleFragment.this);

        // The adapter gets the screen size and this fragment, so item actions such as like, delete
        // and comment call back into the methods below.
        classCircleAdapter = new ClassCircleAdapter(getActivity(), new ImageListener(), ScreenUtils.getScreenHeight(getContext()), ScreenUtils.getScreenWidth(getContext()), ClassCircleFragment.this);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // Must come after the adapter and layout manager exist, because initView attaches both to
        // the RecyclerView.
        initView(view);

        // The first argument depends on the caller: 1 here and on class switches, 2 for
        // pull-to-refresh, 3 for load-more; this initial call passes page 0 where later reloads
        // pass pageNum.
        classCircleDataCenter.getListData(1, currentClassid, 1, 0, "", 0);

        return view;
    }

    private void initView(View view) {

        ll_root = view.findViewById(R.id.rootview);
        rl_title = view.findViewById(R.id.title);
        rl_network_erro = view.findViewById(R.id.rl_network_erro);
        ll_back = view.findViewById(R.id.left_next_text_layout);
        ll_comment = view.findViewById(R.id.comment);
        et_commentContent = view.findViewById(R.id.commentcontent);
        tv_send = view.findViewById(R.id.sendcomment);
        tv_className = view.findViewById(R.id.classname);
        iv_classListStatue = view.findViewById(R.id.classliststatue);
        iv_addClassCircle = view.findViewById(R.id.right_next_text_layout);
        rv_circleList = view.findViewById(R.id.circlelist);
        pl_pullRefreshLayout = view.findViewById(R.id.pullRefreshLayout);
        ll_nodata = view.findViewById(R.id.nodata);

        tv_className.setText("班级圈");
        rv_circleList.setAdapter(classCircleAdapter);
        rv_circleList.setLayoutManager(linearLayoutManager);

        // Must run after the views are bound, because setClickListener uses pl_pullRefreshLayout.
        setClickListener();


        // Sets the network-error banner from the current state; later changes arrive through
        // onNetConnected and onNetDisconnected.
        if (!NetworkUtils.getNetWorkStatr(getActivity())) {
            rl_network_erro.setVisibility(View.VISIBLE);
        } else {
            rl_network_erro.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

        NetStateChangeReceiver.unregisterObserver(this);

        EventBusUtil.getInstance().getCommonEventBus().unregister(this);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddClassCircleEvent addClassCircleEvent) {

        Bundle bundle = addClassCircleEvent.bundle;

        if(bundle != null){

            // Scrolls to the top first so the new post, which the data center adds, is visible;
            // sendStart then locks posting until sendComplete or sendFail.
            linearLayoutManager.scrollToPosition(0);//传送消息的时候 先将页面返回到顶部
            ArrayList classBeans = (ArrayList) bundle.getSerializable("classes");
            classCircleDataCenter.addClassCircle(classBeans,1,bundle.getString("content"),bundle.getStringArrayList("imgpaths"),false);
            sendStart();

        }

    }

    /*
    发送完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCircleDetailEvent event) {

        // Events without a dynamic id are ignored. Returned data updates that item with false;
        // null data calls the same update with true.
        if (event != null ) {

            ClassCircleMainListBean.DataBean dataBean = event.data;
            String classDynamicId = event.ClassDynamicId;

            if(classDynamicId == null){
                return;
            }

            if(dataBean != null){//发送成功 需要通知适配器更新这条数据
                classCircleDataCenter.updateListData(classDynamicId,dataBean,false);
            } else {
                classCircleDataCenter.updateListData(classDynamicId,dataBean,true);
            }



        }
    }

    /*
   接受 切换班级通知
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeClassEvent event) {

        AccountBean.Data.ClassRoomBean currentClassBean = AccountManager.getInitialize().getCurrentClassBean();

        if (currentClassBean != null ) {

            // A repeated event for the same class does nothing; otherwise paging is reset and page
            // 1 is reloaded with the fixed title.
            if(!currentClassBean.class_id.equals(currentClassid)){//如果不是同一个class 就刷新列表数据 更新class标题样式等内容
                this.currentClassid = currentClassBean.class_id;
                this.currentName = currentClassBean.class_name;
                tv_className.setText("班级圈");
                pageNum = 1;
                isLoadMore = false;
                linearLayoutManager.scrollToPosition(0);
                classCircleDataCenter.getListData(1,currentClassid,1,pageNum,"",0);
            }
        }

    }


    /*
    设置点击事件
     */
    private void setClickListener() {

        // The class-list arrow stays hidden, so the title offers no class picker here.
        iv_classListStatue.setVisibility(View.GONE);

        iv_addClassCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddClassCircle.launch(getActivity(), currentName, currentClassid);
            }
        });


        /**
         * 设置下拉监听器，刷新数据
         */
        pl_pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resets paging so that a late load-more cannot append onto the refreshed first
                // page.
                isLoadMore = false;
                pageNum = 1;

                classCircleDataCenter.getListData(2, currentClassid, 1, pageNum, "", 0);
            }
        });

        /*
        设置发送评论的监听器
         */
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Comment text from the bottom bar is trimmed, so whitespace-only input is
                // rejected with a toast.
                String str_comment = et_commentContent.getText().toString().trim();

                if (TextUtils.isEmpty(str_comment)) {
                    showToast("请输入评论内容");
                } else {
                    classCircleDataCenter.addComment(beReplyId, toUserId, str_comment, commentBean);
                }
            }
        });

        // 布局监听
        ll_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // KeyboardDP原理上应该就是键盘高度了 加上了statusBar高度(取决于键盘是否统计了statusBar大小)
            private final int DefaultKeyboardDP = 100;
            // Threshold is 148 dp on Lollipop and later, 100 dp before; at density 3.0 that is 444
            // px.
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect visibleFrame = new Rect();


            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, ll_root.getResources().getDisplayMetrics());
                ll_root.getWindowVisibleDisplayFrame(visibleFrame);
                // The keyboard counts as open when the window's hidden height reaches the
                // threshold; e.g. root 2340 px, visible 1500 px gives 840 ≥ 444, so open.
                boolean isOpen = ll_root.getRootView().getHeight() - (visibleFrame.height()) >= estimatedKeyboardHeight;
                // Fires on every layout pass, so only a change of open/closed state goes further.
                if (isOpen == wasOpened) { // 此方法会触发多次(布局改变就会触发)
                    return;
                }
                wasOpened = isOpen;

                // Keyboard dismissed while the comment dialog is showing: close the dialog too and
                // zero the scroll info.
                if (wasOpened == false && promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();//键盘收起时手动隐藏评论框
                    setClickedCommentScrollInfo(new int[2]);
                } else if (isOpen && clicked_comment_scroll_info[1] != 0
                        && promptDialog != null
                        && promptDialog.isShowing()) {
                    int[] location = new int[2];
                    rv_circleList.getLocationInWindow(location);
                    // Space left for the list above the dialog; e.g. visible bottom 1500, comment
                    // bar 150, list top 200 gives 1150. A saved distance of 300 then puts item
                    // clicked_comment_scroll_info[0] 850 px below the list top.
                    int list_bottom = visibleFrame.bottom - promptDialog.getCommentHeight() - location[1];
                    int targetItemOffset = list_bottom - clicked_comment_scroll_info[1];
                    linearLayoutManager.scrollToPositionWithOffset(clicked_comment_scroll_info[0], targetItemOffset);

                } else if (isOpen == false) {
                    setClickedCommentScrollInfo(new int[2]);
                }
            }
        });
        rv_circleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Loads more when scrolling stops near the end; with 20 items, a last visible
                // position of 17 gives 20 > 20, false, while 18 gives 21 > 20 and triggers.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getLayoutManager() instanceof LinearLayoutManager
                        && (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 3) > classCircleAdapter.getItemCount()
                        && isLoadMore == false) {
                    // Set before the request so repeated idle events don't request the same page
                    // again.
                    isLoadMore = true;
                    pageNum++;
                    classCircleDataCenter.getListData(3, currentClassid, 1, pageNum, "", 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                }
            }
        });
    }


    @Override
    public void delteComments(int position, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBean) {

        // Deletes without a prompt; the confirmation path is deleteComment, which shows a dialog
        // first.
        classCircleDataCenter.deleteComment(commentBean, dataBean);

    }

    /**
     * 删除一条班级圈
     * @param dataBean
     */
    @Override
    public void delteClassCircle(ClassCircleMainListBean.DataBean dataBean) {
        classCircleDataCenter.delClassCircle(1,dataBean);
    }


    /*
    图片点击跳转监听
     */
    class ImageListener implements ImageClickListener {

        @Override
        public void Click(ArrayList<String> imageUrl, int clickPosition, boolean canSave) {
            // Opens the full-screen viewer at the tapped index; canSave is passed through
            // unchanged.
            ViewPicActivity.launch(getActivity(), imageUrl, clickPosition, canSave);
        }
    }


    //-----------------------------------------------网络监听----------------------------------------------------

    @Override
    public void onNetDisconnected() {
        Log.e("网络抽风了吗：", "222222222222");
        rl_network_erro.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        Log.e("网络抽风了吗：", "111111111111");
        // UNKNOWN and NO count as offline even though this is the connected callback.
        switch (networkType) {
            case NETWORK_4G:
            case NETWORK_3G:
            case NETWORK_2G:
            case NETWORK_WIFI:
                rl_network_erro.setVisibility(View.GONE);
                break;

            case NETWORK_UNKNOWN:
            case NETWORK_NO:
                rl_network_erro.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }
    //-----------------------------------------------键盘监听----------------------------------------------------

    // 输入法事件
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only EditTexts are tested; any other view returns false, so the keyboard is kept.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            // The hit area is widened by the send button's width, so taps on the button count as
            // inside the input.
            int right = left + v.getWidth() + tv_send.getWidth();
            // Strict comparisons, so a touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj must be an Integer index into the account's class list; List.get throws on
            // an out-of-range index.
            AccountBean.Data.ClassRoomBean classBean =
                    AccountManager.getInitialize().getAccountBean().data.classes.get((Integer) msg.obj);

            if (classBean != null && !classBean.class_id.equals(currentClassid)) {
                currentClassid = classBean.class_id;
                currentName = classBean.class_name;
                // Unlike the ChangeClassEvent path, this shows the class name as the title.
                tv_className.setText(currentName);
                pageNum = 1;
                isLoadMore = false;
                linearLayoutManager.scrollToPosition(0);
                classCircleDataCenter.getListData(1, currentClassid, 1, pageNum, "", 0);
            }
        }
    }

    /**
     * -----------------------------------------------根据-------ClassCircleView接口自动生成实现 提供presenter调用 实现更新----------------------------------------------------
     */

    @Override
    public void showProgressBar(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void dismissProgressBar(boolean isSuccess) {
        dismissProgressDialog(isSuccess);
    }

    @Override
    public void onFail(String error, Object... failType) {

        // Network errors get no toast; every other message is toasted, and userInvalid also sends
        // the user to login.
        if (!error.equals(ErrorUtil.networkError)) {
            showToast(error);
        }

        if (error.equals(ErrorUtil.userInvalid)) {
            LoginActivity.launch(getActivity(), true);
        }

    }

    @Override
    public void collapseTheRefreshLayout() {
        if (pl_pullRefreshLayout != null) {
            pl_pullRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshList(ArrayList<ClassCircleMainListBean.DataBean> arrayList) {

        // Only null shows the empty view; an empty non-null list keeps the RecyclerView visible.
        if (arrayList == null) {
            rv_circleList.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            rv_circleList.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);

            ArrayList<String> classes = new ArrayList<>();
            // The adapter receives the current class id as a one-element JSON array.
            classes.add(currentClassid);

            Log.e("list的条数：",""+arrayList.size());


            classCircleAdapter.setList(arrayList, gson.toJson(classes), userId);
        }
    }

    @Override
    public void showToast(String value) {
        ToastUtils.show(getContext(), value);
    }

    @Override
    public void setClickedCommentScrollInfo(int[] info) {

        // Copies the first two entries; a null array is ignored, and an array shorter than two
        // makes arraycopy throw. Passing new int[2] zeroes index 1, which turns off the keyboard
        // scroll branch.
        if (info != null) {
            System.arraycopy(info, 0, clicked_comment_scroll_info, 0, 2);
        }
    }

    @Override
    public void showCommentLayout(int position, String beReplyId, String toUserId, ClassCircleMainListBean.DataBean dataBean, String beReplyContent) {

        // Kept in fields because the send listener reads them when Send is pressed, not when the
        // dialog opens.
        this.beReplyId = beReplyId;
        this.toUserId = toUserId;
        this.commentBean = dataBean;

        // A new dialog is built on each call, and the field points at the newest one for the
        // layout listener.
        promptDialog = new PromptDialog(getContext(), R.style.classcircledialog);
        promptDialog.setCanceledOnTouchOutside(true);// 点击外部可关闭
        if(!TextUtils.isEmpty(beReplyContent)){
            promptDialog.setHint("回复:"+beReplyContent);
        } else {
            promptDialog.setHint("说点什么吧...");
        }
        promptDialog.setSendListener(new PromptDialog.SendListener() {
            @Override
            public void send(Dialog dialog, String content) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                } else {
                    classCircleDataCenter.addComment(ClassCircleFragment.this.beReplyId, ClassCircleFragment.this.toUserId, content, commentBean);
                }
            }
        });
        promptDialog.show();

    }

    /*
    隐藏下方评论布局
     */
    @Override
    public void hideCommentLayout() {
        // Clears both comment inputs, hides the keyboard and zeroes the scroll info, so the next
        // keyboard opening does not scroll to a stale item.
        et_commentContent.setText("");
        ll_comment.setVisibility(View.GONE);
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();//手动隐藏评论框
        }
        hideSoftInput();
        setClickedCommentScrollInfo(new int[2]);
    }


    /*
弹出删除评论确认框
 */
    @Override
    public void deleteComment(ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBean) {

        // Type 0 with the comment and its post; this fragment is set as the dialog's listener to
        // receive the choice.
        ButtomDialogView buttomDialogView = new ButtomDialogView(getActivity(), "是否删除这条评论？", 0, 0, commentBean, dataBean);
        buttomDialogView.setDialogListener(this);
        buttomDialogView.show();
    }


    /**
     * 弹出删除一条班级圈的确认框
     * @param postion
     * @param dataBean
     */
    @Override
    public void deleteClassCircle(int postion, ClassCircleMainListBean.DataBean dataBean) {

        // Type 1 carries only the post, with a warning that every class it was sent to loses it.
        ButtomDialogView buttomDialogView = new ButtomDialogView(getActivity(), "发布范围的所有班级将不再看到此动态", 1,dataBean);
        buttomDialogView.setDialogListener(this);
        buttomDialogView.show();
    }


    /**
     * 点赞
     */
    @Override
    public void like(ClassCircleMainListBean.DataBean dataBean, int like) {
        classCircleDataCenter.like(dataBean, like);
    }

    /**
     * 获取新消息列表
     * @return
     */
    @Override
    public ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsrList() {
        return classCircleDataCenter.getNewMsgList();
    }



    /**
     * 开始执行发送
     */
    @Override
    public void sendStart() {
        // Hides the add button and disables the title while a post uploads; sendComplete and
        // sendFail restore both.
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
        ToastUtils.show(getActivity(),"发布失败");
        iv_addClassCircle.setVisibility(View.VISIBLE);
        tv_className.setEnabled(true);
    }

    /**
     * 获取数据的状态
     */
    @Override
    public void getDataStatue(boolean isLoading) {
        // Undoes the page step made before a request; e.g. 3 becomes 2, and 1 drops to 0 and is
        // clamped back to 1.
        isLoadMore = isLoading;
        pageNum--;
        if(pageNum < 1){
            pageNum = 1;
        }
    }

    /**
     * 调整当前页
     * @param pageNum
     */
    @Override
    public void adjustPageNum(int pageNum) {
        // Lets the data center set the page directly, overriding the local increment and
        // decrement.
        this.pageNum = pageNum;
    }

    @Override
    public void Resnd(ClassCircleMainListBean.DataBean dataBean) {
        classCircleDataCenter.Resend(dataBean);
    }

    @Override
    public void jumpAddClassCricle(ClassCircleMainListBean.DataBean dataBean) {

        //弹出编辑选项弹窗
        ButtomEditorDialogView buttomEditorDialogView = new ButtomEditorDialogView(getActivity(),0,dataBean);
        // Choosing edit in the bottom sheet opens the post editor with this post's data.
        buttomEditorDialogView.setDialogListener(new ButtomEditorDialogView.DialogListener() {
            @Override
            public void jumpAddCricle(ClassCircleMainListBean.DataBean dataBean) {
                AddClassCircle.launch(ClassCircleFragment.this.getActivity(), dataBean);

            }
        });
        buttomEditorDialogView.show();
    }

}
