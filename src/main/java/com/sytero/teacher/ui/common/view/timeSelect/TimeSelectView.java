/*
 * Builds a bottom dialog with year, month and day NumberPickers bounded by an optional start and
 * end date; the defaults are 1950-01-01 and ten years from now. The initial date is clamped into
 * that range, and the day picker's maximum follows the chosen year and month. Confirm dismisses
 * the dialog, then hands the listener a Date that is clamped to the bounds again. Titles and
 * button texts have defaults and can be overridden before build().
 */
package com.sytero.teacher.ui.common.view.timeSelect;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sytero.teacher.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的年月日选择框
 */
public class TimeSelectView {

    /**
     * Receives only the confirmed date; it is not called on cancel.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelect(Date date);
    }

    public static class Builder {
        private Context context;
        private Date selectDate;
        private Date startDate;
        private Date endDate;
        private String titleText = "选择日期";
        private String confirmText = "确定";
        private String cancelText = "取消";
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSelectDate(Date selectDate) {
            this.selectDate = selectDate;
            return this;
        }

        public Builder setStartDate(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder setEndDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOnTimeSelectListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            final Dialog dialog = new Dialog(context, R.style.BottomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText(titleText);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            TextView tvConfirm = view.findViewById(R.id.tv_confirm);
            tvCancel.setText(cancelText);
            tvConfirm.setText(confirmText);
            LinearLayout llPickers = view.findViewById(R.id.ll_pickers);

            final Calendar start = Calendar.getInstance();
            if (startDate != null) {
                start.setTime(startDate);
            } else {
                // Only year, month and day are set here, so the default start keeps the current
                // time of day.
                start.set(1950, Calendar.JANUARY, 1);
            }
            final Calendar end = Calendar.getInstance();
            if (endDate != null) {
                end.setTime(endDate);
            } else {
                // The default end is exactly ten years from now, time of day included.
                end.add(Calendar.YEAR, 10);
            }
            Calendar select = Calendar.getInstance();
            if (selectDate != null) {
                select.setTime(selectDate);
            }
            // A missing selectDate means now. Any date outside the range is moved to the nearer
            // bound before the pickers are filled.
            if (select.before(start)) {
                select.setTime(start.getTime());
            }
            if (select.after(end)) {
                select.setTime(end.getTime());
            }

            final NumberPicker npYear = newPicker(llPickers);
            final NumberPicker npMonth = newPicker(llPickers);
            final NumberPicker npDay = newPicker(llPickers);
            // Years span only the bound years, but months always run 1 to 12. A month before start
            // or after end within a bound year can therefore still be picked, and confirm corrects
            // that.
            npYear.setMinValue(start.get(Calendar.YEAR));
            npYear.setMaxValue(end.get(Calendar.YEAR));
            npYear.setValue(select.get(Calendar.YEAR));
            npMonth.setMinValue(1);
            npMonth.setMaxValue(12);
            npMonth.setValue(select.get(Calendar.MONTH) + 1);
            npDay.setMinValue(1);
            // The day maximum comes from the selected month, e.g. 29 for February 2024.
            npDay.setMaxValue(select.getActualMaximum(Calendar.DAY_OF_MONTH));
            npDay.setValue(select.get(Calendar.DAY_OF_MONTH));
            // Recomputes the day maximum whenever the year or month changes; clear() zeroes the
            // other fields so only the new year and month count. If the current day exceeds the
            // new maximum, setMaxValue lowers it; for example, January 31 becomes February 28 in
            // 2023.
            NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
                    npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            npYear.setOnValueChangedListener(changeListener);
            npMonth.setOnValueChangedListener(changeListener);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clear() makes the picked date midnight, so picking the start day returns
                    // start itself whenever start has a later time of day. For example, with start
                    // 2024-06-15 10:00, picking 2024-06-15 yields 2024-06-15 10:00, and picking
                    // 2024-03-10 also yields start.
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(npYear.getValue(), npMonth.getValue() - 1, npDay.getValue());
                    // 超出范围时取边界日期
                    Date date = c.getTime();
                    if (c.before(start)) {
                        date = start.getTime();
                    } else if (c.after(end)) {
                        date = end.getTime();
                    }
                    // The dialog is dismissed before the callback runs, so the listener need not
                    // close it.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onTimeSelect(date);
                    }
                }
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Adds an equally weighted picker whose inner text field cannot take focus; the caller
         * sets the ranges.
         */
        private NumberPicker newPicker(LinearLayout parent) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return picker;
        }
    }
}
