/*
 * Parses category and area XML with SAX into a ShoppingSearchList held in the static field
 * srchList and read through list(). This handler buffers text in a StringBuilder, trims each
 * value, and stores NULL text as it is rather than turning it into an empty string.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShoppingSrchListHandler extends DefaultHandler {
	public static ShoppingSearchList srchList;
	StringBuilder tempVal;
	Boolean mCurrentElement = false;

	public ShoppingSrchListHandler() {
	}

	public static ShoppingSearchList list() {
		return srchList;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// tempVal is null until the first startElement, so text before any element is dropped.
		// Trimming later turns "  12 \n" into "12".
		if (tempVal != null && mCurrentElement) {
			for (int i = start; i < start + length; i++)
				tempVal.append(ch[i]);
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		mCurrentElement = false;
		if ("CategoryId".equalsIgnoreCase(localName)) {
			srchList.setId(tempVal.toString().trim());
		} else if ("CategoryName".equalsIgnoreCase(localName)) {
			srchList.setName(tempVal.toString().trim());
		} else if ("AreaId".equalsIgnoreCase(localName)) {
			srchList.setAreaId(tempVal.toString().trim());
		} else if ("AreaName".equalsIgnoreCase(localName)) {
			srchList.setAreaName(tempVal.toString().trim());
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		tempVal = new StringBuilder();
		mCurrentElement = true;
		// Any element named category, in any case, replaces srchList with a new empty list and
		// discards the entries gathered before it.
		if ("category".equalsIgnoreCase(localName)) {
			srchList = new ShoppingSearchList();
		}
		super.startElement(uri, localName, qName, attributes);
	}
}
