/*
 * ViewPager for the full-size image viewer. It swallows the IllegalArgumentException its touch
 * interception can throw during multi-finger zoom and returns false, so the page's own view keeps
 * the gesture instead of the app crashing.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 查看大图的ViewPager，页面里是PhotoView
 */
public class ViewPicViewpager extends ViewPager {

    public ViewPicViewpager(Context context) {
        super(context);
    }

    public ViewPicViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            //PhotoView多指缩放时ViewPager会抛出pointerIndex out of range
            return false;
        }
    }
}
