/*
 * Holds caption and description pairs as two parallel lists; setters append, so entry i of each
 * list belongs together when both are filled in step, and getters return the live lists.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class QuickfactsList {
	private ArrayList<String> mCaption = new ArrayList<String>();
private ArrayList<String> mDescription = new ArrayList<String>();

	public QuickfactsList() {

	}

	public void setmCaption(String mCaption) {
		this.mCaption.add(mCaption);
	}

	public ArrayList<String> getmCaption() {
		return mCaption;
	}

	public void setmDescription(String mDescription) {
		this.mDescription.add(mDescription);
	}

	public ArrayList<String> getmDescription() {
		return mDescription;
	}
}
