/*
 * Binds a grade-sectioned list of classes: header rows show the grade name, and each class row
 * shows its name plus a badge, a check mark or neither, and is enabled for tapping or not,
 * according to the class status. For status -1 rows the outcome also depends on resultBean and
 * classId, and for status 2 rows on type, all read when a row binds; so the setters should run
 * before the data is shown, or the list must be refreshed afterward. A tap on an enabled row hands
 * that row's class bean to the ItemClickListener, if one is set.
 */
package com.sytero.teacher.ui.classmanage;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldedex.controller.bean.ClassInfoBean;
import com.caldedex.controller.bean.ClassListAllBean;
import com.caldedex.controller.bean.ClassListAllSectionBean;
import com.sytero.teacher.R;

import java.util.List;
import java.util.Map;

public class SelectClassListAdapter extends BaseSectionQuickAdapter<ClassListAllSectionBean, BaseViewHolder> {
    /**
     * -1 until setType is called; only the value 0 changes rendering, hiding the "rejected" badge
     * for status 2 rows and leaving them selectable.
     */
    private int type = -1;
    /**
     * Classes already chosen, keyed by class id; only its keys are checked, and only for status -1
     * rows. Null means no row counts as chosen.
     */
    private Map<String, ClassInfoBean> resultBean;
    /**
     * Optional; while null, taps on rows do nothing. It is read at tap time, so setting it after
     * binding still takes effect.
     */
    private ItemClickListener itemClickListener;
    /**
     * The one chosen class that stays selectable and shows the check mark instead of the 已选择
     * badge; null or empty means none.
     */
    private String classId;


    public SelectClassListAdapter(List<ClassListAllSectionBean> data) {
        // Class rows inflate item_class_list and header rows item_grade_name_head; the base class
        // picks the layout by whether an item is a header.
        super(R.layout.item_class_list, R.layout.item_grade_name_head, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResultBean(Map<String, ClassInfoBean> resultBean) {
        this.resultBean = resultBean;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ClassListAllSectionBean item) {
        // Only header is read for header items; no class data is involved.
        helper.setText(R.id.tv_grade_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassListAllSectionBean item) {
        // For non-header items the class bean is carried in t.
        ClassListAllBean.ResultBean.ClassesBean classesBean = item.t;
        helper.setText(R.id.tv_class_name, classesBean.getClass_name());
        // Rows are recycled, so every branch sets rl_root, the badge, the check mark and the
        // arrow itself; a status outside 0, 1, 2, -1 changes nothing.
        switch (classesBean.getStatus()) {
            case 0://待审核
                // A disabled rl_root does not fire its click listener, so a pending class cannot
                // be picked; the badge shows while the check mark and arrow hide.
                helper.getView(R.id.rl_root).setEnabled(false);
                helper.setGone(R.id.tv_audit_state, true);
                helper.setGone(R.id.iv_select_class, false);
                helper.setGone(R.id.iv_arrow, false);
                helper.setTextColor(R.id.tv_audit_state, Color.parseColor("#318BF3"));
                helper.setText(R.id.tv_audit_state, "待审核");
                // setCompoundDrawables draws a drawable with its own bounds, so they are set to
                // the intrinsic size first; without this the dot would not appear.
                Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.ic_blue_oval);
                drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                ((TextView) helper.getView(R.id.tv_audit_state)).setCompoundDrawables(drawableLeft, null, null, null);
                ((TextView) helper.getView(R.id.tv_audit_state)).setCompoundDrawablePadding(10);
                break;
            case 1:
                // Approved classes render like pending ones, differing only in the badge text.
                helper.getView(R.id.rl_root).setEnabled(false);
                helper.setGone(R.id.tv_audit_state, true);
                helper.setGone(R.id.iv_select_class, false);
                helper.setGone(R.id.iv_arrow, false);
                helper.setTextColor(R.id.tv_audit_state, Color.parseColor("#318BF3"));
                helper.setText(R.id.tv_audit_state, "已通过");
                Drawable drawableLeft1 = mContext.getResources().getDrawable(R.drawable.ic_blue_oval);
                drawableLeft1.setBounds(0, 0, drawableLeft1.getIntrinsicWidth(), drawableLeft1.getIntrinsicHeight());
                ((TextView) helper.getView(R.id.tv_audit_state)).setCompoundDrawables(drawableLeft1, null, null, null);
                ((TextView) helper.getView(R.id.tv_audit_state)).setCompoundDrawablePadding(10);
                break;
            case 2://已拒绝
                // With type 0 (修改申请) a rejected class may be applied for again, so its row
                // shows no badge and stays selectable.
                if (type != 0) {
                    helper.getView(R.id.rl_root).setEnabled(false);
                    helper.setGone(R.id.tv_audit_state, true);
                    helper.setGone(R.id.iv_select_class, false);
                    helper.setGone(R.id.iv_arrow, false);
                    // Rejected rows use a gray text color and a gray dot where pending and
                    // approved rows use blue.
                    helper.setTextColor(R.id.tv_audit_state, Color.parseColor("#9B9B9B"));
                    helper.setText(R.id.tv_audit_state, "已拒绝");
                    Drawable drawableLeft2 = mContext.getResources().getDrawable(R.drawable.ic_gray_oval);
                    drawableLeft2.setBounds(0, 0, drawableLeft2.getIntrinsicWidth(), drawableLeft2.getIntrinsicHeight());
                    ((TextView) helper.getView(R.id.tv_audit_state)).setCompoundDrawables(drawableLeft2, null, null, null);
                    ((TextView) helper.getView(R.id.tv_audit_state)).setCompoundDrawablePadding(10);
                } else {
                    // Hiding the badge clears any badge left over from a recycled row that showed
                    // one.
                    helper.getView(R.id.rl_root).setEnabled(true);
                    helper.setGone(R.id.tv_audit_state, false);
                    helper.setGone(R.id.iv_select_class, false);
                    helper.setGone(R.id.iv_arrow, false);
                }
                break;
            // -1 is the status for a class with no application. Besides rejected rows with type 0,
            // only these rows can be enabled for selection.
            case -1:
                helper.setGone(R.id.iv_arrow, false);
                // With no map, every -1 row is enabled and plain.
                if (resultBean != null) {
                    if (resultBean.containsKey(classesBean.getClass_id())) {
                        // Example: resultBean keys {A, B} and classId A give row A enabled with
                        // the check mark, row B disabled with the 已选择 badge, and a row C outside
                        // the map enabled and plain.
                        if (!TextUtils.isEmpty(classId) && classesBean.getClass_id().equals(classId)) {
                            helper.getView(R.id.rl_root).setEnabled(true);
                            helper.setGone(R.id.tv_audit_state, false);
                            helper.setGone(R.id.iv_select_class, true);
                        } else {
                            helper.getView(R.id.rl_root).setEnabled(false);
                            helper.setGone(R.id.tv_audit_state, true);
                            helper.setGone(R.id.iv_select_class, false);
                            helper.setTextColor(R.id.tv_audit_state, Color.parseColor("#318BF3"));
                            helper.setText(R.id.tv_audit_state, "已选择");
                            Drawable drawableLeft3 = mContext.getResources().getDrawable(R.drawable.ic_blue_oval);
                            drawableLeft3.setBounds(0, 0, drawableLeft3.getIntrinsicWidth(), drawableLeft3.getIntrinsicHeight());
                            ((TextView) helper.getView(R.id.tv_audit_state)).setCompoundDrawables(drawableLeft3, null, null, null);
                            ((TextView) helper.getView(R.id.tv_audit_state)).setCompoundDrawablePadding(10);
                        }
                    } else {
                        // Classes not yet chosen stay open to selection, with no badge and no
                        // check mark.
                        helper.getView(R.id.rl_root).setEnabled(true);
                        helper.setGone(R.id.tv_audit_state, false);
                        helper.setGone(R.id.iv_select_class, false);
                    }
                } else {
                    helper.getView(R.id.rl_root).setEnabled(true);
                    helper.setGone(R.id.tv_audit_state, false);
                    helper.setGone(R.id.iv_select_class, false);
                }
                break;
        }

        // A new listener is attached on every bind so it captures this binding's bean; a recycled
        // row therefore reports the class it now shows.
        helper.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.selectClass(classesBean);
                }
            }
        });

    }

    public interface ItemClickListener {
        void selectClass(ClassListAllBean.ResultBean.ClassesBean classesBean);
    }
}
