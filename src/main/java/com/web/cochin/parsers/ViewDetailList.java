/*
 * A plain holder with a getter and a setter per field. Every setter except setmImages replaces the
 * stored value, so the last value set wins. Nothing validates or converts, so phone, email, rating
 * and the rest are stored exactly as given. A setter called with null stores null, so the empty
 * default holds only for fields that were never set.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

/**
 * Details of one place, hotel, shop or restaurant. Single fields default to empty strings rather
 * than null, so unset fields read back as empty. Only the images are kept as a list.
 */
public class ViewDetailList {

	private String mCaption = "";
	private String mAddress = "";
	private String mType = "";
	private String mPhone = "";
	private String mFax = "";
	private String mEmail = "";
	private String mHomePage = "";
	/**
	 * Its accessors are getmClass and setmClass, so they do not clash with Object.getClass.
	 */
	private String mClass = "";
	private String mDescription = "";
	/**
	 * mPrevious and mNext are separate from the tour type and id pairs below. Each has its own
	 * setter, so setting one never changes the others.
	 */
	private String mPrevious = "";
	private String mNext = "";
	private String mVisitingTime = "";
	/**
	 * Lat/long is held as one string and is not parsed.
	 */
	private String mPlaceLatLong = "";
	/**
	 * Kept separate from mPlaceLatLong, and each is set on its own.
	 */
	private String mLocation = "";
	/**
	 * Kept as text, so a reader that needs a number must parse it. An unset rating is "", which
	 * Float.parseFloat rejects, so check for empty first.
	 */
	private String mRating = "";
	private String mFavorite = "";
	private String mPayment = "";
	private String mBar = "";
	private String mMealsServed = "";
	private String mCuisine = "";
	/**
	 * Like mDealsType below, a plain string stored as given.
	 */
	private String mDeals = "";
	private String mDealsType = "";
	private String mOuter = "";
	private String mPreTourType = "";
	private String mNextTourType = "";
	private String mPreTourId = "";
	private String mNextTourId = "";

	/**
	 * Images accumulate in arrival order, so one record can carry any number of them.
	 */
	private ArrayList<String> mImages = new ArrayList<String>();

	public void setmCaption(String mCaption) {
		// A null argument is stored as null and replaces the empty default.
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

	public void setmPrevious(String mPrevious) {
		this.mPrevious = mPrevious;
	}

	public String getmPrevious() {
		return mPrevious;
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
		// There is no duplicate check: the same image set twice appears twice, and no method here
		// removes entries.
		this.mImages.add(mImages);
	}

	/**
	 * Returns the stored list itself, so changes made through it change this record.
	 */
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

	public void setmRating(String mRating) {
		this.mRating = mRating;
	}

	public String getmRating() {
		return mRating;
	}

	public void setmFavorite(String mFavorite) {
		this.mFavorite = mFavorite;
	}

	public String getmFavorite() {
		return mFavorite;
	}

	public void setmPayment(String mPayment) {
		this.mPayment = mPayment;
	}

	public String getmPayment() {
		return mPayment;
	}

	public void setmBar(String mBar) {
		this.mBar = mBar;
	}

	public String getmBar() {
		return mBar;
	}

	public void setmMealsServed(String mMealsServed) {
		this.mMealsServed = mMealsServed;
	}

	public String getmMealsServed() {
		return mMealsServed;
	}

	public void setmCuisine(String mCuisine) {
		this.mCuisine = mCuisine;
	}

	public String getmCuisine() {
		return mCuisine;
	}

	public void setmDeals(String mDeals) {
		this.mDeals = mDeals;
	}

	public String getmDeals() {
		return mDeals;
	}

	public void setmDealsType(String mDealsType) {
		this.mDealsType = mDealsType;
	}

	public String getmDealsType() {
		return mDealsType;
	}

	public void setmOuter(String mOuter) {
		this.mOuter = mOuter;
	}

	public String getmOuter() {
		return mOuter;
	}

	public void setmPreTourType(String mPreTourType) {
		this.mPreTourType = mPreTourType;
	}

	public String getmPreTourType() {
		return mPreTourType;
	}

	public void setmNextTourType(String mNextTourType) {
		this.mNextTourType = mNextTourType;
	}

	public String getmNextTourType() {
		return mNextTourType;
	}

	public void setmPreTourId(String mPreTourId) {
		this.mPreTourId = mPreTourId;
	}

	public String getmPreTourId() {
		return mPreTourId;
	}

	public void setmNextTourId(String mNextTourId) {
		this.mNextTourId = mNextTourId;
	}

	public String getmNextTourId() {
		return mNextTourId;
	}

}
