/*
 * Holds a week string, upload state, review value and image string, all set by the one
 * constructor, which takes the two ints in the order uploadState, then review.
 */
package com.caldedex.controller.event;

public class SubmitHomeGuideStatusEvent {
	public String week;
	public int uploadState;
    public int review;
    public String img;

	public SubmitHomeGuideStatusEvent(String week, int uploadState,int review,String img) {
		this.week = week;
        this.review = review;
		this.uploadState = uploadState;
		this.img=img;
	}
}
