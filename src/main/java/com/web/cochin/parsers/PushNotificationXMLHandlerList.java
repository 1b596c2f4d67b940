/*
 * SAX callbacks that read a notification XML reply into one PushNotificationList. The notification
 * tag (matched in exact case) creates the holder in the static field. Text inside each element is
 * gathered, and closing a push_notification_category or push_notification_keyword tag, in any
 * case, stores that text. The holder keeps single values, so a reply with several such elements
 * leaves only the last of each. The result is fetched with getPushNotificationList.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PushNotificationXMLHandlerList extends DefaultHandler {

	public static PushNotificationList sPushNotificationList = null;

	public static PushNotificationList getPushNotificationList() {
		return sPushNotificationList;
	}

	public static void setPushNotificationList(PushNotificationList pushNotificationList) {
		sPushNotificationList = pushNotificationList;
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
		// Every opening tag restarts the buffer, so a value holds only text after its own tag.
		mCurrentElement = true;
		mCurrentValue = "";

		if ("notification".equals(localName)) {
			sPushNotificationList = new PushNotificationList();
		}
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		mCurrentElement = false;
		if("NULL".equals(mCurrentValue)){
			mCurrentValue ="";
		}

		if ("push_notification_category".equalsIgnoreCase(localName)) {
			sPushNotificationList.setmCatogoy(mCurrentValue);

			
		} else if ("push_notification_keyword".equalsIgnoreCase(localName)) {
			sPushNotificationList.setmKeywords(mCurrentValue);
			
		
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Text is kept only between an opening tag and the next closing tag; SAX may split one
		// value over several calls, which are joined here.
		if (mCurrentElement) {
			mCurrentValue += new String(ch, start, length);
		}

	}

}
