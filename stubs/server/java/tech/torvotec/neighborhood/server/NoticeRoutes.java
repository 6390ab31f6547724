// Replacement server area: the society noticeboard.
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static tech.torvotec.neighborhood.server.ReplacementServer.str;

final class NoticeRoutes {

    private NoticeRoutes() {
    }

    static void register(ReplacementServer s) {
        s.route("get_user_notification_logs", true, r -> {
            String society = str(r.member(), "society_id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (str(n, "society_id").equals(society)) {
                    JsonObject item = new JsonObject();
                    item.add("id", n.get("id"));
                    item.addProperty("created_at", str(n, "created_at"));
                    item.addProperty("notification_title", str(n, "notification_title"));
                    item.addProperty("notification_message", str(n, "notification_message"));
                    mine.add(item);
                }
            }
            JsonObject reply = s.ok();
            reply.add("notifications", ReplacementServer.newestFirst(mine, "created_at"));
            return reply;
        });
    }
}
