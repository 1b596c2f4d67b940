package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills the shared ShoppingGalleryList held in sAccommodationGalleryList. The
 * result is read back through AccommodationGalleryList().
 */
public class ShoppingGalleryListXMLHandler extends DefaultHandler {
	public static ShoppingGalleryList sAccommodationGalleryList = null;

	public static ShoppingGalleryList AccommodationGalleryList() {
		return sAccommodationGalleryList;
	}

	public static void setShoppingGalleryList(ShoppingGalleryList shoppingGalleryList) {
		ShoppingGalleryListXMLHandler.sAccommodationGalleryList = shoppingGalleryList;
	}

	Boolean mCurrentElement = false;
	String mCurrentValue = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		mCurrentElement = true;
		mCurrentValue = "";
		// Opening shopping replaces the previous result, so the accessor returns only the latest
		// parse.
		if ("shopping".equals(localName)) {
			sAccommodationGalleryList = new ShoppingGalleryList();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		mCurrentElement = false;
		// A NULL from the feed is turned into an empty string before it is stored.
		if ("NULL".equals(mCurrentValue)) {
			mCurrentValue = "";
		}

		// Names match case-insensitively. Note that address fills the description list, caption
		// fills the title list and mapview fills the location list.
		if ("Id".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmTouristId(mCurrentValue);
		} else if ("image".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setTouristImg(mCurrentValue);
		} else if ("caption".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setTitle(mCurrentValue);
		} else if ("address".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setDescrip(mCurrentValue);
		} else if ("distance".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmDistance(mCurrentValue);
		} else if ("latlong".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmPlaceLatLong(mCurrentValue);
		} else if ("count".equalsIgnoreCase(localName)) {
			// count overwrites one value rather than appending.
			sAccommodationGalleryList.setmCount(mCurrentValue);
		} else if ("mapview".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmLocation(mCurrentValue);
		} else if ("deal_status".equalsIgnoreCase(localName)) {
			sAccommodationGalleryList.setmDeals(mCurrentValue);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (mCurrentElement) {
			// A value may arrive in several chunks: they are joined until the closing tag.
			// endElement clears the flag, so trailing whitespace is skipped.
			mCurrentValue += new String(ch, start, length);
		}
	}

}
