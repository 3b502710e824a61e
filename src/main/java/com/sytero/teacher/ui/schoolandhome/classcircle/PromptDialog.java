/*
 * A comment input dialog that sits full-width at the bottom of the screen without dimming what is
 * behind it. It focuses its text field, opens the keyboard, and on send passes the trimmed text
 * and the dialog itself to a SendListener. The hint and listener are plain fields. setHint must be
 * called before the dialog is first shown, since onCreate reads it once, while the listener is
 * read at click time and may be set later.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytero.teacher.R;

public class PromptDialog extends Dialog {
    private EditText et_prompt;
    private TextView tv_sendComment;
    private View view;
    private SendListener sendListener;
    private String hint;

    public PromptDialog(@NonNull Context context) {
        super(context);
    }

    public PromptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PromptDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_classcircleprompt, null, false);
        setContentView(view);
        et_prompt = findViewById(R.id.commentcontent);
        et_prompt.setHint(hint);
        tv_sendComment = findViewById(R.id.sendcomment);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.0f;
        dialogWindow.setAttributes(lp);
        this.et_prompt.requestFocus();
        // The keyboard request is posted with a 10 ms delay so it runs after the dialog's window
        // is set up, not during onCreate.
        et_prompt.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_prompt.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_prompt, 0);
            }

        }, 10L);
        tv_sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener!=null){
                   // The text is trimmed, so a reply of only spaces arrives as an empty string;
                   // the listener decides whether to dismiss the dialog.
                   sendListener.send(PromptDialog.this,et_prompt.getText().toString().trim());
                }
            }
        });
    }
    public void setSendListener(SendListener listener){
        this.sendListener=listener;
    }
    public void setHint(String hint){
        this.hint=hint;
    }
    public interface SendListener{
        void send(Dialog dialog, String content);
    }
    public int getCommentHeight(){
        // Height of the comment view in pixels; like any View height, it is 0 until the dialog has
        // been laid out.
        return findViewById(R.id.comment).getHeight();
    }
}
