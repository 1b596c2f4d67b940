/*
 * Provides fixed choice lists for ratings and regions; each id list is paired by index with a name
 * list, and all four are filled in the constructor.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class RegionAccommodation {

	private ArrayList<String> mRatId = new ArrayList<String>();
	private ArrayList<String> mRatName = new ArrayList<String>();
	private ArrayList<String> mRegId = new ArrayList<String>();
	private ArrayList<String> mRegName = new ArrayList<String>();

	public RegionAccommodation() {
		mRatId = new ArrayList<String>();
		mRatName = new ArrayList<String>();
		mRegId = new ArrayList<String>();
		mRegName = new ArrayList<String>();

		// Order matters because id i goes with name i below, so -1 pairs with All and 0 pairs with
		// None.
		mRatId.add("-1");
		mRatId.add("1");
		mRatId.add("2");
		mRatId.add("3");
		mRatId.add("4");
		mRatId.add("5");
		mRatId.add("0");

		mRatName.add("All");
		mRatName.add("1 Star");
		mRatName.add("2 Star");
		mRatName.add("3 Star");
		mRatName.add("4 Star");
		mRatName.add("5 Star");
		mRatName.add("None");

		// Paired by index with the names below, so 0 pairs with All and -1 pairs with Outer
		// Chennai.
		mRegId.add("0");
		mRegId.add("1");
		mRegId.add("2");
		mRegId.add("3");
		mRegId.add("-1");

		mRegName.add("All");
		mRegName.add("North Chennai");
		mRegName.add("South Chennai");
		mRegName.add("Central Chennai");
		mRegName.add("Outer Chennai");

	}

	/**
	 * Appends after the preset entries, so the first added rating id sits at index 7; its name
	 * must be added too, or the pairing goes out of step.
	 */
	public void setmRatId(String mRatId) {
		this.mRatId.add(mRatId);
	}

	public ArrayList<String> getmRatId() {
		return mRatId;
	}

	public void setmRatName(String mRatName) {
		this.mRatName.add(mRatName);
	}

	public ArrayList<String> getmRatName() {
		return mRatName;
	}

	public void setmRegId(String mRegId) {
		this.mRegId.add(mRegId);
	}

	public ArrayList<String> getmRegId() {
		return mRegId;
	}

	public void setmRegName(String mRegName) {
		this.mRegName.add(mRegName);
	}

	public ArrayList<String> getmRegName() {
		return mRegName;
	}
}
