/*
 * Models an account result: the BaseBean result fields plus a Data holding a status, an access
 * token with expiry, the user profile, the current classroom, the school and the list of joined
 * classes. ClassRoomBean is reused by other beans in this package (add-class, class list,
 * create-grade and current-class results), so changing its fields changes all of them.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountBean extends BaseBean {
	public Data data;

	/**
	 * Data and AccessBean do not implement Serializable, unlike UserBean, ClassRoomBean and
	 * SchoolBean, so only those three can go through Java serialization on their own.
	 */
	public static class Data {
		public int status;
		public AccessBean access;
		public UserBean user;
		public ClassRoomBean classroom;
		public SchoolBean school;
		/**
		 * Starts as an empty list, so a Data built with new has a non-null classes list until
		 * something assigns another value.
		 */
		public ArrayList<ClassRoomBean> classes = new ArrayList<ClassRoomBean>();

		public static class AccessBean {
			public String token;
			public int expire;
		}

		public static class UserBean implements Serializable{
			public String user_id;
			public String name;
			public String nickname;
			public String phone;
			public String tags;
			public String head_img;
			public int sex;
			public int is_phone_private;
			public String user_type;
			public String level;
			public String point;
			public String birthday;
			public String im_token;

			public String sex_text;
		}

		public static class ClassRoomBean implements Serializable{
			public String class_id;
			public String class_name;
			public String class_img;
			public String class_qrc;
			public int grade_id;
			/**
			 * These four count fields default to the string "0", so a ClassRoomBean whose counts
			 * are never set reads as zero rather than null.
			 */
			public String student_count="0";

			public String class_lessons="0";
			public String class_photos="0";
			public String total_lessons="0";
			public String class_sendarticles="0";


			public String  class_members;
			public String  class_rank;
			public String  parent_count;
			public String  teacher_count;
			public int  school_grade_id;
			public String  self_grade_id;
			public String  school_adr;
			// 班级状态。0：未启用；1：启用；2：暂停使用。
			public int status;
			public String  createtime;
			public String  creator;
			public String  school_id;
			public String  school_name;
		}

		public static class SchoolBean implements Serializable {
			public String school_id;
			public String school_name;
			public String logo_url;
			public String province;
			public String city;
			public String area;
			public String school_type;
			public String school_adr;
			public String teacher_count;
			public String student_count;
			public String parent_count;
			public String school_summary;
			public String class_count;
			public String resource_version;
			public String weburl;
		}
	}

}
