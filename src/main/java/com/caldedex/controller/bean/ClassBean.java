/*
 * Result listing grades, each with an id, a count, a name and a list of class names as strings.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassBean extends BaseBean implements Serializable{

	public List<DataBean> data;

	public static class DataBean implements Serializable{
		public int grade_id;
		public int count;
		public String grade_name;
		/**
		 * Starts as an empty list, so a DataBean built with new has a non-null class_list until
		 * reassigned.
		 */
		public List<String> class_list = new ArrayList<String>();

	}
}
