/*
 * Holds the name and cover of one small other-lesson cell and fixes the cell's width from the
 * screen width the caller passes.
 */
package com.sytero.teacher.ui.classroom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;

/**
 * 其他课程格子（活动方案、兴趣课程、教学资源、自定义课程），一行五个
 */
public class OtherViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_otherLessonName;
    public ImageView iv_otherLessonFace;

    public OtherViewHolder(View itemView, int screenWidth) {
        super(itemView);
        // 布局不随父容器加载，宽度按屏幕五等分
        itemView.setLayoutParams(new RecyclerView.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_otherLessonName = (TextView) itemView.findViewById(R.id.other_lesson_name);
        iv_otherLessonFace = (ImageView) itemView.findViewById(R.id.other_lesson_face);
    }
}
