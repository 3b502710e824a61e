/*
 * Feeds a RecyclerView grid of class circle post images. setList swaps the URL list and refreshes,
 * and each bound cell is forced to a square of precomputed side. Each image is loaded through
 * Glide with a loading placeholder, and a tap opens the full-screen viewer at that index.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytero.teacher.R;
import com.yg.utils.android.ImageUrlUtils;
import com.yg.utils.android.ScreenUtils;

import java.util.ArrayList;

/**
 * 班级圈详情的图片九宫格，每行3张，点击查看大图
 */
public class ClassCircleImageAdpter extends RecyclerView.Adapter<ClassCircleImageAdpter.ImageHolder> {

    private Context context;
    private ArrayList<String> list;
    //单张图片的边长，与详情页计算九宫格高度的方法相同
    private int imageHeight;

    public ClassCircleImageAdpter(Context context) {
        this.context = context;
        // Side = (screen width minus 107dp) / 3. For example, a 1080px screen where dp2px(107)
        // gives 321px yields (1080 - 321) / 3 = 253px, with the int cast dropping any fraction.
        imageHeight = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 107)) / 3.0F);
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_classcircleimage, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // Width and height are set on the existing layout params at every bind, so each cell is
        // square whatever size the item layout declares.
        holder.pic.getLayoutParams().width = imageHeight;
        holder.pic.getLayoutParams().height = imageHeight;
        Glide.with(context).load(ImageUrlUtils.getDisplayUrl(list.get(position))).apply(new RequestOptions().placeholder(R.drawable.ic_default_loading)
                .error(R.drawable.ic_default_loading).centerCrop()).into(holder.pic);
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer launch needs an Activity, so with any other kind of context the tap
                // does nothing.
                if (context instanceof Activity) {
                    ViewPicActivity.launch((Activity) context, list, position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setList is called, shows zero cells.
        return list == null ? 0 : list.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView pic;

        public ImageHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.pic);
        }
    }
}
