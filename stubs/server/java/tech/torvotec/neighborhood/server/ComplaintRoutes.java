// Replacement server area: the complaint box (list, file with attachment, reopen, accept).
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import static tech.torvotec.neighborhood.server.ReplacementServer.now;
import static tech.torvotec.neighborhood.server.ReplacementServer.str;

final class ComplaintRoutes {

    /** The type the app puts in the society tab; such complaints are seen by the whole society. */
    static final String SOCIETY_RELATED = "Society Related";

    private ComplaintRoutes() {
    }

    static void register(ReplacementServer s) {
        s.seed("complaints");
        s.route("get_my_complaints", true, r -> list(s, r.member()));
        s.route("register_complaint", true, r -> register(s, r));
        s.route("reopen_complaint", true, r -> close(s, r, true));
        s.route("accept_with_feedback", true, r -> close(s, r, false));
    }

    /** The member's own complaints and the society-related ones of the member's society, newest first. */
    private static JsonObject list(ReplacementServer s, JsonObject member) {
        String society = str(member, "society_id");
        String me = str(member, "id");
        List<JsonObject> shown = new ArrayList<>();
        int fresh = 0, inProgress = 0, rejected = 0, resolved = 0;
        for (JsonElement e : s.list("complaints")) {
            JsonObject c = e.getAsJsonObject();
            boolean mine = str(c, "user_id").equals(me);
            boolean societyWide = str(c, "complaint_type").equals(SOCIETY_RELATED) && str(c, "society_id").equals(society);
            if (!mine && !societyWide) continue;
            JsonObject item = c.deepCopy();
            item.remove("support_file");
            item.addProperty("support_file_url", s.fileUrl(str(c, "support_file")));
            item.addProperty("support_file_realpath", s.fileUrl(str(c, "support_file")));
            shown.add(item);
            if (mine) {
                switch (str(c, "status")) {
                    case "New" -> fresh++;
                    case "In Progress" -> inProgress++;
                    case "Rejected" -> rejected++;
                    case "Resolved" -> resolved++;
                    default -> { }
                }
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("new", fresh);
        counts.addProperty("in_progress", inProgress);
        counts.addProperty("rejected", rejected);
        counts.addProperty("resolved", resolved);
        JsonArray categories = new JsonArray();
        categories.add("Select sub category");
        for (JsonElement e : s.list("complaint_categories")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "society_id").equals(society)) categories.add(str(c, "name"));
        }
        JsonObject reply = s.ok();
        reply.add("counts", counts);
        reply.add("complaints", ReplacementServer.newestFirst(shown, "created_at"));
        reply.add("complaint_categories", categories);
        return reply;
    }

    private static JsonObject register(ReplacementServer s, ReplacementServer.Request r) {
        JsonObject m = r.member();
        String summary = r.text("summary").trim();
        String description = r.text("description").trim();
        String type = r.text("complaint_type").trim();
        if (type.isEmpty()) return s.fail("Please select the complaint type");
        if (summary.isEmpty() || description.isEmpty()) return s.fail("Summary and description are required");
        String file = r.files().getOrDefault("support_file", "");
        String fileType = file.isEmpty() ? "" : URLConnection.guessContentTypeFromName(file);
        String time = now();
        JsonObject c = new JsonObject();
        c.addProperty("id", s.nextId());
        c.add("society_id", m.get("society_id"));
        c.add("user_id", m.get("id"));
        c.add("wing_flat_id", m.get("flat_id"));
        c.addProperty("complaint_type", type);
        c.addProperty("summary", summary);
        c.addProperty("description", description);
        c.addProperty("status", "New");
        c.addProperty("created_at", time);
        c.addProperty("open_datetime", time);
        c.addProperty("updated_at", time);
        c.addProperty("close_datetime", "");
        c.addProperty("eta_resolution", "0000-00-00");
        c.addProperty("update_from_management", "");
        c.addProperty("created_by_person", name(m));
        c.addProperty("updated_by_person", "");
        c.addProperty("complaint_by", name(m));
        c.addProperty("support_file", file);
        c.addProperty("support_file_type", fileType == null ? "application/octet-stream" : fileType);
        c.addProperty("solution_accepted", 0);
        c.addProperty("service_rating", 0);
        c.addProperty("re_open_count", 0);
        c.add("comments", new JsonArray());
        s.list("complaints").add(c);
        JsonObject reply = s.ok("Complaint registered successfully");
        reply.add("complaint_id", c.get("id"));
        return reply;
    }

    /** Reopen or accept one of the member's own Resolved/Rejected complaints; the comment joins its history. */
    private static JsonObject close(ReplacementServer s, ReplacementServer.Request r, boolean reopen) {
        JsonObject m = r.member();
        JsonObject c = s.find("complaints", "id", r.text("complaint_id"));
        if (c == null || !str(c, "user_id").equals(str(m, "id"))) return s.fail("Complaint not found");
        String status = str(c, "status");
        if (!status.equals("Resolved") && !status.equals("Rejected")) {
            return s.fail("Only a resolved or rejected complaint can be " + (reopen ? "re-opened" : "accepted"));
        }
        String time = now();
        String comment = r.text(reopen ? "reopen_comment" : "comment").trim();
        if (!comment.isEmpty()) {
            JsonObject ci = new JsonObject();
            ci.addProperty("id", s.nextId());
            ci.add("complaint_id", c.get("id"));
            ci.addProperty("complaint_comment", comment);
            ci.addProperty("created_at", time);
            ci.add("created_by", m.get("id"));
            ci.addProperty("updated_at", time);
            c.getAsJsonArray("comments").add(ci);
        }
        c.addProperty("updated_at", time);
        c.addProperty("updated_by_person", name(m));
        if (reopen) {
            c.addProperty("status", "Re-Opened");
            c.addProperty("re_open_count", c.get("re_open_count").getAsInt() + 1);
            return s.ok("Complaint re-opened");
        }
        String rating = r.text("service_rating");
        c.addProperty("status", "Closed");
        c.addProperty("solution_accepted", 1);
        c.addProperty("service_rating", rating.isEmpty() ? 0 : Math.round(Float.parseFloat(rating)));
        c.addProperty("close_datetime", time);
        return s.ok("Thank you for your feedback");
    }

    private static String name(JsonObject m) {
        return (str(m, "first_name") + " " + str(m, "last_name")).trim();
    }
}
