/*
 * Holds the grid footer view; it caches no child views.
 */
package com.sytero.teacher.ui.classroom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 课表网格尾部（分隔）
 */
public class FootViewHolder extends RecyclerView.ViewHolder {

    public FootViewHolder(View itemView) {
        super(itemView);
    }
}
