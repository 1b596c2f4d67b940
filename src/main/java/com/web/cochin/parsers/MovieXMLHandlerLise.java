/*
 * SAX callbacks that build a MoviesList from a film-listing XML reply. Opening the filmlist tag
 * (matched case-sensitively) creates a new list in the static sMoviesList. Every opening tag
 * empties the text buffer and characters adds to it. Each closing tag whose name matches a known
 * field, ignoring case, appends the buffered text to that field's list. The result is read after
 * parsing through moviesList(), and a later parse that meets filmlist replaces it for all callers.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MovieXMLHandlerLise extends DefaultHandler {

	public static MoviesList sMoviesList = null;

	public static MoviesList moviesList() {
		return sMoviesList;
	}

	public static void setsMoviesList(MoviesList moviesList) {
		sMoviesList = moviesList;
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
		mCurrentElement = true;
		// Each opening tag discards earlier text, so a value holds only what follows its own tag.
		mCurrentValue = "";

		if ("filmlist".equals(localName)) {
			sMoviesList = new MoviesList();
		}
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Cleared so whitespace after a closing tag does not join the captured value.
		mCurrentElement = false;
		// The literal text NULL becomes an empty string before it is stored; for example, a
		// director element holding NULL adds an empty string.
		if ("NULL".equals(mCurrentValue)) {
			mCurrentValue = "";
		}

		if ("film_name".equalsIgnoreCase(localName)) {
			sMoviesList.setmMovieName(mCurrentValue);
		} else if ("image".equalsIgnoreCase(localName)) {
			sMoviesList.setmMovieImg(mCurrentValue);

		} else if ("film_all_language_name".equalsIgnoreCase(localName)) {
			sMoviesList.setmMovieLang(mCurrentValue);

		} else if ("cast".equalsIgnoreCase(localName)) {

			sMoviesList.setmMovieActor(mCurrentValue);

		} else if ("director".equalsIgnoreCase(localName)) {
			sMoviesList.setmMovieDirector(mCurrentValue);

		} else if ("film_id".equalsIgnoreCase(localName)) {
			sMoviesList.setmMovieId(mCurrentValue);
		}else if ("film_language_id".equalsIgnoreCase(localName)) {
			sMoviesList.setmMovieLangId(mCurrentValue);

		}else if ("count".equalsIgnoreCase(localName)) {
			// This overwrites rather than appends, so the last count element read is the one kept.
			sMoviesList.setmCount(mCurrentValue);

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
