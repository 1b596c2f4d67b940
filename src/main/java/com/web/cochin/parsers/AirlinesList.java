/*
 * Holds one airport's details from an airline search. It mixes two kinds of field. Single strings
 * are overwritten on each set: caption, address, phone, the international and domestic values, and
 * the coordinates. Four lists, filled by appending, hold flight and destination entries. The lists
 * line up by index only when every flight supplies each of the four fields in order.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class AirlinesList {

	/**
	 * Filled from the "airport_name" element by the handler.
	 */
	private String mAirlineCaption = "";
	private String mAirlineAddress = "";
	private String mAirlinePhoneNo = "";
	
    /**
     * The four lists are parallel: entry i of each should describe the same flight.
     */
    private ArrayList<String> mFlightId = new ArrayList<String>();
	private ArrayList<String> mFlightName = new ArrayList<String>();
	private ArrayList<String> mDestinationId = new ArrayList<String>();
	private ArrayList<String> mFlightCityName = new ArrayList<String>();

	private String mInternational = "";
	private String mDomestic = "";
	
    /**
     * Latitude and longitude are kept as received text; nothing here parses them into numbers.
     */
    private String mLat = "";
    private String mLong = "";
	
	public void setmAirlineCaption(String mAirlineCaption) {
        // Overwrites, so if the feed repeats the element, only the last value remains.
        this.mAirlineCaption = mAirlineCaption;
    }

	public String getmAirlineCaption() {
        return mAirlineCaption;  
    }
	
	public void setmAirlineAddress(String mAirlineAddress) {
        this.mAirlineAddress = mAirlineAddress;
    }

	public String getmAirlineAddress() {
        return mAirlineAddress;  
    }
	
	public void setmAirlinePhoneNo(String mAirlinePhoneNo) {
        this.mAirlinePhoneNo = mAirlinePhoneNo;
    }

	public String getmAirlinePhoneNo() {
        return mAirlinePhoneNo;  
    }
	
	public void setmFlightId(String mFlightId) {
        // Appends; the list size equals the number of flight_id elements seen.
        this.mFlightId.add(mFlightId);
    }
	
	public ArrayList<String> getmFlightId() {
        return mFlightId;  
    }
	
    public void setmFlightName(String mFlightName) {
        this.mFlightName.add(mFlightName);
    }

	public ArrayList<String> getmFlightName() {
        return mFlightName;  
    }
	
	public void setmDestinationId(String mDestinationId) {
        this.mDestinationId.add(mDestinationId);
    }
	
	public ArrayList<String> getmDestinationId() {
        return mDestinationId;  
    }

    public void setmFlightCityName(String mFlightCityName) {
        this.mFlightCityName.add(mFlightCityName);
    }

	public ArrayList<String> getmFlightCityName() {
        // Returns the live list, so callers see later appends.
        return mFlightCityName;  
    }
	
	public void setmInternational(String mInternational) {
        this.mInternational = mInternational;
    }

	public String getmInternational() {
        return mInternational;  
    }
	
	public void setmDomestic(String mDomestic) {
        this.mDomestic = mDomestic;
    }

	public String getmDomestic() {
        return mDomestic;  
    }
	
	public void setmLat(String mLat) {
        this.mLat = mLat;  
    }

    public String getmLat() {
        return mLat;  
    }
	
	public void setmLong(String mLong) {
        this.mLong = mLong;  
    }

    public String getmLong() {
        return mLong;  
    }
}
