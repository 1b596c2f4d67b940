/*
 * Builds an AirlineScheduleList by SAX callbacks and keeps it in a static field shared by all
 * instances. An opening tag clears the text buffer; the root "airlineschedule" also creates a new
 * list. Text chunks are joined while the element is open. On the closing tag, a literal "NULL"
 * becomes "". The element name then picks the field to append to, or the count to set.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AirlineSchedulesXMLHandlerList extends DefaultHandler {

	Boolean mCurrentElement = false;
	/**
	 * Holds the current element's text; reset to "" at every opening tag.
	 */
	String mCurrentValue = null;
	public static AirlineScheduleList sAirlineScheduleList = null;

	public static AirlineScheduleList airlineScheduleList() {
		return sAirlineScheduleList;
	}

	public static void setAirlineScheduleList(
			AirlineScheduleList alu) {
		AirlineSchedulesXMLHandlerList.sAirlineScheduleList = alu;
	}

	/** Called when tag starts */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		mCurrentElement = true;
		mCurrentValue = "";

		// Case-sensitive root check; each new root replaces the previously parsed schedule.
		if ("airlineschedule".equals(localName)) {
			/** Start */
			sAirlineScheduleList = new AirlineScheduleList();
		}
	}

	/** Called when tag closing */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Resetting the flag here keeps whitespace between elements from joining the captured
		// value.
		mCurrentElement = false;

		/** set value */
		if ("NULL".equals(mCurrentValue))
			mCurrentValue = "";
		
		// Names are matched ignoring case, so FLIGHT_NAME and flight_name both append. Unknown
		// elements, including the root, fall through without effect.
		if ("flight_name".equalsIgnoreCase(localName)) {
			sAirlineScheduleList.setFlightName(mCurrentValue);
		} else if ("logo".equalsIgnoreCase(localName)) {
			sAirlineScheduleList.setmLogo(mCurrentValue);
		} else if ("flight_no".equalsIgnoreCase(localName)) {
			sAirlineScheduleList.setmFlightNo(mCurrentValue);
		} else if ("frequency".equalsIgnoreCase(localName)) {
			sAirlineScheduleList.setmFrequency(mCurrentValue);
		} else if ("sector".equalsIgnoreCase(localName)) {
			sAirlineScheduleList.setmSector(mCurrentValue);
		} else if ("depart_time".equalsIgnoreCase(localName)) {
			sAirlineScheduleList.setmDepartTime(mCurrentValue);
		} else if ("arrival_time".equalsIgnoreCase(localName)) {
			sAirlineScheduleList.setmArrivalTime(mCurrentValue);
		} else if ("count".equalsIgnoreCase(localName)) {
			sAirlineScheduleList.setmCount(mCurrentValue);
		} 
	}

	/** Called to get tag characters */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Chunks are concatenated, so split text such as "10:" then "30" becomes "10:30".
		if (mCurrentElement) {
			mCurrentValue += new String(ch, start, length);
		}

	}
}
