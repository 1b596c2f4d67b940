/*
 * Holds one status string, empty until set; each set replaces it.
 */
package com.web.cochin.parsers;

public class SetMyDealList {

	private String mStatus = "";

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getmStatus() {
		return mStatus;
	}

	

}
