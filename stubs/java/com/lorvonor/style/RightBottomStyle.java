// Stand-in for the guide overlay library (not served): only the members this app calls.
package com.lorvonor.style;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

/**
 * Hint below the target, its right edge on the target's right edge; offset is the vertical gap
 * (negative overlaps the target).
 */
public class RightBottomStyle extends BaseStyle {
    public RightBottomStyle(View decorView, int offset) {
        super(decorView, offset);
    }

    @Override
    protected Point placeFree(RectF target, int width, int height) {
        return new Point((int) target.right - width, (int) target.bottom + offset);
    }
}
