// Stand-in for the guide overlay library (not served): only the members this app calls.
package com.lorvonor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvonor.style.BaseStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Step-by-step guide over an Activity. Each addView(target, style) is one step: show() lays a
 * dimmed full-screen layer over the window's decor view with a hole (LightType) around the first
 * target and that step's hint view beside it; nextLight() moves to the next step and, after the
 * last, removes the layer. The layer takes every touch; only the hint views get clicks.
 */
public class GuideViewHelper {
    private static final int MASK_COLOR = 0xB3000000;

    private final Activity activity;
    private final List<View> targets = new ArrayList<>();
    private final List<BaseStyle> styles = new ArrayList<>();
    private LightType lightType = LightType.Circle;
    private int blurRadius;
    private GuideLayer layer;
    private int current = -1;

    public GuideViewHelper(Activity activity) {
        this.activity = activity;
    }

    public GuideViewHelper addView(View target, BaseStyle style) {
        targets.add(target);
        styles.add(style);
        return this;
    }

    public GuideViewHelper type(LightType type) {
        this.lightType = type;
        return this;
    }

    /** Softens the hole's edge over radius px. */
    public GuideViewHelper Blur(int radius) {
        this.blurRadius = radius;
        return this;
    }

    public void show() {
        if (targets.isEmpty()) {
            return;
        }
        if (layer == null) {
            layer = new GuideLayer(activity);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(layer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showStep(0);
    }

    public void nextLight() {
        if (layer == null) {
            return;
        }
        if (current + 1 < targets.size()) {
            showStep(current + 1);
        } else {
            dismiss();
        }
    }

    private void dismiss() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            layer.removeAllViews();
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
        current = -1;
    }

    private void showStep(int index) {
        current = index;
        layer.removeAllViews();
        View hint = styles.get(index).getDecorView();
        if (hint != null) {
            if (hint.getParent() instanceof ViewGroup) {
                ((ViewGroup) hint.getParent()).removeView(hint);
            }
            if (hint.getLayoutParams() == null) {
                layer.addView(hint, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                layer.addView(hint);
            }
        }
        layer.requestLayout();
        layer.invalidate();
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayer extends FrameLayout {
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF targetRect = new RectF();
        private final int padding;

        GuideLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
        }

        private boolean updateTargetRect() {
            if (current < 0 || current >= targets.size()) {
                return false;
            }
            View target = targets.get(current);
            if (target == null || target.getWidth() == 0 || target.getHeight() == 0) {
                return false;
            }
            int[] targetLocation = new int[2];
            int[] ownLocation = new int[2];
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(ownLocation);
            float left = targetLocation[0] - ownLocation[0];
            float top = targetLocation[1] - ownLocation[1];
            targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
            return true;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (!updateTargetRect() || getChildCount() == 0) {
                return;
            }
            View hint = getChildAt(0);
            Point at = styles.get(current).place(targetRect, hint.getMeasuredWidth(), hint.getMeasuredHeight(),
                    getWidth(), getHeight());
            hint.layout(at.x, at.y, at.x + hint.getMeasuredWidth(), at.y + hint.getMeasuredHeight());
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(MASK_COLOR);
            if (updateTargetRect()) {
                holePaint.setMaskFilter(blurRadius > 0
                        ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
                if (lightType == LightType.Oval) {
                    RectF oval = new RectF(targetRect);
                    oval.inset(-padding, -padding);
                    canvas.drawOval(oval, holePaint);
                } else {
                    float radius = Math.max(targetRect.width(), targetRect.height()) / 2f + padding;
                    canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), radius, holePaint);
                }
            }
            canvas.restoreToCount(saved);
            super.dispatchDraw(canvas);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
