/*
 * Builds one shared Retrofit client whose base URL is HOST_URL_P2 as it stands when the instance
 * is created. It hands out one cached service proxy per interface class. getInstance creates the
 * instance lazily under double-checked locking. clearHttpStore drops it, so the next getInstance
 * builds a new client, and a new empty proxy cache, from the current HOST_URL_P2.
 */
package com.caldedex.controller.http.retrofit2;

import com.caldedex.controller.EnvironmentUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 接口工厂：基地址为当前环境的 HOST_URL_P2，接口实例按类缓存
 */
public class HttpStore {

    /**
     * 切换环境时由 EnvironmentUtils.switchEnvironment 改写
     */
    public static String HOST_URL_P2;

    /**
     * volatile so that a thread which skips the lock still sees a fully constructed instance.
     */
    private static volatile HttpStore sInstance;

    private final Retrofit retrofit;
    private final Map<Class<?>, Object> apiMap = new ConcurrentHashMap<>();

    private HttpStore(String baseUrl) {
        // Application interceptors run in the order they are added, so the header interceptor runs
        // before the log interceptor on every request.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new RequestLogInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static HttpStore getInstance() {
        if (sInstance == null) {
            synchronized (HttpStore.class) {
                if (sInstance == null) {
                    // 未切换过环境时取已保存的环境
                    if (HOST_URL_P2 == null) {
                        // A value already set by switchEnvironment wins; the saved environment is
                        // read only when nothing has been set yet.
                        HOST_URL_P2 = EnvironmentUtils.getCurrentHost2();
                    }
                    sInstance = new HttpStore(HOST_URL_P2);
                }
            }
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public <T> T createApi(Class<T> clazz) {
        Object api = apiMap.get(clazz);
        if (api == null) {
            api = retrofit.create(clazz);
            apiMap.put(clazz, api);
        }
        return (T) api;
    }

    /**
     * 清除缓存的实例，下次 getInstance 按新的 HOST_URL_P2 重建
     */
    public static void clearHttpStore() {
        synchronized (HttpStore.class) {
            sInstance = null;
        }
    }
}
