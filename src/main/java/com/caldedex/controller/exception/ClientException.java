package com.caldedex.controller.exception;

import retrofit.RetrofitError;

/**
 * Each instance holds its own code, detail and error.
 */
public class ClientException extends Exception
{
	public RetrofitError mException;
	public String mDetail;
	public int mCode;

	/**
	 * Each constructor sets only its own field; the other two keep their default values.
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
