/*
 * Holds the single feedback id string read from a feedback XML response; it is "" until set.
 */
package com.web.cochin.parsers;

public class FeedbackList {
		private String mFbckId = "";

	    public void setmFbckId(String mFbckId) {
	        this.mFbckId = mFbckId;
	    }

	    public String getmFbckId() {
	        return mFbckId;
	    }
}
