/*
 * A ScrollView that passes each new vertical offset to one optional listener.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 班级圈详情自定义ScrollView（主要用来监听滑动）
 */
public class ClassCirleDetailScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public ClassCirleDetailScrollView(Context context) {
        super(context);
    }

    public ClassCirleDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassCirleDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the parent's value unchanged.
     */
    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset t is forwarded; with no listener set, the view behaves as a
        // plain ScrollView.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }

    }

    /**
     * Replaces any earlier listener; passing null stops the updates.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }
}
