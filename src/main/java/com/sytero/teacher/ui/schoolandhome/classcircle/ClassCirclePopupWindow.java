/*
 * Drop-down menu with a delete item and a revoke item, anchored at a given view. The constructor
 * inflates the layout and wires both items to close the popup and report code 1 or 2 to the
 * listener. It also restores the host window's alpha on dismiss. show hides revoke unless the
 * viewer is the author, dims the window, and opens the popup below the anchor at the stored
 * offsets.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytero.teacher.R;

/**
 * 班级圈详情右上角的弹出菜单
 * 1 删除本班级的动态  2 撤销全部班级的动态(只有发布者可以撤销)
 */
public class ClassCirclePopupWindow extends PopupWindow {

    private View anchor;
    private int xoff;
    private int yoff;
    private Window window;
    private ItemClickListener itemClickListener;
    private TextView tv_delete;
    private TextView tv_revoke;

    public ClassCirclePopupWindow(Context context, View anchor, int xoff, int yoff, int width, int height, Window window, ItemClickListener itemClickListener) {
        // The last argument makes the popup focusable, so it takes input while open. Width and
        // height come from the caller.
        super(LayoutInflater.from(context).inflate(R.layout.popup_classcircle, null), width, height, true);
        this.anchor = anchor;
        this.xoff = xoff;
        this.yoff = yoff;
        this.window = window;
        this.itemClickListener = itemClickListener;
        // A transparent background together with outside-touchable lets a tap outside close the
        // popup without drawing any frame.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        tv_delete = (TextView) getContentView().findViewById(R.id.tv_delete);
        tv_revoke = (TextView) getContentView().findViewById(R.id.tv_revoke);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the dismiss listener has already reset the
                // window alpha by the time the listener reacts.
                dismiss();
                if (ClassCirclePopupWindow.this.itemClickListener != null) {
                    ClassCirclePopupWindow.this.itemClickListener.onItemClick(1);
                }
            }
        });
        tv_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ClassCirclePopupWindow.this.itemClickListener != null) {
                    ClassCirclePopupWindow.this.itemClickListener.onItemClick(2);
                }
            }
        });
        // Closing by item tap, outside tap or back all ends here, which undoes the dimming applied
        // in show.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * @param isAuthor 是否是发布者，发布者才显示撤销
     */
    public void show(boolean isAuthor) {
        tv_revoke.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
        setWindowAlpha(0.7f);
        showAsDropDown(anchor, xoff, yoff);
    }

    //弹出时背景变暗
    private void setWindowAlpha(float alpha) {
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);

        void onItemClick(int position, int choice);
    }
}
