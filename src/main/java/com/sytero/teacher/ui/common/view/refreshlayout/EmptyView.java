/*
 * A vertical LinearLayout that inflates the empty or error page layout into itself. It exposes the
 * five child views as public fields, so EmptyViewBuilder can fill or hide each one after
 * construction.
 */
package com.sytero.teacher.ui.common.view.refreshlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytero.teacher.R;

/**
 * XsdRefreshLayout 的空/出错页面，由 EmptyViewBuilder 生成
 */
public class EmptyView extends LinearLayout {
    public ImageView mEmptyImage;
    public TextView mMainDescription;
    public TextView mSecondaryDescription;
    public TextView mNetworkTips;
    /**
     * Held as a plain View, but EmptyViewBuilder casts it to TextView to set its label, so the
     * layout's btn_action must be a TextView or a subclass of it.
     */
    public View mBtnAction;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_empty, this);
        mEmptyImage = findViewById(R.id.iv_empty_image);
        mMainDescription = findViewById(R.id.tv_main_description);
        mSecondaryDescription = findViewById(R.id.tv_secondary_description);
        mNetworkTips = findViewById(R.id.tv_network_tips);
        mBtnAction = findViewById(R.id.btn_action);
    }
}
