/*
 * Holds a single deal's details as plain strings. Each field starts as "" and is overwritten by
 * its setter, so a repeated element leaves only its last value. No value is parsed or checked
 * here; amounts, discount, saving and end date stay as the text received.
 */
package com.web.cochin.parsers;

public class DealDetailList {

	/**
	 * Filled from the "deal_id" element.
	 */
	private String mDealId = "";
	private String mType = "";
	/**
	 * The handler fills this from the "deal_type_id" element.
	 */
	private String mTouristId = "";
	private String mCaption = "";
	private String mDescription1 = "";
	private String mDescription2 = "";
	private String mDescription3 = "";
	/**
	 * The deal value, discount and saving are stored as text, so any arithmetic needs parsing by
	 * the caller.
	 */
	private String mDealValue = "";
	private String mDiscount = "";
	private String mSaving = "";
	private String mImage = "";
	/**
	 * Kept as the raw text, with no date format applied.
	 */
	private String mEndDate = "";
	private String mPhone = "";
	/**
	 * Filled from the "mydeal_status" element.
	 */
	private String mMyDeal = "";
	/**
	 * Filled from the "business_name" element.
	 */
	private String mBusinessName = "";

    public void setmDealId(String mDealId) {
        // Replaces the earlier value; it does not accumulate.
        this.mDealId = mDealId;
    }

	public String getmDealId() {
        return mDealId;  
    }
	
    public void setmType(String mType) {
        this.mType = mType;
    }

	public String getmType() {
        return mType;  
    }
	
	public void setmTouristId(String mTouristId) {
        this.mTouristId = mTouristId;
    }

	public String getmTouristId() {
        return mTouristId;  
    }
	
	public void setmCaption(String mCaption) {
        this.mCaption = mCaption;
    }

	public String getmCaption() {
        return mCaption;  
    }
	
	public void setmDescription1(String mDescription1) {
        this.mDescription1 = mDescription1;
    }

	public String getmDescription1() {
        return mDescription1;  
    }
	
	public void setmDescription2(String mDescription2) {
        this.mDescription2 = mDescription2;
    }

	public String getmDescription2() {
        return mDescription2;  
    }
	
	public void setmDescription3(String mDescription3) {
        this.mDescription3 = mDescription3;
    }

	public String getmDescription3() {
        return mDescription3;  
    }
	
	public void setmDealValue(String mDealValue) {
        this.mDealValue = mDealValue;
    }

	public String getmDealValue() {
        return mDealValue;  
    }
	
	public void setmDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

	public String getmDiscount() {
        return mDiscount;  
    }
	
	public void setmSaving(String mSaving) {
        this.mSaving = mSaving;
    }

	public String getmSaving() {
        return mSaving;  
    }
	
	public void setmImage(String mImage) {
        this.mImage = mImage;
    }

	public String getmImage() {
        return mImage;  
    }
	
	public void setmEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

	public String getmEndDate() {
        return mEndDate;  
    }
	
	public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

	public String getmPhone() {
        return mPhone;  
    }
	
	public void setmMyDeal(String mMyDeal) {
        this.mMyDeal = mMyDeal;
    }

	public String getmMyDeal() {
        return mMyDeal;  
    }
	
	public void setmBusinessName(String mBusinessName) {
        this.mBusinessName = mBusinessName;
    }

	public String getmBusinessName() {
        return mBusinessName;  
    }
}
