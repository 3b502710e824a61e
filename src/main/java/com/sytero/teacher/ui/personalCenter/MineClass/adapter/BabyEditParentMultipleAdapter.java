/*
 * Builds the rows of an editable parent list. Type 1 rows show one parent with modify and remove
 * buttons, and type 2 is an add row. The adapter only registers child click ids; the hosting
 * screen handles the clicks through the adapter's child-click listener.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.utils.ImageUtils;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyParentBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyParentMultiBean;
import com.yg.utils.java.VerifyUtils;

import java.util.List;

public class BabyEditParentMultipleAdapter extends BaseMultiItemQuickAdapter<BabyParentMultiBean, BaseViewHolder> {
    public BabyEditParentMultipleAdapter(List<BabyParentMultiBean> data) {
        super(data);

        // Item types are raw numbers here, so BabyParentMultiBean.getItemType must return 1 for
        // parent rows and 2 for the add row.
        addItemType(1, R.layout.item_parent_edit);
        addItemType(2, R.layout.item_parent_edit_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyParentMultiBean bean) {
        if (bean.getItemType() == 2) {
            helper.addOnClickListener(R.id.add_parent);
        } else {
            BabyParentBean item = bean.getT();

            helper.addOnClickListener(R.id.modify);
            helper.addOnClickListener(R.id.remove);

            ImageView img = helper.getView(R.id.icon_left);
            ImageUtils.load(mContext, img, item.getHead_img(), R.drawable.default_header_icon);

            // The label is the relation, followed by "-name" only when is_used is 1, the name is
            // non-empty and VerifyUtils does not take it as a phone number. For example, relation
            // "Dad" with name "Li" gives "Dad-Li". A phone-number name gives just "Dad", and an
            // empty relation gives the name with no dash.
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(item.getRelation())) {
                sb.append(item.getRelation());
            }
            if (item.getIs_used() == 1) {
                if (!TextUtils.isEmpty(item.getName())) {
                    if (!VerifyUtils.isPhoneNum(item.getName())) {
                        if (!TextUtils.isEmpty(item.getRelation())) {
                            sb.append("-");
                        }
                        sb.append(item.getName());
                    }
                }
            }

            helper.setText(R.id.txt_left, sb.toString());
        }
    }
}
