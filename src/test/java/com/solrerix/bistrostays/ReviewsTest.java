/*
 * Walks through writing, showing and editing reviews on the reviews screen, checked against the
 * stub server's store. The screen's lists fill asynchronously, so list first idles the main looper
 * and count treats a missing list or adapter as zero, which lets both helpers run inside waitFor
 * conditions. row lays a list out before fetching a view holder, and write fills and submits
 * whichever review dialog opened last. Each test signs in itself, because the reviewer and the
 * reviewed user differ between steps.
 */
package com.solrerix.bistrostays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.activity.ProfileActivity;
import com.solrerix.bistrostays.activity.ReviewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Reviews after a stay (the seeded past booking 1 of guest 1 at host 2's place 1).
 */
public class ReviewsTest extends AppTestBase {

    /** The Facebook SDK's provider starts with the app on a device (page 0 uses the SDK's context). */
    @Before
    public void startFacebookSdk() {
        // Creating the provider by hand runs the SDK's start-up, which the screen's first page
        // needs for its context.
        Robolectric.buildContentProvider(FacebookInitProvider.class).create();
    }

    private static RecyclerView list(Activity activity, int id) {
        // Idling for 100 ms runs main-thread tasks posted with a short delay, so the list may be
        // inflated and bound before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(id);
    }

    /** A row of a list, laid out. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, and the lookup
        // below would return null without this.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Throws NullPointerException if the position lies outside the laid-out rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list) {
        // Returns 0 while the list is not inflated or has no adapter yet, so waitFor conditions
        // can call it before the data arrives.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Fills the add/edit dialog and sends it. */
    private static void write(String text, float rating) {
        // The add and edit buttons both open a dialog, and the newest one is the one to fill.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_review_edittext_description)).setText(text);
        // All six category bars get the same rating, so the stored overall rating equals it: 5 in
        // gives 5.0 below.
        for (int id : new int[]{R.id.dialog_review_accuracy_ratingbar, R.id.dialog_review_location_ratingbar,
                R.id.dialog_review_cleanliness_ratingbar, R.id.dialog_review_communication_ratingbar,
                R.id.dialog_review_checkin_ratingbar, R.id.dialog_review_value_ratingbar}) {
            ((RatingBar) dialog.findViewById(id)).setRating(rating);
        }
        // The add button both submits a new review and saves an edited one.
        dialog.findViewById(R.id.dialog_review_btn_add).performClick();
    }

    @Test
    public void aReviewWrittenAfterAStayShowsWhereItShould() {
        signInAs("guest@bistrostays.test");
        ReviewsActivity reviews = Robolectric.buildActivity(ReviewsActivity.class, ProfileTest.fromMenu(R.id.linear_tvReviews)).setup().get();
        // The guest's seeded past stay is the only booking left to review.
        waitFor(() -> count(list(reviews, R.id.freview_by_you_revylerview_pending)) == 1);
        View pending = row(reviews.findViewById(R.id.freview_by_you_revylerview_pending), 0);
        assertEquals("Sunny flat by the river", ((TextView) pending.findViewById(R.id.review_by_pending_property_name)).getText().toString());
        assertEquals("Henry Host", ((TextView) pending.findViewById(R.id.review_by_pending_reviewer_name)).getText().toString());

        pending.findViewById(R.id.review_by_pending_addbtn).performClick();
        write("A lovely flat, spotless and bright.", 5);
        // The toast marks the server's reply to the new review.
        waitFor(() -> "Thank you, your review has been added.".equals(ShadowToast.getTextOfLatestToast()));
        // The pager is rebuilt on its second page: nothing left to review, one review written.
        waitFor(() -> count(list(reviews, R.id.freview_by_you_revylerview)) == 1);
        // Index 1 is the pager's second page, the list of reviews already written.
        assertEquals(1, reviews.viewPager.getCurrentItem());
        assertEquals(0, count(reviews.findViewById(R.id.freview_by_you_revylerview_pending)));
        JsonObject stored = server.store().find("reviews", "booking_id", "1");
        assertEquals("1", stored.get("property_id").getAsString());
        // user_id is the person reviewed, the host with id 2, not the guest who wrote it.
        assertEquals("2", stored.get("user_id").getAsString());
        assertEquals(5.0, stored.get("rating").getAsDouble(), 0);

        // On the host's profile: the seeded reviews of his flat and this one, which open his reviews.
        signInAs("host@bistrostays.test");
        ProfileActivity profile = ProfileTest.openProfile();
        // Two seeded reviews of the host's flat plus the new one make three.
        waitFor(() -> ProfileTest.text(profile, R.id.pa_tvReviewForUser).endsWith("(3)"));
        profile.findViewById(R.id.pa_tvReviewForUser).performClick();
        Intent forHost = shadowOf(profile).getNextStartedActivity();
        // The profile opens the reviews screen in its reviews-about-the-user mode.
        assertEquals("for", forHost.getStringExtra("TYPE"));
        ReviewsActivity hostReviews = Robolectric.buildActivity(ReviewsActivity.class, forHost).setup().get();
        waitFor(() -> count(list(hostReviews, R.id.freview_about_you_revylerview)) == 3);
        // Position 2, the third row, is the review written above.
        View about = row(hostReviews.findViewById(R.id.freview_about_you_revylerview), 2);
        assertEquals("A lovely flat, spotless and bright.", ((TextView) about.findViewById(R.id.review_about_review_text)).getText().toString());
        assertEquals("Grace Guest", ((TextView) about.findViewById(R.id.review_about_reviewer_name)).getText().toString());
    }

    @Test
    public void aWrittenReviewCanBeEditedButNotEmptied() {
        // The host's review of his guest after the same stay.
        JsonObject review = new JsonObject();
        // Every field is stored as a string, the rating included, as the server's own rows are.
        for (String[] field : new String[][]{{"booking_id", "1"}, {"property_id", "1"}, {"reviewer_id", "2"}, {"user_id", "1"},
                {"text", "A quiet guest."}, {"rating", "4.0"}, {"date", "2025-06-15"}}) {
            review.addProperty(field[0], field[1]);
        }
        // Inserting straight into the store gives the host a written review without going through
        // the screens.
        server.store().insert("reviews", review);
        signInAs("host@bistrostays.test");
        // TYPE "by" opens the screen on the reviews the signed-in user has written.
        Intent byHost = new Intent().putExtra("TYPE", "by");
        ReviewsActivity reviews = Robolectric.buildActivity(ReviewsActivity.class, byHost).setup().get();
        waitFor(() -> count(list(reviews, R.id.freview_by_you_revylerview)) == 1);
        row(reviews.findViewById(R.id.freview_by_you_revylerview), 0).findViewById(R.id.review_about_image_edit).performClick();
        int sent = server.received().size();
        // An empty description is refused with a toast before any request goes out.
        write("", 4);
        assertEquals(reviews.getString(R.string.str_please_enter_description), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.received().size());

        write("A quiet and tidy guest.", 4);
        waitFor(() -> "Your review has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> rows = server.store().table("reviews");
        // The stored text is matched together with the reviewer, so it is the host's review that
        // changed.
        assertTrue(rows.stream().anyMatch(r -> r.get("text").getAsString().equals("A quiet and tidy guest.")
                && r.get("reviewer_id").getAsString().equals("2")));
    }
}
