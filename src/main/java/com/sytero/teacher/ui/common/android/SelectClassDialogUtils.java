/*
 * Shows the account's classes in a list dialog and reports the one tapped. onCreate takes the
 * class list from AccountManager's account data, keeping the empty list when any level is null.
 * The inner adapter renders each class name, centred or left-aligned by the gravity string, and
 * colours the class whose id equals currentClassId differently. A tap closes the dialog and sends
 * MSG_SELECT_CLASS with the row position as obj, so the receiver must index the same account list
 * to find the class.
 */
package com.sytero.teacher.ui.common.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.classroom.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换班级的下拉弹窗；选中后向 handler 发送 what=500、obj=班级在账号班级列表中的下标
 */
public class SelectClassDialogUtils extends Dialog {
    /**
     * Public so the receiving Handler can compare msg.what with it.
     */
    public static final int MSG_SELECT_CLASS = 500;

    private Activity activity;
    private String currentClassId;
    private Handler handler;
    private String gravity;
    /**
     * Starts empty so the list shows no rows when account data is missing. onCreate replaces it
     * with the account's own list object.
     */
    private List<AccountBean.Data.ClassRoomBean> classes = new ArrayList<>();

    public SelectClassDialogUtils(Activity activity, int themeResId, String currentClassId, Handler handler, String gravity) {
        super(activity, themeResId);
        this.activity = activity;
        this.currentClassId = currentClassId;
        this.handler = handler;
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_class);
        AccountBean accountBean = AccountManager.getInitialize().getAccountBean();
        if (accountBean != null && accountBean.data != null && accountBean.data.classes != null) {
            classes = accountBean.data.classes;
        }
        ListView listView = findViewById(R.id.lv_class);
        listView.setAdapter(new ClassAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                Message msg = Message.obtain();
                msg.what = MSG_SELECT_CLASS;
                // Autoboxed to an Integer. With no header rows added, the position equals the
                // index in the account's class list.
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
    }

    private class ClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public Object getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Text, gravity and colour are all set again below, so a reused row
            // never keeps another class's look.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_class, parent, false);
            }
            TextView tvName = convertView.findViewById(R.id.tv_class_name);
            AccountBean.Data.ClassRoomBean bean = classes.get(position);
            tvName.setText(bean.class_name);
            // Only the exact string "left" gives left alignment; any other value, null included,
            // centres the text.
            tvName.setGravity("left".equals(gravity) ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            // A null class_id is never current, and a null currentClassId matches no class because
            // equals(null) is false.
            boolean current = bean.class_id != null && bean.class_id.equals(currentClassId);
            tvName.setTextColor(current ? Color.parseColor("#418DFF") : Color.parseColor("#333333"));
            return convertView;
        }
    }
}
