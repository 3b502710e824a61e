/*
 * Selection dialog anchored to the bottom of the screen and configured through its Builder. The
 * constructor inflates an optional title, one TextView per BottomItemBean and a cancel row, then
 * pins the window to the bottom at full width. Item taps pass the dialog, index and bean to the
 * listener without dismissing, so the listener decides when to close. Cancel and outside touches
 * dismiss the dialog.
 */
package com.sytero.teacher.ui.common.view.bottom_selector;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytero.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的列表选择框，末尾一个“取消”
 */
public class BottomListSelectDialog extends Dialog {

    public interface Listener {
        void onBottomItemSelect(Dialog dialog, int position, BottomItemBean item);
    }

    /**
     * The constructor is private so the Builder is the only way to create a dialog. All options
     * are read here once, so changing the Builder or its list afterwards does not affect a dialog
     * that has already been built.
     */
    private BottomListSelectDialog(Context context, Builder builder) {
        super(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_list_select, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // An empty or null title hides the title view, and any size or color settings are then
        // ignored.
        if (TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(builder.title);
            // At 0, size and color keep the layout's defaults. A positive size is read as sp, so
            // 16 gives 16sp.
            if (builder.titleSize > 0) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
            }
            if (builder.titleColor != 0) {
                tvTitle.setTextColor(builder.titleColor);
            }
        }
        LinearLayout llItems = view.findViewById(R.id.ll_items);
        // Requires a non-null list. An empty list produces only the title and the cancel row.
        for (int i = 0; i < builder.data.size(); i++) {
            // Copying into finals gives each click listener its own index, bean and listener; for
            // example, the third row always reports position 2.
            final int position = i;
            final BottomItemBean bean = builder.data.get(i);
            final Listener listener = builder.listener;
            // Inflated against llItems so that its layout params are resolved, but not attached
            // yet; addView below attaches it.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_bottom_list_select, llItems, false);
            item.setText(bean.getName());
            item.setTextColor(bean.getTextColor());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBottomItemSelect(BottomListSelectDialog.this, position, bean);
                    }
                }
            });
            llItems.addView(item);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // WRAP_CONTENT height lets the dialog grow with the number of items while staying full
        // width at the bottom.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Defaults are no title, size 0, color 0, an empty list and no listener, so build() alone
     * gives a dialog with only the cancel row.
     */
    public static class Builder {
        private Context context;
        private String title;
        private int titleSize;
        private int titleColor;
        private List<BottomItemBean> data = new ArrayList<>();
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder data(List<BottomItemBean> data) {
            this.data = data;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public BottomListSelectDialog build() {
            return new BottomListSelectDialog(context, this);
        }
    }
}
