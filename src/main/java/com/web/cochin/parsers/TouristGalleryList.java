/*
 * Every set method except setmCount appends rather than replaces, so the lists grow in arrival
 * order. Every get method returns the stored list itself, so a caller that changes a returned list
 * changes the stored data. A new instance is the only way to start over.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

/**
 * Holds one places response as parallel lists. The handler appends one entry per matching
 * element, so index i of each list belongs to the same record only if every record carries every
 * field.
 */
public class TouristGalleryList {

    /**
     * One list per field, in arrival order. Index i across them is meaningful only when each
     * record supplied every field.
     */
    private ArrayList<String> mTitle = new ArrayList<String>();
    private ArrayList<String> mDescrip = new ArrayList<String>();
    private ArrayList<String> mTouristImg = new ArrayList<String>();
    private ArrayList<String> mTouristId = new ArrayList<String>();
    private ArrayList<String> mDistance = new ArrayList<String>();
    private ArrayList<String> mPlaceLatLong = new ArrayList<String>();
    private ArrayList<String> mLocation = new ArrayList<String>();
    private ArrayList<String> mFavorites = new ArrayList<String>();

    /**
     * Empty until a count arrives, so getmCount returns "" rather than null when no count element
     * was seen.
     */
    private String mCount = "";

    public ArrayList<String> getTitle() {
        return mTitle;
    }

    /**
     * Appends despite its name: two calls give a list of two titles.
     */
    public void setTitle(String title) {
        this.mTitle.add(title);
    }

    public ArrayList<String> getDescrip() {
        return mDescrip;
    }

    public void setDescrip(String descrip) {
        this.mDescrip.add(descrip);
    }

    public ArrayList<String> getTouristImg() {
        return mTouristImg;
    }

    public void setTouristImg(String TouristImg) {
        this.mTouristImg.add(TouristImg);
    }

    public void setmTouristId(String mTouristId) {
        this.mTouristId.add(mTouristId);
    }

    public ArrayList<String> getmTouristId() {
        return mTouristId;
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

    /**
     * The lat/long text is kept as given, one raw string per record, and is not split into
     * numbers.
     */
    public void setmPlaceLatLong(String mPlaceLatLong) {
        this.mPlaceLatLong.add(mPlaceLatLong);
    }

    /**
     * The total number of matches, a single value: a later call replaces the earlier one.
     */
    public void setmCount(String mCount) {
        this.mCount = mCount;
    }

    public String getmCount() {
        return mCount;
    }

    /**
     * The handler feeds this from the mapview element, so the list name differs from the element
     * name.
     */
    public void setmLocation(String mLocation) {
        this.mLocation.add(mLocation);
    }

    public ArrayList<String> getmLocation() {
        return mLocation;
    }

    /**
     * Fed from the favourite element. Only records that carry it add an entry.
     */
    public void setmFavorites(String mFavorites) {
        this.mFavorites.add(mFavorites);
    }

    public ArrayList<String> getmFavorites() {
        return mFavorites;
    }
}
