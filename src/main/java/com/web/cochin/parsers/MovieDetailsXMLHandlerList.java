/*
 * SAX callbacks that turn a theatre-listing XML reply into a MovieDetailsList. startElement clears
 * the text buffer and, on the filmtheaterlist tag, starts a fresh list. characters gathers text,
 * and endElement matches the closing tag name, ignoring case, and appends that text to the
 * matching list. The result sits in a static field that is read after parsing through
 * MovieDetailsList(), and each parse that meets the root tag replaces it for every caller. The
 * root tag must open before any field tag closes, because endElement writes into that static list.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MovieDetailsXMLHandlerList extends DefaultHandler {

	/**
	 * Static, so it is shared by all handler instances; it is set by startElement or directly
	 * through setMovieDetailsList.
	 */
	public static MovieDetailsList sMovieDetailsList = null;

	public static MovieDetailsList MovieDetailsList() {
		return sMovieDetailsList;
	}

	public static void setMovieDetailsList(MovieDetailsList movieDetailsList) {
		sMovieDetailsList = movieDetailsList;
	}

	// ===========================================================
	// Fields
	// ===========================================================

	Boolean mCurrentElement = false;
	/**
	 * Text of the element now open; it is reset to the empty string at every opening tag, so it
	 * holds only text read since then.
	 */
	String mCurrentValue = null;

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Arms characters() to gather the text that follows this opening tag.
		mCurrentElement = true;
		mCurrentValue = "";

		// This is an exact, case-sensitive match, while endElement compares tag names ignoring
		// case.
		if ("filmtheaterlist".equals(localName)) {
			sMovieDetailsList = new MovieDetailsList();
		}
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Cleared so text between a closing tag and the next opening tag cannot join the value.
		mCurrentElement = false;
		// Literal NULL text is stored as an empty string; for example, a phone element holding
		// NULL adds an empty string to the phone list.
		if ("NULL".equals(mCurrentValue)) {
			mCurrentValue = "";
		}

		if ("theater_name".equalsIgnoreCase(localName)) {
			sMovieDetailsList.setmTheaterName(mCurrentValue);
		} else if ("address".equalsIgnoreCase(localName)) {
			sMovieDetailsList.setMtheaterAddress(mCurrentValue);

		} else if ("phone".equalsIgnoreCase(localName)) {
			sMovieDetailsList.setmTheaterPhone(mCurrentValue);

		} else if ("show_time".equalsIgnoreCase(localName)) {

			sMovieDetailsList.setmTheaterShowTime(mCurrentValue);

		} else if ("latitude".equalsIgnoreCase(localName)) {
			sMovieDetailsList.setmLat(mCurrentValue);

		} else if ("longitude".equalsIgnoreCase(localName)) {
			sMovieDetailsList.setmLong(mCurrentValue);
		} else if ("theater_id".equalsIgnoreCase(localName)) {
			sMovieDetailsList.setmTheaterId(mCurrentValue);

		}else if ("count".equalsIgnoreCase(localName)) {
			// Count is a single value, so if the reply holds several count elements, the last one
			// read wins.
			sMovieDetailsList.setmCount(mCurrentValue);

		}else if ("outer".equalsIgnoreCase(localName)) {
			sMovieDetailsList.setmOuter(mCurrentValue);
		} else if ("reserv_status".equalsIgnoreCase(localName)) {
			sMovieDetailsList.setmIsReserv(mCurrentValue);
		} else if ("reserv_link".equalsIgnoreCase(localName)) {
			sMovieDetailsList.setmReservLink(mCurrentValue);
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
