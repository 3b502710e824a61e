package com.sytero.teacher.ui.classroom;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 课表列表适配器（LessonYesterdayFragment 中仅声明了该类型的字段，未使用）
 */
public abstract class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
