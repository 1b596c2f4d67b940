/*
 * Turns a shopping XML response into a ShoppingGalleryList through SAX callbacks. startElement
 * resets the text buffer and arms capture, characters collects text, and endElement disarms
 * capture and routes the text by tag name. A "shopping" element, matched case-sensitively,
 * replaces the shared list, so a second parse drops the first result.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills the shared ShoppingGalleryList held in sShoppingGalleryList. The
 * result is read back through ShoppingGalleryList().
 */
public class ShoppingGalleryListXMLHandler extends DefaultHandler {
	public static ShoppingGalleryList sShoppingGalleryList = null;

	public static ShoppingGalleryList ShoppingGalleryList() {
		return sShoppingGalleryList;
	}

	public static void setShoppingGalleryList(ShoppingGalleryList shoppingGalleryList) {
		ShoppingGalleryListXMLHandler.sShoppingGalleryList = shoppingGalleryList;
	}

	Boolean mCurrentElement = false;
	String mCurrentValue = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		mCurrentElement = true;
		mCurrentValue = "";
		// This element must open before any field tag so that the setters below have a list to
		// fill.
		if ("shopping".equals(localName)) {
			sShoppingGalleryList = new ShoppingGalleryList();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		mCurrentElement = false;
		// NULL as element text is stored as an empty string, so <distance>NULL</distance> adds ""
		// to the distance list.
		if ("NULL".equals(mCurrentValue)) {
			mCurrentValue = "";
		}

		// Tag names differ from setter names: caption feeds setTitle, address feeds setDescrip, Id
		// feeds setmTouristId and mapview feeds setmLocation. Only count replaces a value; every
		// other tag appends.
		if ("Id".equalsIgnoreCase(localName)) {
			sShoppingGalleryList.setmTouristId(mCurrentValue);
		} else if ("image".equalsIgnoreCase(localName)) {
			sShoppingGalleryList.setTouristImg(mCurrentValue);
		} else if ("caption".equalsIgnoreCase(localName)) {
			sShoppingGalleryList.setTitle(mCurrentValue);
		} else if ("address".equalsIgnoreCase(localName)) {
			sShoppingGalleryList.setDescrip(mCurrentValue);
		} else if ("distance".equalsIgnoreCase(localName)) {
			sShoppingGalleryList.setmDistance(mCurrentValue);
		} else if ("latlong".equalsIgnoreCase(localName)) {
			sShoppingGalleryList.setmPlaceLatLong(mCurrentValue);
		} else if ("count".equalsIgnoreCase(localName)) {
			sShoppingGalleryList.setmCount(mCurrentValue);
		} else if ("mapview".equalsIgnoreCase(localName)) {
			sShoppingGalleryList.setmLocation(mCurrentValue);
		} else if ("deal_status".equalsIgnoreCase(localName)) {
			sShoppingGalleryList.setmDeals(mCurrentValue);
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
