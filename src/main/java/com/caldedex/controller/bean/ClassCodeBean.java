/*
 * Result whose data holds a class id, its invite code, and creation and update times.
 */
package com.caldedex.controller.bean;

public class ClassCodeBean extends BaseBean {
	public ClassCode data;

	public static class ClassCode {
		public String class_id;
		public String invite_code;
		public String createtime;
		public String updatetime;
	}
}
