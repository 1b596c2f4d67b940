/*
 * Holds one events result: seven single day labels, a count, and per-event parallel lists that are
 * read by a shared index. Each day setter overwrites its value, while each list setter appends.
 * The day fields start as "" and keep only the last value set, and the list getters return the
 * live lists. mCount is public, so callers can also read and set it directly.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class EventsList {
	/**
	 * Seven fixed slots numbered 0 to 6, each a single string rather than a list, so a second call
	 * to a day setter replaces the first value.
	 */
	private String mDay0   = "";
	private String mDay1   = "";
	private String mDay2   = "";
	private String mDay3   = "";
	private String mDay4   = "";
	private String mDay5   = "";
	private String mDay6   = "";
	/**
	 * Public with no accessor methods, so it is read and written directly; it starts as "" rather
	 * than null.
	 */
	public String mCount   = "";

	/**
	 * Index i across these lists describes the same event only if every event supplied every
	 * field.
	 */
	private ArrayList<String> mEventId   = new ArrayList<String>();
	private ArrayList<String> mCaption   = new ArrayList<String>();
	private ArrayList<String> mCategory  = new ArrayList<String>();
	private ArrayList<String> mRegion    = new ArrayList<String>();

	private ArrayList<String> mDistance  = new ArrayList<String>();
	private ArrayList<String> mDirection = new ArrayList<String>();
	private ArrayList<String> mPlaceLatLong = new ArrayList<String>();

	
	// Eventid's
	public void setmEventId(String mEventId) {
		// Appends, so after three events the list holds indexes 0 to 2.
		this.mEventId.add(mEventId);
	}
	public ArrayList<String> getmEventId() {
		return mEventId;
	}
	
	// Captions
	public void setmCaption(String mCaption) {
		this.mCaption.add(mCaption);
	}
	public ArrayList<String> getmCaption() {
		return mCaption;
	}
	
	// Category
	public void setmCategory(String mCategory) {
		this.mCategory.add(mCategory);
	}
	public ArrayList<String> getmCategory() {
		return mCategory;
	}
	
	// Region
	public void setmRegion(String mRegion) {
		this.mRegion.add(mRegion);
	}
	public ArrayList<String> getmRegion() {
		return mRegion;
	}
	
	// Distance
	public void setmDistance(String mDistance) {
		this.mDistance.add(mDistance);
	}
	public ArrayList<String> getmDistance() {
		return mDistance;
	}
	
	// Direction
	public void setmDirection(String mDirection) {
		this.mDirection.add(mDirection);
	}
	public ArrayList<String> getmDirection() {
		return mDirection;
	}
	
	
	// Days
	public void setmDay0(String mDay0) {
		this.mDay0 = mDay0;
	}
	public String getmDay0() {
		return mDay0;
	}
	
	public void setmDay1(String mDay1) {
		this.mDay1 = mDay1;
	}
	public String getmDay1() {
		return mDay1;
	}
	
	public void setmDay2(String mDay2) {
		this.mDay2 = mDay2;
	}
	public String getmDay2() {
		return mDay2;
	}
	
	public void setmDay3(String mDay3) {
		this.mDay3 = mDay3;
	}
	public String getmDay3() {
		return mDay3;
	}
	
	public void setmDay4(String mDay4) {
		this.mDay4 = mDay4;
	}
	public String getmDay4() {
		return mDay4;
	}
	
	public void setmDay5(String mDay5) {
		this.mDay5 = mDay5;
	}
	public String getmDay5() {
		return mDay5;
	}
	
	public void setmDay6(String mDay6) {
		this.mDay6 = mDay6;
	}
	public String getmDay6() {
		return mDay6;
	}
	/***********place latlong*************/
	public ArrayList<String> getmPlaceLatLong() {
		return mPlaceLatLong;
	}
	public void setmPlaceLatLong(String mPlaceLatLong) {
		// Appends like the other list setters, so it is read by the same per-event index.
		this.mPlaceLatLong.add(mPlaceLatLong);
	}
	
	

}
