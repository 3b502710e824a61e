/*
 * Lets the user edit their display name and hands the saved value back to the screen that launched
 * it. Tapping the toolbar's right text sends the trimmed name to UserInfoApi.updateUserInfo with
 * the current token. On success it copies the returned name into the cached AccountBean, saves
 * that object as JSON in local preferences, returns the name in the result intent and closes. A
 * text watcher keeps the clear icon and the toolbar's right text in step with whether the field
 * holds any non-blank text. ButterKnife binds the views in onCreate, and onDestroy releases them.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.personalCenter.api.UserInfoApi;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class ModifyNameActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.cancel)
    ImageView cancel;
    private Unbinder unbinder;
    private LocalPreferencesHelper localPreferencesHelper;

    /**
     * The caller gets RESULT_OK with the new name in the "name" extra only after a successful
     * update. Closing through the back listener sets no result, so Android reports the default
     * RESULT_CANCELED.
     */
    public static void launch(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, ModifyNameActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        // Binding has to happen before any listener is attached, because toolbar, name and cancel
        // stay null until then. The Unbinder is kept so that onDestroy can clear them.
        unbinder = ButterKnife.bind(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        toolbar.setOnRightTextListener(new XSDToolbar.OnRightTextListener() {
            @Override
            public void onRightTextClick() {
                // The dialog opened here is dismissed in both the success and the fail callback.
                showProgressDialog("");
                Map<String, Object> map = new HashMap<>();
                // Leading and trailing spaces are removed before sending, so "  Li  " is submitted
                // as "Li".
                map.put("name", name.getText().toString().trim());
                HttpStore.getInstance().createApi(UserInfoApi.class).updateUserInfo(AccountManager.getInitialize().getToken(), map)
                        .compose(RxUtil.<AccountBean.Data.UserBean>rxSchedulerHelper()).subscribe(new RxCallBack<AccountBean.Data.UserBean>(compositeDisposable) {
                    @Override
                    public void success(AccountBean.Data.UserBean userBean) {
                        //更新本地缓存
                        AccountBean accountBean = AccountManager.getInitialize().getAccountBean();
                        // Only the name field of the cached account is replaced, and it takes the
                        // server's returned value. The whole object is then serialized and stored
                        // under USER_INFO_JSON.
                        accountBean.data.user.name = userBean.name;
                        Gson gson = new Gson();
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                        dismissProgressDialog();
                        Intent intent = new Intent();
                        // The result carries the name the server returned, not the text typed in
                        // the field.
                        intent.putExtra("name", userBean.name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the screen stays open with the typed text still in place, and
                        // no result is set.
                        dismissProgressDialog();
                    }
                });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so "   " hides the clear icon and blanks
                // the toolbar's right text.
                if (s.toString().trim().length() == 0) {
                    cancel.setVisibility(View.INVISIBLE);
                    toolbar.setRightText("");
                } else {
                    cancel.setVisibility(View.VISIBLE);
                    toolbar.setRightText("保存");
                }
            }
        });
        // The prefill runs after the watcher is attached, so setText fires afterTextChanged and
        // sets the starting state of the icon and the right text.
        String username = AccountManager.getInitialize().getUserInfo().name;
        name.setText(username);
        // Puts the cursor at the end of the prefilled name.
        name.setSelection(username.length());
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the base class finishes destroying the activity.
        unbinder.unbind();
        super.onDestroy();
    }
}
