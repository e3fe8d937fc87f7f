package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's profile and account (user_profile.php: getprofile, getuserlisting, editprofile,
 * verifyUserEmail, languageList, changepassword, getemailsettinglist, saveemailsettings,
 * deleteuseracoount), the app's languages and currencies (languagelist.php) and the profile's
 * trips carousel (my_trips.php my_trips).
 */
final class ProfileActions {
    /** The e-mail setting keys, as the app's Sendmail/Reminder models and its string resources name them. */
    static final String[] SENDMAIL = {
            "{SITE_NM} has periodic offers and deals on very cool destinations",
            "{SITE_NM} has exciting news to share, as well as periodic emails."};
    static final String[] REMINDER = {
            "I have an upcoming reservation.", "My listing is invisible.", "My listing is incomplete.",
            "I haven\\'t uploaded a photo for my listing.", "I have received a message.",
            "When booking request is received", "When booking request is accepted", "When booking request is rejected",
            "When payment received for booking", "When booking is cancelled by host", "When booking is cancelled by guest",
            "When referral has joined as a member", "When referral has made a booking",
            "When referral has got a booking on his listing", "When security Deposit is refunded",
            "When cancellation amount refunded", "When listing is booked via Instant Book",
            "When host is made the Super host", "When host is removed from the Super host"};
    private static final int TRIPS_PAGE = 10;

    private ProfileActions() {
    }

    static void register(ReplacementServer server) {
        server.on("user_profile.php#getprofile", ProfileActions::getProfile);
        server.on("user_profile.php#getuserlisting", ProfileActions::userListing);
        server.on("user_profile.php#editprofile", ProfileActions::editProfile);
        server.on("user_profile.php#verifyUserEmail", ProfileActions::verifyEmail);
        server.on("user_profile.php#languageList", ProfileActions::spokenLanguages);
        server.on("user_profile.php#changepassword", ProfileActions::changePassword);
        server.on("user_profile.php#getemailsettinglist", ProfileActions::emailSettings);
        server.on("user_profile.php#saveemailsettings", ProfileActions::saveEmailSettings);
        server.on("user_profile.php#deleteuseracoount", ProfileActions::deleteAccount);
        server.on("languagelist.php", ProfileActions::languageList);
        server.on("my_trips.php#my_trips", ProfileActions::myTrips);
    }

    /** The signed-in (or shown) user, by "user_id" or "id"; null when unknown or deleted. */
    static JsonObject user(Request request, Store store) {
        String id = request.has("user_id") ? request.get("user_id") : request.get("id");
        JsonObject user = store.find("users", "id", id);
        return user == null || "n".equals(Store.text(user, "active")) ? null : user;
    }

    static String name(JsonObject user) {
        return (Store.text(user, "first_name") + " " + Store.text(user, "last_name")).trim();
    }

    static String photo(Store store, JsonObject user) {
        return user.has("profile_image_url") && !Store.text(user, "profile_image_url").isEmpty()
                ? Store.text(user, "profile_image_url") : store.image("user_" + Store.text(user, "id"));
    }

    /** The amount with the symbol of the currency the request names (the first one when unknown). */
    static String money(Request request, Store store, String amount) {
        JsonObject currency = store.find("currencies", "id", request.get("currencyId"));
        if (currency == null) {
            currency = store.table("currencies").get(0);
        }
        return Store.text(currency, "symbol") + amount;
    }

    private static JsonObject getProfile(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        String id = Store.text(user, "id");
        JsonObject data = new JsonObject();
        data.addProperty("host_name", name(user));
        data.addProperty("fname", Store.text(user, "first_name"));
        data.addProperty("lname", Store.text(user, "last_name"));
        data.addProperty("host_location", Store.text(user, "location"));
        data.addProperty("host_profile_image", photo(store, user));
        for (String key : new String[]{"description", "dob", "work", "school", "gender", "video_url"}) {
            data.addProperty(key, Store.text(user, key));
        }
        data.addProperty("phoneno", Store.text(user, "phone"));
        JsonArray names = new JsonArray();
        JsonArray spoken = new JsonArray();
        for (String languageId : Store.strings(user, "spoken_languages")) {
            JsonObject language = store.find("languages", "id", languageId);
            if (language != null) {
                names.add(Store.text(language, "title"));
                spoken.add(spokenLanguage(language));
            }
        }
        data.add("languages", names);
        data.add("spoken_languages", spoken);
        List<JsonObject> about = ReviewActions.reviews(store, "user_id", id);
        data.addProperty("no_reviews_for_host", about.size());
        data.addProperty("no_reviews_by_host", ReviewActions.reviews(store, "reviewer_id", id).size());
        double average = ReviewActions.average(about);
        data.addProperty("isSuperHost", about.size() >= 3 && average >= 4.8);
        data.addProperty("response_time", user.has("response_time") ? Store.text(user, "response_time") : "within a day");
        data.addProperty("response_rate", user.has("response_rate") ? Store.text(user, "response_rate") : "100");
        data.addProperty("isPhoneVerified", !Store.text(user, "phone").isEmpty());
        data.addProperty("isFacebookVerified", !Store.text(user, "facebook_email").isEmpty());
        data.addProperty("isGoogleVerified", !Store.text(user, "google_email").isEmpty());
        data.addProperty("isLinkedinVerified", !Store.text(user, "linkedin_email").isEmpty());
        return Replies.ok("", data);
    }

    private static JsonObject spokenLanguage(JsonObject language) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.text(language, "id"));
        item.addProperty("name", Store.text(language, "title"));
        return item;
    }

    /** The user's own published listings, all on page 0. */
    private static JsonObject userListing(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        JsonArray listing = new JsonArray();
        if (request.getInt("page", 0) == 0) {
            for (JsonObject property : store.table("properties")) {
                if (Store.text(property, "host_id").equals(Store.text(user, "id")) && "published".equals(Store.text(property, "status"))) {
                    JsonObject card = new JsonObject();
                    card.addProperty("listing_id", Store.text(property, "id"));
                    card.addProperty("banner_image", banner(store, property));
                    card.addProperty("title", Store.text(property, "title"));
                    card.addProperty("room_type", Store.text(store.find("room_types", "id", Store.text(property, "room_type_id")), "name"));
                    card.addProperty("property_type", Store.text(store.find("property_types", "id", Store.text(property, "property_type_id")), "name"));
                    card.addProperty("nightly_price", money(request, store, Store.text(property, "nightly_price")));
                    List<JsonObject> reviews = ReviewActions.reviews(store, "property_id", Store.text(property, "id"));
                    card.addProperty("total_reviews", String.valueOf(reviews.size()));
                    card.addProperty("average_ratings", String.valueOf(ReviewActions.average(reviews)));
                    card.addProperty("isSuperHost", isSuperHost(store, Store.text(user, "id")));
                    listing.add(card);
                }
            }
        }
        if (listing.size() == 0) {
            return Replies.fail("No listings yet.");
        }
        JsonObject data = new JsonObject();
        data.add("listing", listing);
        data.addProperty("total_listings", listing.size());
        return Replies.ok("", data);
    }

    static boolean isSuperHost(Store store, String userId) {
        List<JsonObject> about = ReviewActions.reviews(store, "user_id", userId);
        return about.size() >= 3 && ReviewActions.average(about) >= 4.8;
    }

    static String banner(Store store, JsonObject property) {
        List<String> photos = Store.strings(property, "photos");
        return store.image(photos.isEmpty() ? "property_" + Store.text(property, "id") : photos.get(0));
    }

    /** Updates only the fields that are sent. */
    private static JsonObject editProfile(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        if ((request.has("fname") && request.get("fname").trim().isEmpty()) || (request.has("lname") && request.get("lname").trim().isEmpty())) {
            return Replies.fail("Please enter your first and last name.");
        }
        String[][] fields = {{"fname", "first_name"}, {"lname", "last_name"}, {"gender", "gender"}, {"dob", "dob"},
                {"location", "location"}, {"work", "work"}, {"school", "school"}, {"aboutme", "description"},
                {"phone_no", "phone"}, {"video_url", "video_url"}};
        for (String[] field : fields) {
            if (request.has(field[0])) {
                user.addProperty(field[1], request.get(field[0]).trim());
            }
        }
        if (request.has("languages")) {
            JsonArray ids = new JsonArray();
            for (String id : request.get("languages").split(",")) {
                if (store.find("languages", "id", id.trim()) != null) {
                    ids.add(id.trim());
                }
            }
            user.add("spoken_languages", ids);
        }
        return Replies.ok("Your profile has been updated.");
    }

    private static JsonObject verifyEmail(Request request, Store store) {
        JsonObject user = user(request, store);
        String key = Map.of("f", "facebook_email", "g", "google_email", "l", "linkedin_email").get(request.get("type"));
        if (user == null || key == null) {
            return Replies.fail("This account cannot be verified.");
        }
        if (!request.get("verify_email").contains("@")) {
            return Replies.fail("The account gave no e-mail address.");
        }
        user.addProperty(key, request.get("verify_email"));
        return Replies.ok("Your account has been verified.");
    }

    /** The spoken languages a profile or a search filter can pick. */
    private static JsonObject spokenLanguages(Request request, Store store) {
        JsonArray languages = new JsonArray();
        for (JsonObject language : store.table("languages")) {
            languages.add(spokenLanguage(language));
        }
        JsonObject reply = Replies.ok("");
        reply.add("languages", languages);
        return reply;
    }

    private static JsonObject changePassword(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        if (!Store.text(user, "password").equals(request.get("old_password"))) {
            return Replies.fail("Your old password is not correct.");
        }
        if (request.get("new_password").length() < 6) {
            return Replies.fail("The new password needs at least 6 characters.");
        }
        user.addProperty("password", request.get("new_password"));
        return Replies.ok("Your password has been changed.");
    }

    private static JsonObject emailSettings(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        JsonObject saved = user.has("email_settings") ? user.getAsJsonObject("email_settings") : new JsonObject();
        JsonObject data = new JsonObject();
        data.add("sendmail", flags(saved, SENDMAIL));
        data.add("reminder", flags(saved, REMINDER));
        return Replies.ok("", data);
    }

    /** Every setting is on until the user turns it off. */
    private static JsonObject flags(JsonObject saved, String[] keys) {
        JsonObject group = new JsonObject();
        for (String key : keys) {
            group.addProperty(key, saved.has(key) ? saved.get(key).getAsString() : "y");
        }
        return group;
    }

    private static JsonObject saveEmailSettings(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        JsonObject saved = new JsonObject();
        for (String[] keys : new String[][]{SENDMAIL, REMINDER}) {
            for (String key : keys) {
                if (!request.has(key)) {
                    return Replies.fail("Missing setting: " + key);
                }
                saved.addProperty(key, "y".equals(request.get(key)) ? "y" : "n");
            }
        }
        user.add("email_settings", saved);
        return Replies.ok("Your e-mail settings have been saved.");
    }

    /** Deactivates the account: it can no longer log in. */
    private static JsonObject deleteAccount(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        user.addProperty("active", "n");
        return Replies.ok("Your account has been deleted.");
    }

    private static JsonObject languageList(Request request, Store store) {
        JsonArray languages = store.pairs("languages", "language_id", "id", "language_title", "title");
        JsonArray currencies = new JsonArray();
        for (JsonObject currency : store.table("currencies")) {
            JsonObject item = new JsonObject();
            item.addProperty("currency_id", Store.text(currency, "id"));
            item.addProperty("currency_name", Store.text(currency, "name"));
            item.addProperty("currency_symbol", Store.text(currency, "symbol"));
            currencies.add(item);
        }
        JsonObject reply = Replies.ok("");
        reply.add("lang_array_list", languages);
        reply.add("curr_array_list", currencies);
        return reply;
    }

    /** The places the user has booked (booked or completed stays), newest first, as property cards. */
    private static JsonObject myTrips(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        List<String> propertyIds = new ArrayList<>();
        List<JsonObject> bookings = store.table("bookings");
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JsonObject booking = bookings.get(i);
            String propertyId = Store.text(booking, "property_id");
            if (Store.text(booking, "guest_id").equals(Store.text(user, "id")) && BookingActions.STAYED.contains(Store.text(booking, "status"))
                    && !propertyIds.contains(propertyId) && store.find("properties", "id", propertyId) != null) {
                propertyIds.add(propertyId);
            }
        }
        int page = Math.max(request.getInt("page", 0), 0);
        int totalPages = (propertyIds.size() + TRIPS_PAGE - 1) / TRIPS_PAGE;
        if (page >= totalPages) {
            return Replies.fail(propertyIds.isEmpty() ? "You have no trips yet." : "No more trips.");
        }
        JsonArray data = new JsonArray();
        for (String propertyId : propertyIds.subList(page * TRIPS_PAGE, Math.min(propertyIds.size(), (page + 1) * TRIPS_PAGE))) {
            JsonObject property = store.find("properties", "id", propertyId);
            JsonObject card = new JsonObject();
            card.addProperty("property_id", propertyId);
            card.addProperty("title", Store.text(property, "title"));
            card.addProperty("property_type", Store.text(store.find("property_types", "id", Store.text(property, "property_type_id")), "name"));
            card.addProperty("room_type", Store.text(store.find("room_types", "id", Store.text(property, "room_type_id")), "name"));
            card.addProperty("bammer_image", banner(store, property));
            card.addProperty("price_app", money(request, store, Store.text(property, "nightly_price")));
            List<JsonObject> reviews = ReviewActions.reviews(store, "property_id", propertyId);
            card.addProperty("total_reviews", String.valueOf(reviews.size()));
            card.addProperty("average_ratings", String.valueOf(ReviewActions.average(reviews)));
            boolean favourite = false;
            for (JsonObject row : store.table("favourites")) {
                favourite |= Store.text(row, "user_id").equals(Store.text(user, "id")) && Store.text(row, "property_id").equals(propertyId);
            }
            card.addProperty("isFaviourite", favourite);
            card.addProperty("isInstantBook", "y".equals(Store.text(property, "instant_book")));
            card.addProperty("isSuperHost", isSuperHost(store, Store.text(property, "host_id")));
            data.add(card);
        }
        JsonObject reply = Replies.ok("");
        reply.addProperty("current_page", String.valueOf(page));
        reply.addProperty("total_pages", String.valueOf(totalPages));
        reply.add("data", data);
        return reply;
    }
}
