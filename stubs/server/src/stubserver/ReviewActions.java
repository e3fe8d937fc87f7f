package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reviews between guests and hosts after a stay (edit_profile_review.php review_about_you /
 * review_by_you, ajax_review.php addReview / editReview). A review record: booking_id,
 * property_id, reviewer_id, user_id (the one reviewed), text, the six ratings accuracy, location,
 * cleanliness, communication, check_in, value, their average rating, and date (yyyy-MM-dd).
 */
final class ReviewActions {
    private static final String[] RATINGS = {"accuracy", "location", "cleanliness", "communication", "check_in", "value"};
    private static final String[] POSTED = {"Accuracy_rat", "Location_rat", "Cleanliness_rat", "Communication_rat", "Check_rat", "Value_rat"};

    private ReviewActions() {
    }

    static void register(ReplacementServer server) {
        server.on("edit_profile_review.php#review_about_you", (request, store) -> list(request, store, false));
        server.on("edit_profile_review.php#review_by_you", (request, store) -> list(request, store, true));
        server.on("ajax_review.php#addReview", ReviewActions::add);
        server.on("ajax_review.php#editReview", ReviewActions::edit);
    }

    static List<JsonObject> reviews(Store store, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject review : store.table("reviews")) {
            if (Store.text(review, key).equals(value)) {
                rows.add(review);
            }
        }
        return rows;
    }

    static double average(List<JsonObject> reviews) {
        double sum = 0;
        for (JsonObject review : reviews) {
            sum += Store.text(review, "rating").isEmpty() ? 0 : Double.parseDouble(Store.text(review, "rating"));
        }
        return reviews.isEmpty() ? 0 : Math.round(sum / reviews.size() * 10) / 10.0;
    }

    /** Reviews about the user, or written by the user with the stays still to review. */
    private static JsonObject list(Request request, Store store, boolean byUser) {
        JsonObject user = ProfileActions.user(request, store);
        if (user == null) {
            return Replies.fail("No such user.");
        }
        String id = Store.text(user, "id");
        JsonArray data = new JsonArray();
        for (JsonObject review : reviews(store, byUser ? "reviewer_id" : "user_id", id)) {
            // The row names the other one: who wrote it, or whom it is about.
            JsonObject other = store.find("users", "id", Store.text(review, byUser ? "user_id" : "reviewer_id"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(review, "id"));
            row.addProperty("reviewer", other == null ? "" : ProfileActions.name(other));
            row.addProperty("review_image", other == null ? "" : ProfileActions.photo(store, other));
            row.addProperty("date", Store.text(review, "date"));
            row.addProperty("review_text", Store.text(review, "text"));
            for (int i = 0; i < RATINGS.length; i++) {
                String rating = Store.text(review, RATINGS[i]);
                row.addProperty(i == 0 ? "accurancy" : RATINGS[i], rating.isEmpty() ? "0" : rating);
            }
            data.add(row);
        }
        JsonArray pending = new JsonArray();
        if (byUser) {
            for (JsonObject booking : store.table("bookings")) {
                if (reviewable(booking, id) && findReview(store, booking, id) == null) {
                    boolean guest = Store.text(booking, "guest_id").equals(id);
                    JsonObject other = store.find("users", "id", Store.text(booking, guest ? "host_id" : "guest_id"));
                    JsonObject property = store.find("properties", "id", Store.text(booking, "property_id"));
                    JsonObject row = new JsonObject();
                    row.addProperty("booking_id", Store.text(booking, "id"));
                    row.addProperty("user_id", Store.text(other, "id"));
                    row.addProperty("listing_id", Store.text(booking, "property_id"));
                    row.addProperty("user_name", other == null ? "" : ProfileActions.name(other));
                    row.addProperty("user_image", other == null ? "" : ProfileActions.photo(store, other));
                    row.addProperty("listing_title", Store.text(property, "title"));
                    pending.add(row);
                }
            }
        }
        JsonObject reply = Replies.ok("");
        reply.add("data", data);
        reply.add("pending", pending);
        return reply;
    }

    /** A booked stay that has ended, with the user as its guest or host. */
    private static boolean reviewable(JsonObject booking, String userId) {
        return BookingActions.STAYED.contains(Store.text(booking, "status"))
                && (Store.text(booking, "guest_id").equals(userId) || Store.text(booking, "host_id").equals(userId))
                && !Store.text(booking, "checkout").isEmpty()
                && LocalDate.parse(Store.text(booking, "checkout")).isBefore(LocalDate.now());
    }

    private static JsonObject findReview(Store store, JsonObject booking, String reviewerId) {
        for (JsonObject review : reviews(store, "booking_id", Store.text(booking, "id"))) {
            if (Store.text(review, "reviewer_id").equals(reviewerId)) {
                return review;
            }
        }
        return null;
    }

    private static JsonObject add(Request request, Store store) {
        String reviewerId = request.get("current_user_id");
        JsonObject booking = store.find("bookings", "id", request.get("reviewId"));
        if (store.find("users", "id", reviewerId) == null || booking == null || !reviewable(booking, reviewerId)) {
            return Replies.fail("There is no finished stay to review.");
        }
        if (findReview(store, booking, reviewerId) != null) {
            return Replies.fail("You have already reviewed this stay.");
        }
        if (request.get("reviewText").trim().isEmpty()) {
            return Replies.fail("Please write your review.");
        }
        boolean guest = Store.text(booking, "guest_id").equals(reviewerId);
        JsonObject review = new JsonObject();
        review.addProperty("booking_id", Store.text(booking, "id"));
        review.addProperty("property_id", Store.text(booking, "property_id"));
        review.addProperty("reviewer_id", reviewerId);
        review.addProperty("user_id", Store.text(booking, guest ? "host_id" : "guest_id"));
        review.addProperty("text", request.get("reviewText").trim());
        review.addProperty("date", LocalDate.now().toString());
        rate(review, request);
        store.insert("reviews", review);
        NotificationActions.notify(store, Store.text(review, "user_id"), "review_received", booking, "");
        return Replies.ok("Thank you, your review has been added.");
    }

    private static JsonObject edit(Request request, Store store) {
        JsonObject review = store.find("reviews", "id", request.get("review_id"));
        if (review == null || !Store.text(review, "reviewer_id").equals(request.get("current_user_id"))) {
            return Replies.fail("You can only edit your own reviews.");
        }
        if (request.get("review_text").trim().isEmpty()) {
            return Replies.fail("Please write your review.");
        }
        review.addProperty("text", request.get("review_text").trim());
        rate(review, request);
        return Replies.ok("Your review has been updated.");
    }

    /** Stores the six ratings (0 to 5) and their average. */
    private static void rate(JsonObject review, Request request) {
        double sum = 0;
        for (int i = 0; i < RATINGS.length; i++) {
            double rating;
            try {
                rating = Math.max(0, Math.min(5, Double.parseDouble(request.get(POSTED[i]))));
            } catch (NumberFormatException e) {
                rating = 0;
            }
            review.addProperty(RATINGS[i], String.valueOf(rating));
            sum += rating;
        }
        review.addProperty("rating", Math.round(sum / RATINGS.length * 10) / 10.0);
    }
}
