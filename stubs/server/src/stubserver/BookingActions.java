package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Booking, payment and the guest's trips: property_booking.php (booking_amount, request_book,
 * request_confirm, instant_book, bank_booking, paypal_booking), the plain PayPal stand-in page
 * (paypal_pay.php, ending on thankyou.php or failed.php), my_trips.php (my_trips_list,
 * cancel_trip, tripdetailbyid) and the invoices under /invoices/.
 *
 * <p>Records it stores: {@code bookings} {id, property_id, guest_id, host_id, checkin, checkout
 * (yyyy-MM-dd), nights, guests, booking_type (request/instant), status (p pending request, a accepted
 * by the host, b booked and paid, c cancelled, r rejected, com completed), payment_method
 * (""/bank/paypal), payment_status (unpaid, receipt_later, receipt_uploaded, paid), payment_receipt
 * (file name), payment_receipt_data (base64), transaction_id, amounts (rate, extra_guest, cleaning,
 * service, subtotal, deposit, total: numbers in the base currency), phone, host_call, timezone,
 * trip_description, created}; {@code conversations} {id, booking_id, property_id, guest_id, host_id,
 * created}; {@code messages} {id, conversation_id, booking_id, from_id, to_id, message, created};
 * {@code payments} (one per PayPal attempt) {id, booking_id, guest_id, property_id, checkin, checkout,
 * guests, status unpaid/paid/failed}.
 */
final class BookingActions {
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("M/d/yyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The site's service fee, a share of the stay price (nights and extra guests). */
    static final double SERVICE_RATE = 0.10;
    /** Statuses whose dates nobody else can book. */
    /** The booking statuses that hold their nights: accepted by the host, and booked (paid). */
    static final List<String> HOLDING = List.of("a", "b");
    /** A stay that took place: booked, or marked completed. */
    static final List<String> STAYED = List.of("b", "com");

    private BookingActions() {
    }

    static void register(ReplacementServer server) {
        server.on("property_booking.php#booking_amount", BookingActions::bookingAmount);
        server.on("property_booking.php#request_book", BookingActions::requestBook);
        server.on("property_booking.php#request_confirm", BookingActions::requestConfirm);
        server.on("property_booking.php#instant_book", BookingActions::instantBook);
        server.on("property_booking.php#bank_booking", BookingActions::bankBooking);
        server.on("property_booking.php#paypal_booking", BookingActions::paypalBooking);
        server.on("my_trips.php#my_trips_list", BookingActions::myTrips);
        server.on("my_trips.php#cancel_trip", BookingActions::cancelTrip);
        server.on("my_trips.php#tripdetailbyid", BookingActions::tripDetail);
        server.onPage("paypal_pay.php", BookingActions::paypalPage);
        server.onPage("thankyou.php", (request, store) -> "<html><body><h1>Thank you</h1><p>Your payment was received.</p></body></html>");
        server.onPage("failed.php", (request, store) -> "<html><body><h1>Payment failed</h1><p>PayPal did not take the payment.</p></body></html>");
        server.onPage("/invoices/", BookingActions::invoicePage);
    }

    // ---- the quote ----------------------------------------------------------------------------

    /** A computed stay: the lines the app shows and the sums they come to. */
    static final class Quote {
        JsonObject property;
        LocalDate checkin;
        LocalDate checkout;
        int nights;
        int guests;
        int months;
        int weeks;
        int weekdayNights;
        int weekendNights;
        double monthPart;
        double weekPart;
        double weekdayPart;
        double weekendPart;
        double specialPart;
        int specialNights;
        int extraGuests;
        double extraFee;
        double extraTotal;
        double rate;
        double cleaning;
        double service;
        double deposit;
        String symbol;

        double subtotal() {
            return rate + extraTotal + cleaning + service;
        }

        double total() {
            return subtotal() + deposit;
        }
    }

    /** The quote, or a String saying why the stay can't be booked. */
    static Object quote(Store store, String propertyId, String checkin, String checkout, String guestCount, String currencyId, String bookingToIgnore) {
        JsonObject property = store.find("properties", "id", propertyId);
        if (property == null) {
            return "This place does not exist.";
        }
        LocalDate in = date(checkin);
        LocalDate out = date(checkout);
        if (in == null || out == null) {
            return "Please choose valid check-in and check-out dates.";
        }
        if (in.isBefore(LocalDate.now())) {
            return "The check-in date has already passed.";
        }
        if (!out.isAfter(in)) {
            return "The check-out date must be after the check-in date.";
        }
        int guests;
        try {
            guests = Integer.parseInt(guestCount.trim());
        } catch (NumberFormatException e) {
            return "Please choose the number of guests.";
        }
        if (guests < 1 || guests > Store.number(property, "accommodates")) {
            return "This place takes up to " + Store.text(property, "accommodates") + " guests.";
        }
        for (LocalDate day = in; day.isBefore(out); day = day.plusDays(1)) {
            if (blocked(store, property, day, bookingToIgnore)) {
                return "These dates are not available: " + day.format(SHOWN) + " is already booked.";
            }
        }
        Quote q = new Quote();
        q.property = property;
        q.checkin = in;
        q.checkout = out;
        q.guests = guests;
        q.nights = (int) ChronoUnit.DAYS.between(in, out);
        JsonObject currency = store.find("currencies", "id", currencyId);
        q.symbol = currency != null ? Store.text(currency, "symbol") : "$";
        // Whole months (30 nights) at the monthly price, then whole weeks at the weekly price, then
        // each remaining night at its special price, else its weekend price (Friday and Saturday
        // nights), else the nightly price. A missing (0) monthly or weekly price prices by nights.
        int left = q.nights;
        double monthly = Store.number(property, "monthly_price");
        double weekly = Store.number(property, "weekly_price");
        if (monthly > 0) {
            q.months = left / 30;
            left -= q.months * 30;
            q.monthPart = q.months * monthly;
        }
        if (weekly > 0) {
            q.weeks = left / 7;
            left -= q.weeks * 7;
            q.weekPart = q.weeks * weekly;
        }
        for (LocalDate day = out.minusDays(left); day.isBefore(out); day = day.plusDays(1)) {
            Double special = specialPrice(property, day);
            if (special != null) {
                q.specialNights++;
                q.specialPart += special;
            } else if (isWeekend(property, day)) {
                q.weekendNights++;
                q.weekendPart += basePrice(property, day);
            } else {
                q.weekdayNights++;
                q.weekdayPart += basePrice(property, day);
            }
        }
        q.rate = q.monthPart + q.weekPart + q.weekdayPart + q.weekendPart + q.specialPart;
        q.extraGuests = Math.max(0, guests - (int) Store.number(property, "guests_included"));
        q.extraFee = Store.number(property, "extra_guest_fee");
        q.extraTotal = q.extraGuests * q.extraFee * q.nights;
        q.cleaning = Store.number(property, "cleaning_fee");
        q.service = Math.round((q.rate + q.extraTotal) * SERVICE_RATE * 100) / 100.0;
        q.deposit = Store.number(property, "security_deposit");
        return q;
    }

    private static boolean blocked(Store store, JsonObject property, LocalDate day, String bookingToIgnore) {
        if (property.has("blocked_dates") && property.get("blocked_dates").isJsonArray()) {
            for (JsonElement element : property.getAsJsonArray("blocked_dates")) {
                if (day.equals(date(element.getAsString()))) {
                    return true;
                }
            }
        }
        for (JsonObject booking : store.table("bookings")) {
            if (Store.text(booking, "property_id").equals(Store.text(property, "id"))
                    && HOLDING.contains(Store.text(booking, "status"))
                    && !Store.text(booking, "id").equals(bookingToIgnore)
                    && !day.isBefore(LocalDate.parse(Store.text(booking, "checkin")))
                    && day.isBefore(LocalDate.parse(Store.text(booking, "checkout")))) {
                return true;
            }
        }
        return false;
    }

    /** The price the host set for that night (calendar or special dates: "day_prices"), or null. */
    private static Double specialPrice(JsonObject property, LocalDate day) {
        if (property.has("day_prices") && property.getAsJsonObject("day_prices").has(day.toString())) {
            return Store.number(property.getAsJsonObject("day_prices"), day.toString());
        }
        return null;
    }

    private static boolean isWeekend(JsonObject property, LocalDate day) {
        return Store.number(property, "weekend_price") > 0 && (day.getDayOfWeek() == DayOfWeek.FRIDAY || day.getDayOfWeek() == DayOfWeek.SATURDAY);
    }

    /** A night without a set price: the weekend price on Friday and Saturday nights when there is one, else the nightly price. */
    static double basePrice(JsonObject property, LocalDate day) {
        return Store.number(property, isWeekend(property, day) ? "weekend_price" : "nightly_price");
    }

    private static JsonObject bookingAmount(Request request, Store store) {
        Object result = quote(store, request.get("property_id"), request.get("checkin"), request.get("checkout"),
                request.get("number_of_guests"), request.get("currencyId"), "");
        if (result instanceof String) {
            return Replies.fail((String) result);
        }
        Quote q = (Quote) result;
        String s = q.symbol;
        JsonObject reply = Replies.ok("");
        reply.addProperty("price_request_book", money(s, q.subtotal()));
        reply.addProperty("price_instant_book", money(s, q.subtotal()));
        reply.addProperty("guest_number", q.guests);
        reply.addProperty("extra_guest_fee", money(s, q.extraTotal));

        JsonObject requestBook = new JsonObject();
        requestBook.addProperty("price_total", money(s, q.rate + q.extraTotal));
        requestBook.addProperty("cleaning_fee", money(s, q.cleaning));
        requestBook.addProperty("service_fee", money(s, q.service));
        requestBook.addProperty("security_deposit", money(s, q.deposit));
        JsonObject monthCal = new JsonObject();
        monthCal.addProperty("subletprice", "");
        monthCal.addProperty("MonthlyPrices", q.months > 0 ? line(s, Store.number(q.property, "monthly_price"), q.months, "month") : "");
        requestBook.add("month_cal", monthCal);
        JsonObject weekCal = new JsonObject();
        weekCal.addProperty("one", q.weeks > 0 ? line(s, Store.number(q.property, "weekly_price"), q.weeks, "week") : "");
        weekCal.addProperty("two", "");
        weekCal.addProperty("three", "");
        requestBook.add("week_cal", weekCal);
        JsonObject dayCal = new JsonObject();
        dayCal.addProperty("sublet_price", "");
        dayCal.addProperty("weekend_price", q.weekendNights > 0 ? line(s, Store.number(q.property, "weekend_price"), q.weekendNights, "weekend night") : "");
        dayCal.addProperty("special_price", q.specialNights > 0 ? "Special dates: " + money(s, q.specialPart) + " for " + plural(q.specialNights, "night") : "");
        dayCal.addProperty("calendar_price", "");
        dayCal.addProperty("nightly_price", q.weekdayNights > 0 ? line(s, Store.number(q.property, "nightly_price"), q.weekdayNights, "night") : "");
        requestBook.add("day_cal", dayCal);
        reply.add("request_book", requestBook);

        JsonObject instant = new JsonObject();
        instant.addProperty("dailyInstantPrice_perday", money(s, (q.rate + q.extraTotal) / q.nights) + " x " + plural(q.nights, "night"));
        instant.addProperty("price_total_instant", money(s, q.rate + q.extraTotal));
        instant.addProperty("cleaning_fee_ins", money(s, q.cleaning));
        instant.addProperty("service_fee_instant", money(s, q.service));
        instant.addProperty("security_deposit_ins", money(s, q.deposit));
        reply.add("instant_book", instant);

        // The extra-guest fee split like the stay: the nights in whole months, in whole weeks, the rest.
        JsonObject extra = new JsonObject();
        int restNights = q.nights - q.months * 30 - q.weeks * 7;
        extra.addProperty("monthly", q.extraGuests > 0 && q.months > 0 ? extraLine(s, q, q.months * 30) : "");
        extra.addProperty("weekly", q.extraGuests > 0 && q.weeks > 0 ? extraLine(s, q, q.weeks * 7) : "");
        extra.addProperty("nightly", q.extraGuests > 0 && restNights > 0 ? extraLine(s, q, restNights) : "");
        reply.add("extra_guest_fee_cal", extra);
        return reply;
    }

    // ---- booking ------------------------------------------------------------------------------

    private static JsonObject requestBook(Request request, Store store) {
        String guestId = request.get("guest_id");
        JsonObject guest = store.find("users", "id", guestId);
        if (guest == null) {
            return Replies.fail("Please log in to continue.");
        }
        if (request.get("mail_body").trim().isEmpty()) {
            return Replies.fail("Please write a message to the host.");
        }
        Object result = quote(store, request.get("property_id"), request.get("checkin"), request.get("checkout"),
                request.get("number_of_guests"), request.get("currencyId"), "");
        if (result instanceof String) {
            return Replies.fail((String) result);
        }
        Quote q = (Quote) result;
        if (Store.text(q.property, "host_id").equals(guestId)) {
            return Replies.fail("You can't book your own place.");
        }
        JsonObject booking = newBooking(store, q, guestId, "request", request.get("currencyId"));
        booking.addProperty("status", "p");
        String bookingId = store.insert("bookings", booking);

        JsonObject conversation = new JsonObject();
        conversation.addProperty("booking_id", bookingId);
        conversation.addProperty("property_id", Store.text(q.property, "id"));
        conversation.addProperty("guest_id", guestId);
        conversation.addProperty("host_id", Store.text(q.property, "host_id"));
        conversation.addProperty("created", LocalDateTime.now().format(STAMP));
        String conversationId = store.insert("conversations", conversation);

        JsonObject message = new JsonObject();
        message.addProperty("conversation_id", conversationId);
        message.addProperty("booking_id", bookingId);
        message.addProperty("from_id", guestId);
        message.addProperty("to_id", Store.text(q.property, "host_id"));
        message.addProperty("message", request.get("mail_body").trim());
        message.addProperty("created", LocalDateTime.now().format(STAMP));
        store.insert("messages", message);
        NotificationActions.notify(store, Store.text(q.property, "host_id"), "request_received", booking, MessageActions.name(guest));

        JsonObject reply = Replies.ok("Your request has been sent to the host.");
        reply.addProperty("booking_id", bookingId);
        return reply;
    }

    private static JsonObject instantBook(Request request, Store store) {
        String guestId = request.get("guest_id");
        JsonObject guest = store.find("users", "id", guestId);
        if (guest == null) {
            return Replies.fail("Please log in to continue.");
        }
        JsonObject property = store.find("properties", "id", request.get("listing_id"));
        if (property != null && !"y".equals(Store.text(property, "instant_book"))) {
            return Replies.fail("This place can't be booked instantly; please send a request.");
        }
        Object result = quote(store, request.get("listing_id"), request.get("checkin"), request.get("checkout"),
                request.get("number_of_guests"), request.get("currencyId"), "");
        if (result instanceof String) {
            return Replies.fail((String) result);
        }
        Quote q = (Quote) result;
        if (Store.text(q.property, "host_id").equals(guestId)) {
            return Replies.fail("You can't book your own place.");
        }
        // Nothing is stored yet: the booking is made when the guest pays (bank_booking or PayPal).
        JsonObject reply = Replies.ok("Please confirm and pay for your booking.");
        reply.add("confirm_details", confirmDetails(store, q, guest, ""));
        return reply;
    }

    private static JsonObject requestConfirm(Request request, Store store) {
        JsonObject booking = store.find("bookings", "id", request.get("booking_id"));
        JsonObject guest = store.find("users", "id", request.get("guest_id"));
        if (booking == null || guest == null || !Store.text(booking, "guest_id").equals(Store.text(guest, "id"))) {
            return Replies.fail("This booking was not found.");
        }
        if (!"a".equals(Store.text(booking, "status"))) {
            return Replies.fail("The host has not accepted this request yet.");
        }
        Object result = quote(store, Store.text(booking, "property_id"), Store.text(booking, "checkin"), Store.text(booking, "checkout"),
                Store.text(booking, "guests"), request.get("currencyId"), Store.text(booking, "id"));
        if (result instanceof String) {
            return Replies.fail((String) result);
        }
        Quote q = (Quote) result;
        if (!Store.text(booking, "offer_amount").isEmpty()) { // the host's special offer is the stay's price
            q.rate = Store.number(booking, "offer_amount");
            q.extraTotal = 0;
            q.service = Math.round(q.rate * SERVICE_RATE * 100) / 100.0;
        }
        JsonObject reply = Replies.ok("");
        reply.add("confirm_details", confirmDetails(store, q, guest, Store.text(booking, "id")));
        return reply;
    }

    /** BookingConfirmationItems: what the confirmation screen shows and sends back. */
    private static JsonObject confirmDetails(Store store, Quote q, JsonObject guest, String bookingId) {
        JsonObject p = q.property;
        JsonObject host = store.find("users", "id", Store.text(p, "host_id"));
        JsonObject payout = store.find("payouts", "user_id", Store.text(p, "host_id"));
        JsonObject policy = store.find("cancellation_policies", "id", Store.text(p, "cancellation_policy_id"));
        JsonObject roomType = store.find("room_types", "id", Store.text(p, "room_type_id"));
        String s = q.symbol;
        JsonObject d = new JsonObject();
        d.addProperty("booking_id", bookingId);
        d.addProperty("listing_id", Store.text(p, "id"));
        d.addProperty("hosting_id", Store.text(p, "host_id"));
        JsonArray images = new JsonArray();
        for (JsonElement photo : p.getAsJsonArray("photos")) {
            images.add(store.image(photo.getAsString()));
        }
        d.add("listing_images", images);
        d.addProperty("listing_title", Store.text(p, "title"));
        d.addProperty("address", Store.text(p, "address"));
        d.addProperty("room_type", Store.text(roomType, "name"));
        d.addProperty("cancelation", Store.text(policy, "name"));
        d.addProperty("cancelation_policies", Store.text(policy, "description"));
        d.addProperty("house_rules_policy", Store.text(p, "house_rules"));
        d.addProperty("check_in_date", q.checkin.format(SHOWN));
        d.addProperty("check_out_date", q.checkout.format(SHOWN));
        d.addProperty("hidden_check_in", q.checkin.format(APP_DATE));
        d.addProperty("hidden_check_out", q.checkout.format(APP_DATE));
        d.addProperty("nights", String.valueOf(q.nights));
        d.addProperty("guests", String.valueOf(q.guests));
        d.addProperty("number_of_guests", String.valueOf(q.guests));
        d.addProperty("rate", money(s, q.rate / q.nights) + " x " + plural(q.nights, "night"));
        d.addProperty("amount", money(s, q.rate));
        d.addProperty("cleaning_fee", money(s, q.cleaning));
        d.addProperty("cleaning_fee_value", Store.plain(q.cleaning));
        d.addProperty("service_fee", money(s, q.service));
        d.addProperty("listing_service_fee", Store.plain(q.service));
        d.addProperty("guest_additional_fee", money(s, q.extraTotal));
        d.addProperty("subtotal", money(s, q.subtotal()));
        d.addProperty("subtotal_value", Store.plain(q.subtotal()));
        d.addProperty("security_deposit", money(s, q.deposit));
        d.addProperty("security_deposit_value", Store.plain(q.deposit));
        d.addProperty("hidden_security_deposit", Store.plain(q.deposit));
        d.addProperty("total", money(s, q.total()));
        d.addProperty("total_value", Store.plain(q.total()));
        d.addProperty("special_offer_id", "");
        d.addProperty("payout_preference", payout != null ? Store.text(payout, "payout_preference") : "b");
        d.addProperty("bank_name", Store.text(payout, "bank_name"));
        d.addProperty("account_num", Store.text(payout, "account_num"));
        d.addProperty("ifsc_code", Store.text(payout, "ifsc_code"));
        d.addProperty("holder_name", Store.text(payout, "holder_name"));
        d.addProperty("holder_address", Store.text(payout, "holder_address"));
        d.addProperty("reservation_trip_description", required(store, p, "reservation_trip_description"));
        d.addProperty("reservation_phone_number", required(store, p, "reservation_phone_number"));
        d.addProperty("guest_aboutme", Store.text(guest, "description"));
        d.addProperty("guest_address", Store.text(guest, "location"));
        d.addProperty("phone_number", Store.text(guest, "phone"));
        JsonArray zones = store.pairs("timezones", "id", "id", "name", "name");
        d.add("timezoneArray", zones);
        d.addProperty("timezone", zones.size() > 0 ? zones.get(0).getAsJsonObject().get("id").getAsString() : "");
        return d;
    }

    /**
     * The guest's details and the host's requirements both payment actions check, and what they
     * save to the profile. Returns the reason to refuse, or null.
     */
    private static String checkPayer(Request request, Store store, JsonObject guest, JsonObject property) {
        if (!request.get("phone").trim().matches("\\d{10}")) {
            return "Please enter a 10-digit phone number.";
        }
        if ("y".equals(required(store, property, "reservation_trip_description")) && request.get("tripDesc").trim().isEmpty()) {
            return "The host asks you to describe your trip.";
        }
        if (Store.text(guest, "description").isEmpty() && request.get("aboutme").trim().isEmpty()) {
            return "Please tell the host about yourself.";
        }
        if (Store.text(guest, "location").isEmpty() && request.get("address").trim().isEmpty()) {
            return "Please enter your city.";
        }
        guest.addProperty("phone", request.get("phone").trim());
        if (!request.get("aboutme").trim().isEmpty()) {
            guest.addProperty("description", request.get("aboutme").trim());
        }
        if (!request.get("address").trim().isEmpty()) {
            guest.addProperty("location", request.get("address").trim());
        }
        return null;
    }

    /**
     * The booking being paid for: the accepted request named by booking_id, or a new instant
     * booking (not stored yet) for the dates sent. Returns the reason to refuse as a String.
     */
    private static Object bookingToPay(Request request, Store store, JsonObject guest) {
        String bookingId = request.get("booking_id");
        if (!bookingId.isEmpty()) {
            JsonObject booking = store.find("bookings", "id", bookingId);
            if (booking == null || !Store.text(booking, "guest_id").equals(Store.text(guest, "id"))) {
                return "This booking was not found.";
            }
            if (!"a".equals(Store.text(booking, "status"))) {
                return "This booking can't be paid for now.";
            }
            return booking;
        }
        JsonObject property = store.find("properties", "id", request.get("listing_id"));
        if (property == null || !"y".equals(Store.text(property, "instant_book"))) {
            return "This place can't be booked instantly.";
        }
        Object result = quote(store, request.get("listing_id"), request.get("checkin"), request.get("checkout"),
                request.get("number_of_guests"), request.get("currencyId"), "");
        if (result instanceof String) {
            return result;
        }
        Quote q = (Quote) result;
        if (Store.text(q.property, "host_id").equals(Store.text(guest, "id"))) {
            return "You can't book your own place.";
        }
        return newBooking(store, q, Store.text(guest, "id"), "instant", request.get("currencyId"));
    }

    private static JsonObject bankBooking(Request request, Store store) {
        JsonObject guest = store.find("users", "id", request.get("guest_id"));
        if (guest == null) {
            return Replies.fail("Please log in to continue.");
        }
        Object target = bookingToPay(request, store, guest);
        if (target instanceof String) {
            return Replies.fail((String) target);
        }
        JsonObject booking = (JsonObject) target;
        JsonObject property = store.find("properties", "id", Store.text(booking, "property_id"));
        JsonObject payout = store.find("payouts", "user_id", Store.text(property, "host_id"));
        if (payout != null && !"b".equals(Store.text(payout, "payout_preference"))) {
            return Replies.fail("This host takes payment by PayPal only.");
        }
        Request.Part receipt = request.file("payment_receipt");
        boolean now = "n".equals(request.get("upload_payment_receipt"));
        if (now && (receipt == null || receipt.data.length == 0)) {
            return Replies.fail("Please attach the payment receipt.");
        }
        String refused = checkPayer(request, store, guest, property);
        if (refused != null) {
            return Replies.fail(refused);
        }
        fillPayment(request, booking, "bank");
        booking.addProperty("status", "b");
        if (now) {
            booking.addProperty("payment_status", "receipt_uploaded");
            booking.addProperty("payment_receipt", receipt.fileName);
            booking.addProperty("payment_receipt_data", Base64.getEncoder().encodeToString(receipt.data));
        } else {
            booking.addProperty("payment_status", "receipt_later");
            booking.addProperty("payment_receipt", "");
        }
        if (!booking.has("id")) {
            store.insert("bookings", booking);
        }
        NotificationActions.notify(store, Store.text(booking, "host_id"), "instant".equals(Store.text(booking, "booking_type")) ? "booking_via_instant_book" : "payment_received", booking, MessageActions.name(guest));
        return Replies.ok(now ? "Your booking is confirmed and your payment receipt has been sent to the host."
                : "Your booking is confirmed. Please upload the bank transfer receipt from My trips.");
    }

    private static JsonObject paypalBooking(Request request, Store store) {
        JsonObject guest = store.find("users", "id", request.get("guest_id"));
        if (guest == null) {
            return Replies.fail("Please log in to continue.");
        }
        Object target = bookingToPay(request, store, guest);
        if (target instanceof String) {
            return Replies.fail((String) target);
        }
        JsonObject booking = (JsonObject) target;
        JsonObject property = store.find("properties", "id", Store.text(booking, "property_id"));
        String refused = checkPayer(request, store, guest, property);
        if (refused != null) {
            return Replies.fail(refused);
        }
        // The booking itself is stored (or confirmed) only when the payment page answers paid.
        JsonObject payment = new JsonObject();
        payment.addProperty("booking_id", Store.text(booking, "id"));
        payment.addProperty("guest_id", Store.text(guest, "id"));
        payment.addProperty("status", "unpaid");
        fillPayment(request, booking, "paypal");
        payment.add("booking", booking);
        String paymentId = store.insert("payments", payment);
        JsonObject reply = Replies.ok("");
        reply.addProperty("web_view_url", store.url("paypal_pay.php?payment_id=" + paymentId));
        return reply;
    }

    /**
     * The PayPal stand-in: PayPal is not rebuilt, so the page answers with the sandbox's answer,
     * "unpaid" unless a test has switched the paypal_sandbox record to "paid".
     */
    private static String paypalPage(Request request, Store store) {
        JsonObject payment = store.find("payments", "id", request.get("payment_id"));
        if (payment == null || !"unpaid".equals(Store.text(payment, "status"))) {
            return "Location: " + store.url("failed.php");
        }
        JsonObject sandbox = store.find("paypal_sandbox", "id", "1");
        if (!"paid".equals(Store.text(sandbox, "answer"))) {
            // The payment page tells the guest, and its link returns to the app.
            payment.addProperty("status", "failed");
            return "<html><body><h1>Payment declined</h1><p>PayPal declined this payment; you have not been charged.</p>"
                    + "<p><a href=\"" + store.url("failed.php?payment_id=" + Store.text(payment, "id")) + "\">Back to BistroStays</a></p></body></html>";
        }
        payment.addProperty("status", "paid");
        JsonObject booking = payment.getAsJsonObject("booking");
        booking.addProperty("status", "b");
        booking.addProperty("payment_status", "paid");
        booking.addProperty("transaction_id", "PP-" + Store.text(payment, "id"));
        JsonObject stored = store.find("bookings", "id", Store.text(booking, "id"));
        if (stored == null) {
            payment.addProperty("booking_id", store.insert("bookings", booking));
        } else {
            for (Map.Entry<String, JsonElement> entry : booking.entrySet()) {
                stored.add(entry.getKey(), entry.getValue());
            }
        }
        NotificationActions.notify(store, Store.text(booking, "host_id"), "instant".equals(Store.text(booking, "booking_type")) ? "booking_via_instant_book" : "payment_received", booking, "");
        return "Location: " + store.url("thankyou.php?payment_id=" + Store.text(payment, "id"));
    }

    private static JsonObject newBooking(Store store, Quote q, String guestId, String type, String currencyId) {
        JsonObject b = new JsonObject();
        b.addProperty("property_id", Store.text(q.property, "id"));
        b.addProperty("guest_id", guestId);
        b.addProperty("host_id", Store.text(q.property, "host_id"));
        b.addProperty("checkin", q.checkin.toString());
        b.addProperty("checkout", q.checkout.toString());
        b.addProperty("nights", q.nights);
        b.addProperty("guests", q.guests);
        b.addProperty("booking_type", type);
        b.addProperty("status", "p");
        b.addProperty("payment_method", "");
        b.addProperty("payment_status", "unpaid");
        b.addProperty("transaction_id", "");
        b.addProperty("currency_id", currencyId);
        b.addProperty("rate", q.rate);
        b.addProperty("extra_guest", q.extraTotal);
        b.addProperty("cleaning", q.cleaning);
        b.addProperty("service", q.service);
        b.addProperty("subtotal", q.subtotal());
        b.addProperty("deposit", q.deposit);
        b.addProperty("total", q.total());
        b.addProperty("created", LocalDateTime.now().format(STAMP));
        return b;
    }

    private static void fillPayment(Request request, JsonObject booking, String method) {
        booking.addProperty("payment_method", method);
        booking.addProperty("phone", request.get("phone").trim());
        booking.addProperty("host_call", request.get("host_call"));
        booking.addProperty("timezone", request.get("timezone"));
        booking.addProperty("trip_description", request.get("tripDesc").trim());
    }

    // ---- trips --------------------------------------------------------------------------------

    private static JsonObject myTrips(Request request, Store store) {
        String userId = request.get("user_id");
        if (store.find("users", "id", userId) == null) {
            return Replies.fail("Please log in to continue.");
        }
        List<JsonObject> trips = new java.util.ArrayList<>();
        for (JsonObject booking : store.table("bookings")) {
            if (Store.text(booking, "guest_id").equals(userId)) {
                trips.add(0, booking);
            }
        }
        int perPage = 10;
        int totalPages = Math.max(1, (trips.size() + perPage - 1) / perPage);
        int page = Math.min(Math.max(1, request.getInt("page", 1)), totalPages);
        JsonArray data = new JsonArray();
        for (JsonObject booking : trips.subList((page - 1) * perPage, Math.min(trips.size(), page * perPage))) {
            JsonObject p = store.find("properties", "id", Store.text(booking, "property_id"));
            JsonObject host = store.find("users", "id", Store.text(booking, "host_id"));
            String s = symbol(store, request.get("currencyId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(booking, "id"));
            row.addProperty("property_id", Store.text(p, "id"));
            row.addProperty("image", firstPhoto(store, p));
            row.addProperty("title", Store.text(p, "title"));
            row.addProperty("locaton", Store.text(p, "address"));
            row.addProperty("room_type", Store.text(store.find("room_types", "id", Store.text(p, "room_type_id")), "name"));
            row.addProperty("date", shown(booking, "checkin") + " - " + shown(booking, "checkout"));
            row.addProperty("price", money(s, Store.number(booking, "total")));
            row.addProperty("status", statusText(booking));
            row.addProperty("booking_status_val", Store.text(booking, "status"));
            row.addProperty("booking_id", fullId(booking));
            row.addProperty("host_name", Store.text(host, "first_name") + " " + Store.text(host, "last_name"));
            row.addProperty("host_location", Store.text(host, "location"));
            row.addProperty("host_image", store.image("user_" + Store.text(host, "id")));
            row.addProperty("isSuperHost", false);
            row.addProperty("isInstantBook", "instant".equals(Store.text(booking, "booking_type")));
            row.addProperty("cancel_trip", cancellable(booking) ? "y" : "n");
            row.addProperty("download_url", invoiceUrl(store, booking));
            data.add(row);
        }
        JsonObject reply = Replies.ok(trips.isEmpty() ? "You have no trips yet." : "");
        reply.addProperty("current_page", String.valueOf(page));
        reply.addProperty("total_page", String.valueOf(totalPages));
        reply.add("data", data);
        return reply;
    }

    private static JsonObject cancelTrip(Request request, Store store) {
        JsonObject booking = store.find("bookings", "id", request.get("booking_id"));
        if (booking == null || !Store.text(booking, "guest_id").equals(request.get("user_id"))) {
            return Replies.fail("This trip was not found.");
        }
        if (!cancellable(booking)) {
            return Replies.fail("This trip can't be cancelled.");
        }
        booking.addProperty("status", "c");
        booking.addProperty("cancelled", LocalDateTime.now().format(STAMP));
        NotificationActions.notify(store, Store.text(booking, "host_id"), "booking_cancel_guest", booking, "");
        return Replies.ok("Your trip has been cancelled.");
    }

    private static JsonObject tripDetail(Request request, Store store) {
        JsonObject booking = store.find("bookings", "id", request.get("booking_id"));
        String userId = request.get("user_id");
        if (booking == null || !(Store.text(booking, "guest_id").equals(userId) || Store.text(booking, "host_id").equals(userId))) {
            return Replies.fail("This booking was not found.");
        }
        JsonObject p = store.find("properties", "id", Store.text(booking, "property_id"));
        JsonObject host = store.find("users", "id", Store.text(booking, "host_id"));
        JsonObject policy = store.find("cancellation_policies", "id", Store.text(p, "cancellation_policy_id"));
        String s = symbol(store, request.get("currencyId"));
        JsonObject d = new JsonObject();
        d.addProperty("booking_id", Store.text(booking, "id"));
        d.addProperty("full_booking_id", fullId(booking));
        d.addProperty("property_image", firstPhoto(store, p));
        d.addProperty("property_title", Store.text(p, "title"));
        d.addProperty("property_location", Store.text(p, "address"));
        d.addProperty("property_lat", Store.text(p, "latitude"));
        d.addProperty("property_lng", Store.text(p, "longitude"));
        d.addProperty("room_type", Store.text(store.find("room_types", "id", Store.text(p, "room_type_id")), "name"));
        d.addProperty("host_image", store.image("user_" + Store.text(host, "id")));
        d.addProperty("isSuperHost", false);
        d.addProperty("host_name", Store.text(host, "first_name") + " " + Store.text(host, "last_name"));
        d.addProperty("host_location", Store.text(host, "location"));
        d.addProperty("host_email", Store.text(host, "email"));
        d.addProperty("host_phone_no", Store.text(host, "phone"));
        d.addProperty("booking_status_val", Store.text(booking, "status"));
        d.addProperty("booking_status", statusText(booking));
        d.addProperty("booking_date", Store.text(booking, "created").split(" ")[0]);
        d.addProperty("check_in", shown(booking, "checkin"));
        d.addProperty("check_in_policy", "from 14:00");
        d.addProperty("check_out", shown(booking, "checkout"));
        d.addProperty("check_out_policy", "until 11:00");
        d.addProperty("nights", Store.text(booking, "nights"));
        d.addProperty("guests", Store.text(booking, "guests"));
        d.addProperty("price", money(s, Store.number(booking, "rate") + Store.number(booking, "extra_guest")));
        d.addProperty("booking_price_app", money(s, Store.number(booking, "subtotal")));
        d.addProperty("discount_price", money(s, 0));
        d.addProperty("security_deposit", money(s, Store.number(booking, "deposit")));
        d.addProperty("cleaning_fees", money(s, Store.number(booking, "cleaning")));
        d.addProperty("service_fees", money(s, Store.number(booking, "service")));
        d.addProperty("total_price", money(s, Store.number(booking, "total")));
        d.addProperty("transaction_id", Store.text(booking, "transaction_id").isEmpty() ? "-" : Store.text(booking, "transaction_id"));
        d.addProperty("cencellation_policy", Store.text(policy, "name") + ": " + Store.text(policy, "description"));
        d.addProperty("download_url", invoiceUrl(store, booking));
        return Replies.ok("", d);
    }

    /** /invoices/invoice_N.html: the booking's invoice, a plain page. */
    private static String invoicePage(Request request, Store store) {
        String name = request.file.replace("invoice_", "").replace(".html", "");
        JsonObject booking = store.find("bookings", "id", name);
        if (booking == null) {
            return null;
        }
        JsonObject p = store.find("properties", "id", Store.text(booking, "property_id"));
        String s = symbol(store, Store.text(booking, "currency_id"));
        return "<html><body><h1>Invoice " + fullId(booking) + "</h1><p>" + Store.text(p, "title") + ", "
                + shown(booking, "checkin") + " - " + shown(booking, "checkout") + ", " + Store.text(booking, "guests") + " guests</p>"
                + "<p>Stay " + money(s, Store.number(booking, "rate") + Store.number(booking, "extra_guest")) + "<br>Cleaning " + money(s, Store.number(booking, "cleaning"))
                + "<br>Service " + money(s, Store.number(booking, "service")) + "<br>Security deposit " + money(s, Store.number(booking, "deposit"))
                + "<br><b>Total " + money(s, Store.number(booking, "total")) + "</b></p><p>Status: " + statusText(booking) + "</p></body></html>";
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static boolean cancellable(JsonObject booking) {
        String status = Store.text(booking, "status");
        return ("p".equals(status) || "a".equals(status) || "b".equals(status))
                && LocalDate.parse(Store.text(booking, "checkin")).isAfter(LocalDate.now());
    }

    static String statusText(JsonObject booking) {
        Map<String, String> names = new LinkedHashMap<>();
        names.put("p", "Pending");
        names.put("a", "Accepted");
        names.put("b", "Booked");
        names.put("c", "Cancelled");
        names.put("r", "Rejected");
        names.put("com", "Completed");
        names.put("auto", "Expired");
        String name = names.getOrDefault(Store.text(booking, "status"), Store.text(booking, "status"));
        if ("b".equals(Store.text(booking, "status")) && "bank".equals(Store.text(booking, "payment_method"))) {
            name += "receipt_later".equals(Store.text(booking, "payment_status")) ? " (bank transfer, receipt to upload)" : " (bank transfer)";
        }
        return name;
    }

    private static String invoiceUrl(Store store, JsonObject booking) {
        return store.url("invoices/invoice_" + Store.text(booking, "id") + ".html");
    }

    static String fullId(JsonObject booking) {
        return "BS" + String.format("%06d", Integer.parseInt(Store.text(booking, "id")));
    }

    static String firstPhoto(Store store, JsonObject property) {
        JsonArray photos = property.getAsJsonArray("photos");
        return photos != null && photos.size() > 0 ? store.image(photos.get(0).getAsString()) : "";
    }

    static String shown(JsonObject booking, String key) {
        return LocalDate.parse(Store.text(booking, key)).format(SHOWN);
    }

    static String symbol(Store store, String currencyId) {
        JsonObject currency = store.find("currencies", "id", currencyId);
        return currency != null ? Store.text(currency, "symbol") : "$";
    }

    /** "y" when the place asks its guests for the requirement (table property_requirements). */
    private static String required(Store store, JsonObject property, String requirement) {
        for (JsonObject row : store.table("property_requirements")) {
            if (Store.text(row, "property_id").equals(Store.text(property, "id")) && Store.text(row, "requirement").equals(requirement)) {
                return "y";
            }
        }
        return "n";
    }

    /** An app date (M/d/yyyy) or a stored one (yyyy-MM-dd), or null. */
    static LocalDate date(String text) {
        try {
            return text.contains("-") ? LocalDate.parse(text.trim()) : LocalDate.parse(text.trim(), APP_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String money(String symbol, double amount) {
        return symbol + Store.plain(amount);
    }

    private static String plural(int count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s");
    }

    private static String line(String symbol, double price, int count, String unit) {
        return money(symbol, price) + " x " + plural(count, unit);
    }

    private static String extraLine(String symbol, Quote q, int nights) {
        return money(symbol, q.extraFee) + " x " + plural(q.extraGuests, "extra guest") + " x " + plural(nights, "night");
    }
}
