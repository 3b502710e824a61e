/*
 * Result whose data is a list of AccountBean ClassRoomBean entries.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class ClassesListBean extends BaseBean {
	public ArrayList<AccountBean.Data.ClassRoomBean> data;
}
