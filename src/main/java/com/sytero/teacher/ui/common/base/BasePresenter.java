/*
 * Base presenter that holds its view and a CompositeDisposable collecting RxJava subscriptions,
 * which are cleared on destroy.
 */
package com.sytero.teacher.ui.common.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter {
    protected V view;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    public BasePresenter(V view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        // clear() disposes the current subscriptions but keeps the container usable; onDestroy
        // then drops it, and addDispose creates a new one on demand if called afterwards.
        unDispose();
        this.compositeDisposable = null;
    }

    public void unDispose() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public void addDispose(Disposable d) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(d);
    }
}
