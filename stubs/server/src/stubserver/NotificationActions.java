package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The user's notifications (notifications.php: getnotifiactionlist, paged, newest first, which
 * marks what it shows as read; deletenotification), and {@link #notify}, which the other actions
 * call when something happens to a user. A record: {@code notifications} {id, user_id, type (the
 * app's additional_type), booking_id, listing_id, user_name, message (HTML), created, is_read}.
 */
final class NotificationActions {
    static final String SITE_NAME = "BistroStays";
    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.ENGLISH);
    /** Each type's sentence (for the push and the types the app does not word itself) and bell colour. */
    private static final Map<String, String[]> TYPES = Map.ofEntries(
            Map.entry("request_received", new String[]{"You have a new booking request for %s.", "orange-note"}),
            Map.entry("request_accepted", new String[]{"Your booking request for %s has been accepted.", "green-note"}),
            Map.entry("request_rejected", new String[]{"Your booking request for %s has been declined.", "red-note"}),
            Map.entry("payment_received", new String[]{"A booking of %s has been paid.", "green-note"}),
            Map.entry("booking_via_instant_book", new String[]{"%s has been booked with Instant Book.", "green-note"}),
            Map.entry("booking_cancel_guest", new String[]{"A booking of %s was cancelled by the guest.", "red-note"}),
            Map.entry("booking_cancel_host", new String[]{"Your booking of %s was cancelled by the host.", "red-note"}),
            Map.entry("new_message_received", new String[]{"You have a new message about %s.", "orange-note"}),
            Map.entry("review_received", new String[]{"You have a new review for your stay at %s.", "gray-note"}),
            Map.entry("refferal_join", new String[]{"Your friend %s has joined " + SITE_NAME + ".", "green-note"}));

    private NotificationActions() {
    }

    static void register(ReplacementServer server) {
        server.on("notifications.php#getnotifiactionlist", NotificationActions::list);
        server.on("notifications.php#deletenotification", NotificationActions::delete);
    }

    /**
     * Records a notification for the user: the type is one of {@link #TYPES}, the booking (or null)
     * gives its booking and place, the name is the person it is about ("" when none).
     */
    static void notify(Store store, String userId, String type, JsonObject booking, String userName) {
        JsonObject place = booking == null ? null : store.find("properties", "id", Store.text(booking, "property_id"));
        JsonObject n = new JsonObject();
        n.addProperty("user_id", userId);
        n.addProperty("type", type);
        n.addProperty("booking_id", Store.text(booking, "id"));
        n.addProperty("listing_id", Store.text(booking, "property_id"));
        n.addProperty("user_name", userName);
        n.addProperty("message", String.format(TYPES.get(type)[0], "<b>" + (place != null ? Store.text(place, "title") : userName) + "</b>"));
        n.addProperty("created", LocalDateTime.now().format(STAMP));
        n.addProperty("is_read", "n");
        store.insert("notifications", n);
    }

    private static JsonObject list(Request request, Store store) {
        String userId = request.get("user_id");
        if (store.find("users", "id", userId) == null) {
            return Replies.fail("Please log in to continue.");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : store.table("notifications")) {
            if (Store.text(n, "user_id").equals(userId)) {
                mine.add(0, n);
            }
        }
        int totalPages = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, request.getInt("page", 1)), totalPages);
        JsonArray data = new JsonArray();
        for (JsonObject n : mine.subList((page - 1) * PAGE_SIZE, Math.min(mine.size(), page * PAGE_SIZE))) {
            String[] type = TYPES.getOrDefault(Store.text(n, "type"), new String[]{"", "gray-note"});
            JsonObject detail = new JsonObject();
            detail.addProperty("booking_id", Store.text(n, "booking_id"));
            detail.addProperty("additional_type", Store.text(n, "type"));
            detail.addProperty("listing_id", Store.text(n, "listing_id"));
            detail.addProperty("user_name", Store.text(n, "user_name"));
            detail.addProperty("site_name", SITE_NAME);
            JsonObject row = new JsonObject();
            row.addProperty("notification_id", Store.text(n, "id"));
            row.addProperty("notification_message", Store.text(n, "message"));
            row.addProperty("notification_time", Store.text(n, "created").isEmpty() ? "" : LocalDateTime.parse(Store.text(n, "created"), STAMP).format(SHOWN));
            row.addProperty("notification_type_color", type[1]);
            row.add("notification_detail", detail);
            data.add(row);
            n.addProperty("is_read", "y");
        }
        JsonObject reply = Replies.ok(mine.isEmpty() ? "You have no notifications." : "");
        reply.addProperty("current_page", String.valueOf(page));
        reply.addProperty("total_page", totalPages);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject delete(Request request, Store store) {
        JsonObject n = store.find("notifications", "id", request.get("notification_id"));
        if (n == null || !Store.text(n, "user_id").equals(request.get("user_id"))) {
            return Replies.fail("This notification was not found.");
        }
        store.delete("notifications", n);
        return Replies.ok("The notification has been deleted.");
    }
}
