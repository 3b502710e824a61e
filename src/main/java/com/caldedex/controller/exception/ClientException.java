package com.caldedex.controller.exception;

import retrofit.RetrofitError;

/**
 * Fields are static, so every instance shares the code, detail and error of the most recently
 * constructed one.
 */
public class ClientException extends Exception
{
	public static RetrofitError mException;
	public static String mDetail;
	public static int mCode;

	/**
	 * Each constructor sets only its own field; the other two keep values left by earlier
	 * instances.
	 */
	public ClientException(int code)
	{
		setCode(code);
	}

	public ClientException(RetrofitError exception)
	{
		setException(exception);
	}

	public ClientException(String detail)
	{
		setDetail(detail);
	}

	public int getCode()
	{
		return mCode;
	}

	public void setCode(int code)
	{
		mCode = code;
	}

	public RetrofitError getException()
	{
		return mException;
	}

	public void setException(RetrofitError exception)
	{
		mException = exception;
	}

	public String getDetail()
	{
		return mDetail;
	}

	public void setDetail(String detail)
	{
		mDetail = detail;
	}

}
