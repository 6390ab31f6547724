// Replacement server area: buy / sale / rent ads (browse with a filter, my ads, post, edit, delete, shortlist, interest).
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static tech.torvotec.neighborhood.server.ReplacementServer.str;

/**
 * Ads live in the state list {@code ads}; each keeps its poster ({@code posted_by}), its picture
 * files, and the member ids that shortlisted it or showed interest in it.
 */
final class AdsRoutes {

    private AdsRoutes() {
    }

    /** Text fields of an ad, as the app's AdsItem names them. */
    private static final String[] TEXT_FIELDS = {"ad_title", "description", "ad_type", "ad_category", "city", "area",
            "contact_number", "posted_on", "expires_on", "created_at", "updated_at"};
    /** What a poster must fill in, with the message for a blank one. */
    private static final String[][] REQUIRED = {{"ad_type", "Please select the ad type"},
            {"ad_category", "Please select the ad category"}, {"ad_title", "Please enter the ad title"},
            {"description", "Please enter the ad description"}, {"city", "Please enter the city"},
            {"area", "Please enter the area"}};
    private static final int MAX_IMAGES = 4;
    private static final long AD_LIFE_MS = 30L * 24 * 60 * 60 * 1000;

    static void register(ReplacementServer s) {
        s.seed("ads");

        s.route("browse_ads", true, r -> {
            String me = str(r.member(), "id");
            JsonObject f = r.body();
            Predicate<JsonObject> keep = ad -> !str(ad, "posted_by").equals(me)
                    && (!filter(f, "SCOPE_FILTER").equals("SHORTLISTED") || has(ad, "shortlisted_by", me))
                    && matches(f, "CATEGORY_FILTER", ad, "ad_category")
                    && matches(f, "PURPOSE_FILTER", ad, "ad_type")
                    && matches(f, "CITY_FILTER", ad, "city")
                    && matches(f, "AREA_FILTER", ad, "area");
            return ads(s, me, keep);
        });

        s.route("my_posted_ads", true, r -> {
            String me = str(r.member(), "id");
            return ads(s, me, ad -> str(ad, "posted_by").equals(me));
        });

        s.route("post_my_ad", true, r -> {
            String missing = missing(r.body());
            if (missing != null) return s.fail(missing);
            JsonArray images = new JsonArray();
            for (int i = 1; i <= MAX_IMAGES; i++) {
                String url = r.files().get("image_" + i);
                if (url != null) images.add(url);
            }
            if (images.isEmpty()) return s.fail("Please add at least one image");
            JsonObject ad = new JsonObject();
            ad.addProperty("id", s.nextId());
            ad.add("posted_by", r.member().get("id"));
            copyText(r.body(), ad);
            String now = ReplacementServer.now();
            ad.addProperty("posted_on", now);
            ad.addProperty("created_at", now);
            ad.addProperty("updated_at", now);
            ad.addProperty("expires_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() + AD_LIFE_MS)));
            ad.add("images", images);
            ad.add("shortlisted_by", new JsonArray());
            ad.add("interested", new JsonArray());
            s.list("ads").add(ad);
            return s.ok("Your ad is posted");
        });

        s.route("update_my_ad", true, r -> {
            JsonObject ad = myAd(s, r);
            if (ad == null) return s.fail("You can only change your own ads");
            String missing = missing(r.body());
            if (missing != null) return s.fail(missing);
            copyText(r.body(), ad);
            ad.addProperty("updated_at", ReplacementServer.now());
            return s.ok("Your ad is updated");
        });

        s.route("delete_my_ad", true, r -> {
            JsonObject ad = myAd(s, r);
            if (ad == null) return s.fail("You can only delete your own ads");
            s.list("ads").remove(ad);
            return s.ok("Your ad is deleted");
        });

        s.route("shortlist_ad", true, r -> mark(s, r, "shortlisted_by", true, "Ad shortlisted"));
        s.route("unshortlist_ad", true, r -> mark(s, r, "shortlisted_by", false, "Ad removed from your shortlist"));
        s.route("send_interest", true, r -> mark(s, r, "interested", true, "The advertiser will see your interest"));
        s.route("cancel_interest", true, r -> mark(s, r, "interested", false, "Your interest is withdrawn"));

        s.route("get_interested_people_in_ad", true, r -> {
            JsonObject ad = myAd(s, r);
            if (ad == null) return s.fail("You can only see who is interested in your own ads");
            JsonArray people = new JsonArray();
            for (JsonElement id : ad.getAsJsonArray("interested")) {
                JsonObject m = s.memberById(id.getAsString());
                if (m != null) people.add(person(s, m));
            }
            JsonObject reply = s.ok();
            reply.add("interested_people", people);
            return reply;
        });
    }

    /** The ads the predicate keeps, newest first, as the app's AdsItem. */
    private static JsonObject ads(ReplacementServer s, String me, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (keep.test(ad)) found.add(item(s, ad, me));
        }
        JsonObject reply = s.ok();
        reply.add("ads", ReplacementServer.newestFirst(found, "posted_on"));
        return reply;
    }

    private static JsonObject item(ReplacementServer s, JsonObject ad, String me) {
        JsonObject o = new JsonObject();
        o.add("id", ad.get("id"));
        o.add("posted_by", ad.get("posted_by"));
        for (String f : TEXT_FIELDS) o.addProperty(f, str(ad, f));
        JsonArray images = new JsonArray();
        for (JsonElement e : ad.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("image_url", s.fileUrl(e.getAsString()));
            images.add(image);
        }
        o.add("images", images);
        o.addProperty("adShortListed", has(ad, "shortlisted_by", me));
        o.addProperty("shownInterest", has(ad, "interested", me));
        return o;
    }

    /** A filter value; an absent or blank one is "ALL". */
    private static String filter(JsonObject f, String key) {
        String v = str(f, key).trim();
        return v.isEmpty() ? "ALL" : v;
    }

    private static boolean matches(JsonObject f, String key, JsonObject ad, String field) {
        String v = filter(f, key);
        return v.equalsIgnoreCase("ALL") || v.equalsIgnoreCase(str(ad, field).trim());
    }

    private static boolean has(JsonObject ad, String list, String memberId) {
        for (JsonElement e : ad.getAsJsonArray(list)) {
            if (e.getAsString().equals(memberId)) return true;
        }
        return false;
    }

    /** The message for the first blank required field, or null. */
    private static String missing(JsonObject body) {
        for (String[] field : REQUIRED) {
            if (str(body, field[0]).trim().isEmpty()) return field[1];
        }
        return null;
    }

    private static void copyText(JsonObject from, JsonObject ad) {
        for (String f : new String[]{"ad_title", "description", "ad_type", "ad_category", "city", "area", "contact_number"}) {
            ad.addProperty(f, str(from, f).trim());
        }
    }

    /** The caller's own ad named by {@code id} (body or query), or null. */
    private static JsonObject myAd(ReplacementServer s, ReplacementServer.Request r) {
        JsonObject ad = s.find("ads", "id", r.text("id"));
        return ad != null && str(ad, "posted_by").equals(str(r.member(), "id")) ? ad : null;
    }

    /** Adds the caller to, or takes them off, one of an ad's member lists. */
    private static JsonObject mark(ReplacementServer s, ReplacementServer.Request r, String list, boolean add, String message) {
        JsonObject ad = s.find("ads", "id", r.text("id"));
        if (ad == null) return s.fail("This ad is no longer available");
        String me = str(r.member(), "id");
        if (str(ad, "posted_by").equals(me)) return s.fail("This is your own ad");
        JsonArray members = ad.getAsJsonArray(list);
        if (add && !has(ad, list, me)) members.add(r.member().get("id"));
        if (!add) members.remove(new JsonPrimitive(Integer.parseInt(me)));
        return s.ok(message);
    }

    /** An interested member as the app's InterestedPeopleItem (no password or api key). */
    private static JsonObject person(ReplacementServer s, JsonObject m) {
        JsonObject p = new JsonObject();
        p.add("id", m.get("id"));
        for (String f : new String[]{"first_name", "last_name", "mobile_no", "email", "member_type", "car_no", "bike_no"}) {
            p.addProperty(f, str(m, f));
        }
        p.addProperty("profile_pic", s.fileUrl(str(m, "profile_pic")));
        p.add("society_id", m.get("society_id"));
        p.addProperty("society_name", str(s.societyOf(m), "name"));
        p.add("wing_flat_id", m.get("flat_id"));
        p.addProperty("flat_details", str(m, "wing_name") + "-" + str(m, "flat_no"));
        return p;
    }
}
