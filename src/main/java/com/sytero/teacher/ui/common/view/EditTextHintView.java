/*
 * Horizontal row that inflates a label and an EditText into itself and fills both from XML
 * attributes: edit_label sets the label text and edit_hint sets the input hint.
 */
package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sytero.teacher.R;

/**
 * 左侧标签 + 输入框的一行
 */
public class EditTextHintView extends LinearLayout {
    private TextView tvLabel;
    private EditText editView;

    public EditTextHintView(Context context) {
        this(context, null);
    }

    public EditTextHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_edit_text_hint, this);
        tvLabel = findViewById(R.id.tv_label);
        editView = findViewById(R.id.edit_view);
        // An absent attribute yields null, which leaves the label empty and the hint unset.
        // recycle() hands the TypedArray back once both values have been read, and the array must
        // not be used after that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextHintView);
        tvLabel.setText(a.getString(R.styleable.EditTextHintView_edit_label));
        editView.setHint(a.getString(R.styleable.EditTextHintView_edit_hint));
        a.recycle();
    }

    public EditText getEditView() {
        return editView;
    }
}
