/*
 * Shows a caller-supplied view in a focusable popup as soon as it is constructed, placed below the
 * anchor view and shifted right by the anchor's width. The class is itself a PopupWindow, but the
 * content goes into a separate inner PopupWindow; dismiss and the back key both act on that inner
 * window.
 */
package com.sytero.teacher.ui.personalCenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sytero.teacher.R;

public class ManagerPopupWindow extends PopupWindow {

    /**
     * The inner window that is actually shown; it is set to null after a back-key dismiss.
     */
    private PopupWindow poupuWindow;
    private View popupView; // 将绘制窗口的view
    private Context mContext;
    private View popView;



    public ManagerPopupWindow(Context context, View view,View attachToView) {
        super(context);
        this.popupView = view;
        this.mContext = context;

        // Wraps the content in a focusable window, so it receives key events such as Back.
        poupuWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.translucent_black));
        poupuWindow.setBackgroundDrawable(dw);
        poupuWindow.setOutsideTouchable(true);//设置点击其他窗口，窗口消失

        // The x offset equals the anchor width, so the popup opens against the anchor's right
        // edge, just below it.
        poupuWindow.showAsDropDown(attachToView,attachToView.getWidth(),0);
        poupuWindow.update();
        // The listener sits on the content view, which receives keys because the window is
        // focusable.
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    poupuWindow.dismiss();
                    // After a back-key dismiss this field is null, so a later dismiss() call skips
                    // the inner window.
                    poupuWindow = null;
                    return true;
                }
                return false;
            }
        });

        initView();
    }

    private void initView(){

    }

    @Override
    public void dismiss() {
        if (poupuWindow != null) {
            poupuWindow.dismiss();
        }
    }
}
