/*
 * Builds a bottom dialog holding one NumberPicker whose displayed strings are the data list, so
 * the picker value is the list index. Confirm reports that index and its string to Listener as
 * one-element arrays, and cancel only dismisses. With an empty list, the picker gets no values and
 * confirm just dismisses.
 */
package com.sytero.teacher.ui.common.view.wheelSelect;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 底部滚轮单列选择框，确定后回调选中的位置和文字
 */
public class BottomWheelSelectDialog {

    /**
     * positions and values hold one element each here. The dialog is passed so the listener can
     * dismiss it, since confirm does not.
     */
    public interface Listener {
        void onItemSelected(Dialog dialog, int[] positions, String[] values);
    }

    public static class Builder {
        private Context context;
        private String titleText = "";
        /**
         * Starts as an empty list, so calling build() without setData gives an empty picker.
         */
        private List<String> data = new ArrayList<>();
        private int selectPos;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        public Builder setSelectPos(int selectPos) {
            this.selectPos = selectPos;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            final Dialog dialog = new Dialog(context, R.style.BottomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText(titleText);
            LinearLayout llPickers = view.findViewById(R.id.ll_pickers);
            final NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (!data.isEmpty()) {
                picker.setDisplayedValues(data.toArray(new String[0]));
                picker.setMinValue(0);
                picker.setMaxValue(data.size() - 1);
                // selectPos is clamped into 0..size-1; for example, 5 with three items selects
                // index 2, and -1 selects index 0.
                picker.setValue(Math.max(0, Math.min(selectPos, data.size() - 1)));
            }
            llPickers.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty list has no entry to report, so confirm only closes the dialog.
                    if (data.isEmpty()) {
                        dialog.dismiss();
                        return;
                    }
                    int pos = picker.getValue();
                    if (listener != null) {
                        // pos indexes data directly because build() set the picker range to
                        // 0..size-1.
                        listener.onItemSelected(dialog, new int[]{pos}, new String[]{data.get(pos)});
                    }
                }
            });
            // When a window exists, it sits at the screen bottom at full width and content height.
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
