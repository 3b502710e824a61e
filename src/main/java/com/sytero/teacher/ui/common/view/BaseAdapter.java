/*
 * Generic BaseQuickAdapter base that binds rows of type T from one layout resource, adding a clear
 * that empties the backing list and redraws every row.
 */
package com.sytero.teacher.ui.common.view;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }
}
