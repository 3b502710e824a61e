/*
 * Hosts a web page in a fragment whose toolbar is driven by a JSON configuration passed through
 * the arguments bundle, and later by messages from the page's JavaScript bridge. newInstance
 * stores the JSON, onCreate parses it into config, and onViewCreated uses config to set the title,
 * toolbar visibility and menu before loading the URL. Bridge messages of type "menu_control"
 * rebuild the menu through setupToolbarMenu, and "define_title" sets a tappable title with a
 * rotating arrow that calls a named page handler. A menu tap either calls a page handler or opens
 * another web screen with a nested config.
 */
package com.sytero.teacher.ui.common.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.L;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.sytero.teacher.ui.common.view.morePop.MorePopBean;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;

import java.util.ArrayList;

public class WebViewFragment extends BaseFragment implements MyWebView.OnHandleBridgeListener, MyWebView.OnReceivedTitleListener{
    /**
     * Bundle key under which newInstance stores the JSON config string that onCreate reads back.
     */
    public static final String WEBVIEW_CONFIG = "webview_config";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_web_view)
    MyWebView myWebView;
    @BindView(R.id.more)
    MorePopView morePopView;
    @BindView(R.id.toolbar_menu_icon)
    ImageView toolbar_menu_icon;
    @BindView(R.id.toolbar_menu_text)
    TextView toolbar_menu_text;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.im_arrow)
    ImageView imageView;
    /**
     * Parsed in onCreate, so it is set before onViewCreated and onReceiveTitle read it;
     * onViewCreated dereferences it without a null check.
     */
    private MyWebView.WebViewConfig config;
    /**
     * True after a title tap has started the up-rotation; invalidateToolbarTitleImage uses it to
     * rotate the arrow back down before applying a new title.
     */
    private boolean isArrow = false;

    /**
     * The config is passed as a JSON string rather than an object so it can travel in the
     * arguments Bundle, which the fragment keeps across recreation.
     */
    public static WebViewFragment newInstance(String config) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEBVIEW_CONFIG, config);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, which holds when the fragment was built through
        // newInstance.
        String json = getArguments().getString(WEBVIEW_CONFIG);
        Gson gson = new Gson();
        config = gson.fromJson(json, MyWebView.WebViewConfig.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Binding fills the @BindView fields through WebViewFragment_ViewBinding; the returned
        // Unbinder is not kept here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The animations must exist before any bridge message can reach
        // invalidateToolbarTitleImage.
        initAnim();
        toolbar.setNavigationIcon(R.drawable.arrow_left_gray);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The Toolbar's own title is blanked so that only the custom toolbar_title view shows
        // text.
        toolbar.setTitle("");
        if (!TextUtils.isEmpty(config.title)) {
            toolbar_title.setText(config.title);
        }
        // When navigateBar is false the whole toolbar, including title and menus, is hidden and
        // setupToolbarMenu is not called at all.
        if (config.navigateBar) {
            toolbar.setVisibility(View.VISIBLE);
            setupToolbarMenu(config.menus, true);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // Listeners and the lifecycle owner are set before loadUrl so that early bridge calls and
        // title callbacks from the page reach this fragment.
        myWebView.setOnHandleBridgeListener(this);
        myWebView.setOnReceivedTitleListener(this);
        myWebView.setLifeCycleOwner(this);
        myWebView.loadUrl(config.url, false);
    }

    @Override
    public boolean onHandleBridge(String type, String data, CallBackFunction function) {
        boolean handle = true;
        switch (type) {
            case "menu_control":
                invalidateToolbarMenu(data);
                break;
            case "define_title":
                invalidateToolbarTitleImage(data);
                // the title is updated here but the bridge call is still reported as unhandled
                handle = false;
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }
    /**
     * Both rotations turn about the arrow view's centre (0.5 relative to itself) over 200 ms and
     * keep their end state through fill-after, so the arrow stays flipped at 180 degrees until the
     * down animation runs.
     */
    private Animation mAnimArrowUp;
    private Animation mAnimArrowDown;
    private void initAnim(){
        mAnimArrowUp = new RotateAnimation(0f,180f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        mAnimArrowUp.setFillAfter(true);
        mAnimArrowUp.setDuration(200);
        mAnimArrowDown = new RotateAnimation(180f,0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        mAnimArrowDown.setFillAfter(true);
        mAnimArrowDown.setDuration(200);
    }
    private void openArrawAnim(){
        // The current animation is cleared first so that a running rotation is dropped before the
        // new one is attached.
        imageView.clearAnimation();
        imageView.setAnimation(mAnimArrowUp);
    }
    private void closeArrawAnim(){
        imageView.clearAnimation();
        imageView.setAnimation(mAnimArrowDown);
    }
    /**
     * data is a JSON object deserialised into MenuControl; its show flag and menus go straight to
     * setupToolbarMenu, so the page can hide or replace the menu at any time.
     */
    private void invalidateToolbarMenu(String data) {
        Gson gson = new Gson();
        MyWebView.MenuControl menuControl = gson.fromJson(data, MyWebView.MenuControl.class);
        setupToolbarMenu(menuControl.menus, menuControl.show);
    }
    /**
     * Resets the arrow if it is open, then parses data into a MenuRingList and shows the entry at
     * index as the title; for example, list ["A","B","C"] with index 1 shows "B". A null parse
     * result leaves the title and arrow untouched.
     */
    private void invalidateToolbarTitleImage(String data){
        if(isArrow){
            closeArrawAnim();
            isArrow = false;
        }
        Gson gson = new Gson();
        MyWebView.MenuRingList menuRingList = gson.fromJson(data, MyWebView.MenuRingList.class);
        if (menuRingList != null) {
            imageView.setVisibility(View.VISIBLE);
            toolbar_title.setText(menuRingList.list.get(menuRingList.index));
            // Each call replaces the previous listener, so only the newest MenuRingList's
            // callBackName is used.
            toolbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callBackName the tap does nothing and the arrow does not rotate.
                    if(menuRingList.callBackName!=null){
                        isArrow = true;
                        openArrawAnim();

                        // The page handler is called with null data, and its reply is only logged.
                        myWebView.getWebView().callHandler(menuRingList.callBackName, null, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                               L.e("data",data);
                            }
                        });

                    }
                }
            });
        }
    }
    /**
     * With show true there are three layouts: no menus hides all three menu views, one menu shows
     * a single icon or text button, and two or more show morePopView with one item per menu. With
     * show false all three are hidden whatever menus holds.
     */
    private void setupToolbarMenu(ArrayList<MyWebView.ToolbarMenu> menus, boolean show) {
        if (show) {
            if (menus == null || menus.isEmpty()) {
                toolbar_menu_icon.setVisibility(View.GONE);
                toolbar_menu_text.setVisibility(View.GONE);
                morePopView.setVisibility(View.GONE);
            }else if (menus.size() == 1) {
                MyWebView.ToolbarMenu toolbarMenu = menus.get(0);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickToolbarMenu(toolbarMenu);
                    }
                };
                // An icon name that resolves takes priority over text; the name is looked up as a
                // drawable in the app's own package.
                int iconRes = TextUtils.isEmpty(toolbarMenu.icon_name) ? 0 : getResources().getIdentifier(toolbarMenu.icon_name, "drawable", getActivity().getApplicationInfo().packageName);
                if (iconRes != 0) {
                    toolbar_menu_text.setVisibility(View.GONE);
                    toolbar_menu_icon.setVisibility(View.VISIBLE);
                    toolbar_menu_icon.setImageDrawable(getResources().getDrawable(iconRes));
                    toolbar_menu_icon.setOnClickListener(clickListener);
                }else {
                    toolbar_menu_icon.setVisibility(View.GONE);
                    toolbar_menu_text.setVisibility(View.VISIBLE);
                    toolbar_menu_text.setText(toolbarMenu.text);
                    toolbar_menu_text.setOnClickListener(clickListener);
                }
                morePopView.setVisibility(View.GONE);
            } else {
                toolbar_menu_text.setVisibility(View.GONE);
                toolbar_menu_icon.setVisibility(View.GONE);
                morePopView.setVisibility(View.VISIBLE);
                ArrayList<MorePopBean> datas = new ArrayList<>();
                for (MyWebView.ToolbarMenu menu : menus) {
                    int resId = 0;
                    if (!TextUtils.isEmpty(menu.icon_name)) {
                        // getIdentifier returns 0 when no drawable of that name exists, and that 0
                        // is passed on to MorePopBean as the resource id.
                        resId = getResources().getIdentifier(menu.icon_name, "drawable", getActivity().getApplicationInfo().packageName);
                    }
                    datas.add(new MorePopBean(resId, menu.text));
                }
                morePopView.initData(datas);
                morePopView.setOnSelectListener(new MorePopView.OnSelectListener() {
                    @Override
                    public void onItemClick(int position, String text) {
                        // position indexes the menus list captured here, which matches the order
                        // in which datas was built.
                        MyWebView.ToolbarMenu toolbarMenu = menus.get(position);
                        clickToolbarMenu(toolbarMenu);
                    }
                });
            }
        }else {
            toolbar_menu_text.setVisibility(View.GONE);
            toolbar_menu_icon.setVisibility(View.GONE);
            morePopView.setVisibility(View.GONE);
        }
    }

    /**
     * js_callback takes precedence, so a menu with both set only calls the page handler; its data
     * is sent through toString(), and null stays null. With neither set the tap does nothing.
     */
    private void clickToolbarMenu(MyWebView.ToolbarMenu menu) {
        if (menu.js_callback != null) {
            myWebView.getWebView().callHandler(menu.js_callback.callBackName, (menu.js_callback.data == null ? null : menu.js_callback.data.toString()), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }else if (menu.webview_config != null) {
            Gson gson = new Gson();
           // The nested config is serialised back to JSON because WebActivity.launch takes a
           // string, as newInstance does.
           WebActivity.launch(getContext(), gson.toJson(menu.webview_config));
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        if (TextUtils.isEmpty(config.title) && !TextUtils.isEmpty(title)) {
            toolbar_title.setText(title);
        }
    }
}
