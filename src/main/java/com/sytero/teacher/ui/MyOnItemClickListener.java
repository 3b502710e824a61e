/*
 * Callback interface that receives a clicked view and an integer position.
 */
package com.sytero.teacher.ui;

import android.view.View;

public interface MyOnItemClickListener {
        public void onItemClick(View v, int pos);
}
