/*
 * Runs a whole guest journey against the replacement server in one Robolectric test, with each
 * screen built from the intent that the previous screen started. started() waits until the latest
 * started intent names the expected screen, because many starts only come after a server reply,
 * and then takes that intent. Results are passed back by hand: from the autocomplete screen to
 * home, and from the file picker to the booking confirmation. After the actions, the test checks
 * the server's request log and store, and then the trips and wishlist screens built from the same
 * store.
 */
package com.solrerix.bistrostays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.activity.BookingConfirmationActivity;
import com.solrerix.bistrostays.activity.HomeActivity;
import com.solrerix.bistrostays.activity.LoginActivity;
import com.solrerix.bistrostays.activity.MyTripsActivity;
import com.solrerix.bistrostays.activity.NavigationActivity;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.activity.SearchResultActivity;
import com.solrerix.bistrostays.activity.WishlistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import stubserver.Store;

/**
 * The guest's jobs in one go from the app's start: log in, the home carousels, a search, a place's
 * details, its heart, an instant booking paid by bank transfer, then My trips and the wishlist from
 * the menu. Each screen is built from the intent the one before started.
 */
public class JourneyTest extends AppTestBase {

    /**
     * Each step waits for its server reply before the next screen is opened, because each later
     * screen is built from the intent that the reply led to.
     */
    @Test
    public void aGuestLogsInFindsAPlaceLikesItBooksItPaysByBankAndFindsItInTripsAndWishlist() throws Exception {
        // StartTest.launch() builds the screen the app opens on.
        Activity start = StartTest.launch();
        start.findViewById(R.id.hbl_tvLogin).performClick();
        // The login screen comes from the intent that the start screen fired on the tap; the home
        // screen only follows once the login reply has come back.
        LoginActivity login = open(LoginActivity.class, started(start, LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_email_edittext)).setText("guest@bistrostays.test");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("guest123");
        login.findViewById(R.id.login_login_button).performClick();

        HomeActivity home = open(HomeActivity.class, started(login, HomeActivity.class));
        // count gives -1 before an adapter is set, so the wait holds until both carousels have
        // rows, and each then has two.
        waitFor(() -> count(home, R.id.ha_citiesRC) > 0 && count(home, R.id.ha_collectionRC) > 0);
        assertEquals(2, count(home, R.id.ha_citiesRC));
        assertEquals(2, count(home, R.id.ha_collectionRC));

        // The place search: Lisbon typed in the autocomplete screen, then the search icon.
        home.findViewById(R.id.ha_edtSearch).performClick();
        // The search field starts the autocomplete screen for a result, and that intent is kept so
        // the result can be passed back to home.
        ShadowActivity.IntentForResult place = shadowOf(home).getNextStartedActivityForResult();
        AutocompleteActivity autocomplete = open(AutocompleteActivity.class, place.intent);
        ((EditText) autocomplete.findViewById(android.R.id.edit)).setText("Lisbon");
        ((EditText) autocomplete.findViewById(android.R.id.edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(autocomplete::isFinishing);
        // Hands home the result code and intent that the finished autocomplete screen set, as
        // Android would.
        shadowOf(home).receiveResult(place.intent, shadowOf(autocomplete).getResultCode(), shadowOf(autocomplete).getResultIntent());
        home.findViewById(R.id.ha_imgSearch).performClick();
        SearchResultActivity results = open(SearchResultActivity.class, started(home, SearchResultActivity.class));
        RecyclerView list = results.findViewById(R.id.asr_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        ((Spinner) results.findViewById(R.id.asr_guset_spinner)).setSelection(2);
        // The number of requests so far, so that received().get(sent) is the first request the new
        // search makes.
        int sent = server.received().size();
        RecyclerView.Adapter<?> before = list.getAdapter();
        results.findViewById(R.id.asr_search_imageview).performClick();
        // A new search replaces the adapter, so waiting for a different adapter waits for the
        // reply.
        waitFor(() -> list.getAdapter() != before);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lisbon", server.received().get(sent).get("location"));
        assertEquals("2", server.received().get(sent).get("guests"));

        // The first card is the flat by the river: its details, then the heart.
        list.measure(0, 0);
        // A tall layout gives the first card a view holder so its banner can be tapped.
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cicl_bannerIMG).performClick();
        PropertyDetailActivity details = open(PropertyDetailActivity.class, started(results, PropertyDetailActivity.class));
        waitFor(() -> text(details, R.id.pda_tvPTitle).equals("Sunny flat by the river"));
        details.findViewById(R.id.pda_favIMG).performClick();
        // The favourite count turning to 1 shows the heart's request has been handled; the store
        // then holds one favourite of guest 1 for place 1.
        waitFor(() -> "1".equals(text(details, R.id.pad_tvFacCount)));
        assertEquals(1, server.store().table("favourites").size());
        assertEquals("1", Store.text(server.store().find("favourites", "property_id", "1"), "user_id"));

        // The booking dialog, its instant-book button shown by the loaded details: 2 guests, 2 nights.
        assertEquals(View.VISIBLE, details.findViewById(R.id.pda_btnInstantBook).getVisibility());
        details.findViewById(R.id.pda_btnInstantBook).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.cbkl_guestSpinner)).setSelection(1);
        // Check-in 30 days ahead and checkout two days later give the 2 nights that the
        // confirmation shows.
        LocalDate in = LocalDate.now().plusDays(30);
        pick(dialog.findViewById(R.id.cbkl_edtCheckIn), in);
        pick(dialog.findViewById(R.id.cbkl_edtCheckOut), in.plusDays(2));
        // The instant price fills in once both dates are set; only then does tapping the instant
        // row start the confirmation.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.cbkl_tvInstPrice)).length() > 0);
        dialog.findViewById(R.id.cbkl_instantLayout).performClick();
        Activity confirmation = open(BookingConfirmationActivity.class, started(details, BookingConfirmationActivity.class));
        assertEquals("2", text(confirmation, R.id.Nights));
        assertEquals("Banco do Porto", text(confirmation, R.id.tvBankName));

        // Paid by bank transfer, the receipt uploaded now.
        ((EditText) confirmation.findViewById(R.id.edNumber)).setText("5550100100");
        ((CheckBox) confirmation.findViewById(R.id.chTC)).setChecked(true);
        confirmation.findViewById(R.id.rbNow).performClick();
        // Granting the storage permission lets the attach tap start the file picker straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        confirmation.findViewById(R.id.tvAttach).performClick();
        Intent picker = shadowOf(confirmation).getNextStartedActivityForResult().intent;
        File receipt = File.createTempFile("receipt", ".pdf");
        Files.write(receipt.toPath(), "%PDF-1.4 transfer".getBytes());
        // The picked receipt is passed back to the confirmation as the picker's result, with a
        // file Uri.
        shadowOf(confirmation).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        confirmation.findViewById(R.id.btnPAy).performClick();
        // The pay reply ends in an AlertDialog; its neutral button finishes the confirmation.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(confirmation::isFinishing);
        // The check-in 30 days ahead picks out the new booking, since no seeded booking is
        // expected on that date.
        JsonObject booking = server.store().find("bookings", "checkin", in.toString());
        assertEquals("1", Store.text(booking, "property_id"));
        assertEquals("1", Store.text(booking, "guest_id"));
        assertEquals("b", Store.text(booking, "status"));
        assertEquals("2", Store.text(booking, "guests"));
        assertEquals("bank", Store.text(booking, "payment_method"));
        assertEquals("receipt_uploaded", Store.text(booking, "payment_status"));

        // Back on home, the signed-in menu: My trips shows the trip, the wishlist the favourite.
        home.findViewById(R.id.chtl_useIMG).performClick();
        NavigationActivity menu = open(NavigationActivity.class, started(home, NavigationActivity.class));
        menu.findViewById(R.id.linear_tvTrips).performClick();
        MyTripsActivity trips = open(MyTripsActivity.class, started(menu, MyTripsActivity.class));
        waitFor(() -> count(trips, R.id.amt_rvTrips) > 0);
        // The booking number is "BS" plus the id padded to six digits: id 7 shows as "BS000007".
        View trip = tripRow(trips, "BS" + String.format("%06d", Integer.parseInt(Store.text(booking, "id"))));
        assertEquals("Sunny flat by the river", ((TextView) trip.findViewById(R.id.cmtl_tvtitle)).getText().toString());
        assertEquals("Booked (bank transfer)", ((TextView) trip.findViewById(R.id.cmtl_tvBStatus)).getText().toString());

        // The menu screen from before is reused, and its next started intent opens the wishlist.
        menu.findViewById(R.id.linear_tvWishList).performClick();
        WishlistActivity wishlist = open(WishlistActivity.class, started(menu, WishlistActivity.class));
        RecyclerView liked = wishlist.findViewById(R.id.aw_rvFavourite);
        waitFor(() -> liked.getAdapter() != null);
        assertEquals(1, liked.getAdapter().getItemCount());
        liked.measure(0, 0);
        // Lays the wishlist out so the first row's holder exists before its title is read.
        liked.layout(0, 0, 480, 600);
        assertEquals("Sunny flat by the river",
                ((TextView) liked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.caw_title)).getText().toString());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds and sets the screen up without adding it to the list that AppTestBase closes
        // after each test.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The intent the screen started, once the latest started one opens the expected screen (a
     * reply may have to come first; Robolectric hands the latest start first).
     */
    private static Intent started(Activity from, Class<?> screen) {
        // Both conditions must hold: a started intent exists, and its component is the expected
        // class.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(screen.getName()));
        // Takes the intent off the stack, so the next call to started() on the same screen sees a
        // later start.
        return shadowOf(from).getNextStartedActivity();
    }

    private static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Returns -1 with no adapter, unlike an empty list's 0, so a wait for rows cannot pass
        // before a reply sets the adapter.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the date with the field's date picker, as the guest does. */
    private static void pick(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run 1 to 12 and the picker's run 0 to 11, so March, value 3, is passed
        // as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the OK button posted, so the field shows the date
        // before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The My trips row showing the booking number. */
    private static View tripRow(MyTripsActivity trips, String shown) {
        RecyclerView list = trips.findViewById(R.id.amt_rvTrips);
        // Exact specs of 1080 by 20000 make the list lay out its rows, so the loop can read each
        // row's booking number.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.cmtl_tvBID_value)).getText().toString().equals(shown)) {
                return row;
            }
        }
        // No laid-out row shows the booking number.
        throw new AssertionError("no trip " + shown);
    }
}
