/*
 * Loads and saves one day's attendance for the current class and passes the results to an
 * AttendanceContract.View. requestAttendances fetches the list, stores each child's status in
 * statusList and hands the list to the view; isHasChangeStatus later compares an edited list with
 * that stored snapshot. updateAttendances turns the edited list into JSON and, on success, uses
 * its from argument to choose which view callback to run. Both calls read the access token and the
 * current class id at the moment they are called. Each shows a progress dialog that closes on
 * success and on failure. The date helpers convert between Date and the year-month-day string the
 * API uses.
 */
package com.sytero.teacher.ui.learningevaluation.attendance;

import android.util.Log;

import com.google.gson.Gson;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.base.BasePresenter;
import com.sytero.teacher.ui.learningevaluation.attendance.bean.AttendanceBean;
import com.sytero.teacher.ui.learningevaluation.attendance.bean.AttendanceItemBean;
import com.sytero.teacher.ui.learningevaluation.attendance.bean.AttendanceUpdateParams;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.java.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendancePresenter  extends BasePresenter<AttendanceContract.View> {
    private static final String TAG = AttendancePresenter.class.getSimpleName();
    /**
     * Statuses from the last load that returned a non-null list, kept in list order. It stays null
     * until such a load arrives.
     */
    private List<Integer> statusList;
    public AttendancePresenter(AttendanceContract.View view) {
        super(view);
        // Registers this presenter with the view so the view can call back into it.
        view.setPresenter(this);
    }

    public void requestAttendances(Date date) {
        String dateStr = getDateString(date);
        String access_token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        String class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        Log.d(TAG, "class_id: " + class_id);
        view.showProgressDialog("数据加载中...");
        // The request always uses status 0. The view treats the day as published only when the
        // response's publish_status equals 1.
        HttpStore.getInstance().createApi(AttendanceApi.class)
                .getClassAttendances(access_token, class_id, dateStr, 0)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<AttendanceBean>(compositeDisposable) {

                    @Override
                    public void success(AttendanceBean result) {
                        // A null body changes neither the list nor the snapshot, but the dialog
                        // still closes below.
                        if(result != null){
                            setCurrentStatusList(result.getResult());
                            view.showAttendance(result.getResult(), result.getPublish_status() == 1);
                        }
                        view.dismissProgressDialog();
                    }

                    @Override
                    public boolean showErrMessageAlone() {
                        return true;
                    }

                    @Override
                    public void fail(int status, String message) {
                        Log.d(TAG, "fail: " + message);
                        view.dismissProgressDialog();
                        // If the failure message contains the server's text for a class with no
                        // children added, the view shows an empty, unpublished list instead of an
                        // error.
                        if (message != null && message.contains("没有添加宝贝")) {
                            view.showAttendance(new ArrayList<>(), false);
                        } else {
                            view.showMessage(message);
                            view.showFail();
                        }
                    }
                });
    }

    public void updateAttendances(Date date, List<AttendanceItemBean> list, int from) {
        String dateStr = getDateString(date);
        String access_token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        String class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        Log.d(TAG, "class_id: " + class_id);
        view.showProgressDialog("数据加载中...");
        // The whole list travels as one form field that holds a JSON array; see getAttendancesStr.
        HttpStore.getInstance().createApi(AttendanceApi.class)
                .updateClassAttendances(access_token, class_id, dateStr, getAttendancesStr(list))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(compositeDisposable) {

                    @Override
                    public void success(Object result) {
                        view.showMessage("保存成功");
                        view.dismissProgressDialog();
                        // from chooses what happens next: 1 finishes the update, 2 reopens date
                        // selection, and any other value reports a plain save.
                        if (from == 1) {
                            view.updateFinish();
                        } else if (from == 2) {
                            view.showSelectDate();
                        } else {
                            view.saveSuccess();
                        }
                    }

                    @Override
                    public void fail(int status, String message) {
                        // On failure only the dialog is closed; the view gets no failure callback.
                        Log.d(TAG, "fail: " + message);
                        view.dismissProgressDialog();
                    }
                });
    }
    /**
     * Compares by position and returns true at the first status that differs from the snapshot, so
     * newList must be in the same order as the loaded list. It returns false when there is no
     * snapshot or when newList is null or empty.
     */
    public boolean isHasChangeStatus(List<AttendanceItemBean> newList){
        if(statusList != null && newList != null && newList.size() > 0){
            for(int i = 0; i < newList.size(); i++){
                if (statusList.get(i) != newList.get(i).getStatus()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Compares only year, month and day, so two times on the same calendar day give 0. It returns
     * 1 when dateA falls on a later day and -1 when it falls on an earlier one.
     */
    public int compareTwoDate(Date dateA, Date dateB){
        if(DateUtils.getYear(dateA) > DateUtils.getYear(dateB)){
            return 1;
        }
        if(DateUtils.getYear(dateA) < DateUtils.getYear(dateB)){
            return -1;
        }

        if(DateUtils.getMonth(dateA) > DateUtils.getMonth(dateB)){
            return 1;
        }
        if(DateUtils.getMonth(dateA) < DateUtils.getMonth(dateB)){
            return -1;
        }

        if(DateUtils.getDayOfMonth(dateA) > DateUtils.getDayOfMonth(dateB)){
            return 1;
        }
        if(DateUtils.getDayOfMonth(dateA) < DateUtils.getDayOfMonth(dateB)){
            return -1;
        }
        return 0;
    }

    /**
     * Parses a year-month-day string. A null input, a string that does not split into three parts,
     * or a part that is not a number all leave the result as the current moment. One is taken off
     * the month because Calendar months start at 0, and the time of day stays as
     * Calendar.getInstance() set it.
     */
    public Date getDateFromStr(String dateStr){
        Date result = new Date();
        if(dateStr != null){
            String[] strArr = dateStr.split("-");
            if(strArr.length == 3){
                Calendar c = Calendar.getInstance();
                try{
                c.set(Integer.parseInt(strArr[0]), (Integer.parseInt(strArr[1]) - 1), Integer.parseInt(strArr[2]));
                    result = c.getTime();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * A null list keeps the previous snapshot; otherwise the snapshot is rebuilt in list order.
     */
    public void setCurrentStatusList(List<AttendanceItemBean> attendanceList){
        if(attendanceList != null){
            statusList = new ArrayList<>();
            for(AttendanceItemBean itemBean : attendanceList){
                statusList.add(itemBean.getStatus());
            }

        }
    }
    /**
     * Adds one to the month so the string uses months counted from 1, which matches
     * getDateFromStr. Parts are not zero-padded, so month 3 and day 5 end the string with -3-5.
     */
    private String getDateString(Date date){
        return DateUtils.getYear(date) + "-" + (DateUtils.getMonth(date) + 1) + "-"+ DateUtils.getDayOfMonth(date);
    }

    /**
     * Each item becomes a baby_user_id and status pair, and Gson writes the list as a JSON array
     * such as [{"baby_user_id":"x","status":1}].
     */
    private String getAttendancesStr(List<AttendanceItemBean> list){
        List<AttendanceUpdateParams> paramsList = new ArrayList<>();
        for(AttendanceItemBean itemBean : list){
            paramsList.add(new AttendanceUpdateParams(itemBean.getBaby_user_id(), itemBean.getStatus()));
        }
        String result = new Gson().toJson(paramsList);
        Log.d(TAG, "AttendancesJson: " + result);
        return result;
    }
}
