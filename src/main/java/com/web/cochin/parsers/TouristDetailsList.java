package com.web.cochin.parsers;

import java.util.ArrayList;

/**
 * Details of one tourist place. Single fields default to empty strings rather than null, so unset
 * fields read back as empty. Only the images are kept as a list.
 */
public class TouristDetailsList {

	private String mCaption = "";
	private String mAddress = "";
	private String mType = "";
	private String mPhone = "";
	private String mFax = "";
	private String mEmail = "";
	private String mHomePage = "";
	private String mClass = "";
	private String mDescription = "";
	/**
	 * This field keeps its lowercase p, and its accessors are setMprevious and getMprevious.
	 */
	private String mprevious = "";
	private String mNext = "";
	private String mVisitingTime = "";
	/**
	 * Lat/long is held as one string and is not parsed.
	 */
	private String mPlaceLatLong = "";
	private String mLocation = "";

	/**
	 * Images accumulate in arrival order, so one record can carry any number of them.
	 */
	private ArrayList<String> mImages = new ArrayList<String>();

	public void setmCaption(String mCaption) {
		this.mCaption = mCaption;
	}

	public String getmCaption() {
		return mCaption;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmType() {
		return mType;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmFax(String mFax) {
		this.mFax = mFax;
	}

	public String getmFax() {
		return mFax;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getmEmail() {
		return mEmail;
	}

	public void setmHomePage(String mHomePage) {
		this.mHomePage = mHomePage;
	}

	public String getmHomePage() {
		return mHomePage;
	}

	public void setmClass(String mClass) {
		this.mClass = mClass;
	}

	public String getmClass() {
		return mClass;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setMprevious(String mprevious) {
		this.mprevious = mprevious;
	}

	public String getMprevious() {
		return mprevious;
	}

	public void setmNext(String mNext) {
		this.mNext = mNext;
	}

	public String getmNext() {
		return mNext;
	}

	/**
	 * Unlike the other setters, this one appends instead of replacing.
	 */
	public void setmImages(String mImages) {
		this.mImages.add(mImages);
	}

	public ArrayList<String> getmImages() {
		return mImages;

	}

	public void setmVisitingTime(String mVisitingTime) {
		this.mVisitingTime = mVisitingTime;
	}

	public String getmVisitingTime() {
		return mVisitingTime;

	}

	public void setmPlaceLatLong(String mPlaceLatLong) {
		this.mPlaceLatLong = mPlaceLatLong;
	}

	public String getmPlaceLatLong() {
		return mPlaceLatLong;

	}

	public void setmLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public String getmLocation() {
		return mLocation;

	}

}
