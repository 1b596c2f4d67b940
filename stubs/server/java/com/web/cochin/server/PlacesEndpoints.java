// Part of the replacement server (stubs/): the places of the city and their details
// (locationgallery.php, search.php, tourdetails.php, searchtourdetails.php), answered from places.tsv.
package com.web.cochin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PlacesEndpoints {
    private PlacesEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.on("locationgallery.php", r -> list(r, Data.table("places")));
        server.on("search.php", r -> list(r, search(r)));
        server.on("tourdetails.php", r -> details(r, Data.table("places")));
        server.on("searchtourdetails.php", r -> details(r, search(r)));
    }

    /** The places a search asks for: category and region (0 = all), and a part of the name. */
    private static List<Map<String, String>> search(ReplacementServer.Request r) {
        int category = r.getInt("category", 0), region = r.getInt("region", 0);
        String name = r.get("location").trim().toLowerCase(Locale.ROOT);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : Data.table("places")) {
            if ((category == 0 || String.valueOf(category).equals(row.get("category")))
                    && (region == 0 || String.valueOf(region).equals(row.get("region")))
                    && row.get("caption").toLowerCase(Locale.ROOT).contains(name)) {
                found.add(row);
            }
        }
        return found;
    }

    /** With a position (points, "lat,lng"), the nearest places come first; otherwise the data's order. */
    private static List<Map<String, String>> ordered(List<Map<String, String>> rows, String points) {
        if (Data.distanceKm(points, points) >= 0) { // points can be read
            rows.sort((a, b) -> Double.compare(Data.distanceKm(points, a.get("latlong")),
                    Data.distanceKm(points, b.get("latlong"))));
        }
        return rows;
    }

    /** One page (offset..limit, 1-based) of places and the number of all that match. */
    private static ReplacementServer.Answer list(ReplacementServer.Request r, List<Map<String, String>> rows) {
        String points = r.get("points");
        ReplacementServer.Xml xml = new ReplacementServer.Xml("places");
        for (Map<String, String> row : Data.page(ordered(rows, points), r.getInt("offset", 1), r.getInt("limit", 0))) {
            String image = row.get("image").split(",")[0];
            xml.field("Id", row.get("id")).field("caption", row.get("caption")).field("image", image)
                    .field("description", row.get("description"))
                    .field("distance", Data.km(points, row.get("latlong")))
                    .field("latlong", row.get("latlong")).field("mapview", row.get("latlong"))
                    .field("favourite", "0");
        }
        return xml.field("count", rows.size()).answer();
    }

    /** One place in full; previous and next are its neighbours in the list it was picked from. */
    private static ReplacementServer.Answer details(ReplacementServer.Request r, List<Map<String, String>> rows) {
        ordered(rows, r.get("points"));
        String id = String.valueOf(r.getInt("tour_id", 0));
        ReplacementServer.Xml xml = new ReplacementServer.Xml("details");
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> row = rows.get(i);
            if (!row.get("id").equals(id)) {
                continue;
            }
            String previous = i > 0 ? rows.get(i - 1).get("id") : "";
            String next = i + 1 < rows.size() ? rows.get(i + 1).get("id") : "";
            for (String image : row.get("image").split(",")) {
                xml.field("image", image);
            }
            xml.field("caption", row.get("caption")).field("description", row.get("description"))
                    .field("address", row.get("address")).field("phone", row.get("phone"))
                    .field("fax", row.get("fax")).field("email", row.get("email"))
                    .field("website", row.get("website")).field("rating", RatingEndpoints.average("places", id))
                    .field("latlong", row.get("latlong")).field("favourite", "0")
                    .field("mapview", row.get("latlong")).field("previous", previous).field("next", next)
                    .field("type", row.get("type")).field("visitingtime", row.get("visitingtime"))
                    .field("class", "0").field("payment", "").field("deal_status", "0").field("dealtype", "")
                    .field("outer", "0").field("bar", "").field("mealsServed", "").field("cuisine", "")
                    .field("previous_type", previous.isEmpty() ? "" : "places")
                    .field("next_type", next.isEmpty() ? "" : "places")
                    .field("mprevious", previous).field("mnext", next);
        }
        return xml.answer();
    }
}
