/*
 * Stores info entries as five parallel lists of id, title, phone, email and website. Every setter
 * appends, so entry i is the i-th element of each list, and entries align only when each one
 * supplies all five fields. The getters return the live lists.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class InfoList {
		private ArrayList<String> mInfoId = new ArrayList<String>();
	   
		/**
		 * Filled from the "caption" tag, not a "title" tag, by InfoXMLHandlerList.
		 */
		private ArrayList<String> mTitle = new ArrayList<String>();

	    private ArrayList<String> mPhoneNo = new ArrayList<String>();
	    
	    private ArrayList<String> mEmail = new ArrayList<String>();
	    
	    private ArrayList<String> mWebsite = new ArrayList<String>();

	    public void setmTitle (String strTitle) {
	        this.mTitle.add(strTitle);
	    }

	    public ArrayList<String> getmTitle () {
	        return mTitle;
	    }
	    
	    public void setmPhoneNo (String strPhoneNo) {
	        this.mPhoneNo.add(strPhoneNo);
	    }

	    public ArrayList<String> getmPhoneNo() {
	        return mPhoneNo;
	    }
	    
	    public void setmEmail (String strEmail) {
	        this.mEmail.add(strEmail);
	    }

	    public ArrayList<String> getmEmail () {
	        return mEmail;
	    }
	    
	    public void setmWebsite (String strWebsite) {
	        this.mWebsite.add(strWebsite);
	    }

	    public ArrayList<String> getmWebsite () {
	        return mWebsite;
	    }

		public void setmInfoId(String mInfoId) {
			this.mInfoId.add(mInfoId);
		}

		public ArrayList<String> getmInfoId() {
			return mInfoId;
		}
}
