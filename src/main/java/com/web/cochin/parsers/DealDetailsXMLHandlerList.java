/*
 * Parses a deal-details XML response into one DealDetailList kept in a static field. Each opening
 * tag clears the text buffer, and the root "deals" creates a new object. characters appends text
 * while an element is open. At each closing tag, a literal "NULL" becomes "". The element name is
 * matched ignoring case and picks the setter that overwrites that field. If a document holds
 * several deals roots, only the last one's object remains.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DealDetailsXMLHandlerList extends DefaultHandler {

	/**
	 * Unlike the other handlers, the per-parse state here is private.
	 */
	private Boolean mCurrentElement = false;
	private String mCurrentValue = null;
	/**
	 * Static and shared; getDealDetailList returns whatever the latest root element created.
	 */
	public static DealDetailList sDealDetailList = null;

	public static DealDetailList getDealDetailList() {
		return sDealDetailList;
	}

	public static void setDealDetailList(DealDetailList dealDetailList) {
		DealDetailsXMLHandlerList.sDealDetailList = dealDetailList;
	}

	/** Called when tag starts */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		mCurrentElement = true;
		// Resets the buffer, so a value contains only text read after its own opening tag.
		mCurrentValue = "";

		// Case-sensitive root check that replaces the previous deal.
		if ("deals".equals(localName)) {
			/** Start */
			sDealDetailList = new DealDetailList();
		}
	}

	/** Called when tag closing */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the flag here means whitespace between a closing tag and the next opening tag
		// never joins the value.
		mCurrentElement = false;
		/** set value */
		if ("NULL".equals(mCurrentValue))
			mCurrentValue = "";

		// Mapping notes: deal_type feeds setmType, deal_type_id feeds setmTouristId, and
		// mydeal_status feeds setmMyDeal. Other names are ignored.
		if ("deal_id".equalsIgnoreCase(localName)) {
			sDealDetailList.setmDealId(mCurrentValue);
		} else if ("deal_type".equalsIgnoreCase(localName)) {
			sDealDetailList.setmType(mCurrentValue);
		} else if ("deal_type_id".equalsIgnoreCase(localName)) {
			sDealDetailList.setmTouristId(mCurrentValue);
		} else if ("caption".equalsIgnoreCase(localName)) {
			sDealDetailList.setmCaption(mCurrentValue);
		} else if ("description1".equalsIgnoreCase(localName)) {
			sDealDetailList.setmDescription1(mCurrentValue);
		} else if ("description2".equalsIgnoreCase(localName)) {
			sDealDetailList.setmDescription2(mCurrentValue);
		} else if ("description3".equalsIgnoreCase(localName)) {
			sDealDetailList.setmDescription3(mCurrentValue);
		} else if ("deal_value".equalsIgnoreCase(localName)) {
			sDealDetailList.setmDealValue(mCurrentValue);
		} else if ("discount".equalsIgnoreCase(localName)) {
			sDealDetailList.setmDiscount(mCurrentValue);
		} else if ("saving".equalsIgnoreCase(localName)) {
			sDealDetailList.setmSaving(mCurrentValue);
		} else if ("image".equalsIgnoreCase(localName)) {
			sDealDetailList.setmImage(mCurrentValue);
		} else if ("end_date".equalsIgnoreCase(localName)) {
			sDealDetailList.setmEndDate(mCurrentValue);
		} else if ("phone".equalsIgnoreCase(localName)) {
			sDealDetailList.setmPhone(mCurrentValue);
		} else if ("mydeal_status".equalsIgnoreCase(localName)) {
			sDealDetailList.setmMyDeal(mCurrentValue);
		} else if ("business_name".equalsIgnoreCase(localName)) {
			sDealDetailList.setmBusinessName(mCurrentValue);
		}
	}

	/** Called to get tag characters */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A value may arrive in several chunks: they are joined until the closing tag.
		if (mCurrentElement) {
			// Each chunk is added to the buffer, so text split across callbacks, such as "Sea "
			// and "View", arrives whole as "Sea View".
			mCurrentValue += new String(ch, start, length);
		}

	}

}
