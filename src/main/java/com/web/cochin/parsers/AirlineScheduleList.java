/*
 * Holds flight schedule rows as parallel string lists: name, logo, number, frequency, sector,
 * departure and arrival times. It also holds one count string. Each list setter appends a value,
 * and each getter returns the live list. Row i is consistent across the lists only when every
 * flight supplies every field in the same order.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class AirlineScheduleList {
	
	private ArrayList<String> mFlightName = new ArrayList<String>();
	private ArrayList<String> mLogo = new ArrayList<String>();

    private ArrayList<String> mFlightNo = new ArrayList<String>();
    private ArrayList<String> mFrequency = new ArrayList<String>();
    private ArrayList<String> mSector = new ArrayList<String>();
    private ArrayList<String> mDepartTime = new ArrayList<String>();
    private ArrayList<String> mArrivalTime = new ArrayList<String>();
    /**
     * Single value, replaced on each set; it stays "" when no count element arrives.
     */
    private String mCount = "";

    /**
     * Reassigns the lists already created by the field initialisers, so a new object starts with
     * seven empty lists either way.
     */
    public AirlineScheduleList() {
    	mFlightName = new ArrayList<String>();
    	mLogo = new ArrayList<String>();
        mFlightNo = new ArrayList<String>();
        mFrequency = new ArrayList<String>();
        mSector = new ArrayList<String>();
        mDepartTime = new ArrayList<String>();
        mArrivalTime = new ArrayList<String>();
    }

    public void setFlightName(String mFlightName) {
        // Appends, so a repeated flight name is stored again rather than merged.
        this.mFlightName.add(mFlightName);
    }

	public ArrayList<String> getFlightName() {
        return this.mFlightName;  
    }
	
    public void setmLogo(String mLogo) {
        this.mLogo.add(mLogo);  
    }

	public ArrayList<String> getmLogo() {
        return this.mLogo;
    }
	
    public void setmFlightNo(String mFlightNo) {
        this.mFlightNo.add(mFlightNo);
    }

	public ArrayList<String> getmFlightNo() {
        return this.mFlightNo;  
    }
	
    public void setmFrequency(String mFrequency) {
        this.mFrequency.add(mFrequency);
    }

	public ArrayList<String> getmFrequency() {
        return this.mFrequency;  
    }
	
    public void setmSector(String mSector) {
        this.mSector.add(mSector);
    }

	public ArrayList<String> getmSector() {
        return this.mSector;  
    }
	
    public void setmDepartTime(String mDepartTime) {
        this.mDepartTime.add(mDepartTime);
    }

	public ArrayList<String> getmDepartTime() {
        return this.mDepartTime;
    }
	
    public void setmArrivalTime(String mArrivalTime) {
        this.mArrivalTime.add(mArrivalTime);
    }

	public ArrayList<String> getmArrivalTime() {
        return this.mArrivalTime;  
    }
	
    /**
     * Overwrites, so if a feed has several count elements, the last one wins.
     */
    public void setmCount(String mCount) {
        this.mCount = mCount;  
    }

    public String getmCount() {
        return this.mCount;  
    }
}
