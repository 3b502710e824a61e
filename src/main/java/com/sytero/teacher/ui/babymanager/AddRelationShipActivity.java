/*
 * Lets a user attach a parent to a baby by entering an 11-digit phone number and choosing a
 * relationship, then posts both to the server and returns RESULT_OK to the caller. The
 * relationship list is fetched lazily on the first tap of the relationship field and kept in
 * relationShips, which also feeds the single SelectRelationShipDialog instance. The add button's
 * state is re-checked from both the phone watcher and the dialog's selection callback, so it
 * reflects whichever input changed last.
 */
package com.sytero.teacher.ui.babymanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.babymanager.api.BabyManagerApi;
import com.sytero.teacher.ui.babymanager.bean.ParentInfo;
import com.sytero.teacher.ui.babymanager.bean.RelationShipBean;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class AddRelationShipActivity extends BaseActivity {

    private XSDToolbar toolbar;
    /**
     * Intent extra key shared by launch() and onCreate() for the baby's user id.
     */
    private static String BABY_USER_ID = "baby_user_id";
    private EditText etPhone;
    private TextView tvRelationShip;
    private TextView tvAdd;
    private BabyManagerApi api;
    private String token;
    private String babyUserId;
    /**
     * Starts empty and stays empty until a fetch returns a non-empty list; that emptiness decides
     * between fetching and showing the dialog.
     */
    private List<RelationShipBean.RelationBean> relationShips = new ArrayList<>();
    /**
     * Built on the first show and reused afterwards, so it keeps its list and selection across
     * openings.
     */
    private SelectRelationShipDialog selectRelationShipDialog;

    private void assignViews() {
        toolbar = findViewById(R.id.toolbar);
        etPhone = findViewById(R.id.et_phone);
        tvRelationShip = findViewById(R.id.tv_relation_ship);
        tvAdd = findViewById(R.id.tv_add);
    }

    /**
     * Started for a result so the caller learns through RESULT_OK that a parent was added.
     */
    public static void launch(Activity activity,String babyUserId,int requestCode) {
        Intent intent = new Intent(activity, AddRelationShipActivity.class);
        intent.putExtra(BABY_USER_ID,babyUserId);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_relation_ship);
        // The access token from local preferences is sent with both server calls.
        token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        api = HttpStore.getInstance().createApi(BabyManagerApi.class);
        babyUserId = getIntent().getStringExtra(BABY_USER_ID);
        // Views must be bound before initView attaches listeners to them.
        assignViews();
        initView();
    }

    private void initView() {
        toolbar.setOnBackListener(this::finish);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only with a chosen relationship and exactly 11 characters of phone text;
                // for example, 10 digits keep the button disabled.
                tvAdd.setEnabled(!TextUtils.isEmpty(tvRelationShip.getText()) && !TextUtils.isEmpty(s) && s.length() == 11);
            }
        });
        tvRelationShip.setOnClickListener(v -> {
            // The first tap fetches the list and opens the dialog from the success callback; later
            // taps open it straight away.
            if (relationShips.isEmpty()) {
                getRelationShip();
            } else {
                showSelectRelationShipDialog();
            }
        });
        tvAdd.setOnClickListener(v -> {
            List<ParentInfo> parentInfos = new ArrayList<>();
            // Sends a one-element list holding the phone text and the relationship text exactly as
            // shown in the field.
            parentInfos.add(new ParentInfo(etPhone.getText().toString(),tvRelationShip.getText().toString()));
            addRelationShip(parentInfos);
        });
    }

    private void getRelationShip() {
        // The progress dialog is dismissed in both success and fail.
        showProgressDialog("");
        api.getNewBabyRelationShip(token)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<RelationShipBean>(compositeDisposable) {
                    @Override
                    public void success(RelationShipBean relationShipBean) {
                        dismissProgressDialog();
                        // A null or empty response leaves relationShips empty, so the next tap
                        // requests again; a failure likewise only closes the progress dialog.
                        if (relationShipBean != null && relationShipBean.getList() != null && !relationShipBean.getList().isEmpty()) {
                            relationShips = relationShipBean.getList();
                            showSelectRelationShipDialog();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        dismissProgressDialog();

                    }
                });
    }

    private void showSelectRelationShipDialog() {
        if (selectRelationShipDialog == null) {
            // The current field text lets the dialog preselect the matching entry.
            selectRelationShipDialog = new SelectRelationShipDialog(this, relationShips,tvRelationShip.getText().toString().trim());
            selectRelationShipDialog.setOnSelectRelationShipListener(position -> {{
                tvRelationShip.setText(relationShips.get(position).getName());
                // Same rule as the phone watcher, checked here because choosing a relationship can
                // be the step that completes the form.
                tvAdd.setEnabled(!TextUtils.isEmpty(tvRelationShip.getText()) && !TextUtils.isEmpty(etPhone.getText()) && etPhone.getText().length() == 11);
            }});
        }
        selectRelationShipDialog.show();
    }

    private void addRelationShip(List<ParentInfo> parentInfos) {
        showProgressDialog("");
        // The parent list is serialized to a JSON array with Gson and sent as the parents form
        // field.
        api.addRelationShip(token,babyUserId,new Gson().toJson(parentInfos))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(compositeDisposable) {
                    @Override
                    public void success(Object o) {
                        dismissProgressDialog();
                        // Only a successful post sets RESULT_OK and closes the screen; on failure
                        // the user stays with the inputs intact.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        dismissProgressDialog();
                    }
                });
    }
}
