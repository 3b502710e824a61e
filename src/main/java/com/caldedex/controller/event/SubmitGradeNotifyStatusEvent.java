/*
 * Holds a message id and an integer upload state, both set by the only constructor.
 */
package com.caldedex.controller.event;

public class SubmitGradeNotifyStatusEvent
{
	public String msg_id;
	public int uploadState;

	public SubmitGradeNotifyStatusEvent(String msg_id, int uploadState)
	{
		this.msg_id = msg_id;
		this.uploadState = uploadState;
	}
}
