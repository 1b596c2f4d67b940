/*
 * Uses the same three-step cycle as the other handlers. startElement resets the buffer, characters
 * collects text inside a tag, and endElement sends it to the setter for a known field name.
 * TouristDictionary reads the static list after parse returns.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads dictionary.php into the static sTouristDictionaryList. Elements: "dictionary" (the wrapper,
 * starts a fresh list), "count", then per phrase "mothertongue", "english" and "audio" (the audio
 * image's file name). NULL stands for an empty value.
 */
public class TouristDictionaryXMLHandlerList extends DefaultHandler {

	/**
	 * Replaced rather than cleared at each dictionary element, so a reader that still holds the
	 * old list keeps it unchanged.
	 */
	public static TouristDictionaryList sTouristDictionaryList = null;

	Boolean mCurrentElement = false;
	String mCurrentValue = null;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		mCurrentElement = true;
		mCurrentValue = "";
		// Matched case-sensitively, unlike the field names. Field tags must come inside the
		// dictionary element so that the list exists.
		if ("dictionary".equals(localName)) {
			sTouristDictionaryList = new TouristDictionaryList();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		mCurrentElement = false;
		// Only an exact NULL becomes empty.
		if ("NULL".equals(mCurrentValue)) {
			mCurrentValue = "";
		}

		// Each phrase field appends, so phrase i sits at index i in all three lists only when
		// every phrase has all three fields.
		if ("count".equalsIgnoreCase(localName)) {
			sTouristDictionaryList.setmCount(mCurrentValue);
		} else if ("mothertongue".equalsIgnoreCase(localName)) {
			sTouristDictionaryList.setmMothertongue(mCurrentValue);
		} else if ("english".equalsIgnoreCase(localName)) {
			sTouristDictionaryList.setmEnglish_Lang(mCurrentValue);
		} else if ("audio".equalsIgnoreCase(localName)) {
			sTouristDictionaryList.setmAudioImage(mCurrentValue);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A value may arrive in several chunks: they are joined until the closing tag.
		if (mCurrentElement) {
			// Chunks are joined until the closing tag.
			mCurrentValue += new String(ch, start, length);
		}
	}

}
