/*
 * Serves the contact form, static pages and testimonials from the Store, with register binding
 * each handler to its activities.php action name. Testimonials are sorted newest first by their
 * date text and paged five at a time, and a page outside the range from 1 to the total gives a
 * failure reply. pageHtml renders a static page as HTML with its title and text escaped, for
 * /pages/ID.html.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

/**
 * The site's own pages on activities.php: the help form (getuserdetailsfor_contactus, contactus),
 * the static pages (get_static_pages, get_static_page_detail, and the pages themselves as HTML
 * under /pages/ID.html) and the testimonials (gettestimonials, addtestimonial).
 */
final class SiteActions {
    static final int TESTIMONIALS_PER_PAGE = 5;

    private SiteActions() {
    }

    static void register(ReplacementServer server) {
        server.on("activities.php#getuserdetailsfor_contactus", SiteActions::contactDetails);
        server.on("activities.php#contactus", SiteActions::contactUs);
        server.on("activities.php#get_static_pages", SiteActions::staticPages);
        server.on("activities.php#get_static_page_detail", SiteActions::staticPage);
        server.on("activities.php#gettestimonials", SiteActions::testimonials);
        server.on("activities.php#addtestimonial", SiteActions::addTestimonial);
    }

    private static JsonObject contactDetails(Request request, Store store) {
        JsonObject user = store.find("users", "id", request.get("user_id"));
        if (user == null) {
            return Replies.fail("No such user.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("fname", Store.text(user, "first_name"));
        data.addProperty("lname", Store.text(user, "last_name"));
        data.addProperty("email", Store.text(user, "email"));
        data.addProperty("phone", Store.text(user, "phone"));
        return Replies.ok("", data);
    }

    /** Keeps the message for the site's staff. */
    private static JsonObject contactUs(Request request, Store store) {
        JsonObject message = new JsonObject();
        for (String key : new String[]{"name", "email", "phone", "message"}) {
            if (request.get(key).trim().isEmpty()) {
                return Replies.fail("Please fill in your " + key + ".");
            }
            message.addProperty(key, request.get(key).trim());
        }
        message.addProperty("date", now());
        store.insert("contact_messages", message);
        return Replies.ok("Thank you, " + request.get("name").trim() + ". We will answer you soon.");
    }

    private static JsonObject staticPages(Request request, Store store) {
        JsonArray data = store.pairs("static_pages", "id", "id", "pagename", "pagename");
        if (data.isEmpty()) {
            return Replies.fail("No pages found.");
        }
        return Replies.ok("", data);
    }

    private static JsonObject staticPage(Request request, Store store) {
        JsonObject page = store.find("static_pages", "id", request.get("id"));
        if (page == null) {
            return Replies.fail("This page does not exist.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.text(page, "id"));
        data.addProperty("page_name", Store.text(page, "pagename"));
        data.addProperty("page_title", Store.text(page, "pagename"));
        data.addProperty("page_desc", Store.text(page, "content"));
        data.addProperty("page_url", store.url("pages/" + Store.text(page, "id") + ".html"));
        return Replies.ok("", data);
    }

    /** A static page as the web view shows it ("ID.html"), or null when there is none. */
    static String pageHtml(Store store, String file) {
        JsonObject page = store.find("static_pages", "id", file.replace(".html", ""));
        if (page == null) {
            return null;
        }
        return html(Store.text(page, "pagename"), Store.text(page, "content"));
    }

    /** A plain HTML page: the title as its heading, and one paragraph. */
    static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
    }

    /** One page of testimonials, newest first; pages count from 1. */
    private static JsonObject testimonials(Request request, Store store) {
        List<JsonObject> rows = store.table("testimonials");
        rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "date")).reversed());
        int totalPages = (rows.size() + TESTIMONIALS_PER_PAGE - 1) / TESTIMONIALS_PER_PAGE;
        int page = request.getInt("page", 1);
        if (rows.isEmpty()) {
            return Replies.fail("No testimonials yet.");
        }
        if (page < 1 || page > totalPages) {
            return Replies.fail("No more testimonials.");
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : rows.subList((page - 1) * TESTIMONIALS_PER_PAGE, Math.min(rows.size(), page * TESTIMONIALS_PER_PAGE))) {
            JsonObject user = store.find("users", "id", Store.text(row, "user_id"));
            String date = Store.text(row, "date");
            JsonObject item = new JsonObject();
            item.addProperty("user_id", Store.text(row, "user_id"));
            item.addProperty("user_name", (Store.text(user, "first_name") + " " + Store.text(user, "last_name")).trim());
            item.addProperty("user_email", Store.text(user, "email"));
            item.addProperty("UserImage", user != null && user.has("profile_image_url") ? Store.text(user, "profile_image_url")
                    : store.image("user_" + Store.text(row, "user_id")));
            item.addProperty("Date", date.length() == 10 ? date + " 00:00:00" : date);
            item.addProperty("user_testimonial", Store.text(row, "text"));
            data.add(item);
        }
        JsonObject reply = Replies.ok("");
        reply.addProperty("current_page", String.valueOf(page));
        reply.addProperty("total_page", String.valueOf(totalPages));
        reply.add("data", data);
        return reply;
    }

    private static JsonObject addTestimonial(Request request, Store store) {
        if (store.find("users", "id", request.get("user_id")) == null) {
            return Replies.fail("Please log in to write a testimonial.");
        }
        if (request.get("message").trim().isEmpty()) {
            return Replies.fail("Please write your testimonial.");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", request.get("user_id"));
        row.addProperty("text", request.get("message").trim());
        row.addProperty("date", now());
        store.insert("testimonials", row);
        return Replies.ok("Thank you for your testimonial.");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
