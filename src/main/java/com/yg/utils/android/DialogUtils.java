/*
 * Builds a simple alert dialog from a fixed layout: title, message, optional custom view and up to
 * two buttons. Callers set options through chained setters, then call create. create inflates the
 * layout, hides each part left unset and sizes the window to 80% of screen width; showing it is
 * left to the caller. The builder remembers the last created Dialog so dismiss can close it.
 * Button clicks go to one listener with the button index, or simply dismiss the dialog when no
 * listener is set.
 */
package com.yg.utils.android;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yg.utils.R;

/**
 * 通用提示框：标题、内容、左右两个按钮（按钮文字为 null 时不显示）
 */
public class DialogUtils {

    /**
     * Only LAYOUT_LEFT is checked; any other layout value centers the message.
     */
    public static final String LAYOUT_LEFT = "left";
    public static final String LAYOUT_CENTER = "center";

    private Context context;
    private int theme;
    private String layout;
    private boolean cancelable;
    private String title;
    private String message;
    private String leftText;
    private String rightText;
    private OnDialogButtonClickListener listener;
    private View customView;
    /**
     * Each create call replaces this, so dismiss affects only the latest dialog.
     */
    private Dialog dialog;

    /**
     * @param layout     内容对齐方式："left" 或 "center"
     * @param cancelable 返回键和点击外部能否关闭
     */
    public DialogUtils(Context context, String layout, boolean cancelable) {
        // Uses the library's own dialog style as the theme.
        this(context, R.style.dialog, layout, cancelable);
    }

    public DialogUtils(Context context, int theme, String layout, boolean cancelable) {
        this.context = context;
        this.theme = theme;
        this.layout = layout;
        this.cancelable = cancelable;
    }

    public DialogUtils setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogUtils setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 自定义内容，显示在提示内容下方
     */
    public DialogUtils setView(View view) {
        this.customView = view;
        return this;
    }

    /**
     * 关闭由 create 建出的对话框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 左按钮序号 0，右按钮序号 1
     */
    public DialogUtils setButtons(String leftText, String rightText, OnDialogButtonClickListener listener) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, theme);
        this.dialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_utils_common, null);
        TextView txtTitle = view.findViewById(R.id.dialog_utils_title);
        TextView txtMessage = view.findViewById(R.id.dialog_utils_message);
        TextView btnLeft = view.findViewById(R.id.dialog_utils_btn_left);
        TextView btnRight = view.findViewById(R.id.dialog_utils_btn_right);
        View divider = view.findViewById(R.id.dialog_utils_divider);
        FrameLayout custom = view.findViewById(R.id.dialog_utils_custom);
        if (customView != null) {
            custom.setVisibility(View.VISIBLE);
            custom.addView(customView);
        }
        // The whole button row is hidden only when both texts are null; an empty string still
        // shows its button.
        if (leftText == null && rightText == null) {
            view.findViewById(R.id.dialog_utils_buttons).setVisibility(View.GONE);
        }

        // Unlike the buttons, the title and message are hidden when null or empty.
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            txtMessage.setVisibility(View.GONE);
        } else {
            txtMessage.setText(message);
        }
        txtMessage.setGravity(LAYOUT_LEFT.equals(layout) ? Gravity.START : Gravity.CENTER_HORIZONTAL);

        bindButton(dialog, btnLeft, leftText, 0);
        bindButton(dialog, btnRight, rightText, 1);
        // The divider between the buttons stays only when both buttons are shown.
        if (leftText == null || rightText == null) {
            divider.setVisibility(View.GONE);
        }

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // Width is 80% of the screen width in pixels, so 1080 gives 864; the height wraps the
            // content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * A null text hides the button. Otherwise a click passes the context, this builder, the
     * dialog, the clicked view id and index 0 or 1 to the listener.
     */
    private void bindButton(final Dialog dialog, TextView button, String text, final int index) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open until the listener closes it, for
                // example through the dialog passed in or this builder's dismiss.
                if (listener != null) {
                    listener.onDialogButtonClick(context, DialogUtils.this, dialog, v.getId(), index);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * One callback serves both buttons; tell them apart by index or viewId.
     */
    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int viewId, int index);
    }
}
