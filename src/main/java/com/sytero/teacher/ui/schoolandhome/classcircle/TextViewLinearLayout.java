/*
 * Smaller version of the same pattern: it inflates item_textview_layout into this LinearLayout and
 * keeps its ConstraintLayout container and AutoSplitTextView for callers. Every constructor calls
 * initView.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytero.teacher.R;

public class TextViewLinearLayout extends LinearLayout {

    private ConstraintLayout cl_layout;
    private AutoSplitTextView textView;

    public TextViewLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public TextViewLinearLayout(Context context, @Nullable @io.reactivex.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextViewLinearLayout(Context context, @Nullable @io.reactivex.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflation has to come before the lookups, because findViewById only searches views
        // already attached under this layout.
        LayoutInflater.from(context).inflate(R.layout.item_textview_layout, this, true);
        cl_layout = findViewById(R.id.cl_layout);
        textView = findViewById(R.id.textView);
    }

    public ConstraintLayout getCl_layout() {
        return cl_layout;
    }

    /**
     * Reassigns only the field; the inflated container stays in the layout, and the getter returns
     * the new object from then on.
     */
    public void setCl_layout(ConstraintLayout cl_layout) {
        this.cl_layout = cl_layout;
    }

    public AutoSplitTextView getTextView() {
        return textView;
    }

    public void setTextView(AutoSplitTextView textView) {
        this.textView = textView;
    }
}
