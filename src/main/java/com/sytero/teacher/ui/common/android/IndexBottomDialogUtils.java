/*
 * Shows a menu of four ways to add an activity to a plan, plus a cancel button. The constructor
 * stores the plan date, the existing other-lesson list, the fromFragment string and the class and
 * grade ids, and initView wires every option to onClick. Each option launches its own activity
 * with those values and then dismisses the dialog. Three of them also pass a title and a category
 * id read from local preferences; the custom-course entry passes the grade id instead.
 */
package com.sytero.teacher.ui.common.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedex.controller.bean.HomePageListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.classroom.CampaignPlanActivity;
import com.sytero.teacher.ui.classroom.CustomerCurseActivity;
import com.sytero.teacher.ui.classroom.InterestCourseActivity;
import com.sytero.teacher.ui.classroom.TeachingResourcesActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

public class IndexBottomDialogUtils extends Dialog implements View.OnClickListener{

    private Context mContext;
    private LinearLayout ll_addHdfa,ll_addXqkc,ll_addJxzy,ll_addZdyhd;
    private TextView tv_cancelBtn;
    private String dateString;
    private String fromFragment;
    private LocalPreferencesHelper localPreferencesHelper;

    /**
     * The empty list set here is replaced by the constructor argument, so the launched activities
     * receive the caller's own list object.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList = new ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean>();

    private String classId;
    private String gradeId;

    public IndexBottomDialogUtils(Context context, int theme, Handler mHandler,String dateString,
                                  ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList,
                                  String fromFragment,String classId,String gradeId) {
        super(context, theme);
        this.mContext = context;
        this.dateString = dateString;
        this.fromFragment = fromFragment;
        this.oldOtherLessonList = oldOtherLessonList;
        this.classId = classId;
        this.gradeId = gradeId;
        // The layout must be set before initView runs, since findViewById looks up views in the
        // dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_active_type, null);
        setContentView(view);

        // Each click reads the category id from these preferences at the moment of the click.
        localPreferencesHelper = new LocalPreferencesHelper(context,
                LocalPreferencesHelper.DB_NAME);

        initView();
    }

    private void initView() {

        tv_cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        ll_addHdfa = (LinearLayout) findViewById(R.id.add_hdfa_layout);
        ll_addXqkc = (LinearLayout) findViewById(R.id.add_xqkc_layout);
        ll_addJxzy = (LinearLayout) findViewById(R.id.add_jxzy_layout);
        ll_addZdyhd = (LinearLayout) findViewById(R.id.add_zdyhd_layout);

        tv_cancelBtn.setOnClickListener(this);
        ll_addHdfa.setOnClickListener(this);
        ll_addXqkc.setOnClickListener(this);
        ll_addJxzy.setOnClickListener(this);
        ll_addZdyhd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                // Cancel only closes the dialog and launches nothing.
                dismiss();
                break;
            case R.id.add_hdfa_layout: // 活动方案
                // The title string, the HDFA_ID preference and true go first; the remaining
                // arguments keep the same order in the next two cases.
                CampaignPlanActivity.launch(mContext,"活动方案",
                        localPreferencesHelper.getString(LocalPreferencesHelper.HDFA_ID),true,dateString,oldOtherLessonList,fromFragment,classId);
                dismiss();
                break;
            case R.id.add_xqkc_layout://兴趣课程
                InterestCourseActivity.launch(mContext,"兴趣课程",
                        localPreferencesHelper.getString(LocalPreferencesHelper.XQKC_ID),true,dateString,oldOtherLessonList,fromFragment,classId);
                dismiss();
                break;
            case R.id.add_jxzy_layout://教学资源
                TeachingResourcesActivity.launch(mContext,"教学资源",
                        localPreferencesHelper.getString(LocalPreferencesHelper.JXZY_ID),true,dateString,oldOtherLessonList,fromFragment,classId);
                dismiss();
                break;
            //自定义课程
            case R.id.add_zdyhd_layout:
                // This launch takes no title or preference id, and it passes gradeId before
                // classId, unlike the other three.
                CustomerCurseActivity.launch(mContext,dateString,oldOtherLessonList,fromFragment,gradeId,classId);
                dismiss();
                break;

        }
    }
}
