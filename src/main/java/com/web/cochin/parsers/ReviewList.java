/*
 * Holds reviews as three parallel string lists plus a single count string; setters append to the
 * lists, so entry i of each is the i-th review's value, while setmCount replaces the count.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class ReviewList {

	private ArrayList<String> mReviewId = new ArrayList<String>();
	private ArrayList<String> mReviewName = new ArrayList<String>();
	private ArrayList<String> mReviewContent = new ArrayList<String>();
	private String mCount = "";
	public ReviewList() {

	}

	/**
	 * Appends without checking for repeats, so an id given twice appears twice.
	 */
	public void setmReviewId(String mReviewId) {
		this.mReviewId.add(mReviewId);
	}

	public ArrayList<String> getmReviewId() {
		return mReviewId;
	}

	public void setmReviewName(String mReviewName) {
		this.mReviewName.add(mReviewName);
	}

	public ArrayList<String> getmReviewName() {
		return mReviewName;
	}

	public void setmReviewContent(String mReviewContent) {
		this.mReviewContent.add(mReviewContent);
	}

	public ArrayList<String> getmReviewContent() {
		return mReviewContent;
	}

	public void setmCount(String mCount) {
		this.mCount = mCount;
	}

	public String getmCount() {
		return mCount;
	}

}
