/*
 * Spaces the items of a four-column RecyclerView grid: every item gets a top gap, and the
 * horizontal spacing is split so that all gaps between columns are equal. The spacing is 16dp,
 * converted to pixels once when the decoration is created.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.ui.IShuidiApplication;
import com.yg.utils.android.SizeUtils;

public class CheckReportItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Fixed at 4. It has to match the grid's real span count, or the column arithmetic puts items
     * in the wrong column.
     */
    private int spanCount = 4;
    /**
     * Conversion needs IShuidiApplication.context to be set before this decoration is constructed.
     */
    private int spacing = SizeUtils.dp2px(IShuidiApplication.context, 16.0F);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition returns a negative value for a view without an adapter position;
        // such views keep the offsets set by super.
        if (childAdapterPosition < 0) {      // 不处理headerView
            return;
        }
        // Column index from the position: for example, position 6 with 4 columns gives column 2.
        int column = childAdapterPosition % spanCount;
        // 按列平分水平间距
        outRect.left = spacing - spacing * column / spanCount;
        // With a spacing of 16px, columns 0 to 3 get left/right insets of 16/4, 12/8, 8/12 and
        // 4/16. Each gap between neighbours is 4+12 = 8+8 = 12+4 = 16, and the outer edges get 16.
        // Integer division rounds when the spacing in pixels is not a multiple of 4.
        outRect.right = (column + 1) * spacing / spanCount;
        // Every row, the first included, gets the top gap; the bottom offset is left as set by
        // super.
        outRect.top = spacing;
    }
}
