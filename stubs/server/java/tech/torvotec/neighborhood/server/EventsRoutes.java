// Replacement server area: events calendar, important and critical numbers, promotions, vendors, vehicle search.
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import static tech.torvotec.neighborhood.server.ReplacementServer.str;

final class EventsRoutes {

    private EventsRoutes() {
    }

    static void register(ReplacementServer s) {
        s.seed("events");

        s.route("get_all_events", true, r -> {
            List<JsonObject> mine = ofSociety(s, "events", r.member());
            mine.sort(Comparator.comparing((JsonObject e) -> str(e, "event_date") + " " + str(e, "event_from_time")));
            JsonArray list = new JsonArray();
            for (JsonObject e : mine) {
                JsonObject by = s.memberById(str(e, "member_id"));
                JsonObject item = new JsonObject();
                item.add("id", e.get("id"));
                item.addProperty("first_name", str(by, "first_name"));
                item.addProperty("last_name", str(by, "last_name"));
                for (String k : new String[]{"event_title", "event_description", "event_date",
                        "event_from_time", "event_to_time", "status", "reason_for_reject"}) {
                    item.add(k, e.has(k) ? e.get(k) : JsonNull.INSTANCE);
                }
                list.add(item);
            }
            JsonObject reply = s.ok();
            reply.add("event_list", list);
            return reply;
        });

        // The app sends the title as "event_tile", the day as dd-MM-yyyy and the times as HH:mm.
        s.route("add_new_event", true, r -> {
            String title = r.text("event_tile").trim();
            String description = r.text("description").trim();
            if (title.isEmpty()) return s.fail("Event title is required");
            if (description.isEmpty()) return s.fail("Event description is required");
            String date = reformat(r.text("event_date"), "dd-MM-yyyy", "yyyy-MM-dd");
            String from = reformat(r.text("event_start_time"), "HH:mm", "HH:mm:ss");
            String to = reformat(r.text("event_end_time"), "HH:mm", "HH:mm:ss");
            if (date == null) return s.fail("Event date is not valid");
            if (from == null || to == null) return s.fail("Event time is not valid");
            if (from.compareTo(to) >= 0) return s.fail("The event must start before it ends");
            JsonObject e = new JsonObject();
            e.addProperty("id", s.nextId());
            e.add("society_id", r.member().get("society_id"));
            e.add("member_id", r.member().get("id"));
            e.addProperty("event_title", title);
            e.addProperty("event_description", description);
            e.addProperty("event_date", date);
            e.addProperty("event_from_time", from);
            e.addProperty("event_to_time", to);
            e.addProperty("status", "pending");
            e.add("reason_for_reject", JsonNull.INSTANCE);
            s.list("events").add(e);
            return s.ok("Event added. It is pending until the committee approves it.");
        });

        s.route("get_important_numbers", true, r -> {
            JsonObject reply = s.ok();
            reply.add("important_numbers", numbers(s, "important_numbers", r.member(), "first_name", "last_name",
                    "mobile_no", "designation", "category_name", "address", "profile_pic", "description"));
            return reply;
        });

        s.route("get_critical_numbers", true, r -> {
            JsonObject reply = s.ok();
            reply.add("critical_numbers", numbers(s, "critical_numbers", r.member(), "first_name", "last_name",
                    "mobile_no", "designation", "description", "mark_as"));
            return reply;
        });

        s.route("get_promotions", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : ofSociety(s, "promotions", r.member())) {
                JsonObject item = new JsonObject();
                item.add("id", p.get("id"));
                item.addProperty("promotion_title", str(p, "promotion_title"));
                item.addProperty("promotion_description", str(p, "promotion_description"));
                item.addProperty("image_path", s.fileUrl(str(p, "image_path")));
                list.add(item);
            }
            JsonObject reply = s.ok();
            reply.add("promotion_list", list);
            return reply;
        });

        s.route("get_society_vendors_with_feedback", true, r -> {
            String me = str(r.member(), "id");
            JsonArray vendors = new JsonArray();
            TreeSet<String> work = new TreeSet<>();
            for (JsonObject v : ofSociety(s, "vendors", r.member())) {
                String master = str(v, "visitor_master_id");
                int likes = 0, dislikes = 0, mine = -1;
                for (JsonElement x : s.list("vendor_feedback")) {
                    JsonObject f = x.getAsJsonObject();
                    if (!str(f, "visitor_master_id").equals(master)) continue;
                    int value = f.get("feedback_value").getAsInt();
                    if (value == 1) likes++;
                    else dislikes++;
                    if (str(f, "user_id").equals(me)) mine = value;
                }
                JsonObject feedback = new JsonObject();
                feedback.addProperty("likes", likes);
                feedback.addProperty("dislikes", dislikes);
                JsonObject item = new JsonObject();
                for (String k : new String[]{"id", "visitor_master_id", "society_id", "name", "mobile_no", "work_type", "is_online"}) {
                    item.add(k, v.get(k));
                }
                item.addProperty("image_url", s.fileUrl(str(v, "image_url")));
                item.addProperty("my_feedback", mine);
                item.addProperty("notify", subscription(s, me, master) == null ? 0 : 1);
                item.add("feedback", feedback);
                vendors.add(item);
                work.add(str(v, "work_type"));
            }
            // The app never filters on the first entry, so it is the spinner's prompt.
            JsonArray reasons = new JsonArray();
            reasons.add("All work types");
            work.forEach(reasons::add);
            JsonObject reply = s.ok();
            reply.add("vendors", vendors);
            reply.add("visit_reasons", reasons);
            return reply;
        });

        // A member's like (1) or dislike (0) of a vendor counts once.
        s.route("submit_society_vendors_feedback", true, r -> {
            JsonObject vendor = vendorOf(s, r);
            if (vendor == null) return s.fail("Vendor not found");
            String value = r.text("feedback_value");
            if (!value.equals("1") && !value.equals("0")) return s.fail("Feedback must be 1 (like) or 0 (dislike)");
            String me = str(r.member(), "id");
            for (JsonElement x : s.list("vendor_feedback")) {
                JsonObject f = x.getAsJsonObject();
                if (str(f, "user_id").equals(me) && str(f, "visitor_master_id").equals(str(vendor, "visitor_master_id"))) {
                    return s.fail("Your feedback already registered");
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", s.nextId());
            f.add("society_id", vendor.get("society_id"));
            f.add("user_id", r.member().get("id"));
            f.add("visitor_master_id", vendor.get("visitor_master_id"));
            f.addProperty("mobile_no", str(vendor, "mobile_no"));
            f.addProperty("feedback_value", Integer.parseInt(value));
            f.addProperty("created_at", ReplacementServer.now());
            f.addProperty("updated_at", ReplacementServer.now());
            s.list("vendor_feedback").add(f);
            JsonObject reply = s.ok("Thank you for your feedback");
            reply.add("feedbackObject", f);
            reply.addProperty("operation_nature", "insert");
            return reply;
        });

        s.route("opt_for_notification", true, r -> {
            JsonObject vendor = vendorOf(s, r);
            if (vendor == null) return s.fail("Vendor not found");
            String me = str(r.member(), "id");
            String master = str(vendor, "visitor_master_id");
            JsonObject existing = subscription(s, me, master);
            switch (r.text("operation")) {
                case "subscribe":
                    if (existing == null) {
                        JsonObject sub = new JsonObject();
                        sub.add("user_id", r.member().get("id"));
                        sub.add("visitor_master_id", vendor.get("visitor_master_id"));
                        s.list("vendor_subscriptions").add(sub);
                    }
                    return s.ok("You will be notified when " + str(vendor, "name") + " visits");
                case "unsubscribe":
                    if (existing != null) s.list("vendor_subscriptions").remove(existing);
                    return s.ok("You will not be notified of " + str(vendor, "name") + "'s visits");
                default:
                    return s.fail("Operation must be subscribe or unsubscribe");
            }
        });

        // Matches the typed text inside members', their families' and visitors' vehicle numbers,
        // ignoring case, spaces and dashes.
        s.route("search_vehicle", true, r -> {
            String wanted = plate(r.text("vehicle_no"));
            if (wanted.isEmpty()) return s.fail("Please enter vehicle number.");
            String society = str(r.member(), "society_id");
            JsonArray details = new JsonArray();
            for (JsonElement x : s.list("members")) {
                JsonObject m = x.getAsJsonObject();
                if (!str(m, "society_id").equals(society)) continue;
                String flat = str(m, "wing_name") + "-" + str(m, "flat_no");
                for (String v : vehicles(m)) {
                    if (plate(v).contains(wanted)) {
                        details.add(detail(v, name(m), s.fileUrl(str(m, "profile_pic")), flat, str(m, "member_type"), new JsonArray()));
                    }
                }
                JsonElement family = m.get("family_details");
                if (family == null || !family.isJsonArray()) continue;
                for (JsonElement y : family.getAsJsonArray()) {
                    JsonObject f = y.getAsJsonObject();
                    for (String v : vehicles(f)) {
                        if (plate(v).contains(wanted)) {
                            details.add(detail(v, name(f), "", flat, "Family member", new JsonArray()));
                        }
                    }
                }
            }
            for (JsonObject v : ofSociety(s, "vehicle_visitors", r.member())) {
                if (!plate(str(v, "vehicle_no")).contains(wanted)) continue;
                JsonArray history = v.getAsJsonArray("visit_history");
                String flat = history.isEmpty() ? "" : str(history.get(history.size() - 1).getAsJsonObject(), "wing-flat");
                details.add(detail(str(v, "vehicle_no"), str(v, "name"), s.fileUrl(str(v, "profile_pic")), flat, "Visitor", history));
            }
            JsonObject reply = s.ok(details.isEmpty() ? "No vehicle found" : details.size() + " found");
            reply.add("details", details);
            return reply;
        });
    }

    private static List<JsonObject> ofSociety(ReplacementServer s, String key, JsonObject member) {
        String society = str(member, "society_id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            if (str(e.getAsJsonObject(), "society_id").equals(society)) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    private static JsonArray numbers(ReplacementServer s, String key, JsonObject member, String... fields) {
        JsonArray list = new JsonArray();
        for (JsonObject n : ofSociety(s, key, member)) {
            JsonObject item = new JsonObject();
            for (String k : fields) {
                // no photo is null, as the app's "null" checks expect
                if (k.equals("profile_pic") && !str(n, k).isEmpty()) item.addProperty(k, s.fileUrl(str(n, k)));
                else if (k.equals("profile_pic")) item.add(k, JsonNull.INSTANCE);
                else item.add(k, n.has(k) ? n.get(k) : JsonNull.INSTANCE);
            }
            list.add(item);
        }
        return list;
    }

    /** The vendor of the member's society named by visitor_master_id, or null. */
    private static JsonObject vendorOf(ReplacementServer s, ReplacementServer.Request r) {
        JsonObject vendor = s.find("vendors", "visitor_master_id", r.text("visitor_master_id"));
        return vendor != null && str(vendor, "society_id").equals(str(r.member(), "society_id")) ? vendor : null;
    }

    private static JsonObject subscription(ReplacementServer s, String member, String master) {
        for (JsonElement x : s.list("vendor_subscriptions")) {
            JsonObject sub = x.getAsJsonObject();
            if (str(sub, "user_id").equals(member) && str(sub, "visitor_master_id").equals(master)) return sub;
        }
        return null;
    }

    private static String reformat(String text, String from, String to) {
        SimpleDateFormat in = new SimpleDateFormat(from);
        in.setLenient(false);
        try {
            return new SimpleDateFormat(to).format(in.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String plate(String text) {
        return text.toUpperCase().replaceAll("[^A-Z0-9]", "");
    }

    private static List<String> vehicles(JsonObject owner) {
        List<String> all = new ArrayList<>();
        for (String key : new String[]{"bike_no", "car_no"}) {
            for (String v : str(owner, key).split(",")) {
                if (!v.isBlank()) all.add(v.trim());
            }
        }
        return all;
    }

    private static String name(JsonObject person) {
        return (str(person, "first_name") + " " + str(person, "last_name")).trim();
    }

    private static JsonObject detail(String vehicle, String name, String pic, String flat, String type, JsonArray history) {
        JsonObject d = new JsonObject();
        d.addProperty("vehicle_no", vehicle);
        d.addProperty("name", name);
        d.addProperty("profile_pic", pic);
        d.addProperty("wing-flat", flat);
        d.addProperty("visitor_type", type);
        d.add("visit_history", history);
        return d;
    }
}
