/*
 * A header row with a left and a right label, set up from XML attributes or from setters. init
 * reads the two texts and colours, inflates the row into this view, binds the labels, and only
 * then applies the values, because the setters need the bound labels. A tap on the right label is
 * passed to the registered OnRightTextListener.
 */
package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytero.teacher.R;

public class ListHeadView extends FrameLayout {
    public interface OnRightTextListener{
        void onRightTextClick();
    }
    @BindView(R.id.txt_left)
    TextView txtLeft;
    @BindView(R.id.txt_right)
    TextView txtRight;

    private OnRightTextListener rightTextListener;
    public ListHeadView(@NonNull Context context) {
        this(context,null);
    }

    public ListHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context,AttributeSet attrs,int defStyleAttr){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListHeadView,defStyleAttr,0);
        // Attributes are read by index in the styleable: 0 and 2 are the texts, 1 and 3 the
        // colours, with -1 meaning not set.
        String leftText = typedArray.getString(0);
        int leftTextColor = typedArray.getColor(1,-1);
        String rightText = typedArray.getString(2);
        int rightTextColor = typedArray.getColor(3,-1);
        // Released before inflation; every value needed has already been copied into locals.
        typedArray.recycle();
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        View view = layoutInflater.inflate(R.layout.view_list_head, this);
        ButterKnife.bind(this,view);
        setLeftText(leftText);
        setLeftTextColor(leftTextColor);
        setRightText(rightText);
        setRightTextColor(rightTextColor);
    }

    @OnClick(R.id.txt_right)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.txt_right:
                // Without a listener the tap is ignored.
                if(rightTextListener!=null){
                    rightTextListener.onRightTextClick();
                }
                break;
        }
    }

    /**
     * Null or empty text hides the label with GONE so it takes no space, e.g. a header with no
     * right text shows only the left label.
     */
    public void setLeftText(String text){
        if(!TextUtils.isEmpty(text)){
            txtLeft.setText(text);
            txtLeft.setVisibility(View.VISIBLE);
        }else{
            txtLeft.setVisibility(View.GONE);
        }

    }

    public void setLeftTextColor(int colorId){
        // -1 keeps the layout's own colour; any other value is applied as a colour int, not a
        // resource id.
        if(colorId!=-1){
            txtLeft.setTextColor(colorId);
        }

    }


    public void setRightText(String text){
        if(!TextUtils.isEmpty(text)){
            txtRight.setText(text);
            txtRight.setVisibility(View.VISIBLE);
        }else{
            txtRight.setVisibility(View.GONE);
        }
    }

    public void setRightTextColor(int colorId){
        if(colorId!=-1){
            txtRight.setTextColor(colorId);
        }

    }

    public void setRightTextListener(OnRightTextListener rightTextListener){
        this.rightTextListener=rightTextListener;
    }
    public String getRightText(){
        // Trimmed, so spaces around the label text are not returned.
        return txtRight.getText().toString().trim();
    }


}
