/*
 * Its constructor builds and immediately shows a small popup with a single option above an anchor
 * view. Tapping that option closes the popup and sends message 1001 to the caller's handler, with
 * a Bundle holding the item's position and record id. Tapping outside just dismisses the popup and
 * sends nothing.
 */
package com.sytero.teacher.ui.common.android;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sytero.teacher.R;

/**
 * 长按记录时在其上方弹出“撤回”，确认后向 handler 发送
 * what=1001，obj=Bundle{int "position", int "evaluate_detail_info_id"}
 */
public class ShowDelPopuWindow {

    public ShowDelPopuWindow(Activity activity, View anchor, int width, int height, final int position,
                             final int evaluateDetailInfoId, final Handler handler) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_del, null);
        // Focusable, and with the transparent background and outside-touchable flag below, a tap
        // elsewhere closes it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putInt("evaluate_detail_info_id", evaluateDetailInfoId);
                Message msg = Message.obtain();
                msg.what = 1001;
                msg.obj = bundle;
                handler.sendMessage(msg);
            }
        });
        // Measured with no bounds first so its size is known before it is shown, which the offsets
        // below need.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 显示在锚点上方居中
        popupWindow.showAsDropDown(anchor, (width - view.getMeasuredWidth()) / 2, -height - view.getMeasuredHeight());
    }
}
