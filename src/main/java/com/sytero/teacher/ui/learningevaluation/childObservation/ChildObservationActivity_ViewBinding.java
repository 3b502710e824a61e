/*
 * Wires ChildObservationActivity's rcv and toolbar fields to the views found by their ids, and
 * clears them again on unbind. The one-argument constructor searches the activity window's decor
 * view.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.XSDToolbar;

public class ChildObservationActivity_ViewBinding implements Unbinder {
    private ChildObservationActivity target;

    @UiThread
    public ChildObservationActivity_ViewBinding(ChildObservationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildObservationActivity_ViewBinding(ChildObservationActivity target, View source) {
        this.target = target;

        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChildObservationActivity target = this.target;
        // Clearing target first means a second unbind throws IllegalStateException instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcv = null;
        target.toolbar = null;
    }
}
