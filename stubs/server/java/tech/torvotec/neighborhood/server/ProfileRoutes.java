// Replacement server area: my profile, family members, dues payments, profile edit and password change.
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static tech.torvotec.neighborhood.server.ReplacementServer.str;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(ReplacementServer s) {
        s.seed("profile");
        s.route("view_my_profile", true, r -> {
            JsonObject reply = s.ok();
            LoginRoutes.profile(s, r.member()).entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            return reply;
        });
        s.route("add_family_member", true, r -> addFamilyMember(s, r));
        s.route("update_family_member_details", true, r -> updateFamilyMember(s, r));
        s.route("delete_family_member", true, r -> {
            JsonArray family = family(r.member());
            JsonObject f = familyMember(family, r.text("family_member_id"));
            if (f == null) return s.fail("No such family member.");
            family.remove(f);
            return s.ok("Family member deleted.");
        });
        s.route("get_indian_bank_names", true, r -> {
            JsonObject reply = s.ok();
            reply.add("indian_banks", s.list("indian_banks").deepCopy());
            return reply;
        });
        s.route("record_my_payment_new", true, r -> recordPayment(s, r));
        s.route("update_my_member_profile", true, r -> updateProfile(s, r));
        s.route("reset_password_api", true, r -> {
            JsonObject m = r.member();
            if (!str(m, "password").equals(r.text("old_password"))) return s.fail("Old password is wrong.");
            if (r.text("new_password").isEmpty()) return s.fail("Please enter the new password.");
            m.addProperty("password", r.text("new_password"));
            return s.ok("Password changed successfully.");
        });
    }

    private static JsonObject addFamilyMember(ReplacementServer s, ReplacementServer.Request r) {
        String problem = checkFamilyMember(r);
        if (problem != null) return s.fail(problem);
        if (familyMemberByMobile(family(r.member()), r.text("mobile_no").trim()) != null) {
            return s.fail("A family member with this mobile number already exists.");
        }
        JsonObject f = new JsonObject();
        f.addProperty("family_member_id", s.nextId());
        setFamilyFields(f, r);
        f.addProperty("gender", r.text("gender"));
        family(r.member()).add(f);
        return s.ok("Family member added successfully.");
    }

    private static JsonObject updateFamilyMember(ReplacementServer s, ReplacementServer.Request r) {
        JsonArray family = family(r.member());
        JsonObject f = familyMember(family, r.text("family_member_id"));
        if (f == null) return s.fail("No such family member.");
        String problem = checkFamilyMember(r);
        if (problem != null) return s.fail(problem);
        JsonObject same = familyMemberByMobile(family, r.text("mobile_no").trim());
        if (same != null && same != f) return s.fail("A family member with this mobile number already exists.");
        setFamilyFields(f, r);
        return s.ok("Family member updated successfully.");
    }

    private static String checkFamilyMember(ReplacementServer.Request r) {
        if (r.text("family_member_name").trim().isEmpty()) return "Please enter the family member's name.";
        if (r.text("relation").trim().isEmpty()) return "Please enter the relation.";
        if (r.text("mobile_no").trim().length() < 10) return "Please enter a valid mobile number.";
        return null;
    }

    /** The name is split at its first space into first and last name, as the list shows them joined. */
    private static void setFamilyFields(JsonObject f, ReplacementServer.Request r) {
        String name = r.text("family_member_name").trim();
        int space = name.indexOf(' ');
        f.addProperty("first_name", space < 0 ? name : name.substring(0, space));
        f.addProperty("last_name", space < 0 ? "" : name.substring(space + 1).trim());
        f.addProperty("relation_name", r.text("relation").trim());
        f.addProperty("mobile_no", r.text("mobile_no").trim());
        f.addProperty("email", r.text("email").trim());
        f.addProperty("bike_no", joined(r.body().get("bike_no")));
        f.addProperty("car_no", joined(r.body().get("car_no")));
    }

    private static JsonObject recordPayment(ReplacementServer s, ReplacementServer.Request r) {
        JsonObject due = null;
        for (JsonElement e : array(r.member(), "transaction_details")) {
            if (str(e.getAsJsonObject(), "id").equals(r.text("collection_id"))) due = e.getAsJsonObject();
        }
        if (due == null) return s.fail("No such due.");
        if (!str(due, "status").equals("Due")) return s.fail("This due is already paid.");
        int amount;
        try {
            amount = Integer.parseInt(r.text("amount_paid"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return s.fail("Please enter the amount paid.");
        if (r.text("payment_mode").isEmpty()) return s.fail("Please select the payment mode.");
        if (!r.text("payment_date").matches("\\d{4}-\\d{2}-\\d{2}")) return s.fail("Please select the payment date.");

        JsonObject payment = new JsonObject();
        payment.addProperty("id", s.nextId());
        payment.add("member_id", r.member().get("id"));
        payment.add("collection_id", due.get("id"));
        payment.addProperty("amount_paid", amount);
        payment.addProperty("payment_mode", r.text("payment_mode"));
        payment.addProperty("bank_name", r.text("bank_name"));
        String reference = r.text("reference_number") + r.text("cheque_number") + r.text("other_payment_mode_reference");
        payment.addProperty("reference", reference);
        payment.addProperty("payment_date", r.text("payment_date"));
        payment.addProperty("created_at", ReplacementServer.now());
        s.list("payments").add(payment);
        due.addProperty("status", "Paid");
        return s.ok("Payment recorded successfully.");
    }

    private static JsonObject updateProfile(ReplacementServer s, ReplacementServer.Request r) {
        JsonObject m = r.member();
        String mobile = r.text("mobile_no").trim();
        String email = r.text("email").trim();
        if (mobile.length() < 10) return s.fail("Please enter a valid mobile number.");
        if (email.isEmpty()) return s.fail("Please enter an email.");
        JsonObject other = s.find("members", "mobile_no", mobile);
        if (other != null && other != m) return s.fail("This mobile number is already registered.");
        m.addProperty("mobile_no", mobile);
        m.addProperty("email", email);
        m.addProperty("bike_no", joined(r.body().get("bike_no")));
        m.addProperty("car_no", joined(r.body().get("car_no")));
        return s.ok("Profile updated.");
    }

    private static JsonArray family(JsonObject member) {
        return array(member, "family_details");
    }

    private static JsonArray array(JsonObject member, String key) {
        JsonElement e = member.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            member.add(key, e);
        }
        return e.getAsJsonArray();
    }

    private static JsonObject familyMember(JsonArray family, String id) {
        for (JsonElement e : family) {
            if (!id.isEmpty() && str(e.getAsJsonObject(), "family_member_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject familyMemberByMobile(JsonArray family, String mobile) {
        for (JsonElement e : family) {
            if (str(e.getAsJsonObject(), "mobile_no").equals(mobile)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Vehicle numbers arrive as a JSON array (or text) and are kept comma-separated, trimmed, blanks dropped. */
    private static String joined(JsonElement numbers) {
        List<String> out = new ArrayList<>();
        if (numbers != null && numbers.isJsonArray()) {
            for (JsonElement e : numbers.getAsJsonArray()) {
                if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) out.add(e.getAsString().trim());
            }
        } else if (numbers != null && numbers.isJsonPrimitive()) {
            for (String n : numbers.getAsString().split(",")) {
                if (!n.trim().isEmpty()) out.add(n.trim());
            }
        }
        return String.join(",", out);
    }
}
