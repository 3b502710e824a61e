/*
 * Shows a modal dialog with an optional title, message, extra view, and either a two-button bar or
 * a single close icon, configured through the nested Builder. build() hands the Builder to a
 * private constructor that copies every setting, inflates dialog_utils and sizes the window. The
 * settings are then applied to the views in onCreate, which runs when the dialog is first shown.
 * onClick routes the button and close taps to the two listener interfaces. Because each setting is
 * copied at build time, changing the Builder afterwards does not affect a dialog already built.
 */
package com.yg.utils.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.yg.utils.R;

/**
 * 通用弹框:两个按钮、可以选择扩展View的
 */
public class CommonDialogUtils extends Dialog implements View.OnClickListener {
    private Context context;
    private CharSequence title;
    private CharSequence content;
    private int contentGravity;
    private View contentView;
    private String leftBtnText;
    private String rightBtnText;
    private int leftBtnTextColor;
    private int rightBtnTextColor;
    private OnButtonClickListener listener;
    private OnCloseClickListener closeListener;
    /**
     * When true, onCreate shows the close icon instead of the button bar, and the button text,
     * colour and oneButton settings are ignored.
     */
    private boolean isCloseDialog;
    private boolean oneButton;
    private boolean canTouchDismiss;

    //中间提示内容
    TextView txtContent;
    TextView btnLeft;
    TextView btnRight;
    TextView txtTitle;
    LinearLayout llButton;
    LinearLayout root;
    FrameLayout flContent;
    ImageView close;
    View dividerBtn;

    /**
     * Kept from init, where the window width is set; nothing else in this class reads them.
     */
    private WindowManager.LayoutParams lp;
    private DisplayMetrics metric;

    /**
     * Uses the library's R.style.dialog theme; the two-argument constructor is the only place the
     * theme is chosen.
     */
    private CommonDialogUtils(Builder builder) {
        this(builder, R.style.dialog);
    }

    private CommonDialogUtils(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.context = builder.context;
        this.title = builder.title;
        this.content = builder.content;
        this.contentGravity = builder.contentGravity;
        this.contentView = builder.contentView;
        this.leftBtnText = builder.leftBtnText;
        this.rightBtnText = builder.rightBtnText;
        this.leftBtnTextColor = builder.leftBtnTextColor;
        this.rightBtnTextColor = builder.rightBtnTextColor;
        this.listener = builder.listener;
        this.closeListener = builder.closeListener;
        this.isCloseDialog = builder.isCloseDialog;
        this.oneButton = builder.oneButton;
        this.canTouchDismiss = builder.canTouchDismiss;

        // requestFeature must come before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_utils);
        // init has to follow setContentView, since findViewById only finds views in the inflated
        // layout and would return null before it.
        init();
    }

    //设置布局内容和宽带
    private void init() {

        txtContent = findViewById(R.id.txt_content);
        txtTitle = findViewById(R.id.txt_title);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
        root = findViewById(R.id.root);
        flContent = findViewById(R.id.fl_content);
        llButton = findViewById(R.id.ll_button);
        close = findViewById(R.id.close);
        dividerBtn = findViewById(R.id.divider_btn);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        close.setOnClickListener(this);


        //设置窗口宽度为屏幕宽度的84%
        Window dialogWindow = getWindow();
        lp = dialogWindow.getAttributes();
        metric = context.getResources().getDisplayMetrics();

        // The width is 84% of the screen width in pixels, truncated by the cast; for example, a
        // 1080 px wide screen gives 907.2, which becomes 907.
        double i = metric.widthPixels * 0.84;
        lp.width = (int) i;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The close-icon mode takes precedence over the button mode, so setting both isCloseDialog
        // and oneButton still shows only the close icon.
        if (isCloseDialog) {
            llButton.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        } else {
            llButton.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
            btnLeft.setText(leftBtnText);
            btnRight.setText(rightBtnText);
            btnLeft.setTextColor(leftBtnTextColor);
            btnRight.setTextColor(rightBtnTextColor);
            // Hides the left button and the divider, leaving only the right button, so only
            // rightButtonClick can fire.
            if (oneButton) {
                dividerBtn.setVisibility(View.GONE);
                btnLeft.setVisibility(View.GONE);
            }
        }

        // TextUtils.isEmpty treats null and "" alike. Without a title the message is forced to
        // black; with a title it keeps the layout's own colour.
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
            txtContent.setTextColor(Color.BLACK);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setVisibility(View.VISIBLE);
            txtContent.setText(content);
        }

        // Gravity is applied even when the message is hidden. The default from the Builder is
        // CENTER_HORIZONTAL.
        txtContent.setGravity(contentGravity);
        // The extra view is added beneath the layout's fixed content only when supplied. A view
        // that already has a parent makes addView throw IllegalStateException.
        if (contentView != null) {
            flContent.setVisibility(View.VISIBLE);
            flContent.addView(contentView);
        }
        // setCancelable(false) blocks both the back key and taps outside the window, not only
        // touches.
        setCancelable(canTouchDismiss);
    }

    /**
     * The left and right buttons never dismiss the dialog themselves; the listener receives the
     * dialog and must dismiss it, and with no listener set they do nothing. The close icon
     * dismisses first and then notifies closeListener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            if (listener != null) {
                listener.leftButtonClick(this, v);
            }
        } else if (v.getId() == R.id.btn_right) {
            if (listener != null) {
                listener.rightButtonClick(this, v);
            }
        } else if (v.getId() == R.id.close) {
            dismiss();
            if (closeListener != null)
                closeListener.onCloseClick();
        }
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    public interface OnButtonClickListener {

        void leftButtonClick(Dialog dialog, View v);

        void rightButtonClick(Dialog dialog, View v);
    }

    /**
     * Collects the dialog settings with fluent setters that each return this. The defaults give a
     * two-button, cancelable dialog with a black left button label.
     */
    public final static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content;
        private int contentGravity = Gravity.CENTER_HORIZONTAL;
        private View contentView;
        private String leftBtnText = "取消";
        private String rightBtnText = "确认";
        private int leftBtnTextColor = Color.parseColor("#000000");
        private int rightBtnTextColor = Color.parseColor("#318BF3");
        private OnButtonClickListener listener;
        private OnCloseClickListener closeListener;
        private boolean oneButton = false;
        private boolean isCloseDialog = false;
        private boolean canTouchDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentGravity(int contentGravity) {
            this.contentGravity = contentGravity;
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder leftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public Builder rightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder leftBtnTextColor(@ColorInt int color) {
            this.leftBtnTextColor = color;
            return this;
        }

        public Builder rightBtnTextColor(@ColorInt int color) {
            this.rightBtnTextColor = color;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnCloseClickListener(OnCloseClickListener listener) {
            this.closeListener = listener;
            return this;
        }

        public Builder oneButton(boolean oneButton) {
            this.oneButton = oneButton;
            return this;
        }

        public Builder setCloseDialog(boolean closeDialog) {
            this.isCloseDialog = closeDialog;
            return this;
        }

        public Builder setCanTouchDismiss(boolean canTouchDismiss) {
            this.canTouchDismiss = canTouchDismiss;
            return this;
        }

        /**
         * Each call creates a new dialog from the Builder's current values, so one Builder can
         * produce several dialogs.
         */
        public CommonDialogUtils build() {
            return new CommonDialogUtils(this);
        }
    }
}
