/*
 * Turns one item's detail XML into the shared ViewDetailList record through three SAX callbacks
 * that share mCurrentElement and mCurrentValue. startElement clears the buffer at every tag and,
 * on the details root, replaces the static record. characters appends text only while an element
 * is open. endElement maps the element name to one setter and passes it the buffered text. The
 * field elements must come after details, since only details creates the record the setters write
 * to.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for one item's details (tourdetails.php, searchtourdetails.php, accDetails.php,
 * shopDetails.php, dining_search_details.php, favourite_details.php) that fills the shared static
 * ViewDetailList, read after parsing.
 *
 * Element names: the root "details" (matched case-sensitively) starts a new record. Its fields:
 * "image" (repeated, one per image, in order; send one NULL image when there is none), "caption",
 * "description", "address", "phone", "fax", "email", "website", "rating", "latlong", "favourite",
 * "mapview", "previous", "next", "type", "visitingtime", "class", "payment", "bar", "mealsServed",
 * "cuisine", "deal_status", "dealtype", "outer", "previous_type", "next_type", "mprevious" (the
 * previous item's id) and "mnext" (the next item's id). Field names match in any case, and a value
 * NULL is stored as "".
 */
public class ViewDetailXMLHandlerList extends DefaultHandler {

	/**
	 * True between an element's start and its end; characters checks it, so text after a closing
	 * tag, such as whitespace between two fields, is never added to a value.
	 */
	Boolean mCurrentElement = false;
	/**
	 * Text of the element being parsed; startElement resets it to "", so a field with no text at
	 * all is stored as "".
	 */
	String mCurrentValue = null;
	/**
	 * Callers read this after the parse. Only a details element replaces it, so a document without
	 * one leaves the record of the previous parse here.
	 */
	public static ViewDetailList sViewDetailList = null;

	/** Called when tag starts */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Every start, container or field, empties the buffer, so a parent's text never leaks into
		// a child's value.
		mCurrentElement = true;
		mCurrentValue = "";

		// Matched with equals, so Details or DETAILS starts no record, unlike the field names
		// below.
		if ("details".equals(localName)) {
			/** Start */
			sViewDetailList = new ViewDetailList();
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

		// Only the exact text NULL is blanked; " NULL" with spaces, or "null", is stored as given.
		// An unknown element, and the closing details tag itself, match no branch and change
		// nothing.
		if ("image".equalsIgnoreCase(localName)) {
			sViewDetailList.setmImages(mCurrentValue);
		} else if ("caption".equalsIgnoreCase(localName)) {
			sViewDetailList.setmCaption(mCurrentValue);
		} else if ("description".equalsIgnoreCase(localName)) {
			sViewDetailList.setmDescription(mCurrentValue);
		} else if ("address".equalsIgnoreCase(localName)) {
			sViewDetailList.setmAddress(mCurrentValue);
		} else if ("phone".equalsIgnoreCase(localName)) {
			sViewDetailList.setmPhone(mCurrentValue);
		} else if ("fax".equalsIgnoreCase(localName)) {
			sViewDetailList.setmFax(mCurrentValue);
		} else if ("email".equalsIgnoreCase(localName)) {
			sViewDetailList.setmEmail(mCurrentValue);
		} else if ("website".equalsIgnoreCase(localName)) {
			sViewDetailList.setmHomePage(mCurrentValue);
		} else if ("rating".equalsIgnoreCase(localName)) {
			sViewDetailList.setmRating(mCurrentValue);
		} else if ("latlong".equalsIgnoreCase(localName)) {
			sViewDetailList.setmPlaceLatLong(mCurrentValue);
		} else if ("favourite".equalsIgnoreCase(localName)) {
			sViewDetailList.setmFavorite(mCurrentValue);
		} else if ("mapview".equalsIgnoreCase(localName)) {
			sViewDetailList.setmLocation(mCurrentValue);
		} else if ("previous".equalsIgnoreCase(localName)) {
			// Names are compared whole, so previous_type and mprevious never reach this branch
			// even though they contain the word previous.
			sViewDetailList.setmPrevious(mCurrentValue);
		} else if ("next".equalsIgnoreCase(localName)) {
			sViewDetailList.setmNext(mCurrentValue);
		} else if ("type".equalsIgnoreCase(localName)) {
			sViewDetailList.setmType(mCurrentValue);
		} else if ("visitingtime".equalsIgnoreCase(localName)) {
			sViewDetailList.setmVisitingTime(mCurrentValue);
		} else if ("class".equalsIgnoreCase(localName)) {
			sViewDetailList.setmClass(mCurrentValue);
		} else if ("payment".equalsIgnoreCase(localName)) {
			sViewDetailList.setmPayment(mCurrentValue);
		} else if ("bar".equalsIgnoreCase(localName)) {
			sViewDetailList.setmBar(mCurrentValue);
		} else if ("mealsServed".equalsIgnoreCase(localName)) {
			sViewDetailList.setmMealsServed(mCurrentValue);
		} else if ("cuisine".equalsIgnoreCase(localName)) {
			sViewDetailList.setmCuisine(mCurrentValue);
		} else if ("deal_status".equalsIgnoreCase(localName)) {
			sViewDetailList.setmDeals(mCurrentValue);
		} else if ("dealtype".equalsIgnoreCase(localName)) {
			sViewDetailList.setmDealsType(mCurrentValue);
		} else if ("outer".equalsIgnoreCase(localName)) {
			sViewDetailList.setmOuter(mCurrentValue);
		} else if ("previous_type".equalsIgnoreCase(localName)) {
			sViewDetailList.setmPreTourType(mCurrentValue);
		} else if ("next_type".equalsIgnoreCase(localName)) {
			sViewDetailList.setmNextTourType(mCurrentValue);
		} else if ("mprevious".equalsIgnoreCase(localName)) {
			sViewDetailList.setmPreTourId(mCurrentValue);
		} else if ("mnext".equalsIgnoreCase(localName)) {
			sViewDetailList.setmNextTourId(mCurrentValue);
		}
	}

	/** Called to get tag characters */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A value may arrive in several chunks: they are joined until the closing tag.
		if (mCurrentElement) {
			// Example: a caption delivered as "Fort " and then "Kochi" reaches endElement as "Fort
			// Kochi".
			mCurrentValue += new String(ch, start, length);
		}

	}

}
