package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that records the status element of a favourite response into the shared static
 * result.
 */
public class SetOrRemoveFavoraiteXMLHandlerList extends DefaultHandler {
	public static SetOrRemoveFavoraiteList sSetOrRemoveFavoraiteList = null;

	public static SetOrRemoveFavoraiteList getSetOrRemoveFavoraiteList() {
		return sSetOrRemoveFavoraiteList;
	}

	public static void setSetOrRemoveFavoraiteList(SetOrRemoveFavoraiteList setOrRemoveFavoraiteList) {
		SetOrRemoveFavoraiteXMLHandlerList.sSetOrRemoveFavoraiteList = setOrRemoveFavoraiteList;
	}

	Boolean mCurrentElement = false;
	String mCurrentValue = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		mCurrentElement = true;
		mCurrentValue = "";
		// Each favourite element starts a new result, so status must appear inside it. If there
		// are several favourite elements, only the last one survives.
		if ("favourite".equals(localName)) {
			sSetOrRemoveFavoraiteList = new SetOrRemoveFavoraiteList();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		mCurrentElement = false;
		// The literal NULL is stored as an empty string.
		if ("NULL".equals(mCurrentValue)) {
			mCurrentValue = "";
		}

		if ("status".equalsIgnoreCase(localName)) {
			sSetOrRemoveFavoraiteList.setmStatus(mCurrentValue);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Capture is armed by startElement and cleared in endElement, so text between tags is
		// ignored. A value may arrive in several chunks: they are joined until the closing tag.
		if (mCurrentElement) {
			mCurrentValue += new String(ch, start, length);
		}
	}

}
