/*
 * Parses an airline search response into an AirlinesList held in a static field. An opening tag
 * resets the text buffer; the root "airlinesearch" also starts a new AirlinesList. characters
 * gathers text while the element is open. endElement turns a literal "NULL" into "" and sends the
 * text to the matching setter, ignoring case. Setters for airport-level fields overwrite, and
 * flight-level setters append.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AirlinesXMLHandlerList extends DefaultHandler {

	/**
	 * Tracks whether an element is open, so text between elements is skipped.
	 */
	Boolean mCurrentElement = false;
	String mCurrentValue = null;
	/**
	 * Shared by all instances; replaced on each root element or through setAirlinesList.
	 */
	public static AirlinesList sAirlinesList = null;

	public static AirlinesList AirlinesList() {
		return sAirlinesList;
	}

	/**
	 * Replaces the shared list returned by AirlinesList().
	 */
	public static void setAirlinesList(
			AirlinesList al) {
		AirlinesXMLHandlerList.sAirlinesList = al;
	}

	/** Called when tag starts */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		mCurrentElement = true;
		// Starts each element with empty text, so its value never carries over text from an
		// earlier element.
		mCurrentValue = "";

		// Case-sensitive root match; any earlier results are dropped here.
		if ("airlinesearch".equals(localName)) {
			/** Start */
			sAirlinesList = new AirlinesList();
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
		
		// The airport_name element is stored as the caption; names not listed are ignored.
		if ("airport_name".equalsIgnoreCase(localName)) {
			sAirlinesList.setmAirlineCaption(mCurrentValue);
		} else if ("address".equalsIgnoreCase(localName)) {
			sAirlinesList.setmAirlineAddress(mCurrentValue);
		} else if ("phone".equalsIgnoreCase(localName)) {
			sAirlinesList.setmAirlinePhoneNo(mCurrentValue);
		} else if ("flight_id".equalsIgnoreCase(localName)) {
			sAirlinesList.setmFlightId(mCurrentValue);
		} else if ("flight_name".equalsIgnoreCase(localName)) {
			sAirlinesList.setmFlightName(mCurrentValue);
		} else if ("destination_id".equalsIgnoreCase(localName)) {
			sAirlinesList.setmDestinationId(mCurrentValue);
		} else if ("flight_city_name".equalsIgnoreCase(localName)) {
			sAirlinesList.setmFlightCityName(mCurrentValue);
		} else if ("international".equalsIgnoreCase(localName)) {
			sAirlinesList.setmInternational(mCurrentValue);
		} else if ("domestic".equalsIgnoreCase(localName)) {
			sAirlinesList.setmDomestic(mCurrentValue);
		} else if ("latitude".equalsIgnoreCase(localName)) {
			sAirlinesList.setmLat(mCurrentValue);
		} else if ("longitude".equalsIgnoreCase(localName)) {
			sAirlinesList.setmLong(mCurrentValue);
		}
	}

	/** Called to get tag characters */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A value may arrive in several chunks: they are joined until the closing tag.
		// endElement clears the flag so that trailing whitespace is ignored.
		if (mCurrentElement) {
			mCurrentValue += new String(ch, start, length);
		}

	}
}
