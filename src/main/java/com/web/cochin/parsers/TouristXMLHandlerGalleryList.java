/*
 * Each element runs one cycle. startElement empties the buffer, characters appends text while
 * inside the element, and endElement appends the text to the matching list. The list is created
 * only at places, so fields that arrive before it have no list to go into.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the places list (locationgallery.php and search.php) that fills the shared
 * static TouristGalleryList, read after parsing.
 *
 * Element names: the root "places" (matched case-sensitively) starts a new list; each place
 * carries, once each, "Id", "image", "caption", "description", "distance", "latlong", "mapview"
 * and "favourite"; "count" is the total number of matches. Field names match in any case, and a
 * value NULL is stored as "".
 */
public class TouristXMLHandlerGalleryList extends DefaultHandler {

	/**
	 * Set true at each opening tag and false at each closing tag, so text between a closing tag
	 * and the next opening tag is skipped.
	 */
	Boolean mCurrentElement = false;
	String mCurrentValue = null;
	/**
	 * Readers take this after parse returns. A new places element drops the previous list for
	 * every reader that fetches it afterwards.
	 */
	public static TouristGalleryList sTouristGalleryList = null;

	/** Called when tag starts */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		mCurrentElement = true;
		mCurrentValue = "";

		if ("places".equals(localName)) {
			/** Start */
			sTouristGalleryList = new TouristGalleryList();
		}
	}

	/** Called when tag closing */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		mCurrentElement = false;
		/** set value */
		if ("NULL".equals(mCurrentValue))
			mCurrentValue = "";

		// Compared ignoring case, so "ID" and "id" also match.
		if ("Id".equalsIgnoreCase(localName)) {
			sTouristGalleryList.setmTouristId(mCurrentValue);
		} else if ("image".equalsIgnoreCase(localName)) {
			sTouristGalleryList.setTouristImg(mCurrentValue);
		} else if ("caption".equalsIgnoreCase(localName)) {
			sTouristGalleryList.setTitle(mCurrentValue);
		} else if ("description".equalsIgnoreCase(localName)) {
			sTouristGalleryList.setDescrip(mCurrentValue);
		} else if ("distance".equalsIgnoreCase(localName)) {
			sTouristGalleryList.setmDistance(mCurrentValue);
		} else if ("latlong".equalsIgnoreCase(localName)) {
			sTouristGalleryList.setmPlaceLatLong(mCurrentValue);
		} else if ("count".equalsIgnoreCase(localName)) {
			// Count is a single value. For example, count 12 followed by count 14 leaves 14.
			sTouristGalleryList.setmCount(mCurrentValue);
		} else if ("mapview".equalsIgnoreCase(localName)) {
			// The mapview element fills the list read with getmLocation.
			sTouristGalleryList.setmLocation(mCurrentValue);
		} else if ("favourite".equalsIgnoreCase(localName)) {
			sTouristGalleryList.setmFavorites(mCurrentValue);
		}
	}

	/** Called to get tag characters */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A value may arrive in several chunks: they are joined until the closing tag.
		if (mCurrentElement) {
			// A value split across chunks is rebuilt in order before the closing tag stores it.
			mCurrentValue += new String(ch, start, length);
		}

	}

}
