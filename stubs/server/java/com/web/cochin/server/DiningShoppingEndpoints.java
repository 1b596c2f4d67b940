// Part of the replacement server (stubs/): restaurants (dining_search.php, dining_search_details.php) from
// dining.tsv, shops (shopping_list.php, searchsortby.php, shopDetails.php) from shops.tsv; deal_status
// from deals.tsv, ratings from what user_rating.php was sent.
package com.web.cochin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class DiningShoppingEndpoints {
    private DiningShoppingEndpoints() {
    }

    static void register(ReplacementServer server) {
        // place: part of the name; cuisine: a DiningList id, "" or "0" for all; useregion: 0 for all
        server.on("dining_search.php", r -> {
            List<Map<String, String>> rows = near(dining(r), r.get("geo_points"));
            ReplacementServer.Xml xml = new ReplacementServer.Xml("dining").field("count", rows.size());
            for (Map<String, String> row : Data.page(rows, r.getInt("offset", 1), r.getInt("limit", 50))) {
                xml.open("restaurant").field("restaurantId", row.get("id")).field("caption", row.get("caption"))
                        .field("image", row.get("image")).field("address", row.get("address"))
                        .field("bar", row.get("bar")).field("distance", row.get("distance"))
                        .field("latlong", row.get("latlong")).field("mapview", row.get("latlong"))
                        .field("favourite", "0").field("deal_status", deals("dining", row) > 0 ? "1" : "0")
                        .close("restaurant");
            }
            return xml.answer();
        });
        // name: part of the name; categoryid: a ShoppingList id, 0 for all; areaby: an area name or "all"
        server.on("shopping_list.php", r -> {
            List<Map<String, String>> rows = shops(r);
            rows.removeIf(row -> !"all".equalsIgnoreCase(r.get("areaby")) && !r.get("areaby").isEmpty()
                    && !row.get("area").equalsIgnoreCase(r.get("areaby")));
            rows = near(rows, r.get("points"));
            ReplacementServer.Xml xml = new ReplacementServer.Xml("shopping").field("count", rows.size());
            for (Map<String, String> row : Data.page(rows, r.getInt("offset", 1), r.getInt("limit", 50))) {
                xml.open("shop").field("Id", row.get("id")).field("caption", row.get("caption"))
                        .field("image", row.get("image")).field("address", row.get("address"))
                        .field("distance", row.get("distance")).field("latlong", row.get("latlong"))
                        .field("mapview", row.get("latlong"))
                        .field("deal_status", deals("shopping", row) > 0 ? "1" : "0").close("shop");
            }
            return xml.answer();
        });
        // the categories and areas that shops.tsv holds by id, each list led by "All" (id 0, no filter)
        server.on("searchsortby.php", r -> {
            Map<Integer, String> categories = new TreeMap<>(), areas = new TreeMap<>();
            categories.put(0, "All");
            areas.put(0, "All");
            for (Map<String, String> row : Data.table("shops")) {
                categories.put(Integer.parseInt(row.get("category")), row.get("categoryname"));
                areas.put(Integer.parseInt(row.get("areaid")), row.get("area"));
            }
            ReplacementServer.Xml xml = new ReplacementServer.Xml("category");
            categories.forEach((id, name) -> xml.open("cat").field("CategoryId", id).field("CategoryName", name).close("cat"));
            areas.forEach((id, name) -> xml.open("area").field("AreaId", id).field("AreaName", name).close("area"));
            return xml.answer();
        });
        // one restaurant or shop; previous and next are its neighbours in the search it was picked from
        server.on("dining_search_details.php", r -> details("dining", dining(r), r.get("diningId"), r.get("geo_points")));
        server.on("shopDetails.php", r -> details("shopping", shops(r), r.get("shoppingid"), r.get("points")));
    }

    private static List<Map<String, String>> dining(ReplacementServer.Request r) {
        return filter(Data.table("dining"), r.get("place"), "cuisineid", r.get("cuisine"), r.getInt("useregion", 0));
    }

    private static List<Map<String, String>> shops(ReplacementServer.Request r) {
        return filter(Data.table("shops"), r.get("name"), "category", r.get("categoryid"), r.getInt("regionid", 0));
    }

    private static ReplacementServer.Answer details(String type, List<Map<String, String>> rows, String id,
            String points) {
        near(rows, points);
        ReplacementServer.Xml xml = new ReplacementServer.Xml("details");
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> row = rows.get(i);
            if (!row.get("id").equals(id.trim())) {
                continue;
            }
            int deals = deals(type, row);
            xml.field("image", row.get("image"));
            for (String column : new String[] {"caption", "description", "address", "phone", "fax", "email",
                    "website", "latlong", "visitingtime", "payment", "bar", "mealsServed", "cuisine"}) {
                xml.field(column, row.getOrDefault(column, ""));
            }
            xml.field("type", row.getOrDefault("categoryname", row.get("cuisine"))).field("class", "0")
                    .field("deal_status", deals > 0 ? "1" : "0").field("dealtype", deals == 1 ? "detail" : deals > 1 ? "list" : "")
                    .field("outer", "0").field("rating", RatingEndpoints.average(type, row.get("id")))
                    .field("favourite", "0").field("mapview", row.get("latlong"))
                    .field("previous", i > 0 ? rows.get(i - 1).get("id") : "")
                    .field("next", i + 1 < rows.size() ? rows.get(i + 1).get("id") : "");
        }
        return xml.answer();
    }

    /** How many deals deals.tsv holds for a business of this type ("dining", "shopping"). */
    private static int deals(String type, Map<String, String> row) {
        int n = 0;
        for (Map<String, String> deal : Data.table("deals")) {
            if (type.equals(deal.get("deal_type")) && row.get("id").equals(deal.get("deal_type_id"))) {
                n++;
            }
        }
        return n;
    }

    /** Rows whose caption holds name, whose kind column equals kind (unless "" or "0") and in region (unless 0). */
    static List<Map<String, String>> filter(List<Map<String, String>> rows, String name, String kindColumn,
            String kind, int region) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (row.get("caption").toLowerCase().contains(name.trim().toLowerCase())
                    && (kind.isEmpty() || "0".equals(kind) || kind.equals(row.get(kindColumn)))
                    && (region == 0 || String.valueOf(region).equals(row.get("region")))) {
                out.add(row);
            }
        }
        return out;
    }

    /** With a position "lat,lng": each row's distance from it, nearest first; without: no distance. */
    static List<Map<String, String>> near(List<Map<String, String>> rows, String points) {
        for (Map<String, String> row : rows) {
            double km = points.isEmpty() ? -1 : Data.distanceKm(points, row.get("latlong"));
            row.put("distance", Data.km(points, row.get("latlong")));
            row.put("km", String.valueOf(km));
        }
        if (!points.isEmpty()) {
            rows.sort(Comparator.comparingDouble(row -> Double.parseDouble(row.get("km"))));
        }
        return rows;
    }
}
