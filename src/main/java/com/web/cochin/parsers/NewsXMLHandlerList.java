/*
 * SAX callbacks that fill a NewsList from a news XML reply. An opening news tag (matched in exact
 * case) starts a new list in the static sNewsList. Each opening tag clears the text buffer, and
 * characters adds text while an element is open. Each closing tag named NewsId, caption, detail or
 * date, in any case, appends that text to the matching list. Callers read the result through
 * getTouristNewsList after parsing.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsXMLHandlerList extends DefaultHandler {

	public static NewsList sNewsList = null;

	
	public static NewsList getTouristNewsList() {
		return sNewsList;
	}

	public static void setNewsList(NewsList newsList) {
		sNewsList = newsList;
	}

	// ===========================================================
	// Fields
	// ===========================================================

	Boolean mCurrentElement = false;
	String mCurrentValue = null;

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		mCurrentElement = true;
		mCurrentValue = "";

		if ("news".equals(localName)) {
			sNewsList = new NewsList();
		}
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Stops text that follows this closing tag, such as whitespace before the next item, from
		// joining the value.
		mCurrentElement = false;
		if("NULL".equals(mCurrentValue)){
			mCurrentValue ="";
		}
		

		if ("NewsId".equalsIgnoreCase(localName)) {
			sNewsList.setmNewsId(mCurrentValue);
		} else if ("caption".equalsIgnoreCase(localName)) {
			sNewsList.setmCaption(mCurrentValue);

		} else if ("detail".equalsIgnoreCase(localName)) {
			// The detail element feeds the list read back through getmDiscription.
			sNewsList.setmDiscription(mCurrentValue);
			
		} else if ("date".equalsIgnoreCase(localName)) {
			sNewsList.setmDate(mCurrentValue);

		}

	}

	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A value may arrive in several chunks: they are joined until the closing tag.
		if (mCurrentElement) {
			mCurrentValue += new String(ch, start, length);
		}

	}

}
