/*
 * Serializable result holding a data version string and a list of ContactsBean entries.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactListBean extends BaseBean implements Serializable {
	public String dataversion;
	public ArrayList<ContactsBean> data = null;//ContactsBean.list主数据
}
