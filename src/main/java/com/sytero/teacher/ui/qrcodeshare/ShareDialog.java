/*
 * Shows a bottom sheet that shares a bitmap to the WEIXIN or QQ platform through the social share
 * SDK. The constructor inflates the layout, finds the two text views, and then styles the window
 * and wires their clicks; the views must be found before they can be wired. Callers pass the image
 * to show(Bitmap), which stores it before displaying the dialog. Tapping either option shares the
 * stored bitmap, with the listener set through setUmShareListener if one was given, and then
 * closes the sheet.
 */
package com.sytero.teacher.ui.qrcodeshare;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sytero.teacher.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private TextView tvWechat;
    private TextView tvQq;
    private Bitmap bitmap;

    private void assignViews() {
        tvWechat = findViewById(R.id.tv_wechat);
        tvQq = findViewById(R.id.tv_qq);
    }

    /**
     * Held as the Activity rather than a plain context because share builds its ShareAction from
     * it.
     */
    private Activity context;

    public ShareDialog(@NonNull Activity context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_of_share);
        assignViews();
        initView();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity plus a width equal to the screen's pixel width makes the dialog span the
        // screen edge to edge at its foot.
        lp.gravity = Gravity.BOTTOM;
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setWindowAnimations(R.style.BottomEnterDialog);
        window.setAttributes(lp);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows,
        // not the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        tvWechat.setOnClickListener(this);
        tvQq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_qq:
                share(SHARE_MEDIA.QQ);
                break;
        }
        // Dismiss runs after every click, so the sheet closes as soon as a platform is picked.
        dismiss();
    }
    //分享回调
    private UMShareListener umShareListener;

    public void setUmShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
    }

    /**
     * The bitmap is stored before showing so that a later click shares this image; with null the
     * dialog still opens, but share then does nothing.
     */
    public void show(Bitmap bitmap) {
        this.bitmap=bitmap;
        show();
    }

    private void share(SHARE_MEDIA type) {
        // Without a bitmap no share starts; the callback is attached only when a listener was
        // supplied.
        if (bitmap != null) {
            ShareAction action = new ShareAction(context)
                    .setPlatform(type)
                    .withMedia(new UMImage(getContext(), bitmap));
            if (umShareListener != null)
                action.setCallback(umShareListener);
            action.share();
        }
    }
}
