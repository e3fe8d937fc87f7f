package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Messages and the booking chat (messages.php). Without main_action: getallmessages (the user's
 * conversations: all, unread or trashed, searched and paged), deleteconversation (to the trash, or
 * out of it for good) and getmessagedetail (the thread and the booking panel, with the flags for
 * whoever looks). With main_action: sendmsg (a message, or the host's special offer under
 * new_amount), accept and reject (the host answers a pending request).
 *
 * <p>It reads and writes BookingActions' records: {@code conversations} (plus guest_state and
 * host_state: "", "trash" or "deleted", each side's own), {@code messages} (plus is_read "y" once
 * its addressee opened the thread) and {@code bookings} (status, and offer_amount once the host
 * made an offer).
 */
final class MessageActions {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PAGE_SIZE = 10;

    private MessageActions() {
    }

    static void register(ReplacementServer server) {
        // The list, the deletion and the thread send "action"; the dispatch looks at main_action.
        server.on("messages.php", (request, store) -> {
            switch (request.get("action")) {
                case "getallmessages": return list(request, store);
                case "deleteconversation": return delete(request, store);
                case "getmessagedetail": return detail(request, store);
                default: return Replies.fail("Unknown request: messages.php " + request.get("action"));
            }
        });
        server.on("messages.php#sendmsg", MessageActions::send);
        server.on("messages.php#accept", (request, store) -> answer(request, store, true));
        server.on("messages.php#reject", (request, store) -> answer(request, store, false));
    }

    // ---- the list -----------------------------------------------------------------------------

    private static JsonObject list(Request request, Store store) {
        String userId = request.get("user_id");
        if (store.find("users", "id", userId) == null) {
            return Replies.fail("Please log in to continue.");
        }
        String filter = request.get("filter");
        String word = request.get("messageSrcBox").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject conversation : store.table("conversations")) {
            String state = state(conversation, userId);
            if (state == null || "deleted".equals(state) || "hidden".equals(filter) != "trash".equals(state)
                    || "unread".equals(filter) && unread(store, conversation, userId) == 0
                    || !word.isEmpty() && !text(store, conversation, userId).contains(word)) {
                continue;
            }
            found.add(0, conversation); // newest first, also among messages of the same second
        }
        found.sort((a, b) -> lastTime(store, b).compareTo(lastTime(store, a)));
        int totalPages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, request.getInt("page", 1)), totalPages);
        JsonArray data = new JsonArray();
        for (JsonObject conversation : found.subList((page - 1) * PAGE_SIZE, Math.min(found.size(), page * PAGE_SIZE))) {
            data.add(row(store, conversation, userId, request.get("currencyId")));
        }
        JsonObject reply = Replies.ok(found.isEmpty() ? "No messages found." : "");
        reply.addProperty("current_page", String.valueOf(page));
        reply.addProperty("total_page", String.valueOf(totalPages));
        reply.add("data", data);
        return reply;
    }

    /** MyMSGDataModel: the booking card and the other side (under the host_ keys). */
    private static JsonObject row(Store store, JsonObject conversation, String userId, String currencyId) {
        JsonObject booking = store.find("bookings", "id", Store.text(conversation, "booking_id"));
        JsonObject p = store.find("properties", "id", Store.text(booking, "property_id"));
        JsonObject other = store.find("users", "id", otherId(booking, userId));
        JsonObject row = new JsonObject();
        row.addProperty("conversation_id", Store.text(conversation, "id"));
        row.addProperty("booking_id", Store.text(booking, "id"));
        row.addProperty("title", Store.text(p, "title"));
        row.addProperty("locaton", Store.text(p, "address"));
        row.addProperty("image", BookingActions.firstPhoto(store, p));
        row.addProperty("price", BookingActions.money(BookingActions.symbol(store, currencyId), total(booking)));
        row.addProperty("status", BookingActions.statusText(booking));
        row.addProperty("booking_status_val", Store.text(booking, "status"));
        row.addProperty("date", shownTime(lastTime(store, conversation)));
        row.addProperty("host_name", name(other));
        row.addProperty("host_location", Store.text(other, "location"));
        row.addProperty("host_image", store.image("user_" + Store.text(other, "id")));
        row.addProperty("isSuperHost", SearchActions.isSuperHost(store, Store.text(booking, "host_id")));
        row.addProperty("isInstantBook", "instant".equals(Store.text(booking, "booking_type")));
        return row;
    }

    private static JsonObject delete(Request request, Store store) {
        String userId = request.get("user_id");
        JsonObject conversation = store.find("conversations", "id", request.get("conversation_id"));
        String state = conversation == null ? null : state(conversation, userId);
        if (state == null || "deleted".equals(state)) {
            return Replies.fail("This conversation was not found.");
        }
        boolean forGood = "delete".equals(request.get("action_type"));
        conversation.addProperty(side(conversation, userId) + "_state", forGood ? "deleted" : "trash");
        return Replies.ok(forGood ? "The conversation has been deleted." : "The conversation has been moved to the trash.");
    }

    // ---- the thread ---------------------------------------------------------------------------

    private static JsonObject detail(Request request, Store store) {
        String userId = request.get("user_id");
        JsonObject booking = store.find("bookings", "id", request.get("bookingID"));
        JsonObject conversation = store.find("conversations", "booking_id", request.get("bookingID"));
        if (booking == null || conversation == null || state(conversation, userId) == null) {
            return Replies.fail("This conversation was not found.");
        }
        boolean owner = Store.text(booking, "host_id").equals(userId);
        String status = Store.text(booking, "status");
        JsonObject p = store.find("properties", "id", Store.text(booking, "property_id"));
        JsonObject host = store.find("users", "id", Store.text(booking, "host_id"));
        JsonObject guest = store.find("users", "id", Store.text(booking, "guest_id"));
        JsonObject reply = Replies.ok("");
        reply.addProperty("user_id", otherId(booking, userId));
        reply.addProperty("isOwner", owner);
        reply.addProperty("display_offer_accept_reject", owner && "p".equals(status) ? "true" : "false");
        reply.addProperty("isOfferSent", Store.text(booking, "offer_amount").isEmpty() ? "n" : "y");
        reply.addProperty("display_pay_now", !owner && "a".equals(status) ? "true" : "false");
        reply.addProperty("property_title", Store.text(p, "title"));
        reply.addProperty("property_location", Store.text(p, "address"));
        reply.addProperty("property_description", Store.text(p, "description"));
        reply.addProperty("property_image", BookingActions.firstPhoto(store, p));
        reply.addProperty("property_price", BookingActions.money(BookingActions.symbol(store, request.get("currencyId")), total(booking)));
        reply.addProperty("booking_status_val", status);
        reply.addProperty("booking_status", BookingActions.statusText(booking));
        reply.addProperty("booking_date", Store.text(booking, "created").split(" ")[0]);
        reply.addProperty("check_in", BookingActions.shown(booking, "checkin"));
        reply.addProperty("check_in_policy", "from 14:00");
        reply.addProperty("check_out", BookingActions.shown(booking, "checkout"));
        reply.addProperty("check_out_policy", "until 11:00");
        reply.addProperty("nights", Store.text(booking, "nights"));
        reply.addProperty("guests", Store.text(booking, "guests"));
        reply.addProperty("host_name", name(host));
        reply.addProperty("host_location", Store.text(host, "location"));
        reply.addProperty("host_img", store.image("user_" + Store.text(host, "id")));
        reply.addProperty("guest_name", name(guest));
        reply.addProperty("guest_location", Store.text(guest, "location"));
        reply.addProperty("guest_img", store.image("user_" + Store.text(guest, "id")));
        reply.addProperty("isSuperHost", SearchActions.isSuperHost(store, Store.text(host, "id")));
        JsonArray messages = new JsonArray();
        for (JsonObject message : messages(store, conversation)) {
            JsonObject item = new JsonObject();
            item.addProperty("message", Store.text(message, "message"));
            item.addProperty("user_id", Store.text(message, "from_id"));
            item.addProperty("message_time", shownTime(Store.text(message, "created")));
            item.addProperty("date_time_stamp", Store.text(message, "created"));
            messages.add(item);
            if (Store.text(message, "to_id").equals(userId)) {
                message.addProperty("is_read", "y");
            }
        }
        reply.add("messages", messages);
        return reply;
    }

    /** A message, or with new_amount the host's special offer for a pending request. */
    private static JsonObject send(Request request, Store store) {
        String from = request.get("from_id");
        JsonObject booking = store.find("bookings", "id", request.get("booking_id"));
        JsonObject conversation = store.find("conversations", "booking_id", request.get("booking_id"));
        if (booking == null || conversation == null || state(conversation, from) == null) {
            return Replies.fail("This conversation was not found.");
        }
        String text = request.get("message").trim();
        boolean offer = request.has("new_amount");
        if (offer) {
            double amount;
            try {
                amount = Double.parseDouble(request.get("new_amount").trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (!Store.text(booking, "host_id").equals(from) || !"p".equals(Store.text(booking, "status"))
                    || !Store.text(booking, "offer_amount").isEmpty()) {
                return Replies.fail("Only the host can make one offer on a pending request.");
            }
            if (amount <= 0) {
                return Replies.fail("Please enter the price you offer.");
            }
            // The offer is the stay's new price: the booking's sums follow it (the fees stay).
            double service = Math.round(amount * BookingActions.SERVICE_RATE * 100) / 100.0;
            double subtotal = amount + Store.number(booking, "cleaning") + service;
            booking.addProperty("offer_amount", Store.plain(amount));
            booking.addProperty("rate", amount);
            booking.addProperty("extra_guest", 0);
            booking.addProperty("service", service);
            booking.addProperty("subtotal", subtotal);
            booking.addProperty("total", subtotal + Store.number(booking, "deposit"));
            text = "Special offer: " + BookingActions.money(BookingActions.symbol(store, request.get("currencyId")), amount) + " for this stay.";
        } else if (text.isEmpty()) {
            return Replies.fail("Please write a message.");
        }
        JsonObject message = post(store, conversation, from, text);
        NotificationActions.notify(store, Store.text(message, "to_id"), "new_message_received", booking, name(store.find("users", "id", from)));
        JsonObject reply = Replies.ok(offer ? "Your special offer has been sent." : "Your message has been sent.");
        reply.addProperty("new_message", text);
        reply.addProperty("user_id", from);
        reply.addProperty("new_message_time", shownTime(Store.text(message, "created")));
        reply.addProperty("new_message_date_time_stamp", Store.text(message, "created"));
        return reply;
    }

    /** The host accepts a pending request (the guest may then pay) or rejects it with a reason. */
    private static JsonObject answer(Request request, Store store, boolean accept) {
        String from = request.get("from_id");
        JsonObject booking = store.find("bookings", "id", request.get("booking_id"));
        JsonObject conversation = store.find("conversations", "booking_id", request.get("booking_id"));
        if (booking == null || conversation == null || !Store.text(booking, "host_id").equals(from)) {
            return Replies.fail("Only the host can answer this request.");
        }
        if (!"p".equals(Store.text(booking, "status"))) {
            return Replies.fail("This request has already been answered.");
        }
        String reason = request.get("reason_for_rej").trim();
        if (!accept && reason.isEmpty()) {
            return Replies.fail("Please give a reason.");
        }
        booking.addProperty("status", accept ? "a" : "r");
        post(store, conversation, from, accept ? "Request accepted. You can now pay to confirm the booking." : "Request declined: " + reason);
        NotificationActions.notify(store, Store.text(booking, "guest_id"), accept ? "request_accepted" : "request_rejected", booking, "");
        return Replies.ok(accept ? "The request has been accepted." : "The request has been declined.");
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Stores a message from one side to the other; it brings the conversation back from the trash. */
    private static JsonObject post(Store store, JsonObject conversation, String from, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("conversation_id", Store.text(conversation, "id"));
        message.addProperty("booking_id", Store.text(conversation, "booking_id"));
        message.addProperty("from_id", from);
        message.addProperty("to_id", Store.text(conversation, Store.text(conversation, "guest_id").equals(from) ? "host_id" : "guest_id"));
        message.addProperty("message", text);
        message.addProperty("created", LocalDateTime.now().format(STAMP));
        store.insert("messages", message);
        for (String side : new String[]{"guest", "host"}) {
            if ("trash".equals(Store.text(conversation, side + "_state"))) {
                conversation.addProperty(side + "_state", "");
            }
        }
        return message;
    }

    /** "guest" or "host": the user's side of the conversation, or null when not in it. */
    private static String side(JsonObject conversation, String userId) {
        return userId.isEmpty() ? null : Store.text(conversation, "guest_id").equals(userId) ? "guest"
                : Store.text(conversation, "host_id").equals(userId) ? "host" : null;
    }

    /** The user's state of the conversation ("", "trash" or "deleted"), or null when not in it. */
    private static String state(JsonObject conversation, String userId) {
        String side = side(conversation, userId);
        return side == null ? null : Store.text(conversation, side + "_state");
    }

    private static List<JsonObject> messages(Store store, JsonObject conversation) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : store.table("messages")) {
            if (Store.text(message, "conversation_id").equals(Store.text(conversation, "id"))) {
                messages.add(message);
            }
        }
        return messages;
    }

    private static int unread(Store store, JsonObject conversation, String userId) {
        int count = 0;
        for (JsonObject message : messages(store, conversation)) {
            if (Store.text(message, "to_id").equals(userId) && !"y".equals(Store.text(message, "is_read"))) {
                count++;
            }
        }
        return count;
    }

    /** What a search looks in: the place's title, the other side's name and the messages. */
    private static String text(Store store, JsonObject conversation, String userId) {
        JsonObject booking = store.find("bookings", "id", Store.text(conversation, "booking_id"));
        StringBuilder text = new StringBuilder(Store.text(store.find("properties", "id", Store.text(booking, "property_id")), "title"));
        text.append('\n').append(name(store.find("users", "id", otherId(booking, userId))));
        for (JsonObject message : messages(store, conversation)) {
            text.append('\n').append(Store.text(message, "message"));
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    private static String lastTime(Store store, JsonObject conversation) {
        List<JsonObject> messages = messages(store, conversation);
        return messages.isEmpty() ? Store.text(conversation, "created") : Store.text(messages.get(messages.size() - 1), "created");
    }

    /** "21st March, 2020", as the chat's date headers read it. */
    static String shownTime(String stamp) {
        LocalDateTime time = LocalDateTime.parse(stamp, STAMP);
        int day = time.getDayOfMonth();
        String suffix = day % 10 == 1 && day != 11 ? "st" : day % 10 == 2 && day != 12 ? "nd" : day % 10 == 3 && day != 13 ? "rd" : "th";
        return day + suffix + time.format(DateTimeFormatter.ofPattern(" MMMM, yyyy", Locale.ENGLISH));
    }

    private static String otherId(JsonObject booking, String userId) {
        return Store.text(booking, Store.text(booking, "host_id").equals(userId) ? "guest_id" : "host_id");
    }

    static String name(JsonObject user) {
        return (Store.text(user, "first_name") + " " + Store.text(user, "last_name")).trim();
    }

    private static double total(JsonObject booking) {
        try {
            return Double.parseDouble(Store.text(booking, "total"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
