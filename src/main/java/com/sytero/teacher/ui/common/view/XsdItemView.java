/*
 * Settings-style row inflated from a layout and bound with ButterKnife. Constructor attributes
 * supply the left and right texts, an optional left icon, and whether the arrow and the divider
 * show. Setters adjust texts, colors and icons afterwards. URL icons load through Glide as
 * circles, falling back to a default header drawable while loading or on failure.
 */
package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytero.teacher.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 设置项一行：左图标+左文字(+副文字)，右文字/右图标/箭头，底部分割线
 */
public class XsdItemView extends FrameLayout {
    @BindView(R.id.icon_left)
    ImageView iconLeft;
    @BindView(R.id.txt_left)
    TextView txtLeft;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.icon_right)
    ImageView iconRight;
    @BindView(R.id.arrow_right)
    ImageView arrowRight;
    @BindView(R.id.right_view)
    LinearLayout rightView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.txt_left_second)
    TextView txtLeftSecond;

    public XsdItemView(@NonNull Context context) {
        this(context, null);
    }

    public XsdItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Shorter constructors delegate here, so inflation, binding and attribute reading live in one
     * place.
     */
    public XsdItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_xsd_item_view, this);
        ButterKnife.bind(this, view);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XsdItemView, defStyleAttr, 0);
        setLeftText(a.getString(R.styleable.XsdItemView_item_left_text));
        setRightText(a.getString(R.styleable.XsdItemView_item_right_text));
        // A missing item_left_icon gives 0. The icon is touched only when a real id is supplied;
        // otherwise the left icon keeps whatever visibility the layout gives it.
        int leftIcon = a.getResourceId(R.styleable.XsdItemView_item_left_icon, 0);
        if (leftIcon != 0) {
            setLeftIcon(leftIcon);
        }
        // When their attributes are absent, the arrow and the divider both default to shown.
        showRightArrow(a.getBoolean(R.styleable.XsdItemView_item_show_arrow, true));
        showDivider(a.getBoolean(R.styleable.XsdItemView_item_show_divider, true));
        a.recycle();
    }

    public void setLeftIcon(int res) {
        iconLeft.setVisibility(VISIBLE);
        iconLeft.setImageResource(res);
    }

    public void setLeftIconUrl(String url) {
        // Loading is asynchronous. The view becomes visible at once with the placeholder, and
        // Glide later swaps in the image, or the same default drawable on error.
        iconLeft.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_header_icon).error(R.drawable.default_header_icon))
                .into(iconLeft);
    }

    public void setRightIconUrl(String url) {
        // Same circular Glide load as the left icon, applied to the right-hand image.
        iconRight.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_header_icon).error(R.drawable.default_header_icon))
                .into(iconRight);
    }

    public void setLeftText(String text) {
        txtLeft.setText(text);
    }

    public void setLeftTextColor(int color) {
        txtLeft.setTextColor(color);
    }

    public void setLeftSecondText(String text) {
        txtLeftSecond.setText(text);
        // Unlike the main left and right texts, this secondary line hides itself when its text is
        // empty or null.
        txtLeftSecond.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightText(String text) {
        txtRight.setText(text);
    }

    public String getRightText() {
        // TextView stores null text as empty, so this returns "" when nothing has been set, never
        // null.
        return txtRight.getText().toString();
    }

    public void setRightTextColor(int color) {
        txtRight.setTextColor(color);
    }

    public void showRightArrow(boolean show) {
        arrowRight.setVisibility(show ? VISIBLE : GONE);
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }
}
