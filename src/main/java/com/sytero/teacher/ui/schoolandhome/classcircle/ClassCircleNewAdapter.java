/*
 * Shows a class circle feed in a RecyclerView. Each row is either a new-message banner (type 0) or
 * a post with an avatar, text, class list, images, likes and comments, plus a sending or
 * send-failed bar for posts still being published. convert fills every row by calling
 * setMessageCount, setReleaseStatus and setData in that order. Taps go either to a host-supplied
 * ClassCircleNewListener or straight to the detail, picture viewer and message list screens. The
 * host calls bindToRecyclerView so Glide loading is paused while a fling settles, and sets the
 * current class id that the click handlers read when they run.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.photochoose.ImageUrlUtils;
import com.sytero.teacher.ui.learningevaluation.todaycomment.CustomImageView;
import com.sytero.teacher.ui.schoolandhome.ButtomDialogView;
import com.sytero.teacher.ui.schoolandhome.ClassCircleUtils;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The statue field of each DataBean selects its publish state (0 sent, 1 sending, 2 failed). A
 * type of 0 marks the message banner row instead of a post.
 */
public class ClassCircleNewAdapter extends BaseQuickAdapter<ClassCircleMainListBean.DataBean, ClassCircleNewAdapter.ClassCircleNewHolder> {

    /**
     * Used as the Glide context, for dp conversions and as the launch context for the detail and
     * message list screens.
     */
    private Activity mActivity;
    /**
     * Pixel side of each square grid cell. It is computed once in the constructor from the screen
     * width, so it does not follow a later width change.
     */
    private int imageHeight = 0;
    /**
     * True while Glide requests are running. startGlide compares against it so that pause and
     * resume are issued only on a real change of state.
     */
    private boolean mAlreadyStart = true;
    /**
     * These three values are compared against DataBean.statue by setReleaseStatus and by the click
     * handlers.
     */
    private static final int STATUS_SEND_SUCCESS = 0;
    private static final int STATUS_SEND_IN = 1;
    private static final int STATUS_SEND_FAIL = 2;
    /**
     * Null until setCurrentClassId is called. It is read when a click happens and ends up in a
     * preference key and in detail launches.
     */
    private String currentClassId;

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, 10dp at density 2.75 gives 27.5 + 0.5 = 28 pixels.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Stays null until setClassCircleNewListener is called, and every call site checks it first,
     * so with no listener those taps do nothing.
     */
    private ClassCircleNewListener classCircleNewListener;
    /**
     * Supplies the new-message list that is handed to ClassCircleNewMsgListActivity when the
     * banner is tapped.
     */
    private ClassCircleNetWorkData classCircleNetWorkData;

    public ClassCircleNewAdapter(List<ClassCircleMainListBean.DataBean> data, Activity activity, ClassCircleNetWorkData classCircleNetWorkData) {
        super(R.layout.item_new_class_circle, data);
        mActivity = activity;
        this.classCircleNetWorkData = classCircleNetWorkData;
        // Three cells share the screen width minus 107dp of margins. For example, a 1080px screen
        // at density 3 gives (1080 - 321) / 3 = 253px per cell.
        imageHeight = (int) ((ScreenUtils.getScreenWidth(mActivity) - dip2px(mActivity, 107)) / 3f);
        // mAlreadyStart starts as true, so this call with true changes no state and makes no Glide
        // call.
        startGlide(mAlreadyStart);
    }

    /**
     * Works as a two-state switch on the application-context Glide instance. It pauses only when
     * requests are running and needLoad is false, and resumes only when they are paused and
     * needLoad is true. Repeated calls with the same value do nothing.
     */
    private void startGlide(boolean needLoad) {
        if (mAlreadyStart) {
            if (!needLoad) {
                mAlreadyStart = false;
                Glide.with(IShuidiApplication.context).pauseRequests();
            }
        } else {
            if (needLoad) {
                mAlreadyStart = true;
                Glide.with(IShuidiApplication.context).resumeRequests();
            }
        }
    }

    public void setClassCircleNewListener(ClassCircleNewListener listener) {
        classCircleNewListener = listener;
    }


    /**
     * super must run first so that getRecyclerView() returns the bound list. The listener then
     * pauses image loading while the list settles after a fling, and resumes it when the list is
     * idle or being dragged.
     */
    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //当滑动停止的时候
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        startGlide(true);
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        startGlide(true);
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        startGlide(false);
                        break;
                    }
                }
            }
        });
    }

    /**
     * The order matters. setData runs last, so for the banner row it overrides the release-bar
     * visibility that setReleaseStatus set from statue.
     */
    @Override
    protected void convert(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        setMessageCount(helper, item);
        setReleaseStatus(helper, item);
        setData(helper, item);
    }

    /**
     * The count text and the click handler are set on every row, but the banner container is
     * visible only for type 0.
     */
    private void setMessageCount(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        if (item.type == 0) {
            helper.clMessageNum.setVisibility(View.VISIBLE);
        } else {
            helper.clMessageNum.setVisibility(View.GONE);
        }
        // For example, comment_num 3 shows "3条消息".
        helper.newmsgcount.setText(item.comment_num + "条消息");
        helper.newmsgcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current time as "yyyy-MM-dd HH:mm:ss" under a key made of the class id
                // plus a fixed suffix. If the class id was never set, the key starts with the text
                // "null".
                IShuidiApplication.localPreferencesHelper.saveOrUpdate((currentClassId + LocalPreferencesHelper.CLASS_CIRCLE_LAST_NEW_MSG), TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                if (item.type == 0) {
                    // Removes the first list entry, where the banner row is taken to sit. It then
                    // refreshes the whole list and scrolls to the top.
                    getData().remove(0);
                    notifyDataSetChanged();
                    getRecyclerView().scrollToPosition(0);
                }
                // The message list screen opens on every banner tap, whether or not a row was
                // removed above.
                ClassCircleNewMsgListActivity.launch(mActivity, classCircleNetWorkData.getNewMsgList());
            }
        });
    }

    /**
     * Sets the sending and failed bars from statue. While sending, like, comment and more are
     * hidden; on failure, more stays visible but like and comment are hidden. A sent post hides
     * all three bars.
     */
    private void setReleaseStatus(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        switch (item.statue) {
            case STATUS_SEND_SUCCESS:
                helper.rlReleaseStatus.setVisibility(View.GONE);
                helper.rlReleaseIn.setVisibility(View.GONE);
                helper.rlReleaseFail.setVisibility(View.GONE);
                helper.like.setVisibility(View.VISIBLE);
                helper.comment.setVisibility(View.VISIBLE);
                helper.imgMore.setVisibility(View.VISIBLE);
                break;
            case STATUS_SEND_IN:
                helper.textHint.setText(item.textHint);
                helper.rlReleaseStatus.setVisibility(View.VISIBLE);
                helper.rlReleaseIn.setVisibility(View.VISIBLE);
                helper.rlReleaseFail.setVisibility(View.GONE);
                helper.like.setVisibility(View.GONE);
                helper.comment.setVisibility(View.GONE);
                helper.imgMore.setVisibility(View.GONE);
                if (item.localPaths != null && item.localPaths.size() > 0) {
                    helper.tvUploadCount.setVisibility(View.VISIBLE);
                    // Shows the upload progress against the number of local files. For example,
                    // succCount 2 with 5 local paths shows "（2/5）".
                    helper.tvUploadCount.setText("（" + item.succCount + "/" + item.localPaths.size() + "）");
                } else {
                    helper.tvUploadCount.setVisibility(View.GONE);
                }
                break;
            case STATUS_SEND_FAIL:
                helper.textHint.setText(item.textHint);
                helper.rlReleaseStatus.setVisibility(View.VISIBLE);
                helper.rlReleaseIn.setVisibility(View.GONE);
                helper.rlReleaseFail.setVisibility(View.VISIBLE);
                helper.like.setVisibility(View.GONE);
                helper.comment.setVisibility(View.GONE);
                helper.imgMore.setVisibility(View.VISIBLE);
                helper.tvFailedHint.setText(item.textHint);
                if (item.localPaths != null && item.localPaths.size() > 0) {
                    helper.tvFailedCount.setVisibility(View.VISIBLE);
                    helper.tvFailedCount.setText("（" + item.succCount + "/" + item.localPaths.size() + "）");
                } else {
                    helper.tvFailedCount.setVisibility(View.GONE);
                }
                break;

        }
        // Delete and retry handlers are attached for every status. Each reads the adapter position
        // when tapped, not when bound, so it follows the row if items shift.
        helper.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's own data list, so the dialog's confirm callback can remove
                // the item from it directly.
                deleteDynamicDialog(mActivity, (ArrayList<ClassCircleMainListBean.DataBean>) getData(), helper.getAdapterPosition(), item);
            }
        });
        helper.tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cached copy of the post before resending. The hint switches to the
                // sending text only when a listener exists to do the resend.
                ClassCircleUtils.deleteClassCircleCache(mActivity, item);
                if (classCircleNewListener != null) {
                    item.textHint = "发布中，请勿退出小水滴";
                    classCircleNewListener.resendDynamic(helper.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * For the banner row, the post body and every release bar are hidden. Any other type gets its
     * text, avatar and image grid filled.
     */
    private void setData(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        if (item.type == 0) {
            helper.clMessageNum.setVisibility(View.VISIBLE);
            helper.clContent.setVisibility(View.GONE);
            helper.rlReleaseStatus.setVisibility(View.GONE);
            helper.rlReleaseIn.setVisibility(View.GONE);
            helper.rlReleaseFail.setVisibility(View.GONE);
        } else {
            setAvatarAndText(helper, item);
            setImageGirdData(helper, item);
        }
    }

    /**
     * The position is captured when delete is tapped. On confirm, the post's cache is cleared,
     * that index is removed from strings, the list is refreshed, and the shortened list is handed
     * to the listener.
     */
    private void deleteDynamicDialog(Activity mActivity, ArrayList<ClassCircleMainListBean.DataBean> strings, int position, ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        ButtomDialogView dialogView = new ButtomDialogView(mActivity, "是否删除这条动态？", 1, strings.get(position));
        dialogView.setDialogListener(new ButtomDialogView.DialogListener() {
            @Override
            public void delteClassCircle(ClassCircleMainListBean.DataBean dataBean) {
                ClassCircleUtils.deleteClassCircleCache(mActivity, classCircleDetailPageBean);
                strings.remove(position);
                notifyDataSetChanged();
                if (classCircleNewListener != null) {
                    classCircleNewListener.deleteCacheClassCircles(strings);
                }
            }

            @Override
            public void delteComments(int position, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBean) {

            }
        });
        dialogView.show();
    }

    /**
     * Fills the post body. The nested recyclerview is always hidden here, because setImageGirdData
     * draws images in the fixed nine-cell grid instead.
     */
    private void setAvatarAndText(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        helper.clContent.setVisibility(View.VISIBLE);
        helper.recyclerview.setVisibility(View.GONE);
        helper.name.setText(item.name);
        helper.time.setText(TimeUtils.format(item.createtime, TimeUtils.FORMAT_MONTH_CN));
        // A null or empty avatar URL falls back to the default header icon directly, without
        // making a Glide request.
        if (!TextUtils.isEmpty(item.avatar)) {
            Glide.with(mActivity).load(item.avatar)
                    .apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.default_header_icon))
                    .into(helper.customImageView);
        } else {
            helper.customImageView.setImageResource(R.drawable.default_header_icon);
        }
        if (!TextUtils.isEmpty(item.content)) {
            helper.content.setVisibility(View.VISIBLE);
            helper.content.setText(item.content);
            // getLineCount is valid only after layout, so the check is posted to run once the text
            // has been measured. At four or more lines the text is clamped to four with an end
            // ellipsis and the read-all link is shown.
            helper.content.post(new Runnable() {
                @Override
                public void run() {
                    if (helper.content.getLineCount() >= 4) {
                        helper.content.setMaxLines(4);
                        helper.content.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        helper.tvReadAll.setVisibility(View.VISIBLE);
                    } else {
                        helper.tvReadAll.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            helper.content.setVisibility(View.GONE);
            helper.tvReadAll.setVisibility(View.GONE);
        }

        // Builds "发布班级：" followed by each class name plus three spaces. The substring then drops
        // only the final space, so classes A and B give "发布班级：A   B  ".
        if (item.class_list != null && item.class_list.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("发布班级：");
            for (ClassCircleMainListBean.ClassBean bean : item.class_list) {
                stringBuffer.append(bean.class_name + "   ");
            }
            helper.imgReleaseScope.setVisibility(View.VISIBLE);
            helper.classes.setVisibility(View.VISIBLE);
            helper.classes.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
        } else {
            helper.imgReleaseScope.setVisibility(View.GONE);
            helper.classes.setVisibility(View.GONE);
        }

        // A null or empty like_list shows the plain like icon and the default text.
        if (item.like_list != null && item.like_list.size() > 0) {
            // The filled icon shows when the logged-in user's id is in like_list. In both branches
            // the label is the number of likes.
            if (isLike(item)) {
                helper.like.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icon_has_classcirclelike), null, null, null);
                helper.like.setText(item.like_list.size() + "");
            } else {
                helper.like.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icon_classcirclelike), null, null, null);
                helper.like.setText(item.like_list.size() + "");
            }
        } else {
            helper.like.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icon_classcirclelike), null, null, null);
            helper.like.setText("点赞");
        }
        setCommentData(helper, item);
        // Tapping the body opens the detail page for a sent post and reopens the editor through
        // the listener for a failed one. It does nothing while the post is sending.
        helper.clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.statue == STATUS_SEND_SUCCESS) {
                    // The class id is wrapped as a one-element JSON array string, so id 12 becomes
                    // ["12"].
                    ClassCircleDetailActivity.launch(mActivity, item.dynamic_id, "[\"" + currentClassId + "\"]", "", 0, 1, item.class_dynamic_id);
                } else if (item.statue == STATUS_SEND_FAIL) {
                    if (classCircleNewListener != null) {
                        classCircleNewListener.jumpAddClassCricle(item);
                    }
                }
            }
        });
        // The read-all link behaves the same as tapping the body.
        helper.tvReadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.statue == STATUS_SEND_SUCCESS) {
                    ClassCircleDetailActivity.launch(mActivity, item.dynamic_id, "[\"" + currentClassId + "\"]", "", 0, 1, item.class_dynamic_id);
                } else if (item.statue == STATUS_SEND_FAIL) {
                    if (classCircleNewListener != null) {
                        classCircleNewListener.jumpAddClassCricle(item);
                    }
                }
            }
        });

        // The like state sent here comes from item.liked, while the icon above comes from isLike
        // scanning like_list.
        helper.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classCircleNewListener != null) {
                    if (item.liked) {
                        classCircleNewListener.giveLike(item, 1);
                    } else {
                        classCircleNewListener.giveLike(item, 0);
                    }
                }
            }
        });
        helper.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classCircleNewListener != null) {
                    int padding = dip2px(mActivity, 10);
                    // Sends the row position and the row height plus 10dp in pixels. For example,
                    // a 600px row at density 3 gives 630.
                    classCircleNewListener.setClickedCommentScrollInfo(new int[]{helper.getAdapterPosition(), padding + helper.itemView.getHeight()});
                    classCircleNewListener.comments(helper.getAdapterPosition(), item);
                }
            }
        });
        // For a sent post, more asks the listener to delete the post; for a failed post it reopens
        // the editor.
        helper.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classCircleNewListener != null) {
                    if (item.statue == STATUS_SEND_SUCCESS) {
                        classCircleNewListener.delteClassCircles(item);
                    } else if (item.statue == STATUS_SEND_FAIL) {
                        classCircleNewListener.jumpAddClassCricle(item);
                    }
                }
            }
        });

    }

    /**
     * Uses local paths for posts flagged isLocal and server URLs otherwise. One image uses the
     * large single view. Any other non-null count, including zero, uses the nine-cell grid, so an
     * empty list shows an empty grid container.
     */
    private void setImageGirdData(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        ArrayList<String> imagesList = item.isLocal ? item.localPaths : item.image;
        if (imagesList != null) {
            if (imagesList.size() == 1) {
                helper.imgaeOne.setVisibility(View.VISIBLE);
                helper.clImage.setVisibility(View.VISIBLE);
                helper.clImageGrid.setVisibility(View.GONE);
                Glide.with(mActivity).load(ImageUrlUtils.getDisplayUrl(imagesList.get(0)))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_loading).error(R.drawable.ic_default_loading))
                        .into(helper.imgaeOne);
            } else {
                helper.imgaeOne.setVisibility(View.GONE);
                helper.clImage.setVisibility(View.VISIBLE);
                helper.clImageGrid.setVisibility(View.VISIBLE);
                // All nine cells are sized to imageHeight square on every bind. Cells beyond the
                // list size are hidden but still get a click handler.
                for (int i = 0; i < 9; i++) {
                    helper.imageViews.get(i).getLayoutParams().width = imageHeight;
                    helper.imageViews.get(i).getLayoutParams().height = imageHeight;
                    int finalI = i;
                    int finalI1 = i;
                    // finalI and finalI1 both hold i so the anonymous listener below can capture
                    // the index.
                    if (imagesList.size() > i) {
                        helper.imageViews.get(finalI).setVisibility(View.VISIBLE);
                        Glide.with(mActivity).load(ImageUrlUtils.getDisplayUrl(imagesList.get(finalI)))
                                .apply(new RequestOptions().placeholder(R.drawable.ic_default_loading).error(R.drawable.ic_default_loading))
                                .into(helper.imageViews.get(finalI));
                    } else {
                        helper.imageViews.get(i).setVisibility(View.GONE);
                    }
                    helper.imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.statue == STATUS_SEND_SUCCESS) {
                                // The viewer gets true only for a sent post; sending and failed
                                // posts open it with false. The list passed is whichever one the
                                // grid is showing.
                                ViewPicActivity.launch((Activity) mContext, imagesList, finalI1, true);
                            } else {
                                ViewPicActivity.launch((Activity) mContext, imagesList, finalI1, false);
                            }
                        }
                    });
                }
                // More than nine images adds an overflow badge sized like a cell, showing the
                // count minus 8. For example, 12 images show "+4".
                if (imagesList.size() > 9) {
                    helper.tvCount.getLayoutParams().width = imageHeight;
                    helper.tvCount.getLayoutParams().height = imageHeight;
                    helper.tvCount.setVisibility(View.VISIBLE);
                    helper.tvCount.setText("+" + String.valueOf(imagesList.size() - 8));
                } else {
                    helper.tvCount.setVisibility(View.GONE);
                }
            }
        } else {
            helper.imgaeOne.setVisibility(View.GONE);
            helper.clImage.setVisibility(View.GONE);
            helper.clImageGrid.setVisibility(View.GONE);
            helper.tvCount.setVisibility(View.GONE);
        }
        // The overflow badge opens the detail page only for a sent post.
        helper.tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.statue == STATUS_SEND_SUCCESS) {
                    ClassCircleDetailActivity.launch((Activity) mContext, item.dynamic_id, "[\"" + currentClassId + "\"]", "", 0, 1, item.class_dynamic_id);
                }
            }
        });
        // For a sent post, the single image opens the viewer on item.image at index 0, even when
        // the view was filled from localPaths.
        helper.imgaeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.statue == STATUS_SEND_SUCCESS) {
                    ViewPicActivity.launch(mActivity, item.image, 0, true);
                } else if (item.statue == STATUS_SEND_FAIL) {
                    if (classCircleNewListener != null) {
                        classCircleNewListener.jumpAddClassCricle(item);
                    }
                }
            }
        });
    }

    /**
     * Compares each like's user_id with the logged-in user's id and stops at the first match. A
     * null or empty list gives false.
     */
    private boolean isLike(ClassCircleMainListBean.DataBean dataBean) {
        if (dataBean.like_list == null) return false;
        for (ClassCircleMainListBean.LikeBean like : dataBean.like_list) {
            if (like.user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the comment views on every bind, removing old children first so a recycled row does
     * not keep stale comments. A null or empty comment_list hides both containers.
     */
    private void setCommentData(ClassCircleNewHolder helper, final ClassCircleMainListBean.DataBean dataBean) {
        if (dataBean.comment_list != null) {
            if (dataBean.comment_list.size() > 0) {
                helper.commentandlikecontainer.setVisibility(View.VISIBLE);
                helper.commentcontainer.setVisibility(View.VISIBLE);
                helper.commentcontainer.removeAllViews();


                int size = dataBean.comment_list.size();
                for (int i = 0; i < size; i++) {
                    TextViewLinearLayout view = new TextViewLinearLayout(mActivity);
                    int finalI2 = i;
                    // Tapping another user's comment starts a reply, while tapping one of the
                    // user's own comments asks to delete it.
                    if (!dataBean.comment_list.get(finalI2).user_id.equals(AccountManager.getInitialize().getAccountBean().data.user.user_id)) {
                        view.getCl_layout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Measures from the top of the row to the bottom of the tapped
                                // comment in window coordinates. For example, a row top of 200, a
                                // comment top of 500 and a height of 60 give 360, before the 10dp
                                // padding is added.
                                int[] location = new int[2];
                                helper.itemView.getLocationInWindow(location);
                                int parentTop = location[1];
                                v.getLocationInWindow(location);
                                int childTop = location[1];
                                int length = childTop - parentTop + v.getHeight();
                                int padding = dip2px(mActivity, 10);
                                if (classCircleNewListener != null) {
                                    classCircleNewListener.setClickedCommentScrollInfo(new int[]{helper.getAdapterPosition(), length + padding});
                                    classCircleNewListener.replyComments(finalI2, dataBean.comment_list.get(finalI2).comment_id, dataBean.comment_list.get(finalI2).user_id, dataBean, dataBean.comment_list.get(finalI2).user_name);
                                }
                            }
                        });
                    } else {
                        view.getCl_layout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (classCircleNewListener != null) {
                                    classCircleNewListener.delComment(finalI2, dataBean.comment_list.get(finalI2), dataBean);
                                }
                            }
                        });
                    }


                    // The long-press result does not depend on who wrote the comment. It reads the
                    // tag set below and opens the detail page when the tag's second dash-separated
                    // part is "READALL", passing the raw class id rather than the array form.
                    // Otherwise it asks to delete comment finalI2.
                    view.getCl_layout().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (classCircleNewListener != null) {
                                String tag = (String) v.getTag();
                                String[] split = tag.split("-");
                                String s2 = split[1];
                                if (s2.equals("READALL")) {
                                    ClassCircleDetailActivity.launch(mActivity, dataBean.dynamic_id, currentClassId, "", 0, 1, dataBean.class_dynamic_id);
                                } else {
                                    classCircleNewListener.delComment(finalI2, dataBean.comment_list.get(finalI2), dataBean);
                                }
                            }
                            // Returning true consumes the long press, so no click follows on release.
                            return true;
                        }
                    });


                    // The tag is "rowPosition-commentIndex" at bind time, so the third comment of
                    // row 5 is tagged "5-2" and split[1] above yields "2".
                    view.getCl_layout().setTag(String.valueOf(helper.getAdapterPosition()) + "-" + String.valueOf(i));
                    ClassCircleMainListBean.CommentBean commentBean = dataBean.comment_list.get(i);
                    // Each comment line is built as colored segments: the author name, then "回复"
                    // and the target name when to_user_id is set, then ":" and the text.
                    ArrayList<AutoSplitTextView.Bean> beanArrayList = new ArrayList<>();
                    beanArrayList.add(new AutoSplitTextView.Bean(commentBean.user_name, "#4F6085"));

                    if (!TextUtils.isEmpty(commentBean.to_user_id)) {
                        beanArrayList.add(new AutoSplitTextView.Bean("回复", "#0B0B0D"));
                        beanArrayList.add(new AutoSplitTextView.Bean(commentBean.to_user_name, "#4F6085"));
                    }
                    beanArrayList.add(new AutoSplitTextView.Bean(":" + commentBean.content, "#0B0B0D"));
                    view.getTextView().setText(beanArrayList);
                    helper.commentcontainer.addView(view);
                }
            } else {
                helper.commentandlikecontainer.setVisibility(View.GONE);
                helper.commentcontainer.setVisibility(View.GONE);
            }
        } else {
            helper.commentandlikecontainer.setVisibility(View.GONE);
            helper.commentcontainer.setVisibility(View.GONE);
        }
    }


    /**
     * This is another image layout that uses a nested three-column grid. Its height steps with the
     * image count: 96dp for 2 to 3 images, 194dp for 4 to 6, and 286dp for more. An empty list
     * leaves the views as they were.
     */
    @SuppressLint("WrongConstant")
    private void setImageData(ClassCircleNewHolder helper, final ClassCircleMainListBean.DataBean dataBean) {
        ArrayList<String> imagesList = dataBean.isLocal ? dataBean.localPaths : dataBean.image;
        if (imagesList != null) {
            if (imagesList.size() == 1) {
                helper.imgaeOne.setVisibility(View.VISIBLE);
                helper.clImage.setVisibility(View.VISIBLE);
                helper.recyclerview.setVisibility(View.GONE);
                Glide.with(mActivity).load(ImageUrlUtils.getDisplayUrl(imagesList.get(0)))
                        .apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.image_not_exists))
                        .into(helper.imgaeOne);

            } else if (imagesList.size() > 1) {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                if (imagesList.size() > 1 && imagesList.size() <= 3) {
                    layoutParams.height = dip2px(mActivity, 96);
                    helper.recyclerview.setLayoutParams(layoutParams);
                } else if (imagesList.size() > 3 && imagesList.size() <= 6) {
                    layoutParams.height = dip2px(mActivity, 194);
                    helper.recyclerview.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = dip2px(mActivity, 286);
                    helper.recyclerview.setLayoutParams(layoutParams);
                }
                helper.imgaeOne.setVisibility(View.GONE);
                helper.clImage.setVisibility(View.VISIBLE);
                helper.recyclerview.setVisibility(View.VISIBLE);
                // A new image adapter and layout manager are created on every bind of the row.
                ClassCircleNewImageAdpter imageAdpter = new ClassCircleNewImageAdpter(mActivity, dataBean, currentClassId);
                helper.recyclerview.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
                helper.recyclerview.setAdapter(imageAdpter);
                imageAdpter.setList(imagesList);
            }
        } else {
            helper.imgaeOne.setVisibility(View.GONE);
            helper.clImage.setVisibility(View.GONE);
            helper.recyclerview.setVisibility(View.GONE);
        }
        helper.imgaeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.statue == STATUS_SEND_SUCCESS) {
                    ViewPicActivity.launch(mActivity, dataBean.image, 0, true);
                } else if (dataBean.statue == STATUS_SEND_FAIL) {
                    if (classCircleNewListener != null) {
                        classCircleNewListener.jumpAddClassCricle(dataBean);
                    }
                }
            }
        });
    }

    /**
     * The click handlers read this value when tapped, so changing it also affects rows that are
     * already bound.
     */
    public void setCurrentClassId(String currentClassId) {
        this.currentClassId = currentClassId;
    }

    /**
     * Binds views through ButterKnife, then gathers the nine grid cells in display order so
     * setImageGirdData can address them by index 0 to 8.
     */
    public class ClassCircleNewHolder extends BaseViewHolder {
        @BindView(R.id.newmsgcount)
        TextView newmsgcount;
        @BindView(R.id.cl_message_num)
        ConstraintLayout clMessageNum;
        @BindView(R.id.refresh_footer_image)
        ProgressBar refreshFooterImage;
        @BindView(R.id.text_hint)
        TextView textHint;
        @BindView(R.id.tv_upload_count)
        TextView tvUploadCount;
        @BindView(R.id.tv_failed_hint)
        TextView tvFailedHint;
        @BindView(R.id.tv_failed_count)
        TextView tvFailedCount;
        @BindView(R.id.rl_release_in)
        RelativeLayout rlReleaseIn;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_retry)
        TextView tvRetry;
        @BindView(R.id.rl_release_fail)
        RelativeLayout rlReleaseFail;
        @BindView(R.id.rl_release_status)
        RelativeLayout rlReleaseStatus;
        @BindView(R.id.customImageView)
        CustomImageView customImageView;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.img_more)
        ImageView imgMore;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.tv_read_all)
        TextView tvReadAll;
        @BindView(R.id.image_one)
        ImageView imageOne;
        @BindView(R.id.image_tow)
        ImageView imageTow;
        @BindView(R.id.image_three)
        ImageView imageThree;
        @BindView(R.id.image_4)
        ImageView image4;
        @BindView(R.id.image_5)
        ImageView image5;
        @BindView(R.id.image_6)
        ImageView image6;
        @BindView(R.id.image_7)
        ImageView image7;
        @BindView(R.id.image_8)
        ImageView image8;
        @BindView(R.id.image_9)
        ImageView image9;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.cl_image_grid)
        ConstraintLayout clImageGrid;
        @BindView(R.id.imgae_one)
        ImageView imgaeOne;
        @BindView(R.id.recyclerview)
        RecyclerView recyclerview;
        @BindView(R.id.cl_image)
        ConstraintLayout clImage;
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
        @BindView(R.id.cl_content)
        ConstraintLayout clContent;
        /**
         * Always holds exactly nine views, and index i shows image i of the post.
         */
        private List<ImageView> imageViews;

        public ClassCircleNewHolder(View view) {
            super(view);
            // Must run before imageViews is built, otherwise the list would hold nine nulls.
            ButterKnife.bind(this, view);
            imageViews = new ArrayList<>();
            imageViews.add(imageOne);
            imageViews.add(imageTow);
            imageViews.add(imageThree);
            imageViews.add(image4);
            imageViews.add(image5);
            imageViews.add(image6);
            imageViews.add(image7);
            imageViews.add(image8);
            imageViews.add(image9);
        }
    }

    /**
     * Callbacks implemented by the host. The adapter checks for a null listener before every call,
     * so all of them are reached only once a listener is set.
     */
    public interface ClassCircleNewListener {
        void deleteCacheClassCircles(ArrayList<ClassCircleMainListBean.DataBean> bean);

        void delteClassCircles(ClassCircleMainListBean.DataBean bean);

        /**
         * Receives a pair of the adapter position and a vertical pixel offset, just before
         * comments or replyComments is called.
         */
        void setClickedCommentScrollInfo(int[] position);

        void delComment(int position, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean bean);

        void comments(int position, ClassCircleMainListBean.DataBean bean);

        void replyComments(int position, String id, String userId, ClassCircleMainListBean.DataBean bean, String userName);

        /**
         * isLike is 1 when the post's liked flag is set and 0 otherwise.
         */
        void giveLike(ClassCircleMainListBean.DataBean bean, int isLike);

        /**
         * Receives the adapter position of the tapped row and the post, after its cache has been
         * cleared.
         */
        void resendDynamic(int position, ClassCircleMainListBean.DataBean bean);

        void jumpAddClassCricle(ClassCircleMainListBean.DataBean bean);
    }
}
