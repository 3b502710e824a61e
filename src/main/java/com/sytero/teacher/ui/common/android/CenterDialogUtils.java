/*
 * Shows a centred notice dialog whose text highlights the weekly feedback time, then chains into a
 * second dialog when it closes. The OK button and the underlined ignore link both dismiss this
 * dialog and call showTimeLimitDialog. The ignore link first saves the ShowPlaneNotice preference
 * as true. showTimeLimitDialog checks the current weekday and hour before it builds the follow-up
 * message, so the second dialog appears only from Saturday noon to the end of Sunday.
 */
package com.sytero.teacher.ui.common.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;

public class CenterDialogUtils extends Dialog implements View.OnClickListener {

    private Context mContext;

    public CenterDialogUtils(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_center, null);
        setContentView(view);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        TextView tv_content = ((TextView) findViewById(R.id.tv_content));
        SpannableString s1 = new SpannableString("每月将为您提供该年龄段幼儿可能出现的4种不良习惯。\n每周六中午12点，系统将根据您的观察记录，自动生成反馈发送给家长。");
        StyleSpan bStyle = new StyleSpan(Typeface.BOLD);
        // Indices 25 to 34 (end exclusive) cover nine characters, from the line break through the
        // Saturday noon time, and that part is bolded; the colour span below uses the same range
        // and must move with it if the text changes.
        s1.setSpan(bStyle, 25, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        s1.setSpan(colorSpan, 25, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.append(s1);

        TextView tv_ignore = (TextView) findViewById(R.id.tv_ignore);
        // setFlags replaces all of the paint's flags with the underline flag rather than adding it
        // to them.
        tv_ignore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_ignore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ignore:
                dismiss();
                new LocalPreferencesHelper(mContext,
                        LocalPreferencesHelper.DB_NAME).saveOrUpdate(
                        LocalPreferencesHelper.ShowPlaneNotice, true);
                showTimeLimitDialog(); //弹出对话框
                break;
            case R.id.btn_ok:
                dismiss();
                showTimeLimitDialog(); //弹出对话框
                break;
        }
    }

    /**
     * 仅在周六中午12点之后至周日结束前弹出提示
     */
    private void showTimeLimitDialog(){
        String week = TimeUtils.getWeek(System.currentTimeMillis());
        int hour = TimeUtils.getHour(System.currentTimeMillis());
        //周日或周六：周六12点之前不弹出
        if(week.equals("星期日") | week.equals("星期六")){
            if(week.equals("星期六")){
                if(hour<=11){
                    return ;
                }
            }
        }else{
            //其他日子不弹出
            return;
        }
        new DialogUtils(mContext,"center",true)
                .setMessage("本周建议已发送，您仍可以记录宝贝详细表现")
                .setButtons("好的", null, new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int id, int which) {
                        // Indexes 0 and 1 both just dismiss; any other index leaves the dialog
                        // open.
                        if (which == 0){
                            dialog.dismiss();
                        }else if(which == 1){
                            dialog.dismiss();
                        }
                    }
                })
                .create().show();
    }
}
