// Stand-in for the guide overlay library (not served): only the members this app calls.
package com.lorvonor.style;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

/**
 * Where a hint view sits beside its highlighted target. Positions are clamped into the overlay.
 */
public abstract class BaseStyle {
    protected final View decorView;
    protected final int offset;

    protected BaseStyle(View decorView, int offset) {
        this.decorView = decorView;
        this.offset = offset;
    }

    /** The hint view shown with the target. */
    public View getDecorView() {
        return decorView;
    }

    /** Top-left corner for a width x height hint beside target, inside parentWidth x parentHeight. */
    public Point place(RectF target, int width, int height, int parentWidth, int parentHeight) {
        Point point = placeFree(target, width, height);
        point.x = Math.max(0, Math.min(point.x, parentWidth - width));
        point.y = Math.max(0, Math.min(point.y, parentHeight - height));
        return point;
    }

    protected abstract Point placeFree(RectF target, int width, int height);
}
