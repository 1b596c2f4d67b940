/*
 * Holds the current temperature and its code as single values, which each condition element
 * overwrites, and the forecast as four parallel lists that grow by one entry per forecast element.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

/**
 * The current weather and the forecast days, one entry per day in each list, in feed order.
 */
public class WeatherList {

	private String mwCurTemp = "";
	private String mwCurTempCode = "";
	private ArrayList<String> mDay = new ArrayList<String>();
	private ArrayList<String> mLow = new ArrayList<String>();
	private ArrayList<String> mHigh = new ArrayList<String>();
	private ArrayList<String> mwImgCode = new ArrayList<String>();

	public void setwCurTemp(String mwCurTemp) {
		this.mwCurTemp = mwCurTemp;
	}

	public String getwCurTemp() {
		return mwCurTemp;
	}

	public void setwCurTempCode(String mwCurTempCode) {
		this.mwCurTempCode = mwCurTempCode;
	}

	public String getwCurTempCode() {
		return mwCurTempCode;
	}

	/**
	 * Adds rather than replaces, like the other list setters; calling only some of them would
	 * shift one list against the others.
	 */
	public void setDay(String day) {
		this.mDay.add(day);
	}

	/**
	 * Returns the list itself, so changes the caller makes show up in this object.
	 */
	public ArrayList<String> getDay() {
		return mDay;
	}

	public void setLow(String low) {
		this.mLow.add(low);
	}

	public ArrayList<String> getLow() {
		return mLow;
	}

	public void setHigh(String high) {
		this.mHigh.add(high);
	}

	public ArrayList<String> getHigh() {
		return mHigh;
	}

	public void setwImgCode(String mwImgCode) {
		this.mwImgCode.add(mwImgCode);
	}

	public ArrayList<String> getwImgCode() {
		return mwImgCode;
	}
}
