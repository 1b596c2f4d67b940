/*
 * SAX handler that fills an InfoList from an info response. An "info" start tag creates the list
 * object in a shared static field, and each closing InfoId, caption, phone, email or website tag
 * appends its collected text to the matching list. A repeated tag adds another element instead of
 * replacing one, so each occurrence grows its list by one.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InfoXMLHandlerList extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = null;
	
	public static InfoList sInfoList = null;

	
	public static InfoList getInfoList() {
		return sInfoList;
	}

	public static void setInfoList(
			InfoList infoList) {
		sInfoList = infoList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";
		
		if ("info".equals(localName)) {
          sInfoList = new InfoList();
        }
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// Clearing the flag keeps text that follows this end tag out of the stored value.
		currentElement = false;

        if ("NULL".equals(currentValue)) {
            currentValue = "";
        }

        if ("InfoId".equalsIgnoreCase(localName))
        	sInfoList.setmInfoId(currentValue);
        else if ("caption".equalsIgnoreCase(localName))
        	sInfoList.setmTitle(currentValue);
        else if ("phone".equalsIgnoreCase(localName))
        	sInfoList.setmPhoneNo(currentValue);
        else if ("email".equalsIgnoreCase(localName))
        	sInfoList.setmEmail(currentValue);
        else if ("website".equalsIgnoreCase(localName))
        	sInfoList.setmWebsite(currentValue);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appends each chunk, since one element's text may arrive across several calls; an element
		// with no text stores "".
		if (currentElement) {
			currentValue += new String(ch, start, length);
		}
	}

}
