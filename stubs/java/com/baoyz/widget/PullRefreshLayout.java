// Stand-in for PullRefreshLayout (not served): only the members this app calls.
package com.baoyz.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Layout around one content view: pulling the content down past the indicator's height shows
 * the indicator as refreshing and calls the OnRefreshListener; setRefreshing(false) closes it.
 */
public class PullRefreshLayout extends ViewGroup {
    public static final int STYLE_MATERIAL = 0;
    private static final int ANIMATION_DURATION = 250;

    private final TextView mIndicator;
    private final int mTouchSlop;
    private final int mIndicatorHeight;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private int mOffset;
    private int mRefreshStyle = STYLE_MATERIAL;
    private ValueAnimator mAnimator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        // The indicator in this stub is a plain text label that changes caption, whereas the
        // library draws an animated refresh drawable.
        mIndicator = new TextView(context);
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setText("下拉刷新");
        addViewInLayout(mIndicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight), true);
    }

    /**
     * The style is stored but nothing reads it, so every style looks the same here, unlike the
     * library, which draws a different refresh animation for each style.
     */
    public void setRefreshStyle(int type) {
        mRefreshStyle = type;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Opens (true) or closes (false) the indicator; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            mIndicator.setText("正在刷新...");
            animateOffset(mIndicatorHeight);
        } else {
            mIndicator.setText("下拉刷新");
            animateOffset(0);
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mIndicator) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        View content = getContentView();
        int contentW = 0;
        int contentH = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, padW, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, padH, lp.height));
            contentW = content.getMeasuredWidth();
            contentH = content.getMeasuredHeight();
        }
        mIndicator.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padW), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mIndicatorHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(contentW + padW, widthMeasureSpec),
                resolveSize(contentH + padH, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getContentView();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        mIndicator.layout(left, top - mIndicatorHeight, left + mIndicator.getMeasuredWidth(), top);
        applyOffset();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    private void animateOffset(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private static boolean canScrollUpAt(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollUpAt(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean startDragIfPulled(MotionEvent ev) {
        if (mDragging) {
            return true;
        }
        if (mRefreshing || !isEnabled()) {
            return false;
        }
        View content = getContentView();
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && (content == null
                || !canScrollUpAt(content, mDownX - content.getLeft(), mDownY - content.getTop() - content.getTranslationY()))) {
            mDragging = true;
            mDownY += mTouchSlop;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return !mRefreshing && isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (startDragIfPulled(ev)) {
                    int offset = (int) Math.min(Math.max((ev.getY() - mDownY) * 0.5f, 0), mIndicatorHeight * 2.5f);
                    mIndicator.setText(offset >= mIndicatorHeight ? "释放立即刷新" : "下拉刷新");
                    setOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= mIndicatorHeight) {
                        mRefreshing = true;
                        mIndicator.setText("正在刷新...");
                        animateOffset(mIndicatorHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        animateOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
