/*
 * Robolectric tests for the search results screen, which starts from a Location extra and reads
 * its data from the stub server. A search is triggered from the search icon and checked two ways:
 * through the list adapter's item count and through the parameters of the last search.php request
 * the server recorded. The filter and map screens are built from the intents the results screen
 * starts for a result, and their result intents are passed back by hand with receiveResult.
 * Favourite changes made from the cards are confirmed in the server's store.
 */
package com.solrerix.bistrostays.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.SearchResultPOJO;
import com.solrerix.bistrostays.pojo.FilterDataClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Request;

/** The free search, its filters, paging, the map screen's hand-back and the hearts on the cards. */
public class SearchResultActivityTest extends AppTestBase {

    @Before
    public void signIn() {
        signInAs("guest@bistrostays.test");
    }

    /**
     * The first search runs from the Location extra during setup, so callers wait on count before
     * asserting.
     */
    private static SearchResultActivity open(String location) {
        Intent intent = new Intent().putExtra("Location", location);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private static RecyclerView list(SearchResultActivity activity) {
        return activity.findViewById(R.id.asr_recyclerview);
    }

    /**
     * -1 tells "no reply yet" (no adapter) apart from a reply with no places (0 items).
     */
    private static int count(SearchResultActivity activity) {
        RecyclerView list = list(activity);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Walks the recorded requests from newest to oldest so the latest search.php call is returned;
     * the test fails if no search was ever sent.
     */
    private static Request lastSearch() {
        List<Request> received = server.received();
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).file.equals("search.php")) {
                return received.get(i);
            }
        }
        throw new AssertionError("no search");
    }

    /** Searches again and waits for the reply: a new list, or the toast that nothing matched. */
    private static void search(SearchResultActivity activity) {
        // The adapter object and toast count are taken before the click so that the wait can end
        // on either outcome: a reply installs a different adapter, and a reply with no matches
        // raises the toast count.
        RecyclerView.Adapter<?> before = list(activity).getAdapter();
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.asr_search_imageview).performClick();
        waitFor(() -> list(activity).getAdapter() != before || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void aSearchForACityWithTwoGuestsListsTheMatchingPlacesAndMoreGuestsOrBookedDatesNarrowIt() {
        SearchResultActivity activity = open("Lisbon");
        waitFor(() -> count(activity) == 2);

        ((Spinner) activity.findViewById(R.id.asr_guset_spinner)).setSelection(2);
        // At spinner position 2 the request carries guests=2 and both Lisbon places still fit;
        // position 3 leaves only the place that sleeps more guests.
        search(activity);
        assertEquals("2", lastSearch().get("guests"));
        waitFor(() -> count(activity) == 2);

        ((Spinner) activity.findViewById(R.id.asr_guset_spinner)).setSelection(3);
        search(activity);
        waitFor(() -> count(activity) == 1);

        // The flat that sleeps 4 is booked for those nights: nothing is left.
        JsonObject booking = new JsonObject();
        booking.addProperty("property_id", "1");
        booking.addProperty("checkin", "2027-03-10");
        booking.addProperty("checkout", "2027-03-15");
        booking.addProperty("status", "b");
        // A booking with status "b" for property 1 whose range covers the nights typed below, so
        // the only place left is excluded.
        server.store().insert("bookings", booking);
        ((EditText) activity.findViewById(R.id.asr_checkin)).setText("3/12/2027");
        ((EditText) activity.findViewById(R.id.asr_checkout)).setText("3/14/2027");
        search(activity);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No places match your search.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(activity));
        // Removed at the end because the store is shared with the tests that follow.
        server.store().delete("bookings", booking);
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() {
        SearchResultActivity activity = open("Atlantis");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No places match your search.", ShadowToast.getTextOfLatestToast());
        // <= 0 accepts either outcome, no adapter (-1) or an empty one.
        assertTrue(count(activity) <= 0);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        // Portugal matches four places; the first reply brings three of them and the next page
        // brings the fourth.
        SearchResultActivity activity = open("Portugal");
        waitFor(() -> count(activity) == 3);
        RecyclerView list = list(activity);
        // Layout gives the list a viewport, so that scrolling far down reaches its end and asks
        // for the next page.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 100000);
        waitFor(() -> count(activity) == 4);
        assertEquals("2", lastSearch().get("page"));

        // After the last page, another scroll to the end must send no request. The always-true
        // wait only lets the scroll's effects settle before the counts are compared.
        int requests = server.received().size();
        list.scrollBy(0, 100000);
        waitFor(() -> true);
        assertEquals(requests, server.received().size());
    }

    @Test
    public void aFilterNarrowsTheListAndReopeningItKeepsTheChoices() {
        SearchResultActivity activity = open("Lisbon");
        waitFor(() -> count(activity) == 2);

        activity.findViewById(R.id.sra_tvFilter).performClick();
        // The filter screen is started for a result, so its intent comes from the for-result
        // record and its reply is passed back by hand below.
        Intent filterIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        RecyclerView amenities = filter.findViewById(R.id.filter_amenities_recyclerview);
        waitFor(() -> amenities.getAdapter() != null && amenities.getAdapter().getItemCount() > 0);
        amenities.measure(0, 0);
        amenities.layout(0, 0, 480, 2000);
        // Air conditioning (the fourth amenity) and instant booking: only the flat by the river.
        ((CheckBox) amenities.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cfl_checkbox)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.filter_instant_book)).setChecked(true);
        // Apply sets result code 111, the same code passed back to the results screen below.
        filter.findViewById(R.id.filter_apply_filter).performClick();
        assertEquals(111, shadowOf(filter).getResultCode());

        shadowOf(activity).receiveResult(filterIntent, 111, shadowOf(filter).getResultIntent());
        waitFor(() -> count(activity) == 1);
        // The last search carries the picked amenity's id, 4 for the fourth entry, and "instant"
        // for the instant-booking box.
        assertEquals("4", lastSearch().get("hosting_amenities[]"));
        assertEquals("instant", lastSearch().get("booking_method"));

        activity.findViewById(R.id.sra_tvFilter).performClick();
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Reopening hands the current filter over as a parcelable, so the filter screen comes up
        // with the earlier choices.
        FilterDataClass kept = again.getParcelableExtra("filter_data_class_extra");
        assertEquals("4", kept.getAmenities());
        FilterActivity reopened = Robolectric.buildActivity(FilterActivity.class, again).setup().get();
        waitFor(() -> true);
        assertTrue(((CheckBox) reopened.findViewById(R.id.filter_instant_book)).isChecked());
    }

    @Test
    public void theMapScreenHandsTheFilterBackAndTheServerSearchesInsideTheBounds() {
        SearchResultActivity activity = open("Portugal");
        waitFor(() -> count(activity) == 3);
        activity.findViewById(R.id.sra_tvMap).performClick();
        Intent mapIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<SearchMapActivity> controller =
                Robolectric.buildActivity(SearchMapActivity.class, mapIntent).setup();
        SearchMapActivity map = controller.get();
        // No Play services here: the map never becomes ready, so no search and no markers.
        assertEquals(View.GONE, map.findViewById(R.id.asm_no_result_found).getVisibility());
        map.findViewById(R.id.asp_close_imageview).performClick();
        controller.destroy();
        // Closing the map hands back code 111 with back_extra set and the filter, whose location
        // is still Portugal.
        assertEquals(111, shadowOf(map).getResultCode());
        Intent back = shadowOf(map).getResultIntent();
        assertTrue(back.getBooleanExtra("back_extra", false));
        assertEquals("Portugal", ((FilterDataClass) back.getParcelableExtra("filter_data_class_extra")).getLocation());

        // The search the map's camera-idle callback sends (comma-joined lists and the visible
        // box): a box around Lisbon keeps the two Lisbon places of the three sleeping 2.
        List<String> keys = Arrays.asList("user_id", "location", "check_in", "check_out", "page", "price_min", "price_max",
                "min_bedrooms", "min_bathrooms", "room_types", "booking_method", "property_type_id", "hosting_amenities",
                "languages", "collections", "is_super_host", "guests", "currencyId", "langApiId", "sw_lat", "sw_lng", "ne_lat", "ne_lng");
        // The values line up with the keys by index: the guest as user 1, guests 2, a null
        // room_types, and a box of about 38.6–38.8 north and 9.3–9.0 west.
        List<String> values = Arrays.asList("1", "Portugal", "", "", "1", "0", "15000", "", "", null, "", "", "1,2",
                "1", "", "n", "2", "1", "1", "38.6", "-9.3", "38.8", "-9.0");
        SearchResultPOJO[] reply = new SearchResultPOJO[1];
        // ParseJSON posts these parameters and hands the parsed SearchResultPOJO to the callback.
        // The one-element array lets the lambda store that result, since a lambda can only capture
        // effectively final locals.
        new ParseJSON(map, "https://stays-api.example/webservice/search.php", keys, values, SearchResultPOJO.class,
                (ok, result) -> reply[0] = (SearchResultPOJO) result);
        waitFor(() -> reply[0] != null);
        // Only the two Lisbon places lie inside the box; the first result's latitude matches place
        // 1's coordinate from the street-view check.
        assertEquals(2, reply[0].getTotalRecords());
        assertEquals("38.7071", reply[0].getData().get(0).getLat());
    }

    @Test
    public void theHeartOnACardAddsAndRemovesAFavourite() {
        // Porto has two places; the store check below shows that the first card is place 3.
        SearchResultActivity activity = open("Porto");
        waitFor(() -> count(activity) == 2);
        RecyclerView list = list(activity);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        android.view.View card = list.findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.cicl_addtofav).performClick();
        waitFor(() -> "Added to your favourites.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().table("favourites").stream().anyMatch(f -> "3".equals(f.get("property_id").getAsString())));
        card.findViewById(R.id.cicl_removefav).performClick();
        waitFor(() -> "Removed from your favourites.".equals(ShadowToast.getTextOfLatestToast()));
        // Removing the heart empties the table, because the @Before step left no other favourite.
        assertTrue(server.store().table("favourites").isEmpty());
    }
}
