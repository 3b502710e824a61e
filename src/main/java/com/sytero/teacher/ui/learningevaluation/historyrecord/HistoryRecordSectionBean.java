/*
 * Wraps the history list's rows for the sectioned adapter: the two-argument constructor makes a
 * header row with its label, and the other wraps one courseware as a data row.
 */
package com.sytero.teacher.ui.learningevaluation.historyrecord;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.caldedex.controller.bean.HistoryRecordBean;

public class HistoryRecordSectionBean extends SectionEntity<HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean> {
  public HistoryRecordSectionBean(boolean isHeader, String header) {
    super(isHeader, header);
  }

  public HistoryRecordSectionBean(HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean historyRecord) {
    super(historyRecord);
  }
}
