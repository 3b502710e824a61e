// Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The view shown above the content while it is pulled down and while it refreshes. Only getView
 * must be written; the layout also reports the pull, the start and the end of a refresh.
 */
public interface RefreshHeader {
    /** The header's view; the layout adds it above its content. */
    @NonNull
    View getView();

    /** The pull changed: percent is offset / height (1 = far enough to refresh). */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /** A refresh started: the header is held open at its height. */
    default void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** The refresh ended; returns how many ms the header stays open before it closes. */
    default int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
