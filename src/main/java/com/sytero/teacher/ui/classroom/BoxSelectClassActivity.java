/*
 * Lets the user pick one of the account's classes to bind to a box identified by a serial. launch
 * passes the serial and the currently bound class id as extras, and onCreate lists every class of
 * the cached account through ClassAdapter. Tapping the already-bound class only shows an
 * explanatory dialog. Tapping another class sends a bind request with the token, class id, user id
 * and serial behind a progress dialog. The screen closes on success, and the login screen opens
 * when the failure code is ErrorUtil.userInvalid.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

public class BoxSelectClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleBarView tbv_titleBar;
    /**
     * Replaced in onCreate by the account's own class list rather than a copy, so adapter rows and
     * onItemClick positions index the same list.
     */
    private ArrayList<AccountBean.Data.ClassRoomBean> classes = new ArrayList<>();
    private String mClassId;
    private ListView listView;
    private String mSerial;

    /**
     * classId is the class the box is currently bound to; onItemClick calls equals on it, so it
     * should not be null.
     */
    public static void launch(Activity activity, String serial, String classId) {
        activity.startActivity(
                new Intent(activity, BoxSelectClassActivity.class)
                        .putExtra("class_id", classId)
                        .putExtra("serial", serial)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_select_class);
        mClassId = getIntent().getStringExtra("class_id");
        mSerial = getIntent().getStringExtra("serial");
        initTitleBarView();
        listView = (ListView) findViewById(R.id.list_view);
        // All classes are listed whatever their status; this line needs a loaded account that has
        // data.
        classes = AccountManager.getInitialize().getAccountBean().data.classes;
        listView.setOnItemClickListener(this);
        // The application context is used by the adapter only to inflate rows.
        ClassAdapter adapter = new ClassAdapter(getApplicationContext(), classes);
        listView.setAdapter(adapter);
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("选择班级");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i maps straight to classes because the adapter shows them in order with no
        // headers. Picking the bound class only explains how to switch on the box; no request is
        // sent.
        if (mClassId.equals(classes.get(i).class_id)) {
            new DialogUtils(this, "center", true)
                    .setMessage("盒子已经绑定班级，您可以在盒子端继续使用同步功能；如您需要重新绑定另外一个班级，请点击盒子当前页面上的切换班级即可")
                    .setButtons("知道了", null, new DialogUtils.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int viewID, int btnIndex) {
                            // Whichever button index is reported, the dialog is only dismissed.
                            if (btnIndex == 0) {
                                dialog.dismiss();
                            } else if (btnIndex == 1) {
                                dialog.dismiss();
                            }
                        }
                    }).create().show();
        } else {
            // The token comes from the ACCESS_TOKEN preference rather than from the cached
            // account.
            String stringExtra = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
            UserBusinessController.getInstance().getBoxMessage(stringExtra, classes.get(i).class_id, AccountManager.getInitialize().getAccountBean().data.user.user_id, mSerial, new Listener<BaseBean>() {
                @Override
                public void onStart(Object... values) {
                    // The progress dialog stays up until onComplete or onFail dismisses it.
                    showProgressDialog("正在绑定盒子中,请稍候...");
                }

                @Override
                public void onComplete(BaseBean baseBean, Object... values) {
                    dismissProgressDialog(false);
                    ToastUtils.showView(getActivity(), "绑定盒子成功");
                    // Finishing returns to the previous screen once the binding succeeds.
                    finish();
                }

                @Override
                public void onFail(String errorCode, Object... values) {
                    dismissProgressDialog(false);
                    // The error code itself is shown as the toast text.
                    ToastUtils.showView(getActivity(), errorCode);
                    // For an invalid user the login screen opens on top, and this activity is not
                    // finished.
                    if (errorCode.equals(ErrorUtil.userInvalid)) {
                        //token 无效
                        LoginActivity.launch(getActivity(), true);
                    }
                }
            });
        }

    }

    /**
     * Static, so it holds no reference to the activity. getItem returns the position and getItemId
     * always returns 0, so callers read the bean from classes.
     */
    public static class ClassAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<AccountBean.Data.ClassRoomBean> classes;

        public ClassAdapter(Context context, ArrayList<AccountBean.Data.ClassRoomBean> classes) {
            this.context = context;
            this.classes = classes;
        }

        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            // A holder is created and attached only for a new row; a recycled convertView already
            // carries its holder in the tag.
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_box_select_class, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.classname);
                convertView.setTag(holder);
            }
            holder = (MyViewHolder) convertView.getTag();
            AccountBean.Data.ClassRoomBean classRoomBean = classes.get(position);
            holder.textView.setText(classRoomBean.class_name);
            return convertView;
        }
    }

    private static class MyViewHolder {
        public TextView textView;
    }
}
