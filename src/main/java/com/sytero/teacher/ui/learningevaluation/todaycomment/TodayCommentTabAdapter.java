/*
 * A RecyclerView adapter that shows one card per self-comment item: its courseware title, a
 * coloured status badge, up to three evaluation-dimension tabs, and the target summary plus level
 * names and descriptions of the selected dimension. A single expand flag (isUp) covers every card
 * and chooses between a compact layout and a scrollable expanded layout. Tapping a card's arrow
 * flips that flag and rebinds every card. The tapped position is remembered so only that card
 * restores the tab held in current, while every other card falls back to its first tab. Callers
 * fill the list with setData, addData or removeData, and receive tab changes and cancel taps
 * through the two listener interfaces.
 */
package com.sytero.teacher.ui.learningevaluation.todaycomment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.AddSelfCommentBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.yg.utils.android.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayCommentTabAdapter extends RecyclerView.Adapter<TodayCommentTabAdapter.ViewHolder> {

    /**
     * Owned by the adapter. setData copies the caller's elements into it, so the caller's list
     * object is not kept.
     */
    private List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean> attendanceCoursewaresBeans = new ArrayList<>();
    private OnTabChangeListener onTabChangeListener;
    private OnCancelListener onCancelListener;
    /**
     * One flag for all cards. When true, the expanded scroll view and the down arrow are shown;
     * when false, the compact ll_down block and the up arrow are shown.
     */
    private boolean isUp;
    private BaseActivity activity;
    private boolean isUpChange = false;//是否刚切换展开状态
    private int upChangePosition = 0;//切换展开状态的position
    /**
     * Index of the last selected dimension tab (0 to 2), shared by all rows, written by the radio
     * group listener and reset to 0 in onBindViewHolder when past a row's dimensions.
     */
    private int current = 0;

    public TodayCommentTabAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list and rebinds every card, which also recomputes the edge spacing and
     * widths below.
     */
    public void setData(List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean> data) {
        this.attendanceCoursewaresBeans.clear();
        this.attendanceCoursewaresBeans.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A null item is ignored. A full refresh is used rather than an insert notification because
     * the previous last card must lose its right space and its narrower edge width.
     */
    public void addData(AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean coursewaresBean) {
        if (coursewaresBean != null) {
            this.attendanceCoursewaresBeans.add(coursewaresBean);
            notifyDataSetChanged();
        }
    }

    /**
     * An empty list or an out-of-range position returns without change. The full refresh lets the
     * new first and last cards pick up their edge spacing.
     */
    public void removeData(int position) {
        if (attendanceCoursewaresBeans.isEmpty() || position >= attendanceCoursewaresBeans.size() || position < 0)
            return;
        attendanceCoursewaresBeans.remove(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @NonNull int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_comment_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Edge spacing: a single card shows both spaces. Otherwise only the first card shows the
        // left space and only the last shows the right one. With three cards, position 0 gets
        // left, 1 gets none and 2 gets right.
        AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean coursewaresBean = attendanceCoursewaresBeans.get(position);
        if (attendanceCoursewaresBeans.size() == 1) {
            holder.space_left.setVisibility(View.VISIBLE);
            holder.space_right.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            holder.space_left.setVisibility(View.VISIBLE);
            holder.space_right.setVisibility(View.GONE);
        } else if (position == attendanceCoursewaresBeans.size() - 1) {
            holder.space_left.setVisibility(View.GONE);
            holder.space_right.setVisibility(View.VISIBLE);
        } else {
            holder.space_left.setVisibility(View.GONE);
            holder.space_right.setVisibility(View.GONE);
        }
        changeLayout(holder.root, position);
        holder.tv_title.setText(coursewaresBean.getCourseware().getName());
        holder.tv_status.setText(coursewaresBean.getStatus_text());
        // Status 2 gives a green badge and 1 gives yellow; any other value gives red.
        if (coursewaresBean.getStatus() == 2) {
            holder.tv_status.setBackgroundResource(R.drawable.bg_green_corner_7dp);
        } else if (coursewaresBean.getStatus() == 1) {
            holder.tv_status.setBackgroundResource(R.drawable.bg_yellow_corner_7dp);
        } else {
            holder.tv_status.setBackgroundResource(R.drawable.bg_red_corner_7dp);
        }
        // The arrow points down while expanded, showing the action that collapses.
        if (isUp) {
            holder.iv_change.setImageResource(R.drawable.ic_gray_arrow_down);
        } else {
            holder.iv_change.setImageResource(R.drawable.ic_gray_arrow_up);
        }
        // The position captured here stays correct because every list change calls
        // notifyDataSetChanged, which rebinds this listener. The toggle affects all cards, and
        // upChangePosition marks the one card whose tab choice survives the rebind.
        holder.iv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUp = !isUp;
                isUpChange = true;
                upChangePosition = position;
                notifyDataSetChanged();
            }
        });
        // Only reports the bound position; the adapter does not remove the card itself.
        holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null)
                    onCancelListener.onCancel(position);
            }
        });
        // getCourseware() is dereferenced without a check, here and for the title above.
        AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean courseware_evaluation = coursewaresBean.getCourseware().getCourseware_evaluation();
        // Cards that are not evaluable or have no dimensions show only the no-data text. The badge
        // is INVISIBLE rather than GONE, so it keeps its space. The early return skips all tab and
        // level setup.
        if (coursewaresBean.getEvaluable() == 0 || courseware_evaluation == null || courseware_evaluation.getEvaluation_dimensions() == null || courseware_evaluation.getEvaluation_dimensions().isEmpty()) {
            holder.tv_status.setVisibility(View.INVISIBLE);
            showHasCoursewareEvaluation(holder, false);
            showNoCoursewareEvaluation(holder, true);
            return;
        }
        holder.tv_status.setVisibility(View.VISIBLE);
        showHasCoursewareEvaluation(holder, true);
        showNoCoursewareEvaluation(holder, false);
        List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean> dimensionsBeans = courseware_evaluation.getEvaluation_dimensions();
        // At most three dimensions get a tab. For example, with two dimensions rb_03 is GONE and
        // any dimension after the third has no tab.
        for (int i = 0; i < holder.radioButtons.size(); i++) {//没有维度时，不显示
            RadioButton radioButtons = holder.radioButtons.get(i);
            if (i < dimensionsBeans.size()) {
                radioButtons.setVisibility(View.VISIBLE);
                radioButtons.setText(dimensionsBeans.get(i).getName());
            } else {
                radioButtons.setVisibility(View.GONE);
            }
        }
        // The listener is removed first so the setChecked calls below do not fire
        // onCheckedChanged. That would overwrite current and notify onTabChangeListener during a
        // bind.
        holder.rg.setOnCheckedChangeListener(null);
        // Any card other than the one whose arrow was just tapped is reset to its first dimension,
        // including recycled holders that last showed another tab.
        if (!isUpChange || upChangePosition != position) {
            holder.rb_01.setChecked(true);
            holder.rb_02.setChecked(false);
            holder.rb_03.setChecked(false);
            setStarDescription(holder, dimensionsBeans.get(0));
        } else {
            // The shared index may come from a card with more dimensions. For example, current 2
            // on a card with two dimensions becomes 0.
            if (current >= dimensionsBeans.size()) current = 0;
            switch (current) {
                case 0:
                    holder.rb_01.setChecked(true);
                    holder.rb_02.setChecked(false);
                    holder.rb_03.setChecked(false);
                    break;
                case 1:
                    holder.rb_01.setChecked(false);
                    holder.rb_02.setChecked(true);
                    holder.rb_03.setChecked(false);

                    break;
                case 2:
                    holder.rb_01.setChecked(false);
                    holder.rb_02.setChecked(false);
                    holder.rb_03.setChecked(true);

                    break;
            }
            // current was brought within this row's dimension count above, falling back to the
            // first tab.
            setStarDescription(holder, dimensionsBeans.get(current));
            // Cleared once the tapped card has restored its tab, so later binds go back to the
            // first-tab reset.
            isUpChange = false;
        }

        // Maps the checked button id to dimension index 0, 1 or 2. Unknown ids fall back to
        // dimension 0 with index 0. Buttons past the dimension count are GONE, so users only tap
        // tabs that have a dimension.
        holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean evaluationDimensionsBean = null;
                int index = 0;
                switch (checkedId) {
                    case R.id.rb_01:
                        evaluationDimensionsBean = dimensionsBeans.get(0);
                        index = 0;
                        break;
                    case R.id.rb_02:
                        evaluationDimensionsBean = dimensionsBeans.get(1);
                        index = 1;
                        break;
                    case R.id.rb_03:
                        evaluationDimensionsBean = dimensionsBeans.get(2);
                        index = 2;
                        break;
                    default:
                        evaluationDimensionsBean = dimensionsBeans.get(0);
                        break;
                }
                // Written by whichever card's tab changed last. It is read only for the card whose
                // arrow is tapped next.
                current = index;
                setStarDescription(holder, evaluationDimensionsBean);
                if (onTabChangeListener != null)
                    onTabChangeListener.onTabChange(index);
            }
        });
    }

    /**
     * Shows the tabs, then picks the layout from isUp: the scroll view when expanded, ll_down when
     * compact. Hiding clears all three.
     */
    private void showHasCoursewareEvaluation(@NonNull ViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.rg.setVisibility(View.VISIBLE);
            if (isUp) {
                holder.ll_down.setVisibility(View.GONE);
                holder.scrollView.setVisibility(View.VISIBLE);
            } else {
                holder.ll_down.setVisibility(View.VISIBLE);
                holder.scrollView.setVisibility(View.GONE);
            }
        } else {
            holder.rg.setVisibility(View.GONE);
            holder.ll_down.setVisibility(View.GONE);
            holder.scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Same choice for the no-data message: tv_no_data_up when expanded, tv_no_data when compact,
     * or neither when the card has dimensions.
     */
    private void showNoCoursewareEvaluation(@NonNull ViewHolder holder, boolean isShow) {
        if (isShow) {
            if (isUp) {
                holder.tv_no_data.setVisibility(View.GONE);
                holder.tv_no_data_up.setVisibility(View.VISIBLE);

            } else {
                holder.tv_no_data.setVisibility(View.VISIBLE);
                holder.tv_no_data_up.setVisibility(View.GONE);

            }

        } else {
            holder.tv_no_data.setVisibility(View.GONE);
            holder.tv_no_data_up.setVisibility(View.GONE);

        }

    }

    /**
     * Replaces any earlier listener; passing null stops tab notifications.
     */
    public void setOnTabChangeLinstener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Card width comes from the screen width: full width for a single card, 17dp less for the
     * first and last cards, and 34dp less for middle cards. On a 1080px screen at density 3, edges
     * get 1080 - 51 = 1029px and middle cards get 1080 - 102 = 978px.
     */
    private void changeLayout(View root, int position) {
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(root.getContext());
        if (attendanceCoursewaresBeans.size() == 1) {
            layoutParams.width = width;
        } else if (position == 0 || position == attendanceCoursewaresBeans.size() - 1) {
            layoutParams.width = width - ScreenUtils.dp2px(root.getContext(), 17);
        } else {
            layoutParams.width = width - ScreenUtils.dp2px(root.getContext(), 34);
        }
        root.setLayoutParams(layoutParams);
    }

    /**
     * Writes the dimension summary into both layouts, the compact one with a "目标描述：" prefix. It
     * then fills the level rows from the ordered levels. If the level list is null, the level
     * views keep the text they held before.
     */
    private void setStarDescription(@NonNull ViewHolder holder, AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean evaluationDimensionsBean) {
        List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean.OrderedDimensionLevelsBean> orderedDimensionLevels = evaluationDimensionsBean.getOrdered_dimension_levels();
        holder.tv_target_description.setText(String.format("目标描述：%s", evaluationDimensionsBean.getSummary()));
        holder.tv_target_description_content_up.setText(evaluationDimensionsBean.getSummary());
        if (orderedDimensionLevels != null) {
            for (AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean.OrderedDimensionLevelsBean orderedDimensionLevelsBean : orderedDimensionLevels) {
                String name = orderedDimensionLevelsBean.getName();
                String desc = orderedDimensionLevelsBean.getDesc();
                // The mapping is reversed: level 1 fills the _03 views and level 3 fills the _01
                // views. Levels outside 1 to 3 are skipped, and a level missing from the list
                // leaves its views unchanged.
                switch (orderedDimensionLevelsBean.getLevel()) {
                    case 1:
                        holder.tv_level_03.setText(name);
                        holder.tv_level_up_03.setText(name);
                        holder.tv_level_content_up_03.setText(desc);
                        break;
                    case 2:
                        holder.tv_level_02.setText(name);
                        holder.tv_level_up_02.setText(name);
                        holder.tv_level_content_up_02.setText(desc);
                        break;
                    case 3:
                        holder.tv_level_01.setText(name);
                        holder.tv_level_up_01.setText(name);
                        holder.tv_level_content_up_01.setText(desc);
                        break;
                }
            }
        }
        // When expanded, the scroll view returns to the top, so a newly chosen dimension is read
        // from its start.
        if (isUp) {
            holder.scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // One card per item in the adapter's list.
        return attendanceCoursewaresBeans.size();
    }

    /**
     * Looks up every child view once per inflated card. radioButtons holds rb_01, rb_02 and rb_03
     * in that order, so list index i matches dimension index i in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout root;
        private Space space_left, space_right;
        private TextView tv_title, tv_status;
        private ImageView iv_change, iv_cancel;
        private RadioGroup rg;
        private RadioButton rb_01, rb_02, rb_03;
        private LinearLayout ll_down;
        private TextView tv_target_description, tv_level_01, tv_level_02, tv_level_03;
        private ScrollView scrollView;
        private TextView tv_target_description_content_up, tv_level_up_01, tv_level_content_up_01, tv_level_up_02, tv_level_content_up_02, tv_level_up_03, tv_level_content_up_03;
        private TextView tv_no_data, tv_no_data_up;
        private List<RadioButton> radioButtons = new ArrayList<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            space_left = itemView.findViewById(R.id.space_left);
            space_right = itemView.findViewById(R.id.space_right);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            iv_change = itemView.findViewById(R.id.iv_change);
            iv_cancel = itemView.findViewById(R.id.iv_cancel);
            rg = itemView.findViewById(R.id.rg);
            rb_01 = itemView.findViewById(R.id.rb_01);
            rb_02 = itemView.findViewById(R.id.rb_02);
            rb_03 = itemView.findViewById(R.id.rb_03);
            ll_down = itemView.findViewById(R.id.ll_down);
            tv_target_description = itemView.findViewById(R.id.tv_target_description);
            tv_level_01 = itemView.findViewById(R.id.tv_level_01);
            tv_level_02 = itemView.findViewById(R.id.tv_level_02);
            tv_level_03 = itemView.findViewById(R.id.tv_level_03);

            scrollView = itemView.findViewById(R.id.scrollview_up);
            tv_target_description_content_up = itemView.findViewById(R.id.tv_target_description_content_up);
            tv_level_up_01 = itemView.findViewById(R.id.tv_level_up_01);
            tv_level_content_up_01 = itemView.findViewById(R.id.tv_level_content_up_01);
            tv_level_up_02 = itemView.findViewById(R.id.tv_level_up_02);
            tv_level_content_up_02 = itemView.findViewById(R.id.tv_level_content_up_02);
            tv_level_up_03 = itemView.findViewById(R.id.tv_level_up_03);
            tv_level_content_up_03 = itemView.findViewById(R.id.tv_level_content_up_03);
            tv_no_data = itemView.findViewById(R.id.tv_no_data);
            tv_no_data_up = itemView.findViewById(R.id.tv_no_data_up);
            radioButtons.add(rb_01);
            radioButtons.add(rb_02);
            radioButtons.add(rb_03);
        }
    }

    /**
     * Receives the dimension index, 0 to 2, just chosen on some card; the card's position is not
     * passed.
     */
    interface OnTabChangeListener {
        void onTabChange(int index);
    }

    /**
     * Receives the adapter position of the card whose cancel icon was tapped, as captured at its
     * last bind.
     */
    interface OnCancelListener {
        void onCancel(int position);
    }
}
