/*
 * Supplies fixed lookup tables for cuisines and regions, each as an id list and a name list paired
 * by index. The constructor preloads 74 cuisine pairs and 5 region pairs, and the setters add
 * further entries after them. Ids are not positions, because the cuisine ids skip several numbers,
 * so a caller must first find an id's index and then read the name at that same index. Calling an
 * id setter without the matching name setter breaks the pairing for every later entry.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class DiningList {
	/**
	 * The constructor replaces these initial lists at once, so each instance ends up with exactly
	 * the lists it fills.
	 */
	private ArrayList<String> mCuisineID  = new ArrayList<String>();
	private ArrayList<String> mCuisineName  = new ArrayList<String>();
	private ArrayList<String> mRegId  = new ArrayList<String>();
	private ArrayList<String> mRegName  = new ArrayList<String>();

	public DiningList() {
		mCuisineID  = new ArrayList<String>();
		mCuisineName  = new ArrayList<String>();
		mRegId  = new ArrayList<String>();
		mRegName  = new ArrayList<String>();

		// Ids 0 to 41 match their index. From index 42 on, the sequence jumps, so id "47" sits at
		// index 42 and pairs with "Chettinad", the name at that index.
		mCuisineID.add("0");
		mCuisineID.add("1");
		mCuisineID.add("2");
		mCuisineID.add("3");
		mCuisineID.add("4");
		mCuisineID.add("5");
		mCuisineID.add("6");
		mCuisineID.add("7");
		mCuisineID.add("8");
		mCuisineID.add("9");
		mCuisineID.add("10");
		mCuisineID.add("11");
		mCuisineID.add("12");
		mCuisineID.add("13");
		mCuisineID.add("14");
		mCuisineID.add("15");
		mCuisineID.add("16");
		mCuisineID.add("17");
		mCuisineID.add("18");
		mCuisineID.add("19");
		mCuisineID.add("20");
		mCuisineID.add("21");
		mCuisineID.add("22");
		mCuisineID.add("23");
		mCuisineID.add("24");
		mCuisineID.add("25");
		mCuisineID.add("26");
		mCuisineID.add("27");
		mCuisineID.add("28");
		mCuisineID.add("29");
		mCuisineID.add("30");
		mCuisineID.add("31");
		mCuisineID.add("32");
		mCuisineID.add("33");
		mCuisineID.add("34");
		mCuisineID.add("35");
		mCuisineID.add("36");
		mCuisineID.add("37");
		mCuisineID.add("38");
		mCuisineID.add("39");
		mCuisineID.add("40");
		mCuisineID.add("41");
		// The jumps skip 42 to 46, 48, 51, 55, 56 and 73, which gives 74 ids in all, the same
		// count as the names below.
		mCuisineID.add("47");
		mCuisineID.add("49");
		mCuisineID.add("50");
		mCuisineID.add("52");
		mCuisineID.add("53");
		mCuisineID.add("54");
		mCuisineID.add("57");
		mCuisineID.add("58");
		mCuisineID.add("59");
		mCuisineID.add("60");
		mCuisineID.add("61");
		mCuisineID.add("62");
		mCuisineID.add("63");
		mCuisineID.add("64");
		mCuisineID.add("65");
		mCuisineID.add("66");
		mCuisineID.add("67");
		mCuisineID.add("68");
		mCuisineID.add("69");
		mCuisineID.add("70");
		mCuisineID.add("71");
		mCuisineID.add("72");
		mCuisineID.add("74");
		mCuisineID.add("75");
		mCuisineID.add("76");
		mCuisineID.add("77");
		mCuisineID.add("78");
		mCuisineID.add("79");
		mCuisineID.add("80");
		mCuisineID.add("81");
		mCuisineID.add("82");
		mCuisineID.add("83");
		
		
		// Order here must match the id list one for one: index 0 "All" pairs with id "0", and
		// index 1 "Indian Cuisine" pairs with id "1".
		mCuisineName.add("All");
		mCuisineName.add("Indian Cuisine");
		mCuisineName.add("Chinese Cuisine");
		mCuisineName.add("Italian Cuisine");
		mCuisineName.add("Russian Cuisine");
		mCuisineName.add("French Cuisine");
		mCuisineName.add("Mexican Cuisine");
		mCuisineName.add("Japanese Cuisine");
		mCuisineName.add("Spanish Cuisine");
		mCuisineName.add("Greek Cuisine");
		mCuisineName.add("Multi Cuisine");
		mCuisineName.add("Tandoori fare Cuisine");
		mCuisineName.add("Mughlai Cuisine");
		mCuisineName.add("Mediterranean Cuisine");
		mCuisineName.add("International  Cuisine");
		mCuisineName.add("Deli Cuisine");
		mCuisineName.add("Tapas Cuisine");
		mCuisineName.add("Thai Cuisine");
		mCuisineName.add("Seafood Cuisine");
		mCuisineName.add("Vegetarian Cuisine");
		mCuisineName.add("Steakhouse Cuisine");
		mCuisineName.add("Global  Cuisine");
		mCuisineName.add("Continental  Cuisine");
		mCuisineName.add("Beverages Cuisine");
		mCuisineName.add("Punjabi Cuisine");
		mCuisineName.add("Barbeque Cuisine");
		mCuisineName.add("Traditional Cuisine");
		mCuisineName.add("Thailand Cuisine");
		mCuisineName.add("Decor Cuisine");
		mCuisineName.add("Coastal Cuisine");
		mCuisineName.add("Asian Cuisine");
		mCuisineName.add("Sri Lankan cuisines");
		mCuisineName.add("Regional Cuisine");
		mCuisineName.add("Eclectic Cuisine");
		mCuisineName.add("Light Fare Cuisine");
		mCuisineName.add("South Indian Cuisine");
		mCuisineName.add("American Cuisine");
		mCuisineName.add("Lebanese");
		mCuisineName.add("North Indian Cuisine");
		mCuisineName.add("Barbecue/Tandoori Cuisine");
		mCuisineName.add("Fast Food");
		mCuisineName.add("Pizza");
		mCuisineName.add("Chettinad");
		mCuisineName.add("Sodexho");
		mCuisineName.add("Andhra Cuisine");
		mCuisineName.add("hypotoxic  cuisine");
		mCuisineName.add("non-hypotoxic cuisine");
		mCuisineName.add("Non-Veg");
		mCuisineName.add("Creole cuisine");
		mCuisineName.add("refined cuisine");
		mCuisineName.add("Marvadi Gujarathi");
		mCuisineName.add("Bombay");
		mCuisineName.add("Gujarathi and Rajathani Meals");
		mCuisineName.add("Kerala Cuisine");
		mCuisineName.add("Lucknowi Cuisine");
		mCuisineName.add("Western");
		mCuisineName.add("Korean Cuisine");
		mCuisineName.add("Goan Cuisine");
		mCuisineName.add("Mangalorian Cuisine");
		mCuisineName.add("North West Frontier");
		mCuisineName.add("Cantonese");
		mCuisineName.add("Oriental");
		mCuisineName.add("Awadhi");
		mCuisineName.add("Hyderabadi Cuisine");
		mCuisineName.add("Pan Asian cuisine");
		mCuisineName.add("Szechwan Cuisines");
		mCuisineName.add("Canton Cuisines");
		mCuisineName.add("Deli");
		mCuisineName.add("Shanghai Cuisines");
		mCuisineName.add("Classic Cuisine");
		mCuisineName.add("sian");
		mCuisineName.add("South East Asian Cuisine");
		mCuisineName.add("Ala-Carte - Mediterranean cuisine");
		mCuisineName.add("European cuisine");
		
		
		// Region ids run 0 to 3 and then -1, so the last name, at index 4, pairs with id "-1"; the
		// id cannot be used directly as an index into the name list.
		mRegId.add("0");
		mRegId.add("1");
		mRegId.add("2");
		mRegId.add("3");
		mRegId.add("-1");
		
		
		// Index 0 "All" pairs with id "0", as in the cuisine table.
		mRegName.add("All");
		mRegName.add("North Chennai");
		mRegName.add("South Chennai");
		mRegName.add("Central Chennai");
		mRegName.add("Outer Chennai");
	}

	// Cuisines
	public void setmCuisineID(String mCurrentValue) {
		// Appends after the preloaded entries, so the first added cuisine id lands at index 74;
		// adding its name with setmCuisineName keeps the pair aligned.
		mCuisineID.add(mCurrentValue);
	}
	public ArrayList<String> getmCuisineID() {
		// Returns the live list, so a caller's changes alter the table for every later reader of
		// this instance.
		return mCuisineID;
	}
	
	public void setmCuisineName(String mCurrentValue) {
		mCuisineName.add(mCurrentValue);
	}
	public ArrayList<String> getmCuisineName() {
		return mCuisineName;
	}
	
	// Regions
	public void setmRegId(String mCurrentValue) {
		// A new region id lands at index 5, after the five preloaded ones, and needs a matching
		// setmRegName call.
		mRegId.add(mCurrentValue);
	}
	public ArrayList<String> getmRegId() {
		return mRegId;
	}
	
	public void setmRegName(String mCurrentValue) {
		mRegName.add(mCurrentValue);
	}
	public ArrayList<String> getmRegName() {
		return mRegName;
	}
	
	
}
