/*
 * A dialog that shows a title, optional content and a progress bar, all read from fields in
 * onCreate. The setters must run before the first show(), because onCreate runs once and later
 * setter calls do not touch the views.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytero.teacher.R;

/**
 * 主题报告进度弹窗：主题开展进度和还未开展的活动
 */
public class ProgressDialog extends Dialog {
    private String mTitle;
    private String mContent;
    private double mProgress;

    public ProgressDialog(Activity activity) {
        super(activity, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_progress);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(mContent);
        tvContent.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
        ((ProgressBar) findViewById(R.id.progress_bar)).setProgress((int) mProgress);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }

    /**
     * Takes a String, so a String argument picks this overload over Dialog.setTitle(CharSequence);
     * it only stores the value for onCreate.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setProgress(double progress) {
        mProgress = progress;
    }
}
