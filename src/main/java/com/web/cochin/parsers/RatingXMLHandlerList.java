/*
 * SAX callbacks that read a rating XML reply into the static RatingList. Opening UserRating
 * (matched in exact case) creates the holder. Closing a ratevalue or rating element, in any case,
 * stores its text, and a blank or NULL value is stored as 0. Both tag names feed the same field,
 * so the last one closed wins.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RatingXMLHandlerList extends DefaultHandler {

	public static RatingList sRatingList = null;

	public static RatingList getRatingList() {
		return sRatingList;
	}

	public static void setRatingList(RatingList ratingList) {
		sRatingList = ratingList;
	}

	// ===========================================================
	// Fields
	// ===========================================================

	private Boolean mCurrentElement = false;
	private String mCurrentValue = null;

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		mCurrentElement = true;
		mCurrentValue = "";

		if ("UserRating".equals(localName)) {
			sRatingList = new RatingList();
		}
	}

	/** Gets be called on closing tags like: </tag> */
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		mCurrentElement = false;

		// Unlike the other handlers, empty text is also mapped: an empty rating element stores
		// "0", as does one holding NULL.
		if ("NULL".equals(mCurrentValue) || "".equals(mCurrentValue)) {
			mCurrentValue = "0";
		}
		if ("ratevalue".equalsIgnoreCase(localName)
				|| "rating".equalsIgnoreCase(localName)) {
			sRatingList.setmRatevalue(mCurrentValue);
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A value may arrive in several chunks: they are joined until the closing tag.
		if (mCurrentElement) {
			mCurrentValue += new String(ch, start, length);
		}

	}

}
