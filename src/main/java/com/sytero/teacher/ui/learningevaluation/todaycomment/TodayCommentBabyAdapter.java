/*
 * Drives a list of attending and absent students in which a teacher grades up to three evaluation
 * dimensions per student, each drawn as a star icon at level 1, 2 or 3. setData stores the student
 * beans and the dimension list. setStarInfo then reshapes every student's evaluation details to
 * match those dimensions and fills in default levels. Binding draws each row from that data, and
 * clicks cycle the level of the currently selected dimension. showStar(int) reveals one more
 * dimension across all created rows and records it in a bitmask. canPublish compares that bitmask
 * with the dimension count, and isChanged tells the host activity whether unsaved edits exist.
 */
package com.sytero.teacher.ui.learningevaluation.todaycomment;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caldedex.controller.bean.AddSelfCommentBean;
import com.caldedex.controller.bean.TodayCommentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sytero.teacher.R;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayCommentBabyAdapter extends RecyclerView.Adapter<TodayCommentBabyAdapter.ViewHolder> {

    /**
     * setData replaces this with the caller's own list object, so level edits made here land in
     * the caller's beans, and getDatas hands back that same list.
     */
    private List<TodayCommentBean.DataBean.ResultBean> commentBeans = new ArrayList<>();
    private DisplayImageOptions options;
    private Activity mActivity;
    /**
     * Bitmask of dimensions already revealed: bit 0 is star 1, bit 1 is star 2, bit 2 is star 3.
     * It starts at 1, so only the first dimension is shown after setData.
     */
    private int showStarNum;
    /**
     * One-based index of the dimension that clicks edit and that getLevelBean and getLevelId read
     * levels from; valid values are 1 to starNum.
     */
    private int currentStar;
    /**
     * Number of evaluation dimensions from the last setStarInfo call; 0 when no dimension data was
     * supplied.
     */
    private int starNum;
    /**
     * Every holder ever created, so showStar(int) can repaint rows directly without a rebind;
     * holders are only added, never removed.
     */
    private List<ViewHolder> mViewHolders;
    private List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean> starInfo;//星级信息，多少星，名字，等级值等，
    /**
     * Dimension ids in starInfo order. indexOf on this list turns a detail's dimension id into a
     * zero-based star index.
     */
    private List<Integer> starInfoKey;
    /**
     * Set whenever a default level is filled in or a level is cycled, so freshly defaulted data
     * counts as changed even before the user taps anything.
     */
    private boolean isChanged;
    private int tab;
    /**
     * Built once by fetchHintAttendanceDialog and reused on later absent-student clicks.
     */
    private AlertDialog mAlertDialog;
    /**
     * Raised only by a real user edit in changeStarStatus and cleared when setChanged(false) is
     * called, unlike isChanged, which defaults also raise.
     */
    public boolean alreadlyEdit = false;

    /**
     * Returns the live list, including any in-place normalisation and level changes, not a copy.
     */
    public List<TodayCommentBean.DataBean.ResultBean> getDatas() {
        return commentBeans;
    }

    /**
     * The image options are built here but are not used by the binding in this class, which loads
     * avatars with Glide.
     */
    public TodayCommentBabyAdapter() {
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.mixi2).build();
        showStarNum = 1;
        currentStar = 1;
        mViewHolders = new ArrayList<>();
        starInfoKey = new ArrayList<>();
    }

    public int getShowStarNum(){
        return showStarNum;
    }

    /**
     * The call order matters: counters are reset first, so currentStar is 1 when the default loop
     * below calls getLevelBean. mActivity must be a TodayCommentActivity, because later code casts
     * it without a check.
     */
    public void setData(List<TodayCommentBean.DataBean.ResultBean> commentBeans, int tab, Activity mActivity, AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean CoursewareEvaluationBean) {
        isChanged = false;
        starNum = 0;
        currentStar = 1;
        showStarNum = 1;
        this.commentBeans = commentBeans;
        setStarInfo(CoursewareEvaluationBean);
        this.tab = tab;
        this.mActivity = mActivity;
        // After setStarInfo, each student with starNum > 0 holds a details list with an entry per
        // dimension, so get(0) is the first dimension. A null level there is given the level-3
        // default from dimension 1.
        for (TodayCommentBean.DataBean.ResultBean dataBean : commentBeans
        ) {
            TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean learning_evaluation = dataBean.getLearning_evaluation();
            //第一项星级没有等级时设置默认等级
            if ( learning_evaluation != null && starNum > 0) {
                TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean details = learning_evaluation.getLearning_evaluation_details().get(0);
                if (details.getEvaluation_dimension_level() == null) {
                    isChanged = true;
                    details.setEvaluation_dimension_level(getLevelBean(3));
                }
            }
        }
        notifyDataSetChanged();
    }

    //设置星星信息
    private void setStarInfo(AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean CoursewareEvaluationBean) {
        // Rebuilds starInfoKey from the new dimensions and normalises every student's details: it
        // creates a full evaluation where none exists, drops details whose dimension id is not
        // offered, and inserts defaults for offered dimensions that have no detail.
        starInfoKey.clear();
        // With no dimension data, starNum becomes 0 and the student beans are left untouched;
        // starInfo keeps whatever it held before.
        if (CoursewareEvaluationBean == null) {
            starNum = 0;
        } else {
            List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean> evaluation_dimensions = CoursewareEvaluationBean.getEvaluation_dimensions();
            if (evaluation_dimensions == null) {
                starNum = 0;
            } else {
                // For example, three dimensions give starNum = 3, and canPublish then needs all
                // three mask bits set.
                starNum = evaluation_dimensions.size();
                starInfo = evaluation_dimensions;
                for (AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean bean : starInfo
                ) {
                    starInfoKey.add(bean.getId());
                }
                // Every student is normalised, absent ones included, so later code can call
                // getLearning_evaluation() on any bean when dimensions exist.
                for (TodayCommentBean.DataBean.ResultBean bean : commentBeans
                ) {
                    // A student with no evaluation gets one detail per dimension in dimension
                    // order. Each detail defaults to that dimension's level-3 entry, and the
                    // attendance user id is the student's id as text.
                    if (bean.getLearning_evaluation() == null) {
                        isChanged = true;
                        TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean learningEvaluationBean = new TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean();

                        ArrayList<TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean> learning_evaluation_details = new ArrayList<>();
                        learningEvaluationBean.setAttendance_user_id(bean.getId() + "");
                        for (AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean bean1 : starInfo
                        ) {
                            TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean details = new TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean();
                            details.setEvaluation_dimension_id(bean1.getId());
                            details.setEvaluation_dimension_name(bean1.getName());
                            TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean.EvaluationDimensionLevelBean evaluation_dimension_levelBean = new TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean.EvaluationDimensionLevelBean();
                            List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean.OrderedDimensionLevelsBean> ordered_dimension_levels = bean1.getOrdered_dimension_levels();
                            for (AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean.OrderedDimensionLevelsBean bean2 : ordered_dimension_levels
                            ) {
                                // If no ordered level has value 3, the level bean stays as newly
                                // constructed, with no name or id copied in.
                                if (bean2.getLevel() == 3) {
                                    evaluation_dimension_levelBean.setName(bean2.getName());
                                    evaluation_dimension_levelBean.setId(bean2.getId());
                                    evaluation_dimension_levelBean.setLevel(3);
                                    break;
                                }
                            }
                            details.setEvaluation_dimension_level(evaluation_dimension_levelBean);
                            learning_evaluation_details.add(details);
                        }
                        learningEvaluationBean.setLearning_evaluation_details(learning_evaluation_details);
                        bean.setLearning_evaluation(learningEvaluationBean);
                    }
                    // The loop runs from the end backwards so that removing an entry does not
                    // shift entries not yet checked. For example, with kept ids [10, 20] and
                    // details [10, 99, 20], only 99 is removed.
                    List<TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean> learning_evaluation_details = bean.getLearning_evaluation().getLearning_evaluation_details();
                    //比较学生已有评价数据和传过来的星级是否对应，不对应就从学生数据剔除，客户端自己设置默认值
                    for (int i = learning_evaluation_details.size() - 1; i >= 0; i--) {
                        TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean details = learning_evaluation_details.get(i);
                        if (!starInfoKey.contains(details.getEvaluation_dimension_id())) {
                            learning_evaluation_details.remove(details);
                        }
                    }
                    // Holds the dimension ids the student still has after pruning, so the next
                    // loop adds only the ones that are missing.
                    ArrayList<Integer> temp = new ArrayList<>();
                    //学生数据
                    for (TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean details : learning_evaluation_details
                    ) {
                        temp.add(details.getEvaluation_dimension_id());
                    }
                    for (AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean bean1 : starInfo
                    ) {
                        if (temp.contains(bean1.getId())) {
                            continue;
                        }
                        // The new detail is inserted at its dimension's position in starInfo,
                        // which keeps detail index i paired with star i + 1 for adjustStar and
                        // showStar. For example, with dimensions [A, B, C] and details [A, C], B
                        // is inserted at index 1.
                        int id = starInfo.indexOf(bean1);
                        TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean details = new TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean();
                        details.setEvaluation_dimension_id(bean1.getId());
                        details.setEvaluation_dimension_name(bean1.getName());
                        TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean.EvaluationDimensionLevelBean evaluation_dimension_levelBean = new TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean.EvaluationDimensionLevelBean();
                        // Missing dimensions in an existing evaluation default to the first
                        // ordered level, not to a level-3 lookup as new evaluations do.
                        AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean.OrderedDimensionLevelsBean orderedDimensionLevelsBean = bean1.getOrdered_dimension_levels().get(0);
                        evaluation_dimension_levelBean.setId(orderedDimensionLevelsBean.getId());
                        evaluation_dimension_levelBean.setLevel(orderedDimensionLevelsBean.getLevel());
                        evaluation_dimension_levelBean.setName(orderedDimensionLevelsBean.getName());
                        details.setEvaluation_dimension_level(evaluation_dimension_levelBean);
                        learning_evaluation_details.add(id, details);
                    }
                }
            }
        }
    }

    /**
     * levelNum is not read: the bean is always marked level 3, with the id of the level-3 entry of
     * dimension currentStar and the name of that dimension's first ordered level.
     */
    private TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean.EvaluationDimensionLevelBean getLevelBean(int levelNum) {
        AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean star = starInfo.get(currentStar - 1);
        TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean.EvaluationDimensionLevelBean levelBean = new TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean.EvaluationDimensionLevelBean();
        levelBean.setLevel(3);
        List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean.OrderedDimensionLevelsBean> levels = star.getOrdered_dimension_levels();
        // With no level list, the activity is told to show its error state and null is stored as
        // the level. Callers that later read getLevel() on that detail depend on this not
        // happening.
        if (levels == null) {
            ((TodayCommentActivity) mActivity).showError();
            return null;
        }
        // If the current dimension has no level-3 entry, getLevelId yields 0 as the id.
        levelBean.setId(getLevelId(3));
        levelBean.setName(levels.get(0).getName());
        return levelBean;
    }

    /**
     * Scans the current dimension's ordered levels for the first entry whose level equals levelNum
     * and returns its id, or 0 when none matches.
     */
    private int getLevelId(int levelNum) {
        List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean.OrderedDimensionLevelsBean> levels = starInfo.get(currentStar - 1).getOrdered_dimension_levels();
        for (AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean.EvaluationDimensionsBean.OrderedDimensionLevelsBean bean : levels
        ) {
            if (bean.getLevel() == levelNum) {
                return bean.getId();
            }
        }
        return 0;
    }

    /**
     * Publishing is allowed only once every dimension has been revealed. For example, starNum = 3
     * with showStarNum = 7 (0b111) gives 3 == 3, so it returns true. With starNum = 0 the initial
     * mask of 1 counts 1, so it returns false.
     */
    public boolean canPublish() {
        return starNum == numberOf1(showStarNum);
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Clearing the flag, for example after a save, also resets alreadlyEdit; setting it leaves
     * alreadlyEdit as it is.
     */
    public void setChanged(boolean changed) {
        if (!changed) {
            alreadlyEdit = false;
        }
        isChanged = changed;
    }

    /**
     * The argument is ignored; the method only forces every visible row to rebind.
     */
    public void editerEnable(boolean can) {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_today_comment_baby, viewGroup, false));
        // Recorded for showStar(int), which repaints stars on these holders directly.
        mViewHolders.add(viewHolder);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.civHead.setClickable(true);
        // Status 0 marks an absent student. The stars are hidden, the foreground overlay covers
        // the avatar, and clicks lead to the attendance dialog instead of grading.
        if (commentBeans.get(position).getStatus() == 0) {//缺勤的
            holder.flStar.setVisibility(View.GONE);
            holder.ivForeground.setVisibility(View.VISIBLE);
            holder.civHead.setMode(1);
        } else {//非缺勤的
            holder.flStar.setVisibility(View.VISIBLE);
            holder.ivForeground.setVisibility(View.GONE);
            showStar(holder, position);
            holder.civHead.setMode(2);
        }
        // Positions 3, 7, 11 and so on drop the right spacer, which closes each run of four items
        // without a trailing gap.
        if ((position + 1) % 4 == 0) {
            holder.spaceRight.setVisibility(View.GONE);
        } else
            holder.spaceRight.setVisibility(View.VISIBLE);

        String head_img = commentBeans.get(position).getBaby_user().getHead_img();
        if (head_img != null) {
            // A null URL would otherwise leave a recycled row showing the previous student's
            // picture, so both branches set an image.
            Glide.with(mActivity).load(head_img).apply(new RequestOptions().placeholder(R.drawable.mixi2).error(R.drawable.mixi2)).into(holder.civHead);

        } else {
            holder.civHead.setImageResource(R.drawable.mixi2);
        }

        // The listener reads the report bean from the host activity at click time, so report
        // status changes made after binding are taken into account.
        holder.civHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean todayCommentBean = ((TodayCommentActivity) mActivity).getBean();

                int status = todayCommentBean.getStatus();
                // Once the day's report is in status 1 or 2 and already has a class week report
                // id, taps on avatars do nothing.
                if (status == 1 || status == 2) {
                    if (todayCommentBean.getClass_week_report_id() > 0) {
                        return;
                    }
                }

                // The tap is handled unless both activity dialog flags are true.
                if (!((TodayCommentActivity) mActivity).needShowDialog || !((TodayCommentActivity) mActivity).needShowDialog2) {
                    if (commentBeans.get(position).getStatus() == 0) {
                        AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean bean = ((TodayCommentActivity) mActivity).getBean();
                        if (bean == null) {
                            return;
                        }
                        int reportStatus = bean.getStatus();
                        // Attendance may not change once a parent or teacher has confirmed (status
                        // 1 or 2), or once the activity has published; a toast explains this
                        // instead of opening the dialog.
                        if (reportStatus == 1 || reportStatus == 2 || ((TodayCommentActivity) mActivity).hadPublish) {//有家长确认或者老师确认
                            ToastUtils.show(mActivity, "当天已有报告发送至家长，不可以更改宝贝的出勤状态哦！");
                            return;
                        }
                        fetchHintAttendanceDialog().show();
                    } else {
                        // Present students cycle the level of the currently selected dimension in
                        // place, without a rebind.
                        isChanged = true;
                        //出勤的学生直接切换当前星级的评价等级
                        changeStarStatus(holder, position);
                    }
                }
            }
        });


        holder.tvName.setText(commentBeans.get(position).getBaby_user().getName());
    }

    /**
     * Bits of showStarNum decide which stars are visible, then each detail's level picks that
     * star's image. Detail i is drawn on star i + 1, which relies on the order setStarInfo
     * established.
     */
    private void showStar(ViewHolder holder, int position) {
        switch (starNum) {
            case 1:
                holder.ivStar2.setVisibility(View.GONE);
                holder.ivStar3.setVisibility(View.GONE);
                holder.ivStar1.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.ivStar3.setVisibility(View.GONE);
                holder.ivStar1.setVisibility(View.VISIBLE);
                holder.ivStar2.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.ivStar3.setVisibility(View.VISIBLE);
                holder.ivStar1.setVisibility(View.VISIBLE);
                holder.ivStar2.setVisibility(View.VISIBLE);
                break;
        }
        //更新星级的显示
        holder.ivStar1.setVisibility((showStarNum & 1) == 1 ? View.VISIBLE : View.INVISIBLE);
        // Together with the line above, this uses INVISIBLE rather than GONE, so unrevealed stars
        // keep their slot. For example, showStarNum = 5 (0b101) shows stars 1 and 3 and leaves a
        // gap for star 2. These lines overwrite any visibility set by the starNum switch.
        holder.ivStar2.setVisibility((showStarNum & 2) == 2 ? View.VISIBLE : View.INVISIBLE);
        holder.ivStar3.setVisibility((showStarNum & 4) == 4 ? View.VISIBLE : View.INVISIBLE);
        //老师的评价
        TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean learning_evaluation = commentBeans.get(position).getLearning_evaluation();
        // A student with no evaluation keeps the mask-based visibility and its previous star
        // images.
        if (learning_evaluation == null) {
            return;
        }
        List<TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean> learning_evaluation_details = learning_evaluation.getLearning_evaluation_details();
        // A null details list hides all three stars outright, whatever the mask says.
        if (learning_evaluation_details == null) {
            holder.ivStar1.setVisibility(View.GONE);
            holder.ivStar2.setVisibility(View.GONE);
            holder.ivStar3.setVisibility(View.GONE);
            return;
        }
        // getStarById maps index 4 or higher to star 1, so only the first three details have stars
        // of their own.
        for (int i = 0; i < learning_evaluation_details.size(); i++) {
            ImageView starById = getStarById(holder, i + 1);
            initStar(starById, learning_evaluation_details.get(i));
            Log.i("1111111111111111", "showStar: position" + holder.getAdapterPosition() + " 第" + (i + 1) + "个" + "level:" + learning_evaluation_details.get(i).getEvaluation_dimension_level().getLevel());
        }


    }

    /**
     * Lazily creates and caches the dialog. Its button listeners read mAlertDialog when clicked,
     * which happens after the assignment below has run.
     */
    private Dialog fetchHintAttendanceDialog() {
        if (mAlertDialog != null)
            return mAlertDialog;
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.common_dialog, null);
        View btnLeft = inflate.findViewById(R.id.btn_left);
        View btnRight = inflate.findViewById(R.id.btn_edit);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();

            }
        });
        // The right button dismisses the dialog and hands off to the activity, which saves and
        // moves to the attendance screen.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                ((TodayCommentActivity) mActivity).saveAndGoAttendance();
            }
        });
        // No title or message is set here; all content comes from the inflated layout.
        mAlertDialog = new AlertDialog.Builder(mActivity).setView(inflate).create();
        return mAlertDialog;
    }

    /**
     * Raises both edit flags before the cycle, even if the detail later turns out to have no level
     * to change. A currentStar outside 1 to 3 matches no case and changes nothing else.
     */
    public void changeStarStatus(ViewHolder holder, int position) {
        alreadlyEdit = true;
        isChanged = true;
        switch (currentStar) {
            case 1:
                adjustStar(holder.ivStar1, commentBeans.get(position));
                break;
            case 2:
                adjustStar(holder.ivStar2, commentBeans.get(position));
                break;
            case 3:
                adjustStar(holder.ivStar3, commentBeans.get(position));
                break;
        }
    }


    /**
     * A null level is filled with the level-3 default of this detail's own dimension and drawn as
     * a full star. Otherwise the stored level picks the image.
     */
    private void initStar(ImageView star, TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean details) {
        if (details.getEvaluation_dimension_level() == null) {
            // Only a missing level on the first star marks the data changed. The level is built
            // from this detail's own dimension.
            if (star.getId() == R.id.iv_star_01) {
                isChanged = true;
            }
            // currentStar is switched temporarily so getLevelBean reads this detail's dimension,
            // then restored so the user's selected dimension is unchanged. An unknown dimension id
            // keeps the current value.
            int savedStar = currentStar;
            int dimensionIndex = starInfoKey.indexOf(details.getEvaluation_dimension_id());
            if (dimensionIndex >= 0) {
                currentStar = dimensionIndex + 1;
            }
            details.setEvaluation_dimension_level(getLevelBean(3));
            currentStar = savedStar;
            if (details.getEvaluation_dimension_level() != null) {
                star.setImageResource(getStarImageRes(3));
            }
        } else {
            int level = details.getEvaluation_dimension_level().getLevel();
            star.setImageResource(getStarImageRes(level));
        }
    }

    /**
     * Maps a one-based star number to its view; any other number falls back to the first star.
     */
    private ImageView getStarById(ViewHolder holder, int id) {
        switch (id) {
            case 1:
                return holder.ivStar1;
            case 2:
                return holder.ivStar2;
            case 3:
                return holder.ivStar3;
            default:
                return holder.ivStar1;
        }
    }

    /**
     * Advances one student's level for dimension currentStar and updates both the bean and the
     * given star view.
     */
    private void adjustStar(ImageView ivStar, TodayCommentBean.DataBean.ResultBean dataBean) {
        List<TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean> evaluation_details = dataBean.getLearning_evaluation().getLearning_evaluation_details();
        // Detail index currentStar - 1 must belong to the same dimension as the star, which
        // setStarInfo's ordered insertion provides.
        TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean starDetail = evaluation_details.get(currentStar - 1);
        TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean.EvaluationDimensionLevelBean level = starDetail.getEvaluation_dimension_level();
        if (level == null) {
            //老师未对宝宝设置任何星级评价
            return;

        }
        // Levels cycle 3 → 2 → 1 → 3 (full, half, empty, full). Each step also reloads the
        // matching level id from the current dimension, so a missing level entry stores id 0.
        // Levels outside 1 to 3 are left alone.
        switch (level.getLevel()) {
            case 3:
                level.setLevel(2);
                ivStar.setImageResource(getStarImageRes(2));
                level.setId(getLevelId(2));
                break;
            case 2:
                level.setLevel(1);
                level.setId(getLevelId(1));
                ivStar.setImageResource(getStarImageRes(1));
                break;
            case 1:
                level.setLevel(3);
                level.setId(getLevelId(3));
                ivStar.setImageResource(getStarImageRes(3));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return commentBeans.size();
    }

    public void showStar(int position) {
        showStar(position, false);
    }

    /**
     * position is the one-based dimension to select. It always becomes the current star, but the
     * rest runs only the first time that dimension is revealed. isChange marks the data changed
     * even when no default had to be filled in.
     */
    public void showStar(int position, boolean isChange) {
        if (position == 0) {
            return;
        }
        currentStar = position;
        // For example, with showStarNum = 1 and position 3, 1 & (1 << 2) = 1 & 4 = 0, so dimension
        // 3 is revealed. Afterwards the mask becomes 1 | 4 = 5.
        if ((showStarNum & (1 << (position - 1))) == 0) {
            // currentStar was set above, so getLevelBean builds defaults for this dimension. Every
            // student is filled, including off-screen ones, so later binds find a level.
            for (TodayCommentBean.DataBean.ResultBean datum : commentBeans) {
                TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean learningEvaluationDetailsBean = datum.getLearning_evaluation().getLearning_evaluation_details().get(position - 1);
                if (learningEvaluationDetailsBean.getEvaluation_dimension_level() == null) {
                    isChanged = true;
                    learningEvaluationDetailsBean.setEvaluation_dimension_level(getLevelBean(3));
                }
            }
            // Existing holders are repainted in place rather than through notifyDataSetChanged.
            for (ViewHolder viewHolder : mViewHolders) {
                ImageView ivStar = viewHolder.ivStar1;
                switch (position) {
                    case 1:
                        ivStar = viewHolder.ivStar1;
                        break;
                    case 2:
                        ivStar = viewHolder.ivStar2;
                        break;
                    case 3:
                        ivStar = viewHolder.ivStar3;
                        break;
                }
                ivStar.setVisibility(View.VISIBLE);

                // Detached holders report -1 (RecyclerView.NO_POSITION) and are skipped after the
                // visibility change; they are drawn when next bound.
                if (viewHolder.getAdapterPosition() == -1)
                    continue;
                int level = commentBeans.get(viewHolder.getAdapterPosition()).getLearning_evaluation().getLearning_evaluation_details().get(position - 1).getEvaluation_dimension_level().getLevel();
                ivStar.setImageResource(getStarImageRes(level));
            }
            if (isChange) {
                isChanged = true;
            }
            // Setting the bit here makes later calls for the same dimension skip the fill and
            // repaint, and it feeds canPublish.
            showStarNum = showStarNum | 1 << (position - 1);
        }
    }

    /**
     * Level 1 maps to the empty star, 2 to the half star, and 3 or any other value to the full
     * star.
     */
    private int getStarImageRes(int level) {
        int imageRes = 0;
        switch (level) {
            case 1:
                imageRes = R.drawable.ic_empty_star;
                break;
            case 2:
                imageRes = R.drawable.ic_half_star;
                break;
            default:
            case 3:
                imageRes = R.drawable.ic_full_star;
                break;
        }
        return imageRes;
    }

    /**
     * Counts set bits by adding neighbouring fields of 1, 2, 4, 8 and 16 bits. For example, n = 7
     * (0b111): the first step gives 0b0110 (pair counts 1 and 2), the second gives 3, and the
     * remaining steps leave 3.
     */
    public int numberOf1(int n) {
        n = (n & 0x55555555) + ((n >> 1) & 0x55555555);//每2位的位置的1的个数
        n = (n & 0x33333333) + ((n >> 2) & 0x33333333);//每4位的位置的1的个数
        n = (n & 0x0f0f0f0f) + ((n >> 4) & 0x0f0f0f0f);//每8位的位置的1的个数
        n = (n & 0x00ff00ff) + ((n >> 8) & 0x00ff00ff);//每16位的位置的1的个数
        n = (n & 0x0000ffff) + ((n >> 16) & 0x0000ffff);
        return n;//总共为1的个数
    }

    /**
     * Looks up each row view once at creation so binding and showStar(int) can reach the stars
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private Space spaceTop, spaceRight;
        private CustomImageView civHead;
        private ImageView ivForeground;
        private FrameLayout flStar;
        private ImageView ivStar1, ivStar2, ivStar3;
        private TextView tvName;
        /**
         * The three star views in order, star 1 first.
         */
        private List<ImageView> imageViews = new ArrayList<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            spaceTop = itemView.findViewById(R.id.top_space);
            spaceRight = itemView.findViewById(R.id.right_space);
            civHead = itemView.findViewById(R.id.civ_head);
            ivForeground = itemView.findViewById(R.id.iv_foreground);
            flStar = itemView.findViewById(R.id.fl_star);
            ivStar1 = itemView.findViewById(R.id.iv_star_01);
            ivStar2 = itemView.findViewById(R.id.iv_star_02);
            ivStar3 = itemView.findViewById(R.id.iv_star_03);
            tvName = itemView.findViewById(R.id.tv_name);

            imageViews.add(ivStar1);
            imageViews.add(ivStar2);
            imageViews.add(ivStar3);
        }
    }


}
