/*
 * Holds parsed accommodation results as parallel string lists, plus single strings for a count and
 * a total. Each list setter appends, so a list grows by one entry per call. Index i across the
 * lists describes one item only if every item supplies every field in the same order. Getters
 * return the live lists, so a caller sees later appends, and any change the caller makes shows up
 * here too.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class AccommodationGalleryList {

    /**
     * Filled from "caption" elements by the handler, in the order they arrive.
     */
    private ArrayList<String> mTitle = new ArrayList<String>();
    /**
     * Filled from "address" elements by the handler.
     */
    private ArrayList<String> mDescrip = new ArrayList<String>();
    private ArrayList<String> mTouristImg = new ArrayList<String>();
    private ArrayList<String> mTouristId = new ArrayList<String>();
    private ArrayList<String> mDistance = new ArrayList<String>();
    private ArrayList<String> mPlaceLatLong = new ArrayList<String>();
    /**
     * Filled from "mapview" elements by the handler.
     */
    private ArrayList<String> mLocation = new ArrayList<String>();
    private ArrayList<String> mFavorites = new ArrayList<String>();
	private ArrayList<String> mDeals = new ArrayList<String>();
	
    /**
     * Single value that each call replaces rather than extends; it stays "" when the feed has no
     * count element.
     */
    private String mCount = "";
    private String mTotalTourist = "";

    public ArrayList<String> getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        // Appends rather than replaces: calling it twice with the same title keeps both entries,
        // so duplicates are kept and the list size equals the number of calls.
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

    /**
     * Appends like the other list setters, despite the field-style name.
     */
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
        // Overwrites the previous total instead of appending.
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
	
	public void setmFavorites(String mFavorites) {
        this.mFavorites.add(mFavorites);
    }
	
	public ArrayList<String> getmFavorites() {
        return mFavorites;
    }
	//mDeals
	
	public void setmDeals(String mDeals) {
        this.mDeals.add(mDeals);
    }
	
	public ArrayList<String> getmDeals() {
        // Returns the same list object on every call, not a copy.
        return mDeals;
    }
}
