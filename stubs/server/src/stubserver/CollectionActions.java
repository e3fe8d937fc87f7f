/*
 * Serves the wishlist, the collection list, one collection's places and the two add-to-collection
 * routes, all read from and written to the in-memory Store once register has bound them on the
 * server. The wishlist and the collection list filter a list, then slice out one page with a fixed
 * page size. The collection detail reuses SearchActions.page and then copies each card's fields
 * under the second reader's keys. Both add routes go through add, which checks every id before
 * changing anything and then appends only new ids while holding the store's lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The wishlist and the collections: user_wish_list.php getWishList (the user's favourites, paged;
 * none is a failure, which the app shows as its empty state), collections.php collection (paged),
 * collection_inner.php collection_detail (a collection's places as cards, read by both card models)
 * and add_to_collection (listing_id[i] keys), and ajax.collection_detail-nct.php get_listings /
 * add_listings (a host's listings with their status, and adding the ticked ones). A collection
 * keeps its places in "property_ids". A host's listing shows as "a" when the collection holds it,
 * "p" while it is not published (it can't be added) and "n" otherwise.
 */
final class CollectionActions {
    static final int WISHLIST_PAGE_SIZE = 3;
    static final int COLLECTION_PAGE_SIZE = 2;

    private CollectionActions() {
    }

    static void register(ReplacementServer server) {
        server.on("user_wish_list.php#getWishList", CollectionActions::wishlist);
        server.on("collections.php#collection", CollectionActions::collections);
        server.on("collection_inner.php#collection_detail", CollectionActions::collectionDetail);
        server.on("collection_inner.php#add_to_collection", CollectionActions::addToCollection);
        server.on("ajax.collection_detail-nct.php#get_listings", CollectionActions::hostListings);
        server.on("ajax.collection_detail-nct.php#add_listings", CollectionActions::addListings);
    }

    private static JsonObject wishlist(Request request, Store store) {
        String userId = request.get("user_id");
        if (userId.isEmpty()) {
            return Replies.fail("Please log in to see your wishlist.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject property : SearchActions.listings(store)) {
            if (SearchActions.isFavourite(store, userId, Store.text(property, "id"))) {
                found.add(property);
            }
        }
        if (found.isEmpty()) {
            return Replies.fail("Your wishlist is empty.");
        }
        int page = Math.max(1, request.getInt("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * WISHLIST_PAGE_SIZE; i < Math.min(found.size(), page * WISHLIST_PAGE_SIZE); i++) {
            JsonObject property = found.get(i);
            String id = Store.text(property, "id");
            JsonObject row = new JsonObject();
            row.addProperty("listing_id", id);
            row.addProperty("banner_image", store.image(SearchActions.firstPhoto(property)));
            row.addProperty("isSuperHost", SearchActions.isSuperHost(store, Store.text(property, "host_id")));
            row.addProperty("title", Store.text(property, "title"));
            row.addProperty("room_type", SearchActions.name(store, "room_types", Store.text(property, "room_type_id")));
            row.addProperty("property_type", SearchActions.name(store, "property_types", Store.text(property, "property_type_id")));
            row.addProperty("nightly_price", SearchActions.money(store, request.get("currencyId"), Store.text(property, "nightly_price")));
            row.addProperty("average_ratings", SearchActions.averageRating(store, id));
            row.addProperty("total_reviews", String.valueOf(SearchActions.reviews(store, id).size()));
            rows.add(row);
        }
        JsonObject reply = Replies.ok(rows.size() == 0 ? "There are no more places." : "");
        reply.addProperty("current_page", page);
        reply.addProperty("total_page", (found.size() + WISHLIST_PAGE_SIZE - 1) / WISHLIST_PAGE_SIZE);
        reply.addProperty("total_records", found.size());
        reply.add("no_of_listing", rows);
        return reply;
    }

    private static JsonObject collections(Request request, Store store) {
        List<JsonObject> all = store.table("collections");
        int page = Math.max(1, request.getInt("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * COLLECTION_PAGE_SIZE; i < Math.min(all.size(), page * COLLECTION_PAGE_SIZE); i++) {
            JsonObject collection = all.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("collection_id", Store.text(collection, "id"));
            row.addProperty("title", Store.text(collection, "name"));
            row.addProperty("listing_count", String.valueOf(places(store, collection).size()));
            row.addProperty("img", store.image("collection_" + Store.text(collection, "id")));
            rows.add(row);
        }
        JsonObject reply = Replies.ok(all.isEmpty() ? "There are no collections yet." : "");
        reply.addProperty("current_page", page);
        reply.addProperty("total_page", (all.size() + COLLECTION_PAGE_SIZE - 1) / COLLECTION_PAGE_SIZE);
        reply.add("data", rows);
        return reply;
    }

    /** The collection's published places, by id. */
    private static List<JsonObject> places(Store store, JsonObject collection) {
        List<String> ids = Store.strings(collection, "property_ids");
        List<JsonObject> places = new ArrayList<>();
        for (JsonObject property : SearchActions.listings(store)) {
            if (ids.contains(Store.text(property, "id"))) {
                places.add(property);
            }
        }
        return places;
    }

    /**
     * One page of the collection's places (page 0 and 1 are both the first). The reply carries
     * the keys of both readers: SearchResultPOJO (cards, current_page, collection_title) and
     * InnerCollectionPOJO (the InnerCollectionDataModel keys, page_number, name and description).
     */
    private static JsonObject collectionDetail(Request request, Store store) {
        JsonObject collection = store.find("collections", "id", request.get("collection_id"));
        if (collection == null) {
            return Replies.fail("This collection could not be found.");
        }
        int page = Math.max(1, request.getInt("page", 1));
        List<JsonObject> places = places(store, collection);
        JsonObject reply = SearchActions.page(request, store, places, page, "There are no places in this collection yet.");
        for (int i = 0; i < reply.getAsJsonArray("data").size(); i++) {
            JsonObject card = reply.getAsJsonArray("data").get(i).getAsJsonObject();
            card.addProperty("id", card.get("property_id").getAsString());
            card.addProperty("listing_title", card.get("title").getAsString());
            card.addProperty("banner_image", card.get("image").getAsString());
            card.addProperty("booking_amount", card.get("final_price").getAsString());
            card.addProperty("nightly_price", card.get("final_price").getAsString());
            card.addProperty("instant", card.get("isInstantBook").getAsBoolean());
            card.addProperty("isFaviorite", card.get("isFavourite").getAsBoolean());
            card.addProperty("average_ratings", card.get("ratings").getAsString());
        }
        String name = Store.text(collection, "name");
        String description = Store.text(collection, "description");
        reply.addProperty("page_number", String.valueOf(page));
        reply.addProperty("collection_title", name);
        reply.addProperty("collection_name", name);
        reply.addProperty("collection_desc", description);
        reply.addProperty("collection_description", description);
        reply.addProperty("total_listings", String.valueOf(places.size()));
        return reply;
    }

    /** The inner collection's dialog: listing_id[i] for each ticked row (the indexes may skip). */
    private static JsonObject addToCollection(Request request, Store store) {
        List<String> ids = new ArrayList<>();
        for (String[] field : request.fields) {
            if (field[0].startsWith("listing_id[")) {
                ids.add(field[1]);
            }
        }
        return add(store, request.get("collection_id"), request.get("user_id"), ids);
    }

    private static JsonObject hostListings(Request request, Store store) {
        String hostId = request.get("host_id");
        JsonObject collection = store.find("collections", "id", request.get("collection_id"));
        if (hostId.isEmpty() || collection == null) {
            return Replies.fail(hostId.isEmpty() ? "Please log in to add your places." : "This collection could not be found.");
        }
        List<String> held = Store.strings(collection, "property_ids");
        JsonArray rows = new JsonArray();
        for (JsonObject property : store.table("properties")) {
            if (!hostId.equals(Store.text(property, "host_id"))) {
                continue;
            }
            String id = Store.text(property, "id");
            String status = !"published".equals(Store.text(property, "status")) ? "p" : held.contains(id) ? "a" : "n";
            JsonObject row = new JsonObject();
            row.addProperty("listing_id", id);
            row.addProperty("listing_title", Store.text(property, "title"));
            row.addProperty("listing_image", store.image(SearchActions.firstPhoto(property)));
            row.addProperty("status_val", status);
            row.addProperty("staus_text", "p".equals(status) ? "Not published yet" : "a".equals(status) ? "In this collection" : "Not in this collection");
            row.addProperty("listing_checked_b", false);
            rows.add(row);
        }
        JsonObject reply = Replies.ok(rows.size() == 0 ? "You have no places to add yet." : "");
        if (rows.size() > 0) {
            reply.add("data", rows);
        }
        return reply;
    }

    private static JsonObject addListings(Request request, Store store) {
        return add(store, request.get("collection_id"), request.get("host_id"), request.all("selectedListings[]"));
    }

    /** Adds the user's published places to the collection; any other id refuses the whole request. */
    private static JsonObject add(Store store, String collectionId, String userId, List<String> ids) {
        JsonObject collection = store.find("collections", "id", collectionId);
        if (userId.isEmpty()) {
            return Replies.fail("Please log in to add your places.");
        }
        if (collection == null) {
            return Replies.fail("This collection could not be found.");
        }
        if (ids.isEmpty()) {
            return Replies.fail("Choose at least one of your places to add.");
        }
        for (String id : ids) {
            JsonObject property = store.find("properties", "id", id);
            if (property == null || !userId.equals(Store.text(property, "host_id"))
                    || !"published".equals(Store.text(property, "status"))) {
                return Replies.fail("Only your published places can be added.");
            }
        }
        synchronized (store) {
            if (!collection.has("property_ids")) {
                collection.add("property_ids", new JsonArray());
            }
            JsonArray held = collection.getAsJsonArray("property_ids");
            for (String id : ids) {
                if (!Store.strings(collection, "property_ids").contains(id)) {
                    held.add(id);
                }
            }
        }
        return Replies.ok(ids.size() == 1 ? "Your place was added to the collection." : "Your places were added to the collection.");
    }
}
