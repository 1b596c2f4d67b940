// Part of the replacement server (stubs/): images, news.php, info.php and feedback.php, answered from
// news.tsv and info.tsv; feedback is kept in memory.
package com.web.cochin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class InfoEndpoints {
    /** What feedback.php was sent: app, fb, umail, rating. */
    static final List<Map<String, String>> FEEDBACK = new ArrayList<>();

    private InfoEndpoints() {
    }

    static void register(ReplacementServer server) {
        // resize.php and every image URL in the data: the one small picture the data folder ships
        server.on("resize.php", r -> ReplacementServer.Answer.image(Data.file("image.png")));
        server.on("news.php", r -> {
            ReplacementServer.Xml xml = new ReplacementServer.Xml("news");
            for (Map<String, String> row : Data.table("news")) {
                if (row.get("app").equals(r.get("APP"))) {
                    xml.field("NewsId", row.get("NewsId")).field("caption", row.get("caption"))
                            .field("detail", row.get("detail")).field("date", row.get("date"));
                }
            }
            return xml.answer();
        });
        server.on("info.php", r -> {
            ReplacementServer.Xml xml = new ReplacementServer.Xml("info");
            for (Map<String, String> row : Data.table("info")) {
                if (row.get("app").equals(r.get("APP"))) {
                    xml.field("InfoId", row.get("InfoId")).field("caption", row.get("caption"))
                            .field("phone", row.get("phone")).field("email", row.get("email"))
                            .field("website", row.get("website"));
                }
            }
            return xml.answer();
        });
        server.on("feedback.php", r -> {
            String id = "";
            if (!r.get("fb").trim().isEmpty()) {
                synchronized (FEEDBACK) {
                    FEEDBACK.add(r.params);
                    id = String.valueOf(FEEDBACK.size());
                }
            }
            return new ReplacementServer.Xml("feedback").field("feedback_id", id).answer();
        });
    }
}
