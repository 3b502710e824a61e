// Stand-in for the guide overlay library (not served): only the members this app calls.
package com.lorvonor.style;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

/**
 * Hint above the target, centred on it; offset is the gap between the two.
 */
public class CenterTopStyle extends BaseStyle {
    public CenterTopStyle(View decorView, int offset) {
        super(decorView, offset);
    }

    @Override
    protected Point placeFree(RectF target, int width, int height) {
        return new Point((int) (target.centerX() - width / 2f), (int) target.top - offset - height);
    }
}
