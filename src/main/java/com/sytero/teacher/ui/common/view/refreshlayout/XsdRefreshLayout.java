/*
 * Wraps a SmartRefreshLayout so that it holds one content view plus an empty page, a network-error
 * page and a server-error page, all stacked in one FrameLayout taken from an inflated wrapper
 * layout. onFinishInflate pulls the single XML child out, inflates the wrapper, builds the default
 * pages and adds them hidden. After that, callers can swap pages, attach listeners and call
 * notifyErrorStateChanged or setErrorCode. That call shows exactly one page, ends the refresh
 * animation, and drives the host activity's progress dialog. The private mEnableLoadMore flag
 * records the caller's load-more choice so it can be restored after an error page turns load-more
 * off.
 */
package com.sytero.teacher.ui.common.view.refreshlayout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.caldedex.controller.http.retrofit2.ExceptionCode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.yg.utils.android.AndroidUtils;

/**
 * 对{@link SmartRefreshLayout}进行封装
 * 使用方法：仅能容纳一个子view，如果想添加头部或者底部也在这个view内部添加即可
 *
 * 1. 通过setEnableRefresh和setEnableLoadMore来控制是否允许下拉刷新上拉加载更多，setOnRefreshLoadMoreListener为设置监听器，默认还不允许
 * 2. 通过{@link #notifyErrorStateChanged(int)}来通知显示不同的状态页面，可以设置默认的或者自定义的页面
 * 3. 通过setContentView设置内容（也可以在xml中做为一个child）
 */

public class XsdRefreshLayout extends SmartRefreshLayout {
    /**
     * Only these five values pass the check in notifyErrorStateChanged; any other value throws
     * IllegalArgumentException.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR_NETWORK = 3;
    public static final int STATE_ERROR_SERVER = 4;

    /**
     * Holds the last state passed to notifyErrorStateChanged, which it compares against to decide
     * whether to show or dismiss the progress dialog.
     */
    private int mErrorState = STATE_CONTENT;
    private View mEmptyView;
    private View mNetworkErrorView;
    private View mServerErrorView;
    private View mContentView;
    /**
     * Set only through the overridden setEnableLoadMore. Error pages call
     * super.setEnableLoadMore(false) directly, so this value survives them and is re-applied when
     * STATE_CONTENT returns.
     */
    private boolean mEnableLoadMore;

    /**
     * Parent of every page, so every setter that swaps a page needs onFinishInflate to have run
     * first.
     */
    private FrameLayout mContentContainer;

    public XsdRefreshLayout(Context context) {
        super(context);
    }

    public XsdRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XsdRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the wrapper layout is inflated, because findViewById needs the container to
     * exist. Views added later sit on top in the FrameLayout, so the three hidden pages stack
     * above the content.
     */
    private void initViews(Context context) {
        this.mContentContainer = (FrameLayout) findViewById(R.id.xsd_refresh_content_container);
        if (this.mContentView != null) {
            this.mContentContainer.addView(this.mContentView);
        }

        this.mEmptyView = generateDefaultEmptyView(context);
        this.mEmptyView.setVisibility(View.GONE);
        this.mContentContainer.addView(this.mEmptyView);

        this.mNetworkErrorView = generateDefaultNetworkErrorView(context);
        this.mNetworkErrorView.setVisibility(View.GONE);
        this.mContentContainer.addView(this.mNetworkErrorView);

        this.mServerErrorView = generateDefaultServerErrorView(context);
        this.mServerErrorView.setVisibility(View.GONE);
        this.mContentContainer.addView(this.mServerErrorView);
    }

    @Override
    public void onFinishInflate() {
        // The XML child is detached here, before the wrapper is inflated into this layout. This
        // leaves the inflated wrapper as the only child when the parent class's onFinishInflate
        // runs.
        int count = getChildCount();
        if (count > 1) {
            throw new RuntimeException("最多只支持1个子View，Most only support one sub view");
        } else if (count == 1) {
            View childView = getChildAt(0);
            removeView(childView);
            this.mContentView = childView;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.xsd_refresh_layout, this, true);
        initViews(getContext());
        // Load-more starts off and also records false in mEnableLoadMore. Setting a load-more
        // listener turns it back on.
        setEnableLoadMore(false);
        super.onFinishInflate();
    }

    private EmptyView generateDefaultEmptyView(Context context) {
        EmptyViewBuilder builder = new EmptyViewBuilder(context);
        builder.emptyImageRes(R.drawable.img_empty_content)
                .mainDescription("咦...还没有内容哟")
                .secondaryDescription("先看看其他地方吧");
        return builder.build();
    }

    private EmptyView generateDefaultNetworkErrorView(Context context) {
        EmptyViewBuilder builder = new EmptyViewBuilder(context);
        // The button re-runs the refresh animation, which reaches whatever refresh listener is
        // attached.
        builder.showNetworkTips(true)
                .btnAction("刷新看看")
                .emptyImageRes(R.drawable.img_network_error)
                .mainDescription("网络正在开小差...")
                .secondaryDescription("")
                .onBtnActionClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoRefresh();
                    }
                });

        return builder.build();
    }

    private EmptyView generateDefaultServerErrorView(final Context context) {
        EmptyViewBuilder builder = new EmptyViewBuilder(context);
        // The button opens the phone dialer with a fixed number through the context passed in at
        // creation.
        builder
                .btnAction("联系客服")
                .emptyImageRes(R.drawable.img_server_error)
                .mainDescription("啧...系统好像遇到什么问题了")
                .secondaryDescription("您可以过一阵子再试试")
                .onBtnActionClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
                        context.startActivity(intent);
                    }
                });

        return builder.build();
    }

    @Override
    public XsdRefreshLayout setEnableLoadMore(boolean enabled) {
        // Records the caller's choice before delegating, so notifyErrorStateChanged(STATE_CONTENT)
        // can restore it.
        this.mEnableLoadMore = enabled;
        return (XsdRefreshLayout) super.setEnableLoadMore(enabled);
    }

    @Override
    public XsdRefreshLayout setEnableRefresh(boolean enabled) {
        return (XsdRefreshLayout) super.setEnableRefresh(enabled);
    }

    public XsdRefreshLayout setEmptyViewMainDescription(String description) {
        // Has an effect only while the default EmptyView is installed. A null or empty string is
        // ignored, so the existing text stays.
        if (this.mEmptyView instanceof EmptyView) {
            if (!TextUtils.isEmpty(description)) {
                ((EmptyView) this.mEmptyView).mMainDescription.setText(description);
            }
        }

        return this;
    }

    public XsdRefreshLayout setEmptyViewSecondaryDescription(String description) {
        if (this.mEmptyView instanceof EmptyView) {
            if (!TextUtils.isEmpty(description)) {
                ((EmptyView) this.mEmptyView).mSecondaryDescription.setText(description);
            }
        }

        return this;
    }

    public XsdRefreshLayout setEmptyView(@LayoutRes int layoutRes) {
        // Inflated with no parent, so the root's layout_ attributes from XML are not applied when
        // it is added to the container.
        return setEmptyView(LayoutInflater.from(getContext()).inflate(layoutRes, null));
    }

    public XsdRefreshLayout setEmptyView(View emptyView) {
        // A null argument removes the current empty page entirely, and later state changes skip it
        // through their null checks.
        this.mContentContainer.removeView(this.mEmptyView);

        if (emptyView != null) {
            this.mContentContainer.addView(emptyView);
            emptyView.setVisibility(View.GONE);
        }

        this.mEmptyView = emptyView;

        return this;
    }

    public XsdRefreshLayout setServerErrorView(View errorView) {
        this.mContentContainer.removeView(this.mServerErrorView);

        if (errorView != null) {
            this.mContentContainer.addView(errorView);
            errorView.setVisibility(View.GONE);
        }

        this.mServerErrorView = errorView;

        return this;
    }

    public XsdRefreshLayout setNetworkErrorView(View errorView) {
        this.mContentContainer.removeView(this.mNetworkErrorView);

        if (errorView != null) {
            this.mContentContainer.addView(errorView);
            errorView.setVisibility(View.GONE);
        }

        this.mNetworkErrorView = errorView;

        return this;
    }

    public XsdRefreshLayout setNetworkErrorViewClickListener(OnClickListener listener) {
        // Applies only to the default EmptyView. A null listener hides the button rather than
        // clearing it, and a non-null one shows it and replaces the default autoRefresh action.
        if (this.mNetworkErrorView instanceof EmptyView) {
            if (listener == null) {
                ((EmptyView) this.mNetworkErrorView).mBtnAction.setVisibility(View.GONE);
            } else {
                ((EmptyView) this.mNetworkErrorView).mBtnAction.setVisibility(View.VISIBLE);
                ((EmptyView) this.mNetworkErrorView).mBtnAction.setOnClickListener(listener);
            }
        }

        return this;
    }

    public XsdRefreshLayout setContentView(View contentView) {
        // Replaces the previous content view. The new one is added last, so it sits above the
        // hidden state pages until a state change hides it.
        this.mContentContainer.removeView(this.mContentView);

        if (contentView != null) {
            this.mContentContainer.addView(contentView);
        }

        this.mContentView = contentView;

        return this;
    }

    public XsdRefreshLayout setContentView(@LayoutRes int layoutRes) {
        return setContentView(LayoutInflater.from(getContext()).inflate(layoutRes, null));
    }

    public XsdRefreshLayout setOnRefreshLoadMoreListener(final OnXsdRefreshLoadMoreListener listener) {
        // Attaching a combined listener implies load-more. mEnableLoadMore becomes true, so it
        // comes back after an error page.
        setEnableLoadMore(true);
        super.setOnRefreshLoadMoreListener(listener);
        return this;
    }

    public XsdRefreshLayout setOnRefreshListener(final OnXsdRefreshListener listener) {
        // Leaves the load-more setting untouched, unlike the two load-more listener setters.
        super.setOnRefreshListener(listener);
        return this;
    }

    public XsdRefreshLayout setOnLoadMoreListener(OnXsdLoadMoreListener listener) {
        setEnableLoadMore(true);
        super.setOnLoadMoreListener(listener);
        return this;
    }

    /**
     * Any code not classed as a network error by ExceptionCode falls through to the server-error
     * page.
     */
    public void setErrorCode(int errorCode) {
        if (ExceptionCode.isNetworkError(errorCode)) {
            notifyErrorStateChanged(STATE_ERROR_NETWORK);
        } else {
            notifyErrorStateChanged(STATE_ERROR_SERVER);
        }
    }

    public void notifyErrorStateChanged(int state) {
        if (!(state == STATE_CONTENT || state == STATE_ERROR_NETWORK || state == STATE_ERROR_SERVER
                || state == STATE_EMPTY || state == STATE_LOADING)) {
            throw new IllegalArgumentException("state必须为ERROR_STATE_NONE" +
                    ",STATE_ERROR_NETWORK, STATE_ERROR_SERVER, STATE_EMPTY, STATE_LOADING");
        }

        // Every state except loading ends the pull-down refresh, which goes through the
        // finishRefresh override and its minimum delay.
        if (state != STATE_LOADING) {
            finishRefresh();
        }

        // The cast expects the host activity to be a BaseActivity.
        BaseActivity activity = (BaseActivity) AndroidUtils.getActivityFromView(this);
        // Moving from a non-loading state into loading shows the dialog. Any call made while the
        // previous state was loading dismisses it. For example, LOADING→EMPTY dismisses the
        // dialog, and CONTENT→LOADING shows it.
        if (mErrorState != STATE_LOADING && state == STATE_LOADING) {
            activity.showProgressDialog("正在请求数据");
        } else if (mErrorState == STATE_LOADING) {
            activity.dismissProgressDialog(true);
        }

        mErrorState = state;

        // STATE_LOADING matches none of these branches, so the visible page stays as it was while
        // the dialog is shown.
        if (state == STATE_CONTENT) {
            // Restores the recorded load-more choice. Going through the override keeps
            // mEnableLoadMore unchanged.
            setEnableLoadMore(mEnableLoadMore);
            if (this.mNetworkErrorView != null) {
                this.mNetworkErrorView.setVisibility(View.GONE);
            }

            if (this.mServerErrorView != null) {
                this.mServerErrorView.setVisibility(View.GONE);
            }

            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.VISIBLE);
            }

            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.GONE);
            }
        } else if (state == STATE_EMPTY) {
            // Calls the parent class directly so that mEnableLoadMore keeps the caller's choice
            // for a later return to content.
            super.setEnableLoadMore(false);
            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.GONE);
            }

            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.VISIBLE);
            }

            if (this.mNetworkErrorView != null) {
                this.mNetworkErrorView.setVisibility(View.GONE);
            }

            if (this.mServerErrorView != null) {
                this.mServerErrorView.setVisibility(View.GONE);
            }
        } else if (state == STATE_ERROR_NETWORK) {
            super.setEnableLoadMore(false);
            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.GONE);
            }

            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.GONE);
            }

            if (this.mNetworkErrorView != null) {
                this.mNetworkErrorView.setVisibility(View.VISIBLE);
            }

            if (this.mServerErrorView != null) {
                this.mServerErrorView.setVisibility(View.GONE);
            }
        } else if (state == STATE_ERROR_SERVER) {
            super.setEnableLoadMore(false);
            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.GONE);
            }

            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.GONE);
            }

            if (this.mNetworkErrorView != null) {
                this.mNetworkErrorView.setVisibility(View.GONE);
            }

            if (this.mServerErrorView != null) {
                this.mServerErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The collapse delay is never below 800 ms, or below the header's loop length when that is
     * longer. For example, a request of 0 with a plain header gives 800. A request of 0 with a
     * header whose loop is 1200 gives 1200. A request of 1500 stays 1500.
     */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed, boolean success) {
        // 至少延迟800ms，或刷新头循环动画的时长，再收起
        delayed = Math.max(delayed, getRefreshHeader() instanceof RefreshLoopDuration
                ? Math.max(800, ((RefreshLoopDuration) getRefreshHeader()).getRefreshLoopDuration()) : 800);

        return super.finishRefresh(delayed, success);
    }

    @Override
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        // Caps the drag rate at 1.2. A request of 1.5 becomes 1.2, while 1.0 passes through
        // unchanged.
        dragRate = Math.min(1.2f, dragRate);
        return super.autoRefresh(delayed, duration, dragRate, animationOnly);
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing layout instance, such
     * as layout.new OnXsdLoadMoreListener() {...}.
     */
    public abstract class OnXsdLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // refreshLayout始终为XsdRefreshLayout
            onXsdLoadMore((XsdRefreshLayout) refreshLayout);
        }

        public abstract void onXsdLoadMore(@NonNull XsdRefreshLayout refreshLayout);
    }

    /**
     * This is a non-static inner class like the load-more one. onRefresh is final, so subclasses
     * implement only onXsdRefresh.
     */
    public abstract class OnXsdRefreshListener implements OnRefreshListener {
        @Override
        final public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // refreshLayout始终为XsdRefreshLayout
            onXsdRefresh((XsdRefreshLayout) refreshLayout);
        }

        public abstract void onXsdRefresh(@NonNull XsdRefreshLayout refreshLayout);
    }

    /**
     * This class is static, so it can be created without a layout instance. Both callbacks are
     * final and forward to the typed abstract methods.
     */
    public abstract static class OnXsdRefreshLoadMoreListener implements OnRefreshLoadMoreListener {
        @Override
        final public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // refreshLayout始终为XsdRefreshLayout
            onXsdRefresh((XsdRefreshLayout) refreshLayout);
        }

        @Override
        final public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // refreshLayout始终为XsdRefreshLayout
            onXsdLoadMore((XsdRefreshLayout) refreshLayout);
        }

        public abstract void onXsdRefresh(@NonNull XsdRefreshLayout refreshLayout);

        public abstract void onXsdLoadMore(@NonNull XsdRefreshLayout refreshLayout);
    }

    /**
     * A refresh header that implements this interface raises the minimum delay in finishRefresh
     * above 800 ms when its loop is longer.
     */
    public interface RefreshLoopDuration {
        int getRefreshLoopDuration();
    }
}
