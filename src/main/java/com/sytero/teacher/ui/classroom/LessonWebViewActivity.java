/*
 * Shows one lesson resource as four web pages in a swipeable pager, with a tab radio group kept in
 * step with the pager. On the fourth page it also lets the teacher send a parent guide to the
 * current class. The launch helper packs the lesson fields into an intent; onCreate rebuilds the
 * four page URLs from a base URL and the resource id; initView links tabs and pager; initDate
 * checks the starting tab. Visible time is summed over resume/pause pairs and reported as a
 * statistics event when the activity is destroyed.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.CheckParentGuide;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.LessonFreshEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles the back-layout click itself, and is also passed as the click listener for the
 * parent-guide image in one branch of page building.
 */
public class LessonWebViewActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_leftBack;
    /**
     * Plan status as text. Where it is used, it is parsed as an integer; values below 4 make the
     * guide sendable, and 4 or more show the already-sent image.
     */
    private String planStatue;
    private String resourceId;
    private String articleId;
    private String title;
    private String resourceInfoUrl;
    private String url_teachinplan;
    private String url_teachinaids;
    private String url_lecturing;
    private String url_parentchild;
    private String planId;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Index of the selected tab and page, 0 to 3. It starts from the intent and is updated by
     * every tab change.
     */
    private int groupposition;
    private String mGradeId;
    private ProgressDialog pd;
    private RadioGroup rg_container;
    private ViewPager vp_webView;
    /**
     * Set only by the guide-lookup callback. It is read when the fourth page is built to choose
     * the image before the lookup answers.
     */
    private boolean hasParentGuide = false;

    /**
     * startTime and endTime bracket one visible period; totalTime adds up all such periods in
     * milliseconds.
     */
    private long startTime=0;
    private long endTime=0;
    private long totalTime=0;
    /**
     * Wall-clock creation and destruction times, sent as the begin and end of the viewing window.
     */
    private long realStartTime=0;
    private long realEndTime=0;

    /**
     * Page URLs in pager order. The adapter's page count is this list's size, so index i here is
     * page i and radio child i.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Extra keys written here must match the keys read in onCreate; groupposition chooses the tab
     * shown first.
     */
    public static void launch(Context context,String id,String grade_id,String title,String planId,String articleId
            ,String planStatue,int groupposition,String resourceInfoUrl) {
        Intent intent = new Intent(context, LessonWebViewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("grade_id",grade_id);
        intent.putExtra("title",title);
        intent.putExtra("planId",planId);
        intent.putExtra("articleId",articleId);
        intent.putExtra("planStatue",planStatue);
        intent.putExtra("groupposition",groupposition);
        intent.putExtra("resourceInfoUrl",resourceInfoUrl);
        context.startActivity(intent);
    }

    /**
     * Order matters here: the URL list must be filled before initView sets the adapter, because
     * getCount reads its size. initView must also run before initDate, which needs the radio
     * group.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessonwebview);
        // Taken at creation, so the reported begin time covers the whole life of the screen, not
        // only the visible part.
        realStartTime = System.currentTimeMillis();
        localPreferencesHelper = IShuidiApplication.localPreferencesHelper;
        resourceId=getIntent().getStringExtra("id");
        resourceInfoUrl=getIntent().getStringExtra("resourceInfoUrl");
        // No separator is added, so the base must end with a slash. For base B and id 7, this
        // gives B + "resource/manager/resource?id=7&type=12". Pages 1 to 3 differ only in type:
        // 20, 22 and 11.
        url_teachinplan = resourceInfoUrl+"resource/manager/resource"+"?id="+ resourceId+"&type=12";
        url_teachinaids = resourceInfoUrl+"resource/manager/resource"+"?id="+ resourceId+"&type=20";
        url_lecturing = resourceInfoUrl+"resource/manager/resource"+"?id="+ resourceId+"&type=22";
        url_parentchild = resourceInfoUrl+"resource/manager/resource"+"?id="+ resourceId+"&type=11";
        list.add(url_teachinplan);
        list.add(url_teachinaids);
        list.add(url_lecturing);
        list.add(url_parentchild);
        title = getIntent().getStringExtra("title");
        planId = getIntent().getStringExtra("planId");
        articleId = getIntent().getStringExtra("articleId");
        planStatue = getIntent().getStringExtra("planStatue");
        // Defaults to 0, the first tab, when the caller gave no position.
        groupposition = getIntent().getIntExtra("groupposition",0);
        mGradeId = getIntent().getStringExtra("grade_id");
        // Spinner dialog prepared with a loading message; it is cancelled in onDestroy.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");
        initView();
        initDate(groupposition);
    }

    /**
     * Checking the radio child fires the group's listener, which moves the pager. position must be
     * a valid child index, or the cast result is null and setChecked throws.
     */
    public void initDate(int position){
        RadioButton radioButton = (RadioButton) rg_container.getChildAt(position);
        radioButton.setChecked(true);
    }

    /**
     * Tabs and pager drive each other. A tab check calls setCurrentItem, and a page selection
     * checks the matching radio child. The loop stops because checking a button that is already
     * checked reports no change.
     */
    public void initView(){
        ll_leftBack = (LinearLayout)findViewById(R.id.left_next_text_layout);
        rg_container = (RadioGroup) findViewById(R.id.radiogroup_container);
        vp_webView = (ViewPager) findViewById(R.id.webviewpager);
        ll_leftBack.setOnClickListener(this);
        // Each case maps a radio id to its page index and stores it in groupposition. Ids not
        // listed leave the pager unchanged.
        rg_container.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_teachingplan:
                        groupposition = 0;
                        vp_webView.setCurrentItem(0);
                        break;
                    case R.id.rb_teachingaids:
                        groupposition = 1;
                        vp_webView.setCurrentItem(1);
                        break;
                    case R.id.rb_lecturing:
                        groupposition = 2;
                        vp_webView.setCurrentItem(2);
                        break;
                    case R.id.rb_parentchild:
                        groupposition = 3;
                        vp_webView.setCurrentItem(3);
                        break;
                }
            }
        });
        //设置viewpager
        vp_webView.setOffscreenPageLimit(3);//预加载 当前页两侧各保持3个页面的缓存
        // Four pages with an offscreen limit of 3 keep every page alive, so each page's web view
        // and guide lookup are created once per adapter.
        WebViewAdapter adapter = new WebViewAdapter();
        vp_webView.setAdapter(adapter);
        vp_webView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Assumes the radio group's children are the four buttons, in page order.
                final RadioButton radioButton = (RadioButton) rg_container.getChildAt(i);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * Only the back layout finishes the screen. A click on the guide image reaches this method
     * too, but matches no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_next_text_layout:
                finish();
                break;

        }
    }


    /**
     * Marks the start of a visible period; onPause closes it.
     */
    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Adds this period's length. For example, resumed at t=10000 and paused at t=15000 adds
        // 5000 ms.
        totalTime += endTime - startTime;
        super.onPause();
    }

    /**
     * Reports viewing only when the summed visible time exceeds 3000 ms. Shorter visits send
     * nothing.
     */
    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // totalTime counts only resumed time, while the begin and end fields span creation to
        // destruction. For example, two 2000 ms visible periods give 4000 ms, which is reported.
        if (totalTime>3000){
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_type", "教师");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time", String.valueOf(totalTime));
            map.put("resource_id", resourceId);
            map.put("lesson_name", title);
            map.put("lesson_type", "整合课程");
            map.put("app_type", String.valueOf(2));
            // The summed milliseconds are passed both as the event value and inside the map as
            // view_time.
            StatisticsManager.getInit().sendCustomizeEvent("LessonShowTime", totalTime, map, "资源播放时长");
        }

        //关闭加载数据的dialog
        pd.cancel();
        super.onDestroy();
    }


    /**
     * Builds each page from a layout holding a web view, a progress bar and, on page 3, the guide
     * image. The inflated root view itself is the page key.
     */
    class WebViewAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            // Page count follows the URL list, so it is always four after onCreate.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Matches the object returned by instantiateItem, which is the root view.
            return view == o;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the root view that instantiateItem added.
            container.removeView((View) object);
        }

        /**
         * Settings are applied before any URL is loaded. Page 3 starts an async guide lookup that
         * updates the image later. The URL is loaded last, and the root is attached to the
         * container.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_lessonwebview,container,false);
            final NestedScrollingWebView webView_container = (NestedScrollingWebView)view.findViewById(R.id.lessonwebview);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            // The mixed-content setting exists only from API 21, so older devices skip it.
            if (Build.VERSION.SDK_INT >= 21) {
                webView_container.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            //支持js脚本
            webView_container.getSettings().setJavaScriptEnabled(true);
            webView_container.getSettings().setDomStorageEnabled(true);
            // File access and app cache are switched on, but LOAD_NO_CACHE below makes each load
            // fetch from the network.
            webView_container.getSettings().setAllowFileAccess(true);
            webView_container.getSettings().setAppCacheEnabled(true);
            webView_container.requestFocus(View.FOCUS_DOWN);
            webView_container.getSettings().setUserAgentString("User-Agent");
            webView_container.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


            // Only the parent-child page, index 3, carries the send-guide image and lookup.
            if (position == 3){

                final ImageView iv_sendParentGuide = (ImageView) view.findViewById(R.id.sendparentguide);
                // Both the plan status and the resource id must be present; otherwise the image
                // keeps its layout visibility and no lookup runs.
                if(!TextUtils.isEmpty(planStatue) && !TextUtils.isEmpty(resourceId)){
                    int planstatue = Integer.parseInt(planStatue);
                    // Sets the image from the flag's current value. With the flag still false, the
                    // image is hidden until the lookup below answers.
                    if(hasParentGuide){
                        if(planstatue<4){
                            iv_sendParentGuide.setVisibility(View.VISIBLE);
                            iv_sendParentGuide.setImageResource(R.drawable.img_sendparentguide);
                            iv_sendParentGuide.setOnClickListener(LessonWebViewActivity.this);
                        }else{
                            iv_sendParentGuide.setVisibility(View.VISIBLE);
                            iv_sendParentGuide.setImageResource(R.drawable.img_sendedparentguide);
                            iv_sendParentGuide.setOnClickListener(null);
                        }

                    }else{
                        iv_sendParentGuide.setVisibility(View.GONE);
                    }
                    // Asks whether the resource has type-11 guide content, the same type code used
                    // by the page-3 URL. Failures are ignored, so the image stays as set above.
                    UserBusinessController.getInstance().getParentGudie(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), getIntent().getStringExtra("id"),"11", new Listener<CheckParentGuide>() {
                        @Override
                        public void onStart(Object... objects) {

                        }

                        @Override
                        public void onComplete(CheckParentGuide ret, Object... objects) {
                            // A guide counts as present only when data is non-null and its
                            // resource list has at least one entry.
                            if(ret.data!=null){
                                if(null!=ret.data.resource && ret.data.resource.size()>0){
                                    hasParentGuide = true;
                                    // Below 4, the click shows a confirmation dialog. Otherwise
                                    // the sent image is shown with no click handler.
                                    if(Integer.parseInt(planStatue)<4){
                                        iv_sendParentGuide.setVisibility(View.VISIBLE);
                                        iv_sendParentGuide.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //发送亲子指南按钮点击事件
                                                DialogUtils builder = new DialogUtils(LessonWebViewActivity.this, DialogUtils.LAYOUT_LEFT, true);
                                                // Button type 0 is cancel and only closes the
                                                // dialog; type 1 sends the guide to the current
                                                // class.
                                                builder.setMessage("是否确认向全部家长发送亲子指南?发送后无法撤回，谨慎操作！")
                                                        .setButtons("取消", "确认发送"
                                                                , new DialogUtils.OnDialogButtonClickListener() {
                                                                    @Override
                                                                    public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int button, int buttonType) {
                                                                        switch (buttonType) {
                                                                            case 0:
                                                                                dialog.dismiss();
                                                                                break;
                                                                            case 1:
                                                                                // The class id comes from the account manager's
                                                                                // current class, not from the intent.
                                                                                String class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
                                                                                UserBusinessController.getInstance().sendGuide(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), class_id,
                                                                                        title, "", "", 1, planId, resourceId, new Listener<BaseBean>() {
                                                                                            @Override
                                                                                            public void onStart(Object... objects) {
                                                                                                // Shows a sending message while the request runs;
                                                                                                // both completion paths dismiss it.
                                                                                                showProgressDialog("正在发送中,请稍候...");

                                                                                            }

                                                                                            @Override
                                                                                            public void onComplete(BaseBean baseBean, Object... objects) {
                                                                                                // On success, the image switches to the sent state
                                                                                                // and clicks are removed, so the guide cannot be
                                                                                                // sent twice from this page.
                                                                                                dismissProgressDialog(true);
                                                                                                ToastUtils.show(LessonWebViewActivity.this, "发送成功");
                                                                                                iv_sendParentGuide.setVisibility(View.VISIBLE);
                                                                                                iv_sendParentGuide.setImageResource(R.drawable.img_sendedparentguide);
                                                                                                iv_sendParentGuide.setOnClickListener(null);
                                                                                                // Posts a refresh event so lesson screens subscribed
                                                                                                // to this bus can reload.
                                                                                                EventBusUtil.getInstance().getCommonEventBus().post(new LessonFreshEvent());
                                                                                            }

                                                                                            @Override
                                                                                            public void onFail(String s1, Object... objects) {
                                                                                                dismissProgressDialog(false);
                                                                                                ToastUtils.show(getActivity(),s1);
                                                                                                // The message is always shown; if it equals the
                                                                                                // invalid-user error, the login screen is opened as
                                                                                                // well.
                                                                                                if (s1.equals(ErrorUtil.userInvalid))
                                                                                                    LoginActivity.launch(getActivity(), true);
                                                                                            }
                                                                                        });
                                                                                break;
                                                                        }
                                                                    }
                                                                }).create().show();
                                            }
                                        });
                                    }else{
                                        iv_sendParentGuide.setVisibility(View.VISIBLE);
                                        iv_sendParentGuide.setImageResource(R.drawable.img_sendedparentguide);
                                        iv_sendParentGuide.setOnClickListener(null);
                                    }
                                }
                            }
                        }
                        @Override
                        public void onFail(String error, Object... objects) {

                        }
                    });
                }
            }

            // Pages with an empty URL keep a blank web view with no clients attached.
            if (!TextUtils.isEmpty(list.get(position))) {
                webView_container.loadUrl(list.get(position));
                // Clients are attached right after loadUrl on the same thread, before the page
                // starts loading.
                webView_container.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Every link is reloaded inside this same web view, so navigation stays
                        // within the page.
                        view.loadUrl(url);   //在当前WebView中加载新的Url
                        return false;//false 表示不拦截
                    }

                    @Override
                    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                        // Any certificate error cancels the load, so the page does not load over
                        // that connection.
                        handler.cancel();
                    }

                });
                webView_container.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView webView, int i) {
                        progressBar.setProgress(i);
                        // Hides the bar once progress reaches 100. It is never shown again, even
                        // if a later link starts a new load.
                        if (i == 100) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // Attaching the view is required before returning it, because destroyItem and
            // isViewFromObject work on this root view.
            container.addView(view);

            return view;
        }
    }



}
