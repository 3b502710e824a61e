/*
 * Defines the view callbacks that AttendancePresenter drives: showing a loaded list with its
 * published flag, reporting a load failure, and the three ways a successful save can end.
 */
package com.sytero.teacher.ui.learningevaluation.attendance;

import com.sytero.teacher.ui.common.base.BaseContract;
import com.sytero.teacher.ui.learningevaluation.attendance.bean.AttendanceItemBean;

import java.util.List;

public interface AttendanceContract {
    interface View extends BaseContract.View {
        void setPresenter(AttendancePresenter presenter);
        void showAttendance(List<AttendanceItemBean> list, boolean published);
        void showFail();
        void saveSuccess();
        void updateFinish();
        void showSelectDate();
    }
}
