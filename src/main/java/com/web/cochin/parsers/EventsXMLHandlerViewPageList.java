/*
 * SAX callback handler that builds one EventsViewPageList for a single event detail page. An
 * "events" start tag creates the object in a static field, and each element's text is collected
 * while its tag is open. At each closing tag the text, with "NULL" turned into "", goes to the
 * setter whose tag name matches, ignoring case. Callers read the result through
 * getEventsViewPageList after parsing ends; the static field is shared by all instances, so a new
 * parse replaces the old result.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EventsXMLHandlerViewPageList extends DefaultHandler {
		
    private Boolean mCurrentElement = false;
    private String mCurrentValue = null;
    
    /**
     * Stays null until an "events" start tag is seen, and before that it keeps the previous
     * parse's object.
     */
    public static EventsViewPageList sEventsViewPageList = null;
    
    /* Called when tag starts ( ex:- <name>value</name>
     * -- <name> )*/
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
    	
        mCurrentElement = true;
        // Reset at every start tag, so when a parent element closes, the value still holds its
        // last child's text rather than the parent's own.
        mCurrentValue = "";

        // Matched with equals, case-sensitively and on localName, which SAX leaves empty when the
        // parser is not namespace-aware. Field tags must arrive after this element opens, since
        // they are written into the object it creates.
        if ("events".equals(localName)) {
        	sEventsViewPageList =  new EventsViewPageList();
        }
    	
    }

    /** Called when tag closing ( ex:- <name>value</name>
     * -- </name> )*/
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
    	
    	mCurrentElement = false;


        // Only the exact uppercase text NULL is treated as empty; "null" or padded text is stored
        // as it is.
        if ("NULL".equals(mCurrentValue)) {
            mCurrentValue = "";
        }

        /** set value */
        if ("EventId".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmEventId(mCurrentValue);
        else if ("caption".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmCaption(mCurrentValue);
        else if ("address".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmAddress(mCurrentValue);
        else if ("region".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmRegion(mCurrentValue);
        else if ("district".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmDistrict(mCurrentValue);
        else if ("overview".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmOverview(mCurrentValue);
        else if ("phone".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmPhone(mCurrentValue);
        else if ("email".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmEmail(mCurrentValue);
        else if ("website".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmWebsite(mCurrentValue);
        else if ("previous".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmPrevious(mCurrentValue);
        else if ("next".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmNext(mCurrentValue);
        else if ("StartDate".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmStartDate(mCurrentValue);
        else if ("EndDate".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmEndDate(mCurrentValue);
        else if ("Eventdate".equalsIgnoreCase(localName))
        	sEventsViewPageList.setmEventDate(mCurrentValue);
		else if("timings".equalsIgnoreCase(localName))
			sEventsViewPageList.setmTime(mCurrentValue);
		else if("railtimings".equalsIgnoreCase(localName))
			sEventsViewPageList.setmRailTime(mCurrentValue);

		else if("androidStartdate".equalsIgnoreCase(localName))
			sEventsViewPageList.setmIphoneStartdate(mCurrentValue);
		else if("androidEnddate".equalsIgnoreCase(localName))
			sEventsViewPageList.setmIphoneEnddate(mCurrentValue);
    }

    /** Called to get tag characters ( ex:- <name>value</name>
     * -- to get the value characters ) */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // A value may arrive in several chunks: they are joined until the closing tag.
        // endElement clears the flag so whitespace after an end tag cannot join it. An element
        // with no text gets "".
        if (mCurrentElement) {
            mCurrentValue += new String(ch, start, length);
        }
    }

	/**
	 * Returns the object built by the last parse, or whatever setEventsViewPageList stored last.
	 */
	public static EventsViewPageList getEventsViewPageList() {
		return sEventsViewPageList;
	}

	public static void setEventsViewPageList(
			EventsViewPageList eventsViewPageList) {
		sEventsViewPageList = eventsViewPageList;
	}
}
