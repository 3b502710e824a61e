/*
 * Lists "new member" records for the current user, kept as one JSON string in local preferences.
 * On create, that JSON is parsed into bean, and its message_add_member entries are copied into
 * memberList, which the adapter renders. Tapping a row clears its red point, saves the list and
 * opens PersonInfoActivity. A confirmed long press, or a RemoveMemberEvent from the common event
 * bus, removes a row by position. Before each save, bean.message_add_member is rebuilt from
 * memberList. When the list becomes empty, the stored strings are blanked and the no-data layout
 * replaces the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.ExtraBean;
import com.caldedex.controller.bean.MessageMemberListBean;
import com.caldedex.controller.event.RemoveMemberEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMemberListActivity extends BaseActivity implements View.OnClickListener {
 
	private TitleBarView tbv_titleBar;
	private ListView lv_gradeAlbum;
	/**
	 * Working copy that the adapter reads; it is the source that bean.message_add_member is
	 * rebuilt from before every save.
	 */
	private ArrayList<ExtraBean> memberList = new ArrayList<ExtraBean>();

	private ImageGridAdapter imageAdapter;
	private LocalPreferencesHelper localPreferencesHelper;
	/**
	 * Assigned only in initView's branch where stored JSON is present; every later save serializes
	 * bean with it.
	 */
	private Gson gson;
	private MessageMemberListBean bean;
	private LinearLayout ll_noData;
	
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, NewMemberListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_member);
		// Registers for RemoveMemberEvent; the matching unregister is in onDestroy.
		EventBusUtil.getInstance().getCommonEventBus().register(this);
		// Created before initView because initView reads the stored list through it.
		localPreferencesHelper = new LocalPreferencesHelper(this,LocalPreferencesHelper.DB_NAME);
		initTitleBarView();
		initView();

	}

	public void initTitleBarView() {
		tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
		tbv_titleBar.setCenterTitle("新成员");
		tbv_titleBar.setLeftBackButtonIsVisibler(true);
		tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
	}

	public void initView() {
		ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);
        lv_gradeAlbum = (ListView) findViewById(R.id.upload_image_list);
        lv_gradeAlbum.setSelector(new ColorDrawable(0));
        
        imageAdapter = new ImageGridAdapter();
    	// The preference key is the stored USER_ID value followed by MEMBER_ADD_LIST, so each user
    	// id has its own list. An empty or absent string takes the no-data branch.
    	if(!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+ LocalPreferencesHelper.MEMBER_ADD_LIST))) {
    		gson = new Gson();
    		bean = gson.fromJson(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+ LocalPreferencesHelper.MEMBER_ADD_LIST), MessageMemberListBean.class);
        	memberList.addAll(bean.message_add_member);
        	// The adapter is attached only when stored data exists; otherwise the list is hidden
        	// and the empty layout is shown.
        	lv_gradeAlbum.setAdapter(imageAdapter);
        }else {
        	lv_gradeAlbum.setVisibility(View.GONE);
        	ll_noData.setVisibility(View.VISIBLE);
        }
        	
        lv_gradeAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The cleared red point is written back to preferences before launching, so the
				// record stays marked as seen after the screen is reopened.
				memberList.get(position).isShowRedPoint = false;
				imageAdapter.notifyDataSetChanged();
				bean.message_add_member.clear();
				bean.message_add_member.addAll(memberList);
				localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+LocalPreferencesHelper.MEMBER_ADD_LIST, gson.toJson(bean));
				// Passes the row's ids, names, head image and list position, taken from the same
				// memberList entry.
				PersonInfoActivity.launch(NewMemberListActivity.this, memberList.get(position).user_id,memberList.get(position).class_id,
						memberList.get(position).user_name,memberList.get(position).baby_head_img,null, true,position,false);
				}
			});
        
        lv_gradeAlbum.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            	// Returning true from this listener consumes the long press, so the normal item
            	// click does not also fire.
            	new DialogUtils(NewMemberListActivity.this, "center", true)
                .setMessage("是否删除该条记录")
                .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
					
					@Override
					public void onDialogButtonClick(Context context,
							DialogUtils dialogUtils, Dialog dialog,
							int dialogId, int index) {
						// Index 1 is the second button, "确认" (confirm); the other button only
						// dismisses the dialog.
						if (index == 1) {
							dialog.dismiss();
							MessageListActivity.isMemberResume = true;
							// Removing by position shifts later rows down. For example, with three
							// rows, removing position 1 moves the old row 2 to position 1.
							memberList.remove(position);
							bean.message_add_member.clear();
							bean.message_add_member.addAll(memberList);
							// memberList is created at field declaration, so only its size decides
							// the branch.
							if(memberList != null && memberList.size()>0) {
								localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+LocalPreferencesHelper.MEMBER_ADD_LIST, gson.toJson(bean));
								imageAdapter.notifyDataSetChanged();
							}else {
								// An empty string, rather than serialized empty JSON, is stored so
								// that initView's isEmpty check shows the no-data layout next
								// time. The matching ADD_MEMBER_CONTENT entry is blanked too.
								localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+LocalPreferencesHelper.MEMBER_ADD_LIST, "");
								localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.ADD_MEMBER_CONTENT, "");
								lv_gradeAlbum.setVisibility(View.GONE);
					        	ll_noData.setVisibility(View.VISIBLE);
							}
						}  else {
							dialog.dismiss();
						}
					}
				}).create().show();
                return true;
            }
        });
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RemoveMemberEvent event) {
		MessageListActivity.isMemberResume = true;
		memberList.remove(event.currentPosition);
		bean.message_add_member.clear();
		bean.message_add_member.addAll(memberList);
		if(memberList != null && memberList.size()>0) {
			localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+LocalPreferencesHelper.MEMBER_ADD_LIST, gson.toJson(bean));
			imageAdapter.notifyDataSetChanged();
		}else {
			localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+LocalPreferencesHelper.MEMBER_ADD_LIST, "");
			localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.ADD_MEMBER_CONTENT, "");
			lv_gradeAlbum.setVisibility(View.GONE);
        	ll_noData.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtil.getInstance().getCommonEventBus().unregister(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back_layout:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		private ImageView iv_parentHeader,iv_redPoint;
		private TextView tv_parentName,tv_messageContent;
	}

	 private class ImageGridAdapter extends BaseAdapter {
		 @Override
		public int getCount() {
			return memberList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are identified only by position; nothing in this class calls getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder = null;
			// A null convertView means a new row must be inflated. Otherwise, the recycled row and
			// its holder are reused.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated without a parent; the ListView attaches the returned view itself.
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_member_add, null, false);
				holder.iv_parentHeader = (ImageView) view.findViewById(R.id.parent_header);
				holder.iv_redPoint = (ImageView) view.findViewById(R.id.red_point_icon);
				holder.tv_parentName = (TextView) view.findViewById(R.id.parent_name);
				holder.tv_messageContent = (TextView) view.findViewById(R.id.message_content);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			ImageLoaderWrapper.getDefault().displayImage(memberList.get(position).user_head,
					holder.iv_parentHeader);
			// Both branches set visibility because a recycled row keeps the red-point state of
			// whatever record it showed before.
			if(memberList.get(position).isShowRedPoint)
				holder.iv_redPoint.setVisibility(View.VISIBLE);
			else
				holder.iv_redPoint.setVisibility(View.GONE);
			holder.tv_parentName.setText(memberList.get(position).parent_name);
			// Type 1 means the parent joined the class and created the named child, while type 2
			// means the parent joined and followed that child. Both messages embed class_name and
			// user_name.
			if(memberList.get(position).type == 1) {
				holder.tv_messageContent.setText("加入【"+memberList.get(position).class_name+"】,并新建【"+memberList.get(position).user_name+"】小朋友");
			}else if(memberList.get(position).type == 2) {
				holder.tv_messageContent.setText("加入【"+memberList.get(position).class_name+"】,并关注【"+memberList.get(position).user_name+"】小朋友");
			}
			return view;
		}
		
	}
}
