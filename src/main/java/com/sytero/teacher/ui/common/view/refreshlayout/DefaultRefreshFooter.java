package com.sytero.teacher.ui.common.view.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.sytero.teacher.R;

/**
 * 上拉加载的底部：按上拉进度和加载状态切换文字
 */
public class DefaultRefreshFooter extends LinearLayout implements RefreshFooter {
    private ProgressBar progressBar;
    private TextView tvTitle;

    public DefaultRefreshFooter(Context context) {
        super(context);
        inflate(context, R.layout.view_refresh_header_footer, this);
        setGravity(Gravity.CENTER);
        progressBar = findViewById(R.id.refresh_progress);
        tvTitle = findViewById(R.id.refresh_title);
        tvTitle.setText("上拉加载更多");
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
            tvTitle.setText(percent >= 1 ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressBar.setVisibility(VISIBLE);
        tvTitle.setText("正在加载...");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        tvTitle.setText(success ? "加载完成" : "加载失败");
        return 300;
    }
}
