/*
 * Plays one audio or video source full screen with the dou361 PlayerView, then reports how long
 * the screen was open. launch percent-encodes the URL and passes it with name, resourceId and type
 * as Intent extras. onCreate reads them back, records the start time, and builds and starts the
 * player. An empty url shows a toast and returns before the player is built, which is why every
 * lifecycle callback checks player for null. onDestroy sends a "LessonShowTime" statistics event
 * when the screen stayed open longer than three seconds.
 */
package com.sytero.teacher.ui.ijkplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class IjkplayerViewActivity extends BaseActivity {
    private PlayerView player;
    private View rootView;
    private ImageView iv_music;

    private String url;
    private String name;
    private String resourceId;
    private String type;

    /**
     * Set in onCreate and onDestroy, and used only to measure how long the screen stayed open, in
     * milliseconds.
     */
    private long startTime;
    private long endTime;

    public static void launch(Context context, String url, String name, String resourceId, String type) {
        String newUrl = null;
        try {
            // URLEncoder writes spaces as '+', so they are swapped for "%20", which gives a proper
            // URL path. For example, "a b.mp4" becomes "a+b.mp4" and then "a%20b.mp4".
            newUrl = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Puts ':', '/', '?', '=', '&' and '%' back so the scheme, path, query and already-escaped
        // sequences stay as given. If the encode above threw, newUrl is still null here and this
        // line throws NullPointerException.
        newUrl = newUrl.replaceAll("%3A", ":").replaceAll("%2F", "/")
                .replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&")
                .replaceAll("%25", "%");
        Intent intent = new Intent(context, IjkplayerViewActivity.class);
        intent.putExtra("url", newUrl);
        intent.putExtra("name", name);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater from = getLayoutInflater();
        rootView = from.from(this).inflate(R.layout.activity_ijkplayer, null);
        rootView.setKeepScreenOn(true);
        setContentView(rootView);
        iv_music = rootView.findViewById(R.id.music);

        // Taken before the url check, so a screen that never plays anything is still timed and
        // reported if it stays open over three seconds.
        startTime = System.currentTimeMillis();
        hideBottomUIMenu();
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        resourceId = getIntent().getStringExtra("resourceId");
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, "播放地址出问题了，请联系客服。");
            return;
        }
        // The suffix check is case-sensitive, so a URL ending in ".MP3" leaves the music image
        // hidden.
        if (url.endsWith("mp3")){
            iv_music.setVisibility(View.VISIBLE);
        }
        // startPlay is called last in the chain, after the title, the source and the display
        // options have been set on the same PlayerView.
        player = new PlayerView(this, rootView)
                .showThumbnail(new OnShowThumbnailListener() {
                    @Override
                    public void onShowThumbnail(ImageView ivThumbnail) {

                    }
                })
                .setTitle(name)
                .setNetWorkTypeTie(false)
                .setScaleType(0)
                .forbidTouch(false) //是否该禁触摸
                .setPlaySource(url)
                .hideCenterPlayer(true)
                .setOnlyFullScreen(true)
                .setPlayerBackListener(new OnPlayerBackListener() {
                    @Override
                    public void onPlayerBack() {
                        finish();
                    }
                })
                .startPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        endTime = System.currentTimeMillis();
        // Sessions of 3000 ms or less are not reported. For example, 2500 ms sends nothing, while
        // 3001 ms sends view_time "3001".
        if (endTime - startTime > 3000){
            Map<String, String> params = new HashMap<>();
            params.put("user_type", "教师");
            params.put("view_time_begin", TimeUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss"));
            params.put("view_time_end", TimeUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));
            params.put("view_time", String.valueOf((endTime - startTime)));
            params.put("resource_id", resourceId);
            params.put("lesson_name", name);
            params.put("lesson_type", type);
            params.put("app_type", String.valueOf(2));
            // The same millisecond duration is passed both as the event value and as view_time in
            // params.
            StatisticsManager.getInit().sendCustomizeEvent("LessonShowTime", endTime - startTime , params, "资源播放时长");
        }
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. If it returns true, it has handled the press and
        // the activity stays open.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Registers a global layout listener, so the system bars are hidden again on every layout pass
     * rather than only once.
     */
    protected void hideBottomUIMenu() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // API levels 12 to 18 only clear the visibility flags on the decor view. API 19
                // and later use the immersive flags below.
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                    View v = getWindow().getDecorView();
                    v.setSystemUiVisibility(View.GONE);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    //for new api versions.
                    View decorView = getWindow().getDecorView();
                    // IMMERSIVE_STICKY lets a swipe show the bars for a moment, after which they
                    // hide again on their own.
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        });
    }

}
