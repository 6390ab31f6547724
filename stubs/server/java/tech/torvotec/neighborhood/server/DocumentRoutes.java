// Replacement server area: the society's documents and its photo and video gallery.
package tech.torvotec.neighborhood.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static tech.torvotec.neighborhood.server.ReplacementServer.str;

final class DocumentRoutes {

    private DocumentRoutes() {
    }

    private static final String[] DOCUMENT_FIELDS = {"document_title", "document_subject", "directory_name", "document_type"};

    static void register(ReplacementServer s) {
        s.seed("documents");
        s.route("get_my_documents_details", true, r -> {
            String society = str(r.member(), "society_id");
            JsonArray documents = new JsonArray();
            for (JsonElement e : s.list("documents")) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "society_id").equals(society)) {
                    JsonObject item = new JsonObject();
                    item.add("id", d.get("id"));
                    for (String field : DOCUMENT_FIELDS) item.addProperty(field, str(d, field));
                    item.addProperty("document_path", s.fileUrl(str(d, "document_path")));
                    documents.add(item);
                }
            }
            JsonObject reply = s.ok();
            reply.add("document_details", documents);
            return reply;
        });
        s.route("get_my_gallery_details", true, r -> {
            String society = str(r.member(), "society_id");
            JsonArray gallery = new JsonArray();
            for (JsonElement e : s.list("gallery")) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "society_id").equals(society)) {
                    JsonObject item = new JsonObject();
                    item.add("id", g.get("id"));
                    item.addProperty("content_type", str(g, "content_type"));
                    item.addProperty("content_path", s.fileUrl(str(g, "content_path")));
                    gallery.add(item);
                }
            }
            JsonObject reply = s.ok();
            reply.add("gallery_details", gallery);
            return reply;
        });
    }
}
