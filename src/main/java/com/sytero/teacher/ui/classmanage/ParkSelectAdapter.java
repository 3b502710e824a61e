/*
 * Lists the user's class applications and highlights the row whose class_id equals the current
 * bean's. A tap hands that row's bean to the listener. The adapter never changes the selection
 * itself: the caller sets a new bean and refreshes the list.
 */
package com.sytero.teacher.ui.classmanage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.R;

import java.util.List;

/**
 * 切换入班申请：列出我申请的班级，标出当前选中的一个
 */
public class ParkSelectAdapter extends RecyclerView.Adapter<ParkSelectAdapter.ViewHolder> {
    private Context context;
    private List<AccountBean.Data.ClassRoomBean> list;
    private AccountBean.Data.ClassRoomBean classRoomInfoBean;
    private OnItemSelectListener onItemSelectListener;

    public ParkSelectAdapter(Context context, List<AccountBean.Data.ClassRoomBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * This setter does not notify the adapter; the highlight moves only after the caller
     * refreshes.
     */
    public void setClassRoomInfoBean(AccountBean.Data.ClassRoomBean classRoomInfoBean) {
        this.classRoomInfoBean = classRoomInfoBean;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_park_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AccountBean.Data.ClassRoomBean bean = list.get(position);
        holder.tvName.setText(bean.class_name);
        // Rows are matched by class_id, not by object identity. A row with class_id "12" is
        // highlighted when the selected bean's class_id is "12"; a null class_id or no selected
        // bean highlights nothing.
        boolean selected = classRoomInfoBean != null && bean.class_id != null && bean.class_id.equals(classRoomInfoBean.class_id);
        holder.tvName.setTextColor(selected ? Color.parseColor("#318BF3") : Color.parseColor("#333333"));
        holder.ivSelect.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onSelectClassRoomkInfo(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivSelect;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_park_select_name);
            ivSelect = itemView.findViewById(R.id.iv_park_select);
        }
    }

    public interface OnItemSelectListener {
        void onSelectClassRoomkInfo(AccountBean.Data.ClassRoomBean classRoomBean);
    }
}
