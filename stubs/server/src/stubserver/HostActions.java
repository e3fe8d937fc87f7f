/*
 * Registers handlers with the ReplacementServer under page#action keys, and one page handler, for
 * a host's listings, reservations, reservation requirements and analytics. Each handler reads its
 * Request, then reads, changes or counts rows of the Store tables properties, bookings,
 * property_requirements, property_views and conversations. It answers with a Replies object,
 * except host_cancel.php, which answers with a Location redirect string.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's side: my_listings.php (my_listing, update_visible, update_instabook, delete_listing),
 * my_reservation.php (my_reservation, cancel_reservation with its page host_cancel.php, the
 * reservation requirements), and the analytics: user_profile.php getanalatics, graph.php all_data,
 * listing-overview.php get_list_analitics. Views are the rows of {@code property_views}
 * {property_id, user_id, created} that a place's detail page records; inquiries are the
 * {@code conversations} of a listing, reservations its {@code bookings}, counted by the month they
 * were made. The requirement switches apply to every listing of the host (table
 * {@code property_requirements}).
 */
final class HostActions {
    static final int PAGE_SIZE = 3;
    static final List<String> REQUIREMENTS = List.of("reservation_phone_number", "reservation_profile_photo", "reservation_trip_description");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private HostActions() {
    }

    static void register(ReplacementServer server) {
        server.on("my_listings.php#my_listing", HostActions::myListings);
        server.on("my_listings.php#update_visible", HostActions::setVisible);
        server.on("my_listings.php#update_instabook", HostActions::setInstantBook);
        server.on("my_listings.php#delete_listing", HostActions::delete);
        server.on("my_reservation.php#my_reservation", HostActions::reservations);
        server.on("my_reservation.php#cancel_reservation", HostActions::cancel);
        server.onPage("host_cancel.php", HostActions::cancelPage);
        server.on("my_reservation.php#view_edit_reservation_requirments", HostActions::requirements);
        server.on("my_reservation.php#save_reservation_requirments", HostActions::saveRequirements);
        server.on("user_profile.php#getanalatics", HostActions::analytics);
        server.on("graph.php#all_data", (r, s) -> months(s, listingIds(s, r.get("user_id"))));
        server.on("listing-overview.php#get_list_analitics", (r, s) -> months(s, List.of(r.get("listing_id"))));
    }

    /** Called by the place's detail page: one view of the place (its host's own views don't count). */
    static void recordView(Store store, JsonObject property, String userId) {
        if (!userId.equals(Store.text(property, "host_id"))) {
            JsonObject view = new JsonObject();
            view.addProperty("property_id", Store.text(property, "id"));
            view.addProperty("user_id", userId);
            view.addProperty("created", LocalDateTime.now().format(STAMP));
            store.insert("property_views", view);
        }
    }

    // ---- my listings --------------------------------------------------------------------------

    private static List<JsonObject> hostListings(Store store, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject property : store.table("properties")) {
            if (!userId.isEmpty() && userId.equals(Store.text(property, "host_id"))) {
                rows.add(property);
            }
        }
        return rows;
    }

    private static boolean visible(JsonObject property) {
        return "published".equals(Store.text(property, "status")) && "y".equals(Store.text(property, "visible"));
    }

    private static JsonObject myListings(Request request, Store store) {
        if (store.find("users", "id", request.get("user_id")) == null) {
            return Replies.fail("Please log in to continue.");
        }
        String word = request.get("search_word").trim().toLowerCase(Locale.ROOT);
        String status = request.get("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject property : hostListings(store, request.get("user_id"))) {
            if (("a".equals(status) && !visible(property)) || ("h".equals(status) && visible(property))) {
                continue;
            }
            if (word.isEmpty() || (Store.text(property, "title") + " " + Store.text(property, "address")).toLowerCase(Locale.ROOT).contains(word)) {
                found.add(property);
            }
        }
        int totalPages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, request.getInt("page", 1)), totalPages);
        JsonArray data = new JsonArray();
        for (JsonObject property : found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(property, "id"));
            row.addProperty("title", Store.text(property, "title"));
            row.addProperty("location", Store.text(property, "address"));
            List<String> photos = Store.strings(property, "photos");
            row.addProperty("banner_image", photos.isEmpty() ? "" : store.image(photos.get(0)));
            row.addProperty("completed_percentage", ListingActions.completion(property).get("completed_per").getAsInt());
            row.addProperty("isInstantBook", String.valueOf("y".equals(Store.text(property, "instant_book"))));
            row.addProperty("visible", visible(property));
            data.add(row);
        }
        JsonObject reply = Replies.ok(found.isEmpty() ? "No listings found." : "");
        reply.addProperty("current_page", String.valueOf(page));
        reply.addProperty("total_page", String.valueOf(totalPages));
        reply.add("data", data);
        return reply;
    }

    private static JsonObject setVisible(Request request, Store store) {
        JsonObject property = store.find("properties", "id", request.get("listing_id"));
        if (property == null) {
            return Replies.fail("Listing not found.");
        }
        if ("v".equals(request.get("status"))) {
            if (ListingActions.completion(property).get("completed_per").getAsInt() < 100) {
                return Replies.fail("Please complete every section before showing this listing.");
            }
            property.addProperty("status", "published");
            property.addProperty("visible", "y");
            return Replies.ok("Your listing is now visible.");
        }
        property.addProperty("visible", "n");
        return Replies.ok("Your listing is now hidden.");
    }

    private static JsonObject setInstantBook(Request request, Store store) {
        JsonObject property = store.find("properties", "id", request.get("listing_id"));
        if (property == null || !List.of("y", "n").contains(request.get("status"))) {
            return Replies.fail("Listing not found.");
        }
        property.addProperty("instant_book", request.get("status"));
        return Replies.ok("y".equals(request.get("status")) ? "Instant book is on." : "Instant book is off.");
    }

    private static JsonObject delete(Request request, Store store) {
        JsonObject property = store.find("properties", "id", request.get("listing_id"));
        if (property == null) {
            return Replies.fail("Listing not found.");
        }
        for (JsonObject booking : store.table("bookings")) {
            if (Store.text(booking, "property_id").equals(Store.text(property, "id")) && BookingActions.HOLDING.contains(Store.text(booking, "status"))
                    && !LocalDate.parse(Store.text(booking, "checkout")).isBefore(LocalDate.now())) {
                return Replies.fail("This listing has upcoming reservations and can't be deleted.");
            }
        }
        store.delete("properties", property);
        for (JsonObject row : store.table("property_requirements")) {
            if (Store.text(row, "property_id").equals(Store.text(property, "id"))) {
                store.delete("property_requirements", row);
            }
        }
        return Replies.ok("Your listing has been deleted.");
    }

    // ---- reservations -------------------------------------------------------------------------

    private static JsonObject reservations(Request request, Store store) {
        String userId = request.get("user_id");
        String status = request.get("status");
        String word = request.get("search_word").trim().toLowerCase(Locale.ROOT);
        LocalDate today = LocalDate.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject booking : store.table("bookings")) {
            if (userId.isEmpty() || !userId.equals(Store.text(booking, "host_id"))) {
                continue;
            }
            String state = Store.text(booking, "status");
            boolean cancelled = "c".equals(state) || "r".equals(state);
            if (("u".equals(status) && (cancelled || LocalDate.parse(Store.text(booking, "checkout")).isBefore(today)))
                    || ("p".equals(status) && (cancelled || !LocalDate.parse(Store.text(booking, "checkout")).isBefore(today)))
                    || ("c".equals(status) && !"c".equals(state))) {
                continue;
            }
            JsonObject property = store.find("properties", "id", Store.text(booking, "property_id"));
            JsonObject guest = store.find("users", "id", Store.text(booking, "guest_id"));
            String text = Store.text(property, "title") + " " + Store.text(guest, "first_name") + " " + Store.text(guest, "last_name") + " " + fullId(booking);
            if (word.isEmpty() || text.toLowerCase(Locale.ROOT).contains(word)) {
                found.add(0, booking);
            }
        }
        if (found.isEmpty()) {
            return Replies.fail("No reservations found.");
        }
        int totalPages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int page = Math.min(Math.max(1, request.getInt("page", 1)), totalPages);
        String symbol = SearchActions.money(store, request.get("currencyId"), "");
        JsonArray data = new JsonArray();
        for (JsonObject booking : found.subList((page - 1) * PAGE_SIZE, Math.min(found.size(), page * PAGE_SIZE))) {
            JsonObject p = store.find("properties", "id", Store.text(booking, "property_id"));
            JsonObject guest = store.find("users", "id", Store.text(booking, "guest_id"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(booking, "id"));
            row.addProperty("property_id", Store.text(booking, "property_id"));
            List<String> photos = p == null ? List.of() : Store.strings(p, "photos");
            row.addProperty("banner_image", photos.isEmpty() ? "" : store.image(photos.get(0)));
            row.addProperty("title", Store.text(p, "title"));
            row.addProperty("locaton", Store.text(p, "address"));
            row.addProperty("room_type", SearchActions.name(store, "room_types", Store.text(p, "room_type_id")));
            row.addProperty("price", BookingActions.money(symbol, Store.number(booking, "total")));
            row.addProperty("date", Store.text(booking, "checkin") + " - " + Store.text(booking, "checkout"));
            row.addProperty("booking_id", fullId(booking));
            row.addProperty("guest_image", store.image("user_" + Store.text(guest, "id")));
            row.addProperty("guest_name", Store.text(guest, "first_name") + " " + Store.text(guest, "last_name"));
            row.addProperty("guest_location", Store.text(guest, "location"));
            row.addProperty("isInstantBook", "instant".equals(Store.text(booking, "booking_type")));
            row.addProperty("isSuperHost", SearchActions.isSuperHost(store, Store.text(booking, "host_id")));
            row.addProperty("download_url", store.url("invoices/invoice_" + Store.text(booking, "id") + ".html"));
            row.addProperty("can_url", cancellable(booking) ? "y" : "n");
            row.addProperty("is_claim_sec", FinancialActions.claimable(store, booking) ? "y" : "n");
            row.addProperty("final_status", FinancialActions.statusName(booking));
            row.addProperty("booking_status_val", Store.text(booking, "status"));
            data.add(row);
        }
        JsonObject reply = Replies.ok("");
        reply.addProperty("current_page", String.valueOf(page));
        reply.addProperty("total_page", String.valueOf(totalPages));
        reply.add("data", data);
        return reply;
    }

    /** An accepted or booked stay that has not begun. */
    private static boolean cancellable(JsonObject booking) {
        return BookingActions.HOLDING.contains(Store.text(booking, "status")) && LocalDate.parse(Store.text(booking, "checkin")).isAfter(LocalDate.now());
    }

    /** The host asks to cancel: the answer is the page that refunds the guest and cancels. */
    private static JsonObject cancel(Request request, Store store) {
        JsonObject booking = store.find("bookings", "id", request.get("booking_id"));
        if (booking == null || !Store.text(booking, "host_id").equals(request.get("user_id"))) {
            return Replies.fail("This reservation was not found.");
        }
        if (!cancellable(booking)) {
            return Replies.fail("This reservation can't be cancelled.");
        }
        JsonObject reply = Replies.ok("");
        reply.addProperty("web_view_url", store.url("host_cancel.php?booking_id=" + Store.text(booking, "id")));
        return reply;
    }

    /** The host's cancellation page: it cancels the stay, refunds the guest and ends on thankyou.php. */
    private static String cancelPage(Request request, Store store) {
        JsonObject booking = store.find("bookings", "id", request.get("booking_id"));
        if (booking == null || !cancellable(booking)) {
            return "Location: " + store.url("failed.php");
        }
        booking.addProperty("status", "c");
        booking.addProperty("cancelled_by", "host");
        booking.addProperty("cancelled", LocalDateTime.now().format(STAMP));
        return "Location: " + store.url("thankyou.php?booking_id=" + Store.text(booking, "id"));
    }

    private static JsonObject requirements(Request request, Store store) {
        List<JsonObject> listings = hostListings(store, request.get("user_id"));
        if (store.find("users", "id", request.get("user_id")) == null) {
            return Replies.fail("Please log in to continue.");
        }
        JsonObject reply = Replies.ok("");
        for (String requirement : REQUIREMENTS) {
            boolean asked = false;
            for (JsonObject listing : listings) {
                asked |= store.table("property_requirements").stream().anyMatch(row -> Store.text(row, "property_id").equals(Store.text(listing, "id"))
                        && Store.text(row, "requirement").equals(requirement));
            }
            reply.addProperty(requirement, asked ? "y" : "n");
        }
        return reply;
    }

    private static JsonObject saveRequirements(Request request, Store store) {
        List<JsonObject> listings = hostListings(store, request.get("user_id"));
        if (listings.isEmpty()) {
            return Replies.fail("You have no listings yet.");
        }
        for (JsonObject listing : listings) {
            String id = Store.text(listing, "id");
            for (JsonObject row : store.table("property_requirements")) {
                if (Store.text(row, "property_id").equals(id)) {
                    store.delete("property_requirements", row);
                }
            }
            for (String requirement : REQUIREMENTS) {
                if ("y".equals(request.get(requirement))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("property_id", id);
                    row.addProperty("requirement", requirement);
                    store.insert("property_requirements", row);
                }
            }
        }
        JsonObject reply = Replies.ok("Your reservation requirements have been saved.");
        for (String requirement : REQUIREMENTS) {
            reply.addProperty(requirement, "y".equals(request.get(requirement)) ? "y" : "n");
        }
        return reply;
    }

    // ---- analytics ----------------------------------------------------------------------------

    private static List<String> listingIds(Store store, String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject listing : hostListings(store, userId)) {
            ids.add(Store.text(listing, "id"));
        }
        return ids;
    }

    /** How many rows of the table belong to the listings and were made in the month (null: ever). */
    private static int count(Store store, String table, List<String> listingIds, YearMonth month) {
        int count = 0;
        for (JsonObject row : store.table(table)) {
            String created = Store.text(row, "created");
            if (listingIds.contains(Store.text(row, "property_id"))
                    && (month == null || (created.length() >= 7 && created.substring(0, 7).equals(month.toString())))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject analytics(Request request, Store store) {
        String userId = request.get("user_id");
        List<JsonObject> listings = hostListings(store, userId);
        if (listings.isEmpty()) {
            return Replies.fail("You have no listings yet.");
        }
        List<String> ids = listingIds(store, userId);
        int requests = 0;
        int reservations = 0;
        int stays = 0;
        for (JsonObject booking : store.table("bookings")) {
            if (ids.contains(Store.text(booking, "property_id"))) {
                requests++;
                String status = Store.text(booking, "status");
                reservations += List.of("a", "b", "com").contains(status) ? 1 : 0;
                stays += BookingActions.STAYED.contains(status) ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("listings", String.valueOf(listings.size()));
        data.addProperty("page_view", String.valueOf(count(store, "property_views", ids, null)));
        data.addProperty("inquires", String.valueOf(count(store, "conversations", ids, null)));
        data.addProperty("reservations", String.valueOf(requests));
        data.addProperty("trips", String.valueOf(stays));
        data.addProperty("host_trips", String.valueOf(stays));
        data.addProperty("successRatio", (requests == 0 ? 0 : Math.round(reservations * 100f / requests)) + "%");
        JsonArray property = new JsonArray();
        for (JsonObject listing : listings) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(listing, "id"));
            row.addProperty("listing_title", Store.text(listing, "title").isEmpty() ? "Listing " + Store.text(listing, "id") : Store.text(listing, "title"));
            property.add(row);
        }
        data.add("property", property);
        return Replies.ok("", data);
    }

    /** Twelve monthly rows, this month first: views, inquiries and reservations of the listings. */
    private static JsonObject months(Store store, List<String> listingIds) {
        if (listingIds.isEmpty() || store.find("properties", "id", listingIds.get(0)) == null) {
            return Replies.fail("You have no listings yet.");
        }
        JsonArray data = new JsonArray();
        YearMonth month = YearMonth.now();
        for (int i = 0; i < 12; i++, month = month.minusMonths(1)) {
            int views = count(store, "property_views", listingIds, month);
            int inquiries = count(store, "conversations", listingIds, month);
            int reservations = count(store, "bookings", listingIds, month);
            JsonObject row = new JsonObject();
            row.addProperty("month", month.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            row.addProperty("year", String.valueOf(month.getYear()));
            row.addProperty("page_view", String.valueOf(views));
            row.addProperty("inquiries", String.valueOf(inquiries));
            row.addProperty("reservations", String.valueOf(reservations));
            row.addProperty("max_value", String.valueOf(Math.max(views, Math.max(inquiries, reservations))));
            data.add(row);
        }
        return Replies.ok("", data);
    }

    // ---- helpers ------------------------------------------------------------------------------

    static String fullId(JsonObject booking) {
        return "BS" + String.format("%06d", Integer.parseInt(Store.text(booking, "id")));
    }

}
