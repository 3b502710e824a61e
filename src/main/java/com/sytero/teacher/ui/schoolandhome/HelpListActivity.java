/*
 * Shows the help messages saved for the logged-in user, which are kept as JSON under the key
 * userId + HELP_LIST, and lets the user delete them one by one with a long press and a confirm
 * dialog. Each deletion writes the remaining list back under the same key. When the last item
 * goes, both that key and the HELP_CONTENT key are cleared, and the empty view is shown. onResume
 * and onPause add up the time the screen is in the foreground, and onDestroy reports a page-view
 * event only when that total is above 3000 ms.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.MessageHelpListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpListActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView tbv_titleBar;
    private ImageGridAdapter imageAdapter;
    private ListView lv_gradeAlbum;
    private ArrayList<MessageHelpListBean.MessageHelpBean> helpList = new ArrayList<>();
    private LocalPreferencesHelper localPreferencesHelper;
    private LinearLayout ll_noData;
    private Gson gson;
    private MessageHelpListBean bean;

    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private long realStartTime = 0;
    private long realEndTime = 0;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, HelpListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_member);
        // This is the start of the whole screen lifetime, including time in the background. It is
        // reported as view_time_begin, while view_time only counts foreground time.
        realStartTime = System.currentTimeMillis();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        initTitleBarView();
        initView();
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("小水滴助手");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout,
                this);
    }

    /**
     * 初始化组件
     */
    public void initView() {
        ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);
        lv_gradeAlbum = (ListView) findViewById(R.id.upload_image_list);
        lv_gradeAlbum.setSelector(new ColorDrawable(0));
        imageAdapter = new ImageGridAdapter();
        // Stored text that is empty or missing means there are no messages. In that case no
        // adapter is attached and the empty layout is shown instead of the list.
        if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_LIST))) {
            // gson and bean are only set in this branch. The long-press handler below uses both,
            // and it can only fire when this branch filled the list.
            gson = new Gson();
            bean = gson.fromJson(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_LIST), MessageHelpListBean.class);
            helpList.addAll(bean.message_help);
            lv_gradeAlbum.setAdapter(imageAdapter);
        } else {
            lv_gradeAlbum.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
        }
        lv_gradeAlbum.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new DialogUtils(HelpListActivity.this, "center",
                        true).setMessage("是否删除该条记录").setButtons("取消", "确认",
                        new DialogUtils.OnDialogButtonClickListener() {

                            @Override
                            public void onDialogButtonClick(Context context,
                                                            DialogUtils helper, Dialog dialog, int viewId,
                                                            int btnIndex) {
                                if (btnIndex == 1) {
                                    dialog.dismiss();
                                    MessageListActivity.isHelpResume = true;
                                    // position is captured when the long press happens, and the
                                    // removal uses it when the dialog is confirmed.
                                    helpList.remove(position);
                                    // bean.message_help is refilled from helpList so that the JSON
                                    // written next matches exactly what the list shows.
                                    bean.message_help.clear();
                                    bean.message_help.addAll(helpList);
                                    if (helpList != null && helpList.size() > 0) {
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_LIST, gson.toJson(bean));
                                        imageAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty string is written instead of deleting the key,
                                        // so the next initView sees isEmpty as true and shows the
                                        // empty layout.
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_LIST, "");
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_CONTENT, "");
                                        lv_gradeAlbum.setVisibility(View.GONE);
                                        ll_noData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
                return true;
            }
        });
    }

    /**
     * 帮助消息列表的Adapter
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return helpList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_help_view, null, false);
                viewHolder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                viewHolder.tv_month = (TextView) convertView.findViewById(R.id.month_text);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.help_title);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.help_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The date is split on "-", which gives [year, month, day]. Parts ["yyyy", "07", "05"]
            // would show day "05" and month "07月".
            String date = TimeUtils.formatTime(helpList.get(position).createTime, "yyyy-MM-dd");
            viewHolder.tv_day.setText(date.split("-")[2]);
            viewHolder.tv_month.setText(date.split("-")[1] + "月");
            viewHolder.tv_title.setText(helpList.get(position).messageContent);
            viewHolder.tv_content.setText(TimeUtils.formatTime(helpList.get(position).createTime, "yyyy-MM-dd HH:mm"));
            return convertView;
        }
    }

    /**
     * @describe 帮助消息列表项内部控件
     */
    public class ViewHolder {
        private TextView tv_day; //日
        private TextView tv_month; //月份
        private TextView tv_title; //消息内容
        private TextView tv_content;//时间
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Each resume starts a new foreground span, and onPause adds that span to totalTime.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // For example, a visit from 1000 to 2500 adds 1500 ms, and a second visit of 2000 ms
        // brings the total to 3500 ms, which is above the 3000 ms limit in onDestroy.
        totalTime += (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Stays of 3000 ms or less in the foreground are not reported. The event sends both the
        // whole begin and end span and the foreground-only total.
        if (totalTime > 3000) {
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "教师");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "JollyClassMessage");
            map.put("view_time", totalTime + "");
            StatisticsManager.getInit().sendPagePathEvent("小水滴助手", totalTime, map);
        }
        super.onDestroy();
    }

}
