/*
 * A collapsible panel that inflates a layout with a sized container and a recycler list into
 * itself, then moves between shown and hidden states using two preloaded view animations. expand
 * and collapse flip mIsExpand only when the state changes and start the matching animation, whose
 * end callback sets the final visibility. The registered OnExpandListener is told the requested
 * state on every call. A tap on the panel triggers collapse. setShowHeiht and setLayoutManager
 * return the view so calls can be chained.
 */
package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;

public class ExpandView extends FrameLayout {

    /**
     * Receives the requested state on each expand or collapse call, even when that call leaves the
     * state unchanged.
     */
    private OnExpandListener mOnExpandListener;

    private View mLlExpand;

    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;
    /**
     * Starts false, so the first expand call animates, while a collapse call before any expand
     * only notifies the listener.
     */
    private boolean mIsExpand;
    private RecyclerView recyclerView;

    public ExpandView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExpandView(context);
    }

    private void initExpandView(Context context) {
        // The inflated layout is attached to this view, so the lookups below search its new
        // children; the list gets a vertical linear manager by default.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_expand, this, true);
        mLlExpand = findViewById(R.id.ll_expand);
        recyclerView=findViewById(R.id.recyclerCourseClass);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        mExpandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
        mCollapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);

        mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel becomes VISIBLE only once the expand animation has finished.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the panel's layout space, unlike GONE, once the collapse
                // animation has finished.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
    }

    public void collapse() {
        if (mIsExpand) {
            mIsExpand = false;
            // Cancels any running expand animation so the collapse animation starts on its own.
            clearAnimation();
            startAnimation(mCollapseAnimation);
        }
        if (mOnExpandListener != null) {
            mOnExpandListener.onExpand(this, false);
        }
    }

    public void expand() {
        if (!mIsExpand) {
            mIsExpand = true;
            clearAnimation();
            startAnimation(mExpandAnimation);
        }
        if (mOnExpandListener != null) {
            mOnExpandListener.onExpand(this, true);
        }
    }
    /**
     * Replaces the list's manager with a grid of spanCount columns; the null check covers a layout
     * without the list.
     */
    private void setRecyclerManager(int spanCount){
        if(recyclerView!=null){
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),spanCount));
        }
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }
    /**
     * Returns this, e.g. view.setLayoutManager(m).setShowHeiht(300).
     */
    public ExpandView setLayoutManager(RecyclerView.LayoutManager layoutManager){
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    public ExpandView setShowHeiht(int height){
        // Changes only the inner container's height in pixels, e.g. 300 makes it 300 px tall;
        // setLayoutParams is needed for the new height to trigger a relayout.
        ViewGroup.LayoutParams layoutParams = mLlExpand.getLayoutParams();
        layoutParams.height=height;
        mLlExpand.setLayoutParams(layoutParams);
        return this;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.mOnExpandListener = listener;
    }

    public interface OnExpandListener {
        void onExpand(View view, boolean isExpand);
    }
}
