/*
 * Supplies the image grid for a single post in the class circle list. setList gives the URLs to
 * show, and each cell loads its URL through Glide with a loading placeholder and a not-found image
 * on error. A tap opens the full-screen viewer only when the post's status marks it as sent.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.photochoose.ImageUrlUtils;

import java.util.ArrayList;

/**
 * 班级圈列表中一条动态的图片九宫格，每行3张
 * 已发送的动态点击查看大图
 */
public class ClassCircleNewImageAdpter extends RecyclerView.Adapter<ClassCircleNewImageAdpter.ImageHolder> {

    private Activity mActivity;
    /**
     * The post these images belong to. Its statue decides whether taps open the viewer, and its
     * image list is what the viewer receives.
     */
    private ClassCircleMainListBean.DataBean dataBean;
    private String currentClassId;
    private ArrayList<String> list;

    public ClassCircleNewImageAdpter(Activity activity, ClassCircleMainListBean.DataBean dataBean, String currentClassId) {
        this.mActivity = activity;
        this.dataBean = dataBean;
        this.currentClassId = currentClassId;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_classcircleimage, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        Glide.with(mActivity).load(ImageUrlUtils.getDisplayUrl(list.get(position))).apply(new RequestOptions().placeholder(R.drawable.ic_default_loading)
                .error(R.drawable.image_not_exists).centerCrop()).into(holder.pic);
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0发送成功 查看大图
                if (dataBean.statue == 0) {
                    // The viewer gets dataBean.image, not the displayed list, with position as the
                    // start index. The two lists must therefore be in the same order for the
                    // tapped image to be the one that opens.
                    ViewPicActivity.launch(mActivity, dataBean.image, position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero cells until setList is called.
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
