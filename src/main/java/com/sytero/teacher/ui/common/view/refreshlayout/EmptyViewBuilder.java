/*
 * Collects the empty page's image, texts, button label, click listener and tips flag through
 * chained setters. build() then creates a fresh EmptyView and shows or hides each child from those
 * values. Every setter only stores its value, so the order of calls does not matter, and each
 * build() call yields a new view.
 */
package com.sytero.teacher.ui.common.view.refreshlayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 链式构建 EmptyView：图片、主/次描述、按钮文字和点击、网络提示
 */
public class EmptyViewBuilder {
    private Context context;
    private int emptyImageRes;
    private String mainDescription;
    private String secondaryDescription;
    private String btnAction;
    private View.OnClickListener onBtnActionClickListener;
    private boolean showNetworkTips;

    public EmptyViewBuilder(Context context) {
        this.context = context;
    }

    public EmptyViewBuilder emptyImageRes(int emptyImageRes) {
        this.emptyImageRes = emptyImageRes;
        return this;
    }

    public EmptyViewBuilder mainDescription(String mainDescription) {
        this.mainDescription = mainDescription;
        return this;
    }

    public EmptyViewBuilder secondaryDescription(String secondaryDescription) {
        this.secondaryDescription = secondaryDescription;
        return this;
    }

    public EmptyViewBuilder btnAction(String btnAction) {
        this.btnAction = btnAction;
        return this;
    }

    public EmptyViewBuilder onBtnActionClickListener(View.OnClickListener listener) {
        this.onBtnActionClickListener = listener;
        return this;
    }

    public EmptyViewBuilder showNetworkTips(boolean showNetworkTips) {
        this.showNetworkTips = showNetworkTips;
        return this;
    }

    public EmptyView build() {
        EmptyView emptyView = new EmptyView(context);
        // A resource id of 0 hides the image instead of loading it; 0 is also the field's default
        // when emptyImageRes was never called.
        if (emptyImageRes != 0) {
            emptyView.mEmptyImage.setImageResource(emptyImageRes);
        } else {
            emptyView.mEmptyImage.setVisibility(View.GONE);
        }
        setText(emptyView.mMainDescription, mainDescription);
        setText(emptyView.mSecondaryDescription, secondaryDescription);
        emptyView.mNetworkTips.setVisibility(showNetworkTips ? View.VISIBLE : View.GONE);
        // A null or empty label hides the button; for example, btnAction("Retry") shows it
        // labelled Retry.
        if (TextUtils.isEmpty(btnAction)) {
            emptyView.mBtnAction.setVisibility(View.GONE);
        } else {
            ((TextView) emptyView.mBtnAction).setText(btnAction);
            emptyView.mBtnAction.setVisibility(View.VISIBLE);
        }
        // The listener is set whether or not the button is visible, and a null listener clears any
        // click handling.
        emptyView.mBtnAction.setOnClickListener(onBtnActionClickListener);
        return emptyView;
    }

    /**
     * Sets the text and hides the view when the text is null or empty, so an unset description
     * takes no space.
     */
    private void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
