package com.sytero.teacher.ui.common.view.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.sytero.teacher.R;

/**
 * 下拉刷新的头部：箭头+文字，按下拉进度和刷新状态切换文字
 */
public class DefaultRefreshHeader extends LinearLayout implements RefreshHeader {
    private ProgressBar progressBar;
    private TextView tvTitle;

    public DefaultRefreshHeader(Context context) {
        super(context);
        inflate(context, R.layout.view_refresh_header_footer, this);
        setGravity(Gravity.CENTER);
        progressBar = findViewById(R.id.refresh_progress);
        tvTitle = findViewById(R.id.refresh_title);
        tvTitle.setText("下拉刷新");
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            progressBar.setVisibility(GONE);
            tvTitle.setText(percent >= 1 ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressBar.setVisibility(VISIBLE);
        tvTitle.setText("正在刷新...");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        tvTitle.setText(success ? "刷新完成" : "刷新失败");
        return 300;
    }
}
