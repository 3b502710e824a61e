/*
 * Shows a dialog with a message, a second line of text in tv_countdown and one or two buttons,
 * sized to 84% of the screen width on a transparent window background. A Builder gathers the
 * texts, button labels, listener and oneButton flag, and build() copies them into the dialog. The
 * constructor inflates and binds the layout and writes the second text right away, while onCreate
 * fills in the buttons and message when the dialog is first shown. Button clicks go to the
 * optional listener along with this dialog. dismiss also disposes mSubscribe if it is still live.
 */
package com.sytero.teacher.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytero.teacher.R;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;

public class CountDownDialog extends Dialog {
    /**
     * Disposed in dismiss() when it is set and not yet disposed.
     */
    private Disposable mSubscribe;

    private Context context;
    private String content;
    private String leftBtnText;
    private String rightBtnText;

    private OnButtonClickListener listener;

    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;

    @BindView(R.id.root)
    LinearLayout root;
    private boolean oneButton;

    /**
     * Pads numbers to at least two digits: 5 gives "05", 12 gives "12" and 123 gives "123".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");

    private long countDownNum;
    /**
     * Set once in the constructor and shown in tvCountDown by setTimerText.
     */
    private final String content2;

    @BindView(R.id.tv_countdown)
    TextView tvCountDown;

    private View contentView;

    private CountDownDialog(Builder builder) {
        // With theme id 0, Dialog falls back to the context's default dialog theme.
        this(builder, 0);
    }

    private CountDownDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);

        context = builder.context;

        content = builder.content;
        leftBtnText = builder.leftBtnText;
        rightBtnText = builder.rightBtnText;
        listener = builder.listener;
        oneButton = builder.oneButton;
        countDownNum = builder.countDownNum;
        content2 = builder.content2;

        // Must come before setContentView, or requesting the feature throws
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_countdown);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics metric = context.getResources().getDisplayMetrics();// 获取屏幕像素
        // 84% of the screen width, truncated: a 720 px screen gives (int) 604.8 = 604.
        lp.width = (int) (metric.widthPixels * 0.84);
        dialogWindow.setAttributes(lp);
        // Color int 0 is fully transparent, so the window itself paints no background behind root.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Passes root, white and 8dp converted to pixels by ScreenUtils.dp2px to
        // DrawableUtils.cornerDrawable.
        DrawableUtils.cornerDrawable(root, Color.WHITE, ScreenUtils.dp2px(context, 8.0f));
        // Called from the constructor after binding, so tvCountDown already exists.
        setTimerText();
    }

    /**
     * 设置文字
     */
    private void setTimerText() {
        tvCountDown.setText(content2);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, and the isDisposed check keeps an already disposed
        // subscription from being disposed again.
        super.dismiss();
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btnLeft.setText(leftBtnText);
        btnRight.setText(rightBtnText);
        txtContent.setText(content);

        // Hides only the left button; the right button stays visible.
        if (oneButton) {
            btnLeft.setVisibility(View.GONE);
        }

    }

    /**
     * Formats a number with mDecimalFormat, so 7 becomes "07".
     */
    private String getFormat(long time) {
        return mDecimalFormat.format(time);
    }

    /**
     * Neither button dismisses the dialog; that is left to the listener.
     */
    @OnClick({R.id.btn_left, R.id.btn_right})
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
        }
    }

    /**
     * Defaults are the button labels 取消 and 确认, both buttons visible, countDownNum 0 and no
     * listener.
     */
    public static final class Builder {
        private Context context;

        private String content;
        private String content2;

        private String leftBtnText = "取消";
        private String rightBtnText = "确认";
        private OnButtonClickListener listener;
        private boolean oneButton = false;

        private long countDownNum;

        private View contentView;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(String content) {
            this.content = content;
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

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder oneButton(boolean oneButton) {
            this.oneButton = oneButton;
            return this;
        }

        public Builder countDownNum(long countDownNum) {
            this.countDownNum = countDownNum;
            return this;
        }

        public CountDownDialog build() {
            return new CountDownDialog(this);
        }

        /**
         * Text placed in tvCountDown as soon as the dialog is constructed.
         */
        public Builder content2(String content2) {
            this.content2 = content2;
            return this;
        }
    }

    public interface OnButtonClickListener {
        void leftButtonClick(Dialog dialog, View view);

        void rightButtonClick(Dialog dialog, View view);
    }
}
