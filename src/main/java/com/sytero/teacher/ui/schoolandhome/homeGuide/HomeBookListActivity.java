/*
 * Shows the current user's home-book entries, which are stored as one JSON string in local
 * preferences, and lets the user open an entry or delete it with a long press. onCreate builds the
 * title bar and then calls initView. initView parses the stored JSON into bean and copies its
 * message_add_member entries into memberList, which the inner adapter renders. Each tap or
 * confirmed delete edits memberList, copies it back into bean.message_add_member and saves the
 * serialized bean under the same key, so the two lists stay in step.
 */
package com.sytero.teacher.ui.schoolandhome.homeGuide;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.ExtraBean;
import com.caldedex.controller.bean.MessageMemberListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.schoolandhome.MessageListActivity;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

public class HomeBookListActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView tbv_titleBar;
    private LinearLayout ll_noData;
    private LocalPreferencesHelper localPreferencesHelper;
    private Gson gson;
    /**
     * Parsed stored record; it is assigned, together with gson, only when stored JSON exists. The
     * item listeners can only fire in that case, because the adapter is set only on that branch.
     */
    private MessageMemberListBean bean;
    /**
     * Backing list for the adapter; ListView positions index straight into it.
     */
    private ArrayList<ExtraBean> memberList = new ArrayList<ExtraBean>();

    private ListView lv_gradeAlbum;
    private ImageGridAdapter imageAdapter;

    /**
     * Passes no extras, because the screen loads all of its data from preferences.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, HomeBookListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_member);
        // Must be created before initView, which reads the list from it.
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        initTitleBarView();
        initView();
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("家园手册");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView() {
        ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);
        lv_gradeAlbum = (ListView) findViewById(R.id.upload_image_list);
        // A colour of 0 gives a transparent selector, so pressed rows show no highlight.
        lv_gradeAlbum.setSelector(new ColorDrawable(0));
        imageAdapter = new ImageGridAdapter();
        // The key is the stored user id concatenated with HOMEBOOK_LIST, so each user id has its
        // own list. An empty or missing value takes the no-data branch.
        if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST))) {
            gson = new Gson();
            bean = gson.fromJson(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST), MessageMemberListBean.class);
            memberList.addAll(bean.message_add_member);

            // The adapter is attached only after memberList is filled, so the first layout already
            // shows the entries.
            lv_gradeAlbum.setAdapter(imageAdapter);
        } else {
            lv_gradeAlbum.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
        }

        lv_gradeAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Clears the unread marker. The write below persists it, so the row stays read
                // when the screen is reopened.
                memberList.get(position).isShowRedPoint = false;
                imageAdapter.notifyDataSetChanged();
                // The adapter's list is copied into bean so that the JSON written back matches
                // what is on screen.
                bean.message_add_member.clear();
                bean.message_add_member.addAll(memberList);
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST, gson.toJson(bean));
                // The second-to-last numeric argument is currentweek minus week; for example,
                // currentweek 10 and week 7 pass 3.
                HomeGuideInfoActivity.launch(HomeBookListActivity.this, memberList.get(position).class_id, memberList.get(position).baby_id
                        , "0", "0", "0", memberList.get(position).currentweek + "", "0", memberList.get(position).baby_head_img
                        , "0", memberList.get(position).currentweek - memberList.get(position).week, true, memberList.get(position).baby_name);
            }
        });

        lv_gradeAlbum.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new DialogUtils(HomeBookListActivity.this, "center", true).setMessage("是否删除该条记录").
                        setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int whichButton) {
                                // Only whichButton 1 deletes; any other button just closes the
                                // dialog.
                                if (whichButton == 1) {
                                    dialog.dismiss();
                                    // Raised so MessageListActivity can see on resume that the
                                    // home-book list changed.
                                    MessageListActivity.isHomeBookResume = true;
                                    // position was captured from the long press, and later entries
                                    // shift down by one after the removal.
                                    memberList.remove(position);

                                    bean.message_add_member.clear();
                                    bean.message_add_member.addAll(memberList);

                                    // If entries remain, the shortened bean is saved and the rows
                                    // are refreshed. If none remain, both the list key and the
                                    // content key are blanked with "", so the next initView fails
                                    // its isEmpty check and shows the no-data layout instead of
                                    // parsing an empty bean.
                                    if (memberList != null && memberList.size() > 0) {
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST, gson.toJson(bean));
                                        imageAdapter.notifyDataSetChanged();
                                    } else {
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST, "");
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_CONTENT, "");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back area is registered with this listener, and it closes the
        // screen.
        switch (v.getId()) {
            case R.id.left_back_layout:
                //返回
                finish();
                break;
        }
    }

    /**
     * Reads memberList directly by position. getItem returns null and getItemId returns 0, so the
     * click handlers index memberList themselves rather than asking the adapter.
     */
    private class ImageGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return memberList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A view is inflated only when none is recycled. Its child views are cached in a
            // ViewHolder stored as the tag, so reused rows skip the findViewById lookups.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_member_add, null, false);

                vh.iv_parentHeader = (ImageView) convertView.findViewById(R.id.parent_header);
                vh.iv_redPoint = (ImageView) convertView.findViewById(R.id.red_point_icon);
                vh.tv_parentName = (TextView) convertView.findViewById(R.id.parent_name);
                vh.tv_messageContent = (TextView) convertView.findViewById(R.id.message_content);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            ImageLoaderWrapper.getDefault().displayImage(memberList.get(position).baby_head_img, vh.iv_parentHeader);
            // The red point is set in both branches because a recycled row keeps the visibility
            // left by the entry it showed before.
            if (memberList.get(position).isShowRedPoint) {
                vh.iv_redPoint.setVisibility(View.VISIBLE);
            } else {
                vh.iv_redPoint.setVisibility(View.GONE);
            }
            vh.tv_parentName.setText(memberList.get(position).baby_name);
            vh.tv_messageContent.setText(memberList.get(position).msg_content);

            return convertView;
        }
    }


    /**
     * Caches one row's child views; getView fills it on inflation and reads it back through the
     * row's tag.
     */
    public class ViewHolder {
        private ImageView iv_parentHeader;
        private TextView tv_parentName;
        private TextView tv_messageContent;
        private ImageView iv_redPoint;
    }
}
