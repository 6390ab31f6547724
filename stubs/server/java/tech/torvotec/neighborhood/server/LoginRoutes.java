// Replacement server area: login, logout, the device handshake and the profile payload login shares.
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static tech.torvotec.neighborhood.server.ReplacementServer.str;

final class LoginRoutes {

    private LoginRoutes() {
    }

    /** Text fields copied from the member into {@code my_profile}. */
    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "member_type", "mobile_no", "email",
            "bike_no", "car_no", "wing_name", "flat_no", "user_type"};

    static void register(ReplacementServer s) {
        s.route("app_login", false, r -> login(s, r));
        s.route("device_logout", true, r -> {
            r.member().remove("apikey");
            return s.ok("Logged out");
        });
        s.route("update_my_device_id", true, r -> {
            r.member().addProperty("device_type", r.text("device_type"));
            r.member().addProperty("device_id", r.text("device_id"));
            return s.ok("Device updated");
        });
    }

    private static JsonObject login(ReplacementServer s, ReplacementServer.Request r) {
        String mobile = r.text("mobile_no").trim();
        JsonObject m = mobile.isEmpty() ? null : s.find("members", "mobile_no", mobile);
        if (m == null || !str(m, "password").equals(r.text("password"))) {
            return failedLogin(s, "Invalid mobile number or password.");
        }
        if (!m.has("approved") || !m.get("approved").getAsBoolean()) {
            return failedLogin(s, "Your registration is waiting for approval.");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        m.addProperty("apikey", key);
        m.addProperty("device_type", r.text("device_type"));
        m.addProperty("device_id", r.text("device_id"));

        JsonObject reply = s.ok("Login successful");
        reply.addProperty("apikey", key);
        JsonObject society = s.societyOf(m);
        reply.addProperty("society_intercom_enabled",
                society != null && society.has("society_intercom_enabled")
                        && society.get("society_intercom_enabled").getAsBoolean());
        profile(s, m).entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    /** success false with every key the login screen parses, so it shows the message. */
    private static JsonObject failedLogin(ReplacementServer s, String message) {
        JsonObject reply = s.fail(message);
        reply.addProperty("apikey", "");
        reply.addProperty("user_type", "");
        reply.addProperty("society_intercom_enabled", false);
        reply.add("my_profile", new JsonObject());
        reply.add("family_details", new JsonArray());
        reply.addProperty("family_record_found", "false");
        reply.add("transaction_details", new JsonArray());
        reply.addProperty("transaction_record_found", "false");
        return reply;
    }

    /**
     * The profile part shared by login and the profile view: user_type, my_profile, family_details,
     * family_record_found, transaction_details, transaction_record_found.
     */
    static JsonObject profile(ReplacementServer s, JsonObject m) {
        JsonObject out = new JsonObject();
        out.addProperty("user_type", str(m, "user_type"));
        out.add("my_profile", myProfile(s, m));
        JsonArray family = copy(m, "family_details");
        out.add("family_details", family);
        out.addProperty("family_record_found", String.valueOf(family.size() > 0));
        JsonArray dues = copy(m, "transaction_details");
        out.add("transaction_details", dues);
        out.addProperty("transaction_record_found", String.valueOf(dues.size() > 0));
        return out;
    }

    /** The {@code my_profile} object of a member (no password, no api key). */
    static JsonObject myProfile(ReplacementServer s, JsonObject m) {
        JsonObject p = new JsonObject();
        p.add("id", m.get("id"));
        p.add("user_id", m.get("id"));
        for (String f : PROFILE_FIELDS) p.addProperty(f, str(m, f));
        p.addProperty("profile_pic", s.fileUrl(str(m, "profile_pic")));
        JsonObject society = s.societyOf(m);
        p.addProperty("society_id", str(m, "society_id"));
        p.addProperty("society_name", str(society, "name"));
        p.addProperty("wing_id", str(m, "wing_id"));
        p.addProperty("flat_id", str(m, "flat_id"));
        return p;
    }

    private static JsonArray copy(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }
}
