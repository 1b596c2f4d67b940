/*
 * Parses review XML with SAX into one shared ReviewList held in a static field and read back
 * through ReviewList(). Each startElement arms text capture and resets the buffer, characters
 * appends text, and endElement disarms capture and hands the text to the setter chosen by tag
 * name. A "reviews" element, matched case-sensitively, starts a fresh list and must open before
 * any field tag.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReviewXMLHandlerList extends DefaultHandler {
	public static ReviewList sReviewList = null;

	public static ReviewList ReviewList() {
		return sReviewList;
	}

	public static void setReviewList(ReviewList reviewList) {
		ReviewXMLHandlerList.sReviewList = reviewList;
	}

	Boolean mCurrentElement = false;
	String mCurrentValue = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		mCurrentElement = true;
		mCurrentValue = "";
		if ("reviews".equals(localName)) {
			sReviewList = new ReviewList();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Clearing the flag here keeps whitespace that follows a closing tag from joining the
		// captured value.
		mCurrentElement = false;
		// A literal NULL payload is stored as an empty string, so <count>NULL</count> passes "" to
		// setmCount.
		if ("NULL".equals(mCurrentValue)) {
			mCurrentValue = "";
		}

		if ("review_id".equalsIgnoreCase(localName)) {
			sReviewList.setmReviewId(mCurrentValue);
		} else if ("review_name".equalsIgnoreCase(localName)) {
			sReviewList.setmReviewName(mCurrentValue);
		} else if ("review_content".equalsIgnoreCase(localName)) {
			sReviewList.setmReviewContent(mCurrentValue);
		} else if ("count".equalsIgnoreCase(localName)) {
			sReviewList.setmCount(mCurrentValue);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (mCurrentElement) {
			mCurrentValue += new String(ch, start, length);
		}
	}

}
