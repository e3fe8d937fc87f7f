package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * List your space (listyourspace.php and the lists its screens read: property_types.php,
 * room_type.php, list_amenities.php). A listing is a record of the "properties" table with the
 * field names the seed uses, a "draft" until publish_listing makes it "published" and visible.
 * Besides those fields a listing keeps: "blocked_dates" (yyyy-MM-dd days the host closed or an
 * iCal event covers), "day_prices" (yyyy-MM-dd → price), "special_dates" (rows as the app shows
 * them), "street_view"/"terms" ("1"/"0"), "calendar_uptodate" ("y"), the sublet and stay rules.
 * Uploaded photos are named "upload_N" in "photos" (the first is the default) and served back as
 * /images/upload_N.png; the generated iCal is served from /files/.
 */
final class ListingActions {
    static final String FILE = "listyourspace.php";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter APP_DAY = DateTimeFormatter.ofPattern("M/d/yyyy");
    private static final DateTimeFormatter ICAL_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private ListingActions() {
    }

    static void register(ReplacementServer server) {
        server.on("property_types.php", ListingActions::propertyTypes);
        server.on("room_type.php", ListingActions::roomTypes);
        server.on("list_amenities.php#get_amenities", ListingActions::getAmenities);
        server.on("list_amenities.php#save_amenities", ListingActions::saveAmenities);
        server.on(FILE + "#lys_getnewpropertyid", ListingActions::newListing);
        server.on(FILE + "#prelogin_listspace", ListingActions::preLogin);
        server.on(FILE + "#lys_getcompletion_status", (r, s) -> saved(s, own(r, s), "Completion status"));
        server.on(FILE + "#publish_listing", ListingActions::publish);
        server.on(FILE + "#lys_savebasic", ListingActions::saveBasic);
        server.on(FILE + "#lys_get_basic_details", ListingActions::getBasic);
        server.on(FILE + "#lys_savedescription", ListingActions::saveDescription);
        server.on(FILE + "#lys_get_description", ListingActions::getDescription);
        server.on(FILE + "#lys_savelocation", ListingActions::saveLocation);
        server.on(FILE + "#lys_get_location", ListingActions::getLocation);
        server.on(FILE + "#lys_getphotos", ListingActions::getPhotos);
        server.on(FILE + "#lys_uploadcropedimage", ListingActions::uploadPhoto);
        server.on(FILE + "#update_image_title", ListingActions::photoTitle);
        server.on(FILE + "#set_default_image", ListingActions::defaultPhoto);
        server.on(FILE + "#delete_photo", ListingActions::deletePhoto);
        server.on(FILE + "#lys_get_price", ListingActions::getPrice);
        server.on(FILE + "#lys_saveprices_basic", ListingActions::savePriceBasic);
        server.on(FILE + "#lys_saveprices_securityDeposite", ListingActions::saveDeposit);
        server.on(FILE + "#lys_saveprices_specialdates", ListingActions::saveSpecialDates);
        server.on(FILE + "#getSpecialWeekendPrices", ListingActions::saveWeekendPrice);
        server.on(FILE + "#remove_weekend_price", ListingActions::removeWeekendPrice);
        server.on(FILE + "#get_cancellation_policy", ListingActions::policies);
        server.on(FILE + "#lys_saveprices_advance", ListingActions::savePriceAdvance);
        server.on(FILE + "#get_price_testing", ListingActions::testPrice);
        server.on(FILE + "#lys_get_calender", ListingActions::calendar);
        server.on(FILE + "#update_calendar_price", ListingActions::setDay);
        server.on(FILE + "#uptodate_calendar", ListingActions::upToDate);
        server.on(FILE + "#generate_ical", ListingActions::generateIcal);
        server.on(FILE + "#lys_updateIcal", ListingActions::importIcal);
    }

    // ---- lists -------------------------------------------------------------------------------

    private static JsonObject propertyTypes(Request request, Store store) {
        JsonArray data = store.pairs("property_types", "property_id", "id", "property_title", "name");
        return Replies.ok("Property types", data);
    }

    private static JsonObject roomTypes(Request request, Store store) {
        JsonArray data = store.pairs("room_types", "room_id", "id", "room_title", "name");
        return Replies.ok("Room types", data);
    }

    private static JsonObject getAmenities(Request request, Store store) {
        JsonObject listing = store.find("properties", "id", request.get("property_id"));
        List<String> chosen = listing == null ? new ArrayList<>() : Store.strings(listing, "amenities");
        JsonArray data = new JsonArray();
        for (JsonObject amenity : store.table("amenities")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(amenity, "id"));
            row.addProperty("title", Store.text(amenity, "name"));
            row.addProperty("app_icon", Store.text(amenity, "icon"));
            row.addProperty("isSelected", chosen.contains(Store.text(amenity, "id")));
            data.add(row);
        }
        return Replies.ok("Amenities", data);
    }

    private static JsonObject saveAmenities(Request request, Store store) {
        JsonObject listing = store.find("properties", "id", request.get("listing_id"));
        if (listing == null || !Store.text(listing, "host_id").equals(request.get("uid"))) {
            return Replies.fail("Listing not found.");
        }
        JsonArray ids = new JsonArray();
        for (String id : request.get("amenities").split(",")) {
            if (!id.trim().isEmpty() && store.find("amenities", "id", id.trim()) != null) {
                ids.add(id.trim());
            }
        }
        listing.add("amenities", ids);
        return Replies.ok("Amenities saved.");
    }

    private static JsonObject policies(Request request, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject policy : store.table("cancellation_policies")) {
            JsonObject row = new JsonObject();
            row.addProperty("policy_name", Store.text(policy, "name"));
            row.addProperty("display_string", Store.text(policy, "name") + ": " + Store.text(policy, "description"));
            data.add(row);
        }
        return Replies.ok("Cancellation policies", data);
    }

    // ---- the listing and its completion ------------------------------------------------------

    /** The user's listing named by listing_id, or null. */
    private static JsonObject own(Request request, Store store) {
        JsonObject listing = store.find("properties", "id", request.get("listing_id"));
        if (listing == null || (request.has("user_id") && !Store.text(listing, "host_id").equals(request.get("user_id")))) {
            return null;
        }
        return listing;
    }

    private static JsonObject draft(Store store, String userId) {
        JsonObject listing = new JsonObject();
        listing.addProperty("host_id", userId);
        listing.addProperty("title", "");
        listing.add("amenities", new JsonArray());
        listing.add("photos", new JsonArray());
        listing.addProperty("status", "draft");
        listing.addProperty("visible", "n");
        store.insert("properties", listing);
        return listing;
    }

    private static JsonObject newListing(Request request, Store store) {
        if (store.find("users", "id", request.get("user_id")) == null) {
            return Replies.fail("Please log in first.");
        }
        return saved(store, draft(store, request.get("user_id")), "New listing created.");
    }

    /** The guest wizard's answers, sent once the host has signed in. */
    private static JsonObject preLogin(Request request, Store store) {
        if (store.find("users", "id", request.get("user_id")) == null) {
            return Replies.fail("Please log in first.");
        }
        JsonObject listing = request.get("temp_listing_id").isEmpty() ? null
                : store.find("properties", "id", request.get("temp_listing_id"));
        if (listing == null || !Store.text(listing, "host_id").equals(request.get("user_id"))) {
            listing = draft(store, request.get("user_id"));
        }
        listing.addProperty("property_type_id", request.get("property_type"));
        listing.addProperty("room_type_id", request.get("room_type"));
        listing.addProperty("accommodates", request.get("guests"));
        listing.addProperty("bedrooms", request.get("bedrooms"));
        listing.addProperty("bathrooms", request.get("bathrooms"));
        if (!request.get("latitude").isEmpty()) {
            setPlace(store, listing, request.get("address1"), request.get("area1"), "", request.get("country"),
                    request.get("zipcode"), request.get("latitude"), request.get("longitude"));
        }
        return saved(store, listing, "Your space has been saved.");
    }

    static JsonObject completion(JsonObject listing) {
        boolean basic = !Store.text(listing, "bedrooms").isEmpty() && !Store.text(listing, "bathrooms").isEmpty()
                && !Store.text(listing, "accommodates").isEmpty() && !Store.text(listing, "property_type_id").isEmpty()
                && !Store.text(listing, "room_type_id").isEmpty();
        boolean desc = !Store.text(listing, "title").isEmpty() && !Store.text(listing, "summary").isEmpty();
        boolean loc = !Store.text(listing, "latitude").isEmpty() && !Store.text(listing, "city_id").isEmpty();
        boolean photo = !Store.strings(listing, "photos").isEmpty();
        boolean price = number(Store.text(listing, "nightly_price")) > 0;
        boolean cal = "y".equals(Store.text(listing, "calendar_uptodate"));
        int done = (basic ? 1 : 0) + (desc ? 1 : 0) + (loc ? 1 : 0) + (photo ? 1 : 0) + (price ? 1 : 0) + (cal ? 1 : 0);
        JsonObject data = new JsonObject();
        data.addProperty("completed_per", Math.round(done * 100f / 6));
        data.addProperty("class_basic", basic);
        data.addProperty("class_desc", desc);
        data.addProperty("class_loc", loc);
        data.addProperty("class_photo", photo);
        data.addProperty("class_price", price);
        data.addProperty("class_cal", cal);
        return data;
    }

    /** A save's reply: the message, the listing's id and its completion. */
    private static JsonObject saved(Store store, JsonObject listing, String message) {
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        JsonObject reply = Replies.ok(message);
        reply.addProperty("property_id", Store.text(listing, "id"));
        reply.add("data", completion(listing));
        return reply;
    }

    private static JsonObject publish(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        if (completion(listing).get("completed_per").getAsInt() < 100) {
            return Replies.fail("Please complete every section before publishing.");
        }
        listing.addProperty("status", "published");
        listing.addProperty("visible", "y");
        return Replies.ok("Your listing has been published.");
    }

    // ---- sections ----------------------------------------------------------------------------

    private static JsonObject saveBasic(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        if (store.find("property_types", "id", request.get("hosting_property_type_id")) == null
                || store.find("room_types", "id", request.get("hosting_room_type")) == null) {
            return Replies.fail("Please choose the property and room type.");
        }
        listing.addProperty("bedrooms", request.get("bedrooms"));
        listing.addProperty("bathrooms", request.get("bathrooms"));
        listing.addProperty("accommodates", request.get("guests"));
        listing.addProperty("property_type_id", request.get("hosting_property_type_id"));
        listing.addProperty("room_type_id", request.get("hosting_room_type"));
        return saved(store, listing, "Basics saved.");
    }

    private static JsonObject getBasic(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("bedrooms", orOne(Store.text(listing, "bedrooms")));
        data.addProperty("bathrooms", orOne(Store.text(listing, "bathrooms")));
        data.addProperty("guests", orOne(Store.text(listing, "accommodates")));
        JsonObject type = store.find("property_types", "id", Store.text(listing, "property_type_id"));
        JsonObject room = store.find("room_types", "id", Store.text(listing, "room_type_id"));
        if (type != null) {
            data.addProperty("property_type_name", Store.text(type, "name"));
        }
        if (room != null) {
            data.addProperty("room_type", Store.text(room, "name"));
        }
        return withData(data);
    }

    private static JsonObject saveDescription(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        if (request.get("listing_title").trim().isEmpty() || request.get("description").trim().isEmpty()) {
            return Replies.fail("Please give the listing a name and a summary.");
        }
        listing.addProperty("title", request.get("listing_title").trim());
        listing.addProperty("summary", request.get("description").trim());
        return saved(store, listing, "Description saved.");
    }

    private static JsonObject getDescription(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("listing_title", Store.text(listing, "title"));
        data.addProperty("description", Store.text(listing, "summary"));
        return withData(data);
    }

    private static JsonObject saveLocation(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        if (request.get("address_city").isEmpty() || request.get("map_lat").isEmpty() || request.get("map_lng").isEmpty()) {
            return Replies.fail("Please select a proper location.");
        }
        if (!"1".equals(request.get("tos_confirm")) || !"1".equals(request.get("address_street_view"))) {
            return Replies.fail("Please agree to the street view and the terms of use.");
        }
        setPlace(store, listing, request.get("address_street"), request.get("address_city"), request.get("address_state"),
                request.get("address_country"), request.get("address_zipcode"), request.get("map_lat"), request.get("map_lng"));
        listing.addProperty("street_view", request.get("address_street_view"));
        listing.addProperty("terms", request.get("tos_confirm"));
        return saved(store, listing, "Location saved.");
    }

    /** The address and point; the city joins the cities table (added when new) that search reads. */
    private static void setPlace(Store store, JsonObject listing, String street, String city, String state, String country,
                                 String zip, String lat, String lng) {
        listing.addProperty("address", street);
        listing.addProperty("city", city);
        listing.addProperty("state", state);
        listing.addProperty("country", country);
        listing.addProperty("zipcode", zip);
        listing.addProperty("latitude", lat);
        listing.addProperty("longitude", lng);
        if (city.isEmpty()) {
            return;
        }
        JsonObject known = store.find("cities", "name", city);
        String cityId;
        if (known == null) {
            JsonObject row = new JsonObject();
            row.addProperty("name", city);
            row.addProperty("country", country);
            cityId = store.insert("cities", row);
        } else {
            cityId = Store.text(known, "id");
        }
        listing.addProperty("city_id", cityId);
    }

    private static JsonObject getLocation(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("latitude", Store.text(listing, "latitude"));
        data.addProperty("longitude", Store.text(listing, "longitude"));
        data.addProperty("new_street_view", "1".equals(Store.text(listing, "street_view")));
        data.addProperty("new_termofuse", "1".equals(Store.text(listing, "terms")));
        return withData(data);
    }

    // ---- photos ------------------------------------------------------------------------------

    private static JsonObject getPhotos(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        List<String> photos = Store.strings(listing, "photos");
        if (photos.isEmpty()) {
            return Replies.fail("No photos yet.");
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < photos.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", photos.get(i));
            row.addProperty("img", store.image(photos.get(i)));
            row.addProperty("active", i == 0 ? "active" : "");
            data.add(row);
        }
        return Replies.ok("Photos", data);
    }

    private static JsonObject uploadPhoto(Request request, Store store) {
        JsonObject listing = own(request, store);
        Request.Part image = request.file("listing_image");
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        if (image == null || image.data.length == 0) {
            return Replies.fail("Please choose a photo.");
        }
        String name = "upload_" + (store.files().size() + 1);
        store.putFile(name + ".png", image.data);
        JsonArray photos = listing.getAsJsonArray("photos");
        photos.add(name);
        return Replies.ok("Photo uploaded.");
    }

    private static JsonObject photoTitle(Request request, Store store) {
        JsonObject listing = store.find("properties", "id", request.get("listing_id"));
        if (listing == null || !Store.strings(listing, "photos").contains(request.get("image_id"))) {
            return Replies.fail("Photo not found.");
        }
        JsonObject titles = listing.has("photo_titles") ? listing.getAsJsonObject("photo_titles") : new JsonObject();
        titles.addProperty(request.get("image_id"), request.get("image_title"));
        listing.add("photo_titles", titles);
        return Replies.ok("Photo title saved.");
    }

    private static JsonObject defaultPhoto(Request request, Store store) {
        JsonObject listing = store.find("properties", "id", request.get("listing_id"));
        if (listing == null || !Store.strings(listing, "photos").contains(request.get("image_id"))) {
            return Replies.fail("Photo not found.");
        }
        if (!"true".equals(request.get("image_set_check"))) {
            return Replies.ok("This photo is no longer the default photo");
        }
        JsonArray photos = listing.getAsJsonArray("photos");
        JsonArray reordered = new JsonArray();
        reordered.add(request.get("image_id"));
        for (JsonElement photo : photos) {
            if (!photo.getAsString().equals(request.get("image_id"))) {
                reordered.add(photo);
            }
        }
        listing.add("photos", reordered);
        return Replies.ok("This photo is set as default photo");
    }

    private static JsonObject deletePhoto(Request request, Store store) {
        JsonObject listing = store.find("properties", "id", request.get("listing_id"));
        if (listing == null || !Store.strings(listing, "photos").contains(request.get("image_id"))) {
            return Replies.fail("Photo not found.");
        }
        JsonArray photos = listing.getAsJsonArray("photos");
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getAsString().equals(request.get("image_id"))) {
                photos.remove(i);
                break;
            }
        }
        return Replies.ok("Photo deleted.");
    }

    // ---- pricing -----------------------------------------------------------------------------

    private static JsonObject getPrice(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        JsonObject currency = store.find("currencies", "id", request.get("currencyId"));
        JsonObject data = new JsonObject();
        data.addProperty("currency_symbol", Store.text(currency, "symbol"));
        data.addProperty("currency_code", Store.text(currency, "code"));
        data.addProperty("nighly_price", Store.text(listing, "nightly_price"));
        data.addProperty("weekly_price", Store.text(listing, "weekly_price"));
        data.addProperty("monthly_price", Store.text(listing, "monthly_price"));
        data.addProperty("instant", "y".equals(Store.text(listing, "instant_book")));
        data.addProperty("instant_price", Store.text(listing, "instant_price"));
        data.addProperty("is_sublet", "1".equals(Store.text(listing, "is_sublet")));
        JsonObject sublet = new JsonObject();
        sublet.addProperty("sublet_sdate", Store.text(listing, "sublet_checkin"));
        sublet.addProperty("sublet_edate", Store.text(listing, "sublet_checkout"));
        sublet.addProperty("sublet_price", Store.text(listing, "sublet_price"));
        data.add("sublet_data", sublet);
        data.addProperty("security_deposit", Store.text(listing, "security_deposit"));
        data.addProperty("hours", FinancialActions.CLAIM_WINDOW_HOURS);
        data.addProperty("guest_charge", Store.text(listing, "extra_guest_fee"));
        data.addProperty("guest_charge_w", Store.text(listing, "extra_guest_fee_weekly"));
        data.addProperty("guest_charge_m", Store.text(listing, "extra_guest_fee_monthly"));
        data.addProperty("per_night_guest_after", orOne(Store.text(listing, "guests_included")));
        data.addProperty("cleaning_fee", Store.text(listing, "cleaning_fee"));
        data.add("special_dates", specialDates(listing));
        JsonObject policy = store.find("cancellation_policies", "id", Store.text(listing, "cancellation_policy_id"));
        if (policy != null) {
            data.addProperty("cancelation_policies", Store.text(policy, "name") + ": " + Store.text(policy, "description"));
        }
        data.addProperty("minimum_stay", Store.text(listing, "minimum_stay"));
        data.addProperty("maximum_stay", Store.text(listing, "maximum_stay"));
        data.addProperty("check_in_after", Store.text(listing, "check_in_after"));
        data.addProperty("check_out_before", Store.text(listing, "check_out_before"));
        return withData(data);
    }

    private static JsonObject savePriceBasic(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        if (number(request.get("nightly_price")) <= 0) {
            return Replies.fail("Please enter the nightly price.");
        }
        listing.addProperty("nightly_price", request.get("nightly_price"));
        listing.addProperty("weekly_price", request.get("weekly_price"));
        listing.addProperty("monthly_price", request.get("monthly_price"));
        listing.addProperty("instant_book", "y".equals(request.get("is_instantBook")) ? "y" : "n");
        listing.addProperty("instant_price", request.get("instant_price"));
        listing.addProperty("is_sublet", request.get("is_sublet"));
        listing.addProperty("sublet_checkin", request.get("sublet_checkin"));
        listing.addProperty("sublet_checkout", request.get("sublet_checkout"));
        listing.addProperty("sublet_price", request.get("hosting_price_native"));
        listing.addProperty("extra_guest_fee", request.get("additional_guests_charge"));
        listing.addProperty("extra_guest_fee_weekly", request.get("additional_guests_charge_w"));
        listing.addProperty("extra_guest_fee_monthly", request.get("additional_guests_charge_m"));
        if (request.getInt("guest_number", 0) > 0) {
            listing.addProperty("guests_included", request.get("guest_number"));
        }
        listing.addProperty("cleaning_fee", request.get("cleaning_fee"));
        return saved(store, listing, "Prices saved.");
    }

    private static JsonObject saveDeposit(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        listing.addProperty("security_deposit", request.get("sd_amt"));
        return saved(store, listing, "Security deposit saved.");
    }

    private static JsonObject saveSpecialDates(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        LocalDate start = appDay(request.get("special_start_date"));
        LocalDate end = appDay(request.get("special_end_date"));
        if (start == null || end == null || end.isBefore(start)) {
            return Replies.fail("Please choose a proper date range.");
        }
        boolean available = "y".equals(request.get("availability"));
        if (available && number(request.get("special_days_price")) <= 0) {
            return Replies.fail("Please enter the price.");
        }
        JsonObject row = new JsonObject();
        row.addProperty("start_date", request.get("special_start_date"));
        row.addProperty("end_date", request.get("special_end_date"));
        row.addProperty("price", request.get("special_days_price"));
        row.addProperty("status", available ? "Available" : "Unavailable");
        row.addProperty("dates", request.get("special_start_date") + " - " + request.get("special_end_date"));
        row.addProperty("day", (ChronoUnit.DAYS.between(start, end) + 1) + " days");
        JsonArray rows = listing.has("special_dates") ? listing.getAsJsonArray("special_dates") : new JsonArray();
        rows.add(row);
        listing.add("special_dates", rows);
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            setDay(listing, DAY.format(day), available, request.get("special_days_price"));
        }
        JsonArray added = new JsonArray();
        added.add(row);
        JsonObject reply = Replies.ok("Special price saved.");
        reply.add("special_dates", added);
        return reply;
    }

    private static JsonObject saveWeekendPrice(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        if (number(request.get("weekend_price")) <= 0) {
            return Replies.fail("Please enter the weekend price.");
        }
        listing.addProperty("weekend_price", request.get("weekend_price"));
        JsonObject reply = Replies.ok("Weekend price saved.");
        reply.add("special_dates", specialDates(listing));
        return reply;
    }

    private static JsonObject removeWeekendPrice(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        listing.remove("weekend_price");
        JsonObject reply = Replies.ok("Weekend price removed.");
        reply.add("special_dates", specialDates(listing));
        return reply;
    }

    /** The saved special-date rows, then the weekend price as a row when there is one. */
    private static JsonArray specialDates(JsonObject listing) {
        JsonArray rows = new JsonArray();
        if (listing.has("special_dates")) {
            rows.addAll(listing.getAsJsonArray("special_dates"));
        }
        if (!Store.text(listing, "weekend_price").isEmpty()) {
            JsonObject row = new JsonObject();
            row.addProperty("start_date", "");
            row.addProperty("end_date", "");
            row.addProperty("price", Store.text(listing, "weekend_price"));
            row.addProperty("status", "Available");
            row.addProperty("dates", "Friday, Saturday");
            row.addProperty("day", "weekend");
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject savePriceAdvance(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        JsonObject policy = store.find("cancellation_policies", "name", request.get("cancelation_policies"));
        if (policy != null) {
            listing.addProperty("cancellation_policy_id", Store.text(policy, "id"));
        }
        listing.addProperty("minimum_stay", request.get("minimum_stay"));
        listing.addProperty("maximum_stay", request.get("maximum_stay"));
        listing.addProperty("check_in_after", request.get("check_in_after"));
        listing.addProperty("check_out_before", request.get("check_out_before"));
        return saved(store, listing, "Stay rules saved.");
    }

    /** The host's test of a price: the quote a guest would get (BookingActions' rule). */
    private static JsonObject testPrice(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        Object result = BookingActions.quote(store, Store.text(listing, "id"), request.get("price_check_checkin_date"),
                request.get("price_check_checkout_date"), String.valueOf(Math.max(1, request.getInt("price_check_guests", 1))),
                request.get("currencyId"), null);
        JsonObject pricing = new JsonObject();
        JsonObject reply = Replies.ok("Price");
        if (result instanceof String) {
            reply.addProperty("error", (String) result);
            pricing.addProperty("total_price", "");
        } else {
            BookingActions.Quote q = (BookingActions.Quote) result;
            reply.addProperty("error", "");
            pricing.addProperty("increased_price", q.nights + " nights " + Store.plain(q.rate) + ", extra guests " + Store.plain(q.extraTotal)
                    + ", cleaning " + Store.plain(q.cleaning) + ", service " + Store.plain(q.service) + ", total");
            pricing.addProperty("total_price", Store.plain(q.subtotal()));
        }
        reply.add("pricing", pricing);
        return reply;
    }

    // ---- calendar ----------------------------------------------------------------------------

    private static JsonObject calendar(Request request, Store store) {
        JsonObject listing = store.find("properties", "id", request.get("listing_id"));
        int month = request.getInt("month", 0);
        int year = request.getInt("year", 0);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        if (month < 1 || month > 12 || year < 1) {
            return Replies.fail("Please choose a month.");
        }
        List<String> blocked = Store.strings(listing, "blocked_dates");
        JsonObject dayPrices = listing.has("day_prices") ? listing.getAsJsonObject("day_prices") : new JsonObject();
        YearMonth shown = YearMonth.of(year, month);
        JsonArray data = new JsonArray();
        for (int d = 1; d <= shown.lengthOfMonth(); d++) {
            LocalDate date = shown.atDay(d);
            String day = DAY.format(date);
            String booking = bookingStatus(store, Store.text(listing, "id"), date);
            JsonObject row = new JsonObject();
            row.addProperty("date", day);
            row.addProperty("isTempBooked", String.valueOf("pending".equals(booking)));
            row.addProperty("isAvailable", String.valueOf(booking.isEmpty() && !blocked.contains(day)));
            String normal = dayPrices.has(day) ? dayPrices.get(day).getAsString() : Store.plain(BookingActions.basePrice(listing, date));
            row.addProperty("normal_price", normal);
            row.addProperty("price", normal);
            data.add(row);
        }
        JsonObject reply = Replies.ok("Calendar");
        reply.addProperty("isCalendarUptodate", String.valueOf("y".equals(Store.text(listing, "calendar_uptodate"))));
        reply.addProperty("ical_link", store.url("files/listing_" + Store.text(listing, "id") + ".ics"));
        reply.add("data", data);
        return reply;
    }

    /**
     * "pending" or "booked" when a booking of the listing covers the night, else "" (bookings and
     * their status codes: see BookingActions; cancelled and rejected ones do not count).
     */
    private static String bookingStatus(Store store, String listingId, LocalDate night) {
        for (JsonObject booking : store.table("bookings")) {
            String status = Store.text(booking, "status");
            if (!listingId.equals(Store.text(booking, "property_id")) || !"p".equals(status) && !BookingActions.HOLDING.contains(status)) {
                continue;
            }
            try {
                LocalDate in = LocalDate.parse(Store.text(booking, "checkin"));
                LocalDate out = LocalDate.parse(Store.text(booking, "checkout"));
                if (!night.isBefore(in) && night.isBefore(out)) {
                    return "p".equals(status) ? "pending" : "booked";
                }
            } catch (RuntimeException ignored) {
                // a booking without proper dates does not cover any night
            }
        }
        return "";
    }

    private static JsonObject setDay(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(request.get("dates"));
        } catch (RuntimeException e) {
            return Replies.fail("Please choose a day.");
        }
        boolean available = "available".equals(request.get("availability"));
        if (available && number(request.get("price")) <= 0) {
            return Replies.fail("Please enter the price.");
        }
        setDay(listing, DAY.format(day), available, request.get("price"));
        return Replies.ok(available ? "The day is available." : "The day is blocked.");
    }

    private static void setDay(JsonObject listing, String day, boolean available, String price) {
        JsonArray blocked = listing.has("blocked_dates") ? listing.getAsJsonArray("blocked_dates") : new JsonArray();
        for (int i = blocked.size() - 1; i >= 0; i--) {
            if (blocked.get(i).getAsString().equals(day)) {
                blocked.remove(i);
            }
        }
        if (!available) {
            blocked.add(day);
        }
        listing.add("blocked_dates", blocked);
        if (available && number(price) > 0) {
            JsonObject dayPrices = listing.has("day_prices") ? listing.getAsJsonObject("day_prices") : new JsonObject();
            dayPrices.addProperty(day, price);
            listing.add("day_prices", dayPrices);
        }
    }

    private static JsonObject upToDate(Request request, Store store) {
        JsonObject listing = store.find("properties", "id", request.get("listing_id"));
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        listing.addProperty("calendar_uptodate", "y");
        return Replies.ok("Your calendar is marked up to date.");
    }

    private static JsonObject generateIcal(Request request, Store store) {
        JsonObject listing = own(request, store);
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        StringBuilder ics = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//BistroStays//Listing "
                + Store.text(listing, "id") + "//EN\r\n");
        for (String day : Store.strings(listing, "blocked_dates")) {
            LocalDate date = LocalDate.parse(day);
            ics.append("BEGIN:VEVENT\r\nUID:").append(day).append("-").append(Store.text(listing, "id"))
                    .append("@bistrostays\r\nDTSTART;VALUE=DATE:").append(ICAL_DAY.format(date))
                    .append("\r\nDTEND;VALUE=DATE:").append(ICAL_DAY.format(date.plusDays(1)))
                    .append("\r\nSUMMARY:Not available\r\nEND:VEVENT\r\n");
        }
        ics.append("END:VCALENDAR\r\n");
        String name = "listing_" + Store.text(listing, "id") + ".ics";
        store.putFile(name, ics.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = Replies.ok("Your iCal has been generated.");
        reply.addProperty("filename", store.url("files/" + name));
        return reply;
    }

    private static final Pattern EVENT = Pattern.compile("BEGIN:VEVENT(.*?)END:VEVENT", Pattern.DOTALL);
    private static final Pattern START = Pattern.compile("DTSTART[^:\\r\\n]*:(\\d{8})");
    private static final Pattern END = Pattern.compile("DTEND[^:\\r\\n]*:(\\d{8})");

    /** Each VEVENT blocks its days, from DTSTART up to (not including) DTEND, or DTSTART alone. */
    private static JsonObject importIcal(Request request, Store store) {
        JsonObject listing = store.find("properties", "id", request.get("listing_id"));
        Request.Part file = request.file("calendar_file");
        if (listing == null) {
            return Replies.fail("Listing not found.");
        }
        if (file == null || !new String(file.data, StandardCharsets.UTF_8).contains("BEGIN:VCALENDAR")) {
            return Replies.fail("Please choose an iCal (.ics) file.");
        }
        int days = 0;
        Matcher event = EVENT.matcher(new String(file.data, StandardCharsets.UTF_8));
        while (event.find()) {
            Matcher start = START.matcher(event.group(1));
            if (!start.find()) {
                continue;
            }
            LocalDate from = LocalDate.parse(start.group(1), ICAL_DAY);
            Matcher end = END.matcher(event.group(1));
            LocalDate to = end.find() ? LocalDate.parse(end.group(1), ICAL_DAY) : from.plusDays(1);
            for (LocalDate day = from; day.isBefore(to) || day.equals(from); day = day.plusDays(1)) {
                setDay(listing, DAY.format(day), false, "");
                days++;
            }
        }
        return Replies.ok("Calendar imported: " + days + " days blocked.");
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static JsonObject withData(JsonObject data) {
        return Replies.ok("Saved details", data);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String orOne(String count) {
        return count.isEmpty() ? "1" : count;
    }

    private static LocalDate appDay(String text) {
        try {
            return LocalDate.parse(text.trim(), APP_DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
