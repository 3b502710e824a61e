/*
 * Wraps a parent record with a row type, so a multi-type list adapter can pick a layout for each
 * row through getItemType.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 家长列表的一行：1 为家长，2 为添加/邀请家长
 */
public class BabyParentMultiBean implements MultiItemEntity {

    private int itemType;
    private BabyParentBean t;

    /**
     * Used for rows without a parent, such as the add/invite row, so getT returns null for them.
     */
    public BabyParentMultiBean(int type) {
        this.itemType = type;
    }

    public BabyParentMultiBean(int type, BabyParentBean t) {
        this.itemType = type;
        this.t = t;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public BabyParentBean getT() {
        return t;
    }
}
