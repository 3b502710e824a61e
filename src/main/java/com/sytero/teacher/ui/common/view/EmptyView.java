/*
 * Vertical placeholder view that inflates an image, a tip text and an operate button into itself
 * and exposes a setter for each. Click listeners are redirected to the button instead of the whole
 * view.
 */
package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sytero.teacher.R;

/**
 * 列表空页面：图片、提示文字和一个操作按钮（id btn_operate）
 */
public class EmptyView extends LinearLayout {
    private ImageView ivTip;
    private TextView tvTip;
    private Button btnOperate;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_empty, this);
        setOrientation(VERTICAL);
        ivTip = findViewById(R.id.iv_tip);
        tvTip = findViewById(R.id.tv_tip);
        btnOperate = findViewById(R.id.btn_operate);
    }

    public void setImageTip(int res) {
        ivTip.setImageResource(res);
    }

    public void setTextTip(String text) {
        tvTip.setText(text);
    }

    public void setButtonTip(String text) {
        btnOperate.setText(text);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. Only the button is affected; the image and the text
     * stay as they are.
     */
    public void setButtonVisibility(int visibility) {
        btnOperate.setVisibility(visibility);
    }

    /**
     * 点击事件交给操作按钮，回调里的 view 即 btn_operate
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Because super is not called, tapping anywhere on the empty view other than the button
        // does nothing.
        btnOperate.setOnClickListener(l);
    }
}
