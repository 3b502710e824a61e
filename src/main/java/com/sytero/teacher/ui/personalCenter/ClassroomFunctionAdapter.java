/*
 * Binds the class function tiles into grid cells. Each FunctionBean gives a title, an icon and an
 * optional badge count, and a click on a tile with a non-empty target starts an activity by intent
 * action, passing the class bean along. The list, the activity, the screen width and the class
 * bean all arrive together through setList.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.R;

import java.util.ArrayList;

public class ClassroomFunctionAdapter extends RecyclerView.Adapter {
    private ArrayList<ClassroomActivity.FunctionBean> list;
    private Activity activity;
    private int screenWidth;
    private AccountBean.Data.ClassRoomBean classRoomBean;

    /**
     * Until this is called the list is null and getItemCount returns 0. classRoomBean is set after
     * the notify, which still works because it is read only when a tile is clicked.
     */
    public void setList(Activity activity, ArrayList<ClassroomActivity.FunctionBean> list, int screenWidth,AccountBean.Data.ClassRoomBean classRoomBean) {
        this.list = list;
        this.activity = activity;
        this.screenWidth = screenWidth;
        notifyDataSetChanged();
        this.classRoomBean=classRoomBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the screen width to size its tile height.
        return new FunctionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classroomfunction, parent, false), screenWidth);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rholder, final int position) {
        if(rholder instanceof FunctionHolder) {
            FunctionHolder holder = (FunctionHolder) rholder;

            holder.tv_title.setText(list.get(position).title);
            holder.iv_icon.setImageResource(list.get(position).icon);

            // A non-zero count is shown as text, so 3 shows "3"; zero hides the badge.
            if (list.get(position).redPoint != 0) {
                holder.tv_redpoint.setVisibility(View.VISIBLE);
                holder.tv_redpoint.setText("" + list.get(position).redPoint);
            } else {
                holder.tv_redpoint.setVisibility(View.GONE);
            }

            holder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // targetPage must not be null here; an empty one makes the click do nothing.
                    if (!list.get(position).targetPage.equals("")) {
                        Intent intent = new Intent();
                        intent.setAction(list.get(position).targetPage);
                        Bundle bundle=new Bundle();
                        // The bean goes under the key classRoomBean inside an extra named bundle.
                        bundle.putSerializable("classRoomBean",classRoomBean);
                        intent.putExtra("bundle", bundle);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
