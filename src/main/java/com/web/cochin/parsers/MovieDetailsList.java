/*
 * Holds the theatre rows read from one XML reply as parallel string lists, one per field, plus a
 * single count string. Each setter appends rather than replaces, so index i of a list is the i-th
 * value given for that field. The lists line up by theatre only while every record supplies every
 * field in turn. Getters return the live lists, so a caller that edits one also changes this
 * holder.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class MovieDetailsList {

	/**
	 * Starts empty and grows only through its setter; nothing here removes entries.
	 */
	private ArrayList<String> mTheaterName = new ArrayList<String>();
	private ArrayList<String> mtheaterAddress = new ArrayList<String>();
	private ArrayList<String> mTheaterPhone = new ArrayList<String>();
	private ArrayList<String> mTheaterShowTime = new ArrayList<String>();
	private ArrayList<String> mLat = new ArrayList<String>();
	private ArrayList<String> mLong = new ArrayList<String>();
	private ArrayList<String> mTheaterId = new ArrayList<String>();
	private ArrayList<String> mOuter = new ArrayList<String>();
	private ArrayList<String> mIsReserv = new ArrayList<String>();
	private ArrayList<String> mReservLink = new ArrayList<String>();
	/**
	 * A single value rather than a list: a later setmCount call overwrites it, and it stays the
	 * empty string if never set.
	 */
	private String mCount = "";

	public MovieDetailsList() {
	}

	/**
	 * Appends, so calling it twice with the same name keeps both entries; duplicates are not
	 * merged.
	 */
	public void setmTheaterName(String pName) {
		this.mTheaterName.add(pName);
	}

	public ArrayList<String> getmTheaterName() {
		return mTheaterName;
	}

	public void setMtheaterAddress(String mtheaterAddress) {
		this.mtheaterAddress.add(mtheaterAddress);
	}

	public ArrayList<String> getMtheaterAddress() {
		return mtheaterAddress;
	}

	public void setmTheaterPhone(String mTheaterPhone) {
		this.mTheaterPhone.add(mTheaterPhone);
	}

	public ArrayList<String> getmTheaterPhone() {
		return mTheaterPhone;
	}

	public void setmTheaterShowTime(String mTheaterShowTime) {
		this.mTheaterShowTime.add(mTheaterShowTime);
	}

	public ArrayList<String> getmTheaterShowTime() {
		return mTheaterShowTime;
	}

	public void setmLat(String mLat) {
		this.mLat.add(mLat);
	}

	public ArrayList<String> getmLat() {
		return mLat;
	}

	public void setmLong(String mLong) {
		this.mLong.add(mLong);
	}

	public ArrayList<String> getmLong() {
		return mLong;
	}

	public void setmTheaterId(String mTheaterId) {
		this.mTheaterId.add(mTheaterId);
	}

	public ArrayList<String> getmTheaterId() {
		return mTheaterId;
	}

	public void setmCount(String mCount) {
		this.mCount = mCount;
	}

	public String getmCount() {
		return mCount;
	}

	public void setmOuter(String mOuter) {
		this.mOuter.add(mOuter);
	}

	public ArrayList<String> getmOuter() {
		return mOuter;
	}

	public void setmIsReserv(String pReserv) {
		this.mIsReserv.add(pReserv);
	}

	public ArrayList<String> getmIsReserv() {
		return mIsReserv;
	}

	public void setmReservLink(String mReservLink) {
		this.mReservLink.add(mReservLink);
	}

	public ArrayList<String> getmReservLink() {
		return mReservLink;
	}
	
	
}
