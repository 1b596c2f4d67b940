/*
 * Holds parallel lists of title, description, image, id, distance, latlong, location and deal
 * strings, plus single count and total strings. List setters append one entry per call, so entry i
 * of each list belongs to the same item only while every item sets every field exactly once. The
 * two string setters replace their value instead.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class ShoppingGalleryList {
	private ArrayList<String> mTitle = new ArrayList<String>();
	private ArrayList<String> mDescrip = new ArrayList<String>();
	private ArrayList<String> mTouristImg = new ArrayList<String>();
	private ArrayList<String> mTouristId = new ArrayList<String>();
	private ArrayList<String> mDistance = new ArrayList<String>();
	
	/**
	 * Filled from the handler's latlong tag, one string per item, with no splitting into parts.
	 */
	private ArrayList<String> mPlaceLatLong = new ArrayList<String>();
	private ArrayList<String> mLocation = new ArrayList<String>();
	
	private ArrayList<String> mDeals = new ArrayList<String>();
	
	
	/**
	 * These are single values, not lists: setmCount and setmTotalTourist overwrite them, and both
	 * start empty.
	 */
	private String mCount="";
	private String mTotalTourist="";

	/**
	 * Each getter returns the live list, so changes made by a caller show up here.
	 */
	public ArrayList<String> getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle.add(title);
	}

	public ArrayList<String> getDescrip() {
		return mDescrip;
	}

	public void setDescrip(String descrip) {
		this.mDescrip.add(descrip);
	}

	public ArrayList<String> getTouristImg() {
		return mTouristImg;
	}

	public void setTouristImg(String TouristImg) {
		this.mTouristImg.add(TouristImg);
	}
	public void setmTouristId(String mTouristId) {
		this.mTouristId.add(mTouristId);
	}

	public ArrayList<String> getmTouristId() {
		return mTouristId;
	}
	
	public String getmTotalTourist() {
		return mTotalTourist;
	}
	
	
	public void setmTotalTourist(String mTotalTourist) {
		this.mTotalTourist = mTotalTourist;
	}
	
	public void setmDistance(String mDistance) {
		this.mDistance.add(mDistance);
	}

	public ArrayList<String> getmDistance() {
		return mDistance;
	}

	
	public ArrayList<String> getmPlaceLatLong() {
		return mPlaceLatLong;
	}
	
	public void setmPlaceLatLong(String mPlaceLatLong) {
		this.mPlaceLatLong.add(mPlaceLatLong);
	}

	public void setmCount(String mCount) {
		this.mCount = mCount;
	}
	
	public String getmCount() {
		return mCount;
	}
	
	
	public void setmLocation(String mLocation) {
		this.mLocation.add(mLocation);
	}

	public ArrayList<String> getmLocation() {
		return mLocation;
	}
	public void setmDeals(String mDeals) {
		this.mDeals.add(mDeals);
	}

	public ArrayList<String> getmDeals() {
		return mDeals;
	}

}
