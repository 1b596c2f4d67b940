/*
 * Holds three parallel lists of Mothertongue text, English text and mAudioImage strings, plus one
 * count string. List setters append, so index i matches across the lists only when each entry sets
 * all three; setmCount replaces the count.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class TouristDictionaryList {
	private ArrayList<String> mMothertongue = new ArrayList<String>();
	private ArrayList<String> mEnglish_Lang = new ArrayList<String>();
	private ArrayList<String> mAudioImage = new ArrayList<String>();
	private String mCount="";

	public void setmMothertongue(String mMothertongue) {
		this.mMothertongue.add(mMothertongue);
	}
	
	public ArrayList<String> getmMothertongue() {
		return mMothertongue;
	}

	public void setmEnglish_Lang(String mEnglish_Lang) {
		this.mEnglish_Lang.add(mEnglish_Lang);
	}
	
	public ArrayList<String> getmEnglish_Lang() {
		return mEnglish_Lang;
	}
	
	public void setmAudioImage(String mAudioImage) {
		this.mAudioImage.add(mAudioImage);
	}
	
	public ArrayList<String> getmAudioImage() {
		return mAudioImage;
	}
	
	public void setmCount(String mCount) {
		this.mCount = mCount;
	}
	
	public String getmCount() {
		return mCount;
	}

	

}
