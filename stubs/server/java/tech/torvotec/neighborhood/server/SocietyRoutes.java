// Replacement server area: the society directory, members' intercom numbers and owners' tenants.
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static tech.torvotec.neighborhood.server.ReplacementServer.str;

final class SocietyRoutes {

    private SocietyRoutes() {
    }

    /** Tenant fields the add and edit forms send, kept on the member. */
    private static final String[] TENANT_FIELDS = {"first_name", "last_name", "email", "mobile_no", "car_no", "bike_no"};

    static void register(ReplacementServer s) {
        s.seed("society");
        s.route("get_my_society_details", true, r -> society(s, r.member()));
        s.route("get_my_saved_number", true, r -> savedNumber(s, r.member()));
        s.route("save_my_intercom_number_both", true, r -> saveNumber(s, r));
        s.route("delete_flat_intercom_number", true, r -> {
            JsonObject saved = s.find("intercom_numbers", "member_id", str(r.member(), "id"));
            if (saved == null) return s.fail("No intercom number is saved.");
            s.list("intercom_numbers").remove(saved);
            return s.ok("Intercom numbers removed");
        });
        s.route("get_my_tenant_list", true, r -> tenants(s, r.member()));
        s.route("add_new_tenant", true, r -> saveTenant(s, r, null));
        s.route("edit_tenant", true, r -> {
            JsonObject tenant = tenantOf(s, r.member(), r.text("tenant_id"));
            return tenant == null ? s.fail("Tenant not found.") : saveTenant(s, r, tenant);
        });
        s.route("delete_tenant", true, r -> {
            JsonObject tenant = tenantOf(s, r.member(), r.text("tenant_id"));
            if (tenant == null) return s.fail("Tenant not found.");
            s.list("members").remove(tenant);
            s.list("tenancies").remove(s.find("tenancies", "member_id", str(tenant, "id")));
            s.list("intercom_numbers").remove(s.find("intercom_numbers", "member_id", str(tenant, "id")));
            return s.ok("Tenant deleted");
        });
    }

    /** The member's society and its approved members; intercom_number is a shared number or "". */
    private static JsonObject society(ReplacementServer s, JsonObject me) {
        JsonObject society = s.societyOf(me);
        JsonObject details = new JsonObject();
        int flats = 0;
        for (JsonElement w : society.getAsJsonArray("wings")) flats += w.getAsJsonObject().getAsJsonArray("flats").size();
        details.add("id", society.get("id"));
        details.addProperty("society_name", str(society, "name"));
        details.addProperty("address", str(society, "address"));
        details.addProperty("no_of_wings", society.getAsJsonArray("wings").size());
        details.addProperty("no_of_flats", flats);
        details.addProperty("about_society", str(society, "about_society"));
        details.addProperty("society_image", s.fileUrl(str(society, "society_image")));
        details.addProperty("society_intercom_enabled", society.has("society_intercom_enabled")
                && society.get("society_intercom_enabled").getAsBoolean());

        JsonArray members = new JsonArray();
        for (JsonElement e : s.list("members")) {
            JsonObject m = e.getAsJsonObject();
            if (!str(m, "society_id").equals(str(me, "society_id")) || !m.has("approved") || !m.get("approved").getAsBoolean()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("id", m.get("id"));
            for (String f : new String[]{"first_name", "last_name", "mobile_no", "wing_name", "flat_no", "car_no", "bike_no"}) {
                item.addProperty(f, str(m, f));
            }
            item.addProperty("profile_pic", s.fileUrl(str(m, "profile_pic")));
            JsonObject saved = s.find("intercom_numbers", "member_id", str(m, "id"));
            boolean shared = saved != null && saved.get("number_shareable").getAsInt() == 1;
            item.addProperty("intercom_number", shared ? str(saved, "phone_number") : "");
            members.add(item);
        }
        JsonObject reply = s.ok();
        reply.add("society_details", details);
        reply.add("society_member_list", members);
        return reply;
    }

    private static JsonObject savedNumber(ReplacementServer s, JsonObject me) {
        JsonObject saved = s.find("intercom_numbers", "member_id", str(me, "id"));
        JsonObject reply = s.ok();
        reply.addProperty("phone_number", str(saved, "phone_number"));
        reply.addProperty("phone_number_alt", str(saved, "phone_number_alt"));
        reply.addProperty("number_shareable", saved == null ? 0 : saved.get("number_shareable").getAsInt());
        reply.addProperty("number_present", saved != null);
        return reply;
    }

    private static JsonObject saveNumber(ReplacementServer s, ReplacementServer.Request r) {
        String number = r.text("phone_number").trim();
        String alt = r.text("phone_number_alt").trim();
        if (number.length() < 10 || (!alt.isEmpty() && alt.length() < 10)) {
            return s.fail("Please enter a valid intercom number.");
        }
        JsonObject saved = s.find("intercom_numbers", "member_id", str(r.member(), "id"));
        JsonObject reply = s.ok("Intercom numbers saved");
        reply.addProperty("old_phone_number", str(saved, "phone_number"));
        reply.addProperty("operation_nature", saved == null ? "insert" : "update");
        if (saved == null) {
            saved = new JsonObject();
            saved.add("member_id", r.member().get("id"));
            s.list("intercom_numbers").add(saved);
        }
        saved.addProperty("phone_number", number);
        saved.addProperty("phone_number_alt", alt);
        saved.addProperty("number_shareable", "1".equals(r.text("number_shareable")) ? 1 : 0);
        reply.addProperty("new_phone_number", number);
        return reply;
    }

    private static JsonObject tenants(ReplacementServer s, JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("members")) {
            JsonObject m = e.getAsJsonObject();
            if (!"Tenant".equals(str(m, "member_type")) || !str(m, "owner_id").equals(str(me, "id"))) continue;
            JsonObject item = new JsonObject();
            item.add("id", m.get("id"));
            for (String f : TENANT_FIELDS) item.addProperty(f, str(m, f));
            item.addProperty("gender", str(m, "gender"));
            String pic = str(m, "profile_pic");
            item.add("profile_pic", pic.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(s.fileUrl(pic)));
            JsonObject tenancy = s.find("tenancies", "member_id", str(m, "id"));
            item.addProperty("tenancy_start_date", str(tenancy, "tenancy_start_date"));
            item.addProperty("tenancy_end_date", str(tenancy, "tenancy_end_date"));
            list.add(item);
        }
        JsonObject reply = "Tenant".equals(str(me, "member_type")) ? s.fail("Only flat owners can manage tenants.") : s.ok();
        reply.add("tenant_list", reply.get("success").getAsBoolean() ? list : new JsonArray());
        return reply;
    }

    /** A tenant of this owner by id, or null. */
    private static JsonObject tenantOf(ReplacementServer s, JsonObject owner, String id) {
        JsonObject m = s.memberById(id);
        return m != null && "Tenant".equals(str(m, "member_type")) && str(m, "owner_id").equals(str(owner, "id")) ? m : null;
    }

    /** Adds a tenant to the owner's flat (tenant null) or changes one. */
    private static JsonObject saveTenant(ReplacementServer s, ReplacementServer.Request r, JsonObject tenant) {
        JsonObject owner = r.member();
        if ("Tenant".equals(str(owner, "member_type"))) return s.fail("Only flat owners can manage tenants.");
        String mobile = r.text("mobile_no").trim();
        String start = r.text("tenancy_start_date");
        String end = r.text("tenancy_end_date");
        if (r.text("first_name").trim().isEmpty() || mobile.length() < 10) {
            return s.fail("Please enter the tenant's name and mobile number.");
        }
        JsonObject other = s.find("members", "mobile_no", mobile);
        if (other != null && other != tenant) return s.fail("This mobile number is already registered.");
        if (!start.isEmpty() && end.compareTo(start) <= 0) return s.fail("The tenancy must end after it starts.");
        boolean adding = tenant == null;
        if (adding) {
            if (r.text("password").isEmpty()) return s.fail("Please enter a password for the tenant.");
            tenant = new JsonObject();
            tenant.addProperty("id", s.nextId());
            for (String f : new String[]{"society_id", "wing_id", "wing_name", "flat_id", "flat_no"}) tenant.add(f, owner.get(f));
            tenant.add("owner_id", owner.get("id"));
            tenant.addProperty("password", r.text("password"));
            tenant.addProperty("gender", r.text("gender"));
            tenant.addProperty("member_type", "Tenant");
            tenant.addProperty("user_type", "society_member");
            tenant.addProperty("profile_pic", "");
            tenant.addProperty("approved", true);
            tenant.add("family_details", new JsonArray());
            tenant.add("transaction_details", new JsonArray());
            s.list("members").add(tenant);
        }
        for (String f : TENANT_FIELDS) tenant.addProperty(f, r.text(f).trim());
        JsonObject tenancy = s.find("tenancies", "member_id", str(tenant, "id"));
        if (tenancy == null) {
            tenancy = new JsonObject();
            tenancy.add("member_id", tenant.get("id"));
            s.list("tenancies").add(tenancy);
        }
        tenancy.addProperty("tenancy_start_date", start);
        tenancy.addProperty("tenancy_end_date", end);
        return s.ok(adding ? "Tenant added" : "Tenant updated");
    }
}
