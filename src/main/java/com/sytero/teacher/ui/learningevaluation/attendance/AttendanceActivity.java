/*
 * Lets a teacher view the attendance of each child for one date, toggle it, and save it through
 * AttendancePresenter. The list for the selected date is requested on every onResume, after a date
 * is picked, and on refresh. showAttendance fills a four-column grid, and a tap flips an item's
 * status unless that day's report is already published. Before a date change or exit,
 * presenter.isHasChangeStatus decides whether the grid holds unsaved changes. If it does, a dialog
 * offers to save, and updateAttendances receives a number marking the path the save came from.
 * When launched with a "date" extra, the screen stays on that date and returns RESULT_OK after
 * saving.
 */
package com.sytero.teacher.ui.learningevaluation.attendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.babymanager.useinformation.UseInformationActivity;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.EmptyDialog;
import com.sytero.teacher.ui.common.view.EmptyView;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.teacher.ui.learningevaluation.attendance.bean.AttendanceItemBean;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceActivity extends BaseActivity<AttendancePresenter> implements
        XSDToolbar.OnBackListener, View.OnClickListener, AttendanceContract.View {


    @BindView(R.id.txt_year)
    TextView txtYear;
    @BindView(R.id.txt_month_day)
    TextView txtMonthDay;
    @BindView(R.id.txt_week)
    TextView txtWeek;
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.rl_time_select)
    RelativeLayout rlTimeSelect;
    /**
     * Built in code by addSaveViewToBar rather than bound. It starts hidden and is shown or hidden
     * by showAttendance.
     */
    private TextView btnSave;

    @BindView(R.id.ll_head)
    LinearLayout llHead;

    private AttendanceAdapter adapter;
    private View errorView;
    private EmptyView emptyView;

    /**
     * The date shown in the header and used for every load and save. It is kept in step with the
     * header through setDateView.
     */
    private Date selectDate = new Date();
    /**
     * Kept only so onDestroy can dismiss it if it is still showing.
     */
    private EmptyDialog emptyDialog;
    /**
     * True only when a "date" extra was passed. In that case date picking is blocked, and
     * finishing after a save sets RESULT_OK.
     */
    private boolean forResult = false;

    /**
     * Set by each showAttendance call. While it is true, taps on items and the save button only
     * show a toast.
     */
    private boolean publishStatus = false;


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AttendanceActivity.class);
        activity.startActivity(intent);
    }

    /**
     * An empty date falls back to today as an unpadded year-month-day string. The month gets +1,
     * in the same way setDateView displays it.
     */
    public static void launch(Activity activity, String date, int requestCode) {
        Intent intent = new Intent(activity, AttendanceActivity.class);
        if (TextUtils.isEmpty(date)) {
            Date date1 = new Date();
            date = DateUtils.getYear(date1) + "-" + (DateUtils.getMonth(date1) + 1) + "-" + DateUtils.getDayOfMonth(date1);
        }
        intent.putExtra("date", date);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        ButterKnife.bind(this);
        // The new presenter is not stored here, because the presenter field is assigned only in
        // setPresenter. initView calls presenter.getDateFromStr, so it has to run after the
        // presenter is constructed.
        new AttendancePresenter(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the selected date each time the screen returns to the foreground, for example
        // after coming back from the help screen.
        presenter.requestAttendances(selectDate);
    }

    private void initView() {
        toolbar.setTitleText("考勤");
        toolbar.setOnBackListener(this);
        addSaveViewToBar();

        errorView = findViewById(R.id.load_fail);
        emptyView = new EmptyView(this);
        emptyView.setOnClickListener(this);

        String date = getIntent().getStringExtra("date");
        // Only the date-taking launch puts this extra.
        if (date != null) {
            forResult = true;
            // This runs after ButterKnife.bind, whose setOnClickListener makes the view clickable
            // again. So this later call is what actually blocks date picking.
            rlTimeSelect.setClickable(false);
            selectDate = presenter.getDateFromStr(date);
        }
        setDateView(selectDate);

        // Four children per row.
        rcv.setLayoutManager(new GridLayoutManager(this, 4));
        rcv.setAdapter(adapter = new AttendanceAdapter(new ArrayList<>()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 0 becomes 1, and any other value becomes 0. For example, a status of 2
                // also flips to 0.
                if (!publishStatus) {
                    AttendanceItemBean bean = ((AttendanceItemBean) adapter.getData().get(position));
                    if (bean.getStatus() == 0) {
                        bean.setStatus(1);
                    } else {
                        bean.setStatus(0);
                    }
                    // Redraws only that cell, where convert picks the icon from the new status.
                    adapter.notifyItemChanged(position);
                } else {
                    ToastUtils.show(getContext(), "当天已有报告发送至家长，不可以更改宝贝的出勤状态哦！");
                }
            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Log.d("AttendanceActivity", "widthPixels: " + dm.widthPixels); // 像素
        Log.d("AttendanceActivity", "density: " + dm.density); // 密度值
        Log.d("AttendanceActivity", "densityDpi: " + dm.densityDpi); // 像素密度
        Log.d("AttendanceActivity", "xdpi: " + dm.xdpi); // x像素密度
        Log.d("AttendanceActivity", "ydpi: " + dm.ydpi); // y像素密度
    }

    @OnClick({R.id.rl_time_select, R.id.btn_refresh})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_time_select) {
            // With unsaved changes, the user must first answer the save dialog. Otherwise the
            // picker opens straight away.
            if (presenter.isHasChangeStatus(adapter.getData())) {
                changeDateTips();
            } else {
                showTimePicker(selectDate);
            }
        } else if (view.getId() == R.id.btn_refresh) {
            // Hides the error view before retrying, since showFail makes it visible again if the
            // retry fails.
            errorView.setVisibility(View.GONE);
            presenter.requestAttendances(selectDate);
        }
    }

    private void showTimePicker(Date date) {
        Calendar startDate = Calendar.getInstance();
        Date today = new Date();
        // The picker allows a range from six months before today to six months after it. Calendar
        // is lenient by default, so a month value below 0 or above 11 rolls into the neighbouring
        // year instead of failing.
        startDate.set(DateUtils.getYear(today), DateUtils.getMonth(today) - 6, DateUtils.getDayOfMonth(today));
        Calendar endDate = Calendar.getInstance();
        endDate.set(DateUtils.getYear(today), DateUtils.getMonth(today) + 6, DateUtils.getDayOfMonth(today));
        new TimeSelectView.Builder(this)
                .setSelectDate(date)
                .setStartDate(startDate.getTime())
                .setEndDate(endDate.getTime())
                .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The picked date becomes selectDate and is loaded at once.
                        setDateView(date);
                        presenter.requestAttendances(date);
                    }
                })
                .build()
                .show();
    }

    private void updateBtnSaveStatus() {
        if (presenter.isHasChangeStatus(adapter.getData())) {
            btnSave.setVisibility(View.VISIBLE);
        } else {
            btnSave.setVisibility(View.GONE);
        }
    }

    private void setDateView(Date date) {
        this.selectDate = date;
        // The month gets +1 for display, matching the string built in launch.
        txtYear.setText(DateUtils.getYear(date) + "年");
        txtMonthDay.setText((DateUtils.getMonth(date) + 1) + "月"
                + DateUtils.getDayOfMonth(date) + "日");
        txtWeek.setText("(" + DateUtils.getChineseWeek(date) + ")");
    }


    private void addSaveViewToBar() {
        btnSave = new TextView(this);
        // A 48 by 29 dp button, converted to pixels for this screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.dp2px(getContext(), 48), ScreenUtils.dp2px(getContext(), 29));
        btnSave.setLayoutParams(params);
        btnSave.setText("保存");
        btnSave.setTextColor(Color.WHITE);
        btnSave.setGravity(Gravity.CENTER);
        btnSave.setTextSize(12);
        btnSave.setOnClickListener(this);
        btnSave.setVisibility(View.GONE);
        // Gives the button a blue background with 6 dp rounded corners.
        DrawableUtils.cornerDrawable(btnSave, Color.parseColor("#4491FB"), ScreenUtils.dp2px(getContext(), 6));

        toolbar.addToRightMore(btnSave);
    }


    @Override
    public void onBackClick() {
        // The toolbar back button and the system back key both go through the same unsaved-changes
        // check.
        if (presenter.isHasChangeStatus(adapter.getData())) {
            alertExitTips();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter.isHasChangeStatus(adapter.getData())) {
            alertExitTips();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the save dialog so that it is not left attached to a destroyed activity.
        if (emptyDialog != null && emptyDialog.isShowing()) {
            emptyDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves two views. The save button is matched by reference, and any other
        // view with the id btn_operate opens the usage-help screen.
        if (v.equals(btnSave)) {
            if (!publishStatus) {
                // The last argument tells the presenter which path started the save: 0 from this
                // button, 1 from the exit dialog, and 2 from the change-date dialog.
                presenter.updateAttendances(selectDate, adapter.getData(), 0);
            } else {
                ToastUtils.show(getContext(), "当天已有报告发送至家长，不可以更改宝贝的出勤状态哦！");
            }
        } else if (v.getId() == R.id.btn_operate) {
            UseInformationActivity.launch(this);
        }
    }

    @Override
    public void setPresenter(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAttendance(List<AttendanceItemBean> list, boolean publishStatus) {
        // Stored first, so taps made after this load follow the new day's published state.
        this.publishStatus = publishStatus;
        // A null list is treated as empty.
        if (list == null) {
            list = new ArrayList<AttendanceItemBean>();
        }
        adapter.clear();
        // An empty list hides the save button and the header. A non-empty list shows the save
        // button even before any change has been made.
        if (list.size() == 0) {
            btnSave.setVisibility(View.GONE);
            llHead.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.VISIBLE);
            llHead.setVisibility(View.VISIBLE);
        }
        // The adapter shows this view whenever the list is empty.
        adapter.setEmptyView(emptyView);

        // A past date, where the compare result is below 0, shows a "no children" message with no
        // button. Today or a future date shows a help prompt with a button instead.
        if (presenter.compareTwoDate(selectDate, new Date()) < 0) {
            emptyView.setTextTip("当前日期无班级宝贝信息哦!");
            emptyView.setButtonVisibility(View.GONE);
            emptyView.setImageTip(R.drawable.icon_past_no_baby);
        } else {
            emptyView.setTextTip("如何添加宝贝?");
            emptyView.setButtonVisibility(View.VISIBLE);
            emptyView.setButtonTip("获取帮助");
            emptyView.setImageTip(R.drawable.ic_help_monkey);
        }
        adapter.addData(list);
    }

    @Override
    public void showFail() {
        errorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void updateFinish() {
        if (forResult) {
            // RESULT_OK is set only when the screen was launched for a result.
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void showSelectDate() {
        // Hands the current grid to the presenter before the picker opens. saveSuccess makes the
        // same call after a save.
        presenter.setCurrentStatusList(adapter.getData());
        showTimePicker(selectDate);
    }

    @Override
    public void saveSuccess() {
        presenter.setCurrentStatusList(adapter.getData());
        // When the screen was launched for a result, a timed dialog appears, and its timeout ends
        // the screen with RESULT_OK. Otherwise the screen stays open after saving.
        if (forResult) {
            emptyDialog = new EmptyDialog(AttendanceActivity.this)
                    .setOnDelayListener(new EmptyDialog.Listener() {
                        @Override
                        public void onTimeOut(Dialog dialog) {
                            // finish runs only if the dialog is still showing. It does not run if
                            // onDestroy has already dismissed the dialog.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    });
            emptyDialog.show();
        }
    }

    private void alertExitTips() {
        // The left button leaves and discards the toggles. The right button saves with path 1.
        new CommonWarningDialog.Builder(this)
                .content("宝贝的出勤情况尚未保存哦！")
                .leftBtnText("退出")
                .rightBtnText("保存")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        presenter.updateAttendances(selectDate, adapter.getData(), 1);
                    }
                }).build().show();
    }


    private void changeDateTips() {
        // The left button only closes the dialog. The right button saves with path 2, and the
        // picker is not opened from here.
        new CommonWarningDialog.Builder(this)
                .content("宝贝的出勤情况尚未保存哦！")
                .leftBtnText("取消")
                .rightBtnText("保存并前往")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        presenter.updateAttendances(selectDate, adapter.getData(), 2);
                    }
                }).build().show();
    }
}
