// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only the members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * A row whose layout is chosen by its type (see BaseMultiItemQuickAdapter.addItemType).
 */
public interface MultiItemEntity {
    int getItemType();
}
