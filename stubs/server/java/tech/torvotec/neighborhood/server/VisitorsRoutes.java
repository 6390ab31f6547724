// Replacement server area: the visit log of a flat, gate approvals, pre-approved visitors, known visitors, reasons of visit.
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static tech.torvotec.neighborhood.server.ReplacementServer.str;

final class VisitorsRoutes {

    private VisitorsRoutes() {
    }

    /** Fields of a visit as get_my_visitors sends them (all present; absent values as JSON null). */
    private static final String[] VISIT_FIELDS = {"first_name", "id", "last_name", "mobile_no", "vehicle_no",
            "whom_to_meet", "reason_of_visit", "status", "reason_for_reject", "intime", "outtime", "selfie_pic",
            "visit_date_time"};

    /** Fields of a pre-approved visitor as get_my_pa_visitors sends them, besides picture_url. */
    private static final String[] PA_FIELDS = {"id", "visitor_name", "mobile_no", "reason_of_visit", "visit_date",
            "picture_realpath", "vehicle_number", "wing_flat_id", "society_id", "created_by", "updated_by",
            "created_at", "updated_at"};

    /** Fields of a known visitor in check_number_status's user, besides selfie_pic. */
    private static final String[] USER_FIELDS = {"id", "first_name", "last_name", "mobile_no", "reason_of_visit",
            "photo_id", "qr_code_id", "society_id", "vehicle_no", "vehical_img", "is_deleted", "created_at",
            "created_by", "updated_at", "updated_by"};

    static void register(ReplacementServer s) {
        s.seed("visitors");

        s.route("get_my_visitors", true, r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("visits")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "flat_id").equals(str(r.member(), "flat_id"))) mine.add(v);
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : ReplacementServer.newestFirst(mine, "logged_at")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String f : VISIT_FIELDS) item.add(f, v.get(f));
                item.addProperty("selfie_pic", s.fileUrl(str(v, "selfie_pic")));
                out.add(item);
            }
            JsonObject reply = s.ok();
            reply.add("my_visitors", out);
            return reply;
        });

        // The resident's answer to a visitor waiting at the gate: "1" lets in, "2" turns away.
        s.route("accept_reject_request", true, r -> {
            JsonObject visit = s.find("visits", "id", r.text("visit_request_id"));
            if (visit == null || !str(visit, "flat_id").equals(str(r.member(), "flat_id"))) {
                return s.fail("Visit request not found.");
            }
            if (!str(visit, "status").equals("pending")) {
                return s.fail("This request has already been answered.");
            }
            switch (r.text("is_request_accepted")) {
                case "1":
                    visit.addProperty("status", "accepted");
                    return s.ok("Visitor allowed in.");
                case "2":
                    visit.addProperty("status", "rejected");
                    visit.addProperty("reason_for_reject", "Declined by the resident");
                    return s.ok("Visitor declined.");
                default:
                    return s.fail("Unknown answer.");
            }
        });

        s.route("get_society_visit_reasons_array", true, r -> {
            JsonObject entry = s.find("visit_reasons", "society_id", str(r.member(), "society_id"));
            JsonObject reply = s.ok();
            reply.add("reasons", entry == null ? new JsonArray() : entry.getAsJsonArray("reasons").deepCopy());
            return reply;
        });

        s.route("get_my_pa_visitors", true, r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("pa_visitors")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "created_by").equals(str(r.member(), "id"))) mine.add(v);
            }
            mine.sort(Comparator.comparing((JsonObject v) -> str(v, "visit_date")).thenComparing(v -> v.get("id").getAsInt()));
            JsonArray out = new JsonArray();
            for (JsonObject v : mine) {
                JsonObject item = new JsonObject();
                for (String f : PA_FIELDS) item.add(f, v.get(f));
                item.addProperty("picture_url", s.fileUrl(str(v, "picture")));
                out.add(item);
            }
            JsonObject reply = s.ok();
            reply.add("visitors", out);
            return reply;
        });

        s.route("check_number_status", true, r -> {
            String phone = r.text("phone_number").trim();
            JsonObject known = null;
            for (JsonElement e : s.list("visitor_masters")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "mobile_no").equals(phone) && str(v, "society_id").equals(str(r.member(), "society_id"))) {
                    known = v;
                }
            }
            JsonObject reply = s.ok(known == null ? "No visitor with this number." : "Visitor found.");
            reply.addProperty("status", known != null);
            if (known == null) {
                reply.add("user", null);
            } else {
                JsonObject user = new JsonObject();
                for (String f : USER_FIELDS) user.add(f, known.get(f));
                user.addProperty("selfie_pic", s.fileUrl(str(known, "selfie_pic")));
                reply.add("user", user);
            }
            return reply;
        });

        s.route("add_pa_visitor_imgcode", true, r -> save(s, r, null));
        s.route("update_pa_visitor_imgcode", true, r -> save(s, r, r.text("id")));
        s.route("add_pa_visitor", true, r -> save(s, r, null));
        s.route("update_pa_visitor", true, r -> save(s, r, r.text("id")));

        s.route("delete_pa_visitor", true, r -> {
            JsonObject v = mine(s, r, r.text("visitor_id"));
            if (v == null) return s.fail("Visitor not found.");
            s.list("pa_visitors").remove(v);
            return s.ok("Visitor deleted.");
        });
    }

    /** The member's pre-approved visitor with this id, or null. */
    private static JsonObject mine(ReplacementServer s, ReplacementServer.Request r, String id) {
        JsonObject v = s.find("pa_visitors", "id", id);
        return v != null && str(v, "created_by").equals(str(r.member(), "id")) ? v : null;
    }

    /** Adds (id null) or updates a pre-approved visitor; the picture comes as Base64 text or a file part. */
    private static JsonObject save(ReplacementServer s, ReplacementServer.Request r, String id) throws Exception {
        String name = r.text("visitor_name").trim();
        String mobile = r.text("mobile_no").trim();
        String date = r.text("visit_date").trim();
        if (mobile.isEmpty()) return s.fail("Enter the visitor's mobile number.");
        if (name.isEmpty()) return s.fail("Enter the visitor's name.");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return s.fail("Select the visiting date.");
        if (date.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
            return s.fail("Select today's date or a later one.");
        }
        JsonObject v;
        if (id == null) {
            v = new JsonObject();
            v.addProperty("id", s.nextId());
            v.addProperty("society_id", r.member().get("society_id").getAsInt());
            v.addProperty("wing_flat_id", r.member().get("flat_id").getAsInt());
            v.addProperty("created_by", r.member().get("id").getAsInt());
            v.addProperty("created_at", ReplacementServer.now());
            v.addProperty("picture", "");
            v.addProperty("vehicle_number", "");
        } else {
            v = mine(s, r, id);
            if (v == null) return s.fail("Visitor not found.");
        }
        v.addProperty("visitor_name", name);
        v.addProperty("mobile_no", mobile);
        v.addProperty("reason_of_visit", r.text("reason_of_visit"));
        v.addProperty("visit_date", date);
        v.addProperty("updated_by", r.member().get("id").getAsInt());
        v.addProperty("updated_at", ReplacementServer.now());
        String picture = r.text("picture");
        if (r.files().containsKey("picture")) {
            v.addProperty("picture", r.files().get("picture"));
        } else if (!picture.isEmpty()) {
            v.addProperty("picture", s.storeFile("visitor.jpg", Base64.getMimeDecoder().decode(picture)));
        }
        v.addProperty("picture_realpath", str(v, "picture"));
        if (id == null) s.list("pa_visitors").add(v);
        return s.ok(id == null ? "Visitor added." : "Visitor updated.");
    }
}
