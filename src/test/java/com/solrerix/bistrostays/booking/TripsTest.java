/*
 * Drives My trips, booking details and the reservation requirements screen against the test
 * server. `storedBooking` inserts a booking row straight into `server.store()`. `openTrips` builds
 * the trips screen and waits for its list, `row` lays out the list and finds a booking's row by
 * its shown number, and `chooseFromMenu` opens that row's popup menu and clicks an item. These
 * helpers are package-visible and reused by BookingFlowTest and PaypalTest.
 */
package com.solrerix.bistrostays.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.BookingDetailActivity;
import com.solrerix.bistrostays.activity.ChatActivity;
import com.solrerix.bistrostays.activity.MyTripsActivity;
import com.solrerix.bistrostays.activity.NavigationActivity;
import com.solrerix.bistrostays.activity.ReservationRequirementsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Store;

/**
 * My trips (its list, cancel, the empty list), a booking's details with its chat and
 * invoice, and the reservation requirements screen.
 */
public class TripsTest extends AppTestBase {

    /**
     * Each test starts signed in as the guest; the empty-list test then switches to the host.
     */
    @Before
    public void signIn() {
        signInAs("guest@bistrostays.test");
    }

    @Test
    public void aTripIsCancelledFromItsMenuAndShowsAsCancelled() {
        // A booked ("b") stay on place 2, 30 days ahead, for 3 nights.
        JsonObject booking = storedBooking("2", "b", 30, 3);
        MyTripsActivity trips = openTrips();
        View row = row(trips, Store.text(booking, "id"));
        // Cancel is only reachable through the row's popup menu.
        chooseFromMenu(row, R.id.cancelTrip);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The cancel goes through a confirm dialog; its positive button sends the request.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Your trip has been cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again on each poll, since the list refreshes after the cancel.
        waitFor(() -> statusOf(trips, Store.text(booking, "id")).equals("Cancelled"));
        // The stored row itself is now "c".
        assertEquals("c", Store.text(booking, "status"));
    }

    @Test
    public void theBookingDetailsShowTheStayAndOpenTheChatAndTheInvoice() {
        // On place 3, 50 days ahead, for 2 nights.
        JsonObject booking = storedBooking("3", "b", 50, 2);
        // Set on the returned object after insert; the screen is expected to show it, so the store
        // keeps this same object.
        booking.addProperty("transaction_id", "PP-7");
        MyTripsActivity trips = openTrips();
        chooseFromMenu(row(trips, Store.text(booking, "id")), R.id.viewDetail);
        Intent intent = BookingFlowTest.waitForStarted(BookingDetailActivity.class);
        Activity details = Robolectric.buildActivity(BookingDetailActivity.class, intent).setup().get();
        waitFor(() -> BookingFlowTest.text(details, R.id.booking_detail_title).equals("Cabin on the cliffs"));
        assertEquals("Booked", BookingFlowTest.text(details, R.id.booking_detail_status));
        assertEquals("Henry Host", BookingFlowTest.text(details, R.id.booking_detail_host_name));
        assertEquals("2", BookingFlowTest.text(details, R.id.booking_detail_nights));
        // For 2 nights the stored total is 110 x 2 + 70 = 290, shown as "$290".
        assertEquals("$" + Store.text(booking, "total"), BookingFlowTest.text(details, R.id.abd_txtTotalPrice));
        assertEquals("PP-7", BookingFlowTest.text(details, R.id.booking_detail_transaction_id));

        details.findViewById(R.id.booking_detail_message).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the booking's id.
        assertEquals(Store.text(booking, "id"), chat.getStringExtra("CONVERSION_ID"));

        details.findViewById(R.id.booking_detail_download).performClick();
        DownloadManager downloads = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        // Reads the Uri of the first request given to the DownloadManager.
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(url.endsWith("/invoices/invoice_" + Store.text(booking, "id") + ".html"));
        // The invoice page is fetched over HTTP to check that it names the place.
        assertTrue(fetch(url).contains("Cabin on the cliffs"));
    }

    @Test
    public void aGuestWithoutTripsSeesTheEmptyListFromTheMenu() {
        // The host has no trips as a guest, which gives the empty list.
        signInAs("host@bistrostays.test");
        // The activity_name extra tells the menu screen which screen it was opened from.
        Intent menuIntent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("activity_name", "HomeActivity");
        Activity menu = Robolectric.buildActivity(NavigationActivity.class, menuIntent).setup().get();
        menu.findViewById(R.id.linear_tvTrips).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, started).setup().get();
        // Also waits for the host's own my_trips_list request (user 2), so the empty view is
        // checked after that list was asked for.
        waitFor(() -> trips.findViewById(R.id.amt_txtNoTrips).getVisibility() == View.VISIBLE
                && server.received().stream().anyMatch(r -> r.get("action").equals("my_trips_list") && r.get("user_id").equals("2")));
        assertEquals(0, ((RecyclerView) trips.findViewById(R.id.amt_rvTrips)).getAdapter().getItemCount());
    }

    @Test
    public void theReservationRequirementsShowWhatTheHostAsks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationRequirementsActivity.class);
        // Two requirement keys are passed; their sections show, and the profile section, not asked
        // for, stays hidden.
        intent.putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("reservation_phone_number", "reservation_trip_description")));
        Activity requirements = Robolectric.buildActivity(ReservationRequirementsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, requirements.findViewById(R.id.arr_phone).getVisibility());
        assertEquals(View.VISIBLE, requirements.findViewById(R.id.arr_trips).getVisibility());
        assertEquals(View.GONE, requirements.findViewById(R.id.arr_profile).getVisibility());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** A booking of the guest's, stored as the payment actions store one (set-up for the trip tests). */
    static JsonObject storedBooking(String propertyId, String status, int daysAhead, int nights) {
        // Amounts follow a fixed rule: 100 rate and 10 service per night, 20 cleaning, 50 deposit.
        // For 3 nights the subtotal is 330 + 20 = 350 and the total is 350 + 50 = 400.
        JsonObject b = new JsonObject();
        b.addProperty("property_id", propertyId);
        b.addProperty("guest_id", "1");
        // Copied from the place's row, so the host matches the place.
        b.addProperty("host_id", Store.text(server.store().find("properties", "id", propertyId), "host_id"));
        b.addProperty("checkin", LocalDate.now().plusDays(daysAhead).toString());
        b.addProperty("checkout", LocalDate.now().plusDays(daysAhead + nights).toString());
        b.addProperty("nights", nights);
        b.addProperty("guests", 2);
        b.addProperty("booking_type", "instant");
        b.addProperty("status", status);
        b.addProperty("payment_method", "paypal");
        b.addProperty("payment_status", "paid");
        b.addProperty("transaction_id", "");
        b.addProperty("currency_id", "1");
        b.addProperty("rate", 100 * nights);
        b.addProperty("extra_guest", 0);
        b.addProperty("cleaning", 20);
        b.addProperty("service", 10 * nights);
        b.addProperty("subtotal", 110 * nights + 20);
        b.addProperty("deposit", 50);
        b.addProperty("total", 110 * nights + 70);
        // A date and time string, unlike the ISO dates used for check-in and check-out.
        b.addProperty("created", LocalDate.now() + " 10:00:00");
        server.store().insert("bookings", b);
        return b;
    }

    /** My trips, as the menu opens it, once its list has come. */
    static MyTripsActivity openTrips() {
        // Built without extras, as a plain open of the screen.
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        RecyclerView list = trips.findViewById(R.id.amt_rvTrips);
        // Waits for at least one row, so this only suits a guest who has trips.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return trips;
    }

    /** The trip shows in My trips with its title and status. */
    static void assertTripShown(String bookingId, String title, String status) {
        MyTripsActivity trips = openTrips();
        View row = row(trips, bookingId);
        assertEquals(title, ((TextView) row.findViewById(R.id.cmtl_tvtitle)).getText().toString());
        assertEquals(status, ((TextView) row.findViewById(R.id.cmtl_tvBStatus)).getText().toString());
    }

    /** The row of the booking (its shown booking number is BS + the id on 6 digits). */
    static View row(MyTripsActivity trips, String bookingId) {
        RecyclerView list = trips.findViewById(R.id.amt_rvTrips);
        // Booking id 42 gives "BS000042"; a non-numeric id throws NumberFormatException.
        String shown = "BS" + String.format("%06d", Integer.parseInt(bookingId));
        // A detached RecyclerView has no children until it is measured and laid out; the
        // 20000-pixel height lets every row be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.cmtl_tvBID_value)).getText().toString().equals(shown)) {
                return row;
            }
        }
        // Reached when no laid-out row shows that number.
        throw new AssertionError("no row for booking " + bookingId);
    }

    /**
     * Lays the list out again through `row`, so it reads the current status.
     */
    private static String statusOf(MyTripsActivity trips, String bookingId) {
        return ((TextView) row(trips, bookingId).findViewById(R.id.cmtl_tvBStatus)).getText().toString();
    }

    /** Opens the row's menu and picks the item, as a tap on it does. */
    static void chooseFromMenu(View row, int itemId) {
        // The tap opens a popup menu, which Robolectric records as the latest PopupWindow.
        row.findViewById(R.id.cmtl_imgMenu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's items sit in a ListView nested somewhere inside the popup's content.
        ListView menu = findList(popup.getContentView());
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Each adapter item is a MenuItem, matched by its id.
            if (((android.view.MenuItem) items.getItem(i)).getItemId() == itemId) {
                // A null view is enough to fire the click listener for that position.
                menu.performItemClick(null, i, items.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no such menu item");
    }

    /**
     * Depth-first search that returns the first ListView found, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole body as UTF-8; an IOException fails the test.
     */
    static String fetch(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
