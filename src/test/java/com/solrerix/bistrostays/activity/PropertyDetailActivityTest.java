/*
 * Robolectric tests drive the place-details screen against a stub server while signed in as a
 * guest, checking what the screen shows, the screens its links start, the split between guest and
 * owner buttons, the favourite heart and the report dialog. Most tests open the screen through
 * open, which waits until the title matches the one in the server's store, so the assertions run
 * after the details reply has been applied. Link checks take the intent the screen started from
 * its shadow and build the target activity from it, so they see what that intent carried.
 * Server-side effects such as favourites and reports are confirmed by reading the store directly.
 */
package com.solrerix.bistrostays.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** A place's details: what it shows, its links, the heart and the report. */
public class PropertyDetailActivityTest extends AppTestBase {

    /**
     * Runs before each test so every screen starts with a guest session; the owner test switches
     * account partway through.
     */
    @Before
    public void signIn() {
        signInAs("guest@bistrostays.test");
    }

    /**
     * Starts the detail screen with the id as PROPERTY_ID and returns only once the title view
     * holds the stored title, the sign that the details have arrived. The missing-place test
     * builds its screen itself, since that id has no stored title to wait for.
     */
    private static PropertyDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("PROPERTY_ID", id);
        PropertyDetailActivity activity = Robolectric.buildActivity(PropertyDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.pda_tvPTitle)).getText().toString().equals(
                storedTitle(id)));
        return activity;
    }

    /**
     * Reads the title straight from the stub server's properties table, so the expected value
     * follows the fixture data instead of a hard-coded string.
     */
    private static String storedTitle(String id) {
        return server.store().find("properties", "id", id).get("title").getAsString();
    }

    /**
     * Shorthand for a TextView's text; the cast fails if the id names another kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailsShowPhotosPriceAmenitiesSimilarPlacesAndReviews() {
        // Place 1 is the fixture with three photos and two reviews; its details card shows four
        // amenities, while the full amenities screen later lists six.
        PropertyDetailActivity activity = open("1");
        assertEquals("$80", text(activity, R.id.pda_tvPrice));
        assertEquals("Rua do Sol 12, Lisbon", text(activity, R.id.pda_tvPLocation));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pda_view_pager)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.pda_aminityrc)).getAdapter().getItemCount());
        // Same city (the studio) or same type (the studio again): one similar place.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.pda_similarRC)).getAdapter().getItemCount());
        assertEquals("2 Reviews", text(activity, R.id.pda_tvTotalReview));

        // The review count is a link: the intent it starts is built into a real ReviewActivity so
        // that the review list loaded for that place can be counted.
        activity.findViewById(R.id.pda_tvTotalReview).performClick();
        Intent reviewIntent = shadowOf(activity).getNextStartedActivity();
        ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class, reviewIntent).setup().get();
        RecyclerView list = reviews.findViewById(R.id.review_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The review screen's action bar title carries the review count in parentheses.
        assertTrue(reviews.getSupportActionBar().getTitle().toString().contains("(2)"));
    }

    @Test
    public void theReviewsOpenInALanguageThatWritesDecimalsWithAComma() {
        // Portuguese writes 4.5 as "4,5".
        Locale before = Locale.getDefault();
        // The language preference is written before the screen is built, because the screen reads
        // it during setup. The default locale is saved first and restored in finally, so a locale
        // set by the screen does not reach later tests.
        PreferencesUtil.with(RuntimeEnvironment.getApplication()).write("language_abbr", "pt");
        try {
            ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class,
                    new Intent().putExtra("PROPERTY_ID", "1")).setup().get();
            RecyclerView list = reviews.findViewById(R.id.review_recyclerview);
            waitFor(() -> list.getAdapter() != null);
            // Both the rating bar value and the summary text use 4.5 with a dot, so the average
            // must be read and printed the same way whatever decimal separator the language uses.
            assertEquals(4.5f, ((RatingBar) reviews.findViewById(R.id.review_first_ratingbar)).getRating(), 0f);
            assertTrue(text(reviews, R.id.review_total_star_text).startsWith("4.5 "));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void bookingBeforeThePlaceHasLoadedOpensNoDialog() {
        // Built directly rather than through open, because place 999 is not in the store and no
        // title will ever arrive.
        PropertyDetailActivity activity = Robolectric.buildActivity(PropertyDetailActivity.class,
                new Intent().putExtra("PROPERTY_ID", "999")).setup().get();
        // No such place: its details never come, and the dialog needs them.
        activity.findViewById(R.id.pda_btnBook).performClick();
        // The refusal is awaited, so it cannot reach the next test.
        waitFor(() -> "This place could not be found.".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog was made: booking is refused with a toast until the details exist.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLinksOpenTheirScreensWithWhatTheDetailsGave() throws Exception {
        PropertyDetailActivity activity = open("1");
        // Reservation requirements for place 1: the phone and profile rows are shown and the trips
        // row is hidden.
        activity.findViewById(R.id.pda_tvReservationReq).performClick();
        ReservationRequirementsActivity requirements = Robolectric.buildActivity(ReservationRequirementsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, requirements.findViewById(R.id.arr_phone).getVisibility());
        assertEquals(View.VISIBLE, requirements.findViewById(R.id.arr_profile).getVisibility());
        assertEquals(View.GONE, requirements.findViewById(R.id.arr_trips).getVisibility());

        activity.findViewById(R.id.pda_tvHouseRules).performClick();
        HouseRuleActivity rules = Robolectric.buildActivity(HouseRuleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The rules text that came with the details reaches the rules screen unchanged.
        assertEquals("No smoking. No parties.", text(rules, R.id.ahr_textview));

        activity.findViewById(R.id.pda_tvStreetView).performClick();
        Intent street = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreetviewActivity.class.getName(), street.getComponent().getClassName());
        // The coordinate travels as a double extra under the key written "LATTITUDE"; the 1e-6
        // tolerance allows for floating-point comparison.
        assertEquals(38.7071, street.getDoubleExtra("LATTITUDE", 0), 1e-6);

        activity.findViewById(R.id.pda_tvAminityCount).performClick();
        AmenitiesActivity amenities = Robolectric.buildActivity(AmenitiesActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView all = amenities.findViewById(R.id.amenities_recyclerview);
        waitFor(() -> all.getAdapter() != null);
        // The full amenities screen lists six, more than the four shown on the detail card.
        assertEquals(6, all.getAdapter().getItemCount());

        activity.findViewById(R.id.pda_tvViewCalender).performClick();
        AvalabilityCalander availability = Robolectric.buildActivity(AvalabilityCalander.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The view lays out its month once the server's days have come.
        waitFor(() -> availability.findViewById(R.id.calendar_grid) != null
                && ((GridView) availability.findViewById(R.id.calendar_grid)).getAdapter() != null);
        // The calendar grid has seven columns, one for each day of the week.
        assertEquals(7, ((GridView) availability.findViewById(R.id.calendar_grid)).getNumColumns());

        activity.findViewById(R.id.pda_tvCancellation).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        // Fetches the page at the URL handed to the web view and checks its heading. This shows
        // that the URL points at the stub server's page for this place's cancellation policy.
        try (InputStream in = new URL(policy.getStringExtra("webview_url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Flexible</h1>"));
        }
    }

    @Test
    public void aGuestSeesTheBookingButtonsAndTheOwnerEditsTheListingInstead() {
        // isShown is true only when the view and all of its ancestors are visible, so a hidden
        // parent also fails these checks.
        PropertyDetailActivity guest = open("1");
        assertTrue(guest.findViewById(R.id.pda_btnBook).isShown());
        assertTrue(guest.findViewById(R.id.pda_btnInstantBook).isShown());
        assertFalse(guest.findViewById(R.id.pda_btnEditListing).isShown());
        assertFalse(guest.findViewById(R.id.pa_tvInquieres).isShown());

        // Signs in as the host who owns place 1 and opens a new screen, because the guest-or-owner
        // buttons are chosen when the details load.
        signInAs("host@bistrostays.test");
        PropertyDetailActivity owner = open("1");
        assertFalse(owner.findViewById(R.id.pda_btnBook).isShown());
        assertFalse(owner.findViewById(R.id.pda_btnInstantBook).isShown());
        assertTrue(owner.findViewById(R.id.pa_tvInquieres).isShown());
        owner.findViewById(R.id.pda_btnEditListing).performClick();
        Intent edit = shadowOf(owner).getNextStartedActivity();
        // Editing opens the listing flow for the same property id.
        assertEquals(LYSHomeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("PROPERTY_ID"));
    }

    @Test
    public void theHeartAddsThenRemovesTheFavouriteAndTheCountAndTheOpenResultListFollow() {
        // A Lisbon result list is opened first and kept alive, so that the test can check that the
        // heart on the detail screen also updates the card in that open list.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("Location", "Lisbon")).setup().get();
        RecyclerView list = results.findViewById(R.id.asr_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        PropertyDetailActivity activity = open("2");
        // Place 2 starts with no favourites; the counter goes from 0 to 1 and back to 0 as the
        // heart is set and cleared.
        assertEquals("0", text(activity, R.id.pad_tvFacCount));
        activity.findViewById(R.id.pda_favIMG).performClick();
        waitFor(() -> "1".equals(text(activity, R.id.pad_tvFacCount)));
        assertEquals(1, server.store().table("favourites").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pda_unfavIMG).getVisibility());
        // Measuring and laying out the list in a tall box creates view holders for both cards;
        // without layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // The second card now shows its remove heart, without the result list being reloaded by
        // hand.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cicl_removefav).getVisibility());

        activity.findViewById(R.id.pda_unfavIMG).performClick();
        waitFor(() -> "0".equals(text(activity, R.id.pad_tvFacCount)));
        // Clearing the heart deletes the stored row as well as lowering the counter.
        assertTrue(server.store().table("favourites").isEmpty());
    }

    @Test
    public void aReportIsStoredOnceAndTheButtonThenStaysOff() {
        PropertyDetailActivity activity = open("3");
        // The report link opens a dialog; choosing the spam option stores flag type "s".
        activity.findViewById(R.id.pda_tvReport).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.crrdl_rbSpam)).setChecked(true);
        dialog.findViewById(R.id.crrdl_txtReportProperty).performClick();
        // Waits for any toast first and then compares it, so a wrong message fails with its text
        // instead of running into a timeout.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you, the place has been reported.", ShadowToast.getTextOfLatestToast());
        JsonObject report = server.store().table("property_reports").get(0);
        assertEquals("s", report.get("flag_type").getAsString());
        // The report link is disabled once the report is stored, and a new screen for place 3 also
        // opens with it disabled, so that state comes from the server and not only from the tap.
        assertFalse(activity.findViewById(R.id.pda_tvReport).isEnabled());

        PropertyDetailActivity again = open("3");
        assertFalse(again.findViewById(R.id.pda_tvReport).isEnabled());
    }
}
