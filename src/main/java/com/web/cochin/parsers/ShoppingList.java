/*
 * Holds two fixed pairs of parallel string lists, Rat ids with Rat names and Reg ids with Reg
 * names, where an id and its name share an index. The constructor seeds eleven Rat entries and
 * five Reg entries, setters append more, and getters return the live lists.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class ShoppingList {
	private ArrayList<String> mRatId;
	private ArrayList<String> mRatName;
	private ArrayList<String> mRegId;
	private ArrayList<String> mRegName;

	public ShoppingList() {
		mRatId = new ArrayList<String>();
		mRatName = new ArrayList<String>();
		mRegId = new ArrayList<String>();
		mRegName = new ArrayList<String>();

		// Ids run from 0 to 10 in step with the names, so index 7 pairs "7" with "Electronics and
		// Home appliances".
		mRatId.add("0");
		mRatId.add("1");
		mRatId.add("2");
		mRatId.add("3");
		mRatId.add("4");
		mRatId.add("5");
		mRatId.add("6");
		mRatId.add("7");
		mRatId.add("8");
		mRatId.add("9");
		mRatId.add("10");

		mRatName.add("All");
		mRatName.add("Books");
		mRatName.add("Cloths");
		mRatName.add("Gifts");
		mRatName.add("Jewellery");
		mRatName.add("Handicrafts");
		mRatName.add("Furniture");
		mRatName.add("Electronics and Home appliances");
		mRatName.add("Groceries");
		mRatName.add("Leathers and Sandals");
		mRatName.add("Medicines");

		// The last Reg id is "-1", paired at index 4 with "Outer Chennai", so Reg ids cannot serve
		// as indexes.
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
