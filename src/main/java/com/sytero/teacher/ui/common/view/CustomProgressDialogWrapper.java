/*
 * Wraps an AlertDialog that shows a centered progress layout with an optional message, exposing
 * only the dialog calls callers need. The constructor inflates the layout without a parent, keeps
 * its message TextView, and sets the window to center gravity with a light dim. The remaining
 * methods forward directly to the dialog.
 */
package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sytero.teacher.R;

public class CustomProgressDialogWrapper {
    private AlertDialog dialog;

    private TextView textView;


    public CustomProgressDialogWrapper(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context, R.style.CustomCenterProgress);
        View view = LayoutInflater.from(context).inflate(
                R.layout.custom_center_progress, null);
        textView = ((TextView) view.findViewById(R.id.message));
        dialog = builder.create();
        // Zero spacing on all four sides, so the custom view fills the dialog without the extra
        // spacing AlertDialog would add.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 0.2 dims the content behind the dialog by 20%; the gravity set above is in the same
        // attributes object, and this setAttributes call applies both.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
    }

    public void setMessage(CharSequence charSequenceMsg) {
        // Null or empty text hides the message view, so the progress layout shows on its own.
        if (!TextUtils.isEmpty(charSequenceMsg)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(charSequenceMsg);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setOnCancelListener(
            DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setOnDismissListener(
            DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    public void show() {

        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
