/*
 * Builds an AccommodationGalleryList from an accommodation XML feed by SAX callbacks and stores it
 * in a static field. startElement empties the text buffer and, on the root element, creates a
 * fresh list. characters accumulates text while an element is open. endElement matches the element
 * name case-insensitively and appends or sets the matching field. The root must open before any
 * mapped element closes, because only that step creates the list. The result is read afterwards
 * through AccommodationGalleryList() and is shared by every handler instance.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AccommodationGalleryListXMLHandler extends DefaultHandler {

	/**
	 * True from an opening tag until the next closing tag.
	 */
	Boolean mCurrentElement = false;
	String mCurrentValue = null;
	/**
	 * Static, so all instances and parses share one result; a new root element replaces it.
	 */
	public static AccommodationGalleryList sAccommodationGalleryList = null;

	public static AccommodationGalleryList AccommodationGalleryList() {
		return sAccommodationGalleryList;
	}

	public static void setAccommodationGalleryList(
			AccommodationGalleryList accommodationGalleryList) {
		AccommodationGalleryListXMLHandler.sAccommodationGalleryList = accommodationGalleryList;
	}

	/** Called when tag starts */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		mCurrentElement = true;
		// Text collected before a child element opens is dropped here, so only leaf elements keep
		// their full text.
		mCurrentValue = "";

		// This match is case-sensitive, unlike the names checked in endElement; each root start
		// discards any earlier results.
		if ("accomadation".equals(localName)) {
			/** Start */
			sAccommodationGalleryList = new AccommodationGalleryList();
		}
	}

	/** Called when tag closing */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the flag here stops whitespace after the closing tag from joining the
		// captured value.
		mCurrentElement = false;
		/** set value */
		if ("NULL".equals(mCurrentValue))
			mCurrentValue = "";

		// Element names not listed here are ignored. Note the mapping: caption becomes the title,
		// address the description, and mapview the location.
		if ("Id".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmTouristId(mCurrentValue);
		} else if ("image".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setTouristImg(mCurrentValue);
		} else if ("caption".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setTitle(mCurrentValue);
		} else if ("address".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setDescrip(mCurrentValue);
		} else if ("distance".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmDistance(mCurrentValue);
		} else if ("latlong".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmPlaceLatLong(mCurrentValue);
		}  else if ("count".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmCount(mCurrentValue);
		} else if ("mapview".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmLocation(mCurrentValue);
		} else if ("favourite".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmFavorites(mCurrentValue);
		} else if ("deal_status".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmDeals(mCurrentValue);
		}
	}

	/** Called to get tag characters */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A value may arrive in several chunks: they are joined until the closing tag.
		if (mCurrentElement) {
			mCurrentValue += new String(ch, start, length);
		}

	}

}
