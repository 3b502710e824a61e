/*
 * Binds each answer option to a row of the item_answer_option layout and shows only its label
 * text. Each question card in ChildObservationAdapter uses it for its nested list of options.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.BaseAdapter;
import com.sytero.teacher.ui.learningevaluation.childObservation.bean.AnswerOptionBean;

import java.util.List;

public class AnswerOptionsAdapter extends BaseAdapter<AnswerOptionBean> {
    public AnswerOptionsAdapter(@Nullable List<AnswerOptionBean> data) {
        super(R.layout.item_answer_option, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerOptionBean item) {
        helper.setText(R.id.txt_option,item.getLabel());
    }
}
