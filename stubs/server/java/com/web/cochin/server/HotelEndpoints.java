// Part of the replacement server (stubs/): hotels (accommodations.php, accDetails.php) from hotels.tsv,
// the businesses nearest to one for the offline map (overall_closedlocation.php, over every kind's data
// file), and the details pages' favourite calls (favourite_details.php, reservation.php; reservations
// are kept in memory).
package com.web.cochin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HotelEndpoints {
    /** Each kind's type name as the app sends it, and its data file; ids are unique across kinds. */
    static final Map<String, String> KINDS = new LinkedHashMap<>();
    static {
        KINDS.put("places", "places");
        KINDS.put("accommodation", "hotels");
        KINDS.put("dining", "dining");
        KINDS.put("shopping", "shops");
    }
    /** What reservation.php was sent: app, mobile_id, type_id, type, location. */
    static final List<Map<String, String>> RESERVATIONS = new ArrayList<>();

    private HotelEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.on("accommodations.php", HotelEndpoints::accommodations);
        server.on("accDetails.php", r -> details("accommodation", find("hotels", r.get("accId"))));
        server.on("favourite_details.php", r -> {
            for (Map.Entry<String, String> kind : KINDS.entrySet()) {
                Map<String, String> row = find(kind.getValue(), r.get("favourId"));
                if (row != null) {
                    return details(kind.getKey(), row);
                }
            }
            return details("", null);
        });
        server.on("overall_closedlocation.php", HotelEndpoints::closest);
        server.on("reservation.php", r -> {
            int count = 0;
            synchronized (RESERVATIONS) {
                RESERVATIONS.add(r.params);
                for (Map<String, String> made : RESERVATIONS) {
                    if (r.get("type_id").equals(made.get("type_id")) && r.get("type").equals(made.get("type"))) {
                        count++;
                    }
                }
            }
            return new ReplacementServer.Xml("reservation").field("count", count).answer();
        });
    }

    /** Hotels by star class ("" and -1 all), region (0 all), name (part of the caption), nearest first from points. */
    private static ReplacementServer.Answer accommodations(ReplacementServer.Request r) {
        String rating = r.get("hotelrating").trim(), name = r.get("hotelname").trim().toLowerCase(Locale.ROOT);
        String region = r.get("regionid").trim(), points = r.get("points");
        List<Map<String, String>> hotels = new ArrayList<>();
        for (Map<String, String> row : Data.table("hotels")) {
            if ((rating.isEmpty() || rating.equals("-1") || rating.equals(row.get("class")))
                    && (region.isEmpty() || region.equals("0") || region.equals(row.get("region")))
                    && row.get("caption").toLowerCase(Locale.ROOT).contains(name)) {
                hotels.add(row);
            }
        }
        if (!points.isEmpty()) {
            hotels.sort(Comparator.comparingDouble(row -> Data.distanceKm(points, row.get("latlong"))));
        }
        Map<String, Integer> deals = deals("accommodation");
        ReplacementServer.Xml xml = new ReplacementServer.Xml("accomadation").field("count", hotels.size());
        for (Map<String, String> row : Data.page(hotels, r.getInt("offset", 1), r.getInt("limit", 0))) {
            xml.field("Id", row.get("id")).field("caption", row.get("caption"))
                    .field("image", row.get("image").split(",")[0]).field("address", row.get("address"))
                    .field("distance", Data.km(points, row.get("latlong"))).field("latlong", row.get("latlong"))
                    .field("mapview", row.get("latlong")).field("favourite", "0")
                    .field("deal_status", deals.containsKey(row.get("id")) ? "1" : "0");
        }
        return xml.answer();
    }

    /**
     * A business's details from its row (any kind's data file); its rating is the average of what
     * user_rating.php was sent for it; a deal type "detail" when deals.tsv holds one deal for it, "list"
     * when several.
     */
    private static ReplacementServer.Answer details(String type, Map<String, String> row) {
        ReplacementServer.Xml xml = new ReplacementServer.Xml("details");
        if (row == null) {
            return xml.answer();
        }
        for (String image : get(row, "image", "images").split(",")) {
            xml.field("image", image);
        }
        String[] fields = {"caption", "description", "address", "phone", "fax", "email", "website", "latlong",
                "type", "class", "payment", "bar", "mealsServed", "outer", "favourite"};
        for (String field : fields) {
            xml.field(field, get(row, field));
        }
        int deals = deals(type).getOrDefault(row.get("id"), 0);
        return xml.field("visitingtime", get(row, "visitingtime", "opentime"))
                .field("cuisine", get(row, "cuisine", "cuisinename")).field("mapview", row.get("latlong"))
                .field("rating", RatingEndpoints.average(type, row.get("id"))).field("deal_status", deals > 0 ? 1 : 0)
                .field("dealtype", deals == 1 ? "detail" : deals > 1 ? "list" : "").answer();
    }

    /**
     * The businesses of every kind nearest to the one asked for (requestid of type), or to points when
     * that one has no position, nearest first, at most ten.
     */
    private static ReplacementServer.Answer closest(ReplacementServer.Request r) {
        String type = r.get("type").toLowerCase(Locale.ROOT), id = r.get("requestid").trim();
        Map<String, String> self = KINDS.containsKey(type) ? find(KINDS.get(type), id) : null;
        String from = self == null ? r.get("points") : self.get("latlong");
        List<String[]> near = new ArrayList<>();
        for (Map.Entry<String, String> kind : KINDS.entrySet()) {
            for (Map<String, String> row : Data.table(kind.getValue())) {
                // the business asked for comes first (distance 0): the galleries read its own position from item 0
                if (Data.distanceKm(from, row.get("latlong")) >= 0) {
                    near.add(new String[] {kind.getKey(), row.get("id"), row.get("caption"), row.get("latlong")});
                }
            }
        }
        near.sort(Comparator.comparingDouble(n -> Data.distanceKm(from, n[3])));
        ReplacementServer.Xml xml = new ReplacementServer.Xml("locations");
        for (String[] n : near.subList(0, Math.min(10, near.size()))) {
            String[] latLng = n[3].split(",");
            xml.field("id", n[1]).field("type", n[0]).field("caption", n[2]).field("location", n[3])
                    .field("lat", latLng[0].trim()).field("lng", latLng[1].trim()).field("distance", Data.km(from, n[3]));
        }
        return xml.answer();
    }

    private static Map<String, String> find(String file, String id) {
        for (Map<String, String> row : Data.table(file)) {
            if (row.get("id").equals(id.trim())) {
                return row;
            }
        }
        return null;
    }

    /** How many deals deals.tsv holds for each business of a kind, by its id. */
    private static Map<String, Integer> deals(String type) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> deal : Data.table("deals")) {
            if (type.equals(deal.get("deal_type"))) {
                counts.merge(deal.get("deal_type_id"), 1, Integer::sum);
            }
        }
        return counts;
    }

    /** The first of these columns the row has, or "". */
    private static String get(Map<String, String> row, String... columns) {
        for (String column : columns) {
            if (row.get(column) != null) {
                return row.get(column);
            }
        }
        return "";
    }
}
