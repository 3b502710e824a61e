/*
 * Dialog that shows one radio button per supplied reason and passes the chosen reason to a
 * listener on submit. Radio ids are list index plus one, so checkedId maps straight back to a list
 * entry. Checking the last entry reveals a free-text box, whose text then replaces the radio
 * choice.
 */
package com.sytero.teacher.ui.classmanage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytero.teacher.R;

import java.util.List;

/**
 * 取消入班申请：选择原因，选"其他"时填写原因
 */
public class CancelSelectCauseDialog extends Dialog {
    private List<String> list;
    private CancelSelectCauseListener cancelSelectCauseListener;
    private RadioGroup rgCause;
    private EditText etOther;
    /**
     * Stays "" until a radio is checked, so submitting without a choice passes an empty cause.
     */
    private String content = "";

    public CancelSelectCauseDialog(Context context, List<String> list) {
        super(context, R.style.dialog);
        this.list = list;
    }

    public void setCancelSelectCauseListener(CancelSelectCauseListener cancelSelectCauseListener) {
        this.cancelSelectCauseListener = cancelSelectCauseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_select_cause);
        rgCause = findViewById(R.id.rg_cause);
        etOther = findViewById(R.id.et_other);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        for (int i = 0; i < list.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            // Ids start at 1 because a RadioGroup reports -1 for no selection. With three reasons
            // the ids are 1, 2 and 3, and checking 3 (the list size) shows the text box.
            radioButton.setId(i + 1);
            radioButton.setText(list.get(i));
            radioButton.setTextColor(Color.parseColor("#333333"));
            radioButton.setTextSize(15);
            radioButton.setPadding(0, 20, 0, 20);
            rgCause.addView(radioButton);
        }
        rgCause.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId - 1 turns the radio id back into a list index: id 2 reads list.get(1).
                content = list.get(checkedId - 1);
                // 最后一项"其他"需要自己填写
                etOther.setVisibility(checkedId == list.size() ? View.VISIBLE : View.GONE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the text box is visible its trimmed text is used, even if empty, and the
                // radio choice is ignored.
                String cause = etOther.getVisibility() == View.VISIBLE ? etOther.getText().toString().trim() : content;
                // 原因为空时留在对话框，由调用方提示
                if (!TextUtils.isEmpty(cause)) {
                    dismiss();
                }
                // The listener receives the cause whether or not the dialog was dismissed,
                // including an empty string.
                if (cancelSelectCauseListener != null) {
                    cancelSelectCauseListener.submitContent(cause);
                }
            }
        });
    }

    public interface CancelSelectCauseListener {
        void submitContent(String content);
    }
}
