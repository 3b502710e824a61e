/*
 * Carries no data; every instance reports item type 3 to the multi-item adapter.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 测试数据
 */
public class TestBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3;
    }
}
