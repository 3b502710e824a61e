/*
 * Lists the names of users who liked a post. setList replaces the like records and refreshes. Each
 * row shows the user name followed by a role word taken from the user type.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;

import java.util.ArrayList;

/**
 * 点赞的人列表
 */
public class GiveLikePeopleAdpter extends RecyclerView.Adapter<GiveLikePeopleAdpter.LikeHolder> {

    private Context context;
    private ArrayList<ClassCircleMainListBean.LikeBean> list;

    public GiveLikePeopleAdpter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<ClassCircleMainListBean.LikeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public LikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LikeHolder(LayoutInflater.from(context).inflate(R.layout.item_give_like_people, parent, false));
    }

    @Override
    public void onBindViewHolder(LikeHolder holder, int position) {
        ClassCircleMainListBean.LikeBean likeBean = list.get(position);
        // A fresh buffer on every bind, so text from a recycled row never carries over.
        StringBuffer nameAndType = new StringBuffer();
        nameAndType.append(likeBean.user_name);
        //2老师 3园长
        if ("2".equals(likeBean.user_type)) {
            nameAndType.append("老师");
        } else if ("3".equals(likeBean.user_type)) {
            nameAndType.append("园长");
        }
        holder.tv_name.setText(nameAndType.toString());
    }

    @Override
    public int getItemCount() {
        // A null list, before setList is called, gives zero rows.
        return list == null ? 0 : list.size();
    }

    class LikeHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public LikeHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
