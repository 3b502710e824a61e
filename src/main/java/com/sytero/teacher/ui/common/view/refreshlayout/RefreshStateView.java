/*
 * One view used as both refresh header and load footer: a progress bar plus a title. The title
 * text is picked from the five strings passed in, according to drag progress and the refresh
 * outcome.
 */
package com.sytero.teacher.ui.common.view.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytero.teacher.R;

/**
 * 刷新头部和加载底部共用的视图：进度+文字，按拖动进度和状态切换文字
 */
class RefreshStateView extends LinearLayout {
    private ProgressBar progressBar;
    private TextView tvTitle;
    // 依次为：拖动中、可释放、进行中、完成、失败时的文字
    private final String[] texts;

    /**
     * texts must hold at least five entries, since onFinish reads texts[4] and fewer makes that
     * read throw.
     */
    RefreshStateView(Context context, String... texts) {
        super(context);
        this.texts = texts;
        inflate(context, R.layout.view_refresh_header_footer, this);
        setGravity(Gravity.CENTER);
        progressBar = findViewById(R.id.refresh_progress);
        tvTitle = findViewById(R.id.refresh_title);
        tvTitle.setText(texts[0]);
    }

    @NonNull
    public View getView() {
        return this;
    }

    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            progressBar.setVisibility(GONE);
            // A percent of 1 or more means the pull reached the full height; for example, 0.6
            // shows texts[0] and 1.2 shows texts[1]. Moves made while not dragging leave the text
            // as it is.
            tvTitle.setText(percent >= 1 ? texts[1] : texts[0]);
        }
    }

    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressBar.setVisibility(VISIBLE);
        tvTitle.setText(texts[2]);
    }

    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        tvTitle.setText(success ? texts[3] : texts[4]);
        // The same 300 is returned for both success and failure.
        return 300;
    }
}
