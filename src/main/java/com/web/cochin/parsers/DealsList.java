/*
 * Holds the deals read from one XML response as parallel lists, one list per field, where index i
 * in each list is meant to describe the same deal. DealsXMLHandlerList builds a fresh instance
 * when it meets a "deals" tag. As each field tag closes, it calls the matching setter, which
 * appends rather than replaces. The lists stay aligned only if every deal in the feed carries
 * every field tag, because a missing tag leaves that one list shorter. Getters hand out the live
 * lists, so a caller's changes show up here, while the count is a single value overwritten on each
 * "count" tag.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class DealsList {

	/**
	 * Each list grows by one per closing tag of its field, and nothing in this class empties them,
	 * so parsing a second feed into the same instance mixes the two.
	 */
	private ArrayList<String> mDealsId       = new ArrayList<String>();
	private ArrayList<String> mDealsCaption   = new ArrayList<String>();
	private ArrayList<String> mDealsDep   = new ArrayList<String>();
	private ArrayList<String> mDealsDate      = new ArrayList<String>();
	private ArrayList<String> mDealsEndDate      = new ArrayList<String>();
	private ArrayList<String> mDealsTypeId     = new ArrayList<String>();
	private ArrayList<String> mDealsType   = new ArrayList<String>();
	private ArrayList<String> mDealsValue      = new ArrayList<String>();
	private ArrayList<String> mDealsDiscount      = new ArrayList<String>();
	private ArrayList<String> mDealsSaving   = new ArrayList<String>();
	/**
	 * Starts as "" so getmCount gives an empty string, not null, when the feed had no count tag.
	 */
	private String mCount   = "";
	
	public DealsList() {
		mDealsId       = new ArrayList<String>();
		mDealsCaption   = new ArrayList<String>();
		mDealsDep   = new ArrayList<String>();
		mDealsDate      = new ArrayList<String>();
		mDealsEndDate      = new ArrayList<String>();
		mDealsTypeId     = new ArrayList<String>();
		mDealsType   = new ArrayList<String>();
		mDealsValue      = new ArrayList<String>();
		mDealsDiscount      = new ArrayList<String>();
		mDealsSaving     = new ArrayList<String>();
}
	
	// Captions
	public void setmDealsCaption(String mDealsCaption) {
		// Appends rather than sets: three calls leave three captions at indexes 0, 1 and 2.
		this.mDealsCaption.add(mDealsCaption);
	}
	public ArrayList<String> getmDealsCaption() {
		return mDealsCaption;
	}
	
	public void setmDealsDep(String mDealsDep) {
		// Filled from the "description1" tag by the handler.
		this.mDealsDep.add(mDealsDep);
	}
	public ArrayList<String> getmDealsDep() {
		return mDealsDep;
	}
	
	// Date
	public void setmDealsDate(String mDealsDate) {
		this.mDealsDate.add(mDealsDate);
	}
	public ArrayList<String> getmDealsDate() {
		return mDealsDate;
	}
	
	// Id
		public void setmDealsId(String mDealsId) {
			this.mDealsId.add(mDealsId);
		}
		public ArrayList<String> getmDealsId() {
			return mDealsId;
		}
		
		// Type id
		public void setmDealsTypeId(String mDealsTypeId) {
			this.mDealsTypeId.add(mDealsTypeId);
		}
		public ArrayList<String> getmDealsTypeId() {
			return mDealsTypeId;
		}
		
		// Type
		public void setmDealsType(String mDealsType) {
			this.mDealsType.add(mDealsType);
		}
		public ArrayList<String> getmDealsType() {
			return mDealsType;
		}
		
		public void setmCount(String mCount) {
			// Replaces any earlier count; the handler passes the text as read, with "NULL" turned
			// into "".
			this.mCount = mCount;
		}
		public String getmCount() {
			return mCount;
		}
		
		/*************end date****************/
		 public ArrayList<String> getmDealsEndDate() {
			return mDealsEndDate;
		}
		 public void setmDealsEndDate(String mDealsEndDate) {
			 this.mDealsEndDate.add(mDealsEndDate);
		 }
		 
		 /************deals value******************/
		 public ArrayList<String> getmDealsValue() {
			// Values stay as text here; any number parsing is left to the reader of the list.
			return mDealsValue;
		}
		 public void setmDealsValue(String mDealsValue) {
			 this.mDealsValue.add(mDealsValue);
		 }
		
		 /*********deals discount**********/
		 public ArrayList<String> getmDealsDiscount() {
			 return mDealsDiscount;
		 }
		 public void setmDealsDiscount(String mDealsDiscount) {
			 this.mDealsDiscount.add(mDealsDiscount);
		 }
		 
		/**********deals saving************/
		 public ArrayList<String> getmDealsSaving() {
			return mDealsSaving;
		}
		 public void setmDealsSaving(String mDealsSaving) {
			this.mDealsSaving.add(mDealsSaving);
		}
	
}
