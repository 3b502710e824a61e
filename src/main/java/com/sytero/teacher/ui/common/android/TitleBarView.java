/*
 * A reusable title bar that inflates its layout into itself and looks up its child views once,
 * during construction. It then offers setters that change those views' visibility, text, images
 * and click listeners. Callers set it up after inflation: WebViewActivity, for example, sets the
 * centre title, shows the back button and registers itself as the click listener. Most listeners
 * go on the enclosing layouts rather than on the inner images. The title is the exception, and its
 * listener goes on the text view itself.
 */
package com.sytero.teacher.ui.common.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytero.teacher.R;

public class TitleBarView extends FrameLayout {
    public ImageView iv_leftBack;
    public ImageView iv_redPoint;
    public ImageView iv_rightGoTo;
    public LinearLayout ll_leftBackImageLayout, ll_rightNextImageLayout, ll_rightNextTextLayout;
    public TextView tv_nextText, tv_centerTitle, tv_rightSuccess;
    public FrameLayout fl_messageLayout;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children directly to this frame,
        // and it must happen before initView so the lookups can find them.
        LayoutInflater.from(context).inflate(R.layout.titlebar_view, this);
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        // A lookup returns null if the inflated layout has no view with that id, and the setters
        // below would then throw when they use the field.
        iv_leftBack = findViewById(R.id.left_back_image_botton);
        tv_centerTitle = findViewById(R.id.center_title);
        tv_rightSuccess = findViewById(R.id.right_text_button);
        iv_rightGoTo = findViewById(R.id.right_image_button);
        iv_redPoint = findViewById(R.id.message_red_point);

        ll_leftBackImageLayout = findViewById(R.id.left_back_layout);
        ll_rightNextImageLayout = findViewById(R.id.right_next_image_layout);
        ll_rightNextTextLayout = findViewById(R.id.right_next_text_layout);
        fl_messageLayout = findViewById(R.id.message_layout);
    }

    /**
     * 设置左边返回按钮的显示与隐藏图片
     */
    public void setLeftBackButtonIsVisibler(boolean isVisibler) {
        // GONE is used rather than INVISIBLE, so the hidden button gives up its space to the views
        // next to it.
        if (isVisibler) {
            iv_leftBack.setVisibility(View.VISIBLE);
        } else {
            iv_leftBack.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏左侧返回按钮和右侧图片按钮
     */
    public void setLeftLayoutIsGone() {
        // Only the two icons are hidden, not their enclosing layouts, so those layouts and any
        // listeners on them stay in place.
        iv_leftBack.setVisibility(GONE);
        iv_rightGoTo.setVisibility(GONE);
    }

    /**
     * 设置居中的标题
     */
    public void setCenterTitle(String centerTitle) {
        // The title is made visible on every call, so an empty string leaves a visible but blank
        // title.
        tv_centerTitle.setVisibility(View.VISIBLE);
        tv_centerTitle.setText(centerTitle);
    }

    /**
     * 显示隐藏titlebar的右文本
     */
    public void setRightTextIsVisible(boolean isVisible, String text) {
        if (isVisible) {
            tv_rightSuccess.setVisibility(View.VISIBLE);
            // Text is set only when showing, so hiding keeps the old text for a later show.
            tv_rightSuccess.setText(text);
        } else tv_rightSuccess.setVisibility(View.GONE);
    }

    /**
     * 显示隐藏titlebar右图片按钮
     */
    public void setRigthImageIsVisible(boolean isVisible, int imageBg) {
        if (isVisible) {
            iv_rightGoTo.setVisibility(View.VISIBLE);
            // The resource goes in as the background rather than the image source, so it is
            // stretched to the view's bounds.
            iv_rightGoTo.setBackgroundResource(imageBg);
        } else iv_rightGoTo.setVisibility(View.GONE);
    }

    /**
     * 设置是否显示消息布局和红点
     */
    public void setMessageLayoutIsVisibler(boolean isVisible, boolean isRedPoint) {
        if (isVisible) {
            fl_messageLayout.setVisibility(View.VISIBLE);
            // The red point is updated only while the layout is shown; hiding the layout leaves
            // the point's own visibility as it was.
            if (isRedPoint) iv_redPoint.setVisibility(View.VISIBLE);
            else iv_redPoint.setVisibility(View.GONE);
        } else fl_messageLayout.setVisibility(View.GONE);
    }

    /**
     * 设置点击事件监听器
     */
    public void setListener(TitleBarEnum tbe, View.OnClickListener listener) {
        // Each constant selects exactly one view, and tv_title selects the centre title text. A
        // null tbe matches no branch and attaches nothing.
        if (tbe == TitleBarEnum.ll_leftBackImageLayout) {
            ll_leftBackImageLayout.setOnClickListener(listener);
        } else if (tbe == TitleBarEnum.ll_rightNextImageLayout) {
            ll_rightNextImageLayout.setOnClickListener(listener);
        } else if (tbe == TitleBarEnum.ll_rightNextTextLayout) {
            ll_rightNextTextLayout.setOnClickListener(listener);
        } else if (tbe == TitleBarEnum.tv_title) {
            tv_centerTitle.setOnClickListener(listener);
        } else if (tbe == TitleBarEnum.fl_messageLayout) {
            fl_messageLayout.setOnClickListener(listener);
        }
    }

    /**
     * 在标题右边是一个Drawable，设置Drawable的方法
     */
    public void setDrawableRight(int drawableRight) {
        Drawable drawable = getResources().getDrawable(
                drawableRight);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size; a 24×24 icon gets (0, 0, 24, 24).
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_centerTitle.setCompoundDrawables(null, null, drawable, null);
    }

    //view枚举类
    public enum TitleBarEnum {
        /**
         * Each constant names the view that setListener attaches to.
         */
        ll_leftBackImageLayout,
        ll_rightNextImageLayout,
        ll_rightNextTextLayout,
        tv_title,
        fl_messageLayout;
    }
}
