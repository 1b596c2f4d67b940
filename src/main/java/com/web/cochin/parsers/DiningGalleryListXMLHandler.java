package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills the shared static sDiningGalleryList. Each "dining" start tag replaces it
 * with a new, empty list.
 */
public class DiningGalleryListXMLHandler extends DefaultHandler {
	/**
	 * Shared by all instances. It is null until a "dining" tag is seen or setDiningGalleryList is
	 * called, and a field tag ending while it is null throws NullPointerException.
	 */
	public  static DiningGalleryList sDiningGalleryList = null;
	
	/** Returns the dining gallery list after parsing has completed  */
	public  static DiningGalleryList DiningGalleryList() {
		return sDiningGalleryList;
	}
	public static void setDiningGalleryList(DiningGalleryList diningGalleryList) {
		sDiningGalleryList = diningGalleryList;
	}
	
	Boolean mCurrentElement = false;
	String mCurrentValue    = null;
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		mCurrentElement = true;
		mCurrentValue = "";
		
		// Case-sensitive match, while the field tags in endElement are matched ignoring case.
		if ("dining".equals(localName))
		{
			// If dining tag found create a new dining gallery list
			sDiningGalleryList = new DiningGalleryList();
		
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		mCurrentElement = false;
		
		// The literal text "NULL" becomes an empty string before it is stored.
		if ("NULL".equals(mCurrentValue))	mCurrentValue = "";
		

		if ("restaurantId".equalsIgnoreCase(localName))
		{
			// Add the read restaurant id to the DiningGalleryList
			sDiningGalleryList.setmRestaurantId(mCurrentValue);
		}
		
		else if ("image".equalsIgnoreCase(localName))
		{
			// Add the read image to the DiningGalleryList
			
			sDiningGalleryList.setmImage(mCurrentValue);
		}
		else if ("caption".equalsIgnoreCase(localName))
		{
			// Add the read caption to the DiningGalleryList
			sDiningGalleryList.setmCaption(mCurrentValue);
		}
		
		else if ("address".equalsIgnoreCase(localName))
		{
			// Add the read address to the DiningGalleryList
			
			sDiningGalleryList.setmAddress(mCurrentValue);
			
		}
		
		else if ("bar".equalsIgnoreCase(localName))
		{
			// Add the read bar to the DiningGalleryList
			sDiningGalleryList.setmBar(mCurrentValue);
		}
		else if ("distance".equalsIgnoreCase(localName))
		{
			// Add the read distance to the DiningGalleryList
			
			sDiningGalleryList.setmDistance(mCurrentValue);
			
		}
		
		else if ("latlong".equalsIgnoreCase(localName))
		{
			// Add the read latlong to the DiningGalleryList
			sDiningGalleryList.setmLatlong(mCurrentValue);
			
		}
		else if ("mapview".equalsIgnoreCase(localName))
		{
			// Add the read mapview to the DiningGalleryList
			sDiningGalleryList.setmMapview(mCurrentValue);
		}
		else if ("count".equalsIgnoreCase(localName))
		{
			// Set the read count on the DiningGalleryList
			sDiningGalleryList.setmCount(mCurrentValue);
		}
		else if ("favourite".equalsIgnoreCase(localName))
		{
			// Add the read favourite to the DiningGalleryList
			sDiningGalleryList.setmFavorites(mCurrentValue);
		}
		/********************deals************************/
		else if ("deal_status".equalsIgnoreCase(localName))
		{
			// Add the read deal status to the DiningGalleryList
			sDiningGalleryList.setmDeals(mCurrentValue);
		}
		
		
	}

	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A value may arrive in several chunks: they are joined until the closing tag.
		// Clearing the flag stops whitespace between tags from joining it. startElement clears
		// mCurrentValue, so an element without text stores "".
		if (mCurrentElement) {
			// Store the current value
			mCurrentValue += new String(ch, start, length);
		}

	}
}
