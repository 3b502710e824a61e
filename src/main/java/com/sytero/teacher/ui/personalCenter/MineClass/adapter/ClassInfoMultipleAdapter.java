package com.sytero.teacher.ui.personalCenter.MineClass.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.utils.ImageUtils;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassBabyBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassInfoMultiBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassTeacherBean;

import java.util.List;

/**
 * Types 1 and 2 share a header layout; the rest each get their own.
 */
public class ClassInfoMultipleAdapter extends BaseMultiItemQuickAdapter<ClassInfoMultiBean, BaseViewHolder> {

    public ClassInfoMultipleAdapter(List<ClassInfoMultiBean> data) {
        super(data);

        addItemType(1, R.layout.item_class_info_head);
        addItemType(2, R.layout.item_class_info_head);
        addItemType(3, R.layout.item_class_info_head_use_xsd);
        addItemType(4, R.layout.item_class_info_head_not_use_xsd);
        addItemType(5, R.layout.item_class_teacher_info);
        addItemType(6, R.layout.item_class_student_info);
        addItemType(7, R.layout.item_class_info_no_teachers);
        addItemType(8, R.layout.item_class_info_no_students);
        addItemType(9, R.layout.item_class_info_empty_use_xsd);
        addItemType(10, R.layout.item_class_info_empty_unuse_xsd);
        addItemType(11, R.layout.item_class_info_teacher_invite);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfoMultiBean bean) {
        if (bean.getItemType() == 1) {
            helper.setText(R.id.txt_book, "老师通讯录");
            helper.setVisible(R.id.invite, false);
            helper.addOnClickListener(R.id.invite);
        } else if (bean.getItemType() == 11) {
            helper.addOnClickListener(R.id.invite);
        } else if (bean.getItemType() == 2) {
            helper.setText(R.id.txt_book, "宝贝列表");
            // For type 2 the payload is a Boolean deciding whether "add baby" is shown; a null
            // payload would throw on unboxing.
            if ((Boolean) bean.getT()) {
                helper.setVisible(R.id.invite, true);
                helper.setText(R.id.invite, "添加宝贝");
            } else {
                helper.setVisible(R.id.invite, false);
            }
            helper.addOnClickListener(R.id.invite);
        }

        // A separate chain from the headers above, since those types never match here, so both
        // chains can be read alone.
        if (bean.getItemType() == 7 || bean.getItemType() == 8) {
            helper.addOnClickListener(R.id.invite);
        } else if (bean.getItemType() == 3) {
            // Types 3 and 4 carry their text as a String payload.
            helper.setText(R.id.txt_use_xsd, (String) bean.getT());
        } else if (bean.getItemType() == 4) {
            helper.setText(R.id.txt_use_xsd, (String) bean.getT());
        } else if (bean.getItemType() == 5) {
            ClassTeacherBean item = (ClassTeacherBean) bean.getT();

            ImageView imgHead = helper.getView(R.id.img_head);
            ImageUtils.load(mContext, imgHead, item.getHead_img(), R.drawable.default_header_icon);

            helper.setText(R.id.txt_name, item.getName());
            helper.setText(R.id.txt_position, "(" + item.getPosition() + ")");

            helper.addOnClickListener(R.id.txt_phone);
        } else if (bean.getItemType() == 6) {
            helper.addOnClickListener(R.id.root);

            // The divider shows only when the next item is also a baby, so the last baby of a run
            // has none.
            int position = helper.getAdapterPosition();
            // The last item in the list skips this check and keeps whatever divider state its
            // recycled view had.
            if (position != getData().size() - 1) {
                if (getData().get(position + 1).getItemType() == bean.getItemType()) {
                    helper.setVisible(R.id.line, true);
                } else {
                    helper.setVisible(R.id.line, false);
                }
            }

            ClassBabyBean item = (ClassBabyBean) bean.getT();

            ImageView imgHead = helper.getView(R.id.img_head);
            ImageUtils.load(mContext, imgHead, item.getHead_img(), R.drawable.default_header_icon);

            helper.setText(R.id.txt_name, item.getName());
        }

    }
}
