/*
 * Builds a bottom-anchored dialog with two NumberPickers, hour 0–23 and minute 0–59, preset from
 * an optional time string or else 18:00. Cancel and confirm go to OnTimeListener together with the
 * dialog, and confirm also passes the picked time as a zero-padded string. Without a listener,
 * both buttons just dismiss the dialog. Call the setters before build(), since build() reads the
 * fields once.
 */
package com.sytero.teacher.ui.common.view.timeSelect;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sytero.teacher.R;

import java.util.Locale;

/**
 * 设定报告自动发送时间（时:分）的底部弹框，确认时回调 "HH:mm"
 */
public class TimeAutoSendView {

    /**
     * Both callbacks receive the dialog and must dismiss it themselves, because the buttons do not
     * close it while a listener is set.
     */
    public interface OnTimeListener {
        void onConfirm(Dialog dialog, String timeStr);

        void onCancel(Dialog dialog);
    }

    public static class Builder {
        private Context context;
        private String currentTime;
        private OnTimeListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param currentTime "HH:mm"，可为 null
         */
        public Builder setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public Builder setOnTimeListener(OnTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            final Dialog dialog = new Dialog(context, R.style.BottomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText("设定发布时间");
            LinearLayout llPickers = view.findViewById(R.id.ll_pickers);
            final NumberPicker npHour = newPicker(llPickers, 23);
            final NumberPicker npMinute = newPicker(llPickers, 59);
            // The 18:00 default is kept when currentTime is null, empty or has no colon.
            int hour = 18;
            int minute = 0;
            if (!TextUtils.isEmpty(currentTime) && currentTime.contains(":")) {
                String[] parts = currentTime.split(":");
                // Only the first two parts are read, so "08:30:00" gives 08:30. Parsing stops at
                // the first failure: "09:xx" sets the hour to 9 and leaves the minute at 0.
                try {
                    hour = Integer.parseInt(parts[0].trim());
                    minute = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            npHour.setValue(hour);
            npMinute.setValue(minute);
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zero-pads both fields; for example, hour 9 and minute 5 give "09:05".
                    String time = String.format(Locale.getDefault(), "%02d:%02d", npHour.getValue(), npMinute.getValue());
                    if (listener != null) {
                        listener.onConfirm(dialog, time);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(view);
            // When a window exists, it is pinned to the screen bottom at full width and content
            // height.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Adds a picker ranging from 0 to max, with equal weight beside the other pickers, and
         * displays values with two digits, e.g. 7 as "07". Blocking descendant focus keeps the
         * picker's inner text field from taking focus, so values are chosen by scrolling rather
         * than typing.
         */
        private NumberPicker newPicker(LinearLayout parent, int max) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setMinValue(0);
            picker.setMaxValue(max);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.getDefault(), "%02d", value);
                }
            });
            parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return picker;
        }
    }
}
