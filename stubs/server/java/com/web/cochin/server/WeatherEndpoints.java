// Part of the replacement server (stubs/): the outside weather hosts the weather screens name, answered
// from weather.tsv (the weather of each weekday by place) and today's date:
// - xml.weather.yahoo.com /forecastrss/<location>_c.xml: the forecast feed, one yweather:condition
//   (today's) and a yweather:forecast per day from today, values in attributes; an unknown location
//   gives a feed without them. It carries five days, or the number in -Dcochin.weather.days.
// - l.yimg.com /a/i/us/we/52/<code>.gif and openweathermap.org /img/w/<icon>.png: the icon of a
//   condition code or icon name the data holds (the data folder's one picture).
// - api.openweathermap.org /data/2.5/forecast/daily?q=<city>&cnt=<n>: JSON "list" of n days from today,
//   each with "temp" (min, max) and "weather" [{icon, description}]; an unknown city gives cod 404.
package com.web.cochin.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WeatherEndpoints {
    private static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");

    private WeatherEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.on("xml.weather.yahoo.com", r -> {
            // Both the _c and _f feed names give the same numbers from the data file, whereas
            // Yahoo's real feed gave Celsius for _c and Fahrenheit for _f.
            String location = r.path.replaceFirst(".*/", "").replaceFirst("_[cf]\\.xml$", "");
            List<Map<String, String>> days = days("location", location, Integer.getInteger("cochin.weather.days", 5));
            // Only the title, the condition and the forecasts are written here, while the real
            // feed also carried location, units, wind, atmosphere and astronomy elements, so a
            // reader finds those absent.
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>"
                    + "<title>Yahoo! Weather - " + location + "</title><item>");
            LocalDate date = LocalDate.now(ZONE);
            for (Map<String, String> day : days) {
                if (day == days.get(0)) {
                    // The condition date here stops at the year, while the real feed's condition
                    // date also gave the time of day and the time zone.
                    sb.append(String.format("<yweather:condition text=\"%s\" code=\"%s\" temp=\"%s\" date=\"%s\"/>",
                            day.get("text"), day.get("code"), day.get("now"),
                            date.format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy", Locale.ENGLISH))));
                }
                sb.append(String.format("<yweather:forecast day=\"%s\" date=\"%s\" low=\"%s\" high=\"%s\" text=\"%s\""
                        + " code=\"%s\"/>", day.get("day"), date.format(DateTimeFormatter.ofPattern("d MMM yyyy",
                        Locale.ENGLISH)), day.get("low"), day.get("high"), day.get("text"), day.get("code")));
                date = date.plusDays(1);
            }
            return ReplacementServer.Answer.xml(sb + "</item></channel></rss>");
        });
        // Every known code or icon name gets the same PNG, sent as application/octet-stream even
        // under a .gif path, while the real hosts send that condition's own GIF or PNG with an
        // image content type.
        server.on("l.yimg.com", r -> icon("code", r.path.replaceFirst(".*/", "").replaceFirst("\\.gif$", "")));
        server.on("openweathermap.org", r -> icon("icon", r.path.replaceFirst(".*/", "").replaceFirst("\\.png$", "")));
        // Only q and cnt are read here, so a request without an appid key is not refused as
        // OpenWeatherMap refuses it, and units is ignored, so temperatures come out as the data
        // file's numbers instead of OpenWeatherMap's default Kelvin.
        server.on("api.openweathermap.org", r -> {
            List<Map<String, String>> days = days("city", r.get("q"), r.getInt("cnt", 7));
            if (days.isEmpty()) {
                return ReplacementServer.Answer.json("{\"cod\":\"404\",\"message\":\"city not found\"}");
            }
            StringBuilder list = new StringBuilder();
            long dt = LocalDate.now(ZONE).atTime(12, 0).atZone(ZONE).toEpochSecond();
            for (Map<String, String> day : days) {
                // Each day's temp holds only min and max, while OpenWeatherMap's daily forecast
                // also gives day, night, eve and morn, plus pressure, humidity and wind, which are
                // absent here.
                list.append(list.length() == 0 ? "" : ",").append(String.format("{\"dt\":%d,\"temp\":{\"min\":%s,"
                        + "\"max\":%s},\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}]}", dt,
                        day.get("low"), day.get("high"), day.get("text"), day.get("icon")));
                dt += 86400;
            }
            return ReplacementServer.Answer.json("{\"cod\":\"200\",\"city\":{\"name\":\"" + days.get(0).get("city")
                    + "\"},\"cnt\":" + days.size() + ",\"list\":[" + list + "]}");
        });
    }

    /** The rows of the place whose column equals value, count days from today's weekday on. */
    private static List<Map<String, String>> days(String column, String value, int count) {
        List<Map<String, String>> week = new ArrayList<>();
        for (Map<String, String> row : Data.table("weather")) {
            if (row.get(column).equalsIgnoreCase(value)) {
                week.add(row);
            }
        }
        List<Map<String, String>> days = new ArrayList<>();
        LocalDate date = LocalDate.now(ZONE);
        for (int i = 0; i < count && !week.isEmpty(); i++, date = date.plusDays(1)) {
            String name = date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
            week.stream().filter(row -> row.get("day").equals(name)).findFirst().ifPresent(days::add);
        }
        return days;
    }

    private static ReplacementServer.Answer icon(String column, String name) throws Exception {
        for (Map<String, String> row : Data.table("weather")) {
            if (row.get(column).equals(name)) {
                return ReplacementServer.Answer.image(Data.file("image.png"));
            }
        }
        return ReplacementServer.Answer.notFound("icon " + name);
    }
}
