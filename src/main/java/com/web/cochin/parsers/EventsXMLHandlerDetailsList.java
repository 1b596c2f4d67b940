/*
 * SAX callback handler that builds one EventsList from an XML response. An "events" start tag
 * creates a fresh object in a static field, and the text of each element is gathered while its tag
 * is open. At each closing tag whose name matches a known field, the gathered text goes to that
 * object. The result is read afterwards through getEventsList, so the caller must let the parse
 * finish first, and every instance of this handler shares the same static result.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EventsXMLHandlerDetailsList extends DefaultHandler {
		
    private Boolean mCurrentElement = false;
    private String mCurrentValue = null;
    
    /**
     * Static, so a later parse replaces the object from an earlier one; setEventsList lets a
     * caller swap it or clear it.
     */
    public static EventsList sEventsList = null;
    
    /* Called when tag starts ( ex:- <name>value</name>
     * -- <name> )*/
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
    	
        mCurrentElement = true;
        mCurrentValue = "";

        // An "events" element must open before any field tag, because field values are written
        // into the object it creates. It is matched case-sensitively here, unlike the field tags.
        if ("events".equals(localName)) {
        	sEventsList =  new EventsList();
        }
    	
    }

    /** Called when tag closing ( ex:- <name>value</name>
     * -- </name> )*/
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
    	
    	// Clearing the flag first keeps text that follows this end tag, such as whitespace before
    	// the parent's end tag, out of the value stored below.
    	mCurrentElement = false;


        // A literal NULL body is turned into "" before it is stored, so that text never reaches
        // the setters.
        if ("NULL".equals(mCurrentValue)) {
            mCurrentValue = "";
        }

        /** set value */
        if ("EventId".equalsIgnoreCase(localName))
        	sEventsList.setmEventId(mCurrentValue);
        else if ("day0".equalsIgnoreCase(localName))
        	sEventsList.setmDay0(mCurrentValue);
        else if ("day1".equalsIgnoreCase(localName))
        	sEventsList.setmDay1(mCurrentValue);
        else if ("day2".equalsIgnoreCase(localName))
        	sEventsList.setmDay2(mCurrentValue);
        else if ("day3".equalsIgnoreCase(localName))
        	sEventsList.setmDay3(mCurrentValue);
        else if ("day4".equalsIgnoreCase(localName))
        	sEventsList.setmDay4(mCurrentValue);
        else if ("day5".equalsIgnoreCase(localName))
        	sEventsList.setmDay5(mCurrentValue);
        else if ("day6".equalsIgnoreCase(localName))
        	sEventsList.setmDay6(mCurrentValue);

        else if ("count".equalsIgnoreCase(localName))
        	sEventsList.mCount = mCurrentValue;
        else if ("caption".equalsIgnoreCase(localName))
        	sEventsList.setmCaption(mCurrentValue);
        else if ("category".equalsIgnoreCase(localName))
        	sEventsList.setmCategory(mCurrentValue);
        else if ("region".equalsIgnoreCase(localName))
        	sEventsList.setmRegion(mCurrentValue);
        else if ("direction".equalsIgnoreCase(localName))
        	sEventsList.setmDirection(mCurrentValue);
        else if ("distance".equalsIgnoreCase(localName))
        	sEventsList.setmDistance(mCurrentValue);
        else if ("latlong".equalsIgnoreCase(localName))
        	sEventsList.setmPlaceLatLong(mCurrentValue);

    }

    /** Called to get tag characters ( ex:- <name>value</name>
     * -- to get the value characters ) */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // A value may arrive in several chunks: they are joined until the closing tag.
        // An element with no text gets "".
        if (mCurrentElement) {
            mCurrentValue += new String(ch, start, length);
        }
    }

	/**
	 * Returns null until a parse has seen an "events" start tag.
	 */
	public static EventsList getEventsList() {
		return sEventsList;
	}

	public static void setEventsList(
			EventsList eventsList) {
		sEventsList = eventsList;
	}
}
