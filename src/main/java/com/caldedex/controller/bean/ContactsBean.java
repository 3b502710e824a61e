/*
 * Contact entry that adds user id, name, phone, avatar, birthday, sex and user type to SortModel.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

public class ContactsBean extends SortModel implements Serializable {

	public String user_id;
	public String name;
	public String phone;
	public String head_img;
	public String birthday;
	public String sex;
    public String user_type;


}
