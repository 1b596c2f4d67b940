/*
 * Each tag runs the same cycle. startElement empties the buffer, characters appends text while
 * inside a tag, and endElement hands the text to the MyDealsList setter named by the closing tag,
 * ignoring unknown tags. A literal NULL is stored as an empty string. A reader calls
 * getMyDealsList after parse returns and gets the list started by the last deals element.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler writing into the static sMyDealsList, which all instances share.
 */
public class MyDealsXMLHandlerList extends DefaultHandler {

	/**
	 * Null until a deals element is seen, and getMyDealsList returns it as it is.
	 */
	public static MyDealsList sMyDealsList = null;

	
	public static MyDealsList getMyDealsList() {
		return sMyDealsList;
	}

	public static void setMyDealsList(MyDealsList myDealsList) {
		sMyDealsList = myDealsList;
	}

	// ===========================================================
	// Fields
	// ===========================================================

	Boolean currentElement = false;
	/**
	 * Emptied at every opening tag, so a closing tag sees only the text since the most recent
	 * opening tag. A parent closing after its children carries the last child's text, and parent
	 * names match no field.
	 */
	private String mCurrentValue = null;

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		mCurrentValue = "";

		// The deals root starts a fresh list, and any field tag before it hits null. Unlike the
		// fields, it is matched case-sensitively.
		if ("deals".equals(localName)) {
			sMyDealsList = new MyDealsList();
		}
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Cleared so text between a closing tag and the next opening tag is ignored.
		currentElement = false;
		// Only an exact NULL is emptied. Values such as "null" or " NULL" are kept as they are.
		if("NULL".equals(mCurrentValue)){
			mCurrentValue ="";
		}
		 // Compared ignoring case, so CAPTION and caption both reach the caption list.
		 if ("caption".equalsIgnoreCase(localName)) {
			sMyDealsList.setmDealsCaption(mCurrentValue);

		} else if ("count".equalsIgnoreCase(localName)) {
			sMyDealsList.setmCount(mCurrentValue);
		} else if ("description1".equalsIgnoreCase(localName)) {
			// The description1 element feeds the Dep list.
			sMyDealsList.setmDealsDep(mCurrentValue);
			
		}
		
		else if ("created_date".equalsIgnoreCase(localName)) {
			sMyDealsList.setmDealsDate(mCurrentValue);
			
		}
		else if ("deal_id".equalsIgnoreCase(localName)) {
			sMyDealsList.setmDealsId(mCurrentValue);
			
		}
		else if ("deal_type_id".equalsIgnoreCase(localName)) {
			// deal_type_id is tested before deal_type, but whole names are compared, so the order
			// of these tests does not change the result.
			sMyDealsList.setmDealsTypeId(mCurrentValue);
			
		}
		else if ("deal_type".equalsIgnoreCase(localName)) {
			sMyDealsList.setmDealsType(mCurrentValue);
			
		}

	}



	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A value may arrive in several chunks: they are joined until the closing tag.
		if (currentElement) {
			// Each chunk is concatenated onto the buffer. For example, "Half" followed by " price"
			// gives "Half price".
			mCurrentValue += new String(ch, start, length);
		}

	}

}
