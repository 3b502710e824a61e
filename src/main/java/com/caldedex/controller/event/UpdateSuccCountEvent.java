/*
 * Wraps one ClassCircleMainListBean.DataBean reference in a public field that the constructor
 * sets.
 */
package com.caldedex.controller.event;

import com.caldedex.controller.bean.ClassCircleMainListBean;

public class UpdateSuccCountEvent {
	public ClassCircleMainListBean.DataBean bean;

	public UpdateSuccCountEvent(ClassCircleMainListBean.DataBean bean) {
		this.bean = bean;
	}
}
