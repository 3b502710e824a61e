/*
 * Adds 33dp of bottom space under the last item of the list, and every other item gets a zero
 * offset.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yg.utils.android.ScreenUtils;

public class ObservationItemDecoration extends RecyclerView.ItemDecoration{
    private int edgeSpace;
    private Context context;

    public ObservationItemDecoration(Context context) {
        this.edgeSpace = ScreenUtils.dp2px(context, 33);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildAdapterPosition(view);
        int size = parent.getAdapter().getItemCount();
        // The last position is the item count minus one. With 4 items, only position 3 gets the
        // bottom space.
        if (adapterPosition == size - 1) {
            outRect.set(0, 0, 0, edgeSpace);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
