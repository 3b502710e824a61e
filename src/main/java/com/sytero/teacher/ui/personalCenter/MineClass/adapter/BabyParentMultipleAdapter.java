/*
 * Renders a read-only parent list in XsdItemView rows. Type 1 rows show one parent's avatar, label
 * and phone, and type 2 is an invite row with an arrow. Both types use the same layout, so convert
 * sets the properties each kind needs on every bind.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.XsdItemView;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyParentBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyParentMultiBean;

import java.util.List;

public class BabyParentMultipleAdapter extends BaseMultiItemQuickAdapter<BabyParentMultiBean, BaseViewHolder> {

    public BabyParentMultipleAdapter(List<BabyParentMultiBean> data) {
        super(data);

        addItemType(1, R.layout.item_xsd_view);
        addItemType(2, R.layout.item_xsd_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyParentMultiBean bean) {
        XsdItemView view = helper.getView(R.id.item_view);
        // This is set before the type branch, so both row kinds get black left text even when a
        // view is reused from the other kind.
        view.setLeftTextColor(Color.BLACK);

        if (bean.getItemType() == 2) {
            view.setLeftIcon(R.drawable.icon_invite);
            view.setLeftText("邀请更多家长");
            view.showRightArrow(true);
        } else {
            BabyParentBean item = bean.getT();

            view.setLeftIconUrl(item.getHead_img());

            // Uses the same label rule as the edit list, except that the name is dropped only when
            // it equals the phone string exactly. For example, relation "Mum" with name "Ann"
            // gives "Mum-Ann", but if the name matches the phone text only "Mum" remains.
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(item.getRelation())) {
                sb.append(item.getRelation());
            }
            if (item.getIs_used() == 1) {
                if (!TextUtils.isEmpty(item.getName())) {
                    if (!item.getName().equals(item.getPhone())) {
                        if (!TextUtils.isEmpty(item.getRelation())) {
                            sb.append("-");
                        }
                        sb.append(item.getName());
                    }
                }
            }

            view.setLeftText(sb.toString());
            // The second-text note appears only when is_used is 0. Any other value passes null to
            // clear it, which matters because rows are reused.
            if (item.getIs_used() == 0) {
                view.setLeftSecondText("(未使用小水滴)");
            } else {
                view.setLeftSecondText(null);
            }
            // The phone number goes in the right text, coloured blue. txt_right is the only child
            // click registered on a parent row.
            view.setRightText(item.getPhone());
            view.setRightTextColor(Color.parseColor("#418DFF"));
            view.showDivider(true);
            helper.addOnClickListener(R.id.txt_right);
        }
    }
}
