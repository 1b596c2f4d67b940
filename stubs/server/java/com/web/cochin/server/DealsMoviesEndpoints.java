// Part of the replacement server (stubs/): deals.php, deal_detail.php and mydeal_status.php (from
// deals.tsv; the deals each device claims are kept in memory), film.php and film_schedule.php (from
// films.tsv, theatres.tsv, shows.tsv) and airlineschedule.php (from flights.tsv).
package com.web.cochin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class DealsMoviesEndpoints {
    /** The deal ids each mobileid has claimed through mydeal_status.php. */
    static final Map<String, Set<String>> CLAIMS = new ConcurrentHashMap<>();

    private DealsMoviesEndpoints() {
    }

    static void register(ReplacementServer server) {
        // deal_type (ALL or a kind, any case) and deal_typeid (0 = any business); or dflag=true: the
        // deals this mobileid has claimed. Paged by offset/limit.
        server.on("deals.php", r -> {
            boolean mine = "true".equals(r.get("dflag"));
            String kind = kind(r.get("deal_type")), business = r.get("deal_typeid");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : Data.table("deals")) {
                if (mine ? claimed(r.get("mobileid"), row.get("deal_id"))
                        : ("all".equals(kind) || kind.equals(row.get("deal_type")))
                        && ("".equals(business) || "0".equals(business) || business.equals(row.get("deal_type_id")))) {
                    rows.add(row);
                }
            }
            ReplacementServer.Xml xml = new ReplacementServer.Xml("deals").field("count", rows.size());
            for (Map<String, String> row : Data.page(rows, r.getInt("offset", 1), r.getInt("limit", 50))) {
                xml.open("deal").field("deal_id", row.get("deal_id")).field("caption", row.get("caption"))
                        .field("description1", row.get("description1"))
                        .field("created_date", day(-Integer.parseInt(row.get("created"))))
                        .field("deal_type", row.get("deal_type")).field("deal_type_id", row.get("deal_type_id"))
                        .field("deal_value", row.get("deal_value")).field("discount", row.get("discount"))
                        .field("saving", row.get("saving")).field("end_date", day(Integer.parseInt(row.get("ends"))))
                        .close("deal");
            }
            return xml.answer();
        });
        // dealid, or deal_typeid and deal_type (a business's deal; the type is echoed as sent); with
        // this mobileid's claim as mydeal_status
        server.on("deal_detail.php", r -> {
            String dealId = r.get("dealid"), business = r.get("deal_typeid"), type = r.get("deal_type");
            ReplacementServer.Xml xml = new ReplacementServer.Xml("deals");
            for (Map<String, String> row : Data.table("deals")) {
                boolean hit = dealId.isEmpty() ? business.equals(row.get("deal_type_id"))
                        && (type.isEmpty() || kind(type).equals(row.get("deal_type"))) : dealId.equals(row.get("deal_id"));
                if (hit) {
                    return xml.field("deal_id", row.get("deal_id"))
                            .field("deal_type", dealId.isEmpty() ? type : row.get("deal_type"))
                            .field("deal_type_id", row.get("deal_type_id")).field("caption", row.get("caption"))
                            .field("description1", row.get("description1"))
                            .field("description2", row.get("description2"))
                            .field("description3", row.get("description3"))
                            .field("deal_value", row.get("deal_value")).field("discount", row.get("discount"))
                            .field("saving", row.get("saving")).field("image", row.get("image"))
                            .field("end_date", day(Integer.parseInt(row.get("ends")))).field("phone", row.get("phone"))
                            .field("mydeal_status", claimed(r.get("mobileid"), row.get("deal_id")) ? "1" : "0")
                            .field("business_name", businessName(row.get("deal_type_id"))).answer();
                }
            }
            return xml.field("deal_id", "").answer();
        });
        // dealid, mobileid, process=true claims the deal for the device; value 1 = claimed
        server.on("mydeal_status.php", r -> {
            String dealId = r.get("dealid");
            boolean known = false;
            for (Map<String, String> row : Data.table("deals")) {
                known |= row.get("deal_id").equals(dealId);
            }
            if (known && "true".equals(r.get("process"))) {
                CLAIMS.computeIfAbsent(r.get("mobileid"), device -> ConcurrentHashMap.newKeySet()).add(dealId);
            }
            return new ReplacementServer.Xml("mydeal").field("value", claimed(r.get("mobileid"), dealId) ? 1 : 0)
                    .answer();
        });
        // the films that have shows, one row a language, paged; image: a URL on this server
        server.on("film.php", r -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> film : Data.table("films")) {
                if (!shows(film.get("film_id"), film.get("film_language_id")).isEmpty()) {
                    rows.add(film);
                }
            }
            String images = "http://" + r.host + r.path.substring(0, r.path.lastIndexOf('/') + 1) + "images/";
            ReplacementServer.Xml xml = new ReplacementServer.Xml("filmlist").field("count", rows.size());
            for (Map<String, String> film : Data.page(rows, r.getInt("offset", 1), r.getInt("limit", 50))) {
                xml.open("film").field("film_name", film.get("film_name")).field("image", images + film.get("image"))
                        .field("film_all_language_name", film.get("film_all_language_name"))
                        .field("cast", film.get("cast")).field("director", film.get("director"))
                        .field("film_id", film.get("film_id")).field("film_language_id", film.get("film_language_id"))
                        .close("film");
            }
            return xml.answer();
        });
        // film_id, film_language_id: the cinemas showing it with their show times, paged
        server.on("film_schedule.php", r -> {
            List<Map<String, String>> shows = shows(r.get("film_id"), r.get("film_language_id"));
            ReplacementServer.Xml xml = new ReplacementServer.Xml("filmtheaterlist").field("count", shows.size());
            for (Map<String, String> show : Data.page(shows, r.getInt("offset", 1), r.getInt("limit", 50))) {
                for (Map<String, String> t : Data.table("theatres")) {
                    if (t.get("theater_id").equals(show.get("theater_id"))) {
                        xml.open("theater").field("theater_name", t.get("theater_name"))
                                .field("address", t.get("address")).field("phone", t.get("phone"))
                                .field("show_time", show.get("show_time")).field("latitude", t.get("latitude"))
                                .field("longitude", t.get("longitude")).field("theater_id", t.get("theater_id"))
                                .field("outer", "").field("reserv_status", t.get("reserv_link").isEmpty() ? 0 : 1)
                                .field("reserv_link", t.get("reserv_link")).close("theater");
                    }
                }
            }
            return xml.answer();
        });
        // flight_type_id (2 domestic, 1 international), by_airline_id, by_destination_id (empty =
        // any), paged
        server.on("airlineschedule.php", r -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> f : Data.table("flights")) {
                if (f.get("type").equals(r.get("flight_type_id"))
                        && (r.get("by_airline_id").isEmpty() || r.get("by_airline_id").equals(f.get("airline_id")))
                        && (r.get("by_destination_id").isEmpty()
                        || r.get("by_destination_id").equals(f.get("destination_id")))) {
                    rows.add(f);
                }
            }
            ReplacementServer.Xml xml = new ReplacementServer.Xml("airlineschedule").field("count", rows.size());
            for (Map<String, String> f : Data.page(rows, r.getInt("offset", 1), r.getInt("limit", 50))) {
                xml.open("flight").field("flight_name", f.get("flight_name")).field("logo", f.get("logo"))
                        .field("flight_no", f.get("flight_no")).field("frequency", f.get("frequency"))
                        .field("sector", f.get("sector")).field("depart_time", f.get("depart_time"))
                        .field("arrival_time", f.get("arrival_time")).close("flight");
            }
            return xml.answer();
        });
    }

    /** The kind of business a deal type names, as deals.tsv spells it: the screens send it in any case. */
    private static String kind(String type) {
        String kind = type.toLowerCase(Locale.ENGLISH);
        return "hotels".equals(kind) ? "accommodation" : kind;
    }

    private static boolean claimed(String mobileId, String dealId) {
        return CLAIMS.getOrDefault(mobileId, Set.of()).contains(dealId);
    }

    /** The caption of the business with this id in its group's data file (ids 1-99 places, ...). */
    private static String businessName(String id) {
        int n = Integer.parseInt(id);
        String table = n < 100 ? "places" : n < 200 ? "hotels" : n < 300 ? "dining" : "shops";
        try {
            for (Map<String, String> row : Data.table(table)) {
                if (id.equals(row.get("id"))) {
                    return row.get("caption");
                }
            }
        } catch (IllegalArgumentException noFile) {
            // that group's data is not there
        }
        return "";
    }

    private static List<Map<String, String>> shows(String film, String language) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> show : Data.table("shows")) {
            if (show.get("film_id").equals(film) && show.get("film_language_id").equals(language)) {
                rows.add(show);
            }
        }
        return rows;
    }

    /** Today plus the given days, as the deal screens read dates ("d MMM yy"). */
    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("d MMM yy", Locale.ENGLISH).format(day.getTime());
    }
}
