/*
 * Shows the class-circle feed of the account's current class in a pull-to-refresh list, and keeps
 * that list in step with network results, bus events and user actions. onCreateView reads the
 * current class, registers the fragment as a bus subscriber and network observer, and creates
 * ClassCircleNetWorkData with the fragment as its listener. initData then requests page 0. Replies
 * from that helper come back through success, successLoad, successRefreshData and onFail, which
 * replace, extend or redraw the dataBeans list that the adapter also holds. Adapter callbacks open
 * comment dialogs or confirmation sheets, and their choices go back into the helper. The page
 * field is reset to 0 whenever the first page is requested again.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.event.AddClassCircleEvent;
import com.caldedex.controller.event.ChangeClassEvent;
import com.caldedex.controller.event.ClassCircleDeleteMsgEvent;
import com.caldedex.controller.event.ClassCircleDetailEvent;
import com.caldedex.controller.event.ClassCircleNewMsgEvent;
import com.caldedex.controller.event.UpdateSuccCountEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.refreshlayout.EmptyViewBuilder;
import com.sytero.teacher.ui.common.view.refreshlayout.XsdRefreshLayout;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.schoolandhome.ButtomDialogView;
import com.sytero.teacher.ui.schoolandhome.ButtomEditorDialogView;
import com.yg.utils.EventBusUtil;
import com.yg.utils.NetStateChangeObserver;
import com.yg.utils.NetStateChangeReceiver;
import com.yg.utils.NetworkType;
import com.yg.utils.NetworkUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class-circle feed screen for the current class. It subscribes to the common EventBus and the
 * network-state receiver in onCreateView and unsubscribes from both in onDestroyView, so the
 * registrations last only as long as the view.
 */
public class ClassCircleNewFragment extends BaseFragment implements NetStateChangeObserver, ClassCircleListener, ClassCircleNewAdapter.ClassCircleNewListener, ButtomDialogView.DialogListener {
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;
    Unbinder unbinder;
    @BindView(R.id.layout_refresh)
    LinearLayout layoutRefresh;
    @BindView(R.id.tv_on_refresh)
    TextView tvOnRefresh;
    @BindView(R.id.classliststatue)
    ImageView classliststatue;
    @BindView(R.id.left_next_text_layout)
    LinearLayout leftNextTextLayout;
    @BindView(R.id.classname)
    TextView classname;
    @BindView(R.id.right_next_text_layout)
    ImageView rightNextTextLayout;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.circlelist)
    RecyclerView circlelist;
    @BindView(R.id.comment)
    LinearLayout comment;
    @BindView(R.id.commentcontent)
    EditText commentcontent;
    @BindView(R.id.sendcomment)
    TextView sendcomment;
    /**
     * Empty until onCreateView reads the current class. Refresh paths skip the request or show
     * error state 1 while it is empty, and a ChangeClassEvent replaces it.
     */
    private String currentClassid = "";

    private LinearLayoutManager linearLayoutManager;
    private PromptDialog promptDialog;
    @BindView(R.id.rl_network_erro)
    RelativeLayout rlNetworkErro;
    @BindView(R.id.cl_on_refresh)
    ConstraintLayout clOnRefresh;
    @BindView(R.id.xsdRefreshLayout)
    XsdRefreshLayout xsdRefreshLayout;
    /**
     * Holds two ints set through setClickedCommentScrollInfo. Index 0 is the adapter position
     * given to scrollToPositionWithOffset, and index 1 is subtracted when the clicked item is
     * lined up above the comment dialog. A 0 at index 1 means no pending scroll, and copying in a
     * fresh int[2] clears both.
     */
    private int[] clicked_comment_scroll_info = new int[2];
    private ClassCircleNewAdapter classCircleNewAdapter;
    private String userId;
    private ClassCircleNetWorkData classCircleNetWorkData;
    /**
     * The same list instance is given to the adapter in initData. Later code changes it in place
     * and then calls setNewData or a notify method, so the adapter and the helper calls that
     * receive this list all work on the same items.
     */
    private ArrayList<ClassCircleMainListBean.DataBean> dataBeans;
    /**
     * Zero-based index of the last page requested, at ten items per page. Every path that reloads
     * the first page sets it back to 0.
     */
    private int page = 0;
    @BindView(R.id.rootview)
    LinearLayout rootview;
    /**
     * Item picked for re-editing in jumpAddClassCricle. When an AddClassCircleEvent arrives, this
     * item is removed from the list before the resubmitted post is added.
     */
    private ClassCircleMainListBean.DataBean deleteDataBean;
    private Gson gson;
    private String currentName;
    /**
     * When true, a successful first-page load posts a ClassCircleNewMsgEvent with "refresh". A
     * class switch sets it false, so that reload posts nothing. A new-message event or onRefresh
     * sets it true again.
     */
    private boolean isRefresh = true;


    public static ClassCircleNewFragment newInstance() {
        return new ClassCircleNewFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_classcircle, null);
        // Must run before initData, which uses the bound views. unbinder releases them in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        //EventBus注册
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        gson = new Gson();
        // A missing class, class id or class name opens the login screen. Setup still continues
        // below with whatever values were read.
        AccountBean.Data.ClassRoomBean currentClassBean = AccountManager.getInitialize().getCurrentClassBean();
        if (currentClassBean != null) {
            //记录当前的班级名字
            currentName = currentClassBean.class_name;
            //班级id
            currentClassid = currentClassBean.class_id;
            if (TextUtils.isEmpty(currentClassid) || TextUtils.isEmpty(currentName)) {
                LoginActivity.launch(getActivity(), true);
            }
        } else {
            LoginActivity.launch(getActivity(), true);
        }

        NetStateChangeReceiver.registerObserver(this);

        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        // The helper reports results back to this fragment through ClassCircleListener. It is
        // created before initData, which issues the first request through it.
        classCircleNetWorkData = new ClassCircleNetWorkData(this);
        initData();
        return view;
    }

    @SuppressLint("WrongConstant")
    private void initData() {
        //当前数据
        dataBeans = new ArrayList<>();
        classCircleNewAdapter = new ClassCircleNewAdapter(dataBeans, getActivity(), classCircleNetWorkData);
        // The adapter gets its own copy of the class id here. setEmptyView and the class-switch
        // handler keep it up to date.
        classCircleNewAdapter.setCurrentClassId(currentClassid);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        classCircleNewAdapter.setClassCircleNewListener(this);
        circlelist.setLayoutManager(linearLayoutManager);
        // Binding attaches the adapter to circlelist. The same list is then given to the refresh
        // layout as its content view.
        classCircleNewAdapter.bindToRecyclerView(circlelist);
        //上拉 下拉请求
        xsdRefreshLayout.setContentView(circlelist)
                .setOnRefreshLoadMoreListener(new XsdRefreshLayout.OnXsdRefreshLoadMoreListener() {
                    @Override
                    public void onXsdLoadMore(@NonNull XsdRefreshLayout refreshLayout) {
                        // The page is advanced before the request, so a failed load-more (code 1
                        // in onFail) steps page back again.
                        ++page;
                        // Load-more goes through getLoadClassCircleDataList, whose result lands in
                        // successLoad and is appended. The other arguments match the first-page
                        // call, except for the page.
                        classCircleNetWorkData.getLoadClassCircleDataList(currentClassid, 1, page, 10, "", 0, "");
                    }

                    @Override
                    public void onXsdRefresh(@NonNull XsdRefreshLayout refreshLayout) {
                        // Without a class id no request is sent, and the layout goes straight to
                        // error state 1, the same state an empty list gets.
                        if (!TextUtils.isEmpty(currentClassid)) {
                            page = 0;
                            classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, 0, 10, "", 0, "");
                        } else {
                            xsdRefreshLayout.notifyErrorStateChanged(1);
                        }
                    }
                });


        //设置空样式
        setEmptyView();
        // The layout starts in state 2. success or onFail later replaces it with 0, 1 or 3.
        xsdRefreshLayout.notifyErrorStateChanged(2);
        // Unlike onXsdRefresh, this first load is sent even when currentClassid is empty.
        classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, 0, 10, "", 0, "");
        // The banner is set once from the current connection. After that, onNetConnected and
        // onNetDisconnected keep it current.
        if (!NetworkUtils.getNetWorkStatr(getActivity())) {
            rlNetworkErro.setVisibility(View.VISIBLE);
        } else {
            rlNetworkErro.setVisibility(View.GONE);
        }
        // Keyboard detection. The listener runs on every layout pass of the root and acts only
        // when the shown or hidden state flips, which wasOpened tracks between calls.
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private boolean wasOpened;

            private final int DefaultKeyboardDP = 100;

            // Lollipop includes button bar in the root. Add height of button bar (48dp) to maxDiff
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            private final Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                // Convert the dp to pixels.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, rootview.getResources().getDisplayMetrics());

                // Conclude whether the keyboard is shown or not.
                rootview.getWindowVisibleDisplayFrame(r);
                // Root height minus visible frame height. For example, a 2000 px root with a
                // visible frame from 80 to 1100 gives 980, which is at least 296, so the keyboard
                // counts as shown.
                int heightDiff = rootview.getRootView().getHeight() - (r.bottom - r.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                if (isShown == wasOpened) {
                    return;
                }

                wasOpened = isShown;

                // If the keyboard closes while the comment dialog is showing, the dialog is
                // dismissed and the saved scroll info is cleared. Hiding the keyboard therefore
                // also ends comment input.
                if (!wasOpened && promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                    setClickedCommentScrollInfo(new int[2]);
                } else if (isShown && clicked_comment_scroll_info[1] != 0 && promptDialog != null && promptDialog.isShowing()) {
                    int[] location = new int[2];
                    circlelist.getLocationInWindow(location);
                    // Scrolls the clicked item so that its saved offset ends just above the
                    // dialog. With r.bottom 1100, dialog height 150, list top 200 and offset 300,
                    // dis is 1100 - 150 - 200 - 300 = 450 px below the list top.
                    int dis = r.bottom - promptDialog.getCommentHeight() - location[1] - clicked_comment_scroll_info[1];
                    linearLayoutManager.scrollToPositionWithOffset(
                            clicked_comment_scroll_info[0], dis);
                } else if (!isShown) {
                    // Scroll info is cleared whenever the keyboard hides, even with no dialog
                    // showing.
                    setClickedCommentScrollInfo(new int[2]);
                }
            }
        });
    }

    /**
     * The image, texts and button label are set only when a class id is known, but the click
     * listener is always attached. The listener checks the id again at click time because
     * currentClassid can change after this runs.
     */
    private void setEmptyView() {
        EmptyViewBuilder emptyViewBuilder = new EmptyViewBuilder(getActivity());
        if (!TextUtils.isEmpty(currentClassid)) {
            classCircleNewAdapter.setCurrentClassId(currentClassid);
            emptyViewBuilder.emptyImageRes(R.drawable.img_empty_class_circle);
            emptyViewBuilder.mainDescription("快将每日精彩瞬间，宝贝点滴故事");
            emptyViewBuilder.secondaryDescription("分享给家长们吧！");
            emptyViewBuilder.btnAction("开始分享");
        }

        emptyViewBuilder.onBtnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(currentClassid)){
                    AddClassCircle.launch(getActivity(),currentName,currentClassid);
                }

            }
        });
        xsdRefreshLayout.setEmptyView(emptyViewBuilder.build());
    }


    /**
     * tv_on_refresh starts the refresh animation and requests page 0 itself. Unlike onXsdRefresh,
     * it does not check currentClassid first.
     */
    @OnClick({R.id.right_next_text_layout, R.id.tv_on_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_next_text_layout:
                AddClassCircle.launch(getActivity(), currentName, currentClassid);
                break;
            case R.id.tv_on_refresh:
                xsdRefreshLayout.autoRefresh();
                page = 0;
                //先刷新

                classCircleNetWorkData.getClassCircleDataList(
                        currentClassid, 1, 0, 10, "", 0, "");
                break;
        }
    }

    /**
     * 部分更新评论或删除评论后的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCircleDetailEvent event) {
        // With an id and new data, the helper replaces the matching item and returns its position,
        // so only that row is redrawn. With an id but no data, page 0 is reloaded and load-more is
        // turned back on. A null id does nothing.
        if (event != null) {
            ClassCircleMainListBean.DataBean DataBean = event.data;
            String ClassDynamicId = event.ClassDynamicId;
            if (ClassDynamicId != null) {
                if (DataBean != null) {
                    //更新列表中对应的动态
                    int position = classCircleNetWorkData.updateListData(ClassDynamicId, DataBean, dataBeans);
                    classCircleNewAdapter.notifyItemChanged(position);
                } else {
                    page = 0;
                    classCircleNewAdapter.setEnableLoadMore(true);
                    classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, 0, 10, "", 0, "");
                }
            }
        }
    }

    /**
     * 添加班级圈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddClassCircleEvent event) {
        // A null bundle is ignored.
        Bundle bundle = event.bundle;
        if (bundle != null) {
            // The old entry of an edited post is removed first, so the resubmitted version does
            // not appear twice.
            if (deleteDataBean != null) {
                dataBeans.remove(deleteDataBean);
                notifyData();
            }
            //直接滑动到最上面
            linearLayoutManager.scrollToPosition(0);
            // The keys classes, content, imgpaths and localPaths must match what the sender put
            // in. submitInitData receives a fresh DataBean together with the live list.
            classCircleNetWorkData.submitInitData((ArrayList) bundle.getSerializable("classes"),
                    1, bundle.getString("content"), bundle.getStringArrayList("imgpaths"), bundle.getStringArrayList("localPaths"), new ClassCircleMainListBean.DataBean(), dataBeans, false);
        }
    }


    /**
     * 切换班级  切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeClassEvent event) {
        AccountBean.Data.ClassRoomBean currentClassBean = AccountManager.getInitialize().getCurrentClassBean();
        // Only a real change of class id triggers a reload. isRefresh is set false, so the success
        // that follows posts no refresh event.
        if (currentClassBean != null  && !currentClassBean.class_id.equals(currentClassid)) {
            isRefresh = false;
            //刷新顶部状态
            currentClassid = currentClassBean.class_id;
            currentName = currentClassBean.class_name;
            classCircleNewAdapter.setCurrentClassId(currentClassid);
            page = 0;
            circlelist.scrollToPosition(0);
            xsdRefreshLayout.autoRefresh();
            classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, 0, 10, "", 0, "");
        }
    }


    /**
     * 新消息  消息点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCircleNewMsgEvent event) {
        isRefresh = true;
        // Acts only on "message" updates for the class currently selected in AccountManager.
        // Messages for other classes are ignored.
        if (event.updateStr.equals("message") && event.classId != null && event.classId.equals(AccountManager.getInitialize().getCurrentClassBean().class_id)) {
            // An empty list shows the lasting refresh prompt. Otherwise a banner appears and hides
            // itself after 3000 ms. The null check covers the case where the views were unbound
            // before the delay ran out.
            if(dataBeans.size()<=0){
                clOnRefresh.setVisibility(View.VISIBLE);
            } else {
                layoutRefresh.setVisibility(View.VISIBLE);
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         if (layoutRefresh != null) {
                             layoutRefresh.setVisibility(View.GONE);
                         }
                     }
                 },3000);

            }
        }
    }


    /**
     * 删除班级圈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCircleDeleteMsgEvent event) {
        // Any delete event reloads page 0, whatever the event contains.
        page = 0;
        classCircleNewAdapter.setEnableLoadMore(true);
        classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, 0, 10, "", 0, "");
    }
    /**
     * 服务器消息推送
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSuccCountEvent event) {
        // Replaces the first item whose uuid matches the pushed bean and redraws that row with the
        // payload "shuaxin", which lets the adapter do a partial bind. If nothing matches, the
        // list is left unchanged.
        if (event.bean != null && dataBeans != null && dataBeans.size() > 0) {
            //更新数据
            for (int i = 0; i < dataBeans.size(); i++) {
                if (TextUtils.equals(dataBeans.get(i).uuid, event.bean.uuid)) {
                    dataBeans.set(i,event.bean);
                    classCircleNewAdapter.notifyItemChanged(i,"shuaxin");
                    break;
                }
            }
        }
    }


    @Override
    public void onNetDisconnected() {
        rlNetworkErro.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // The wifi and 2G–4G types hide the banner, while NETWORK_UNKNOWN and NETWORK_NO show it
        // as a disconnect does. Any other enum value leaves it as it is.
        switch (networkType) {
            case NETWORK_WIFI:
            case NETWORK_4G:
            case NETWORK_3G:
            case NETWORK_2G:
                rlNetworkErro.setVisibility(View.GONE);
                break;
            case NETWORK_UNKNOWN:
            case NETWORK_NO:
                rlNetworkErro.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void success(ArrayList dataBeans) {
        // Results can arrive after the view is destroyed. Without this check the unbound views
        // would be touched. 离线缓存在onCreateView中同步返回，此时getView()还为空，故以绑定的控件判断
        if (xsdRefreshLayout == null) {
            return;
        }
        xsdRefreshLayout.finishRefresh();
        // A null or empty result still clears the list and sets state 1. A non-empty result
        // replaces the contents and sets state 0. In both cases the same list instance is passed
        // to setNewData.
        if (dataBeans == null || dataBeans.size() == 0) {
            this.dataBeans.clear();
            if (dataBeans != null) {
                this.dataBeans.addAll(dataBeans);
            }
            classCircleNewAdapter.setNewData(this.dataBeans);
            clOnRefresh.setVisibility(View.GONE);
            xsdRefreshLayout.notifyErrorStateChanged(1);
        } else {
            clOnRefresh.setVisibility(View.GONE);
            circlelist.setVisibility(View.VISIBLE);
            this.dataBeans.clear();
            this.dataBeans.addAll(dataBeans);
            classCircleNewAdapter.setNewData(this.dataBeans);
            xsdRefreshLayout.notifyErrorStateChanged(0);
        }
        // Posts on the default bus, not on the common bus this fragment subscribes to.
        if (isRefresh) {
            EventBus.getDefault().post(new ClassCircleNewMsgEvent("refresh", AccountManager.getInitialize().getCurrentClassBean().class_id));
        }
    }


    @Override
    public void successLoad(ArrayList dataBeans) {
        // Appends the next page to the same list. The load-more animation is finished even for a
        // null page. Unlike success, this does not return early once the views are unbound; it
        // only skips finishLoadMore.
        if (dataBeans != null) {
            this.dataBeans.addAll(dataBeans);
            classCircleNewAdapter.notifyDataSetChanged();
        }
        if (xsdRefreshLayout != null) {
            xsdRefreshLayout.finishLoadMore();
        }
    }

    //评论或者删除评论后的回调
    @Override
    public void successRefreshData(int type) {
        // Returns early once the views are unbound. type picks the feedback: 0 only shows the list
        // again, 1 ends comment input by closing the dialog and keyboard and clearing scroll info,
        // and 2 and 3 show a toast. The progress dialog is dismissed for every type.
        if (xsdRefreshLayout == null) {
            return;
        }
        notifyData();
        switch (type) {
            case 0:
                circlelist.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                hideSoftInput();
                setClickedCommentScrollInfo(new int[2]);
                ToastUtils.show(getActivity(), "提交成功");
                break;
            case 2:
                ToastUtils.show(getActivity(), "删除成功");
                break;
            case 3:
                ToastUtils.show(getActivity(), "提交成功");
                break;

        }
        dismissProgressDialog(true);
    }

    /**
     * Sets state 1 for an empty list and 0 otherwise, then redraws everything. Callers need
     * xsdRefreshLayout to be bound.
     */
    private void notifyData() {
        if (dataBeans.size() == 0) {
            xsdRefreshLayout.notifyErrorStateChanged(1);
            classCircleNewAdapter.notifyDataSetChanged();
        } else {
            xsdRefreshLayout.notifyErrorStateChanged(0);
            classCircleNewAdapter.notifyDataSetChanged();
        }
    }


    //评论或者删除评论后的回调
    @Override
    public void onFail(int code, String message, Object... tag) {
        // A null view means the fragment's views are gone, so nothing is touched.
        if (getView() == null) {
            return;
        }
        // message must be non-null, since equals is called on it. Either of the two deleted-post
        // messages reloads page 0 and closes the comment dialog, and the code switch below still
        // runs for the same failure.
        if (message.equals("当前动态已被删除")) {
            page = 0;
            classCircleNewAdapter.setEnableLoadMore(true);
            classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, 0, 10, "", 0, "");
            if (promptDialog != null) {
                promptDialog.dismiss();
            }
        }
        if (message.equals("该条动态已被删除")) {
            page = 0;
            classCircleNewAdapter.setEnableLoadMore(true);
            classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, 0, 10, "", 0, "");
            if (promptDialog != null) {
                promptDialog.dismiss();
            }
        }

        // Code 0 ends a refresh as failed and sets state 3, and code 1 ends a load-more as failed.
        // Codes 2, 3, 4 and 6 only show a toast and close the progress dialog. Any other code does
        // nothing beyond the message checks above.
        switch (code) {
            case 0:
                clOnRefresh.setVisibility(View.GONE);
                ToastUtils.show(getActivity(), message);
                xsdRefreshLayout.finishRefresh(false);
                xsdRefreshLayout.notifyErrorStateChanged(3);
                classCircleNewAdapter.notifyDataSetChanged();
                break;
            case 1:
                if (page > 0) {
                    page--;
                }
                ToastUtils.show(getActivity(), message);
                xsdRefreshLayout.finishLoadMore(false);
                break;
            case 2:
                ToastUtils.show(getActivity(), message);
                dismissProgressDialog(true);
                break;
            case 3:
                ToastUtils.show(getActivity(), message);
                dismissProgressDialog(true);
                break;
            case 4:
                ToastUtils.show(getActivity(), message);
                dismissProgressDialog(true);
                break;
            case 6:
                ToastUtils.show(getActivity(), message);
                dismissProgressDialog(true);
                break;
        }
    }

    /**
     * Public entry for refreshing the top of the feed from outside. It sets isRefresh so the next
     * success posts the refresh event. Like onXsdRefresh, it skips the request without a class id,
     * but autoRefresh has already started by then.
     */
    public void onRefresh() {
        isRefresh = true;
        circlelist.scrollToPosition(0);
        xsdRefreshLayout.autoRefresh();
        page = 0;
        classCircleNewAdapter.setEnableLoadMore(true);
        if(!TextUtils.isEmpty(currentClassid)) {
            classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, 0, 10, "", 0, "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound here, after the event and network observers are unregistered.
        NetStateChangeReceiver.unregisterObserver(this);
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        unbinder.unbind();
    }


    /**
     * 1.点赞功能
     */
    @Override
    public void giveLike(ClassCircleMainListBean.DataBean data, int po) {
        Log.e("点赞.....:", po + "");
        // The progress dialog stays open until successRefreshData, or an onFail code that
        // dismisses it, arrives. po is passed through to the helper unchanged.
        showProgressDialog("提交数据中...");
        classCircleNetWorkData.setLike(data, po);
    }


    /**
     * 2.评论功能
     */
    @Override
    public void comments(final int po, final ClassCircleMainListBean.DataBean data) {
        //弹出评论输入框
        promptDialog = new PromptDialog(getContext(), R.style.classcircledialog);
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.setHint("说点什么吧...");
        promptDialog.setSendListener(new PromptDialog.SendListener() {
            @Override
            public void send(Dialog dialog, String promptText) {
                if (TextUtils.isEmpty(promptText)) {
                    ToastUtils.show(getActivity(), "请输入评论内容");
                } else {
                    showProgressDialog("提交数据中...");
                    // Sends empty reply ids, where replyComments sends the ids of the comment
                    // being answered.
                    classCircleNetWorkData.addAndreplyComment("", "", promptText, data);

                }
            }
        });
        promptDialog.show();
    }


    /**
     * 3.点击评论输入框
     */
    @Override
    public void setClickedCommentScrollInfo(int[] clicked_comment_scroll_info) {
        // Copies the first two values into the existing array instead of keeping the caller's
        // array. A null argument leaves the old values, and the caller's array must hold at least
        // two elements for arraycopy.
        if (clicked_comment_scroll_info != null) {
            System.arraycopy(clicked_comment_scroll_info, 0, this.clicked_comment_scroll_info, 0, 2);
        }
    }

    /**
     * 4.点击进行回复
     */
    @Override
    public void replyComments(final int po, final String BeReplied_commentId, final String BeReplied_userId, final ClassCircleMainListBean.DataBean data, String replyName) {
        //弹出评论输入框
        promptDialog = new PromptDialog(getContext(), R.style.classcircledialog);
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.setHint("回复:" + replyName);
        promptDialog.setSendListener(new PromptDialog.SendListener() {
            @Override
            public void send(Dialog dialog, String promptText) {
                if (TextUtils.isEmpty(promptText)) {
                    ToastUtils.show(getActivity(), "请输入评论内容");
                } else {
                    showProgressDialog("提交数据中...");
                    classCircleNetWorkData.addAndreplyComment(BeReplied_commentId, BeReplied_userId, promptText, data);
                }
            }
        });
        promptDialog.show();
    }

    /**
     * 5删除评论
     */
    @Override
    public void delComment(final int po, final ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBeanXX) {
        // Confirmation sheet in mode 0 that carries the comment and its post, with this fragment
        // as listener.
        ButtomDialogView buttomDialogView = new ButtomDialogView(getActivity(), "是否删除这条评论？", 0, 0, commentBean, dataBeanXX);
        buttomDialogView.setDialogListener(this);
        buttomDialogView.show();
    }

    /**
     * 6重新编辑 or 删除
     */
    @Override
    public void delteClassCircles(ClassCircleMainListBean.DataBean dataBeans) {
        // Two steps. The editor sheet in mode 1 hands the chosen post to a second confirmation
        // sheet, which reports to this fragment as listener.
        ButtomEditorDialogView buttomDialogView = new ButtomEditorDialogView(getActivity(), 1, dataBeans);
        buttomDialogView.setDialogListener(new ButtomEditorDialogView.DialogListener() {
            @Override
            public void jumpAddCricle(ClassCircleMainListBean.DataBean data) {
                ButtomDialogView buttomDialogView = new ButtomDialogView(getActivity(), "发布范围的所有班级将不再看到此动态", 1, data);
                buttomDialogView.setDialogListener(ClassCircleNewFragment.this);
                buttomDialogView.show();
            }
        });
        buttomDialogView.show();
    }


    /**
     * 删除本地班级圈
     */
    @Override
    public void deleteCacheClassCircles(ArrayList<ClassCircleMainListBean.DataBean> bean) {
        // Clears the list only when the helper reports an empty list. A null or non-empty list
        // changes nothing.
        if (bean != null && bean.size() == 0) {
            dataBeans.clear();
            clOnRefresh.setVisibility(View.GONE);
            classCircleNewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重发本地班级圈
     */
    @Override
    public void resendDynamic(int po, ClassCircleMainListBean.DataBean dataBeans) {
        // The item at po is removed from the list before the helper resends it, so po must be a
        // valid index into dataBeans.
        linearLayoutManager.scrollToPosition(0);
        this.dataBeans.remove(po);
        classCircleNetWorkData.resendDynamic(dataBeans, dataBeans, this.dataBeans);
    }

    /**
     * 跳转到修改
     */
    @Override
    public void jumpAddClassCricle(ClassCircleMainListBean.DataBean data) {
        ButtomEditorDialogView buttomDialogView = new ButtomEditorDialogView(getActivity(), 0, data);
        buttomDialogView.setDialogListener(new ButtomEditorDialogView.DialogListener() {
            @Override
            public void jumpAddCricle(ClassCircleMainListBean.DataBean data) {
                // Remembered so the AddClassCircleEvent handler can drop the old entry when the
                // edited post comes back.
                deleteDataBean = data;
                AddClassCircle.launch(getActivity(), data);
            }
        });
        buttomDialogView.show();
    }


    /**
     * 7 跳转到删除圈删除评论
     */
    @Override
    public void delteComments(int po, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBeanXX) {
        showProgressDialog("提交数据中...");
        // The progress dialog is shown first and dismissed at once when there is no network.
        // Otherwise it stays open until the helper reports back.
        if (!NetworkUtils.getNetWorkStatr(IShuidiApplication.context)) {
            ToastUtils.show(getActivity(), "网络异常，请检查你的网络");
            dismissProgressDialog(true);
        } else {
            classCircleNetWorkData.deleteComment(commentBean, dataBeanXX);
        }
    }

    /**
     * 8 跳转到删除班级圈
     */
    @Override
    public void delteClassCircle(ClassCircleMainListBean.DataBean dataBeans) {
        showProgressDialog("提交数据中...");
        if (!NetworkUtils.getNetWorkStatr(IShuidiApplication.context)) {
            ToastUtils.show(getActivity(), "网络异常，请检查你的网络");
            dismissProgressDialog(true);
        } else {
            // The helper receives the live list along with the post being deleted. Without a
            // network the request is skipped, as in delteComments.
            classCircleNetWorkData.delClassCircle(0, dataBeans, this.dataBeans);
        }

    }
}
