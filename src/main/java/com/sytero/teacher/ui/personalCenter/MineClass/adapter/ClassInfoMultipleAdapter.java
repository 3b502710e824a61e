/*
 * Renders the class contact page as one flat list of mixed rows: headers for teachers and babies,
 * teacher and baby entries, placeholder rows and an invite row. The type of each row's getT
 * payload is fixed by its item type. It is a Boolean for the baby header, a String for the two
 * usage headers, a ClassTeacherBean for teacher entries and a ClassBabyBean for baby entries, so
 * the list builder must keep these pairs matched or the casts fail. convert runs two separate
 * if-chains: the first handles the header and invite rows, the second the placeholders, usage
 * headers and entries.
 */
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

public class ClassInfoMultipleAdapter extends BaseMultiItemQuickAdapter<ClassInfoMultiBean, BaseViewHolder> {

    public ClassInfoMultipleAdapter(List<ClassInfoMultiBean> data) {
        super(data);

        // The teacher and baby headers share one layout and are told apart only in convert. The
        // two empty-usage types have no branch in convert and show their layouts as inflated.
        addItemType(ClassInfoMultiBean.TYPE_HEAD_TEACHER, R.layout.item_class_info_head);
        addItemType(ClassInfoMultiBean.TYPE_HEAD_STUDENT, R.layout.item_class_info_head);
        addItemType(ClassInfoMultiBean.TYPE_HEAD_STUDENT_USE_XSD, R.layout.item_class_info_head_use_xsd);
        addItemType(ClassInfoMultiBean.TYPE_HEAD_STUDENT_NOT_USE_XSD, R.layout.item_class_info_head_not_use_xsd);
        addItemType(ClassInfoMultiBean.TYPE_ITEM_TEACHER, R.layout.item_class_teacher_info);
        addItemType(ClassInfoMultiBean.TYPE_ITEM_STUDENT, R.layout.item_class_student_info);
        addItemType(ClassInfoMultiBean.TYPE_ITEM_NO_TEACHERS, R.layout.item_class_info_no_teachers);
        addItemType(ClassInfoMultiBean.TYPE_ITEM_NO_STUDENTS, R.layout.item_class_info_no_students);
        addItemType(ClassInfoMultiBean.TYPE_EMPTY_USE_STUDENTS, R.layout.item_class_info_empty_use_xsd);
        addItemType(ClassInfoMultiBean.TYPE_EMPTY_UNUSE_STUDENTS, R.layout.item_class_info_empty_unuse_xsd);
        addItemType(ClassInfoMultiBean.TYPE_TEACHER_INVITE, R.layout.item_class_info_teacher_invite);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfoMultiBean bean) {
        if (bean.getItemType() == ClassInfoMultiBean.TYPE_HEAD_TEACHER) {
            helper.setText(R.id.txt_book, "老师通讯录");
            helper.setVisible(R.id.invite, false);
            helper.addOnClickListener(R.id.invite);
        } else if (bean.getItemType() == ClassInfoMultiBean.TYPE_TEACHER_INVITE) {
            helper.addOnClickListener(R.id.invite);
        } else if (bean.getItemType() == ClassInfoMultiBean.TYPE_HEAD_STUDENT) {
            helper.setText(R.id.txt_book, "宝贝列表");
            // The Boolean payload decides the header's button: true shows it labelled for adding a
            // baby, false hides it. The click id is registered either way.
            if ((Boolean) bean.getT()) {
                helper.setVisible(R.id.invite, true);
                helper.setText(R.id.invite, "添加宝贝");
            } else {
                helper.setVisible(R.id.invite, false);
            }
            helper.addOnClickListener(R.id.invite);
        }

        // This chain is checked separately from the one above, but none of the types tested there
        // appear here, so for any row at most one chain does work.
        if (bean.getItemType() == ClassInfoMultiBean.TYPE_ITEM_NO_TEACHERS || bean.getItemType() == ClassInfoMultiBean.TYPE_ITEM_NO_STUDENTS) {
            helper.addOnClickListener(R.id.invite);
        } else if (bean.getItemType() == ClassInfoMultiBean.TYPE_HEAD_STUDENT_USE_XSD) {
            // The usage headers take their display text straight from the String payload.
            helper.setText(R.id.txt_use_xsd, (String) bean.getT());
        } else if (bean.getItemType() == ClassInfoMultiBean.TYPE_HEAD_STUDENT_NOT_USE_XSD) {
            helper.setText(R.id.txt_use_xsd, (String) bean.getT());
        } else if (bean.getItemType() == ClassInfoMultiBean.TYPE_ITEM_TEACHER) {
            ClassTeacherBean item = (ClassTeacherBean) bean.getT();

            ImageView imgHead = helper.getView(R.id.img_head);
            ImageUtils.load(mContext, imgHead, item.getHead_img(), R.drawable.default_header_icon);

            helper.setText(R.id.txt_name, item.getName());
            // The position is wrapped in parentheses by string concatenation, so a null position
            // shows as "(null)".
            helper.setText(R.id.txt_position, "(" + item.getPosition() + ")");

            // On a teacher entry, only the phone text is registered as a child click.
            helper.addOnClickListener(R.id.txt_phone);
        } else if (bean.getItemType() == ClassInfoMultiBean.TYPE_ITEM_STUDENT) {
            // For a baby entry, the whole row is registered as the click target.
            helper.addOnClickListener(R.id.root);

            int position = helper.getAdapterPosition();
            // The divider under a baby entry is shown only when the next row is also a baby entry.
            // For rows [baby, baby, header], the first baby gets a line and the second does not.
            // The last row in the list is skipped, so its line keeps whatever visibility the
            // layout or a reused view already had.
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
