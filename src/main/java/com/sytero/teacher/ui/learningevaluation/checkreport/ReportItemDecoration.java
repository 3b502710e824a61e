/*
 * Adds a 21dp top gap above each item that has an adapter position. The left, right and bottom
 * offsets keep whatever super.getItemOffsets set.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.ui.IShuidiApplication;
import com.yg.utils.android.SizeUtils;

public class ReportItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 4;
    /**
     * Converted to pixels once, at construction, through the application context, which therefore
     * has to exist by then.
     */
    private int spacing = SizeUtils.dp2px(IShuidiApplication.context, 21.0F);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // A negative position means the view has no adapter position, so it keeps super's offsets.
        if (childAdapterPosition < 0) {      // 不处理headerView
            return;
        }
        // Only the top offset changes, so items are separated vertically and nothing else is
        // affected.
        outRect.top = spacing;
    }
}
