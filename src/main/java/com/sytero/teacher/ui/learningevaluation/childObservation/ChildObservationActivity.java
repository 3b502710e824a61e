/*
 * Shows a parent-facing observation sheet for one courseware. launch passes the courseware id in
 * the intent, and onCreate builds the list with a header view. It then fetches the observation
 * over HTTP and fills the toolbar, the header and the question list on success. initView must run
 * before requestData, because showData writes into the header views and the adapter that initView
 * creates. A progress dialog shows while loading, and both the success and the fail path dismiss
 * it.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.learningevaluation.childObservation.api.ObservationApi;
import com.sytero.teacher.ui.learningevaluation.childObservation.bean.AnswerOptionBean;
import com.sytero.teacher.ui.learningevaluation.childObservation.bean.ObservationBean;
import com.sytero.teacher.ui.learningevaluation.childObservation.bean.ObservationQuestionBean;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class ChildObservationActivity extends BaseActivity implements XSDToolbar.OnBackListener{
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;

    private View headerView;
    private TextView txtTitle;
    private TextView txtContent;
    private ChildObservationAdapter adapter;

    /**
     * The id travels under the "courseware_id" key, and requestData reads it back with -1 as the
     * fallback.
     */
    public static void launch(Activity activity,int coursewareId){
        Intent intent = new Intent(activity, ChildObservationActivity.class);
        intent.putExtra("courseware_id",coursewareId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_observation);
        ButterKnife.bind(this);
        initView();
        requestData();
    }

    private void initView() {
        toolbar.setOnBackListener(this);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        rcv.addItemDecoration(new ObservationItemDecoration(this));
        // The list starts empty so the header can be attached and shown before any data arrives.
        // showData later swaps in the fetched questions.
        adapter = new ChildObservationAdapter(new ArrayList<ObservationQuestionBean>());
        rcv.setAdapter(adapter);
        // The header is inflated with a null parent so it can be handed to the adapter as a header
        // row. Its two text views are kept in fields for showData to fill.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_child_observation,null);
        txtTitle = headerView.findViewById(R.id.txt_title);
        txtContent = headerView.findViewById(R.id.txt_content);
        adapter.addHeaderView(headerView);
    }

    private void requestData() {
        // The stored access token goes out as a query parameter. If the intent has no id extra,
        // the request is still sent with -1 in the path.
        String access_token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        int coursewareId = getIntent().getIntExtra("courseware_id",-1);
        showProgressDialog("正在加载中...");
        // The call goes through RxUtil's scheduler helper and is delivered to an RxCallBack that
        // receives the activity's compositeDisposable.
        HttpStore.getInstance().createApi(ObservationApi.class)
                .getChildObservation(coursewareId, access_token)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<ObservationBean>(compositeDisposable) {
                    @Override
                    public void success(ObservationBean data) {
                        dismissProgressDialog(false);
                        // A null body leaves the screen as initView built it and never reaches
                        // showData.
                        if (data != null){
                            showData(data);
                        }
                    }

                    @Override
                    public void fail(int code, String e) {
                        // On failure the message is only logged and the dialog closed. No retry or
                        // error view is set up here.
                        Log.d("observation", "fail: "+e);
                        dismissProgressDialog(false);
                    }
                });
    }

    private void showData(ObservationBean data) {
        // The courseware name feeds both the toolbar title and a header sentence that quotes it
        // inside 《》. The two leading full-width spaces indent the paragraph. If the name is
        // missing or empty, both views keep their layout defaults.
        if (data.getCourseware() != null && !TextUtils.isEmpty(data.getCourseware().getName())){
            toolbar.setTitleText(data.getCourseware().getName());
            txtTitle.setText("　　亲爱的爸爸、妈妈，宝贝今天在幼儿园参与了《"+data.getCourseware().getName()+"》的教学活动。");
        }
        if (!TextUtils.isEmpty(data.getContent())){
            txtContent.setText("　　"+data.getContent());
        }
        // Options with a null label are dropped before display, because AnswerOptionsAdapter sets
        // the label directly. For example, a question whose options have labels [A, null, B] ends
        // up with [A, B]. If the question list itself is null, the list stays empty.
        if (data.getObservation_questions() != null){
            for (ObservationQuestionBean question : data.getObservation_questions()) {
                if (question.getOptionBeans() != null){
                    List<AnswerOptionBean> options = new ArrayList<>();
                    for (AnswerOptionBean answerOptionBean : question.getOptionBeans()) {
                        if (answerOptionBean.getLabel() != null){
                            options.add(answerOptionBean);
                        }
                    }
                    question.setOptionBeans(options);
                }
            }
            // setNewData replaces the question rows while the header stays attached. Scrolling to
            // position 0 returns the list to its top.
            adapter.setNewData(data.getObservation_questions());
            rcv.scrollToPosition(0);
        }
    }


    @Override
    public void onBackClick() {
        finish();
    }
}
