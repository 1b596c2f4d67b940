/*
 * Parses a deal response with SAX into a shared SetMyDealList held in a static field. A "mydeal"
 * element starts a new result, and the text inside each element is collected between its start and
 * end tags. The text of a "value" element, with NULL turned into an empty string, becomes the
 * status; a later "value" overwrites an earlier one.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SetMyDealXMLHandlerList extends DefaultHandler {
	public static SetMyDealList sSetMyDealList = null;

	public static SetMyDealList getSetMyDealList() {
		return sSetMyDealList;
	}

	public static void setSetMyDealList(SetMyDealList setMyDealList) {
		SetMyDealXMLHandlerList.sSetMyDealList = setMyDealList;
	}

	Boolean mCurrentElement = false;
	String mCurrentValue = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		mCurrentElement = true;
		mCurrentValue = "";
		if ("mydeal".equals(localName)) {
			sSetMyDealList = new SetMyDealList();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		mCurrentElement = false;
		if ("NULL".equals(mCurrentValue)) {
			mCurrentValue = "";
		}

		if ("value".equalsIgnoreCase(localName)) {
			sSetMyDealList.setmStatus(mCurrentValue);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (mCurrentElement) {
			mCurrentValue += new String(ch, start, length);
		}
	}

}
