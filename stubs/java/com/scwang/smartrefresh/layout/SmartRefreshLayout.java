// Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Layout around one content view: pulling the content down past the header's height refreshes,
 * pulling it up past the footer's height (or scrolling a list to its end) loads more. The
 * listeners are called, and finishRefresh/finishLoadMore close the header/footer again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    private static final int ANIMATION_DURATION = 250;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;

    private int mState = STATE_IDLE;
    private int mSpinner;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownY;
    private float mDownX;
    private int mDragDirection;
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkAutoLoadMore();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- header, footer and content ----

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Every XML child is treated as content here, unlike the library, which takes an inflated
        // child that implements RefreshHeader or RefreshFooter as the header or footer.
        ensureHeaderAndFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void ensureHeaderAndFooter() {
        if (mRefreshHeader == null) {
            if (sHeaderCreator != null) {
                mRefreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            } else {
                // Falls back to a plain text header and footer when no creator is set, unlike the
                // library, which falls back to its own drawn, animated header and footer.
                mRefreshHeader = new TextHeader(getContext());
            }
            addEdgeView(mRefreshHeader.getView());
        }
        if (mRefreshFooter == null) {
            if (sFooterCreator != null) {
                mRefreshFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            } else {
                mRefreshFooter = new TextFooter(getContext());
            }
            addEdgeView(mRefreshFooter.getView());
        }
    }

    private void addEdgeView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addViewInLayout(view, -1, lp, true);
        requestLayout();
    }

    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    private boolean isEdgeView(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        int contentWidth = 0;
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, widthPadding, lp.width);
            if (isEdgeView(child)) {
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                int childHeightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(heightSize > 0 ? heightSize : 0,
                        heightSize > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, heightPadding, lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
            }
        }
        setMeasuredDimension(resolveSize(contentWidth + widthPadding, widthMeasureSpec),
                resolveSize(contentHeight + heightPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        applySpinner();
    }

    private int headerHeight() {
        View view = mRefreshHeader == null ? null : mRefreshHeader.getView();
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : dp(60);
    }

    private int footerHeight() {
        View view = mRefreshFooter == null ? null : mRefreshFooter.getView();
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : dp(50);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Of the header and footer callbacks, this stub only ever calls onMoving, onStartAnimator and
     * onFinish, unlike the library, which also calls onInitialized, onReleased and onStateChanged
     * as the state changes.
     */
    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null) {
            int height = headerHeight();
            mRefreshHeader.onMoving(isDragging, spinner / (float) height, spinner, height, height * 2);
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            int height = footerHeight();
            mRefreshFooter.onMoving(isDragging, -spinner / (float) height, -spinner, height, height * 2);
        }
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mSpinner);
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    // ---- touch ----

    private static boolean canScrollAt(View view, float x, float y, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollAt(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean contentCanScroll(float x, float y, int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isEdgeView(child)) {
                continue;
            }
            if (canScrollAt(child, x - child.getLeft(), y - child.getTop() - child.getTranslationY(), direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev);
            default:
                break;
        }
        return mDragDirection != 0;
    }

    private boolean startDragIfPulled(MotionEvent ev) {
        if (mDragDirection != 0) {
            return true;
        }
        if (mState != STATE_IDLE) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !contentCanScroll(mDownX, mDownY, -1)) {
            mDragDirection = 1;
            mDownY += mTouchSlop;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !contentCanScroll(mDownX, mDownY, 1)) {
            mDragDirection = -1;
            mDownY -= mTouchSlop;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                return mState == STATE_IDLE && (mEnableRefresh || mEnableLoadMore);
            case MotionEvent.ACTION_MOVE:
                if (startDragIfPulled(ev)) {
                    // The pull follows the finger linearly at half rate and stops hard at 2.5
                    // times the header or footer height, unlike the library, which damps the pull
                    // more and more past that height.
                    float dy = (ev.getY() - mDownY) * 0.5f;
                    int spinner = mDragDirection > 0
                            ? (int) Math.min(Math.max(dy, 0), headerHeight() * 2.5f)
                            : (int) Math.max(Math.min(dy, 0), -footerHeight() * 2.5f);
                    moveSpinner(spinner, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection > 0 && mSpinner >= headerHeight()) {
                    startRefresh(true);
                } else if (mDragDirection < 0 && -mSpinner >= footerHeight()) {
                    startLoadMore();
                } else if (mDragDirection != 0) {
                    animateSpinner(0, null);
                }
                mDragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    // ---- refresh ----

    private void startRefresh(boolean notify) {
        mState = STATE_REFRESHING;
        final int height = headerHeight();
        animateSpinner(height, null);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, height, height * 2);
        }
        if (notify) {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            } else {
                finishRefresh(1000, true);
            }
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
        // Turns loading more on even after an earlier setEnableLoadMore(false), unlike the
        // library, which keeps an explicit setEnableLoadMore choice when a listener is set later.
        this.mEnableLoadMore = true;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.mRefreshListener = listener;
        this.mLoadMoreListener = listener;
        this.mEnableLoadMore = true;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.mEnableLoadMore = enabled;
        return this;
    }

    public boolean autoRefresh() {
        return autoRefresh(0, ANIMATION_DURATION, 1f, false);
    }

    /**
     * Opens the header and, unless animationOnly, calls the refresh listener; after delayed ms.
     * Returns false when a refresh or load is already running or refreshing is off.
     */
    public boolean autoRefresh(int delayed, int duration, float dragRate, final boolean animationOnly) {
        // The duration and dragRate arguments are ignored here: the header always opens to exactly
        // its own height over ANIMATION_DURATION (250 ms), unlike the library, which uses both to
        // time the opening and to set how far it goes.
        if (mState != STATE_IDLE || !mEnableRefresh) {
            return false;
        }
        mState = STATE_REFRESHING;
        Runnable start = new Runnable() {
            @Override
            public void run() {
                startRefresh(!animationOnly);
            }
        };
        if (delayed > 0) {
            postDelayed(start, delayed);
        } else {
            start.run();
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /** Closes the header delayed ms from now (plus what the header asks for). */
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_REFRESHING) {
                    return;
                }
                int more = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mState != STATE_REFRESHING) {
                            return;
                        }
                        mState = STATE_IDLE;
                        animateSpinner(0, null);
                    }
                }, Math.max(0, more));
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ---- load more ----

    private void startLoadMore() {
        mState = STATE_LOADING;
        int height = footerHeight();
        animateSpinner(-height, null);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, height, height * 2);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(1000, true);
        }
    }

    /** A list in the content was scrolled to its end: load more as if the footer were pulled. */
    private void checkAutoLoadMore() {
        if (mState != STATE_IDLE || !mEnableLoadMore || mLoadMoreListener == null || mDragDirection != 0
                || !isShown() || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isEdgeView(child)) {
                continue;
            }
            View list = findScrolledToEnd(child);
            if (list != null) {
                startLoadMore();
                return;
            }
        }
    }

    private static View findScrolledToEnd(View view) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrolledToEnd(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success);
    }

    /** Closes the footer delayed ms from now (plus what the footer asks for). */
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_LOADING) {
                    return;
                }
                int more = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mState != STATE_LOADING) {
                            return;
                        }
                        mState = STATE_IDLE;
                        animateSpinner(0, null);
                    }
                }, Math.max(0, more));
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ---- plain header and footer, used when no creator was set ----

    private static class TextHeader extends TextView implements RefreshHeader {
        TextHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setText("下拉刷新");
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    context.getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
        }

        @NonNull
        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            if (isDragging) {
                setText(percent >= 1 ? "释放立即刷新" : "下拉刷新");
            }
        }

        @Override
        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
            setText("正在刷新...");
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            setText(success ? "刷新完成" : "刷新失败");
            return 300;
        }
    }

    private static class TextFooter extends TextView implements RefreshFooter {
        TextFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setText("上拉加载更多");
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
        }

        @NonNull
        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            if (isDragging) {
                setText(percent >= 1 ? "释放立即加载" : "上拉加载更多");
            }
        }

        @Override
        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
            setText("正在加载...");
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            setText(success ? "加载完成" : "加载失败");
            return 200;
        }
    }
}
