/*
 * Caches the date image and weekday text of the grid header so the adapter can set them on bind
 * without repeated view lookups.
 */
package com.sytero.teacher.ui.classroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;

/**
 * 课表网格头部：日期图标和星期
 */
public class HeadViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_date;
    public TextView tv_week;

    public HeadViewHolder(View itemView) {
        super(itemView);
        iv_date = (ImageView) itemView.findViewById(R.id.date_image);
        tv_week = (TextView) itemView.findViewById(R.id.week_text);
    }
}
