/*
 * Holds the single status string set by its SAX handler; each set replaces it.
 */
package com.web.cochin.parsers;

public class SetOrRemoveFavoraiteList {

	private String mStatus = "";

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getmStatus() {
		return mStatus;
	}

	

}
