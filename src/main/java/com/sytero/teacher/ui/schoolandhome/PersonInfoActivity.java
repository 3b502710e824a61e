/*
 * Displays a profile and its linked contacts, and lets the user either leave the class or remove
 * this person from it. launch packs ids, name, avatar, flags and a class-room bean into an Intent;
 * onCreate unpacks them, builds the views and calls initData, which fetches the profile from
 * UserBusinessController, fills the header and feeds student_parent entries into FollowAdapter.
 * The footer view and the remove action run through onClick, and successful server calls post
 * events on the common event bus before finishing. onResume and onPause add up visible time, and
 * onDestroy reports it to StatisticsManager when it exceeds 3000 ms.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BabyInfoBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.CurrentClassBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.RefreshContactEvent;
import com.caldedex.controller.event.RemoveClassEvent;
import com.caldedex.controller.event.RemoveMemberEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{

    private TitleBarView tbv_titleBar;
    private CircleImageView iv_personHeader;
    private TextView tv_personName;
    private ListView lv_follow;
    private View footview;
    private TextView tv_footViewText;
    private boolean isShowRemoveBtn=true;
    /**
     * Backing list for FollowAdapter. It is only appended to, in initData's success callback.
     */
    private ArrayList<BabyInfoBean.Data.FollowBean> dataList=new ArrayList<>();
    private LocalPreferencesHelper localPreferencesHelper;
    private String baby_id;
    private String class_id;
    private String baby_name;
    private String baby_header;
    private FollowAdapter mFollowAdapter;
    private LinearLayout ll_babyqrcode;
    private View placeholder;
    private String phone;
    private TextView tv_teacherPhone;
    private AccountBean.Data.ClassRoomBean classRoomBean;
    /**
     * The serializable bean travels in a nested Bundle under "bundle", and onCreate unwraps it
     * from there. isPush and currentPosition are read only after a successful delBaby.
     * isFromTeacher is stored as "isTeacher", which steers the footer, the phone button and which
     * server call the remove action makes.
     */
    public static void launch(Activity mActivity,String baby_id,String class_id,String baby_name,String baby_header,AccountBean.Data.ClassRoomBean classRoomBean,boolean isPush,int currentPosition,boolean isFromTeacher){
        Intent intent = new Intent(mActivity,PersonInfoActivity.class);
        intent.putExtra("baby_id",baby_id);
        intent.putExtra("class_id",class_id);
        intent.putExtra("baby_name",baby_name);
        intent.putExtra("baby_header",baby_header);
        intent.putExtra("isPush",isPush);
        intent.putExtra("currentPosition",currentPosition);
        intent.putExtra("isTeacher",isFromTeacher);
        Bundle bundle = new Bundle();
        bundle.putSerializable("classRoomBean",classRoomBean);
        intent.putExtra("bundle",bundle);
        mActivity.startActivity(intent);
    }

    /**
     * startTime and endTime bound one visible span (onResume to onPause), and totalTime sums those
     * spans. realStartTime and realEndTime bound the whole life from onCreate to onDestroy; all
     * are used only for the statistics report.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private long realStartTime = 0;
    private long realEndTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        realStartTime = System.currentTimeMillis();
        localPreferencesHelper=new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        baby_id = getIntent().getStringExtra("baby_id");
        class_id = getIntent().getStringExtra("class_id");
        baby_name = getIntent().getStringExtra("baby_name");
        baby_header = getIntent().getStringExtra("baby_header");
        // When the activity is started without launch, the bundle can be null and classRoomBean
        // stays null. The QR-code click handles that case by passing empty strings.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null){
            classRoomBean = (AccountBean.Data.ClassRoomBean) bundle.getSerializable("classRoomBean");
        }
        // Order matters here: initView sets the centre title on tbv_titleBar, so the title bar
        // must exist first. initData's callbacks touch placeholder, footview and the adapter, so
        // it must run after initView.
        initTitleBarView();
        initView();
        initData();
    }

    public void initTitleBarView(){
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);

    }

    public void initView(){
        iv_personHeader = (CircleImageView) findViewById(R.id.baby_header);
        tv_personName = (TextView) findViewById(R.id.item_text);
        // Shows the avatar and name from the Intent right away; initData's success callback
        // overwrites them with server values.
        ImageLoaderWrapper.getDefault().displayImage(baby_header,iv_personHeader);
        tv_personName.setText(baby_name);
        tbv_titleBar.setCenterTitle(baby_name);
        lv_follow = (ListView)findViewById(R.id.follow_list);
        placeholder = findViewById(R.id.placeholder);
        // The footer is inflated without a parent and clicks go to this activity's onClick. It is
        // attached to the list only later, in initData's success callback, and only in some cases.
        footview = LayoutInflater.from(this).inflate(R.layout.footview_personinfo, null,false);
        footview.setOnClickListener(this);

        // The extra defaults to true here. The teacher case relabels the footer, while the other
        // case reveals the QR-code entry. tv_footViewText and ll_babyqrcode are each assigned in
        // only one branch.
        boolean isTeacher=getIntent().getBooleanExtra("isTeacher",true);
        if(isTeacher){
            tv_footViewText= (TextView) footview.findViewById(R.id.footviewtext);
            tv_footViewText.setText("离开本班");
        }else {
            ll_babyqrcode= (LinearLayout) findViewById(R.id.babyqrcode);
            ll_babyqrcode.setOnClickListener(this);
            ll_babyqrcode.setVisibility(View.VISIBLE);
        }
        mFollowAdapter=new FollowAdapter();
        lv_follow.setAdapter(mFollowAdapter);
        tv_teacherPhone = (TextView) findViewById(R.id.teacher_phone_text);
        tv_teacherPhone.setOnClickListener(this);


    }

    public void initData(){



        // The access token is read from local preferences on every call. onStart shows a progress
        // dialog and each outcome dismisses it.
        UserBusinessController.getInstance().getBabyInfo(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), baby_id,new Listener<BabyInfoBean>() {
            @Override
            public void onStart(Object... args) {
                showProgressDialog("正在获取数据中,请稍候...");
            }

            @Override
            public void onComplete(BabyInfoBean respData, Object... args) {
                dismissProgressDialog(true);
                // The placeholder replaces the footer only when the fetched user differs from the
                // logged-in account and isTeacher is true (default true here). For example, a
                // teacher viewing their own profile gets the footer (leave class), a teacher
                // viewing someone else gets the placeholder, and a non-teacher launch always gets
                // the footer.
                if (!respData.data.baby_user.user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)&& PersonInfoActivity.this.getIntent().getBooleanExtra("isTeacher",true)) {
                    placeholder.setVisibility(View.VISIBLE);
                } else {
                    lv_follow.addFooterView(footview);
                }
                // This phone number is what the teacher_phone_text click dials.
                phone = respData.data.baby_user.phone;
                // The phone button appears only when isTeacher is set (the default is false in
                // this check) and the returned user_id equals the baby_id passed in; in every
                // other case it is hidden.
                if (PersonInfoActivity.this.getIntent().getBooleanExtra("isTeacher",false) && respData.data.baby_user.user_id.equals(baby_id)) {
                    tv_teacherPhone.setVisibility(View.VISIBLE);
                } else {
                    tv_teacherPhone.setVisibility(View.GONE);
                }
                ImageLoaderWrapper.getDefault().displayImage(respData.data.baby_user.head_img,iv_personHeader);
                tv_personName.setText(respData.data.baby_user.name);
                tbv_titleBar.setCenterTitle(respData.data.baby_user.name);
                // Keeps the server name so the QR-code screen receives it instead of the Intent
                // value.
                baby_name = respData.data.baby_user.name;
                // A null or empty student_parent list leaves the adapter empty. addAll appends
                // rather than replaces, so a repeated fetch would duplicate rows; onCreate calls
                // initData once.
                if(respData.data.student_parent != null && respData.data.student_parent.size()>0){
                    dataList.addAll(respData.data.student_parent);
                    mFollowAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFail(String errMsg, Object... args) {
                dismissProgressDialog(false);
                ToastUtils.show(getActivity(), errMsg);
                // On an invalid-user error the toast is followed by a jump to the login screen;
                // any other error only shows the toast.
                if (errMsg.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.remove:
                String title="是否把该小朋友从本班中移除？";
                // Default wording is for removing the person from the class; the isTeacher launch
                // switches it to leaving the class, matching the server call chosen below.
                if(getIntent().getBooleanExtra("isTeacher",false)){
                    title="是否离开本班？";
                }
                new DialogUtils(this, R.style.dialog, "left", true)
                        .setTitle("提示")
                        .setMessage(title)
                        .setButtons("取消", "确定",
                                new DialogUtils.OnDialogButtonClickListener() {

                                    @Override
                                    public void onDialogButtonClick(
                                            Context context, DialogUtils dialogUtils, Dialog dialog, int dialogId,
                                            int which) {
                                        // 0 is the cancel button
                                        if (which == 0) {
                                            dialog.dismiss();
                                        } else {
                                            dialog.dismiss();
                                            // The same flag picks the request: leaveClass for a
                                            // teacher launch, and delBaby otherwise, both with the
                                            // stored token, class_id and baby_id.
                                            if (PersonInfoActivity.this.getIntent().getBooleanExtra("isTeacher",false)) {
                                                UserBusinessController.getInstance().leaveClass(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), class_id, baby_id,new Listener<BaseBean>() {
                                                    @Override
                                                    public void onStart(Object... args) {
                                                        showProgressDialog("提交数据中,请稍候...");
                                                    }

                                                    @Override
                                                    public void onComplete(BaseBean respData, Object... args) {
                                                        dismissProgressDialog(false);
                                                        // The class list is edited in the account JSON
                                                        // cached in preferences, then stored through
                                                        // AccountManager so its in-memory bean agrees.
                                                        String accountBeanStr = localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON);
                                                        Gson gson = new Gson();
                                                        AccountBean accountBean = gson.fromJson(accountBeanStr, AccountBean.class);
                                                        // The count is taken from the cached account before
                                                        // anything is removed.
                                                        int classCount = accountBean.data.classes.size();
                                                        // With a single class, leaving it would leave the
                                                        // account with no class, so the user is sent back to
                                                        // login instead of editing the cache.
                                                        if (classCount == 1) {
                                                            LoginActivity.launch(PersonInfoActivity.this, true);
                                                            ToastUtils.show(PersonInfoActivity.this, "离开班级成功,请重新登录");

                                                        } else {
                                                            // Removes only the first entry whose class_id
                                                            // matches. If none matches, the list is left as is
                                                            // and is still saved below.
                                                            for (int i = 0; i < classCount; i++) {
                                                                if (accountBean.data.classes.get(i).class_id.equals(class_id)) {
                                                                    accountBean.data.classes.remove(i);
                                                                    break;
                                                                }
                                                            }
                                                            AccountManager.getInitialize().updateAccountBean(accountBean.data.classes, accountBean.data.school, accountBean.data.status);

                                                            CurrentClassBean currentClassBean = new CurrentClassBean();
                                                            // After removal the first remaining class becomes
                                                            // the current one. With 3 classes and the one at
                                                            // index 1 removed, two remain and the old index 0
                                                            // becomes current. classCount was at least 2 here,
                                                            // so get(0) always has an entry.
                                                            currentClassBean.data = accountBean.data.classes.get(0);
                                                            String currentClassJson = gson.toJson(currentClassBean);
                                                            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, currentClassJson);

                                                            // Sent after both caches are updated, so subscribers
                                                            // that reload see the reduced class list.
                                                            EventBusUtil.getInstance().getCommonEventBus().post(new RemoveClassEvent());
                                                            ToastUtils.show(PersonInfoActivity.this, "离开班级成功");
                                                            finish();

                                                        }


                                                    }

                                                    @Override
                                                    public void onFail(String errMsg, Object... args) {
                                                        dismissProgressDialog(false);
                                                        ToastUtils.show(getActivity(), errMsg);
                                                        if (errMsg.equals(ErrorUtil.userInvalid)) {
                                                            LoginActivity.launch(getActivity(), true);
                                                        }
                                                    }
                                                });
                                            } else {
                                                UserBusinessController.getInstance().delBaby(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), class_id, baby_id, new Listener<BaseBean>() {
                                                    @Override
                                                    public void onStart(Object... args) {
                                                        showProgressDialog("正在移出中,请稍候...");
                                                    }

                                                    @Override
                                                    public void onComplete(BaseBean respData, Object... args) {
                                                        dismissProgressDialog(false);
                                                        ToastUtils.show(PersonInfoActivity.this, "移出成功");
                                                        // RefreshContactEvent is posted on every successful
                                                        // removal.
                                                        EventBusUtil.getInstance().getCommonEventBus().post(new RefreshContactEvent());
                                                        // For an isPush launch, a second event carries the
                                                        // list position passed to launch (default 0).
                                                        if (getIntent().getBooleanExtra("isPush", false)) {
                                                            EventBusUtil.getInstance().getCommonEventBus().post(new RemoveMemberEvent(getIntent().getIntExtra("currentPosition", 0)));
                                                        }
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFail(String errMsg, Object... args) {
                                                        dismissProgressDialog(false);
                                                        ToastUtils.show(getActivity(), errMsg);
                                                        if (errMsg.equals(ErrorUtil.userInvalid)) {
                                                            LoginActivity.launch(getActivity(), true);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }).create().show();

                break;
            case R.id.teacher_phone_text:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
                break;
            case R.id.babyqrcode:
                // Each class-room field falls back to an empty string when classRoomBean is null.
                // baby_name may already hold the server name by this point.
                BabyQrCodeActivity.launch(PersonInfoActivity.this,classRoomBean != null ? classRoomBean.school_id : "",class_id,baby_id,classRoomBean != null ?classRoomBean.school_name : "",classRoomBean != null ?  classRoomBean.school_adr : "",classRoomBean != null ? classRoomBean.class_name:"",baby_name);
                break;
        }

    }


    /**
     * Binds each dataList entry to an item_follow row. getItem returns null and getItemId returns
     * 0, so only the position is meaningful to callers.
     */
    private class FollowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // New rows cache their child views in a ViewHolder stored as the tag; recycled rows
            // reuse it instead of searching the views again.
            if(contentView == null){
                viewHolder = new ViewHolder();
                contentView = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.item_follow,null,false);
                viewHolder.iv_followHeader = (CircleImageView) contentView.findViewById(R.id.follow_header);
                viewHolder.tv_followName = (TextView) contentView.findViewById(R.id.follow_name);
                viewHolder.tv_followType = (TextView) contentView.findViewById(R.id.follow_type);
                viewHolder.tv_callPhone = (TextView)contentView.findViewById(R.id.phone_text);
                contentView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) contentView.getTag();
            }
            ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).head_img,viewHolder.iv_followHeader);
            StringBuffer stringBuffer = new StringBuffer();

            // Builds "relation-name" text: relation_name "R" with name "N" gives "R-N", and an
            // empty or null relation gives just "N".
            String relation_name= dataList.get(position).relation_name;
            if (!TextUtils.isEmpty(relation_name)) {
                stringBuffer.append(relation_name+"-");
            }
            stringBuffer.append(dataList.get(position).name);
            viewHolder.tv_followName.setText(stringBuffer.toString());
            // The listener is set again on every bind, so a recycled row dials the phone of the
            // position it currently shows.
            viewHolder.tv_callPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone = dataList.get(position).phone;
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });

            return contentView;
        }
    }

    /**
     * Holds one row's child views so getView can skip findViewById on reuse. tv_followType is
     * looked up but not written in getView.
     */
    public class ViewHolder{
        private CircleImageView iv_followHeader;
        private TextView tv_followName;
        private TextView tv_followType;
        private TextView tv_callPhone;
    }

    @Override
    protected void onResume() {
        // Marks the start of a visible span; onPause closes it.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Spans add up across pauses. For example, 2000 ms visible, a pause, then 1500 ms more
        // gives 3500 ms in total.
        totalTime += endTime - startTime;
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Only visits visible for more than 3000 ms in total are reported. Begin and end times
        // come from onCreate and onDestroy, while view_time is the summed visible time.
        if(totalTime > 3000){
            Map<String,String> map = new HashMap<>();
            map.put("user_type","教师");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end",TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name","ContactsDetail");
            map.put("view_time",String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("通讯录详情",totalTime,map);
        }
        super.onDestroy();
    }
}
