/*
 * Shows class circle posts as list rows with avatar, name, text, post time, target classes, an
 * image grid, likes and comments. setList hands in the data, and onBindViewHolder fills a recycled
 * holder from the post at its position. It leaves images to setImageView and likes and comments to
 * setCommentAndLike. Taps on the delete, like, comment and comment row controls go to the
 * ItemClassCircleListener given through setItemClassCircleListener; with none set they do nothing.
 * Whether the logged-in user liked a post or wrote a comment is decided by comparing user ids with
 * the account from AccountManager.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.learningevaluation.todaycomment.CustomImageView;
import com.yg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleDetailNewAdapter extends RecyclerView.Adapter<ClassCircleDetailNewAdapter.ClassCircleDetailViewHolder> {

    /**
     * Also cast to Activity when the liker list is tapped, so that tap requires an Activity here.
     */
    private Context mContext;
    /**
     * Kept by reference; null counts as empty in getItemCount. Binding reads rows from it by
     * adapter position.
     */
    private ArrayList<ClassCircleMainListBean.DataBean> list;
    private ItemClassCircleListener itemClassCircleListener;

    public ClassCircleDetailNewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Redraws every row; passing null empties the list.
     */
    public void setList(ArrayList<ClassCircleMainListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Checked for null at click time, so it can be set before or after rows are bound.
     */
    public void setItemClassCircleListener(ItemClassCircleListener classCircleListener) {
        this.itemClassCircleListener = classCircleListener;
    }

    @NonNull
    @Override
    public ClassCircleDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_class_circle_detail, parent, false);
        return new ClassCircleDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassCircleDetailViewHolder holder, int position) {
        // Final so the click listeners created below capture the post bound now, not whatever the
        // holder shows later.
        final ClassCircleMainListBean.DataBean classCircleDetailPageBean = list.get(position);
        holder.name.setText(classCircleDetailPageBean.name);
        // Every branch below sets visibility explicitly because a recycled holder keeps the state
        // of the last post it showed.
        if (!TextUtils.isEmpty(classCircleDetailPageBean.content)) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(classCircleDetailPageBean.content);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        // No avatar URL falls back to the bundled default icon; otherwise the image loader fetches
        // the URL into the view.
        if (TextUtils.isEmpty(classCircleDetailPageBean.avatar)) {
            holder.customImageView.setImageResource(R.drawable.default_header_icon);
        } else {
            ImageLoaderWrapper.getDefault().displayImage(classCircleDetailPageBean.avatar, holder.customImageView);
        }

        holder.time.setText(TimeUtils.format(classCircleDetailPageBean.createtime, TimeUtils.FORMAT_MONTH_CN));//时间


        // A non-null class_list wins over class_name. Each name is followed by "、" and the last
        // character is cut off, so classes A and B give "发布班级：A、B、" and then "发布班级：A、B".
        if (classCircleDetailPageBean.class_list != null) {//多个班级
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("发布班级：");
            for (ClassCircleMainListBean.ClassBean classBean : classCircleDetailPageBean.class_list) {
                stringBuffer.append(classBean.class_name + "、");
            }
            holder.imgReleaseScope.setVisibility(View.VISIBLE);
            holder.classes.setVisibility(View.VISIBLE);
            holder.classes.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));//班级
        } else if (!TextUtils.isEmpty(classCircleDetailPageBean.class_name)) {
            holder.imgReleaseScope.setVisibility(View.VISIBLE);
            holder.classes.setVisibility(View.VISIBLE);
            holder.classes.setText("发布班级：" + classCircleDetailPageBean.class_name);//班级
        } else {
            holder.imgReleaseScope.setVisibility(View.GONE);
            holder.classes.setVisibility(View.GONE);
        }


        ArrayList<String> tempImgs = null;
        // isLocal picks localPaths over the image URLs.
        if (classCircleDetailPageBean.isLocal) {//本地图片
            tempImgs = classCircleDetailPageBean.localPaths;
        } else {//网络图片
            tempImgs = classCircleDetailPageBean.image;
        }
        //图片
        if (tempImgs != null) {//有图片
            setImageView(holder, tempImgs);
        } else {
            // Clearing the adapter removes images left from the post this holder showed before.
            holder.recyclerview.setAdapter(null);
        }

        setCommentAndLike(position,holder, classCircleDetailPageBean);

        // The more button passes the whole post to the listener's delete callback.
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClassCircleListener != null) {//删除班级圈
                    itemClassCircleListener.delteClassCircles(classCircleDetailPageBean);
                }
            }
        });

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClassCircleListener != null) {//0：未赞过，1：赞过
                    // The second argument is the current state, 1 when the logged-in user already
                    // liked the post and 0 otherwise. The listener decides what to do with it.
                    if (isLike(classCircleDetailPageBean)) {
                        itemClassCircleListener.giveLike(classCircleDetailPageBean, 1);
                    } else {
                        itemClassCircleListener.giveLike(classCircleDetailPageBean, 0);
                    }
                }
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClassCircleListener != null) {//点击评价
                    itemClassCircleListener.comments(classCircleDetailPageBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * A new image adapter and a new 3-column vertical grid are made on every bind. For example, 5
     * images lay out as a row of 3 and a row of 2.
     */
    private void setImageView(ClassCircleDetailViewHolder holder, ArrayList<String> tempImgs) {
        ClassCircleImageAdpter classCircleImageAdpter = new ClassCircleImageAdpter(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.recyclerview.setLayoutManager(gridLayoutManager);
        holder.recyclerview.setAdapter(classCircleImageAdpter);
        classCircleImageAdpter.setList(tempImgs);
    }

    /**
     * Likes are handled first, then comments. Both share commentandlikecontainer: the likes part
     * hides it when there are no likes, and the comments part shows it again when comments exist.
     * Swapping the order would hide comments on posts without likes.
     */
    private void setCommentAndLike(final int position,ClassCircleDetailViewHolder holder, final ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        if (classCircleDetailPageBean.like_list != null && classCircleDetailPageBean.like_list.size() > 0) {
            holder.commentandlikecontainer.setVisibility(View.VISIBLE);
            holder.commentandlikecontainer.setFocusable(false);
            holder.vView.setVisibility(View.VISIBLE);
            holder.likelist.setVisibility(View.VISIBLE);

            StringBuffer g_name = new StringBuffer();
            // The first of these two spaces is later drawn as the like icon; the second separates
            // the icon from the names.
            g_name.append("  ");

            // The like button shows the like count either way; only its icon changes with the
            // user's own like.
            if (isLike(classCircleDetailPageBean)) {
                Drawable drawableLeft = mContext.getResources().getDrawable(
                        R.drawable.icon_has_classcirclelike);
                holder.like.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                holder.like.setText(classCircleDetailPageBean.like_list.size()+"");
            } else {
                Drawable drawableLeft = mContext.getResources().getDrawable(
                        R.drawable.icon_classcirclelike);
                holder.like.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                holder.like.setText(classCircleDetailPageBean.like_list.size()+"");
            }
            // Joined with "、" and the last one trimmed, so likers Li and Wang give "  Li、Wang、",
            // which becomes "  Li、Wang".
            for (ClassCircleMainListBean.LikeBean likeBean : classCircleDetailPageBean.like_list) {
                g_name.append(likeBean.user_name + "、");
            }

            String string = g_name.toString();
            SpannableString spanString = new SpannableString(string.substring(0, string.length() - 1));
            ImageSpan span = new ImageSpan(mContext, R.drawable.icon_classcirclelike, DynamicDrawableSpan.ALIGN_BASELINE);
            // The span covers character 0 only, replacing the first space with the icon.
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.likelist.setText(spanString);
            holder.likelist.setTextColor(Color.rgb(79, 96, 133));
            holder.likelist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the liker list for this post; the cast requires mContext to be an
                    // Activity.
                    GiveLikePeopleActivity.launch((Activity) mContext,classCircleDetailPageBean);
                }
            });

        } else {
            // With no likes, the button falls back to the plain icon and the "点赞" label.
            holder.commentandlikecontainer.setVisibility(View.GONE);
            Drawable drawableLeft = mContext.getResources().getDrawable(
                    R.drawable.icon_classcirclelike);
            holder.like.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            holder.like.setText("点赞");
            holder.vView.setVisibility(View.GONE);
            holder.likelist.setVisibility(View.GONE);
        }


        if (classCircleDetailPageBean.comment_list != null && classCircleDetailPageBean.comment_list.size() > 0) {//评论
            holder.commentandlikecontainer.setFocusable(false);
            holder.commentcontainer.setFocusable(false);
            holder.commentandlikecontainer.setVisibility(View.VISIBLE);
            holder.commentcontainer.setVisibility(View.VISIBLE);
            // Old comment rows from a recycled holder are removed before new ones are added.
            holder.commentcontainer.removeAllViews();
            int size = classCircleDetailPageBean.comment_list.size();
            for (int i = 0; i < size; i++) {
                AutoSplitTextView comment = new AutoSplitTextView(mContext);
                comment.setPadding(0, dip2px(mContext, 7f), 0, 0);
                // Comments are shown in reverse list order: with 3 comments, i = 0 shows index 2
                // and i = 2 shows index 0. The same index goes to the reply and delete callbacks.
                final int commentPosition = classCircleDetailPageBean.comment_list.size() - i - 1;
                // The comment's author is compared with the logged-in user; list.get(position) is
                // the same post as classCircleDetailPageBean.
                if (!list.get(position).comment_list.get(commentPosition).user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {//如果当前登录用户 就是当前评论者 则删除评论 否则点击后回复
                    comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClassCircleListener != null) {//回复评论
                                itemClassCircleListener.replyComments(commentPosition, classCircleDetailPageBean);
                            }
                        }
                    });
                } else {
                    comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClassCircleListener != null) {//主动删除评论
                                itemClassCircleListener.delComment(commentPosition, classCircleDetailPageBean.comment_list.get(commentPosition), classCircleDetailPageBean);
                            }
                        }
                    });
                }

                // A long press offers deletion on every comment. Returning true consumes the long
                // press so no click follows on release.
                comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (itemClassCircleListener != null) {//主动删除评论
                            itemClassCircleListener.delComment(commentPosition, classCircleDetailPageBean.comment_list.get(commentPosition), classCircleDetailPageBean);
                        }
                        return true;
                    }
                });

                //相对位置
                comment.setTag(String.valueOf(position) + "-" + String.valueOf(commentPosition));
                // Segments are drawn in their own colors, for example user A replying to B with
                // "hi" gives "A", "回复", "B", ":hi". The reply words appear only when to_user_id is
                // set.
                ClassCircleMainListBean.CommentBean commentBean = classCircleDetailPageBean.comment_list.get(commentPosition);
                List<AutoSplitTextView.Bean> beanlist = new ArrayList<>();
                beanlist.add(new AutoSplitTextView.Bean(commentBean.user_name, "#4F6085"));
                if (!TextUtils.isEmpty(commentBean.to_user_id)) {
                    beanlist.add(new AutoSplitTextView.Bean("回复", "#0B0B0D"));
                    beanlist.add(new AutoSplitTextView.Bean(commentBean.to_user_name, "#4F6085"));
                }

                beanlist.add(new AutoSplitTextView.Bean(":" + commentBean.content, "#0B0B0D"));


                comment.setText(beanlist);

                // Only the first shown comment gets a row with the comment icon at its left. Later
                // comments sit behind a divider and are indented 28dp to line up with text after
                // the icon.
                if (i == 0) {
                    LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    LinearLayout linearLayout = new LinearLayout(mContext);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(commentParams);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 11 here, like 5 and 7 further down, is in pixels; only the values passed to
                    // dip2px scale with screen density.
                    params.setMargins(dip2px(mContext, 11f), 11, dip2px(mContext, 3f), 0);
                    ImageView imageview = new ImageView(mContext);
                    imageview.setBackgroundResource(R.drawable.icon_classcirclecomment);
                    imageview.setLayoutParams(params);

                    LinearLayout.LayoutParams commentToptParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    commentToptParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    commentToptParams.setMargins(0, 5, 0, 0);
                    comment.setLayoutParams(commentToptParams);

                    linearLayout.addView(imageview);
                    linearLayout.addView(comment);
                    holder.commentcontainer.addView(linearLayout);
                } else if (i == size - 1) {
                    LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    commentParams.setMargins(dip2px(mContext, 28f), 0, 0, 7);
                    comment.setLayoutParams(commentParams);

                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lparams.setMargins(dip2px(mContext, 28f), dip2px(mContext, 7f), 0, 0);
                    // The 1dp height replaces the MATCH_PARENT height given above, making the view
                    // a thin divider line.
                    lparams.height = dip2px(mContext, 1f);
                    View v_view = new View(mContext);
                    v_view.setBackgroundColor(Color.parseColor("#E0E0E1"));
                    v_view.setLayoutParams(lparams);

                    holder.commentcontainer.addView(v_view);
                    holder.commentcontainer.addView(comment);
                } else {
                    LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    commentParams.setMargins(dip2px(mContext, 28f), 5, 0, 0);

                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lparams.setMargins(dip2px(mContext, 28f), dip2px(mContext, 7f), 0, 0);
                    lparams.height = dip2px(mContext, 1f);
                    View v_view = new View(mContext);
                    v_view.setBackgroundColor(Color.parseColor("#E0E0E1"));
                    v_view.setLayoutParams(lparams);

                    comment.setLayoutParams(commentParams);
                    holder.commentcontainer.addView(v_view);
                    holder.commentcontainer.addView(comment);
                }

            }

        } else {
            holder.vView.setVisibility(View.GONE);
            holder.commentcontainer.setVisibility(View.GONE);
        }

        // A recycled holder can keep its old scroll offset, so the row is moved back to the top.
        holder.recyclerview.setFocusable(false);
        holder.scrollView.scrollTo(0,0);
    }

    /**
     * True once any like's user_id equals the logged-in user's id; a null or empty like list gives
     * false.
     */
    private boolean isLike(ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        if (classCircleDetailPageBean.like_list != null) {
            for (ClassCircleMainListBean.LikeBean likeBean : classCircleDetailPageBean.like_list) {
                if (likeBean.user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Multiplies by screen density and rounds half up by adding 0.5 before truncating: 7dp at
     * density 2.75 gives 19.25 + 0.5, which truncates to 19.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Callbacks for the row's user actions. The position passed to replyComments and delComment is
     * an index into the post's comment_list, not an adapter position.
     */
    public interface ItemClassCircleListener {

        void delteClassCircles(ClassCircleMainListBean.DataBean classCirclePageBean);//删除班级圈

        void comments(ClassCircleMainListBean.DataBean classCirclePageBean);//评论

        void giveLike(ClassCircleMainListBean.DataBean classCirclePageBean, int like);//点赞

        void giveLikePeople(ClassCircleMainListBean.DataBean classCirclePageBean);//点击点赞人

        void replyComments(int position, ClassCircleMainListBean.DataBean classCirclePageBean);//回复评论

        void delComment(int position, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean classCirclePageBean);//删除评论
    }

    /**
     * Every view bound here must exist in item_class_circle_detail, or binding fails when the
     * holder is created.
     */
    public class ClassCircleDetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scrollView)
        ScrollView scrollView;
        @BindView(R.id.customImageView)
        CustomImageView customImageView;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.img_more)
        ImageView imgMore;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.recyclerview)
        RecyclerView recyclerview;
        @BindView(R.id.classes)
        AutoSplitTextView classes;
        @BindView(R.id.img_release_scope)
        ImageView imgReleaseScope;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.like)
        TextView like;
        @BindView(R.id.likelist)
        TextView likelist;
        @BindView(R.id.v_view)
        View vView;
        @BindView(R.id.commentcontainer)
        LinearLayout commentcontainer;
        @BindView(R.id.commentandlikecontainer)
        LinearLayout commentandlikecontainer;

        public ClassCircleDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, so they can be used only after this
            // constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
