/*
 * Holds many favorite entries as parallel lists, one list per field, plus two single count
 * strings. Each "set" method appends to its list instead of replacing, so entry i is the i-th
 * element of every list. The lists line up only if each entry supplies every field in the same
 * order.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class FavoritesList {
	
	/**
	 * The getters return these live lists, not copies, so a caller that changes one also changes
	 * this object.
	 */
	private ArrayList<String> mTitle = new ArrayList<String>();
	
	private ArrayList<String> mDescrip = new ArrayList<String>();

	private ArrayList<String> mTouristImg = new ArrayList<String>();
	
	private ArrayList<String> mFavoriteId = new ArrayList<String>();

    private ArrayList<String> mTouristId = new ArrayList<String>();

    private ArrayList<String> mDistance = new ArrayList<String>();

    private ArrayList<String> mPlaceLatLong = new ArrayList<String>();
    
    private ArrayList<String> mLocation = new ArrayList<String>();
    
    private ArrayList<String> mBar = new ArrayList<String>();
    
    private ArrayList<String> mType = new ArrayList<String>();

    /**
     * Single values that are replaced on each set rather than appended; both start as "".
     */
    private String mCount = "";

    private String mTotalTourist = "";
    
    public ArrayList<String> getTitle() {
		return mTitle;
	}

	/**
	 * Calling this twice adds two titles, and nothing in this class removes one, so reuse needs a
	 * new object.
	 */
	public void setTitle(String title) {
		mTitle.add(title);
	}

	public ArrayList<String> getDescrip() {
		return mDescrip;
	}

	public void setDescrip(String descrip) {
		mDescrip.add(descrip);
	}
    

	public ArrayList<String> getTouristImg() {
		return mTouristImg;
	}

	public void setTouristImg(String touristImg) {
		mTouristImg.add(touristImg);
	}

	public void setmTouristId(String mTouristId) {
        this.mTouristId.add(mTouristId);
    }

    public ArrayList<String> getmTouristId() {
        return mTouristId;
    }

    public String getmTotalTourist() {
        return mTotalTourist;
    }

    public void setmTotalTourist(String mTotalTourist) {
        this.mTotalTourist = mTotalTourist;
    }

    public void setmDistance(String mDistance) {
        this.mDistance.add(mDistance);
    }

    public ArrayList<String> getmDistance() {
        return mDistance;
    }

    public ArrayList<String> getmPlaceLatLong() {
        return mPlaceLatLong;
    }

    public void setmPlaceLatLong(String mPlaceLatLong) {
        this.mPlaceLatLong.add(mPlaceLatLong);
    }


	public void setmCount(String currentValue) {
		this.mCount = currentValue;
	}

	public String getmCount() {
		return mCount;
	}

	public void setmLocation(String mLocation) {
		this.mLocation.add(mLocation);
	}

	public ArrayList<String> getmLocation() {
		return mLocation;
	}

	public void setmBar(String mBar) {
		this.mBar.add(mBar);
	}

	public ArrayList<String> getmBar() {
		return mBar;
	}

	public void setmType(String mType) {
		this.mType.add(mType);
	}

	public ArrayList<String> getmType() {
		return mType;
	}

	public void setmFavoriteId(String mFavoriteId) {
		this.mFavoriteId.add(mFavoriteId);
	}

	public ArrayList<String> getmFavoriteId() {
		return mFavoriteId;
	}
	
}
