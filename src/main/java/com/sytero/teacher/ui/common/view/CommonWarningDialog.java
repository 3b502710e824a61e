/*
 * Builds and shows a configurable warning dialog. A Builder collects the title, text, an optional
 * colored clickable span, a custom view, button labels and colors, and listeners, and build()
 * copies every value into a new dialog. The constructor removes the window title, inflates and
 * binds the layout, and sizes the window to 84% of the screen width. onCreate runs when the dialog
 * is first shown and uses the copied values to decide which views are visible. Button, close and
 * span clicks go to the optional listeners, and each listener receives this dialog.
 */
package com.sytero.teacher.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytero.teacher.R;

public class CommonWarningDialog extends Dialog {
    /**
     * Window attributes and screen metrics captured by init(), where they are used only to compute
     * the window width.
     */
    private WindowManager.LayoutParams lp;
    private DisplayMetrics metric;
    private Context context;

    private CharSequence title;
    private CharSequence content;
    /**
     * String resource id for the content, where 0 means none; a non-empty content CharSequence
     * takes precedence over it.
     */
    private int textContent = 0;
    /**
     * Text rendered as a styled span in txtContent; when non-empty it replaces any content or
     * textContent, because onCreate applies it afterwards.
     */
    private String styleContent;
    private String styleColor;
    /**
     * statr is the span's start offset (inclusive) and end its end offset (exclusive) within
     * styleContent.
     */
    private int statr;
    private int end;

    /**
     * Gravity for txtContent, applied even when the text is hidden; the Builder default is
     * CENTER_HORIZONTAL.
     */
    private int contentGravity;

    /**
     * 自定义内容View，添加到 flContent 中
     */
    private View contentView;

    private String leftBtnText;
    private String rightBtnText;

    private int leftBtnTextColor;
    private int rightBtnTextColor;


    private OnButtonClickListener listener;
    private OnTextViewClickListener onTextViewClickListener;
    private OnCloseClickListener closeListener;
    /**
     * When true the button row is hidden and only the close icon is shown, so only the close icon
     * and closeListener remain reachable by touch.
     */
    private boolean isCloseDialog;

    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.btn_left)
    TextView btnLeft;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.divider_btn)
    View dividerBtn;

    private boolean oneButton;
    /**
     * Passed to setCancelable in onCreate; false blocks dismissal by the back key and by touches
     * outside the dialog.
     */
    private boolean canTouchDismiss;

    /**
     * Uses the R.style.dialog theme.
     */
    private CommonWarningDialog(Builder builder) {
        this(builder, R.style.dialog);
    }

    private CommonWarningDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        context = builder.context;

        title = builder.title;
        content = builder.content;
        textContent = builder.textContent;
        styleContent = builder.styleContent;
        styleColor = builder.styleColor;

        statr = builder.statr;
        end = builder.end;

        contentGravity = builder.contentGravity;

        contentView = builder.contentView;
        leftBtnText = builder.leftBtnText;
        rightBtnText = builder.rightBtnText;
        leftBtnTextColor = builder.leftBtnTextColor;
        rightBtnTextColor = builder.rightBtnTextColor;
        listener = builder.listener;
        onTextViewClickListener = builder.onTextViewClickListener;
        closeListener = builder.closeListener;
        isCloseDialog = builder.isCloseDialog;
        oneButton = builder.oneButton;
        canTouchDismiss = builder.canTouchDismiss;

        // Must come before setContentView, because requesting a window feature after content is
        // added throws AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_warning);
        // Binds the @BindView fields against the window's decor view, so they are set before
        // onCreate reads them.
        ButterKnife.bind(this);

        // init only touches the window, so it can run before the dialog is shown.
        init();


    }

    /**
     * 字体样式 支持颜色和点击
     *
     * @param dialog
     * @param textView    要设置的View
     * @param str         内容
     * @param str_start   开始位置
     * @param str_end     结束为止
     * @param styleColor
     */
    private void setStyleContent(final Dialog dialog, TextView textView, String str, int str_start, int str_end, String styleColor) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(str);
        // The clickable span covers [str_start, str_end), and both offsets must lie within str or
        // setSpan throws IndexOutOfBoundsException. For example, str "Read the terms" with start 9
        // and end 14 makes "terms" clickable, and a click passes the dialog to
        // onTextViewClickListener when one is set.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onTextViewClickListener != null) {
                    onTextViewClickListener.onTextViewClick(dialog);
                }
            }
        }, str_start, str_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置可点击部分的颜色，去除下划线
        span.setSpan(new UnderlineSpan() {
                         // This span restyles the same range: it paints the text in styleColor and
                         // turns the underline off. Color.parseColor needs a value such as
                         // "#RRGGBB" and throws IllegalArgumentException on text it cannot parse,
                         // and this happens when the text is drawn, not when the dialog is built.
                         @Override
                         public void updateDrawState(@NonNull TextPaint textPaint) {
                             //不显示下划线
                             textPaint.setColor(Color.parseColor(styleColor));
                             textPaint.setUnderlineText(false);
                         }
                     },
                str_start, str_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it the span
        // would still draw but would receive no clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(span);
    }

    private void init() {
        Window dialogWindow = getWindow();
        lp = dialogWindow.getAttributes();
        metric = context.getResources().getDisplayMetrics();// 获取屏幕像素
        // Width is 84% of the screen width in pixels, truncated: a 1080 px screen gives (int)
        // 907.2 = 907.
        lp.width = (int) (metric.widthPixels * 0.84);
        // The new width only takes effect on the window after setAttributes is called.
        dialogWindow.setAttributes(lp);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Close mode and button mode exclude each other: close mode hides the whole button row and
        // ignores the button texts, colors and oneButton.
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

            // One-button mode hides the left button and the divider, leaving only the right
            // button.
            if (oneButton) {
                dividerBtn.setVisibility(View.GONE);
                btnLeft.setVisibility(View.GONE);

            }
        }


        // A null or empty title hides the title view and forces the content text to black;
        // otherwise the content keeps the layout's color.
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
            txtContent.setTextColor(Color.BLACK);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }


        // Non-empty content wins over the resource id textContent. With neither set, the content
        // view is hidden unless styleContent below shows it again.
        if (TextUtils.isEmpty(content) && textContent == 0) {
            txtContent.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(content)) {
            txtContent.setVisibility(View.VISIBLE);
            txtContent.setText(content);
        } else if (textContent != 0) {
            txtContent.setVisibility(View.VISIBLE);
            txtContent.setText(textContent);
        }


        // Applied last so its span text overwrites any plain content set above.
        if (!TextUtils.isEmpty(styleContent)) {
            txtContent.setVisibility(View.VISIBLE);
            setStyleContent(this, txtContent, styleContent, statr, end, styleColor);
        }
        txtContent.setGravity(contentGravity);

        // The custom view is shown in addition to the text and fills flContent; a view that
        // already has a parent makes addView throw IllegalStateException.
        if (contentView != null) {
            flContent.setVisibility(View.VISIBLE);
            flContent.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        setCancelable(canTouchDismiss);
    }

    /**
     * Bound to all three views. Left and right only report to listener and leave dismissing to it,
     * while close dismisses first and then notifies closeListener.
     */
    @OnClick({R.id.btn_left, R.id.btn_right, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                if (listener != null) {
                    listener.leftButtonClick(this, view);
                }
                break;
            case R.id.btn_right:
                if (listener != null) {
                    listener.rightButtonClick(this, view);
                }
                break;
            case R.id.close:
                dismiss();
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
                break;
        }
    }

    /**
     * Collects the settings for a dialog; each build() call creates a new dialog from the values
     * the builder holds at that moment.
     */
    public static final class Builder {
        private Context context;

        private CharSequence title;
        private CharSequence content;
        /**
         * 0 means no string resource.
         */
        private int textContent;
        private String styleContent;
        private String styleColor;
        private int statr;
        private int end;
        private int contentGravity = Gravity.CENTER_HORIZONTAL;
        private View contentView;
        private String leftBtnText = "取消";
        private String rightBtnText = "确认";
        /**
         * Default colors for the left and right button text, used unless the color setters are
         * called.
         */
        private int leftBtnTextColor = Color.parseColor("#000000");
        private int rightBtnTextColor = Color.parseColor("#318BF3");
        private OnButtonClickListener listener;
        private OnTextViewClickListener onTextViewClickListener;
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

        /**
         * Overload taking a string resource id; a non-empty CharSequence from
         * content(CharSequence) wins over it.
         */
        public Builder content(int content) {
            this.textContent = content;
            return this;
        }

        /**
         * start and end index into str, and end is exclusive; styleColor is parsed with
         * Color.parseColor when the span is drawn.
         */
        public Builder styleContent(String str, int start, int end, String styleColor) {
            this.styleContent = str;
            this.styleColor = styleColor;
            this.statr = start;
            this.end = end;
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

        public Builder leftBtnTextColor(@ColorInt int leftBtnTextColor) {
            this.leftBtnTextColor = leftBtnTextColor;
            return this;
        }

        public Builder rightBtnTextColor(@ColorInt int rightBtnTextColor) {
            this.rightBtnTextColor = rightBtnTextColor;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnCloseClickListener(OnCloseClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }


        public Builder setOnTextViewClickListener(OnTextViewClickListener onTextViewClickListener) {
            this.onTextViewClickListener = onTextViewClickListener;
            return this;
        }


        public Builder oneButton(boolean oneButton) {
            this.oneButton = oneButton;
            return this;
        }


        /**
         * true switches the dialog to close-icon mode, which hides both buttons.
         */
        public Builder setCloseDialog(boolean closeDialog) {
            isCloseDialog = closeDialog;
            return this;
        }

        /**
         * false makes the dialog non-cancelable, so neither the back key nor an outside touch
         * dismisses it.
         */
        public Builder setCanTouchDismiss(boolean canTouchDismiss) {
            this.canTouchDismiss = canTouchDismiss;
            return this;
        }

        public CommonWarningDialog build() {
            return new CommonWarningDialog(this);
        }
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    /**
     * The dialog does not dismiss itself on button clicks, so implementations must dismiss it when
     * needed.
     */
    public interface OnButtonClickListener {
        void leftButtonClick(Dialog dialog, View view);

        void rightButtonClick(Dialog dialog, View view);
    }

    public interface OnTextViewClickListener {
        void onTextViewClick(Dialog dialog);
    }
}
