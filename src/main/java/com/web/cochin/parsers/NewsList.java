/*
 * Holds news items as four parallel string lists, filled one value at a time by the setters and
 * read back as live lists; entry i of each list is the i-th value given for that field.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class NewsList {

	private ArrayList<String> mNewsId = new ArrayList<String>();
	private ArrayList<String> mCaption = new ArrayList<String>();
	private ArrayList<String> mDiscription = new ArrayList<String>();
	private ArrayList<String> mDate = new ArrayList<String>();

	public NewsList() {

	}

	public void setmNewsId(String pNewsId) {
		this.mNewsId.add(pNewsId);
	}

	public ArrayList<String> getmNewsId() {
		return mNewsId;
	}

	public void setmCaption(String pCaption) {
		this.mCaption.add(pCaption);
	}

	public ArrayList<String> getmCaption() {
		return mCaption;
	}

	public void setmDiscription(String pDes) {
		this.mDiscription.add(pDes);
	}

	public ArrayList<String> getmDiscription() {
		return mDiscription;
	}

	/**
	 * Dates are kept as the given text and are not parsed.
	 */
	public void setmDate(String pDate) {
		this.mDate.add(pDate);
	}

	public ArrayList<String> getmDate() {
		return mDate;
	}
}
