// Stand-in for SwitchButton (not served): only the members this app calls.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * On/off switch: a tap toggles it and setChecked reports to the OnCheckedChangeListener, as any
 * CompoundButton does. Drawn as a rounded track (blue when on, grey when off) with a white thumb.
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = 0xFF318BF3;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom style attributes are passed on but never read here, unlike the library's
     * SwitchButton, which takes its colours, thumb and track sizes from them.
     */
    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dp(48) + getPaddingLeft() + getPaddingRight();
        int height = dp(28) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        float inset = dp(2);
        float radius = height / 2 - inset;
        float cx = isChecked() ? right - inset - radius : left + inset + radius;
        paint.setColor(isEnabled() ? 0xFFFFFFFF : 0xFFEEEEEE);
        canvas.drawCircle(cx, top + height / 2, radius, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        // The thumb jumps straight to its new side on the next draw, unlike the library, which
        // slides it there with an animation.
        super.setChecked(checked);
        invalidate();
    }
}
