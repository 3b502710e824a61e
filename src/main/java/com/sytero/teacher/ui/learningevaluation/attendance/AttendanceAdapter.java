/*
 * Draws one grid cell per AttendanceItemBean: the child's avatar loaded with Glide over a
 * placeholder, the child's name, and an absent or present icon chosen from the status.
 */
package com.sytero.teacher.ui.learningevaluation.attendance;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.BaseAdapter;
import com.sytero.teacher.ui.learningevaluation.attendance.bean.AttendanceBabyBean;
import com.sytero.teacher.ui.learningevaluation.attendance.bean.AttendanceItemBean;

import java.util.List;

public class AttendanceAdapter extends BaseAdapter<AttendanceItemBean> {


    public AttendanceAdapter(@Nullable List<AttendanceItemBean> data) {
        super(R.layout.item_attendance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendanceItemBean item) {
        int position = helper.getAdapterPosition();
        // Each item is expected to carry a baby_user, because the avatar and name are read from it
        // without a null check.
        AttendanceBabyBean baby = item.getBaby_user();
        // 设置头像
        ImageView imageView = (ImageView) helper.getView(R.id.image_head);
        RequestOptions options = new RequestOptions();
        // The placeholder image is shown while the avatar loads.
        options.placeholder(R.drawable.mixi2);
        Glide.with(mContext).load(baby.getHead_img()).apply(options).into(imageView);
        // 设置名字
        helper.setText(R.id.txt_name, baby.getName());
        // 设置标示
        ImageView state = (ImageView) helper.getView(R.id.image_attendance_state);
        // Status 0 shows the absent icon and any other value shows the present icon. This matches
        // the activity's toggle, which sets either 0 or 1.
        if (item.getStatus() == 0) {
            state.setImageResource(R.drawable.icon_absent);
        } else {
            state.setImageResource(R.drawable.icon_attend);
        }
    }


}
