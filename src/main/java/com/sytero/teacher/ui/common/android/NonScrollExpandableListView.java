/*
 * An ExpandableListView that measures to the full height of its content and records that height in
 * its layout params.
 */
package com.sytero.teacher.ui.common.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class NonScrollExpandableListView extends ExpandableListView {

    public NonScrollExpandableListView(Context context) {
        super(context);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits,
     * which leaves 30 bits for the size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使列表完整展开、不再自身滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);


        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout params must already exist here, as they do once the view is in a parent.
        params.height = getMeasuredHeight();
    }
}
