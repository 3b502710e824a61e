/*
 * Shows a mixed list of lesson rows in a RecyclerView and sends each tap to a lesson page, a web
 * page, a video player or a picker. The caller passes a flat list of HomePageLessonBean rows to
 * setList, together with two source lists. getItemViewType maps each row's numeric type and marker
 * title to one of four holder kinds, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it and attaches click listeners. Rows titled with the markers
 * "integraNull" or "otherNull" show an add button, and a tap on it opens a course-integration
 * screen or a bottom dialog fed with the matching source list. Header rows show a weekday picked
 * by the fromFragment tag given at construction.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.HomePageListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.android.IndexBottomDialogUtils;
import com.sytero.teacher.ui.common.android.WebViewActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.ijkplayer.IjkplayerViewActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

public class ClassRoomListAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder. They must
     * stay distinct from each other. Row type 1 maps to TYPE_INTEGRA, and TYPE_OTHER covers every
     * row that matches no other rule.
     */
    private int TYPE_INTEGRA = 1;
    private int TYPE_OTHER = 0;
    private int TYPE_FOOT = 2;
    private int TYPE_HEAD = 3;

    /**
     * The Activity handed to the constructor. It is used to inflate layouts, read colours and
     * launch every screen opened from a tap.
     */
    private Context context;
    /**
     * Passed unchanged into the IntegraViewHolder and OtherViewHolder constructors when those
     * holders are created.
     */
    public int screenWidth;
    /**
     * Passed to IntergrationCourseActivity.launch when the integrated placeholder is tapped. Null
     * is sent instead of this list while it is empty.
     */
    public ArrayList<HomePageListBean.Data.PlanBean.LessonBean> lessesDataList = new ArrayList<>();
    /**
     * Handed to IndexBottomDialogUtils when the "otherNull" add button is tapped.
     */
    public ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessesDataList = new ArrayList<>();
    /**
     * The rows actually displayed. getItemCount returns its size, and every position in bind and
     * in the click handlers indexes into it.
     */
    public ArrayList<HomePageLessonBean> list = new ArrayList<>();
    /**
     * Forwarded unchanged to the integration screen and to the bottom dialog.
     */
    private String dateString;
    /**
     * Selects the header icon and the day offset in onBindViewHolder, and is also forwarded to the
     * integration screen and the bottom dialog.
     */
    private String fromFragment;
    private Gson gson;
    /**
     * Read for the stored ZHKC_ID value when the integrated placeholder is tapped.
     */
    private LocalPreferencesHelper localPreferencesHelper;

    /**
     * Replaces all three lists by reference, without copying them, and then calls
     * notifyDataSetChanged so every visible row is rebound. Any later change the caller makes to
     * these lists is seen at the next bind or tap.
     */
    public void setList(ArrayList<HomePageLessonBean> list,
                        ArrayList<HomePageListBean.Data.PlanBean.LessonBean> lessesDataList,
                        ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessesDataList) {
        this.list = list;
        this.lessesDataList = lessesDataList;
        this.otherLessesDataList = otherLessesDataList;
        notifyDataSetChanged();
    }

    /**
     * Stores the context, date, fragment tag and screen width, and opens the preferences helper on
     * LocalPreferencesHelper.DB_NAME so the click handlers can read it later.
     */
    public ClassRoomListAdapter(final Activity context, int width, int height, String date, String fromFragment, int screenWidth) {
        this.context = context;
        this.dateString = date;
        this.fromFragment = fromFragment;
        this.screenWidth = screenWidth;
        gson = new Gson();
        localPreferencesHelper = new LocalPreferencesHelper(context, LocalPreferencesHelper.DB_NAME);
    }

    /**
     * Only the integrated layout is inflated against viewGroup with attachToRoot false. The other
     * three layouts are inflated without a parent view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_INTEGRA) {
            return new IntegraViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_lesson_view1, viewGroup, false),
                    screenWidth);
        } else if (viewType == TYPE_OTHER) {
            return new OtherViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_otherlesson_view, null, false), screenWidth);
        } else if (viewType == TYPE_FOOT) {
            return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homepagefooter, null, false));
        } else if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homepageheader, null, false));
        } else {
            // getItemViewType only returns the four codes above, so this branch is reached only if
            // a new code is added there without a matching case here.
            return null;
        }
    }

    /**
     * Example: a row with type 3 and title "middle" gets the footer layout. A row with type 3 and
     * title "intro" falls through to TYPE_OTHER, as does any row whose type is not 1 or 3.
     */
    @Override
    public int getItemViewType(int position) {
        // list.get is evaluated again in each test below. The position must be within list, or the
        // call throws.
        if (list.get(position).type == 1) {
            return TYPE_INTEGRA;
        } else if (list.get(position).type == 3) {
            // For type 3 the title decides the layout. "foot" and "middle" share the footer
            // holder, and "head" gets the header holder.
            if (list.get(position).title.equals("foot") ||
                    list.get(position).title.equals("middle")) {
                return TYPE_FOOT;
            } else if (list.get(position).title.equals("head")) {
                return TYPE_HEAD;
            } else {
                return TYPE_OTHER;
            }
        } else {
            return TYPE_OTHER;
        }
    }

    /**
     * Dispatches on the holder's class. FootViewHolder rows get no data binding. Each branch sets
     * every property it changes in both of its cases because holders are recycled, so a view
     * reused from a real lesson must be reset when it shows a placeholder, and the reverse.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        // Integrated rows carry four action buttons, each with its own background, icon and text
        // colour.
        if (viewholder instanceof IntegraViewHolder) {
            // The placeholder row greys out the four buttons, switches them to the "_un" icons
            // with the hint colour, shows the add image with a fixed label, and hides the tag.
            if (list.get(position).title.equals("integraNull")) {
                ((IntegraViewHolder) viewholder).ll_jiaoan.setBackgroundResource(R.drawable.shape_gray_bg);
                ((IntegraViewHolder) viewholder).ll_jiaoju.setBackgroundResource(R.drawable.shape_gray_bg);
                ((IntegraViewHolder) viewholder).ll_shuoke.setBackgroundResource(R.drawable.shape_gray_bg);
                ((IntegraViewHolder) viewholder).ll_qinzi.setBackgroundResource(R.drawable.shape_gray_bg);

                ((IntegraViewHolder) viewholder).iv_lessonFace.setImageResource(R.drawable.index_btn_add);
                ((IntegraViewHolder) viewholder).iv_imageJiaoAn.setBackgroundResource(R.drawable.index_jiaoan_icon_un);
                ((IntegraViewHolder) viewholder).iv_imageJiaoJu.setBackgroundResource(R.drawable.index_jiaoju_icon_un);
                ((IntegraViewHolder) viewholder).iv_imageShuoKe.setBackgroundResource(R.drawable.index_shuoke_icon_un);
                ((IntegraViewHolder) viewholder).iv_imageQinzi.setBackgroundResource(R.drawable.index_qinzi_icon_un);

                ((IntegraViewHolder) viewholder).tv_jiaoAn.setTextColor(context.getResources().getColor(R.color.font_gray_hint));
                ((IntegraViewHolder) viewholder).tv_jiaoJu.setTextColor(context.getResources().getColor(R.color.font_gray_hint));
                ((IntegraViewHolder) viewholder).tv_shuoKe.setTextColor(context.getResources().getColor(R.color.font_gray_hint));
                ((IntegraViewHolder) viewholder).tv_qinZi.setTextColor(context.getResources().getColor(R.color.font_gray_hint));

                ((IntegraViewHolder) viewholder).tv_lessonName.setText("添加新课件");
                ((IntegraViewHolder) viewholder).iv_tag.setVisibility(View.GONE);
            } else {
                ((IntegraViewHolder) viewholder).ll_jiaoan.setBackgroundResource(R.drawable.shape_org_bg);
                ((IntegraViewHolder) viewholder).ll_jiaoju.setBackgroundResource(R.drawable.shape_green_bg);
                ((IntegraViewHolder) viewholder).ll_shuoke.setBackgroundResource(R.drawable.shape_blue_bg);
                ((IntegraViewHolder) viewholder).ll_qinzi.setBackgroundResource(R.drawable.shape_pink_bg);

                ((IntegraViewHolder) viewholder).iv_imageJiaoAn.setBackgroundResource(R.drawable.index_jiaoan_icon);
                ((IntegraViewHolder) viewholder).iv_imageJiaoJu.setBackgroundResource(R.drawable.index_jiaoju_icon);
                ((IntegraViewHolder) viewholder).iv_imageShuoKe.setBackgroundResource(R.drawable.index_shuoke_icon);
                ((IntegraViewHolder) viewholder).iv_imageQinzi.setBackgroundResource(R.drawable.index_qinzi_icon);

                ((IntegraViewHolder) viewholder).tv_jiaoAn.setTextColor(context.getResources().getColor(R.color.font_white));
                ((IntegraViewHolder) viewholder).tv_jiaoJu.setTextColor(context.getResources().getColor(R.color.font_white));
                ((IntegraViewHolder) viewholder).tv_shuoKe.setTextColor(context.getResources().getColor(R.color.font_white));
                ((IntegraViewHolder) viewholder).tv_qinZi.setTextColor(context.getResources().getColor(R.color.font_white));

                ((IntegraViewHolder) viewholder).tv_lessonName.setText(list.get(position).title);
                // The tag icon comes from the first subject in focus. Nothing is shown when focus
                // is null or empty.
                if (!TextUtils.isEmpty(list.get(position).focus)) {
                    ((IntegraViewHolder) viewholder).iv_tag.setVisibility(View.VISIBLE);
                    // The character class splits on 、, | and ，. For example, "科学、语言" gives tags[0]
                    // = "科学", which getTagPicId maps to icon_science.
                    String[] tags = list.get(position).focus.split("[、|，]");
                    ((IntegraViewHolder) viewholder).iv_tag.setImageResource(getTagPicId(tags[0]));
                } else {
                    ((IntegraViewHolder) viewholder).iv_tag.setVisibility(View.GONE);
                }
                // Loads the cover with corner radius 15 into the face image and passes
                // campaign_normal_icon as the default drawable. This replaces the add image that a
                // recycled placeholder holder may have shown.
                ImageLoaderWrapper.getDefault().displayImage(list.get(position).cover_url,
                        ((IntegraViewHolder) viewholder).iv_lessonFace,
                        new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(15),
                        R.drawable.campaign_normal_icon);
            }

            ((IntegraViewHolder) viewholder).iv_lessonFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the face image acts only on the placeholder row. It opens the
                    // integration screen with the stored ZHKC_ID and the current class id and
                    // grade id from AccountManager.
                    if (list.get(position).title.equals("integraNull")) {
                        // When no lessons are loaded, null is passed in place of the empty list.
                        if (lessesDataList.size() > 0) {
                            IntergrationCourseActivity.launch(context, "整合课程", localPreferencesHelper.getString(LocalPreferencesHelper.ZHKC_ID), AccountManager.getInitialize().getCurrentClassBean().class_id, true, dateString, lessesDataList, fromFragment, String.valueOf(AccountManager.getInitialize().getCurrentClassBean().grade_id));
                        } else {
                            IntergrationCourseActivity.launch(context, "整合课程", localPreferencesHelper.getString(LocalPreferencesHelper.ZHKC_ID), AccountManager.getInitialize().getCurrentClassBean().class_id, true, dateString, null, fromFragment, String.valueOf(AccountManager.getInitialize().getCurrentClassBean().grade_id));
                        }

                    }
                }
            });

            ((IntegraViewHolder) viewholder).iv_imageJiaoAn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The four buttons open LessonWebViewActivity for the same row with the same
                    // fields. They differ only in the trailing index: 0 here, then 1, 2 and 3 for
                    // the next three buttons. Taps on the placeholder row are ignored.
                    if (!list.get(position).title.equals("integraNull")) {
                        LessonWebViewActivity.launch(context, list.get(position).id,
                                list.get(position).grade_id, list.get(position).title,
                                list.get(position).planId, list.get(position).articleId, list.get(position).planStatue, 0, list.get(position).h5_url);

                    }
                }
            });

            ((IntegraViewHolder) viewholder).iv_imageJiaoJu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Second button, index 1.
                    if (!list.get(position).title.equals("integraNull")) {
                        LessonWebViewActivity.launch(context, list.get(position).id,
                                list.get(position).grade_id, list.get(position).title,
                                list.get(position).planId, list.get(position).articleId, list.get(position).planStatue, 1, list.get(position).h5_url);

                    }
                }
            });

            ((IntegraViewHolder) viewholder).iv_imageShuoKe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Third button, index 2.
                    if (!list.get(position).title.equals("integraNull")) {
                        LessonWebViewActivity.launch(context, list.get(position).id,
                                list.get(position).grade_id, list.get(position).title,
                                list.get(position).planId, list.get(position).articleId, list.get(position).planStatue, 2, list.get(position).h5_url);

                    }
                }
            });

            ((IntegraViewHolder) viewholder).iv_imageQinzi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fourth button, index 3.
                    if (!list.get(position).title.equals("integraNull")) {
                        LessonWebViewActivity.launch(context, list.get(position).id,
                                list.get(position).grade_id, list.get(position).title,
                                list.get(position).planId, list.get(position).articleId, list.get(position).planStatue, 3, list.get(position).h5_url);

                    }
                }
            });

        } else if (viewholder instanceof OtherViewHolder) {
            // Rows that are null or have an empty title skip content binding but still get the
            // click listener below.
            if (list.get(position) != null && !TextUtils.isEmpty(list.get(position).title)) {
                // For the "otherNull" marker the name view is made visible and then hidden. The
                // GONE call comes last, so only the add image shows. "addNull" hides both views
                // and leaves an empty cell.
                if (list.get(position).title.equals("otherNull")) {
                    ((OtherViewHolder) viewholder).tv_otherLessonName.setVisibility(View.VISIBLE);
                    ((OtherViewHolder) viewholder).iv_otherLessonFace.setVisibility(View.VISIBLE);
                    ((OtherViewHolder) viewholder).tv_otherLessonName.setVisibility(View.GONE);
                    ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.index_add_active_btn);
                } else if (list.get(position).title.equals("addNull")) {
                    ((OtherViewHolder) viewholder).tv_otherLessonName.setVisibility(View.GONE);
                    ((OtherViewHolder) viewholder).iv_otherLessonFace.setVisibility(View.GONE);
                } else {
                    ((OtherViewHolder) viewholder).tv_otherLessonName.setVisibility(View.VISIBLE);
                    ((OtherViewHolder) viewholder).iv_otherLessonFace.setVisibility(View.VISIBLE);
                    ((OtherViewHolder) viewholder).tv_otherLessonName.setText(list.get(position).title);
                    // Most types first set a default drawable, so a recycled holder never keeps an
                    // old cover, and then load the cover with radius 12 when there is one. Type 5
                    // uses the teaching-resource default. Type 10 picks a fixed image from the
                    // subject in focus and loads no cover.
                    switch (list.get(position).type) {
                        case 2:
                            ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.interest_normal_icon);
                            // cover_url must not be null for these types, because equals is called
                            // on it directly. An empty string keeps the default drawable.
                            if (!list.get(position).cover_url.equals("")) {
                                ImageLoaderWrapper.getDefault().displayImage(list.get(position).cover_url,
                                        ((OtherViewHolder) viewholder).iv_otherLessonFace,
                                        new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                            }
                            break;
                        case 4:
                            ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.interest_normal_icon);
                            if (!list.get(position).cover_url.equals("")) {
                                ImageLoaderWrapper.getDefault().displayImage(list.get(position).cover_url,
                                        ((OtherViewHolder) viewholder).iv_otherLessonFace,
                                        new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                            }
                            break;
                        case 5:
                            ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.teach_res_normal_icon);
                            if (!list.get(position).cover_url.equals("")) {
                                ImageLoaderWrapper.getDefault().displayImage(list.get(position).cover_url,
                                        ((OtherViewHolder) viewholder).iv_otherLessonFace,
                                        new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                            }
                            break;
                        case 6:
                            ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.interest_normal_icon);
                            if (!list.get(position).cover_url.equals("")) {
                                ImageLoaderWrapper.getDefault().displayImage(list.get(position).cover_url,
                                        ((OtherViewHolder) viewholder).iv_otherLessonFace,
                                        new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                            }
                            break;
                        case 7:
                            ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.interest_normal_icon);
                            if (!list.get(position).cover_url.equals("")) {
                                ImageLoaderWrapper.getDefault().displayImage(list.get(position).cover_url,
                                        ((OtherViewHolder) viewholder).iv_otherLessonFace,
                                        new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                            }
                            break;
                        case 8:
                            ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.interest_normal_icon);
                            if (!list.get(position).cover_url.equals("")) {
                                ImageLoaderWrapper.getDefault().displayImage(list.get(position).cover_url,
                                        ((OtherViewHolder) viewholder).iv_otherLessonFace,
                                        new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                            }
                            break;
                        case 10:
                            // focus must not be null for type 10. A subject outside the five
                            // listed leaves the image as it was.
                            if (list.get(position).focus.equals("科学")) {
                                ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_kexue);
                            } else if (list.get(position).focus.equals("语言")) {
                                ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_yuyan);
                            } else if (list.get(position).focus.equals("健康")) {
                                ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_jiankang);
                            } else if (list.get(position).focus.equals("社会")) {
                                ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_shehui);
                            } else if (list.get(position).focus.equals("艺术")) {
                                ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.kcjw_img_yishu);
                            }
                            break;
                        case 11:
                            ((OtherViewHolder) viewholder).iv_otherLessonFace.setImageResource(R.drawable.interest_normal_icon);
                            if (!list.get(position).cover_url.equals("")) {
                                ImageLoaderWrapper.getDefault().displayImage(list.get(position).cover_url,
                                        ((OtherViewHolder) viewholder).iv_otherLessonFace,
                                        new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                            }
                            break;
                    }
                }
            }


            ((OtherViewHolder) viewholder).iv_otherLessonFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constant comes first in this equals, so a null title reaches the else
                    // branch here instead of throwing.
                    if ("otherNull".equals(list.get(position).title)) {
                        // The bottom dialog receives the date, the other-lesson source list, the
                        // fragment tag and the current class id and grade id, with null as the
                        // third argument.
                        IndexBottomDialogUtils utils = new IndexBottomDialogUtils(context, R.style.dialog, null, dateString, otherLessesDataList, fromFragment, AccountManager.getInitialize().getCurrentClassBean().class_id, String.valueOf(AccountManager.getInitialize().getCurrentClassBean().grade_id));
                        utils.setCanceledOnTouchOutside(true);
                        // Gravity and the window animation are set on the dialog's window before
                        // show is called, so the dialog appears anchored to the bottom with that
                        // animation.
                        Window window = utils.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        window.setWindowAnimations(R.style.mystyle);
                        utils.show();
                    } else {
                        // Routing by row type: type 2 opens an activity-plan page. Types 4, 6, 7,
                        // 8 and 11 branch on playType. Type 5 plays mp4_url or shows a toast. Type
                        // 10 opens a web page only when id is set. Any other type does nothing.
                        switch (list.get(position).type) {
                            case 2:
                                // The path is appended to h5_url with no separator, so h5_url must
                                // already end with one. For example, h5_url "H/" and id "42" give
                                // "H/resource/manager/show?id=42&type=17".
                                WebViewActivity.launch(context,
                                        list.get(position).h5_url + "resource/manager/show?id=" +
                                                list.get(position).id + "&type=17", null,
                                        list.get(position).id, list.get(position).title, false, "", "活动方案");
                                break;
                            case 4:
                                // playType 0 opens the resource page with type=12 in the web view.
                                // playType 1 and 2 both open the player on mp4_url. Any other
                                // value does nothing.
                                switch(list.get(position).playType) {
                                    case 0:
                                        String url = list.get(position).h5_url + "resource/manager/resource?id=" + list.get(position).id + "&type=12";
                                        WebViewActivity.launch(context, url, null, list.get(position).id,
                                                list.get(position).title, false, "",
                                                "兴趣课程");
                                        break;
                                    case 1:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    case 2:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 5:
                                // Type 5 checks for an empty media URL before launching the
                                // player. Without one, only the toast is shown.
                                if(!TextUtils.isEmpty(list.get(position).mp4_url)) {
                                    IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "教学资源");
                                } else {
                                    ToastUtils.show(context, "暂无音频");
                                }
                                break;
                            case 6:
                                // Same playType routing as type 4, with the same "兴趣课程" label.
                                switch(list.get(position).playType) {
                                    case 0:
                                        String url = list.get(position).h5_url + "resource/manager/resource?id=" + list.get(position).id + "&type=12";
                                        WebViewActivity.launch(context, url, null, list.get(position).id,
                                                list.get(position).title, false, "",
                                                "兴趣课程");
                                        break;
                                    case 1:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    case 2:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 7:
                                // Same playType routing as type 4.
                                switch(list.get(position).playType) {
                                    case 0:
                                        String url = list.get(position).h5_url + "resource/manager/resource?id=" + list.get(position).id + "&type=12";
                                        WebViewActivity.launch(context, url, null, list.get(position).id,
                                                list.get(position).title, false, "",
                                                "兴趣课程");
                                        break;
                                    case 1:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    case 2:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 8:
                                // Same playType routing as type 4.
                                switch(list.get(position).playType) {
                                    case 0:
                                        String url = list.get(position).h5_url + "resource/manager/resource?id=" + list.get(position).id + "&type=12";
                                        WebViewActivity.launch(context, url, null, list.get(position).id,
                                                list.get(position).title, false, "",
                                                "兴趣课程");
                                        break;
                                    case 1:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    case 2:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 10:
                                // A row of type 10 with an empty id does nothing on tap. Otherwise
                                // it opens the same type=12 resource page, with a different screen
                                // label.
                                if(!TextUtils.isEmpty(list.get(position).id)) {
                                    String url = list.get(position).h5_url + "resource/manager/resource?id=" + list.get(position).id + "&type=12";
                                    WebViewActivity.launch(context, url, null, list.get(position).id,
                                            list.get(position).title, false, "",
                                            "自定义课程");
                                }
                                break;
                            case 11:
                                // Same playType routing as type 4.
                                switch(list.get(position).playType) {
                                    case 0:
                                        String url = list.get(position).h5_url + "resource/manager/resource?id=" + list.get(position).id + "&type=12";
                                        WebViewActivity.launch(context, url, null, list.get(position).id,
                                                list.get(position).title, false, "",
                                                "兴趣课程");
                                        break;
                                    case 1:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    case 2:
                                        IjkplayerViewActivity.launch(context, list.get(position).mp4_url, list.get(position).title, list.get(position).id, "兴趣课程");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

        } else if (viewholder instanceof HeadViewHolder) {
            // One day is 24*60*60*1000 = 86,400,000 ms, which fits in an int. "Tomorrow" adds it
            // to the current time and "yesterday" subtracts it before the weekday is looked up. A
            // tag that matches none of the three cases leaves the header unbound, and a null
            // fromFragment throws in this switch.
            switch (fromFragment) {
                case "lessonTodayFragment":
                    ((HeadViewHolder) viewholder).iv_date.setImageResource(R.drawable.index_today_icon);
                    ((HeadViewHolder) viewholder).tv_week.setText(TimeUtils.getWeek(System.currentTimeMillis()));
                    break;
                case "lessonTomarrowFragment":
                    ((HeadViewHolder) viewholder).iv_date.setImageResource(R.drawable.index_tomarrow_icon);
                    ((HeadViewHolder) viewholder).tv_week.setText(TimeUtils.getWeek(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
                    break;
                case "lessonYesterdayFragment":
                    ((HeadViewHolder) viewholder).iv_date.setImageResource(R.drawable.index_yesterday_icon);
                    ((HeadViewHolder) viewholder).tv_week.setText(TimeUtils.getWeek(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
                    break;
            }
        }
    }

    /**
     * Maps one of five subject strings to its icon. Any other string falls back to icon_health.
     * tag must not be null, because a switch on a String dereferences it.
     */
    public int getTagPicId(String tag) {
        int picId;
        switch (tag) {
            case "艺术":
                picId = R.drawable.icon_art;
                break;
            case "健康":
                picId = R.drawable.icon_health;
                break;
            case "社会":
                picId = R.drawable.icon_society;
                break;
            case "科学":
                picId = R.drawable.icon_science;
                break;
            case "语言":
                picId = R.drawable.icon_language;
                break;
            default:
                picId = R.drawable.icon_health;
                break;
        }
        return picId;
    }

    /**
     * Converts dp to pixels as dp times the display density, rounded by adding 0.5 before the int
     * cast truncates. For example, 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes
     * 26.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The count is the size of list alone. The two source lists only feed the screens opened by
     * taps and never add rows.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

}
