/*
 * An edit text that shows a clear icon at its right end while it holds any text, and empties
 * itself when a touch is released inside a strip at its right edge. A text watcher runs after
 * every change to show or hide the icon, then calls the optional callback. Because clearing by tap
 * goes through setText, it passes through the same watcher, so the icon is hidden and the callback
 * fires then as well.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.sytero.teacher.R;
import com.yg.utils.android.ScreenUtils;

/**
 * EditText控件，控件输入框右边有叉号，可以清除输入框内容
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Loaded once in init. setImage shows or hides it, and onTouchEvent only runs the tap-to-clear
     * check while it is non-null.
     */
    private Drawable delete;

    TextChangedListener listener;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch is tested. The event is still passed to super afterwards, so
        // normal cursor and selection handling keeps working.
        if (delete != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Rect bound = new Rect();
            getLocalVisibleRect(bound);
            // The hit area is the visible rect cut down to its rightmost 30dp plus the right
            // padding. For example, with a visible width of 600px, 30dp at 90px and a padding of
            // 20px, left becomes 490, so releases with x from 490 to 599 clear the text.
            bound.left = bound.right - ScreenUtils.dp2px(getContext(), 30.0F) - getPaddingRight();
            if (bound.contains(x, y)) {
                // This goes through the text watcher, which hides the icon and notifies the
                // listener.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void init() {
        delete = ContextCompat.getDrawable(getContext(), R.drawable.close_edit_clear);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setImage();
                if (listener != null) {
                    listener.onTextChanged();
                }
            }
        });
        // The watcher only reacts to later changes, so the icon state for any initial text is set
        // here.
        setImage();
    }

    private void setImage() {
        if (length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, delete, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Only one listener is held. A new call replaces the previous one, and passing null stops the
     * notifications.
     */
    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    public interface TextChangedListener {
        void onTextChanged();
    }
}
