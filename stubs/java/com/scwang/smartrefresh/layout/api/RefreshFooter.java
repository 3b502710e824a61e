// Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The view shown below the content while it is pulled up and while more is loaded. Only getView
 * must be written; the layout also reports the pull, the start and the end of loading.
 */
public interface RefreshFooter {
    /** The header's view; the layout adds it below its content. */
    @NonNull
    View getView();

    /** The pull changed: percent is offset / height (1 = far enough to load more). */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /** Loading started: the header is held open at its height. */
    default void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** Loading ended; returns how many ms the header stays open before it closes. */
    default int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
