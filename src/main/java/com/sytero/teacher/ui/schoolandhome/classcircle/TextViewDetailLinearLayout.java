/*
 * Compound view that inflates item_textview_detail_layout into itself and hands four of its
 * children (a LinearLayout, an AutoSplitTextView, an ImageView and a plain View) to callers
 * through getters, so they can fill and style them. Every constructor runs initView, so the
 * children exist whether the view is built in code or from XML.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sytero.teacher.R;

public class TextViewDetailLinearLayout extends LinearLayout {

    private LinearLayout cl_layout;
    private AutoSplitTextView textView;
    private ImageView image_comment;
    private View view_lin;

    public TextViewDetailLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public TextViewDetailLinearLayout(Context context, @Nullable @io.reactivex.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextViewDetailLinearLayout(Context context, @Nullable @io.reactivex.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // With attachToRoot true the inflated views become children of this layout, so the
        // findViewById lookups below, which search this view's own descendants, only work after
        // this call.
        LayoutInflater.from(context).inflate(R.layout.item_textview_detail_layout, this, true);
        cl_layout = findViewById(R.id.cl_layout);
        textView = findViewById(R.id.textView);
        image_comment = findViewById(R.id.image_comment);
        view_lin = findViewById(R.id.view_lin);
    }

    public LinearLayout getCl_layout() {
        return cl_layout;
    }

    /**
     * These setters only replace the stored reference; the child already inflated into the
     * hierarchy stays on screen, and later getters return the new object instead of it.
     */
    public void setCl_layout(LinearLayout cl_layout) {
        this.cl_layout = cl_layout;
    }

    public AutoSplitTextView getTextView() {
        return textView;
    }

    public void setTextView(AutoSplitTextView textView) {
        this.textView = textView;
    }

    public ImageView getImage_comment() {
        return image_comment;
    }

    public void setImage_comment(ImageView image_comment) {
        this.image_comment = image_comment;
    }

    public View getView_lin() {
        return view_lin;
    }

    public void setView_lin(View view_lin) {
        this.view_lin = view_lin;
    }
}
