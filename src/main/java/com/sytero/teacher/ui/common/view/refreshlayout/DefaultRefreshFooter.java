/*
 * Load-more footer for SmartRefreshLayout that hands RefreshStateView five status texts: pull
 * prompt, release prompt, loading, finished and failed.
 */
package com.sytero.teacher.ui.common.view.refreshlayout;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * 上拉加载的底部：按上拉进度和加载状态切换文字
 */
public class DefaultRefreshFooter extends RefreshStateView implements RefreshFooter {

    public DefaultRefreshFooter(Context context) {
        super(context, "上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败");
    }
}
