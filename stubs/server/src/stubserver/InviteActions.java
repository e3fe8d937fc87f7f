package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Referrals (invite.php: invite_link, creadit_count, invite_friend, all_invited). An invitation
 * record: user_id (who invited), email, date. An invited friend who signs up with that address
 * has joined; one who then books is a guest, one who lists a place is a host, and each earns the
 * inviter the credit of referral_credits.
 */
final class InviteActions {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private InviteActions() {
    }

    static void register(ReplacementServer server) {
        server.on("invite.php#invite_link", InviteActions::link);
        server.on("invite.php#creadit_count", InviteActions::credits);
        server.on("invite.php#invite_friend", InviteActions::invite);
        server.on("invite.php#all_invited", InviteActions::allInvited);
    }

    private static String credit(Store store, String key) {
        return Store.text(store.table("referral_credits").get(0), key);
    }

    private static JsonObject link(Request request, Store store) {
        JsonObject user = ProfileActions.user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        JsonObject reply = Replies.ok("");
        reply.addProperty("link", store.url("invite/" + Store.text(user, "id")));
        reply.addProperty("term_condition", "<p>Invite friends who are not members yet. You earn "
                + ProfileActions.money(request, store, credit(store, "take_trip_credit")) + " when one of them takes a first trip and "
                + ProfileActions.money(request, store, credit(store, "rent_place_credit")) + " when one of them rents out a place.</p><p>"
                + Store.text(store.find("static_pages", "pagename", "Terms of use"), "content") + "</p>");
        return reply;
    }

    private static JsonObject credits(Request request, Store store) {
        JsonObject data = new JsonObject();
        data.addProperty("take_trip_credit", ProfileActions.money(request, store, credit(store, "take_trip_credit")));
        data.addProperty("rent_place_credit", ProfileActions.money(request, store, credit(store, "rent_place_credit")));
        return Replies.ok("", data);
    }

    /** Sorts the addresses: invited now, invited before by this user, or invalid (members included). */
    private static JsonObject invite(Request request, Store store) {
        JsonObject user = ProfileActions.user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        List<String> emails = new ArrayList<>();
        for (String[] field : request.fields) {
            if (field[0].startsWith("friend_email[") && !field[1].trim().isEmpty()) {
                emails.add(field[1].trim());
            }
        }
        if (emails.isEmpty()) {
            return Replies.fail("Please enter an e-mail address.");
        }
        JsonArray invited = new JsonArray();
        JsonArray already = new JsonArray();
        JsonArray invalid = new JsonArray();
        for (String email : emails) {
            if (!EMAIL.matcher(email).matches() || store.find("users", "email", email) != null) {
                invalid.add(email);
            } else if (invitation(store, user, email) != null) {
                already.add(email);
            } else {
                JsonObject invitation = new JsonObject();
                invitation.addProperty("user_id", Store.text(user, "id"));
                invitation.addProperty("email", email);
                invitation.addProperty("message", request.get("email_text"));
                invitation.addProperty("date", LocalDate.now().toString());
                store.insert("invitations", invitation);
                invited.add(email);
            }
        }
        JsonObject data = new JsonObject();
        data.add("invited_email", invited);
        data.add("already_invited", already);
        data.add("invalid_emails", invalid);
        return Replies.ok(invited.size() + " invitation(s) sent.", data);
    }

    private static JsonObject invitation(Store store, JsonObject user, String email) {
        for (JsonObject row : store.table("invitations")) {
            if (Store.text(row, "user_id").equals(Store.text(user, "id")) && Store.text(row, "email").equalsIgnoreCase(email)) {
                return row;
            }
        }
        return null;
    }

    /** A new member: each user who had invited the address is told the friend joined. */
    static void joined(Store store, JsonObject friend) {
        for (JsonObject row : store.table("invitations")) {
            if (Store.text(row, "email").equalsIgnoreCase(Store.text(friend, "email"))) {
                NotificationActions.notify(store, Store.text(row, "user_id"), "refferal_join", null, MessageActions.name(friend));
            }
        }
    }

    private static JsonObject allInvited(Request request, Store store) {
        JsonObject user = ProfileActions.user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        int invitedCount = 0, joined = 0, guests = 0, hosts = 0, earned = 0;
        JsonArray data = new JsonArray();
        for (JsonObject row : store.table("invitations")) {
            if (!Store.text(row, "user_id").equals(Store.text(user, "id"))) {
                continue;
            }
            invitedCount++;
            JsonObject friend = store.find("users", "email", Store.text(row, "email"));
            String type = "Invited";
            int amount = 0;
            if (friend != null) {
                joined++;
                type = "Joined";
                if (store.find("properties", "host_id", Store.text(friend, "id")) != null) {
                    hosts++;
                    type = "Host";
                    amount += Integer.parseInt(credit(store, "rent_place_credit"));
                }
                if (store.find("bookings", "guest_id", Store.text(friend, "id")) != null) {
                    guests++;
                    type = "Guest".equals(type) || "Joined".equals(type) ? "Guest" : "Host and guest";
                    amount += Integer.parseInt(credit(store, "take_trip_credit"));
                }
            }
            earned += amount;
            JsonObject item = new JsonObject();
            item.addProperty("email_id", Store.text(row, "email"));
            item.addProperty("type", type);
            item.addProperty("ammount", ProfileActions.money(request, store, String.valueOf(amount)));
            data.add(item);
        }
        JsonObject reply = Replies.ok("");
        reply.addProperty("invited_count", String.valueOf(invitedCount));
        reply.addProperty("joined_count", String.valueOf(joined));
        reply.addProperty("guests_count", String.valueOf(guests));
        reply.addProperty("hosts_count", String.valueOf(hosts));
        reply.addProperty("total_earned", ProfileActions.money(request, store, String.valueOf(earned)));
        reply.add("data", data);
        return reply;
    }
}
