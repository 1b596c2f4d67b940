/*
 * Builds the shared WeatherList from a weather feed using startElement alone, because every value
 * it keeps sits in attributes and element text is never read. The rss root must come first,
 * because condition and forecast write into the list it creates.
 */
package com.web.cochin.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the weather feed (forecastrss/<code>_c.xml) that fills the shared static
 * WeatherList, read after parsing.
 *
 * Element names, as in the RSS weather feed: the root "rss" (matched case-sensitively) starts a new
 * list; "condition" holds the current weather in its attributes "temp" and "code"; each "forecast"
 * element is one day, with the attributes "day", "low", "high" and "code". Names are matched on the
 * local name, so prefixed elements (yweather:condition, yweather:forecast) need their namespace
 * declared on the root. A missing attribute or the value NULL is stored as "".
 */
public class WeatherHandler extends DefaultHandler {

	public static WeatherList weatherList = null;

	/** Called when tag starts */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if ("rss".equals(localName)) {
			weatherList = new WeatherList();
		} else if ("condition".equalsIgnoreCase(localName)) {
			weatherList.setwCurTemp(value(attributes, "temp"));
			weatherList.setwCurTempCode(value(attributes, "code"));
		} else if ("forecast".equalsIgnoreCase(localName)) {
			weatherList.setDay(value(attributes, "day"));
			weatherList.setLow(value(attributes, "low"));
			weatherList.setHigh(value(attributes, "high"));
			weatherList.setwImgCode(value(attributes, "code"));
		}
	}

	/**
	 * Attributes.getValue with a String looks the name up as a qualified name, so temp is found
	 * only when it is written without a prefix.
	 */
	private String value(Attributes attributes, String name) {
		String value = attributes.getValue(name);
		return (value == null || "NULL".equals(value)) ? "" : value;
	}
}
