/*
 * Holds one notification's category and keywords as single strings; each is empty until set, and a
 * later set call replaces the earlier value.
 */
package com.web.cochin.parsers;

public class PushNotificationList {

	private String mCatogoy = "";
	private String mKeywords = "";
	

	

	public PushNotificationList(){
		
	}

	
	
	public void setmCatogoy(String mCatogoy) {
		this.mCatogoy = mCatogoy;
	}

	public String getmCatogoy() {
		return mCatogoy;
	}

	public void setmKeywords(String mKeywords) {
		this.mKeywords = mKeywords;
	}

	public String getmKeywords() {
		return mKeywords;
	}

	
}
