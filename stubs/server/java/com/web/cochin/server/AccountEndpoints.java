// Part of the replacement server (stubs/): registration.php (the sign-in screens register the user
// and keep the id it answers) and the push-notification settings, push_notification_detail.php and
// push_notification_config.php, kept per device. Known users come from users.tsv; new ones and the
// settings are kept in memory.
package com.web.cochin.server;

import java.util.HashMap;
import java.util.Map;

final class AccountEndpoints {
    /** Registered users' ids by e-mail: those in users.tsv, then those registered since. */
    private static final Map<String, String> USERS = new HashMap<>();
    /** Saved push settings by app and device (mobile_id): category, keyword. */
    private static final Map<String, String[]> PUSH = new HashMap<>();
    private static int lastId;

    private AccountEndpoints() {
    }

    static void register(ReplacementServer server) {
        for (Map<String, String> row : Data.table("users")) {
            USERS.put(row.get("emailid").toLowerCase(), row.get("userId"));
            lastId = Math.max(lastId, Integer.parseInt(row.get("userId")));
        }
        // GET ?uname=&emailid=&gender=&dob=&points= : a known e-mail keeps its id, anyone else gets a new one
        server.on("registration.php", r -> {
            String email = r.get("emailid").trim().toLowerCase();
            String id;
            synchronized (USERS) {
                id = email.isEmpty() ? null : USERS.get(email);
                if (id == null) {
                    id = String.valueOf(++lastId);
                    if (!email.isEmpty()) {
                        USERS.put(email, id);
                    }
                }
            }
            return ReplacementServer.Answer.json("{\"userId\":\"" + id + "\"}");
        });
        // POST app, mobile_id, status: the device's saved settings, NULL while it has none
        server.on("push_notification_detail.php", r -> settings(r, false));
        // POST app, category, keyword, mobile_id, status: saves them, answers what is now saved
        server.on("push_notification_config.php", r -> settings(r, true));
    }

    private static ReplacementServer.Answer settings(ReplacementServer.Request r, boolean save) {
        String device = r.get("app") + "/" + r.get("mobile_id");
        String[] saved;
        synchronized (PUSH) {
            if (save && "update".equals(r.get("status"))) {
                PUSH.put(device, new String[] {r.get("category"), r.get("keyword")});
            }
            saved = PUSH.getOrDefault(device, new String[] {"", ""});
        }
        return new ReplacementServer.Xml("notification").field("push_notification_category", saved[0])
                .field("push_notification_keyword", saved[1]).answer();
    }
}
