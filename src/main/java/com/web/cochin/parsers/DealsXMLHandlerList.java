package com.web.cochin.parsers;

import com.google.analytics.tracking.android.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills the shared static sDealsList. A new list is created at each "deals" start
 * tag, so a second "deals" element discards everything read before it.
 */
public class DealsXMLHandlerList extends DefaultHandler {
		
	/**
	 * Static, so all handler instances and callers share one list. It stays null until a "deals"
	 * tag or setDealsList supplies one.
	 */
	public  static DealsList sDealsList = null;
	
	Boolean currentElement           = false;
	private String mCurrentValue     = null;
	
	/** Returns the deals list after parsing has completed  */
	public  static DealsList getDealsList() {
		return sDealsList;
	}
	public static void setDealsList(DealsList list) {
		sDealsList = list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		mCurrentValue = "";
		
		// Matched case-sensitively, unlike the field tags in endElement.
		if ("deals".equals(localName))
		{
			// If deals tag found create a new list of deals
			sDealsList = new DealsList();
		
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
		
		// The literal text "NULL" is stored as an empty string.
		if ("NULL".equals(mCurrentValue))	mCurrentValue = "";
		

		// A field tag that ends while sDealsList is still null throws NullPointerException.
		if ("caption".equalsIgnoreCase(localName))
		{
			// Add the read caption to the DealsList
			sDealsList.setmDealsCaption(mCurrentValue);
		}
		
		else if ("count".equalsIgnoreCase(localName))
		{
			// Set the read count on the DealsList
			sDealsList.setmCount(mCurrentValue);
		}
		else if ("description1".equalsIgnoreCase(localName))
		{
			// Add the read description to the DealsList
			sDealsList.setmDealsDep(mCurrentValue);
		}
		else if ("created_date".equalsIgnoreCase(localName))
		{
			// Add the read created date to the DealsList
			sDealsList.setmDealsDate(mCurrentValue);
		}
		else if ("end_date".equalsIgnoreCase(localName))
		{
			// Add the read end date to the DealsList
			sDealsList.setmDealsEndDate(mCurrentValue);
		}
		
		
		
		else if ("deal_id".equalsIgnoreCase(localName))
		{
			// Add the read id to the DealsList
			sDealsList.setmDealsId(mCurrentValue);
			
		}
		
		else if ("deal_type_id".equalsIgnoreCase(localName))
		{
			// Add the read type id to the DealsList
			sDealsList.setmDealsTypeId(mCurrentValue);
		}
		else if ("deal_type".equalsIgnoreCase(localName))
		{
			// Add the read type to the DealsList
			sDealsList.setmDealsType(mCurrentValue);
			
		}
		else if ("deal_value".equalsIgnoreCase(localName))
		{
			// Add the read value to the DealsList
			Log.d("#################  "+mCurrentValue);
			sDealsList.setmDealsValue(mCurrentValue);
		}
		else if ("discount".equalsIgnoreCase(localName))
		{
			// Add the read discount to the DealsList
			sDealsList.setmDealsDiscount(mCurrentValue);
		}
		else if ("saving".equalsIgnoreCase(localName))
		{
			// Add the read saving to the DealsList
			sDealsList.setmDealsSaving(mCurrentValue);
		}
	
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A value may arrive in several chunks: they are joined until the closing tag.
		// Clearing the flag stops whitespace between tags from being stored. startElement clears
		// mCurrentValue, so an element with no text stores "".
		if (currentElement) {
			// Store the current value
			mCurrentValue += new String(ch, start, length);
		}
		
	}
}
