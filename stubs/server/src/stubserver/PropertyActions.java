package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A listing's details, its reviews, reports and favourites: property_details.php
 * getpropertydetail / getpropertyreviewdetails / reportproperty, and add_to_favourite.php
 * add_to_favourite / rmv_from_favourite. Reports go to the table "property_reports", favourites
 * to "favourites" (user_id, property_id). Reviews are read from "reviews" (see ReviewActions:
 * property_id, reviewer_id, user_id, text, rating and the six ratings, date),
 * a listing's reservation requirements from "property_requirements" (property_id, requirement:
 * reservation_phone_number / reservation_profile_photo / reservation_trip_description).
 */
final class PropertyActions {
    static final int REVIEW_PAGE_SIZE = 5;

    private PropertyActions() {
    }

    static void register(ReplacementServer server) {
        server.on("property_details.php#getpropertydetail", PropertyActions::details);
        server.on("property_details.php#reportproperty", PropertyActions::report);
        server.on("property_details.php#getpropertyreviewdetails", PropertyActions::reviews);
        server.on("add_to_favourite.php#add_to_favourite", PropertyActions::addFavourite);
        server.on("add_to_favourite.php#rmv_from_favourite", PropertyActions::removeFavourite);
        server.onPage("/cancellation_policy/", PropertyActions::cancellationPolicyPage);
    }

    /** The cancellation policy that a place's details link to (can_policy): its name and description. */
    private static String cancellationPolicyPage(Request request, Store store) {
        JsonObject policy = store.find("cancellation_policies", "id", request.file);
        return policy == null ? null : SiteActions.html(Store.text(policy, "name"), Store.text(policy, "description"));
    }

    private static JsonObject details(Request request, Store store) {
        JsonObject property = store.find("properties", "id", request.get("property_id"));
        if (property == null) {
            return Replies.fail("This place could not be found.");
        }
        String id = Store.text(property, "id");
        String userId = request.get("user_id");
        String currencyId = request.get("currencyId");
        JsonObject host = store.find("users", "id", Store.text(property, "host_id"));
        JsonObject policy = store.find("cancellation_policies", "id", Store.text(property, "cancellation_policy_id"));
        boolean owner = userId.equals(Store.text(property, "host_id"));
        HostActions.recordView(store, property, userId);

        JsonObject reply = Replies.ok("");
        reply.addProperty("property_id", id);
        reply.addProperty("property_title", Store.text(property, "title"));
        reply.addProperty("location", Store.text(property, "address"));
        reply.addProperty("property_description", Store.text(property, "summary"));
        reply.addProperty("property_type", SearchActions.name(store, "property_types", Store.text(property, "property_type_id")));
        reply.addProperty("room_type", SearchActions.name(store, "room_types", Store.text(property, "room_type_id")));
        reply.addProperty("no_of_accommodates", Store.text(property, "accommodates"));
        reply.addProperty("no_of_bedrooms", Store.text(property, "bedrooms"));
        reply.addProperty("no_of_bathrooms", Store.text(property, "bathrooms"));
        reply.addProperty("app_nightly_price", SearchActions.money(store, currencyId, Store.text(property, "nightly_price")) + " per night");
        reply.addProperty("app_weekly_price", SearchActions.money(store, currencyId, Store.text(property, "weekly_price")) + " per week");
        reply.addProperty("app_monthly_price", SearchActions.money(store, currencyId, Store.text(property, "monthly_price")) + " per month");
        reply.addProperty("security_deposit", SearchActions.money(store, currencyId, Store.text(property, "security_deposit")));
        reply.addProperty("cleaning_fee", SearchActions.money(store, currencyId, Store.text(property, "cleaning_fee")));
        reply.addProperty("price_for_extra_people", SearchActions.money(store, currencyId, Store.text(property, "extra_guest_fee")) + " per night");
        reply.addProperty("no_extra_people", Store.text(property, "guests_included"));
        reply.addProperty("cancellation_policy", Store.text(policy, "name"));
        reply.addProperty("can_policy", store.url("cancellation_policy/" + Store.text(policy, "id")));
        reply.addProperty("check_in_type", "Flexible");
        reply.addProperty("check_out_type", "Flexible");
        reply.addProperty("min_stay", Store.text(property, "min_stay"));
        reply.addProperty("house_rule", Store.text(property, "house_rules"));
        reply.addProperty("house_rule_file", Store.text(property, "house_rule_file"));
        reply.addProperty("payment_type", "a");
        reply.addProperty("isInstantBook", "y".equals(Store.text(property, "instant_book")));
        reply.addProperty("isSuperHost", SearchActions.isSuperHost(store, Store.text(property, "host_id")));
        reply.addProperty("host_name", Store.text(host, "first_name"));
        reply.addProperty("host_image", store.image("user_" + Store.text(host, "id")));
        reply.addProperty("property_lat", Store.text(property, "latitude"));
        reply.addProperty("property_long", Store.text(property, "longitude"));
        reply.addProperty("fb_share", store.url("property/" + id));
        reply.addProperty("twitter_share", store.url("property/" + id));
        reply.addProperty("email_share", store.url("property/" + id));

        List<JsonObject> reviews = SearchActions.reviews(store, id);
        reply.addProperty("total_review", String.valueOf(reviews.size()));
        reply.addProperty("total_ratings", String.valueOf(SearchActions.averageRating(store, id)));

        int favourites = 0;
        for (JsonObject favourite : store.table("favourites")) {
            favourites += id.equals(Store.text(favourite, "property_id")) ? 1 : 0;
        }
        reply.addProperty("total_faviourite_count", String.valueOf(favourites));
        reply.addProperty("isFaviourite", SearchActions.isFavourite(store, userId, id));
        reply.addProperty("property_report", reported(store, userId, id) ? "y" : "n");
        reply.addProperty("isUserOnwerOfProperty", owner);
        int inquiries = 0;
        for (JsonObject booking : store.table("bookings")) {
            inquiries += id.equals(Store.text(booking, "property_id")) ? 1 : 0;
        }
        reply.addProperty("no_of_inquiries", String.valueOf(inquiries));

        JsonArray images = new JsonArray();
        for (String photo : Store.strings(property, "photos")) {
            JsonObject image = new JsonObject();
            image.addProperty("image_link", store.image(photo));
            images.add(image);
        }
        reply.add("banner_img_arr", images);

        JsonArray amenities = new JsonArray();
        for (String amenityId : Store.strings(property, "amenities")) {
            JsonObject amenity = new JsonObject();
            amenity.addProperty("app_icon", Store.text(store.find("amenities", "id", amenityId), "icon"));
            amenities.add(amenity);
        }
        reply.add("amenities", amenities);

        JsonArray requirements = new JsonArray();
        for (JsonObject requirement : store.table("property_requirements")) {
            if (id.equals(Store.text(requirement, "property_id"))) {
                requirements.add(Store.text(requirement, "requirement"));
            }
        }
        reply.add("requirements", requirements);
        reply.add("similar_listings", similar(store, property, userId, currencyId));
        return reply;
    }

    /** Other listings in the same city or of the same property type. */
    private static JsonArray similar(Store store, JsonObject property, String userId, String currencyId) {
        JsonArray rows = new JsonArray();
        for (JsonObject other : SearchActions.listings(store)) {
            String otherId = Store.text(other, "id");
            if (otherId.equals(Store.text(property, "id"))
                    || !(Store.text(other, "city_id").equals(Store.text(property, "city_id"))
                    || Store.text(other, "property_type_id").equals(Store.text(property, "property_type_id")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("property_id", otherId);
            row.addProperty("title", Store.text(other, "title"));
            row.addProperty("nightly_price", SearchActions.money(store, currencyId, Store.text(other, "nightly_price")));
            row.addProperty("total_reviews", String.valueOf(SearchActions.reviews(store, otherId).size()));
            row.addProperty("average_ratings", String.valueOf(SearchActions.averageRating(store, otherId)));
            row.addProperty("room_type", SearchActions.name(store, "room_types", Store.text(other, "room_type_id")));
            row.addProperty("property_type", SearchActions.name(store, "property_types", Store.text(other, "property_type_id")));
            JsonArray banner = new JsonArray();
            banner.add(store.image(SearchActions.firstPhoto(other)));
            row.add("banner_image_arr", banner);
            row.addProperty("isSuperHost", SearchActions.isSuperHost(store, Store.text(other, "host_id")));
            row.addProperty("isInstantBook", "y".equals(Store.text(other, "instant_book")));
            row.addProperty("isFaviorite", SearchActions.isFavourite(store, userId, otherId));
            row.addProperty("ishost", userId.equals(Store.text(other, "host_id")) ? "y" : "n");
            rows.add(row);
        }
        return rows;
    }

    private static boolean reported(Store store, String userId, String propertyId) {
        for (JsonObject report : store.table("property_reports")) {
            if (userId.equals(Store.text(report, "user_id")) && propertyId.equals(Store.text(report, "property_id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject report(Request request, Store store) {
        String userId = request.get("user_id");
        String propertyId = request.get("property_id");
        if (userId.isEmpty()) {
            return Replies.fail("Please log in to report a place.");
        }
        if (store.find("properties", "id", propertyId) == null) {
            return Replies.fail("This place could not be found.");
        }
        if (request.get("user_flag_type").isEmpty()) {
            return Replies.fail("Please choose why you are reporting this place.");
        }
        if (reported(store, userId, propertyId)) {
            return Replies.fail("You have already reported this place.");
        }
        JsonObject report = new JsonObject();
        report.addProperty("user_id", userId);
        report.addProperty("property_id", propertyId);
        report.addProperty("flag_type", request.get("user_flag_type"));
        report.addProperty("message", request.get("report_message"));
        store.insert("property_reports", report);
        return Replies.ok("Thank you, the place has been reported.");
    }

    private static JsonObject reviews(Request request, Store store) {
        List<JsonObject> all = SearchActions.reviews(store, request.get("property_id"));
        // ReviewActivity asks for page 0 first, then the page after the one it was given.
        int page = Math.max(1, request.getInt("page_number", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * REVIEW_PAGE_SIZE; i < Math.min(all.size(), page * REVIEW_PAGE_SIZE); i++) {
            JsonObject review = all.get(i);
            JsonObject user = store.find("users", "id", Store.text(review, "reviewer_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_name", Store.text(user, "first_name") + " " + Store.text(user, "last_name"));
            row.addProperty("review_description", Store.text(review, "text"));
            row.addProperty("review_time", Store.text(review, "date"));
            row.addProperty("ratings", Store.text(review, "rating"));
            row.addProperty("img", store.image("user_" + Store.text(user, "id")));
            data.add(row);
        }
        JsonObject reply = Replies.ok(all.isEmpty() ? "There are no reviews yet." : "");
        reply.addProperty("avarage_ratings", SearchActions.average(all, "rating"));
        reply.addProperty("total_records", all.size());
        reply.addProperty("accuracy_ratings", String.valueOf(SearchActions.average(all, "accuracy")));
        reply.addProperty("location_ratings", String.valueOf(SearchActions.average(all, "location")));
        reply.addProperty("cleanness_ratings", String.valueOf(SearchActions.average(all, "cleanliness")));
        reply.addProperty("communication_ratings", String.valueOf(SearchActions.average(all, "communication")));
        reply.addProperty("check_in_ratings", String.valueOf(SearchActions.average(all, "check_in")));
        reply.addProperty("value_ratings", String.valueOf(SearchActions.average(all, "value")));
        reply.addProperty("current_page", page);
        reply.addProperty("total_page", (all.size() + REVIEW_PAGE_SIZE - 1) / REVIEW_PAGE_SIZE);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject addFavourite(Request request, Store store) {
        String userId = request.get("user_id");
        String propertyId = request.get("property_id");
        if (userId.isEmpty()) {
            return Replies.fail("Please log in to keep favourites.");
        }
        if (store.find("properties", "id", propertyId) == null) {
            return Replies.fail("This place could not be found.");
        }
        if (SearchActions.isFavourite(store, userId, propertyId)) {
            return Replies.fail("This place is already in your favourites.");
        }
        JsonObject favourite = new JsonObject();
        favourite.addProperty("user_id", userId);
        favourite.addProperty("property_id", propertyId);
        store.insert("favourites", favourite);
        return Replies.ok("Added to your favourites.");
    }

    private static JsonObject removeFavourite(Request request, Store store) {
        JsonObject favourite = SearchActions.favourite(store, request.get("user_id"), request.get("property_id"));
        if (favourite == null) {
            return Replies.fail("This place is not in your favourites.");
        }
        store.delete("favourites", favourite);
        return Replies.ok("Removed from your favourites.");
    }
}
