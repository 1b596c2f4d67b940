// Part of the replacement server (stubs/): events.php and eventDetails.php, answered from events.tsv,
// whose events are placed by days from today, so the seven days always hold them.
package com.web.cochin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class EventsEndpoints {
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private EventsEndpoints() {
    }

    static void register(ReplacementServer server) {
        // POST userlocation, date (0..6), offset, limit, app: the day's events nearest first (by id
        // without a location), the seven day labels and the day's count
        server.on("events.php", r -> {
            String from = r.get("userlocation");
            List<Map<String, String>> day = day(r.getInt("date", 0), from);
            ReplacementServer.Xml xml = new ReplacementServer.Xml("events").field("count", day.size());
            for (int d = 0; d < 7; d++) {
                xml.field("day" + d, d == 0 ? "Today" : format("EEE d", d));
            }
            for (Map<String, String> row : Data.page(day, r.getInt("offset", 1), r.getInt("limit", 50))) {
                double km = Data.distanceKm(from, row.get("latlong"));
                xml.open("event").field("EventId", row.get("EventId")).field("caption", row.get("caption"))
                        .field("category", row.get("category")).field("region", row.get("region"))
                        .field("direction", km < 0 ? "" : compass(from, row.get("latlong")))
                        .field("distance", Data.km(from, row.get("latlong")))
                        .field("latlong", row.get("latlong")).close("event");
            }
            return xml.answer();
        });
        // GET eventId, userlocation, date, APP: one event, with its neighbours in that day's list
        // (0 when there is none) and its dates from the day it starts for as many days as it runs
        server.on("eventDetails.php", r -> {
            String id = r.get("eventId");
            Map<String, String> event = null;
            for (Map<String, String> row : Data.table("events")) {
                if (row.get("EventId").equals(id)) {
                    event = row;
                }
            }
            ReplacementServer.Xml xml = new ReplacementServer.Xml("events");
            if (event == null) {
                return xml.field("EventId", id).field("previous", 0).field("next", 0).answer();
            }
            int first = Integer.parseInt(event.get("day")), days = Integer.parseInt(event.get("days"));
            int date = r.getInt("date", first);
            List<Map<String, String>> day = day(date >= first && date < first + days ? date : first,
                    r.get("userlocation"));
            int at = day.indexOf(event);
            StringBuilder starts = new StringBuilder(), ends = new StringBuilder();
            for (int d = first; d < first + days; d++) {
                starts.append(d == first ? "" : ",").append(format("yyyy-MM-dd ", d)).append(event.get("start"));
                ends.append(d == first ? "" : ",").append(format("yyyy-MM-dd ", d)).append(event.get("end"));
            }
            String last = format("d MMM yyyy", first + days - 1);
            return xml.field("EventId", id).field("caption", event.get("caption"))
                    .field("address", event.get("address")).field("region", event.get("region"))
                    .field("district", "").field("overview", event.get("overview"))
                    .field("phone", event.get("phone")).field("email", event.get("email"))
                    .field("website", event.get("website"))
                    .field("previous", at > 0 ? day.get(at - 1).get("EventId") : "0")
                    .field("next", at < day.size() - 1 ? day.get(at + 1).get("EventId") : "0")
                    .field("StartDate", format("yyyy-MM-dd", first))
                    .field("EndDate", format("yyyy-MM-dd", first + days - 1))
                    .field("Eventdate", days == 1 ? last : format("d MMM yyyy", first) + " to " + last)
                    .field("timings", event.get("timings")).field("railtimings", "")
                    .field("androidStartdate", starts).field("androidEnddate", ends).answer();
        });
    }

    /** The events running on the given day from today, nearest to the location first, else by id. */
    private static List<Map<String, String>> day(int date, String from) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : Data.table("events")) {
            int first = Integer.parseInt(row.get("day"));
            if (date >= first && date < first + Integer.parseInt(row.get("days"))) {
                rows.add(row);
            }
        }
        // without a location every distance is -1, and the stable sort keeps the order by id
        rows.sort(Comparator.comparingDouble(row -> Data.distanceKm(from, row.get("latlong"))));
        return rows;
    }

    /** Today plus the given days, in the given pattern. */
    private static String format(String pattern, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(day.getTime());
    }

    /** The eight-point compass direction from one "lat,lng" to another. */
    private static String compass(String from, String to) {
        String[] a = from.split(","), b = to.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(a[0].trim()));
        double lat2 = Math.toRadians(Double.parseDouble(b[0].trim()));
        double dLng = Math.toRadians(Double.parseDouble(b[1].trim()) - Double.parseDouble(a[1].trim()));
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return COMPASS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
    }
}
