// Part of the replacement server (stubs/): the ratings and reviews every details page shares
// (rating.php, user_rating.php, review.php). What the app sends is kept in memory, by business id:
// one id names one business across kinds (places 1-99, hotels 101-199, dining 201-299, shops 301-399),
// whatever name the caller gives the kind ("places", "location", "accommodation", "Shopping", ...).
package com.web.cochin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RatingEndpoints {
    /** Ratings sent to user_rating.php, by business id. */
    static final Map<String, List<Integer>> RATINGS = new HashMap<>();
    /** Reviews sent to review.php, by business id: name and message. */
    static final Map<String, List<String[]>> REVIEWS = new HashMap<>();
    private static final String[] KINDS = {"places", "hotels", "dining", "shops"};

    private RatingEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.on("rating.php", r -> rating(r.get("type_id")));
        server.on("user_rating.php", r -> {
            String id = r.get("rated_id").trim();
            int rating = r.getInt("rating", -1);
            if (rating >= 0 && rating <= 5 && row(id) != null) {
                synchronized (RATINGS) {
                    RATINGS.computeIfAbsent(id, k -> new ArrayList<>()).add(rating);
                }
            }
            return rating(id);
        });
        server.on("review.php", RatingEndpoints::reviews);
    }

    /** The data row of a business by its id, from the data file of its kind. */
    private static Map<String, String> row(String id) {
        int n;
        try {
            n = Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (n < 1 || n / 100 >= KINDS.length) {
            return null;
        }
        try {
            for (Map<String, String> row : Data.table(KINDS[n / 100])) {
                if (String.valueOf(n).equals(row.get("id"))) {
                    return row;
                }
            }
        } catch (IllegalArgumentException noDataFile) {
            // that kind has no data here
        }
        return null;
    }

    /**
     * A business's rating, 0..5: the rounded average of the ratings sent for it and of its data
     * row's "rating" (one vote, where the data has one); "0" before any. The id alone names the
     * business, so type (the kind as the caller spells it) does not change the answer.
     */
    static String average(String type, String id) {
        List<Integer> votes = new ArrayList<>();
        Map<String, String> row = row(id);
        if (row != null && String.valueOf(row.get("rating")).matches("[0-5]")) {
            votes.add(Integer.parseInt(row.get("rating")));
        }
        synchronized (RATINGS) {
            votes.addAll(RATINGS.getOrDefault(id.trim(), new ArrayList<>()));
        }
        int sum = 0;
        for (int vote : votes) {
            sum += vote;
        }
        return String.valueOf(votes.isEmpty() ? 0 : Math.round((float) sum / votes.size()));
    }

    private static ReplacementServer.Answer rating(String id) {
        return new ReplacementServer.Xml("UserRating").field("ratevalue", average("", id)).answer();
    }

    /** Keeps a review when name and message are sent, then answers one page of the business's reviews. */
    private static ReplacementServer.Answer reviews(ReplacementServer.Request r) {
        String id = r.get("type_id").trim();
        List<String[]> all;
        synchronized (REVIEWS) {
            all = REVIEWS.computeIfAbsent(id, k -> new ArrayList<>());
            if (!r.get("name").trim().isEmpty() && !r.get("message").trim().isEmpty()) {
                all.add(new String[] {r.get("name").trim(), r.get("message").trim()});
            }
            all = new ArrayList<>(all);
        }
        ReplacementServer.Xml xml = new ReplacementServer.Xml("reviews");
        int number = r.getInt("offset", 1);
        for (String[] review : Data.page(all, r.getInt("offset", 1), r.getInt("limit", 0))) {
            xml.field("review_id", number++).field("review_name", review[0]).field("review_content", review[1]);
        }
        return xml.field("count", all.size()).answer();
    }
}
