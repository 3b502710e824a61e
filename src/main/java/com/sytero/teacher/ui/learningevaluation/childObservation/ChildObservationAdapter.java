/*
 * Renders each observation question as a white rounded card that holds the question text and a
 * nested vertical list of its answer options.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.BaseAdapter;
import com.sytero.teacher.ui.learningevaluation.childObservation.bean.ObservationQuestionBean;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

import java.util.List;

public class ChildObservationAdapter extends BaseAdapter<ObservationQuestionBean> {
    public ChildObservationAdapter(@Nullable List<ObservationQuestionBean> data) {
        super(R.layout.item_child_observation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ObservationQuestionBean item) {
        // The corner radius is 12dp, converted to pixels for the current screen density.
        DrawableUtils.cornerDrawable(helper.getView(R.id.item_root), Color.WHITE, ScreenUtils.dp2px(mContext, 12));
        helper.setText(R.id.txt_title,item.getQuestion());
        RecyclerView rcv = helper.getView(R.id.rcv);
        // A new layout manager and AnswerOptionsAdapter are created on every bind, so a recycled
        // card never keeps the previous question's options.
        rcv.setLayoutManager(new LinearLayoutManager(mContext));
        rcv.setAdapter(new AnswerOptionsAdapter(item.getOptionBeans()));
    }
}
