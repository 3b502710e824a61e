/*
 * Looks up and keeps every view of an integrated-course card so the adapter can bind a course
 * without searching the hierarchy again. Each of the four entries pairs a container, an icon and a
 * label, which the adapter fills in. The constructor also resizes the cover to a third of the
 * screen width passed in by the caller, so cover width depends on that argument rather than on the
 * layout file.
 */
package com.sytero.teacher.ui.classroom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;

/**
 * 整合课程卡片：封面、课程名、领域标签和教案/教具/说课/亲子四个入口
 */
public class IntegraViewHolder extends RecyclerView.ViewHolder {
    /**
     * One container per entry; the matching icons are the iv_image* fields and the labels the tv_*
     * fields below.
     */
    public LinearLayout ll_jiaoan, ll_jiaoju, ll_shuoke, ll_qinzi;
    public ImageView iv_lessonFace, iv_imageJiaoAn, iv_imageJiaoJu, iv_imageShuoKe, iv_imageQinzi, iv_tag;
    public TextView tv_jiaoAn, tv_jiaoJu, tv_shuoKe, tv_qinZi, tv_lessonName;

    public IntegraViewHolder(View itemView, int screenWidth) {
        super(itemView);
        iv_lessonFace = (ImageView) itemView.findViewById(R.id.lesson_face);
        // 封面宽度取屏幕的三分之一
        ViewGroup.LayoutParams params = iv_lessonFace.getLayoutParams();
        // Integer division: a 1080-pixel screen gives a 360-pixel cover. Height stays as the
        // layout sets it.
        params.width = screenWidth / 3;
        iv_lessonFace.setLayoutParams(params);
        tv_lessonName = (TextView) itemView.findViewById(R.id.lesson_name);
        iv_tag = (ImageView) itemView.findViewById(R.id.tag);
        ll_jiaoan = (LinearLayout) itemView.findViewById(R.id.jiaoan_layout);
        ll_jiaoju = (LinearLayout) itemView.findViewById(R.id.jiaoju_layout);
        ll_shuoke = (LinearLayout) itemView.findViewById(R.id.shuoke_layout);
        ll_qinzi = (LinearLayout) itemView.findViewById(R.id.qinzi_layout);
        iv_imageJiaoAn = (ImageView) itemView.findViewById(R.id.jiaoan_image);
        iv_imageJiaoJu = (ImageView) itemView.findViewById(R.id.jiaoju_image);
        iv_imageShuoKe = (ImageView) itemView.findViewById(R.id.shuoke_image);
        iv_imageQinzi = (ImageView) itemView.findViewById(R.id.qinzi_image);
        tv_jiaoAn = (TextView) itemView.findViewById(R.id.jiaoan_text);
        tv_jiaoJu = (TextView) itemView.findViewById(R.id.jiaoju_text);
        tv_shuoKe = (TextView) itemView.findViewById(R.id.shuoke_text);
        tv_qinZi = (TextView) itemView.findViewById(R.id.qinzi_text);
    }
}
