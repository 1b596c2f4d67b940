/*
 * Holds deal rows as parallel string lists, one per field, plus a single count string. Each setter
 * appends to its list, so entry i of every list belongs to the i-th deal only while each deal
 * supplies every field once. Getters return the live lists, so edits by a caller change this
 * holder.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class MyDealsList {

	private ArrayList<String> mDealsId = new ArrayList<String>();
	private ArrayList<String> mDealsCaption = new ArrayList<String>();
	private ArrayList<String> mDealsDep = new ArrayList<String>();
	private ArrayList<String> mDealsDate = new ArrayList<String>();
	private ArrayList<String> mDealsTypeId = new ArrayList<String>();
	private ArrayList<String> mDealsType = new ArrayList<String>();
	/**
	 * setmCount replaces this value instead of appending; it stays the empty string if never set.
	 */
	private String mCount = "";

	public MyDealsList() {

	}

	public void setmDealsCaption(String pName) {
		this.mDealsCaption.add(pName);
	}

	public ArrayList<String> getmDealsCaption() {
		return mDealsCaption;
	}

	public void setmDealsDep(String mDealsDep) {
		this.mDealsDep.add(mDealsDep);
	}

	public ArrayList<String> getmDealsDep() {
		return mDealsDep;
	}

	public void setmDealsDate(String mDealsDate) {
		this.mDealsDate.add(mDealsDate);
	}

	public ArrayList<String> getmDealsDate() {
		return mDealsDate;
	}

	/**
	 * Ids are kept as strings and appended with no check for duplicates.
	 */
	public void setmDealsId(String mDealsId) {
		this.mDealsId.add(mDealsId);
	}

	public ArrayList<String> getmDealsId() {
		return mDealsId;
	}

	public void setmDealsTypeId(String mDealsTypeId) {
		this.mDealsTypeId.add(mDealsTypeId);
	}

	public ArrayList<String> getmDealsTypeId() {
		return mDealsTypeId;
	}
	public void setmDealsType(String mDealsType) {
		this.mDealsType.add(mDealsType);
	}

	public ArrayList<String> getmDealsType() {
		return mDealsType;
	}

	public void setmCount(String mCount) {
		this.mCount = mCount;
	}

	public String getmCount() {
		return mCount;
	}

	
	
}
