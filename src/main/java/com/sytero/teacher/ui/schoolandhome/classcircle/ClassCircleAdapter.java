/*
 * Drives a RecyclerView feed of class-circle posts held in one shared ArrayList of DataBean. Each
 * item gets one of four row layouts: a new-message banner (type -1), a load-more footer (type -2),
 * a post with at most one picture, and a post with a picture grid. getItemViewType picks the
 * layout from the item type and its picture count, and onCreateViewHolder inflates the matching
 * holder. onBindViewHolder first applies the release-status overlay through setReleaseStatus, then
 * fills in names, text, images, likes and comments. User actions go to the ClassCircleView
 * callback (like, comment, delete, resend, reopen editor) or to ImageClickListener for grid taps,
 * or they start detail activities. setList must be called before any rows appear, and every click
 * listener reads the list again by position when it fires.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.photochoose.ImageUrlUtils;
import com.sytero.teacher.ui.learningevaluation.todaycomment.CustomImageView;
import com.sytero.teacher.ui.schoolandhome.ButtomDialogView;
import com.sytero.teacher.ui.schoolandhome.ClassCircleUtils;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

/**
 * The adapter is also the click and long-click listener for the comment TextViews it creates
 * during binding. Its onClick and onLongClick decode the "position-commentIndex" tag written on
 * each comment view to find the post and the comment.
 */
public class ClassCircleAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {


    private String userId;
    /**
     * Set by setList. It is the prefix of the preference key that records when new messages were
     * last opened, so each class keeps its own timestamp.
     */
    private String currentClassId;
    private ImageClickListener listener;
    /**
     * The caller's list reference is stored as is, so the removals done here (banner tap, post
     * deletion) change the caller's list as well. Positions captured by listeners index into this
     * same list.
     */
    private ArrayList<ClassCircleMainListBean.DataBean> list;
    private Activity activity;

    /**
     * Used only to size the picture-grid cells, each (screenWidth - 88dp) / 3 pixels square. For
     * example, 1080 px at density 3 gives (1080 - 264) / 3 = 272 px.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Receives like, comment, delete, resend and reopen-editor requests. The like, comment,
     * onClick and onLongClick paths check it for null before use.
     */
    private ClassCircleView<ClassCircleMainListBean.DataBean> classCircleView;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder to choose the
     * layout.
     */
    private static final int NEWMESSAGE = 0;
    private static final int CLASSCIRCLE = 1;
    private static final int CLASSCIRCLEWITHNINEPIC = 2;
    private static final int LOADMORE = 3;


    /**
     * The constructor takes screenHeight before screenWidth, so callers must pass the two sizes in
     * that order.
     */
    public ClassCircleAdapter(Activity activity, ImageClickListener listener, int screenHeight, int screenWidth, ClassCircleView<ClassCircleMainListBean.DataBean> classCircleView) {
        this.activity = activity;
        this.listener = listener;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.classCircleView = classCircleView;
    }

    /**
     * Replaces the data and the two ids, then rebinds every row with notifyDataSetChanged. The
     * banner click also calls this after removing an item, because every later position shifts by
     * one.
     */
    public void setList(ArrayList<ClassCircleMainListBean.DataBean> list, String currentClassId, String userId) {
        this.list = list;
        this.currentClassId = currentClassId;
        this.userId = userId;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NEWMESSAGE) {
            return new NewMsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcirclenewmsg, parent, false));
        } else if (viewType == CLASSCIRCLE) {
            return new ClassCircleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcirclemain, parent, false));
        } else if (viewType == CLASSCIRCLEWITHNINEPIC) {
            return new ClassCircleWithNinePicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcirclemainwithninepic, parent, false));
        } else if (viewType == LOADMORE) {
            return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcircleloadmore, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setReleaseStatus(position, list.get(position), holder);
        if (holder instanceof NewMsgHolder) {
            NewMsgHolder newMsgHolder = (NewMsgHolder) holder;
            // For the banner item, comment_num holds the count of new messages shown in the text.
            newMsgHolder.tv_newMsgCount.setText(String.valueOf(list.get(position).comment_num) + "条消息");
            newMsgHolder.tv_newMsgCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the current time as "yyyy-MM-dd HH:mm:ss" under the key
                    // currentClassId + CLASS_CIRCLE_LAST_NEW_MSG, recording per class when the new
                    // messages were last opened.
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(currentClassId + LocalPreferencesHelper.CLASS_CIRCLE_LAST_NEW_MSG, TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    // The tapped row is removed only if it is still the banner (type -1). setList
                    // then refreshes the whole list, because all later positions move up by one.
                    if (list.get(position).type == -1) {
                        list.remove(position);
                        setList(list, currentClassId, userId);
                    }
                    // Opens the new-message list with the messages that ClassCircleView currently
                    // holds, whether or not the banner was removed.
                    ClassCircleNewMsgListActivity.launch(activity, classCircleView.getNewMsrList());
                }
            });
        } else if (holder instanceof LoadMoreHolder) {
            // moreData picks the footer state: 0 shows the spinner with a loading text, 2 hides it
            // with a no-more-data text, and 1 hides it with an error text. Any other value leaves
            // the recycled footer exactly as it was last bound.
            switch (list.get(position).moreData) {
                case 0:
                    LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                    loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
                    loadMoreHolder.tv_prompt.setText("加载中...");
                    break;
                case 2:
                    LoadMoreHolder loadMoreHolder1 = (LoadMoreHolder) holder;
                    loadMoreHolder1.progressBar.setVisibility(View.GONE);
                    loadMoreHolder1.tv_prompt.setText("没有更多数据了");
                    break;
                case 1:
                    LoadMoreHolder loadMoreHolder2 = (LoadMoreHolder) holder;
                    loadMoreHolder2.progressBar.setVisibility(View.GONE);
                    loadMoreHolder2.tv_prompt.setText("加载数据出错了");
                    break;
            }
        } else if (holder instanceof ClassCircleHolder) {
            // The display name gets a role suffix when user_type is 2 or 3. Any other user_type
            // shows the bare name.
            StringBuffer nameAndType = new StringBuffer();
            nameAndType.append(list.get(position).name);
            if (list.get(position).user_type == 2) {
                nameAndType.append("老师");
            } else if (list.get(position).user_type == 3) {
                nameAndType.append("园长");
            }
            ClassCircleHolder classCircleHolder = (ClassCircleHolder) holder;
            classCircleHolder.tv_name.setText(nameAndType.toString());
            // createtime is rendered in the month-style Chinese date format from TimeUtils.
            classCircleHolder.tv_time.setText(TimeUtils.format(list.get(position).createtime, TimeUtils.FORMAT_MONTH_CN));
            // Visibility is set in both branches because holders are recycled; without resetting
            // it, a post with empty content could show the previous post's text.
            if (TextUtils.isEmpty(list.get(position).content)) {
                classCircleHolder.tv_content.setVisibility(View.GONE);
            } else {
                classCircleHolder.tv_content.setVisibility(View.VISIBLE);
                classCircleHolder.tv_content.setText(list.get(position).content);
            }
            // Tap behaviour follows statue. With 0 (no release overlay) the detail page opens;
            // with 2 (failure overlay) the post goes back to the editor through
            // jumpAddClassCricle; with 1 (in-progress spinner) the tap is ignored. The same rule
            // is repeated for tv_content and tv_readAll.
            classCircleHolder.layour_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).statue == 0) {
                        ClassCircleDetailActivity.launch(activity, list.get(position));
                    } else if (list.get(position).statue == 2) {
                        classCircleView.jumpAddClassCricle(list.get(position));
                    }
                }
            });
            classCircleHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).statue == 0) {
                        ClassCircleDetailActivity.launch(activity, list.get(position));
                    } else if (list.get(position).statue == 2) {
                        classCircleView.jumpAddClassCricle(list.get(position));
                    }
                }
            });
            // An empty avatar URL falls back to the bundled default header icon, so a recycled row
            // never keeps another user's avatar.
            if (TextUtils.isEmpty(list.get(position).avatar)) {
                classCircleHolder.cv_userHeadIcon.setImageResource(R.drawable.default_header_icon);
            } else {
                ImageLoaderWrapper.getDefault().displayImage(list.get(position).avatar, classCircleHolder.cv_userHeadIcon);
            }


            // A non-empty class_list takes precedence over the single class_name. Only when
            // class_list is null or empty is class_name used, and the class row is hidden when
            // both are empty.
            if (list.get(position).class_list != null && !list.get(position).class_list.isEmpty()) {
                StringBuffer stringBuffer = new StringBuffer();
                for (ClassCircleMainListBean.ClassBean classBean : list.get(position).class_list) {
                    stringBuffer.append(classBean.class_name + "、");
                }
                classCircleHolder.layout_class.setVisibility(View.VISIBLE);
                classCircleHolder.tv_classes.setVisibility(View.VISIBLE);
                // Each class name is followed by "、", and the last character is cut off to drop
                // the final separator. An empty class_list does not reach this branch, so the
                // buffer is never empty here.
                classCircleHolder.tv_classes.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
                // Tapping the class label opens the full class list, but only for statue 0.
                classCircleHolder.tv_classes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.get(position).statue == 0) {
                            ClassesViewActivity.launch(activity, list.get(position).class_list);
                        }
                    }
                });
            } else {
                if (!TextUtils.isEmpty(list.get(position).class_name)) {
                    classCircleHolder.layout_class.setVisibility(View.VISIBLE);
                    classCircleHolder.tv_classes.setVisibility(View.VISIBLE);
                    classCircleHolder.tv_classes.setText(list.get(position).class_name);
                } else {
                    classCircleHolder.layout_class.setVisibility(View.GONE);
                    classCircleHolder.tv_classes.setVisibility(View.GONE);
                }
            }

            // The read-all link depends on the laid-out line count, so the check is posted to run
            // after tv_content has been measured. Before layout, getLineCount returns 0. Content
            // of five or more lines shows the link; for example, a 7-line post shows it and a
            // 3-line post hides it.
            if (TextUtils.isEmpty(list.get(position).content)) {
                classCircleHolder.tv_readAll.setVisibility(View.GONE);
            } else {
                classCircleHolder.tv_content.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((ClassCircleHolder) holder).tv_content.getLineCount() >= 5) {
                            ((ClassCircleHolder) holder).tv_readAll.setVisibility(View.VISIBLE);
                        } else {
                            ((ClassCircleHolder) holder).tv_readAll.setVisibility(View.GONE);
                        }
                    }
                });
            }
            classCircleHolder.tv_readAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).statue == 0) {
                        ClassCircleDetailActivity.launch(activity, list.get(position));
                    } else if (list.get(position).statue == 2) {
                        classCircleView.jumpAddClassCricle(list.get(position));
                    }
                }
            });
            // The large image is hidden first and shown only when a first picture exists. A local
            // post uses localPaths.get(0) converted through ImageUrlUtils.getDisplayUrl, and a
            // remote post uses image.get(0) directly.
            classCircleHolder.iv_largeimg.setVisibility(View.GONE);
            if (list.get(position).isLocal) {
                if (list.get(position).localPaths != null && list.get(position).localPaths.size() != 0) {
                    classCircleHolder.iv_largeimg.setVisibility(View.VISIBLE);
                    ImageLoaderWrapper.getDefault().displayImage(ImageUrlUtils.getDisplayUrl(list.get(position).localPaths.get(0)), classCircleHolder.iv_largeimg);
                }

            } else {
                if (list.get(position).image != null && list.get(position).image.size() != 0) {
                    classCircleHolder.iv_largeimg.setVisibility(View.VISIBLE);
                    ImageLoaderWrapper.getDefault().displayImage(list.get(position).image.get(0), classCircleHolder.iv_largeimg);
                }
            }

            // Opens the picture viewer on the remote image list starting at index 0, and only for
            // statue 0.
            classCircleHolder.iv_largeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).statue == 0) {
                        ViewPicActivity.launch(activity, list.get(position).image, 0, true);
                    }
                }
            });
            // Menu, like and comment controls are available only for statue 0; rows in any other
            // state hide all three.
            if (list.get(position).statue == 0) {
                classCircleHolder.iv_menu.setVisibility(View.VISIBLE);
                classCircleHolder.iv_like.setVisibility(View.VISIBLE);
                classCircleHolder.iv_comment.setVisibility(View.VISIBLE);
            } else {
                classCircleHolder.iv_menu.setVisibility(View.GONE);
                classCircleHolder.iv_like.setVisibility(View.GONE);
                classCircleHolder.iv_comment.setVisibility(View.GONE);
            }

            classCircleHolder.iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).statue == 0) {
                        // Passes 1 as the first argument of deleteClassCircle together with the
                        // post, and only for statue 0.
                        classCircleView.deleteClassCircle(1, list.get(position));
                    }
                }
            });

            classCircleHolder.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classCircleView != null && list.get(position).statue == 0) {
                        // The like request sends 1 when the item's liked flag is set and 0
                        // otherwise. The decision uses DataBean.liked, not the isLike scan of
                        // like_list that picks the icon.
                        if (list.get(position).liked) {
                            classCircleView.like(list.get(position), 1);
                        } else {
                            classCircleView.like(list.get(position), 0);
                        }
                    }
                }
            });

            classCircleHolder.iv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classCircleView != null && list.get(position).statue == 0) {
                        // The scroll info is {position, 10dp + full item height}. For example, at
                        // density 2 an item 600 px tall gives {position, 620}. It is stored before
                        // showCommentLayout, which receives null for the comment id, user id and
                        // user name, unlike the per-comment listeners that pass the clicked
                        // comment's values.
                        int windowVisibleHeight = ClassCircleAdapter.dip2px(activity, 10f);
                        classCircleView.setClickedCommentScrollInfo(new int[]{position, windowVisibleHeight + holder.itemView.getHeight()});
                        classCircleView.showCommentLayout(position, null, null, list.get(position), null);
                    }
                }
            });

            if (list.get(position).like_list == null && list.get(position).comment_list == null) {
                classCircleHolder.ll_commentandlikecontainer.setVisibility(View.GONE);
            } else {
                classCircleHolder.ll_commentandlikecontainer.setVisibility(View.GONE);
            }

            // With at least one like, the icon is the filled one when the logged-in user's id is
            // in like_list, and the plain one otherwise. The count is shown as text in both cases.
            if (list.get(position).like_list != null && list.get(position).like_list.size() > 0) {
                if (isLike(list.get(position))) {
                    classCircleHolder.iv_like.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_has_classcirclelike), null, null, null);
                    classCircleHolder.iv_like.setText("" + list.get(position).like_list.size());
                } else {
                    classCircleHolder.iv_like.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_classcirclelike), null, null, null);
                    classCircleHolder.iv_like.setText("" + list.get(position).like_list.size());
                }
                classCircleHolder.v_view.setVisibility(View.GONE);
                classCircleHolder.tv_likeList.setVisibility(View.GONE);
                // The names start with two spaces so that the first character can become the like
                // icon and the second can separate it from the names.
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("  ");
                for (ClassCircleMainListBean.LikeBean like : list.get(position).like_list) {
                    stringbuffer.append(like.user_name + "、");
                }
                String likeName = stringbuffer.toString();
                // The buffer starts with two spaces and every name is followed by "、". Cutting the
                // last character drops the trailing separator, so "  A、B、" becomes "  A、B".
                SpannableString ss = new SpannableString(likeName.substring(0, likeName.length() - 1));
                // The ImageSpan covers only character 0, one of the leading spaces, and shows the
                // like drawable aligned to the baseline. For example, "  A、B" renders as icon,
                // space, "A、B".
                ImageSpan span = new ImageSpan(activity, R.drawable.icon_classcirclelike, DynamicDrawableSpan.ALIGN_BASELINE);
                ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                classCircleHolder.tv_likeList.setText(ss);
                classCircleHolder.tv_likeList.setTextColor(Color.rgb(79, 96, 133));
            } else {
                // With a null or empty like_list, the plain icon is shown with an empty count, so
                // a recycled row drops the previous post's number.
                classCircleHolder.iv_like.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_classcirclelike), null, null, null);
                classCircleHolder.iv_like.setText("");
                classCircleHolder.v_view.setVisibility(View.GONE);
                classCircleHolder.tv_likeList.setVisibility(View.GONE);
            }

            // Any non-null comment_list makes the container visible and rebuilds it from scratch.
            // removeAllViews is needed because a recycled holder still holds the comment views of
            // the post it showed before. An empty list leaves the container visible but with no
            // children.
            if (list.get(position).comment_list != null) {
                classCircleHolder.ll_commentandlikecontainer.setVisibility(View.VISIBLE);
                classCircleHolder.ll_commentContainer.setVisibility(View.VISIBLE);
                classCircleHolder.ll_commentContainer.removeAllViews();
                int count = list.get(position).comment_list.size();
                // One LayoutParams object, with a 12dp left and 8dp right margin, is shared by all
                // comment views created in this bind.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(dip2px(activity, 12f), 0, dip2px(activity, 8f), 0);
                for (int i = 0; i < count; i++) {
                    final TextView comment = new TextView(activity);
                    comment.setLayoutParams(layoutParams);
                    comment.setPadding(0, dip2px(activity, 7f), 0, 0);
                    // The adapter is the default click and long-click handler. For comments
                    // written by other users, the click listener is replaced just below, so the
                    // adapter's onClick ends up handling clicks only on the logged-in user's own
                    // comments.
                    comment.setOnClickListener(ClassCircleAdapter.this);
                    comment.setOnLongClickListener(ClassCircleAdapter.this);
                    StringBuffer nameAndContent = new StringBuffer();
                    // Comments are added from the end of comment_list backwards. For a list of
                    // size 3, i = 0, 1, 2 gives commentPosition 2, 1, 0.
                    final int commentPosition = list.get(position).comment_list.size() - i - 1;
                    // Compares the comment author with the logged-in account's user id from
                    // AccountManager.
                    if (!list.get(position).comment_list.get(commentPosition).user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {
                        comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Computes how far the bottom of the tapped comment lies below the
                                // top of its item, using window coordinates. For example, with the
                                // item top at y=400, the comment top at y=700 and a comment height
                                // of 50, bottom = 50 + 700 - 400 = 350, and 10dp is then added.
                                ClassCircleMainListBean.DataBean clicked = list.get(position);
                                int[] commentLocation = new int[2];
                                holder.itemView.getLocationInWindow(commentLocation);
                                int top = commentLocation[1];
                                v.getLocationInWindow(commentLocation);
                                int bottom = v.getHeight() + commentLocation[1] - top;
                                int windowVisibleHeight = ClassCircleAdapter.dip2px(activity, 10f);
                                classCircleView.setClickedCommentScrollInfo(new int[]{position, bottom + windowVisibleHeight});
                                // Passes the clicked comment's id, author id and author name so
                                // the comment input targets that comment rather than the post
                                // itself.
                                classCircleView.showCommentLayout(position, clicked.comment_list.get(commentPosition).comment_id,
                                        clicked.comment_list.get(commentPosition).user_id, clicked, clicked.comment_list.get(commentPosition).user_name);
                            }
                        });
                    }
                    // The tag has the form "position-commentPosition", for example "4-2" for the
                    // third comment of the fifth row; onClick and onLongClick split it on "-".
                    comment.setTag(String.valueOf(position) + "-" + String.valueOf(commentPosition));
                    ClassCircleMainListBean.CommentBean commentBean = list.get(position).comment_list.get(commentPosition);
                    // Names and content are escaped with htmlEncode so that their characters are
                    // not read as markup. String.valueOf turns a null field into the text "null".
                    // Names are coloured #4F6085 and the content #0B0B0D.
                    nameAndContent.append("<font color='#4F6085'>" + TextUtils.htmlEncode(String.valueOf(commentBean.user_name)));
                    // A non-empty to_user_id marks a reply, so the target user's name is inserted
                    // after the author's name with the reply word between them.
                    if (!TextUtils.isEmpty(commentBean.to_user_id)) {
                        nameAndContent.append("</font>回复<font color='#4F6085'>" + TextUtils.htmlEncode(String.valueOf(commentBean.to_user_name)));
                    }
                    nameAndContent.append(":</font><font color='#0B0B0D'>" + TextUtils.htmlEncode(String.valueOf(commentBean.content)) + "</font>");
                    // Html.fromHtml turns the font tags into colour spans on the TextView.
                    comment.setText(Html.fromHtml(nameAndContent.toString()));
                    classCircleHolder.ll_commentContainer.addView(comment);
                }
            } else {
                classCircleHolder.ll_commentContainer.setVisibility(View.GONE);
            }

        } else if (holder instanceof ClassCircleWithNinePicHolder) {
            // The grid-row binding repeats the single-picture row's rules for name, time, content,
            // avatar, classes and read-all; only the picture handling differs.
            StringBuffer nameAndType = new StringBuffer();
            nameAndType.append(list.get(position).name);
            if (list.get(position).user_type == 2) {
                nameAndType.append("老师");
            } else if (list.get(position).user_type == 3) {
                nameAndType.append("园长");
            }
            ClassCircleWithNinePicHolder classCircleWithNinePicHolder = (ClassCircleWithNinePicHolder) holder;
            classCircleWithNinePicHolder.tv_name.setText(nameAndType.toString());
            classCircleWithNinePicHolder.tv_time.setText(TimeUtils.format(list.get(position).createtime, TimeUtils.FORMAT_MONTH_CN));
            if (TextUtils.isEmpty(list.get(position).content)) {
                classCircleWithNinePicHolder.tv_content.setVisibility(View.GONE);
            } else {
                classCircleWithNinePicHolder.tv_content.setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.tv_content.setText(list.get(position).content);
            }
            classCircleWithNinePicHolder.layour_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).statue == 0) {
                        ClassCircleDetailActivity.launch(activity, list.get(position));
                    } else if (list.get(position).statue == 2) {
                        classCircleView.jumpAddClassCricle(list.get(position));
                    }
                }
            });
            classCircleWithNinePicHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).statue == 0) {
                        ClassCircleDetailActivity.launch(activity, list.get(position));
                    } else if (list.get(position).statue == 2) {
                        classCircleView.jumpAddClassCricle(list.get(position));
                    }
                }
            });
            if (TextUtils.isEmpty(list.get(position).avatar)) {
                classCircleWithNinePicHolder.cv_userHeadIcon.setImageResource(R.drawable.default_header_icon);
            } else {
                ImageLoaderWrapper.getDefault().displayImage(list.get(position).avatar, classCircleWithNinePicHolder.cv_userHeadIcon);
            }


            if (list.get(position).class_list != null && !list.get(position).class_list.isEmpty()) {
                StringBuffer stringBuffer = new StringBuffer();
                for (ClassCircleMainListBean.ClassBean classBean : list.get(position).class_list) {
                    stringBuffer.append(classBean.class_name + "、");
                }
                classCircleWithNinePicHolder.layout_class.setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.tv_classes.setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.tv_classes.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
                classCircleWithNinePicHolder.tv_classes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.get(position).statue == 0) {
                            ClassesViewActivity.launch(activity, list.get(position).class_list);
                        }
                    }
                });
            } else {
                if (!TextUtils.isEmpty(list.get(position).class_name)) {
                    classCircleWithNinePicHolder.layout_class.setVisibility(View.VISIBLE);
                    classCircleWithNinePicHolder.tv_classes.setVisibility(View.VISIBLE);
                    classCircleWithNinePicHolder.tv_classes.setText(list.get(position).class_name);
                } else {
                    classCircleWithNinePicHolder.layout_class.setVisibility(View.GONE);
                    classCircleWithNinePicHolder.tv_classes.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(list.get(position).content)) {
                classCircleWithNinePicHolder.tv_readAll.setVisibility(View.GONE);
            } else {
                classCircleWithNinePicHolder.tv_content.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((ClassCircleWithNinePicHolder) holder).tv_content.getLineCount() >= 5) {
                            ((ClassCircleWithNinePicHolder) holder).tv_readAll.setVisibility(View.VISIBLE);
                        } else {
                            ((ClassCircleWithNinePicHolder) holder).tv_readAll.setVisibility(View.GONE);
                        }
                    }
                });
            }
            classCircleWithNinePicHolder.tv_readAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).statue == 0) {
                        ClassCircleDetailActivity.launch(activity, list.get(position));
                    } else if (list.get(position).statue == 2) {
                        classCircleView.jumpAddClassCricle(list.get(position));
                    }
                }
            });

            //图片容器初始化
            classCircleWithNinePicHolder.ll_imgContainer1.setVisibility(View.GONE);
            // The rows are reset to hidden because holders are recycled; the picture count below
            // decides which ones reappear.
            classCircleWithNinePicHolder.ll_imgContainer2.setVisibility(View.GONE);
            classCircleWithNinePicHolder.ll_imgContainer3.setVisibility(View.GONE);
            // All nine cells are hidden and retagged with their own index, and each gets a
            // listener that reads the tag when tapped. With more than nine pictures, a tap on
            // index 8 opens the detail page instead of the picture viewer. A statue 2 post reopens
            // the editor from any cell.
            for (int i = 0; i < 9; i++) {
                classCircleWithNinePicHolder.imageViews[i].setVisibility(View.GONE);
                classCircleWithNinePicHolder.imageViews[i].setTag(String.valueOf(i));
                classCircleWithNinePicHolder.imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = Integer.parseInt((String) v.getTag());
                        if (list.get(position).statue == 0) {
                            if (list.get(position).image.size() > 9 && index == 8) {
                                ClassCircleDetailActivity.launch(activity, list.get(position));
                            } else {
                                listener.Click(list.get(position).image, index, true);
                            }
                        } else if (list.get(position).statue == 2) {
                            classCircleView.jumpAddClassCricle(list.get(position));
                        }
                    }
                });
            }
            //显示图片
            ArrayList<String> pics;
            // Local posts use localPaths and remote posts use image. getItemViewType routes an
            // item here only when the matching list is non-null with more than one entry.
            if (list.get(position).isLocal) {
                pics = list.get(position).localPaths;
            } else {
                pics = list.get(position).image;
            }
            // Exactly four pictures form a 2x2 block in cells 0, 1, 3 and 4, the first two cells
            // of rows one and two. Those cells are retagged 0 to 3, so tapping cell 3 opens
            // picture 2.
            if (pics.size() == 4) {
                classCircleWithNinePicHolder.ll_imgContainer1.setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.ll_imgContainer2.setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.imageViews[0].setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.imageViews[1].setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.imageViews[3].setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.imageViews[4].setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.imageViews[0].setTag("0");
                classCircleWithNinePicHolder.imageViews[1].setTag("1");
                classCircleWithNinePicHolder.imageViews[3].setTag("2");
                classCircleWithNinePicHolder.imageViews[4].setTag("3");
                ImageLoaderWrapper.getDefault().displayImage(list.get(position).isLocal ? ImageUrlUtils.getDisplayUrl(pics.get(0)) : pics.get(0), classCircleWithNinePicHolder.imageViews[0]);
                ImageLoaderWrapper.getDefault().displayImage(list.get(position).isLocal ? ImageUrlUtils.getDisplayUrl(pics.get(1)) : pics.get(1), classCircleWithNinePicHolder.imageViews[1]);
                ImageLoaderWrapper.getDefault().displayImage(list.get(position).isLocal ? ImageUrlUtils.getDisplayUrl(pics.get(2)) : pics.get(2), classCircleWithNinePicHolder.imageViews[3]);
                ImageLoaderWrapper.getDefault().displayImage(list.get(position).isLocal ? ImageUrlUtils.getDisplayUrl(pics.get(3)) : pics.get(3), classCircleWithNinePicHolder.imageViews[4]);
            } else {
                // The number of visible rows follows the picture count: up to 3 uses one row, 4 to
                // 6 use two, and more than 6 use three. For example, 5 pictures show rows one and
                // two with cells 0 to 4.
                if (pics.size() <= 3) {
                    classCircleWithNinePicHolder.ll_imgContainer1.setVisibility(View.VISIBLE);
                } else if (pics.size() > 3 && pics.size() <= 6) {
                    classCircleWithNinePicHolder.ll_imgContainer1.setVisibility(View.VISIBLE);
                    classCircleWithNinePicHolder.ll_imgContainer2.setVisibility(View.VISIBLE);
                } else if (pics.size() > 6) {
                    classCircleWithNinePicHolder.ll_imgContainer1.setVisibility(View.VISIBLE);
                    classCircleWithNinePicHolder.ll_imgContainer2.setVisibility(View.VISIBLE);
                    classCircleWithNinePicHolder.ll_imgContainer3.setVisibility(View.VISIBLE);
                }
                classCircleWithNinePicHolder.tv_leftPicCount.setVisibility(View.GONE);
                int picCount = pics.size();
                // With more than nine pictures, all nine cells are filled and the label shows "+"
                // followed by size - 8, counting every picture from index 8 on. For example, 12
                // pictures give "+4". This matches the tap on index 8 opening the detail page.
                if (pics.size() > 9) {
                    classCircleWithNinePicHolder.tv_leftPicCount.setVisibility(View.VISIBLE);
                    classCircleWithNinePicHolder.tv_leftPicCount.setText("+" + String.valueOf(pics.size() - 8));
                    picCount = 9;
                }
                for (int i = 0; i < picCount; i++) {
                    classCircleWithNinePicHolder.imageViews[i].setVisibility(View.VISIBLE);
                    // Each picture is loaded into the cell with the same index, and local paths
                    // are converted with ImageUrlUtils.getDisplayUrl first.
                    ImageLoaderWrapper.getDefault().displayImage(list.get(position).isLocal ? ImageUrlUtils.getDisplayUrl(pics.get(i)) : pics.get(i), classCircleWithNinePicHolder.imageViews[i]);
                }
            }

            if (list.get(position).statue == 0) {
                classCircleWithNinePicHolder.iv_menu.setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.iv_like.setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.iv_comment.setVisibility(View.VISIBLE);
            } else {
                classCircleWithNinePicHolder.iv_menu.setVisibility(View.GONE);
                classCircleWithNinePicHolder.iv_like.setVisibility(View.GONE);
                classCircleWithNinePicHolder.iv_comment.setVisibility(View.GONE);
            }


            classCircleWithNinePicHolder.iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classCircleView.deleteClassCircle(1, list.get(position));
                }
            });

            classCircleWithNinePicHolder.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classCircleView != null && list.get(position).statue == 0) {
                        if (list.get(position).liked) {
                            classCircleView.like(list.get(position), 1);
                        } else {
                            classCircleView.like(list.get(position), 0);
                        }
                    }
                }
            });
            classCircleWithNinePicHolder.iv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classCircleView != null && list.get(position).statue == 0) {
                        int windowVisibleHeight = ClassCircleAdapter.dip2px(activity, 10f);
                        classCircleView.setClickedCommentScrollInfo(new int[]{position, windowVisibleHeight + holder.itemView.getHeight()});
                        classCircleView.showCommentLayout(position, null, null, list.get(position), null);
                    }
                }
            });

            if (list.get(position).like_list == null && list.get(position).comment_list == null) {
                classCircleWithNinePicHolder.ll_commentandlikecontainer.setVisibility(View.GONE);
            } else {
                classCircleWithNinePicHolder.ll_commentandlikecontainer.setVisibility(View.GONE);
            }

            // Like icon, count and like-name text follow the same rules as in the single-picture
            // row.
            if (list.get(position).like_list != null && list.get(position).like_list.size() > 0) {
                if (isLike(list.get(position))) {
                    classCircleWithNinePicHolder.iv_like.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_has_classcirclelike), null, null, null);
                    classCircleWithNinePicHolder.iv_like.setText("" + list.get(position).like_list.size());
                } else {
                    classCircleWithNinePicHolder.iv_like.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_classcirclelike), null, null, null);
                    classCircleWithNinePicHolder.iv_like.setText("" + list.get(position).like_list.size());
                }
                classCircleWithNinePicHolder.v_view.setVisibility(View.GONE);
                classCircleWithNinePicHolder.tv_likeList.setVisibility(View.GONE);
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("  ");
                for (ClassCircleMainListBean.LikeBean like : list.get(position).like_list) {
                    stringbuffer.append(like.user_name + "、");
                }
                String likeName = stringbuffer.toString();
                SpannableString ss = new SpannableString(likeName.substring(0, likeName.length() - 1));
                ImageSpan span = new ImageSpan(activity, R.drawable.icon_classcirclelike, DynamicDrawableSpan.ALIGN_BASELINE);
                ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                classCircleWithNinePicHolder.tv_likeList.setText(ss);
                classCircleWithNinePicHolder.tv_likeList.setTextColor(Color.rgb(79, 96, 133));
            } else {
                classCircleWithNinePicHolder.iv_like.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_classcirclelike), null, null, null);
                classCircleWithNinePicHolder.iv_like.setText("");
                classCircleWithNinePicHolder.v_view.setVisibility(View.GONE);
                classCircleWithNinePicHolder.tv_likeList.setVisibility(View.GONE);
            }
            // Comment views are rebuilt exactly as in the single-picture row, with the same
            // reversed order, tags and replaced click listener for other users' comments.
            if (list.get(position).comment_list != null) {
                classCircleWithNinePicHolder.ll_commentandlikecontainer.setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.ll_commentContainer.setVisibility(View.VISIBLE);
                classCircleWithNinePicHolder.ll_commentContainer.removeAllViews();
                int count = list.get(position).comment_list.size();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(dip2px(activity, 12f), 0, dip2px(activity, 8f), 0);
                for (int i = 0; i < count; i++) {
                    final TextView comment = new TextView(activity);
                    comment.setLayoutParams(layoutParams);
                    comment.setPadding(0, dip2px(activity, 7f), 0, 0);
                    comment.setOnClickListener(ClassCircleAdapter.this);
                    comment.setOnLongClickListener(ClassCircleAdapter.this);
                    StringBuffer nameAndContent = new StringBuffer();
                    final int commentPosition = list.get(position).comment_list.size() - i - 1;
                    if (!list.get(position).comment_list.get(commentPosition).user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {
                        comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClassCircleMainListBean.DataBean clicked = list.get(position);
                                int[] commentLocation = new int[2];
                                holder.itemView.getLocationInWindow(commentLocation);
                                int top = commentLocation[1];
                                v.getLocationInWindow(commentLocation);
                                int bottom = v.getHeight() + commentLocation[1] - top;
                                int windowVisibleHeight = ClassCircleAdapter.dip2px(activity, 10f);
                                classCircleView.setClickedCommentScrollInfo(new int[]{position, bottom + windowVisibleHeight});
                                classCircleView.showCommentLayout(position,
                                        clicked.comment_list.get(commentPosition).comment_id, clicked.comment_list.get(commentPosition).user_id, clicked, clicked.comment_list.get(commentPosition).user_name);
                            }
                        });
                    }
                    comment.setTag(String.valueOf(position) + "-" + String.valueOf(commentPosition));
                    ClassCircleMainListBean.CommentBean commentBean = list.get(position).comment_list.get(commentPosition);
                    nameAndContent.append("<font color='#4F6085'>" + TextUtils.htmlEncode(String.valueOf(commentBean.user_name)));
                    if (!TextUtils.isEmpty(commentBean.to_user_id)) {
                        nameAndContent.append("</font>回复<font color='#4F6085'>" + TextUtils.htmlEncode(String.valueOf(commentBean.to_user_name)));
                    }
                    nameAndContent.append(":</font><font color='#0B0B0D'>" + TextUtils.htmlEncode(String.valueOf(commentBean.content)) + "</font>");
                    comment.setText(Html.fromHtml(nameAndContent.toString()));
                    comment.setText(Html.fromHtml(nameAndContent.toString()));
                    classCircleWithNinePicHolder.ll_commentContainer.addView(comment);
                }
            } else {
                classCircleWithNinePicHolder.ll_commentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the release overlay for the two post holders according to statue. With 0 every panel
     * is hidden. With 1 the in-progress panel is shown with a rotating image. Any other value
     * shows the failure panel. clearAnimation is needed in the non-spinning states because a
     * recycled holder may still carry the rotation from a statue 1 post.
     */
    private void setReleaseStatus(final int position, final ClassCircleMainListBean.DataBean classCircleDetailPageBean, final RecyclerView.ViewHolder holder) {

        if (holder instanceof ClassCircleHolder) {
            if (classCircleDetailPageBean.statue == 0) {
                ClassCircleHolder classCircleHolder = (ClassCircleHolder) holder;
                classCircleHolder.rl_release_status.setVisibility(View.GONE);
                classCircleHolder.rl_release_in.setVisibility(View.GONE);
                classCircleHolder.rl_release_fail.setVisibility(View.GONE);
                classCircleHolder.imageView_in.clearAnimation();
            } else if (classCircleDetailPageBean.statue == 1) {
                // The rotation is loaded from R.anim.rotate_animation and given a
                // LinearInterpolator, so it turns at a constant speed with no easing at each
                // cycle.
                Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                ClassCircleHolder classCircleHolder = (ClassCircleHolder) holder;
                classCircleHolder.imageView_in.startAnimation(rotateAnimation);
                classCircleHolder.rl_release_status.setVisibility(View.VISIBLE);
                classCircleHolder.rl_release_in.setVisibility(View.VISIBLE);
                classCircleHolder.rl_release_fail.setVisibility(View.GONE);
            } else {
                ClassCircleHolder classCircleHolder = (ClassCircleHolder) holder;
                classCircleHolder.imageView_in.clearAnimation();
                classCircleHolder.rl_release_status.setVisibility(View.VISIBLE);
                classCircleHolder.rl_release_in.setVisibility(View.GONE);
                classCircleHolder.rl_release_fail.setVisibility(View.VISIBLE);
            }
            ClassCircleHolder classCircleHolder = (ClassCircleHolder) holder;
            // Delete opens the confirmation dialog for the post at the captured position.
            classCircleHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDynamicDialog(activity, list, position, classCircleDetailPageBean);
                }
            });
            // Retry removes the cached copy of the post through ClassCircleUtils, asks
            // ClassCircleView to resend the item, and then rebinds just this row with
            // notifyItemChanged.
            classCircleHolder.tv_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassCircleUtils.deleteClassCircleCache(activity, classCircleDetailPageBean);
                    classCircleView.Resnd(list.get(position));
                    notifyItemChanged(position);
                }
            });
        }


        if (holder instanceof ClassCircleWithNinePicHolder) {
            if (classCircleDetailPageBean.statue == 0) {
                ClassCircleWithNinePicHolder classCircleHolder = (ClassCircleWithNinePicHolder) holder;
                classCircleHolder.imageView_in.clearAnimation();
                classCircleHolder.rl_release_status.setVisibility(View.GONE);
                classCircleHolder.rl_release_in.setVisibility(View.GONE);
                classCircleHolder.rl_release_fail.setVisibility(View.GONE);
            } else if (classCircleDetailPageBean.statue == 1) {
                Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                ClassCircleWithNinePicHolder classCircleHolder = (ClassCircleWithNinePicHolder) holder;
                classCircleHolder.imageView_in.startAnimation(rotateAnimation);
                classCircleHolder.rl_release_status.setVisibility(View.VISIBLE);
                classCircleHolder.rl_release_in.setVisibility(View.VISIBLE);
                classCircleHolder.rl_release_fail.setVisibility(View.GONE);
            } else {
                ClassCircleWithNinePicHolder classCircleHolder = (ClassCircleWithNinePicHolder) holder;
                classCircleHolder.imageView_in.clearAnimation();
                classCircleHolder.rl_release_status.setVisibility(View.VISIBLE);
                classCircleHolder.rl_release_in.setVisibility(View.GONE);
                classCircleHolder.rl_release_fail.setVisibility(View.VISIBLE);
            }
            ClassCircleWithNinePicHolder classCircleHolder = (ClassCircleWithNinePicHolder) holder;
            classCircleHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDynamicDialog(activity, list, position, classCircleDetailPageBean);
                }
            });
            classCircleHolder.tv_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classCircleView.Resnd(list.get(position));
                    ClassCircleUtils.deleteClassCircleCache(activity, classCircleDetailPageBean);
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Shows a bottom confirmation dialog for the post. When the user confirms, the cached copy is
     * deleted, the item at the captured position is removed from the shared list, and the whole
     * list is refreshed, because every later position shifts.
     */
    private void deleteDynamicDialog(final Activity activity, final ArrayList<ClassCircleMainListBean.DataBean> list, final int position, final ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        ButtomDialogView buttomDialogView = new ButtomDialogView(activity, "是否删除这条动态？", 1, list.get(position));
        buttomDialogView.setDialogListener(new ButtomDialogView.DialogListener() {
            @Override
            public void delteClassCircle(ClassCircleMainListBean.DataBean dataBean) {
                ClassCircleUtils.deleteClassCircleCache(activity, classCircleDetailPageBean);
                list.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void delteComments(int position, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean classCircleDetailPageBean) {

            }
        });
        buttomDialogView.show();
    }

    /**
     * Scans like_list for the logged-in account's user id and stops at the first match. It returns
     * false for a null or empty list.
     */
    private boolean isLike(ClassCircleMainListBean.DataBean dataBean) {
        boolean isLike = false;
        if (dataBean.like_list != null) {
            for (ClassCircleMainListBean.LikeBean likeBean : dataBean.like_list) {
                if (likeBean.user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {
                    isLike = true;
                    break;
                }
            }
        }
        return isLike;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).type == -1) {
            return NEWMESSAGE;
        } else if (list.get(position).type == -2) {
            return LOADMORE;
        } else {
            if (list.get(position).isLocal) {
                if (list.get(position).localPaths != null && list.get(position).localPaths.size() > 1) {
                    return CLASSCIRCLEWITHNINEPIC;
                } else {
                    return CLASSCIRCLE;
                }
            } else {
                if (list.get(position).image != null && list.get(position).image.size() > 1) {
                    return CLASSCIRCLEWITHNINEPIC;
                } else {
                    return CLASSCIRCLE;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Looks up the single-picture row's views once at creation, so binding only assigns values and
     * listeners to cached references.
     */
    class ClassCircleHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_release_status;
        private RelativeLayout rl_release_in;
        private RelativeLayout rl_release_fail;
        private ImageView imageView_in;
        private TextView tv_delete;
        private TextView tv_retry;
        private LinearLayout layour_content;
        private LinearLayout ll_commentContainer;
        private LinearLayout ll_commentandlikecontainer;
        private CustomImageView cv_userHeadIcon;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_classes;
        private TextView tv_content;
        private TextView tv_readAll;
        private ImageView iv_largeimg;
        private TextView tv_likeList;
        private ImageView iv_menu;
        private TextView iv_like;
        private TextView iv_comment;
        private LinearLayout layout_class;
        private View v_view;
        public ClassCircleHolder(View itemView) {
            super(itemView);
            rl_release_status = itemView.findViewById(R.id.rl_release_status);
            rl_release_in = itemView.findViewById(R.id.rl_release_in);
            rl_release_fail = itemView.findViewById(R.id.rl_release_fail);
            imageView_in = itemView.findViewById(R.id.imageView_in);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_retry = itemView.findViewById(R.id.tv_retry);
            layour_content = itemView.findViewById(R.id.layour_content);
            ll_commentContainer = itemView.findViewById(R.id.commentcontainer);
            ll_commentandlikecontainer = itemView.findViewById(R.id.commentandlikecontainer);
            cv_userHeadIcon = itemView.findViewById(R.id.userheadicon);
            tv_name = itemView.findViewById(R.id.name);
            tv_time = itemView.findViewById(R.id.time);
            tv_classes = itemView.findViewById(R.id.classes);
            tv_content = itemView.findViewById(R.id.content);
            tv_readAll = itemView.findViewById(R.id.readall);
            iv_largeimg = itemView.findViewById(R.id.largeimg);
            tv_likeList = itemView.findViewById(R.id.likelist);
            iv_menu = itemView.findViewById(R.id.menu);
            iv_like = itemView.findViewById(R.id.like);
            iv_comment = itemView.findViewById(R.id.comment);
            layout_class = itemView.findViewById(R.id.layout_class);
            v_view = itemView.findViewById(R.id.v_view);
        }
    }


    /**
     * Grid-row holder. imageViews holds the nine cells in row-major order, three per row, so index
     * i sits in row i / 3. The cell sizes come from the outer adapter's screenWidth and activity
     * when the holder is created.
     */
    class ClassCircleWithNinePicHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_release_status;
        private RelativeLayout rl_release_in;
        private RelativeLayout rl_release_fail;
        private ImageView imageView_in;
        private TextView tv_delete;
        private TextView tv_retry;
        private LinearLayout layour_content;
        private LinearLayout ll_commentContainer;
        private LinearLayout ll_commentandlikecontainer;
        private CustomImageView cv_userHeadIcon;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_classes;
        private TextView tv_content;
        private TextView tv_readAll;
        private TextView tv_likeList;
        private TextView tv_leftPicCount;
        private ImageView iv_menu;
        private TextView iv_like;
        private TextView iv_comment;
        private LinearLayout ll_imgRootContainer;
        private LinearLayout ll_imgContainer1;
        private LinearLayout ll_imgContainer2;
        private LinearLayout ll_imgContainer3;
        private ImageView iv_pic1;
        private ImageView iv_pic2;
        private ImageView iv_pic3;
        private ImageView iv_pic4;
        private ImageView iv_pic5;
        private ImageView iv_pic6;
        private ImageView iv_pic7;
        private ImageView iv_pic8;
        private ImageView iv_pic9;
        private LinearLayout layout_class;
        private View v_view;
        private ImageView[] imageViews = new ImageView[9];
        /**
         * params is for the first cell of each row, params2 (given a 5dp left margin) for the
         * second and third cells, and params1, a RelativeLayout variant of the same size, for the
         * ninth cell and the remaining-count label. params3 gives each row a 5dp top margin.
         */
        private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth - dip2px(activity, 88f)) / 3, (screenWidth - dip2px(activity, 88f)) / 3);
        private LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((screenWidth - dip2px(activity, 88f)) / 3, (screenWidth - dip2px(activity, 88f)) / 3);
        private RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((screenWidth - dip2px(activity, 88f)) / 3, (screenWidth - dip2px(activity, 88f)) / 3);
        private LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        public ClassCircleWithNinePicHolder(View itemView) {
            super(itemView);
            rl_release_status = itemView.findViewById(R.id.rl_release_status);
            rl_release_in = itemView.findViewById(R.id.rl_release_in);
            rl_release_fail = itemView.findViewById(R.id.rl_release_fail);
            imageView_in = itemView.findViewById(R.id.imageView_in);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_retry = itemView.findViewById(R.id.tv_retry);
            layour_content = itemView.findViewById(R.id.layour_content);
            // The margins are set on the shared LayoutParams objects. Every view given params2 or
            // params3 shares that object, so a later change to one would move them all.
            params2.setMargins(dip2px(activity, 5f), 0, 0, 0);
            params3.setMargins(0, dip2px(activity, 5f), 0, 0);
            ll_commentContainer = itemView.findViewById(R.id.commentcontainer);
            ll_commentandlikecontainer = itemView.findViewById(R.id.commentandlikecontainer);
            cv_userHeadIcon = itemView.findViewById(R.id.userheadicon);
            tv_name = itemView.findViewById(R.id.name);
            tv_time = itemView.findViewById(R.id.time);
            tv_classes = itemView.findViewById(R.id.classes);
            tv_content = itemView.findViewById(R.id.content);
            tv_readAll = itemView.findViewById(R.id.readall);
            tv_likeList = itemView.findViewById(R.id.likelist);
            tv_leftPicCount = itemView.findViewById(R.id.leftcount);
            // The remaining-count label gets the same square size as a grid cell.
            tv_leftPicCount.setLayoutParams(params1);
            iv_menu = itemView.findViewById(R.id.menu);
            iv_like = itemView.findViewById(R.id.like);
            iv_comment = itemView.findViewById(R.id.comment);
            ll_imgRootContainer = itemView.findViewById(R.id.imgrootcontainer);
            ll_imgContainer1 = itemView.findViewById(R.id.smallimgcontainer1);
            ll_imgContainer1.setLayoutParams(params3);
            ll_imgContainer2 = itemView.findViewById(R.id.smallimgcontainer2);
            ll_imgContainer2.setLayoutParams(params3);
            ll_imgContainer3 = itemView.findViewById(R.id.smallimgcontainer3);
            ll_imgContainer3.setLayoutParams(params3);
            iv_pic1 = itemView.findViewById(R.id.smallimg1);
            iv_pic1.setLayoutParams(params);
            imageViews[0] = iv_pic1;
            iv_pic2 = itemView.findViewById(R.id.smallimg2);
            iv_pic2.setLayoutParams(params2);
            imageViews[1] = iv_pic2;
            iv_pic3 = itemView.findViewById(R.id.smallimg3);
            iv_pic3.setLayoutParams(params2);
            imageViews[2] = iv_pic3;
            iv_pic4 = itemView.findViewById(R.id.smallimg4);
            iv_pic4.setLayoutParams(params);
            imageViews[3] = iv_pic4;
            iv_pic5 = itemView.findViewById(R.id.smallimg5);
            iv_pic5.setLayoutParams(params2);
            imageViews[4] = iv_pic5;
            iv_pic6 = itemView.findViewById(R.id.smallimg6);
            iv_pic6.setLayoutParams(params2);
            imageViews[5] = iv_pic6;
            iv_pic7 = itemView.findViewById(R.id.smallimg7);
            iv_pic7.setLayoutParams(params);
            imageViews[6] = iv_pic7;
            iv_pic8 = itemView.findViewById(R.id.smallimg8);
            iv_pic8.setLayoutParams(params2);
            imageViews[7] = iv_pic8;
            iv_pic9 = itemView.findViewById(R.id.smallimg9);
            iv_pic9.setLayoutParams(params1);
            imageViews[8] = iv_pic9;
            layout_class = itemView.findViewById(R.id.layout_class);
            v_view = itemView.findViewById(R.id.v_view);

        }
    }

    /**
     * Holder for the new-message banner; only the count text is bound.
     */
    class NewMsgHolder extends RecyclerView.ViewHolder {
        private TextView tv_newMsgCount;
        public NewMsgHolder(View itemView) {
            super(itemView);
            tv_newMsgCount = itemView.findViewById(R.id.newmsgcount);
        }
    }

    /**
     * Holder for the load-more footer. The progress bar and prompt are switched by moreData during
     * binding.
     */
    class LoadMoreHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView tv_prompt;
        public LoadMoreHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressbar);
            tv_prompt = itemView.findViewById(R.id.prompt);
        }
    }


    /**
     * Converts dp to pixels as dp × density, adding 0.5 before truncating to round to the nearest
     * pixel. For example, 7dp at density 2.75 gives 19.25 + 0.5 = 19.75, which becomes 19. For
     * negative input the truncation goes toward zero.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding as dip2px but uses scaledDensity, which includes the user's font-size setting.
     * For example, 14sp at a scaled density of 3 gives 42 px.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            if (classCircleView == null) {
                return;
            }
            String[] positions = ((String)v.getTag()).split("-");
            if (positions[1].equals("READALL")) {
                int position = Integer.parseInt(positions[0]);
                ClassCircleDetailActivity.launch(activity, list.get(position));
            } else {
                int position = Integer.parseInt(positions[0]);
                int commentPosition = Integer.parseInt(positions[1]);
                ClassCircleMainListBean.DataBean clickedDataBean = list.get(position);
                if (clickedDataBean.comment_list.get(commentPosition).user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {
                    classCircleView.deleteComment(clickedDataBean.comment_list.get(commentPosition), clickedDataBean);
                } else {
                    classCircleView.showCommentLayout(position, clickedDataBean.comment_list.get(commentPosition).comment_id,
                            clickedDataBean.comment_list.get(commentPosition).user_id, clickedDataBean, clickedDataBean.comment_list.get(commentPosition).user_name);
                }
            }

        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof TextView) {
            if (classCircleView == null) {
                return false;
            }
            String[] positions = ((String)v.getTag()).split("-");
            if (!positions[1].equals("READALL")) {
                int position = Integer.parseInt(positions[0]);
                int commentPosition = Integer.parseInt(positions[1]);
                ClassCircleMainListBean.DataBean clickedDataBean = list.get(position);
                classCircleView.deleteComment(clickedDataBean.comment_list.get(commentPosition), clickedDataBean);
            }

        }
        // This returns true, so the long press is consumed, and no normal click is delivered
        // when the finger is released.
        return true;
    }
}
