// Part of the replacement server (stubs/): dictionary.php (TouristDictionary), answered from
// dictionary.tsv: the phrases of the app named by APP, with their count.
package com.web.cochin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DictionaryEndpoints {
    private DictionaryEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.on("dictionary.php", r -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : Data.table("dictionary")) {
                if (row.get("app").equals(r.get("APP"))) {
                    rows.add(row);
                }
            }
            ReplacementServer.Xml xml = new ReplacementServer.Xml("dictionary").field("count", rows.size());
            for (Map<String, String> row : rows) {
                xml.field("mothertongue", row.get("mothertongue")).field("english", row.get("english"))
                        .field("audio", row.get("audio"));
            }
            return xml.answer();
        });
    }
}
