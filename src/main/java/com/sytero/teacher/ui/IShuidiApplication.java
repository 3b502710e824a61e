/*
 * Builds the process-wide state of the app when Android creates the Application. On the first
 * launch it empties the stored login data once. It then sets up image loading, IM, the city
 * database, a one-shot location fetch, analytics, crash reporting and a greenDAO session, and
 * registers two activity lifecycle callbacks. The static fields hold state that the rest of the
 * app reads, so they are only usable once onCreate has run. connect stores the IM client that
 * logout later disconnects, and logout clears the same preference keys as the first-launch wipe
 * before sending the user back to the start screen.
 */
package com.sytero.teacher.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.caldedex.controller.BaseApplication;
import com.caldedex.controller.Constant;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.sytero.teacher.ui.bdlocation.LocationService;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.CitySelectDBUtils;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.utils.ChannelUtils;
import com.sytero.teacher.ui.common.view.refreshlayout.DefaultRefreshFooter;
import com.sytero.teacher.ui.common.view.refreshlayout.DefaultRefreshHeader;
import com.sytero.teacher.ui.dbbean.DaoMaster;
import com.sytero.teacher.ui.dbbean.DaoSession;
import com.sytero.teacher.ui.login.api.LoginApi;
import com.yg.utils.NetStateChangeReceiver;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.LocalPreferencesHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.IOException;

public class IShuidiApplication extends BaseApplication {

    /**
     * Assigned only by connect and null until then; logout checks for null before disconnecting.
     */
    public static RongIMClient rongIMClient;
    /**
     * Created in onCreate; any static access before that point sees null.
     */
    public static LocalPreferencesHelper localPreferencesHelper;
    /**
     * Set to the application context in onCreate, but setContext can replace it with any context.
     */
    public static Context context;
    /**
     * Returned by getStatusCode as 4 until setStatusCode stores another value.
     */
    private static int statusCode = 4;

    public LocationService locationService;
    public Vibrator mVibrator;

    /**
     * Preference key for the one-time wipe in onCreate; once it is stored as true, the wipe is
     * skipped on every later launch.
     */
    private static final String V370_CLEAR_DATA = "V370_CLEAR_DATA";
    /**
     * Static so that getDaoInstant can hand out the session built by setupDatabase; it is null
     * until onCreate reaches that call.
     */
    private static DaoSession daoSession;

    /**
     * 版本名称
     */
    private String versionName;


    private String DB_NAME = "ishuidi_app.db";

    private String userAgent;

    // 保存正在使用的activity实例的数量
    private int activityAount = 0;
    /**
     * Started-activity count used only by the statisticsLive callback; it follows the same
     * start/stop events as activityAount but is kept separately.
     */
    private int countActivities;
    /**
     * Wall-clock milliseconds at which countActivities went from 0 to 1, used as the start of the
     * usage period reported when it drops back to 0.
     */
    private long beginTime;

    /**
     * Told true when the first activity starts and false when the last one stops; logout sets it
     * to null, which silences further notifications.
     */
    public static AppForegroundListener appForegroundListener;

    private ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * For every result that is not null and not a server error, stores a non-empty city under
     * GPS_CITY. For GPS, network, offline, network-exception and criteria-exception results it
     * then unregisters itself and stops the service, so one such result ends the fetch for this
     * launch. Any other type leaves the listener registered, so a later callback can update the
     * city again.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and server errors are ignored entirely, so nothing is saved and the
            // listener stays registered.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                if (!TextUtils.isEmpty(location.getCity())) {
                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.GPS_CITY, location.getCity());
                }

                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    Log.e("====", "gps定位成功");
                    locationService.unregisterListener(mListener);
                    locationService.stop();
                } else if (location.getLocType() ==
                        BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    Log.e("====", "网络定位成功");
                    locationService.unregisterListener(mListener);
                    locationService.stop();
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    Log.e("====", "离线定位成功，离线定位结果也是有效的");
                    locationService.unregisterListener(mListener);
                    locationService.stop();
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    Log.e("====", "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    locationService.unregisterListener(mListener);
                    locationService.stop();
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    Log.e("====", "网络不同导致定位失败，请检查网络是否通畅");
                    locationService.unregisterListener(mListener);
                    locationService.stop();
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    Log.e("====", "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    locationService.unregisterListener(mListener);
                    locationService.stop();
                }
            }
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // Must be created before the wipe below and before the location service starts, because
        // mListener writes through this helper.
        localPreferencesHelper = new LocalPreferencesHelper(IShuidiApplication.this, LocalPreferencesHelper.DB_NAME);
        // On a fresh install the flag is missing, getBooleanDefaultFalse returns false, the six
        // keys are emptied and the flag is set to true; the next launch finds true and keeps the
        // data.
        if (!localPreferencesHelper.getBooleanDefaultFalse(V370_CLEAR_DATA)) {
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.IM_TOKEN, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.SCHOOL_NAME, "");
            localPreferencesHelper.saveOrUpdate(V370_CLEAR_DATA, true);
        }

        // May be null when the package lookup fails, because getVersionName then returns the field
        // unset.
        Constant.VERSIONCODE = getVersionName();

        // UIL
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();

        // The LIFO order means the most recently requested image is loaded first, and only one
        // size of each image is kept in memory.
        ImageLoader.getInstance().init(config);
        // Path under the external storage root; nothing in this method creates the directory.
        File iconPhotoPath = new File(Environment.getExternalStorageDirectory() + "/ishuidi/icon");
        ImageLoaderWrapper.initDefault(context, iconPhotoPath, false);
        NetStateChangeReceiver.registerReceiver(this);

        RongIMClient.init(this);
        CitySelectDBUtils citySelectDBUtils = new CitySelectDBUtils(this);
        //【城市选择】初始化城市数据库
        if (!citySelectDBUtils.checkDataBase()) {
            // The bundled city database is copied only when checkDataBase fails; an IOException is
            // printed and startup goes on without it.
            try {
                citySelectDBUtils.copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The listener is registered and the options are set before start, so the first result
        // reaches mListener.
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        //注册监听
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();

        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Must run before any caller uses getDaoInstant, which otherwise returns null.
        setupDatabase(DB_NAME);

        initAliYunStatistics();

        //监听应用前后台切换
        activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Notifies only on the 0-to-1 step. Example: A starts (0→1, true), B starts (1→2),
                // A stops (2→1), B stops (1→0, false).
                if (activityAount == 0 && appForegroundListener != null) {
                    appForegroundListener.isAppForeground(true);
                }
                activityAount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decremented before the check, so the false notification fires on the stop that
                // brings the count to zero.
                activityAount--;
                if (activityAount == 0 && appForegroundListener != null) {
                    appForegroundListener.isAppForeground(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);


        //第三个参数为SDK调试模式开关
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Registers a second lifecycle callback that counts activities separately for the
        // usage-time event.
        statisticsLive();
    }

    /**
     * 兼容5.0 以下64K 问题
     *
     */
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before any class from a secondary dex is loaded;
        // Tinker is installed only after it.
        super.attachBaseContext(base);
        MultiDex.install(this);

        // you must install multiDex whatever tinker is installed!
        // 安装tinker
        Beta.installTinker();
    }


    /**
     * 根据当前进程id获取到进程名
     * @return 包的进程名
     */
    public static String getCurProcessName(Context context) {
        // Matches this process's pid against the running processes and returns that name, or null
        // when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private void statisticsLive() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Pre-increment, so only the start that takes the count from 0 to 1 records
                // beginTime.
                if (++countActivities == 1) {
                    beginTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the last started activity stops, one event is sent covering beginTime to
                // now. Example: started at 1000 ms and stopped at 61000 ms reports a 60-second
                // span.
                if (--countActivities == 0) {
                    StatisticsManager.getInit().sendCustomizeEvent("使用时长", "App使用时长", "app_parents_event_appUsingTime",
                            "", "", "应用全局", beginTime, System.currentTimeMillis(), null, null, null);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Replaces the shared static context, which onCreate had set to the application context.
     */
    public void setContext(Context context) {
        IShuidiApplication.context = context;
    }

    public static int getStatusCode() {
        return statusCode;
    }

    public static void setStatusCode(int statusCode) {
        IShuidiApplication.statusCode = statusCode;
    }



    /**
     * Reads the version name again on each call; on any exception it prints the trace and returns
     * the last stored value, which is null if no lookup has ever succeeded.
     */
    public String getVersionName() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Creates crop_image_cache under getTmpDir() if it is missing; the result of mkdirs is not
     * checked, so the directory may still be absent.
     */
    public File getCropTmpDir() {
        final String CROP_IMAGE_CACHE_DIR = "crop_image_cache";

        File tmpDir = new File(getTmpDir(), CROP_IMAGE_CACHE_DIR);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        return tmpDir;
    }

    @Override
    public File getTmpDir() {
        return getTmpDir(false);
    }

    @Override
    public String getTmpDirName() {
        return "ishuidi";
    }

    @Override
    public File getTmpDir(boolean mustExternal) {

        // Writable here means the external storage state is exactly MEDIA_MOUNTED.
        boolean sdCardWritable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        File dir = null;

        // When external storage is required but not mounted, null is returned instead of a
        // directory.
        if (mustExternal) {
            if (!sdCardWritable && !sdCardWritable)
                return null;
        }

        // Otherwise the external root is used if mounted, else the app cache dir. Example:
        // mustExternal false and storage unmounted gives getCacheDir()/ishuidi.
        if (sdCardWritable || mustExternal) {
            dir = new File(Environment.getExternalStorageDirectory(), getTmpDirName());
        } else {
            dir = new File(getCacheDir(), getTmpDirName());
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 初始化阿里云埋点
     */
    public void initAliYunStatistics() {
        // The channel is set before init. Automatic page tracking is turned off, so the SDK does
        // not record page views by itself.
        final MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().turnOnDebug(); // 打开调试, 可以看到log
        String channle = ChannelUtils.getChannel(this);
        manService.getMANAnalytics().setChannel(channle);
        manService.getMANAnalytics().init(this, getApplicationContext());
        manService.getMANAnalytics().turnOffAutoPageTrack(); // 关闭自采集
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        NetStateChangeReceiver.unregisterReceiver(this);
    }

    /**
     * 设置greenDao
     */
    private void setupDatabase(String dbName) {
        //创建数据库db
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this, dbName, null);
        // Opens the database file or creates it if it does not exist; the DaoMaster and the
        // session below are built on this connection.
        SQLiteDatabase sqLiteDatabase = devOpenHelper.getWritableDatabase();
        //获取dao对象管理者
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);

        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    public void logout() {
        // IM is torn down only if connect has ever stored a client.
        if (rongIMClient != null) {
            rongIMClient.disconnect();
            rongIMClient.logout();
        }

        // The token is read here, when the call is built, which is before the preferences are
        // cleared below. The server result is ignored, so local logout goes ahead whether or not
        // the request succeeds.
        HttpStore.getInstance().createApi(LoginApi.class)
                .logout(AccountManager.getInitialize().getToken())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(new CompositeDisposable()) {

                    @Override
                    public void fail(int errCode, String message) {
                    }

                    @Override
                    public boolean showErrMessageAlone() {
                        return true;
                    }

                    @Override
                    public void success(Object object) {

                    }
                });

        //清除共享参数
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
        // These are the same keys that the first-launch wipe in onCreate empties.
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.IM_TOKEN, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.SCHOOL_NAME, "");

        // Drops the cached account so later AccountManager reads do not see the old user.
        AccountManager.getInitialize().accountBean = null;

        appForegroundListener = null;
        MainActivity.isFirst = true;

        // StartAppActivity is launched before the other activities are closed, and closeExcept
        // keeps it while finishing the rest.
        StartAppActivity.launch(ActivitiesHelper.getInstance().getTopActivity());
        ActivitiesHelper.getInstance().closeExcept(StartAppActivity.class);

        MANService manService = MANServiceProvider.getService();
        // Clears the analytics user so later events are not linked to the old account.
        manService.getMANAnalytics().updateUserAccount("", "");

        NotificationManager  mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, including those for the logged-out user.
        mNotificationManager.cancelAll();
    }


    /**
     * 建立融云连接
     * @param msgToken 融云连接token
     */
    public void connect(String msgToken) {
        // The returned client is stored for logout; the incoming-message listener is installed
        // only after a successful connection.
        rongIMClient = RongIMClient.connect(msgToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e("Connect:", "Login successfully.");
                RongIMClient.setOnReceiveMessageListener(new MyOnReceiveMessageLisener());
            }

            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("Connect:", "Login failed.");
            }
        });
    }

    static {
        //设置默认刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Runs from the class's static initializer, before onCreate, so every
                // SmartRefreshLayout without its own header gets DefaultRefreshHeader.
                return new DefaultRefreshHeader(context);
            }
        });

        //设置默认刷新尾部
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Registered in the same static initializer as the header, giving layouts without
                // their own footer a DefaultRefreshFooter.
                return new DefaultRefreshFooter(context);
            }
        });
    }

}
