/*
 * Holds the detail fields of one event as plain strings. EventsXMLHandlerViewPageList fills it by
 * matching each closing tag to a setter, and callers read it back through the getters. Every field
 * starts as the empty string, so a tag missing from the response leaves "" rather than null. A
 * setter stores whatever it is given, null included, and a repeated tag overwrites the earlier
 * value.
 */
package com.web.cochin.parsers;

public class EventsViewPageList {
	
	/**
	 * Each field holds one value, unlike the list classes in this package, so a second value for
	 * the same field replaces the first.
	 */
	private String mEventId = "";

    private String mAddress = "";
    
    private String mPhone = "";
    
    private String mWebsite = "";
    
    private String mEmail = "";
    
    private String mRegion = "";
    
    private String mDistrict = "";
    
    private String mOverview = "";
    
    private String mCaption = "";

    /**
     * Filled from the "previous" and "next" tags; the strings are kept as received and never
     * interpreted here.
     */
    private String mPrevious = "";
    
    private String mNext = "";
    
    private String mStartDate = "";
    
    private String mEndDate = "";
    
    /**
     * Filled from the "Eventdate" tag, which is separate from the start and end dates filled from
     * "StartDate" and "EndDate".
     */
    private String mEventDate = "";
    
    /**
     * Filled from the "timings" tag; mRailTime below comes from "railtimings".
     */
    private String mTime = "";
        
    private String mRailTime = "";
    
    /**
     * Despite the name, the handler fills this pair from the "androidStartdate" and
     * "androidEnddate" tags, not from the start and end dates above.
     */
    private String mIphoneStartdate = "";
    
    private String mIphoneEnddate = "";

    public void setmEventId(String mEventId) {
        this.mEventId = mEventId;
    }

    public String getmEventId() {
        return mEventId;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmAddress() {
        return mAddress;
    }
    
    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmPhone() {
        return mPhone;
    }
    
    public void setmWebsite(String mWebsite) {
        this.mWebsite = mWebsite;
    }

    public String getmWebsite() {
        return mWebsite;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmEmail() {
        return mEmail;
    }
    
    public void setmRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public String getmRegion() {
        return mRegion;
    }
    
    public void setmDistrict(String mDistrict) {
        this.mDistrict = mDistrict;
    }

    public String getmDistrict() {
        return mDistrict;
    }

    public void setmOverview(String mOverview) {
        this.mOverview = mOverview;
    }

    public String getmOverview() {
        return mOverview;
    }
    
    public void setmCaption(String mCaption) {
        this.mCaption = mCaption;
    }

    public String getmCaption() {
        return mCaption;
    }

    public void setmPrevious(String mPrevious) {
        this.mPrevious = mPrevious;
    }

    public String getmPrevious() {
        return mPrevious;
    }

    public void setmNext(String mNext) {
        this.mNext = mNext;
    }

    public String getmNext() {
        return mNext;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

	public String getmEventDate() {
		return mEventDate;
	}

	public void setmEventDate(String mEventDate) {
		this.mEventDate = mEventDate;
	}

	public void setmStartDate(String mStartDate) {
		this.mStartDate = mStartDate;
	}

	public String getmStartDate() {
		return mStartDate;
	}

	public void setmEndDate(String mEndDate) {
		this.mEndDate = mEndDate;
	}

	public String getmEndDate() {
		return mEndDate;
	}

	public void setmRailTime(String mRailTime) {
		this.mRailTime = mRailTime;
	}

	public String getmRailTime() {
		return mRailTime;
	}


	public void setmIphoneStartdate(String mIphoneStartdate) {
		this.mIphoneStartdate = mIphoneStartdate;
	}

	public String getmIphoneStartdate() {
		return mIphoneStartdate;
	}



	public void setmIphoneEnddate(String mIphoneEnddate) {
		this.mIphoneEnddate = mIphoneEnddate;
	}

	public String getmIphoneEnddate() {
		return mIphoneEnddate;
	}

}
