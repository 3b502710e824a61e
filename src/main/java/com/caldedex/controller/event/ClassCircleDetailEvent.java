/*
 * Carries an id string and a ClassCircleMainListBean.DataBean; the id field is named
 * ClassDynamicId with a capital C, unlike its parameter.
 */
package com.caldedex.controller.event;

import com.caldedex.controller.bean.ClassCircleMainListBean;

public class ClassCircleDetailEvent {
    public String ClassDynamicId;
    public ClassCircleMainListBean.DataBean data;

    public ClassCircleDetailEvent(String classDynamicId, ClassCircleMainListBean.DataBean data) {
        ClassDynamicId = classDynamicId;
        this.data = data;
    }
}
