/*
 * Shows one row per ClassInfoBean with its class name and position text. Taps on the name, the
 * position or delete are passed to the listener with the holder's current adapter position. The
 * adapter never edits the list: the caller changes it and notifies.
 */
package com.sytero.teacher.ui.classmanage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ClassInfoBean;
import com.sytero.teacher.R;

import java.util.List;

/**
 * 入班申请的班级列表：每行一个班级和岗位，可改班级、选岗位、删除
 */
public class SelectAddClassAdapter extends RecyclerView.Adapter<SelectAddClassAdapter.ViewHolder> {
    private Context context;
    private List<ClassInfoBean> list;
    private ItemOnClickListener itemOnClickListener;

    public SelectAddClassAdapter(Context context, List<ClassInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_add_class, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ClassInfoBean bean = list.get(position);
        // An empty or null name and position both show as "", so an unset row appears blank.
        holder.tvClassName.setText(TextUtils.isEmpty(bean.getClass_name()) ? "" : bean.getClass_name());
        holder.tvJob.setText(TextUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition());
        holder.tvClassName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickListener != null) {
                    // The position is read when clicked, not when bound, so it stays right after
                    // earlier rows are removed.
                    itemOnClickListener.setSelectClass(holder.getAdapterPosition(), bean);
                }
            }
        });
        holder.tvJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.setSelectJobs(holder.getAdapterPosition(), bean);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only delete checks for NO_POSITION, which keeps a -1 index from reaching
                // deleteClass while the row is being removed or laid out.
                if (itemOnClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemOnClickListener.deleteClass(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvClassName;
        TextView tvJob;
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvClassName = itemView.findViewById(R.id.tv_add_class_name);
            tvJob = itemView.findViewById(R.id.tv_add_class_job);
            tvDelete = itemView.findViewById(R.id.tv_add_class_delete);
        }
    }

    public interface ItemOnClickListener {
        void setSelectClass(int position, ClassInfoBean classInfoBean);

        void setSelectJobs(int position, ClassInfoBean classInfoBean);

        void deleteClass(int position);
    }
}
