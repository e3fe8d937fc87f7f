/*
 * Builds a user's money screens from the bookings table on each request. The dashboard adds up
 * paid bookings, and the commission and ended stays decide the net and paid-out totals.
 * Transactions and claims first build rows, each inserted at index 0 so later table entries come
 * first, then filter them by type, status or filter, and search word. The shared page helper cuts
 * ten rows per page and fails on an empty list or a page past the last. A payout preference is
 * read, or with sub_action add it is checked and then written into the user's payouts row, which
 * is created if absent. A claim checks ownership, the window, claimable, the amount and the proof,
 * in that order, before it stores a pending claim and its file.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The host's money: financial_information.php getFinancialInformation (totals from the stored
 * bookings), getTransactions (rows made from the bookings), getPayoutPreference view/add (table
 * {@code payouts}: user_id, payout_preference "b"/"p", bank_name, account_num, ifsc_code,
 * holder_name, holder_address, paypal_email, other_info), claim_security_amount and getclaimdetails
 * (table {@code deposit_claims}: booking_id, host_id, property_id, amount, reason, proof, status
 * pending/paid/rejected, created). A paid stay (status b or com) earns its host the stay price
 * without the guest's service fee, less the site's commission; the host is paid once the stay has
 * ended.
 */
final class FinancialActions {
    static final String FILE = "financial_information.php";
    /** The site's commission on a host's earnings. */
    static final double COMMISSION = 0.03;
    /** How many hours after check-out (the start of the check-out day) a host may claim the security deposit. */
    static final int CLAIM_WINDOW_HOURS = 48;
    private static final int PAGE_SIZE = 10;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private FinancialActions() {
    }

    static void register(ReplacementServer server) {
        server.on(FILE + "#getFinancialInformation", FinancialActions::dashboard);
        server.on(FILE + "#getTransactions", FinancialActions::transactions);
        server.on(FILE + "#getPayoutPreference", FinancialActions::payout);
        server.on(FILE + "#claim_security_amount", FinancialActions::claim);
        server.on(FILE + "#getclaimdetails", FinancialActions::claims);
    }

    // ---- totals -------------------------------------------------------------------------------

    private static boolean paid(JsonObject booking) {
        return BookingActions.STAYED.contains(Store.text(booking, "status"));
    }

    private static boolean ended(JsonObject booking) {
        return LocalDate.parse(Store.text(booking, "checkout")).isBefore(LocalDate.now().plusDays(1));
    }

    /** What the guest paid for the stay (the deposit aside). */
    private static double subtotal(JsonObject booking) {
        return booking.has("subtotal") ? Store.number(booking, "subtotal") : Store.number(booking, "total") - Store.number(booking, "deposit");
    }

    /** The host's share of a paid stay: the stay price without the service fee. */
    private static double earning(JsonObject booking) {
        return subtotal(booking) - Store.number(booking, "service");
    }

    private static JsonObject dashboard(Request request, Store store) {
        String userId = request.get("id");
        if (store.find("users", "id", userId) == null) {
            return Replies.fail("Please log in to continue.");
        }
        double amount = 0;
        double fees = 0;
        double earnings = 0;
        double paidOut = 0;
        for (JsonObject booking : store.table("bookings")) {
            if (userId.equals(Store.text(booking, "host_id")) && paid(booking)) {
                amount += subtotal(booking);
                fees += Store.number(booking, "service");
                earnings += earning(booking);
                paidOut += ended(booking) ? earning(booking) * (1 - COMMISSION) : 0;
            }
        }
        String s = SearchActions.money(store, request.get("currencyId"), "");
        JsonObject data = new JsonObject();
        data.addProperty("booking_amount", money(s, amount));
        data.addProperty("service_fees", money(s, fees));
        data.addProperty("total_earnings", money(s, earnings));
        data.addProperty("commision", money(s, earnings * COMMISSION));
        data.addProperty("net_earnings", money(s, earnings * (1 - COMMISSION)));
        data.addProperty("total_paid", money(s, paidOut));
        return Replies.ok("", data);
    }

    private static String money(String symbol, double amount) {
        return BookingActions.money(symbol, Math.round(amount * 100) / 100.0);
    }

    // ---- transactions -------------------------------------------------------------------------

    private static JsonObject transaction(Store store, String symbol, JsonObject booking, String type, String name, boolean credit, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("credit", credit ? "c" : "d");
        row.addProperty("paymet_type", name);
        row.addProperty("date", Store.text(booking, "created").split(" ")[0]);
        row.addProperty("booking_id", HostActions.fullId(booking));
        row.addProperty("card_type", "paypal".equals(Store.text(booking, "payment_method")) ? "PayPal" : "Bank transfer");
        row.addProperty("transaction_id", Store.text(booking, "transaction_id").isEmpty() ? "-" : Store.text(booking, "transaction_id"));
        row.addProperty("amount", money(symbol, amount));
        row.addProperty("payout_type", credit ? "Credit" : "Debit");
        row.addProperty("title", Store.text(store.find("properties", "id", Store.text(booking, "property_id")), "title"));
        return row;
    }

    /**
     * The user's transactions, newest first: as a guest, each paid booking (p, debit) and the refund
     * of a paid booking later cancelled (b, credit); as a host, each paid stay's earning (t, credit).
     */
    private static JsonObject transactions(Request request, Store store) {
        String userId = request.get("id");
        String s = SearchActions.money(store, request.get("currencyId"), "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject booking : store.table("bookings")) {
            boolean wasPaid = !Store.text(booking, "payment_method").isEmpty() && !"unpaid".equals(Store.text(booking, "payment_status"));
            if (userId.equals(Store.text(booking, "guest_id")) && wasPaid) {
                rows.add(0, transaction(store, s, booking, "p", "Booking payment", false, Store.number(booking, "total")));
                if ("c".equals(Store.text(booking, "status"))) {
                    rows.add(0, transaction(store, s, booking, "b", "Cancellation refund", true, Store.number(booking, "total")));
                }
            }
            if (userId.equals(Store.text(booking, "host_id")) && paid(booking)) {
                rows.add(0, transaction(store, s, booking, "t", "Trip amount", true, earning(booking)));
            }
        }
        String word = request.get("search_word").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if ((request.get("type").isEmpty() || request.get("type").equals(Store.text(row, "type")))
                    && (request.get("status").isEmpty() || request.get("status").equals(Store.text(row, "credit")))
                    && (word.isEmpty() || (Store.text(row, "booking_id") + " " + Store.text(row, "transaction_id") + " " + Store.text(row, "title"))
                    .toLowerCase(Locale.ROOT).contains(word))) {
                found.add(row);
            }
        }
        return page(request, found, Math.max(1, request.getInt("page", 1)), "No transactions found.");
    }

    /** One page (from 1) of the rows, with current_page as text and total_page as a number. */
    private static JsonObject page(Request request, List<JsonObject> found, int page, String empty) {
        int totalPages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (found.isEmpty() || page > totalPages) {
            return Replies.fail(empty);
        }
        JsonArray data = new JsonArray();
        found.subList((page - 1) * PAGE_SIZE, Math.min(found.size(), page * PAGE_SIZE)).forEach(data::add);
        JsonObject reply = Replies.ok("");
        reply.addProperty("current_page", String.valueOf(page));
        reply.addProperty("total_page", totalPages);
        reply.add("data", data);
        return reply;
    }

    // ---- payout preference --------------------------------------------------------------------

    private static JsonObject payout(Request request, Store store) {
        String userId = request.get("uId");
        if (store.find("users", "id", userId) == null) {
            return Replies.fail("Please log in to continue.");
        }
        JsonObject payout = store.find("payouts", "user_id", userId);
        if ("add".equals(request.get("sub_action"))) {
            String type = request.get("default_payment_type");
            if ("p".equals(type) && !EMAIL.matcher(request.get("paypal_email").trim()).matches()) {
                return Replies.fail("Please enter a valid PayPal e-mail address.");
            }
            if ("b".equals(type) && (request.get("bank_name").trim().isEmpty() || request.get("acc_number").trim().isEmpty()
                    || request.get("acc_holder_name").trim().isEmpty() || request.get("acc_ifsc_code").trim().isEmpty()
                    || request.get("acc_holder_address").trim().isEmpty())) {
                return Replies.fail("Please fill in every bank detail.");
            }
            if (!List.of("p", "b").contains(type)) {
                return Replies.fail("Please choose PayPal or bank transfer.");
            }
            if (payout == null) {
                payout = new JsonObject();
                payout.addProperty("user_id", userId);
                store.insert("payouts", payout);
            }
            payout.addProperty("payout_preference", type);
            payout.addProperty("paypal_email", request.get("paypal_email").trim());
            payout.addProperty("bank_name", request.get("bank_name").trim());
            payout.addProperty("account_num", request.get("acc_number").trim());
            payout.addProperty("holder_name", request.get("acc_holder_name").trim());
            payout.addProperty("ifsc_code", request.get("acc_ifsc_code").trim());
            payout.addProperty("holder_address", request.get("acc_holder_address").trim());
            payout.addProperty("other_info", request.get("other_info").trim());
            return Replies.ok("Your payout preference has been saved.");
        }
        JsonObject reply = Replies.ok("");
        reply.addProperty("default_payment_type", Store.text(payout, "payout_preference"));
        reply.addProperty("paypal_email", Store.text(payout, "paypal_email"));
        reply.addProperty("bank_name", Store.text(payout, "bank_name"));
        reply.addProperty("acc_holder_name", Store.text(payout, "holder_name"));
        reply.addProperty("account_number", Store.text(payout, "account_num"));
        reply.addProperty("acc_holder_address", Store.text(payout, "holder_address"));
        reply.addProperty("ifsc_code", Store.text(payout, "ifsc_code"));
        reply.addProperty("other_info", Store.text(payout, "other_info"));
        return reply;
    }

    // ---- claims -------------------------------------------------------------------------------

    /** A paid stay with a deposit, begun, within the claim window, that the host has not claimed yet. */
    static boolean claimable(Store store, JsonObject booking) {
        return paid(booking) && Store.number(booking, "deposit") > 0
                && !LocalDate.parse(Store.text(booking, "checkin")).isAfter(LocalDate.now()) && !windowPassed(booking)
                && store.find("deposit_claims", "booking_id", Store.text(booking, "id")) == null;
    }

    private static boolean windowPassed(JsonObject booking) {
        return LocalDate.parse(Store.text(booking, "checkout")).atStartOfDay().plusHours(CLAIM_WINDOW_HOURS).isBefore(LocalDateTime.now());
    }

    static String statusName(JsonObject booking) {
        switch (Store.text(booking, "status")) {
            case "p": return "Pending";
            case "a": return "Accepted";
            case "b": return "Booked";
            case "c": return "Cancelled";
            case "r": return "Rejected";
            case "com": return "Completed";
            default: return Store.text(booking, "status");
        }
    }

    private static JsonObject claim(Request request, Store store) {
        JsonObject booking = store.find("bookings", "id", request.get("booking_id"));
        if (booking == null || !Store.text(booking, "host_id").equals(request.get("user_id"))) {
            return Replies.fail("This reservation was not found.");
        }
        if (windowPassed(booking)) {
            return Replies.fail("The " + CLAIM_WINDOW_HOURS + " hours after check-out to claim this security deposit have passed.");
        }
        if (!claimable(store, booking)) {
            return Replies.fail("The security deposit of this reservation can't be claimed.");
        }
        double amount;
        try {
            amount = Double.parseDouble(request.get("security_amount").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || amount > Store.number(booking, "deposit")) {
            return Replies.fail("Please claim an amount up to the deposit of " + Store.plain(Store.number(booking, "deposit")) + ".");
        }
        Request.Part proof = request.file("attach_claim_proof");
        if (request.get("security_reason").trim().isEmpty() || proof == null || proof.data.length == 0) {
            return Replies.fail("Please give the reason and attach a proof.");
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("booking_id", Store.text(booking, "id"));
        claim.addProperty("host_id", Store.text(booking, "host_id"));
        claim.addProperty("property_id", Store.text(booking, "property_id"));
        claim.addProperty("amount", amount);
        claim.addProperty("reason", request.get("security_reason").trim());
        claim.addProperty("proof", proof.fileName);
        claim.addProperty("status", "pending");
        claim.addProperty("created", LocalDateTime.now().format(STAMP));
        String id = store.insert("deposit_claims", claim);
        store.putFile("claim_" + id + "_" + proof.fileName, proof.data);
        return Replies.ok("Your claim has been sent.");
    }

    /**
     * Claims by type (claim_status): s the host's deposit claims (pen_claim, paid_claim, c), l the
     * payouts of the host's paid stays (pen until the stay ends, then paid), a referral claims
     * (none are kept). Filter (claim_filter): a all, cl claims still open, c completed, p pending.
     */
    private static JsonObject claims(Request request, Store store) {
        String userId = request.get("user_id");
        String s = SearchActions.money(store, request.get("currencyId"), "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject claim : "s".equals(request.get("claim_status")) ? store.table("deposit_claims") : List.<JsonObject>of()) {
            if (userId.equals(Store.text(claim, "host_id"))) {
                String status = Store.text(claim, "status");
                String val = "paid".equals(status) ? "paid_claim" : "rejected".equals(status) ? "c" : "pen_claim";
                rows.add(0, claimRow(store, s, store.find("bookings", "id", Store.text(claim, "booking_id")), Store.number(claim, "amount"),
                        val, status.substring(0, 1).toUpperCase(Locale.ROOT) + status.substring(1), "Security deposit: " + Store.text(claim, "reason")));
            }
        }
        for (JsonObject booking : "l".equals(request.get("claim_status")) ? store.table("bookings") : List.<JsonObject>of()) {
            if (userId.equals(Store.text(booking, "host_id")) && paid(booking)) {
                rows.add(0, claimRow(store, s, booking, earning(booking) * (1 - COMMISSION), ended(booking) ? "paid" : "pen",
                        ended(booking) ? "Paid" : "Pending", "Listing payout"));
            }
        }
        String filter = request.get("claim_filter");
        String word = request.get("search_word").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            String val = Store.text(row, "claim_status_val");
            boolean open = val.startsWith("pen") || "se_claim".equals(val);
            if ((filter.isEmpty() || "a".equals(filter) || (("cl".equals(filter) || "p".equals(filter)) && open)
                    || ("c".equals(filter) && val.startsWith("paid")))
                    && (word.isEmpty() || (Store.text(row, "title") + " " + Store.text(row, "transaction_id")).toLowerCase(Locale.ROOT).contains(word))) {
                found.add(row);
            }
        }
        // The screen asks for page 0 first and then the page after the one it was given.
        return page(request, found, Math.max(1, request.getInt("page", 1)), "No claims found.");
    }

    private static JsonObject claimRow(Store store, String symbol, JsonObject booking, double amount, String val, String status, String type) {
        JsonObject p = store.find("properties", "id", Store.text(booking, "property_id"));
        List<String> photos = p == null ? List.of() : Store.strings(p, "photos");
        JsonObject row = new JsonObject();
        row.addProperty("booking_id", HostActions.fullId(booking));
        row.addProperty("property_id", Store.text(booking, "property_id"));
        row.addProperty("image", photos.isEmpty() ? "" : store.image(photos.get(0)));
        row.addProperty("title", Store.text(p, "title"));
        row.addProperty("location", Store.text(p, "address"));
        row.addProperty("transaction_date", Store.text(booking, "checkout"));
        row.addProperty("transaction_id", HostActions.fullId(booking));
        row.addProperty("price", money(symbol, amount));
        row.addProperty("claim_status", status);
        row.addProperty("claim_status_val", val);
        row.addProperty("user_as", "Host");
        row.addProperty("payment_method", "paypal".equals(Store.text(booking, "payment_method")) ? "PayPal" : "Bank transfer");
        row.addProperty("claim_reason_type", type);
        row.addProperty("claim_reason", type);
        return row;
    }
}
