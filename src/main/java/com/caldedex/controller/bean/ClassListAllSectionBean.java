/*
 * Row type for the adapter library's SectionEntity: one constructor builds a row from a header
 * flag and a title, the other wraps a ClassesBean as an item row.
 */
package com.caldedex.controller.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 分组
 */
public class ClassListAllSectionBean extends SectionEntity<ClassListAllBean.ResultBean.ClassesBean> {
    public ClassListAllSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ClassListAllSectionBean(ClassListAllBean.ResultBean.ClassesBean s) {
        super(s);
    }
}
