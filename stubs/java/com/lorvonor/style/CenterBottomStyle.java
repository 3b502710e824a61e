// Stand-in for the guide overlay library (not served): only the members this app calls.
package com.lorvonor.style;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

/**
 * Hint right below the target, centred on it.
 */
public class CenterBottomStyle extends BaseStyle {
    public CenterBottomStyle(View decorView) {
        super(decorView, 0);
    }

    @Override
    protected Point placeFree(RectF target, int width, int height) {
        return new Point((int) (target.centerX() - width / 2f), (int) target.bottom + offset);
    }
}
