/*
 * Holds an Android Bundle by reference, so the sender's later changes stay visible.
 */
package com.caldedex.controller.event;

import android.os.Bundle;

public class AddClassCircleEvent {
    public Bundle bundle;

    public AddClassCircleEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
