/*
 * SAX handler that reads a feedback response. A "feedback" start tag creates a new FeedbackList in
 * a shared static field, and the text of a "feedback_id" element, with "NULL" mapped to "", is
 * stored as its id. Every other element is ignored.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FeedbackXMLHandlerList extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = null;
	
	public static FeedbackList sFeedbackList = null;

	
	public static FeedbackList getFeedbackList() {
		return sFeedbackList;
	}

	public static void setFeedbackList(
			FeedbackList feedbackList) {
		sFeedbackList = feedbackList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";
		
		// This element must come before feedback_id, whose value is written into the object
		// created here.
		if ("feedback".equals(localName)) {
          sFeedbackList = new FeedbackList();
        }
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// Clearing the flag stops text after this end tag from joining the value.
		currentElement = false;

        if ("NULL".equals(currentValue)) {
            currentValue = "";
        }

        if ("feedback_id".equalsIgnoreCase(localName))
        	sFeedbackList.setmFbckId(currentValue);
        
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A value may arrive in several chunks: they are joined until the closing tag.
		if (currentElement) {
			currentValue += new String(ch, start, length);
		}
	}



}
