package com.web.cochin.parsers;

/**
 * The weather screens name this type for a field they never use; the weather itself is read from
 * WeatherList.
 */
public class WeatherSet {
}
