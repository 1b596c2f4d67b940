/*
 * Collects parallel lists of id, caption, image, description and favourites strings, plus one
 * count string. Every list setter appends, so one entry lines up at the same index in each list
 * only if each field is set once per entry; setmCount replaces the count instead.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class SearchList {
	private ArrayList<String> mId = new ArrayList<String>();
	private ArrayList<String> mCaption = new ArrayList<String>();
	private ArrayList<String> mImage = new ArrayList<String>();
	private ArrayList<String> mDescription = new ArrayList<String>();
	private ArrayList<String> mFavorites = new ArrayList<String>();
	/**
	 * Starts empty until a count is set.
	 */
	private String mCount=new String("");

	public void setmId(String mId) {
		this.mId.add(mId);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getmId() {
		return mId;
	}
	
	public void setmCaption(String mCaption) {
		this.mCaption.add(mCaption);
	}
	
	public ArrayList<String> getmCaption() {
		return mCaption;
	}

	public void setmImage(String mImage) {
		this.mImage.add(mImage);
	}
	
	public ArrayList<String> getmImage() {
		return mImage;
	}
	
	public void setmDescription(String mDescription) {
		this.mDescription.add(mDescription);
	}
	
	public ArrayList<String> getmDescription() {
		return mDescription;
	}
	
	public void setmCount(String mCount) {
		this.mCount = mCount;
	}
	
	public String getmCount() {
		return mCount;
	}
	public void setmFavorites(String mFavorites) {
		this.mFavorites.add(mFavorites);
	}
	
	public ArrayList<String> getmFavorites() {
		return mFavorites;
	}
}
