/*
 * Pull-to-refresh header for SmartRefreshLayout that hands RefreshStateView five status texts:
 * pull prompt, release prompt, refreshing, finished and failed.
 */
package com.sytero.teacher.ui.common.view.refreshlayout;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新的头部：箭头+文字，按下拉进度和刷新状态切换文字
 */
public class DefaultRefreshHeader extends RefreshStateView implements RefreshHeader {

    public DefaultRefreshHeader(Context context) {
        super(context, "下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成", "刷新失败");
    }
}
