/*
 * Shows a message center with four sections (helper messages, new members, image uploads, home
 * book), each with a red-dot badge and a one-line summary. All of it is read from local
 * preferences under keys built as the current user id string plus a section suffix, so each user
 * keeps separate state. Tapping a section opens its list screen and clears its badge flag;
 * long-pressing asks for confirmation and then blanks that section's stored history. The public
 * static resume flags let other code ask for a section to be re-read, and onResume does that only
 * for flagged sections. onResume and onPause add up visible time, and onDestroy reports a
 * page-view event only when that total passes three seconds.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.schoolandhome.gradeAlbum.UploadImageListActivity;
import com.sytero.teacher.ui.schoolandhome.homeGuide.HomeBookListActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView tbv_titleBar;
    private LinearLayout ll_memberAdd;
    private TextView tv_helpContent;
    private LinearLayout ll_ImageUpload;
    private LinearLayout ll_help;
    private TextView tv_addMemberContent;
    private LinearLayout ll_homeBook;
    private TextView tv_homeBookTips;
    private TextView tv_imageCount;
    private LocalPreferencesHelper localPreferencesHelper;
    private TextView tv_imageTips;
    /**
     * Static, so the flag is shared by every instance and lasts as long as the process; onResume
     * reads it and resets it to false, so each request triggers only one refresh of the upload
     * section.
     */
    public static boolean isResume;
    private ImageView iv_helpRedPoint;
    private ImageView iv_memberRedPoint;
    private ImageView iv_imageRedPoint;
    /**
     * Same one-shot refresh flag as isResume, for the new-member summary.
     */
    public static boolean isMemberResume;
    /**
     * Same one-shot refresh flag, for the helper summary.
     */
    public static boolean isHelpResume;
    /**
     * Same one-shot refresh flag, for the home-book summary.
     */
    public static boolean isHomeBookResume;
    private ImageView iv_homeBookRedPoint;

    /**
     * 启动
     *
     * @param activity
     */
    public static void launch(Activity activity) {
        // No extras are added, because the screen rebuilds all its content from preferences rather
        // than from the intent.
        Intent intent = new Intent(activity, MessageListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * startTime and endTime bound one visible stretch (onResume to onPause). totalTime sums those
     * stretches. realStartTime and realEndTime are wall-clock creation and destruction times, used
     * only for the reported begin and end stamps.
     */
    private long startTime = 0l;
    private long endTime = 0l;
    private long totalTime = 0l;
    private long realStartTime = 0L;
    private long realEndTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        //记录开始展示的时间
        realStartTime = System.currentTimeMillis();

        // Must be created before initView runs, because every badge and summary in initView is
        // read through this helper.
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);

        // 初始化顶部导航
        initTitleBarView();

        // 初始化控件
        initView();
    }

    /**
     * Registers this activity as the back-area listener, so taps there go through onClick like the
     * section taps do.
     */
    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("消息");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView() {
        //帮助列表
        ll_help = (LinearLayout) findViewById(R.id.help_layout);
        //新成员加入
        ll_memberAdd = (LinearLayout) findViewById(R.id.member_add_layout);
        //上传图片
        ll_ImageUpload = (LinearLayout) findViewById(R.id.image_upload_layout);
        //家园手册
        ll_homeBook = (LinearLayout) findViewById(R.id.home_book_layout);
        //帮助内容
        tv_helpContent = (TextView) findViewById(R.id.help_content);
        //新成员
        tv_addMemberContent = (TextView) findViewById(R.id.add_member_content);
        //上传图片数量
        tv_imageCount = (TextView) findViewById(R.id.image_count);
        //上传图片tips
        tv_imageTips = (TextView) findViewById(R.id.image_tips);
        //家园提示
        tv_homeBookTips = (TextView) findViewById(R.id.home_book_tips);
        //小水滴助手小红点
        iv_helpRedPoint = (ImageView) findViewById(R.id.help_red_icon);
        //新成员加入小红点
        iv_memberRedPoint = (ImageView) findViewById(R.id.member_red_icon);
        //图片上传小红点
        iv_imageRedPoint = (ImageView)findViewById(R.id.image_red_icon);
        //家园手册小红点
        iv_homeBookRedPoint = (ImageView)findViewById(R.id.home_book_red_icon);

        // Each key is the stored user id followed by a suffix constant; a stored true shows the
        // badge and any other result hides it. The same check repeats below for the member, image
        // and home-book badges.
        if (localPreferencesHelper.getBooleanDefaultFalse(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_RED_POINT)){
            //显示
            iv_helpRedPoint.setVisibility(View.VISIBLE);
        }else {
            //隐藏
            iv_helpRedPoint.setVisibility(View.GONE);
        }

        if (localPreferencesHelper.getBooleanDefaultFalse(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.MEMBER_RED_POINT)){
            //显示
            iv_memberRedPoint.setVisibility(View.VISIBLE);
        }else {
            //隐藏
            iv_memberRedPoint.setVisibility(View.GONE);
        }

        if (localPreferencesHelper.getBooleanDefaultFalse(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.IMAGE_RED_POINT)){
            //显示
            iv_imageRedPoint.setVisibility(View.VISIBLE);
        }else {
            //隐藏
            iv_imageRedPoint.setVisibility(View.GONE);
        }

        if (localPreferencesHelper.getBooleanDefaultFalse(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_RED_POINT)){
            //显示
            iv_homeBookRedPoint.setVisibility(View.VISIBLE);
        }else {
            //隐藏
            iv_homeBookRedPoint.setVisibility(View.GONE);
        }

        //如果帮助内容不为空
        if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_LIST))){
            //显示最后一条
            tv_helpContent.setText(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_CONTENT));
        }else {
            // The test is on HELP_LIST but the text shown comes from HELP_CONTENT. While the list
            // is empty the placeholder wins, even if a last-content value is still stored.
            tv_helpContent.setText("暂无系统消息");
        }

        //如果新成员加入不为空
        if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.ADD_MEMBER_CONTENT))){
            //显示最后一条
            tv_addMemberContent.setText(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.ADD_MEMBER_CONTENT));
        }else {
            // Unlike the helper section, this test checks ADD_MEMBER_CONTENT itself, the same
            // value that gets displayed.
            tv_addMemberContent.setText("暂无新成员加入");
        }

        //如果上传图片有照片
        if (localPreferencesHelper.getInt(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_COUNT, 0) > 0){
            // The count gets the "张" suffix, so a stored 5 shows as "5张". The default 00 is an
            // octal literal equal to 0, the same default used in the test above.
            tv_imageCount.setText(localPreferencesHelper.getInt(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_COUNT, 00) + "张");
        }else {
            // Only the count view is hidden here; nothing in initView makes it visible again,
            // which is why onResume sets VISIBLE explicitly when a count appears.
            tv_imageCount.setVisibility(View.GONE);
            tv_imageTips.setText("暂无上传历史记录");
        }

        //如果家园手册有历史记录
        if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST))){
            // Follows the helper pattern: HOMEBOOK_LIST decides whether anything exists, and
            // HOMEBOOK_CONTENT supplies the line shown.
            tv_homeBookTips.setText(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+LocalPreferencesHelper.HOMEBOOK_CONTENT));
        }else {
            tv_homeBookTips.setText("暂无家园手册历史记录");
        }

        //上传图片
        ll_ImageUpload.setOnClickListener(this);
        // Long-pressing a section asks for confirmation before its per-user history is cleared.
        // The handler returns true, so the long press is consumed and no tap follows it.
        ll_ImageUpload.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog is built fresh on each long press. Nothing is removed until the user
                // confirms inside the callback below.
                new DialogUtils(MessageListActivity.this, "center", true)
                        .setMessage("是否清除上传历史记录")
                        .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils du, Dialog dialog, int viewId, int index) {
                                // The confirm branch runs only when index is 1. Any other
                                // value just closes the dialog and leaves the stored data alone.
                                if (index == 1){
                                    // The dialog is dismissed first, then the view is reset, then
                                    // storage, so the screen and the stored keys agree afterwards.
                                    dialog.dismiss();
                                    //隐藏上传图片数量，显示占位文字
                                    tv_imageCount.setVisibility(View.GONE);
                                    tv_imageTips.setText("暂无上传历史记录");
                                    //移除图片历史纪录，以及数量
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_URL_LIST, "");
                                    // Clearing both the URL list and the count means the next
                                    // initView or flagged onResume reads 0 and shows the
                                    // placeholder instead of a stale count.
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_COUNT, 0);
                                    //隐藏小红点
                                    //保存
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.IMAGE_RED_POINT, false);
                                    // The stored flag was set false just above, so the badge stays
                                    // hidden even after this screen is recreated.
                                    iv_imageRedPoint.setVisibility(View.GONE);

                                }else {
                                   // Cancel, or any index other than 1, only closes the dialog.
                                   dialog.dismiss();
                                }
                            }
                        }).create().show();
                return true;
            }
        });

        //新成员加入
        ll_memberAdd.setOnClickListener(this);
        // Same confirm-then-clear flow as the upload section. It also returns true so the long
        // press is consumed.
        ll_memberAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new DialogUtils(MessageListActivity.this, "center", true)
                        .setMessage("是否清除新成员历史记录")
                        .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils du, Dialog dialog, int viewId, int index) {
                                // Index 1 is the confirm button, the second label passed to
                                // setButtons.
                                if (index == 1){
                                    // After dismissal, the summary text, the stored member list,
                                    // the last message and the badge flag are all reset for the
                                    // current user.
                                    dialog.dismiss();
                                    //显示占位文字
                                    tv_addMemberContent.setText("暂无新成员加入");
                                    //移除新成员角标数组
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.MEMBER_ADD_LIST, "");
                                    //移除最后一条新成员消息
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.ADD_MEMBER_CONTENT, "");
                                    //移除小红点
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.MEMBER_RED_POINT, false);
                                    // The view change matches the false flag just saved, so the
                                    // badge stays hidden on the next initView.
                                    iv_memberRedPoint.setVisibility(View.GONE);

                                }else {
                                    // Declining leaves all member data in place.
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
                // Returning true stops the press from also being delivered as a tap, which would
                // open the list screen.
                return true;
            }
        });

        //小水滴助手
        ll_help.setOnClickListener(this);
        // Same confirm-then-clear flow as the other sections, applied to the helper keys.
        ll_help.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new DialogUtils(MessageListActivity.this, "center", true)
                        .setMessage("是否清除小水滴助手历史记录")
                        .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils du, Dialog dialog, int viewId, int index) {
                                // Only confirmation clears data; both branches close the dialog.
                                if (index == 1){
                                    // Both HELP_LIST and HELP_CONTENT are blanked below. Blanking
                                    // HELP_LIST alone would already make initView show the
                                    // placeholder, since that is the key it tests.
                                    dialog.dismiss();
                                    //移除最后一条消息展示
                                    tv_helpContent.setText("暂无系统消息");
                                    //移除帮助中心列表
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_LIST, "");
                                    //移除以上列表lastContent
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_CONTENT, "");
                                    //隐藏小红点
                                    //保存
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_RED_POINT, false);
                                    // Hides the badge now. The false value saved above keeps it
                                    // hidden when the screen is rebuilt.
                                    iv_helpRedPoint.setVisibility(View.GONE);
                                }else {
                                    // Cancel path: no preference is touched.
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
                // Consumes the long press.
                return true;
            }
        });

        //家园手册
        ll_homeBook.setOnClickListener(this);
        // Same confirm-then-clear flow for the home-book section.
        ll_homeBook.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new DialogUtils(MessageListActivity.this, "center", true)
                        .setMessage("是否清除家园助手历史记录")
                        .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils du, Dialog dialog, int viewId, int index) {
                                // Confirm path: the list, the last content and the badge flag are
                                // blanked for the current user.
                                if (index == 1){
                                    // The placeholder set below is different from the one initView
                                    // and onResume use for an empty home book, so the wording
                                    // changes after the next refresh.
                                    dialog.dismiss();
                                    //移除最后一条消息展示
                                    tv_homeBookTips.setText("暂无家园助手消息");
                                    //移除家园手册列表
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST, "");
                                    //移除以上列表lastContent
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_CONTENT, "");
                                    //隐藏小红点
                                    //保存
                                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_RED_POINT, false);
                                    // Hides the badge to match the false flag saved just above.
                                    iv_homeBookRedPoint.setVisibility(View.GONE);
                                }else {
                                    // Declining closes the dialog and keeps the history.
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
                // Consumes the long press so no tap follows.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The section cases share one pattern: start the list
        // screen, then hide the badge and save its flag as false so it stays cleared later.
        switch (v.getId()){
            //上传图片列表
            case R.id.image_upload_layout:
                // startActivity does not block, so the badge is hidden and saved while the upload
                // list is opening.
                UploadImageListActivity.launch(MessageListActivity.this);
                //隐藏小红点
                iv_imageRedPoint.setVisibility(View.GONE);
                //保存
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.IMAGE_RED_POINT, false);
                break;
            //新成员列表
            case R.id.member_add_layout:
                // Opens the member list. The badge and its stored flag are cleared right after.
                NewMemberListActivity.launch(MessageListActivity.this);
                //隐藏小红点
                iv_memberRedPoint.setVisibility(View.GONE);
                //保存
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.MEMBER_RED_POINT, false);
                break;
            //系统消息列表
            case R.id.help_layout:
                // Opens the helper list. The stored helper badge flag is reset below.
                HelpListActivity.launch(MessageListActivity.this);
                //隐藏小红点
                iv_helpRedPoint.setVisibility(View.GONE);
                //保存
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_RED_POINT, false);
                break;
            //添加小水滴助手消息
            case R.id.right_next_text_layout:
                // Posts fixed helper text with type 3 for the current class, authenticated by the
                // stored access token; the shown callbacks act only on failure.
                UserBusinessController.getInstance().addXsdhelper(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id, "1.小水滴课堂2.小水滴课堂3.小水滴课堂", "", "", 3,
                        new Listener<BaseBean>() {
                            @Override
                            public void onStart(Object... params) {

                            }

                            @Override
                            public void onComplete(BaseBean response, Object... params) {

                            }

                            @Override
                            public void onFail(String error, Object... params) {
                                // Any failure message is toasted. When it equals
                                // ErrorUtil.userInvalid, the login screen is also opened.
                                ToastUtils.show(getActivity(), error);
                                if (error.equals(ErrorUtil.userInvalid)) {
                                    LoginActivity.launch(getActivity(), true);
                                }
                            }
                        });
                break;
            //家园手册列表
            case R.id.home_book_layout:
                // Opens the home-book list, then clears its badge in the view and in storage.
                HomeBookListActivity.launch(MessageListActivity.this);
                //隐藏小红点
                iv_homeBookRedPoint.setVisibility(View.GONE);
                //保存
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_RED_POINT, false);
                break;
            case R.id.left_back_layout:
                // Closes this screen. onPause and then onDestroy follow, and those are where the
                // timing is finished and reported.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Marks the start of this visible stretch before anything else runs, so onPause can
        // compute its length.
        startTime = System.currentTimeMillis();
        super.onResume();
        // Each block runs only when its static flag is set, and clears the flag first so the
        // refresh happens once per request. The checks repeat the initView logic for that section.
        if (isHelpResume){
            isHelpResume = false;

            //如果帮助内容不为空
            if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_LIST))){
                //显示最后一条
                tv_helpContent.setText(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_CONTENT));
            }else {
                tv_helpContent.setText("暂无系统消息");
            }
        }

        // The member summary is re-read only on request, using the same test as initView.
        if (isMemberResume){
            isMemberResume = false;

            //如果新成员加入不为空
            if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.ADD_MEMBER_CONTENT))){
                //显示最后一条
                tv_addMemberContent.setText(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.ADD_MEMBER_CONTENT));
            }else {
                tv_addMemberContent.setText("暂无新成员加入");
            }
        }

        // isResume covers the upload section.
        if (isResume){
            isResume = false;

            //如果上传图片有照片
            if (localPreferencesHelper.getInt(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_COUNT, 0) > 0){
                // Needed because initView or the long-press clear may have hidden the count;
                // without it a new count would be set on an invisible view.
                tv_imageCount.setVisibility(View.VISIBLE);
                tv_imageCount.setText(localPreferencesHelper.getInt(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_COUNT, 00) + "张");
            }else {
                tv_imageCount.setVisibility(View.GONE);
                tv_imageTips.setText("暂无上传历史记录");
            }
        }

        // Home-book refresh, using the list-then-content pattern from initView.
        if (isHomeBookResume){
            isHomeBookResume = false;
            if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST))){
                tv_homeBookTips.setText(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+LocalPreferencesHelper.HOMEBOOK_CONTENT));
            }else {
                tv_homeBookTips.setText("暂无家园手册历史记录");
            }
        }
    }

    @Override
    protected void onPause() {
        // Adds this stretch to the running total. For example, 2000 ms on screen, a trip to a list
        // screen, then 1500 ms more gives totalTime 3500.
        endTime = System.currentTimeMillis();
        totalTime = totalTime + (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //记录离开的时间
        realEndTime = System.currentTimeMillis();

        //大于3s 才进行上报
        if (totalTime > 3000) {
            // Built only when totalTime is strictly greater than 3000 ms, so a total of exactly
            // 3000 sends nothing.
            Map<String, String> staticValueMap = new HashMap<String, String>();
            staticValueMap.put("user_type", "教师");
            // Begin and end are wall-clock stamps from onCreate and onDestroy, so their gap can
            // include time spent in child screens; view_time counts only visible time.
            staticValueMap.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            staticValueMap.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            staticValueMap.put("custom_page_name", "MessageCenter");
            // The accumulated visible milliseconds, stored as a decimal string.
            staticValueMap.put("view_time", totalTime + "");

            // The same totalTime is passed both as the duration argument and inside the map.
            StatisticsManager.getInit().sendPagePathEvent("通知中⼼", totalTime, staticValueMap);
        }
        // Reporting happens before the superclass teardown.
        super.onDestroy();
    }
}
