/*
 * Serves the home screen, search, city and collection-list requests from the in-memory Store
 * tables, with register binding each handler to its endpoint name. Search and city results both
 * start from the published, visible listings sorted by numeric id, filter them, and page them
 * three at a time into cards. Each card's price symbol, rating, super-host and favourite fields
 * are looked up from other tables. The home screen pages cities and collections two at a time and
 * counts the user's unread notifications and messages.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Home, search and the filter lists: activities.php gethomepagecollection_cities, search.php (the
 * list form with name[] keys and the map form with comma-joined keys and bounds),
 * topcity_detail.php and collectionlist.php (the amenity and property type lists are ListingActions'). Listings are the published, visible rows of "properties".
 * A booking (table "bookings", see BookingActions) blocks its nights while its status holds them. Hosts' spoken
 * languages are the users' "spoken_languages" ids, super hosts in "super_hosts", favourites in "favourites"
 * (user_id, property_id), reviews in "reviews" (property_id, rating, ...).
 */
final class SearchActions {
    static final int HOME_PAGE_SIZE = 2;
    static final int SEARCH_PAGE_SIZE = 3;

    private SearchActions() {
    }

    static void register(ReplacementServer server) {
        server.on("activities.php#gethomepagecollection_cities", SearchActions::home);
        server.on("search.php", SearchActions::search);
        server.on("topcity_detail.php#topcity_detail", SearchActions::topCity);
        server.on("collectionlist.php", SearchActions::collectionList);
    }

    private static JsonObject home(Request request, Store store) {
        String userId = request.get("user_id");
        int page = Math.max(1, request.getInt("page", 1));
        JsonArray cities = new JsonArray();
        for (JsonObject city : store.table("cities")) {
            JsonObject row = new JsonObject();
            row.addProperty("city_id", Store.text(city, "id"));
            row.addProperty("city_name", Store.text(city, "name"));
            row.addProperty("city_banner_image", store.image("city_" + Store.text(city, "id")));
            cities.add(row);
        }
        JsonArray collections = new JsonArray();
        for (JsonObject collection : store.table("collections")) {
            JsonObject row = new JsonObject();
            row.addProperty("collection_id", Store.text(collection, "id"));
            row.addProperty("collection_name", Store.text(collection, "name"));
            row.addProperty("colllection_banner_image", store.image("collection_" + Store.text(collection, "id")));
            collections.add(row);
        }
        JsonObject reply = Replies.ok("");
        reply.addProperty("notification_count", String.valueOf(unread(store, "notifications", "user_id", userId)));
        reply.addProperty("message_count", String.valueOf(unread(store, "messages", "to_id", userId)));
        reply.add("top_city_data", homePage(cities, page));
        reply.add("top_collection_data", homePage(collections, page));
        return reply;
    }

    /** Rows of the table addressed to the user that are not marked read ("is_read" = "y"). */
    private static int unread(Store store, String table, String key, String userId) {
        int count = 0;
        for (JsonObject row : store.table(table)) {
            if (!userId.isEmpty() && userId.equals(Store.text(row, key)) && !"y".equals(Store.text(row, "is_read"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject homePage(JsonArray all, int page) {
        JsonObject result = new JsonObject();
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * HOME_PAGE_SIZE; i < Math.min(all.size(), page * HOME_PAGE_SIZE); i++) {
            data.add(all.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("current_page", String.valueOf(page));
        paging.addProperty("total_page", String.valueOf(Math.max(1, (all.size() + HOME_PAGE_SIZE - 1) / HOME_PAGE_SIZE)));
        result.add("data", data);
        result.add("paging_details", paging);
        return result;
    }

    private static JsonObject search(Request request, Store store) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject property : listings(store)) {
            if (matches(request, store, property)) {
                found.add(property);
            }
        }
        return page(request, store, found, request.getInt("page", 1), "No places match your search.");
    }

    private static JsonObject topCity(Request request, Store store) {
        JsonObject city = store.find("cities", "id", request.get("city_id"));
        if (city == null) {
            return Replies.fail("This city could not be found.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject property : listings(store)) {
            if (Store.text(city, "id").equals(Store.text(property, "city_id"))) {
                found.add(property);
            }
        }
        JsonObject reply = page(request, store, found, request.getInt("page", 1), "There are no places in this city yet.");
        reply.addProperty("location", Store.text(city, "name") + ", " + Store.text(city, "country"));
        return reply;
    }

    /** The published, visible listings, by id. */
    static List<JsonObject> listings(Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject property : store.table("properties")) {
            if ("published".equals(Store.text(property, "status")) && !"n".equals(Store.text(property, "visible"))) {
                rows.add(property);
            }
        }
        rows.sort((a, b) -> Integer.compare(number(Store.text(a, "id")), number(Store.text(b, "id"))));
        return rows;
    }

    /** One page of cards in the SearchResultPOJO shape; an empty page carries the message. */
    static JsonObject page(Request request, Store store, List<JsonObject> found, int page, String emptyMessage) {
        page = Math.max(1, page);
        int totalPages = (found.size() + SEARCH_PAGE_SIZE - 1) / SEARCH_PAGE_SIZE;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * SEARCH_PAGE_SIZE; i < Math.min(found.size(), page * SEARCH_PAGE_SIZE); i++) {
            data.add(card(store, found.get(i), request.get("user_id"), request.get("currencyId")));
        }
        JsonObject reply = Replies.ok(data.size() == 0 ? (found.isEmpty() ? emptyMessage : "There are no more places.") : "");
        reply.add("data", data);
        reply.addProperty("current_page", String.valueOf(page));
        reply.addProperty("total_page", totalPages);
        reply.addProperty("total_records", found.size());
        return reply;
    }

    /** A listing card (SearchResultModel). */
    static JsonObject card(Store store, JsonObject property, String userId, String currencyId) {
        String id = Store.text(property, "id");
        JsonObject card = new JsonObject();
        card.addProperty("property_id", id);
        card.addProperty("image", store.image(firstPhoto(property)));
        card.addProperty("title", Store.text(property, "title"));
        card.addProperty("room_type", name(store, "room_types", Store.text(property, "room_type_id")));
        card.addProperty("property_type", name(store, "property_types", Store.text(property, "property_type_id")));
        card.addProperty("final_price", money(store, currencyId, Store.text(property, "nightly_price")));
        card.addProperty("total_reviews", reviews(store, id).size());
        card.addProperty("ratings", String.valueOf(averageRating(store, id)));
        card.addProperty("isSuperHost", isSuperHost(store, Store.text(property, "host_id")));
        card.addProperty("isInstantBook", "y".equals(Store.text(property, "instant_book")));
        card.addProperty("isFavourite", isFavourite(store, userId, id));
        card.addProperty("isUserOwner", userId.equals(Store.text(property, "host_id")) ? "y" : "n");
        card.addProperty("lat", Store.text(property, "latitude"));
        card.addProperty("lng", Store.text(property, "longitude"));
        return card;
    }

    private static boolean matches(Request request, Store store, JsonObject property) {
        String location = request.get("location").trim().toLowerCase(Locale.ROOT);
        if (!location.isEmpty()) {
            JsonObject city = store.find("cities", "id", Store.text(property, "city_id"));
            String place = (Store.text(property, "address") + " " + Store.text(city, "name") + " "
                    + Store.text(city, "country")).toLowerCase(Locale.ROOT);
            if (!place.contains(location.split(",")[0].trim())) {
                return false;
            }
        }
        Date checkIn = date(request.get("check_in"));
        Date checkOut = date(request.get("check_out"));
        if (checkIn != null && checkOut != null && !isFree(store, Store.text(property, "id"), checkIn, checkOut)) {
            return false;
        }
        if (number(Store.text(property, "accommodates")) < request.getInt("guests", 0)) {
            return false;
        }
        int price = number(Store.text(property, "nightly_price"));
        if (price < request.getInt("price_min", 0) || price > request.getInt("price_max", Integer.MAX_VALUE)) {
            return false;
        }
        if (number(Store.text(property, "bedrooms")) < request.getInt("min_bedrooms", 0)
                || number(Store.text(property, "bathrooms")) < request.getInt("min_bathrooms", 0)) {
            return false;
        }
        List<String> roomTypes = values(request, "room_types");
        if (!roomTypes.isEmpty()) {
            // The filter sends fixed labels ("Entire Home/apt", "Private Room", "Shared Room"):
            // their first word names the room type.
            String roomType = name(store, "room_types", Store.text(property, "room_type_id")).toLowerCase(Locale.ROOT);
            boolean any = false;
            for (String label : roomTypes) {
                any |= roomType.startsWith(label.trim().split("[ /]")[0].toLowerCase(Locale.ROOT));
            }
            if (!any) {
                return false;
            }
        }
        if ("instant".equals(request.get("booking_method")) && !"y".equals(Store.text(property, "instant_book"))) {
            return false;
        }
        List<String> types = values(request, "property_type_id");
        if (!types.isEmpty() && !types.contains(Store.text(property, "property_type_id"))) {
            return false;
        }
        List<String> amenities = Store.strings(property, "amenities");
        if (!amenities.containsAll(values(request, "hosting_amenities"))) {
            return false;
        }
        List<String> languages = values(request, "languages");
        if (!languages.isEmpty()) {
            boolean any = false;
            JsonObject host = store.find("users", "id", Store.text(property, "host_id"));
            for (String spoken : Store.strings(host, "spoken_languages")) {
                any |= languages.contains(spoken);
            }
            if (!any) {
                return false;
            }
        }
        List<String> collections = values(request, "collections");
        if (!collections.isEmpty()) {
            boolean any = false;
            for (String collectionId : collections) {
                JsonObject collection = store.find("collections", "id", collectionId);
                any |= collection != null && Store.strings(collection, "property_ids").contains(Store.text(property, "id"));
            }
            if (!any) {
                return false;
            }
        }
        if ("y".equals(request.get("is_super_host")) && !isSuperHost(store, Store.text(property, "host_id"))) {
            return false;
        }
        if (request.has("sw_lat")) {
            double lat = Double.parseDouble(Store.text(property, "latitude"));
            double lng = Double.parseDouble(Store.text(property, "longitude"));
            if (lat < Double.parseDouble(request.get("sw_lat")) || lat > Double.parseDouble(request.get("ne_lat"))
                    || lng < Double.parseDouble(request.get("sw_lng")) || lng > Double.parseDouble(request.get("ne_lng"))) {
                return false;
            }
        }
        return true;
    }

    /** The values sent as repeated "name[]" keys (list screen) or one comma-joined "name" (map). */
    private static List<String> values(Request request, String name) {
        List<String> values = new ArrayList<>();
        List<String> sent = new ArrayList<>(request.all(name + "[]"));
        sent.addAll(Arrays.asList(request.get(name).split(",")));
        for (String value : sent) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    /** True when no live booking of the property overlaps the nights from checkIn to checkOut. */
    static boolean isFree(Store store, String propertyId, Date checkIn, Date checkOut) {
        for (JsonObject booking : store.table("bookings")) {
            if (!propertyId.equals(Store.text(booking, "property_id"))) {
                continue;
            }
            if (!BookingActions.HOLDING.contains(Store.text(booking, "status"))) {
                continue;
            }
            Date from = date(Store.text(booking, "checkin"));
            Date to = date(Store.text(booking, "checkout"));
            if (from != null && to != null && from.before(checkOut) && checkIn.before(to)) {
                return false;
            }
        }
        return true;
    }

    /** A date the app sends (M/d/yyyy) or the server stores (yyyy-MM-dd); null when neither. */
    static Date date(String text) {
        for (String pattern : new String[]{"M/d/yyyy", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    static List<JsonObject> reviews(Store store, String propertyId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject review : store.table("reviews")) {
            if (propertyId.equals(Store.text(review, "property_id"))) {
                rows.add(review);
            }
        }
        return rows;
    }

    /** The mean of the reviews' "rating" field, to one decimal; 0 with no reviews. */
    static double averageRating(Store store, String propertyId) {
        return average(reviews(store, propertyId), "rating");
    }

    static double average(List<JsonObject> rows, String key) {
        double sum = 0;
        for (JsonObject row : rows) {
            sum += Double.parseDouble(Store.text(row, key).isEmpty() ? "0" : Store.text(row, key));
        }
        return rows.isEmpty() ? 0 : Math.round(sum / rows.size() * 10) / 10.0;
    }

    static boolean isSuperHost(Store store, String userId) {
        return store.find("super_hosts", "user_id", userId) != null;
    }

    static boolean isFavourite(Store store, String userId, String propertyId) {
        return favourite(store, userId, propertyId) != null;
    }

    static JsonObject favourite(Store store, String userId, String propertyId) {
        for (JsonObject row : store.table("favourites")) {
            if (!userId.isEmpty() && userId.equals(Store.text(row, "user_id")) && propertyId.equals(Store.text(row, "property_id"))) {
                return row;
            }
        }
        return null;
    }

    static String name(Store store, String table, String id) {
        return Store.text(store.find(table, "id", id), "name");
    }

    /** An amount with the symbol of the currency the app asked for (the seeded one by default). */
    static String money(Store store, String currencyId, String amount) {
        JsonObject currency = store.find("currencies", "id", currencyId);
        if (currency == null) {
            currency = store.table("currencies").get(0);
        }
        return Store.text(currency, "symbol") + amount;
    }

    static String firstPhoto(JsonObject property) {
        List<String> photos = Store.strings(property, "photos");
        return photos.isEmpty() ? "property_" + Store.text(property, "id") : photos.get(0);
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject collectionList(Request request, Store store) {
        JsonArray data = store.pairs("collections", "collection_id", "id", "collection_title", "name");
        return Replies.ok("", data);
    }
}
