/*
 * Menu button that, when tapped, runs an optional pre-click listener and then shows a PopupWindow
 * below itself, aligned to its end edge, with one row per MorePopBean. The popup and its list
 * layout are created lazily on the first tap. refreshView rebuilds every row from the current data
 * and selection state. Each row tap dismisses the popup, records the position as selected if
 * highlighting is on, and reports the position and name to the listener.
 */
package com.sytero.teacher.ui.common.view.morePop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytero.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右侧“更多”按钮，点开弹出菜单列表
 */
public class MorePopView extends FrameLayout {

    public interface OnSelectListener {
        void onItemClick(int position, String item);
    }

    /**
     * initData replaces this reference rather than copying the list, so later changes to the
     * caller's list appear the next time the rows are rebuilt.
     */
    private List<MorePopBean> datas = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private OnClickListener clickListener;
    // 选中项是否跟随点击变化（筛选菜单用）
    private boolean selectStateChange;
    /**
     * -1 means no row is highlighted. The value only matters while selectStateChange is true.
     */
    private int selectPos = -1;
    private PopupWindow popupWindow;
    private LinearLayout listLayout;

    public MorePopView(@NonNull Context context) {
        this(context, null);
    }

    public MorePopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MorePopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_more_pop, this);
        findViewById(R.id.iv_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre-click listener runs before the popup opens, so any data or selection it
                // changes is picked up by the rebuild in onViewClicked.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                onViewClicked();
            }
        });
    }

    /**
     * Rows are rebuilt immediately only if the popup has already been opened once; before the
     * first tap, refreshView returns early and the rebuild happens on opening.
     */
    public void initData(List<MorePopBean> list) {
        datas = list;
        refreshView();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * 菜单弹出前回调
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectStateChange(boolean selectStateChange) {
        this.selectStateChange = selectStateChange;
        refreshView();
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        refreshView();
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * 弹出菜单
     */
    public void onViewClicked() {
        if (listLayout == null) {
            listLayout = new LinearLayout(getContext());
            listLayout.setOrientation(LinearLayout.VERTICAL);
            listLayout.setBackgroundResource(R.drawable.bg_more_pop);
            // Created focusable (last argument true) and given a transparent background, so
            // outside touches and the back key dismiss it.
            popupWindow = new PopupWindow(listLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Rebuilt on every open so the rows reflect any data or selection changes since the last
        // showing.
        refreshView();
        popupWindow.showAsDropDown(this, 0, 0, Gravity.END);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 按当前数据重建菜单项
     */
    public void refreshView() {
        // There is nothing to rebuild until the first open creates listLayout.
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            final MorePopBean bean = datas.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_more_pop, listLayout, false);
            ImageView icon = item.findViewById(R.id.iv_icon);
            TextView name = item.findViewById(R.id.tv_name);
            if (bean.getDrawRes() != 0) {
                icon.setImageResource(bean.getDrawRes());
            }
            name.setText(bean.getName());
            // Color precedence: a non-clickable row gets the disabled color regardless of
            // selection. Otherwise the highlight color applies only when highlighting is on and
            // the position matches. For example, with selectStateChange true and selectPos 1, row
            // 1 is highlighted.
            boolean selected = selectStateChange && position == selectPos;
            name.setTextColor(!bean.isCanClick() ? Color.parseColor("#BBBBBB")
                    : selected ? Color.parseColor("#418DFF") : Color.parseColor("#333333"));
            // A disabled row does not deliver clicks, so the listener below only fires for
            // clickable items.
            item.setEnabled(bean.isCanClick());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (selectStateChange) {
                        // selectPos changes only in highlight mode. The popup is already
                        // dismissed, so the new highlight is drawn at the next open.
                        selectPos = position;
                    }
                    if (onSelectListener != null) {
                        onSelectListener.onItemClick(position, bean.getName());
                    }
                }
            });
            listLayout.addView(item);
        }
    }
}
