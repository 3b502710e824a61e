/*
 * Wraps a Data payload that holds a phone string and an int code.
 */
package com.caldedex.controller.bean;

public class GetCodeBean extends BaseBean
{

	public Data data;

	public static class Data
	{
		public String phone;
		public int code;
	}

}
