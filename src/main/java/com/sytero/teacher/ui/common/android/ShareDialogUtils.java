/*
 * A dialog with WeChat, QQ and cancel buttons. The platform buttons do not share by themselves:
 * they send an empty message with what 0 or 1 to the caller's handler and leave the dialog open.
 * The caller then calls startShare with that mode to send a bitmap through the Umeng ShareAction.
 */
package com.sytero.teacher.ui.common.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sytero.teacher.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享弹窗：选择平台后向 handler 发送 what=0(微信)/1(QQ)，调用方再以 startShare 分享图片
 */
public class ShareDialogUtils extends Dialog implements View.OnClickListener {
    private Activity activity;
    private Handler handler;

    public ShareDialogUtils(Activity activity, int themeResId, Handler handler) {
        super(activity, themeResId);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_utils);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            // Pins the window to the bottom of the screen at full width and content height.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wechat:
                // The dialog stays open here; the caller decides when to close it.
                handler.sendEmptyMessage(0);
                break;
            case R.id.share_qq:
                handler.sendEmptyMessage(1);
                break;
            case R.id.share_cancel:
                dismiss();
                break;
        }
    }

    /**
     * @param desc 分享文字（图片分享时不用）
     * @param mode 0 微信 1 QQ
     */
    public void startShare(String desc, Bitmap image, int mode) {
        ShareAction action = new ShareAction(activity)
                .setPlatform(mode == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ)
                .withMedia(new UMImage(activity, image));
        // No callback is attached, so the share result is not reported back here.
        action.share();
    }
}
