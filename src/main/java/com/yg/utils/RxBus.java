/*
 * Process-wide event bus. One shared, serialized PublishProcessor takes events posted from any
 * thread. Each subscriber receives only events of its requested class, delivered on the main
 * thread. A publish processor does not replay, so events posted before subscribing are never seen.
 */
package com.yg.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 基于 RxJava 的事件总线
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * 订阅某类事件，在主线程回调
     */
    public <T> Disposable toDefaultFlowable(Class<T> eventType, Consumer<T> consumer) {
        return mBus.ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }
}
