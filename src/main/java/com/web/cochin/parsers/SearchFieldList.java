/*
 * Holds two fixed pairs of parallel string lists, Cat ids with Cat names and Reg ids with Reg
 * names, where an id and its name share an index. The constructor seeds both pairs, the setters
 * append further entries, and the getters return the live lists, so a caller that edits them
 * changes this object.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;
import java.util.List;

public class SearchFieldList {
	private List<String> mCatId;
	private List<String> mCatName;
	private List<String> mRegId;
	private List<String> mRegName;

	public SearchFieldList() {
		mCatId = new ArrayList<String>();
		mCatName = new ArrayList<String>();
		mRegId = new ArrayList<String>();
		mRegName = new ArrayList<String>();
		
		
		mCatId.add("0");
		mCatId.add("1");
		mCatId.add("2");
		mCatId.add("3");
		mCatId.add("4");
		mCatId.add("5");
		
		
		mCatName.add("All");
		mCatName.add("Spiritual");
		mCatName.add("Amusement");
		mCatName.add("Wildlife");
		mCatName.add("Monument");
		mCatName.add("Others");
		
		
		// The fifth Reg id is "-1", not "4". Index 4 pairs "-1" with "Outer Chennai", so a Reg id
		// cannot be used as an index into the name list.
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

	public void setmCatId(String mCatId) {
		this.mCatId.add(mCatId);
	}
	
	public List<String> getmCatId() {
		return mCatId;
	}
	
	public void setmCatName(String mCatName) {
		this.mCatName.add(mCatName);
	}
	
	public List<String> getmCatName() {
		return mCatName;
	}
	
	public void setmRegId(String mRegId) {
		this.mRegId.add(mRegId);
	}
	
	public List<String> getmRegId() {
		return mRegId;
	}
	
	public void setmRegName(String mRegName) {
		this.mRegName.add(mRegName);
	}
	
	public List<String> getmRegName() {
		return mRegName;
	}

	

}
