/*
 * Provides a transformer that subscribes the upstream Flowable on the io scheduler and delivers
 * its items on the Android main thread.
 */
package com.yg.utils;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 线程切换
 */
public class RxUtil {

    /**
     * 在 io 线程执行，在主线程回调。
     * 返回原始类型：既用于 Flowable&lt;Result&lt;T&gt;&gt;（调用处可写 RxUtil.&lt;T&gt;rxSchedulerHelper()，T 为 data 的类型），
     * 也用于 Flowable.interval 之类的普通 Flowable。
     */
    @SuppressWarnings("rawtypes")
    public static <T> FlowableTransformer rxSchedulerHelper() {
        // Typed Object to Object so the raw return value can be composed onto a Flowable of any
        // element type; T is not used inside.
        return new FlowableTransformer<Object, Object>() {
            @Override
            public Publisher<Object> apply(Flowable<Object> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
