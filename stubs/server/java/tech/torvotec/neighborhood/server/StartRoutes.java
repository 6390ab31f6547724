// Replacement server area: sign-up (cities, societies, flats, registration, approval), the member's QR code,
// the emergency alert and the app version check.
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import static tech.torvotec.neighborhood.server.ReplacementServer.str;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(ReplacementServer s) {
        s.seed("start");
        s.route("getCities", false, r -> cities(s));
        s.route("getSocietyByCity", false, r -> societiesOfCity(s, r.rest()));
        s.route("get_wings_by_society", false, r -> flats(s, r.text("society_id")));
        s.route("commonregistration", false, r -> register(s, r));
        s.route("check_approval_status", false, r -> approvalStatus(s, r.text("user_id")));
        s.route("get_member_qr_code", true, r -> qrCode(s, r.member()));
        s.route("panick_request", true, r -> panic(s, r.member()));
        s.route("get_app_version", true, r -> appVersion(s, r.text("device_type"), r.text("app_type")));
    }

    private static JsonObject cities(ReplacementServer s) {
        JsonArray cities = new JsonArray();
        for (JsonElement e : s.list("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", c.get("id"));
            item.addProperty("city_name", str(c, "city_name"));
            cities.add(item);
        }
        JsonObject reply = s.ok();
        reply.add("cities", cities);
        return reply;
    }

    private static JsonObject societiesOfCity(ReplacementServer s, String cityId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("societies")) {
            JsonObject so = e.getAsJsonObject();
            if (!str(so, "city_id").equals(cityId)) continue;
            JsonObject item = new JsonObject();
            item.add("id", so.get("id"));
            item.addProperty("society_name", str(so, "name"));
            item.addProperty("address", str(so, "address"));
            item.addProperty("society_unique_code", str(so, "code"));
            list.add(item);
        }
        JsonObject reply = s.find("cities", "id", cityId) == null ? s.fail("No such city") : s.ok();
        reply.add("societyList", list);
        return reply;
    }

    /** One row per flat: the flat's id (the wing_flat_id of sign-up), its wing and number. */
    private static JsonObject flats(ReplacementServer s, String societyId) {
        JsonObject society = s.societyById(societyId);
        JsonArray rows = new JsonArray();
        if (society != null) {
            for (JsonElement w : society.getAsJsonArray("wings")) {
                JsonObject wing = w.getAsJsonObject();
                for (JsonElement f : wing.getAsJsonArray("flats")) {
                    JsonObject flat = f.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("id", flat.get("id"));
                    row.addProperty("wing_name", str(wing, "wing_name"));
                    row.addProperty("flat_no", str(flat, "flat_no"));
                    rows.add(row);
                }
            }
        }
        JsonObject reply = rows.size() == 0 ? s.fail("No flats found for this society.") : s.ok();
        reply.add("wing_list", rows);
        return reply;
    }

    /** A new member waiting for the society's approval. A taken mobile number is reported under "mobile_no". */
    private static JsonObject register(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String mobile = r.text("mobile_no").trim();
        if (s.find("members", "mobile_no", mobile) != null) {
            JsonObject reply = s.fail("Registration failed.");
            reply.addProperty("mobile_no", "This mobile number is already registered.");
            return reply;
        }
        JsonObject society = s.societyById(r.text("society_id"));
        JsonObject wing = null;
        JsonObject flat = null;
        if (society != null) {
            for (JsonElement w : society.getAsJsonArray("wings")) {
                for (JsonElement f : w.getAsJsonObject().getAsJsonArray("flats")) {
                    if (str(f.getAsJsonObject(), "id").equals(r.text("wing_flat_id"))) {
                        wing = w.getAsJsonObject();
                        flat = f.getAsJsonObject();
                    }
                }
            }
        }
        if (flat == null) {
            return s.fail("Please select a flat of your society.");
        }
        String name = r.text("member_name").trim();
        int space = name.indexOf(' ');
        int id = s.nextId();
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.add("society_id", society.get("id"));
        m.addProperty("first_name", space < 0 ? name : name.substring(0, space));
        m.addProperty("last_name", space < 0 ? "" : name.substring(space + 1).trim());
        m.addProperty("mobile_no", mobile);
        m.addProperty("password", r.text("password"));
        m.addProperty("email", r.text("email"));
        m.addProperty("member_type", r.text("member_type"));
        m.addProperty("user_type", "society_member");
        m.add("wing_id", wing.get("id"));
        m.addProperty("wing_name", str(wing, "wing_name"));
        m.add("flat_id", flat.get("id"));
        m.addProperty("flat_no", str(flat, "flat_no"));
        String pic = r.text("profile_pic").replaceAll("\\s", "");
        m.addProperty("profile_pic", pic.isEmpty() ? "" : s.storeFile("profile_" + id + ".png", Base64.getDecoder().decode(pic)));
        m.addProperty("bike_no", r.text("bike_no"));
        m.addProperty("car_no", r.text("car_no"));
        m.addProperty("gender", r.text("gender"));
        m.addProperty("date_of_birth", r.text("date_of_birth"));
        m.addProperty("tenancy_start_date", r.text("tenancy_start_date"));
        m.addProperty("tenancy_end_date", r.text("tenancy_end_date"));
        m.addProperty("approved", false);
        m.add("family_details", new JsonArray());
        m.add("transaction_details", new JsonArray());
        s.list("members").add(m);

        JsonObject reply = s.ok("Registration successful. Your society will approve your request.");
        reply.addProperty("user_id", String.valueOf(id));
        return reply;
    }

    private static JsonObject approvalStatus(ReplacementServer s, String userId) {
        JsonObject m = userId.isEmpty() ? null : s.memberById(userId);
        if (m == null) {
            return s.fail("No registration found. Please sign up again.");
        }
        boolean approved = m.has("approved") && m.get("approved").getAsBoolean();
        return s.ok(approved ? "Request Approved. Please Login." : "Waiting for approval");
    }

    /** The member's gate pass: a QR code of the member, society and flat as a PNG data URI. */
    private static JsonObject qrCode(ReplacementServer s, JsonObject m) throws Exception {
        String text = "member:" + str(m, "id") + ";society:" + str(m, "society_id") + ";flat:"
                + str(m, "wing_name") + "-" + str(m, "flat_no") + ";name:" + str(m, "first_name") + " " + str(m, "last_name");
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JsonObject reply = s.ok();
        reply.addProperty("QRCode", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        return reply;
    }

    private static JsonObject panic(ReplacementServer s, JsonObject m) {
        JsonObject alert = new JsonObject();
        alert.addProperty("id", s.nextId());
        alert.add("member_id", m.get("id"));
        alert.add("society_id", m.get("society_id"));
        alert.addProperty("flat", str(m, "wing_name") + " " + str(m, "flat_no"));
        alert.addProperty("created_at", ReplacementServer.now());
        s.list("panic_requests").add(alert);
        return s.ok("Emergency alert sent to your society.");
    }

    /** The newest release for the device and app type (highest serial number). */
    private static JsonObject appVersion(ReplacementServer s, String deviceType, String appType) {
        JsonObject newest = null;
        for (JsonElement e : s.list("app_versions")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "device_type").equals(deviceType) && str(v, "app_type").equals(appType)
                    && (newest == null || v.get("version_serial_number").getAsInt() > newest.get("version_serial_number").getAsInt())) {
                newest = v;
            }
        }
        if (newest == null) {
            return s.fail("No release for " + deviceType + " " + appType);
        }
        JsonObject reply = s.ok();
        reply.add("version_info", newest.deepCopy());
        return reply;
    }
}
