/*
 * Collects restaurant entries for a dining gallery as parallel lists, one per field, each meant to
 * be read by the same index. DiningGalleryListXMLHandler makes a new instance on a "dining" tag
 * and appends the text of each field tag as it closes, storing a "NULL" value as "". Setters
 * append rather than replace, except for the count, which keeps only the last value, and getters
 * return the live lists.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class DiningGalleryList {
	private ArrayList<String> mRestaurantId   = new ArrayList<String>();
	private ArrayList<String> mImage       = new ArrayList<String>();
	private ArrayList<String> mCaption      = new ArrayList<String>();
	private ArrayList<String> mAddress     = new ArrayList<String>();
	private ArrayList<String> mBar  = new ArrayList<String>();
	private ArrayList<String> mDistance = new ArrayList<String>();
	private ArrayList<String> mLatlong   = new ArrayList<String>();
	private ArrayList<String> mMapview   = new ArrayList<String>();
	/**
	 * Filled from "favourite" tags in the feed.
	 */
	private ArrayList<String> mFavorites = new ArrayList<String>();
	/**
	 * Filled from "deal_status" tags, one value per restaurant that carries the tag.
	 */
	private ArrayList<String> mDeals = new ArrayList<String>();
	
	/**
	 * Empty string until a count tag arrives, so getmCount returns "" rather than null.
	 */
	private String mCount = "";
	
	
	// RestaurantId
	public void setmRestaurantId(String mRestaurantId) {
		// Alignment relies on each restaurant having every field tag: if the first restaurant has
		// no image, the second one's image lands at index 0.
		this.mRestaurantId.add(mRestaurantId);
	}
	public ArrayList<String> getmRestaurantId() {
		return mRestaurantId;
	}
	
	// Image
	public void setmImage(String mImage) {
		this.mImage.add(mImage);
	}
	public ArrayList<String> getmImage() {
		return mImage;
	}
	
	// Caption
	public void setmCaption(String mCaption) {
		this.mCaption.add(mCaption);
	}
	public ArrayList<String> getmCaption() {
		return mCaption;
	}
	
	// Address
	public void setmAddress(String mAddress) {
		this.mAddress.add(mAddress);
	}
	public ArrayList<String> getmAddress() {
		return mAddress;
	}
	
	// Bar
	public void setmBar(String mBar) {
		this.mBar.add(mBar);
	}
	public ArrayList<String> getmBar() {
		return mBar;
	}
	
	// Distance
	public void setmDistance(String mDistance) {
		this.mDistance.add(mDistance);
	}
	public ArrayList<String> getmDistance() {
		return mDistance;
	}
	
	// Latitude/Longitude
	public void setmLatlong(String mLatlong) {
		this.mLatlong.add(mLatlong);
	}
	public ArrayList<String> getmLatlong() {
		return mLatlong;
	}
	
	// Mapview
	public void setmMapview(String mMapview) {
		this.mMapview.add(mMapview);
	}
	public ArrayList<String> getmMapview() {
		return mMapview;
	}
	
	// Count
	public void setmCount(String mCount) {
		this.mCount = mCount;
	}
	public String getmCount() {
		return mCount;
	}
	
	// Favorites
	public void setmFavorites(String mFavorites) {
		this.mFavorites.add(mFavorites);
	}
	public ArrayList<String> getmFavorites() {
		return mFavorites;
	}
	
	/************deals*******************/
	public void setmDeals(String mDeals) {
		this.mDeals.add(mDeals);
	}
	public ArrayList<String> getmDeals() {
		return mDeals;
	}
	
}
