/*
 * Shows one day's plan entries as tiles, each with a cover image and a title, followed by one
 * extra "add" tile. getCount reports one more slot than the list holds. getView draws each data
 * row according to the entry's plan_type code, reading the articles, lessons or res object that
 * code selects, and draws the extra slot as an add button with no title. A click listener bound to
 * each tile's image repeats the same plan_type switch to open a web page or the video player for
 * that entry. The constructor stores dateString and fromFragment, but no method in this class
 * reads them.
 */
package com.sytero.teacher.ui.classroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedex.controller.bean.DayPlanBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.android.WebViewActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.ijkplayer.IjkplayerViewActivity;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

public class OtherLessonAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty default with the caller's list itself, and that list may
     * be null, so every read below checks for null first.
     */
    private ArrayList<DayPlanBean.Data.PlanBean.OtherLessonBean> otherLessesDataList = new ArrayList<>();
    private Context context;
    private String dateString;
    private String fromFragment;

    public OtherLessonAdapter(Context context, ArrayList<DayPlanBean.Data.PlanBean.OtherLessonBean> otherLessesDataList,
                              String dateString, String fromFragment) {
        this.context = context;
        this.otherLessesDataList = otherLessesDataList;
        this.dateString = dateString;
        this.fromFragment = fromFragment;
    }

    /**
     * A list of three entries gives 4, and position 3 is the add tile. A null or empty list gives
     * 1, so only the add tile shows.
     */
    @Override
    public int getCount() {
        // one extra slot for the "add" button
        return otherLessesDataList != null && otherLessesDataList.size() > 0 ? otherLessesDataList.size() + 1 : 1;
    }

    /**
     * This returns null here and getItemId returns 0 for every position, so callers must read
     * entries from the list they passed in.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A fresh ViewHolder is created on every call but is only kept when a view is inflated; a
     * recycled view supplies the holder stored in its tag instead. Recycled views keep the image,
     * background and title visibility from an earlier position, which is why the data path resets
     * the background and visibility and the add path clears the image.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_otherlesson_view, null, false);
            holder.iv_otherLessonFace = (ImageView) convertView.findViewById(R.id.other_lesson_face);
            holder.tv_otherLessonName = (TextView) convertView.findViewById(R.id.other_lesson_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position < size test separates data rows from the extra slot, so position == size
        // falls through to the add-tile branch below.
        if (otherLessesDataList != null && otherLessesDataList.size() > 0 && position < otherLessesDataList.size()) {
            holder.tv_otherLessonName.setVisibility(View.VISIBLE);
            // This removes the add-button background that a recycled add tile may still carry.
            holder.iv_otherLessonFace.setBackgroundResource(0);
            // Code "2" sets a placeholder icon first and replaces it with the article cover only
            // when the cover URL is non-empty; the title always comes from the article.
            if (otherLessesDataList.get(position).plan_type.equals("2")) {
                holder.iv_otherLessonFace.setImageResource(R.drawable.interest_normal_icon);
                if (!TextUtils.isEmpty(otherLessesDataList.get(position).articles.article_cover_url)) {
                    ImageLoaderWrapper.getDefault().displayImage(
                            otherLessesDataList.get(position).articles.article_cover_url,
                            holder.iv_otherLessonFace, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                }
                holder.tv_otherLessonName.setText(otherLessesDataList.get(position).articles.article_title);
            } else if (otherLessesDataList.get(position).plan_type.equals("4")) {
                holder.iv_otherLessonFace.setImageResource(R.drawable.interest_normal_icon);
                if (otherLessesDataList.get(position).articles!=null){
                    if (!TextUtils.isEmpty(otherLessesDataList.get(position).articles.article_id)) {
                        if (!TextUtils.isEmpty(otherLessesDataList.get(position).articles.article_cover_url)) {
                            ImageLoaderWrapper.getDefault().displayImage(
                                    otherLessesDataList.get(position).articles.article_cover_url,
                                    holder.iv_otherLessonFace, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                        }
                        holder.tv_otherLessonName.setText(otherLessesDataList.get(position).articles.article_title);
                    }
                    if (otherLessesDataList.get(position).lessons != null && !TextUtils.isEmpty(otherLessesDataList.get(position).lessons.lesson_id)) {
                        if (!TextUtils.isEmpty(otherLessesDataList.get(position).lessons.cover_url)) {
                            ImageLoaderWrapper.getDefault().displayImage(
                                    otherLessesDataList.get(position).lessons.cover_url,
                                    holder.iv_otherLessonFace, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                        }
                        holder.tv_otherLessonName.setText(otherLessesDataList.get(position).lessons.name);
                    }
                }else if (!TextUtils.isEmpty(otherLessesDataList.get(position).lessons.lesson_id)){
                    ImageLoaderWrapper.getDefault().displayImage(
                            otherLessesDataList.get(position).lessons.cover_url,
                            holder.iv_otherLessonFace, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                    holder.tv_otherLessonName.setText(otherLessesDataList.get(position).lessons.name);
                }

            } else if (otherLessesDataList.get(position).plan_type.equals("5")) {
                holder.iv_otherLessonFace.setImageResource(R.drawable.teach_res_normal_icon);
                if (!TextUtils.isEmpty(otherLessesDataList.get(position).res.res_cover_url)) {
                    ImageLoaderWrapper.getDefault().displayImage(
                            otherLessesDataList.get(position).res.res_cover_url,
                            holder.iv_otherLessonFace, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                }
                holder.tv_otherLessonName.setText(otherLessesDataList.get(position).res.res_name);
            } else if (otherLessesDataList.get(position).plan_type.equals("10")) {
                if (!TextUtils.isEmpty(otherLessesDataList.get(position).lessons.cover_url)) {
                    ImageLoaderWrapper.getDefault().displayImage(
                            otherLessesDataList.get(position).lessons.cover_url,
                            holder.iv_otherLessonFace, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                } else if (!TextUtils.isEmpty(otherLessesDataList.get(position).lessons.focus)) {
                    // The first switch maps the focus text to an index from 0 to 4, and the second
                    // maps that index to a drawable. For example, the third listed name gives 2,
                    // which selects kcjw_img_jiankang. A value of -1 means no match.
                    int bgNumber = -1;
                    switch (otherLessesDataList.get(position).lessons.focus) {
                        case "科学":
                            bgNumber = 0;
                            break;
                        case "语言":
                            bgNumber = 1;
                            break;
                        case "健康":
                            bgNumber = 2;
                            break;
                        case "社会":
                            bgNumber = 3;
                            break;
                        case "艺术":
                            bgNumber = 4;
                            break;
                    }
                    if (bgNumber != -1) switch (bgNumber) {
                        case 0:
                            holder.iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_kexue);
                            break;
                        case 1:
                            holder.iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_yuyan);
                            break;
                        case 2:
                            holder.iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_jiankang);
                            break;
                        case 3:
                            holder.iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_shehui);
                            break;
                        case 4:
                            holder.iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_yishu);
                            break;
                    }
                }
                holder.tv_otherLessonName.setText(otherLessesDataList.get(position).lessons.name);
            }
        } else {
            // For the add tile the image is cleared so that the add drawable set as the background
            // shows through, and the title is hidden.
            holder.iv_otherLessonFace.setImageDrawable(null);
            holder.iv_otherLessonFace.setBackgroundResource(R.drawable.index_add_active_btn);
            holder.tv_otherLessonName.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so the final position it captures always matches
        // the row currently shown, even on a recycled view.
        holder.iv_otherLessonFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position != size test keeps the add tile out of this switch, so clicking it
                // does nothing inside this adapter.
                if (otherLessesDataList != null && otherLessesDataList.size() > 0 && position != otherLessesDataList.size()) {
                    switch (otherLessesDataList.get(position).plan_type) {
                        case "2":
                            // This opens the article's show page by its id in WebViewActivity,
                            // titled with the article title.
                            WebViewActivity.launch(context, "resource/manager/show?id=" +
                                    otherLessesDataList.get(position).articles.article_id,
                                    null, null, otherLessesDataList.get(position).articles.article_title,
                                    false, "", "活动方案");
                            break;
                        case "4":
                            // This mirrors the drawing branch. An article id opens the article
                            // page, and then a lesson id launches the player with mp4_url, so when
                            // both are present both screens are started. A lesson with an empty
                            // mp4_url shows a toast instead.
                            if (otherLessesDataList.get(position).articles != null) {
                                if (!TextUtils.isEmpty(otherLessesDataList.get(position).articles.article_id)) {
                                    WebViewActivity.launch(context, "resource/manager/show?id=" +
                                            otherLessesDataList.get(position).articles.article_id,
                                            null, null, otherLessesDataList.get(position).articles.article_title,
                                            false, "", "活动方案");
                                }
                                if (otherLessesDataList.get(position).lessons != null && !TextUtils.isEmpty(otherLessesDataList.get(position).lessons.lesson_id)) {
                                    if (!TextUtils.isEmpty(otherLessesDataList.get(position).lessons.mp4_url)) {
                                        IjkplayerViewActivity.launch(context, otherLessesDataList.get(position).lessons.mp4_url
                                                , otherLessesDataList.get(position).lessons.name,
                                                otherLessesDataList.get(position).lessons.lesson_id, "兴趣课程");
                                    } else {
                                        ToastUtils.show(context, "暂无音频");
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(otherLessesDataList.get(position).lessons.mp4_url)) {
                                    IjkplayerViewActivity.launch(context, otherLessesDataList.get(position).lessons.mp4_url
                                            , otherLessesDataList.get(position).lessons.name,
                                            otherLessesDataList.get(position).lessons.lesson_id, "兴趣课程");
                                } else {
                                    ToastUtils.show(context, "暂无音频");
                                }
                            }
                            break;
                        case "5":
                            // This plays res_net_url under the resource's name and id, or shows a
                            // toast when the URL is empty.
                            if (!TextUtils.isEmpty(otherLessesDataList.get(position).res.res_net_url)) {
                                IjkplayerViewActivity.launch(context, otherLessesDataList.get(position).res.res_net_url
                                        , otherLessesDataList.get(position).res.res_name,
                                        otherLessesDataList.get(position).res.res_id, "兴趣课程");
                            } else {
                                ToastUtils.show(context, "暂无音频");
                            }
                            break;
                        case "10":
                            // The lesson's web page opens only when a lesson id is present;
                            // otherwise the click does nothing.
                            if (!TextUtils.isEmpty(otherLessesDataList.get(position).lessons.lesson_id))
                                WebViewActivity.launch(context, "http://lessons.example/edu/manager/lesson?type=12&id=" +
                                        otherLessesDataList.get(position).lessons.lesson_id,
                                        null, null, otherLessesDataList.get(position).lessons.name,
                                        false, "", "自定义课程");
                            break;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * The holder keeps the two views found once per inflated row and is stored as that row's tag.
     */
    class ViewHolder {
        private TextView tv_otherLessonName;
        private ImageView iv_otherLessonFace;
    }
}
