/*
 * Holds one rating as text; it is empty until set, and each set call replaces it.
 */
package com.web.cochin.parsers;

public class RatingList {

	private String mRatevalue = "";

	public RatingList() {

	}

	public void setmRatevalue(String mRatevalue) {
		this.mRatevalue = mRatevalue;
	}

	public String getmRatevalue() {
		return mRatevalue;
	}

}
