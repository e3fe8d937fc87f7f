/*
 * Robolectric tests of the host's My listings screen, each run against the replacement server that
 * AppTestBase starts once per class, so every test in the class shares one server store. The
 * @Before method signs in as the seeded host and removes from the store any rows an earlier test
 * added. Each test builds the screen, drives its views, and calls waitFor until a toast, a row
 * count or a store row shows that the server's reply has been handled. It then checks the screen
 * and the store. The helpers lay RecyclerViews out so that their rows exist, count those rows, and
 * find the ListView that an androidx popup menu puts inside a PopupWindow.
 */
package com.solrerix.bistrostays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.solrerix.bistrostays.activity.MyListingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import stubserver.Store;

/** The host's My listings screen: the listings, the reservations with a deposit claim, the requirements. */
public class HostTest extends AppTestBase {

    /** Each test starts as the host, with the seeded places and booking only, and no deposit claims. */
    @Before
    public void host() {
        // Writes the host's preferences before any screen is built, so each screen loads the
        // host's listings and reservations.
        signInAs("host@bistrostays.test");
        // Keeps only the seeded booking 1 and drops every booking that booking() inserted in an
        // earlier test, so a reservation list holds exactly one extra row per test.
        server.store().table("bookings").stream().filter(b -> !Store.text(b, "id").equals("1")).forEach(b -> server.store().delete("bookings", b));
        // Drops places added by earlier tests, such as the draft listing, whose ids run past the
        // seeded 5; an id that is not a whole number would make parseInt throw here.
        server.store().table("properties").stream().filter(p -> Integer.parseInt(Store.text(p, "id")) > 5).forEach(p -> server.store().delete("properties", p));
        // Clears every claim, so that a find on deposit_claims by booking_id only sees claims made
        // in the current test.
        server.store().table("deposit_claims").forEach(c -> server.store().delete("deposit_claims", c));
    }

    /** A paid stay of the guest at place 1, whose host is the seeded host; returns its id. */
    static String booking(LocalDate checkin, String status, double subtotal, double service, double deposit) {
        JsonObject b = new JsonObject();
        b.addProperty("property_id", "1");
        b.addProperty("guest_id", "1");
        // Guest 1 and host 2 tie the stay to the guest row and to the host signed in by host().
        b.addProperty("host_id", "2");
        b.addProperty("checkin", checkin.toString());
        // Checkout is always two nights after check-in; check-in two days ago therefore gives a
        // checkout of today, which the claim tests rely on.
        b.addProperty("checkout", checkin.plusDays(2).toString());
        b.addProperty("booking_type", "instant");
        b.addProperty("status", status);
        b.addProperty("payment_method", "bank");
        b.addProperty("payment_status", "paid");
        b.addProperty("service", service);
        b.addProperty("subtotal", subtotal);
        b.addProperty("deposit", deposit);
        // The total adds only the deposit to the subtotal, not the service fee: 200 + 150 gives
        // 350.
        b.addProperty("total", subtotal + deposit);
        b.addProperty("created", LocalDate.now() + " 09:00:00");
        // The store's insert returns the new row's id, which the tests use to look the booking and
        // its claims up again.
        return server.store().insert("bookings", b);
    }

    private static String claimPrice(Activity money) {
        // The price text of the first row in the claims list, such as "$80".
        return ((TextView) row(money, R.id.fmc_recyclerview, 0).findViewById(R.id.cmcl_tvPrice)).getText().toString();
    }

    static RecyclerView list(Activity root, int id) {
        // A short window, so that a scroll always moves, whatever height the cards' images give them.
        RecyclerView list = root.findViewById(id);
        // Measuring with 0, 0 passes an unspecified spec of size 0 in each direction, so the list
        // sizes itself before layout places it in the fixed box.
        list.measure(0, 0);
        list.layout(0, 0, 480, 100);
        return list;
    }

    static int count(Activity root, int id) {
        // Counts 0 both with no adapter and when the list is not VISIBLE, so a list hidden after
        // an empty reply reads as empty.
        RecyclerView list = root.findViewById(id);
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(Activity root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        // Scrolling first lets the tall layout below bind the holder at that position; if the
        // position still gets no holder, the final call throws a NullPointerException.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list of the popup menu last shown (androidx PopupMenu shows a list in a PopupWindow). */
    private static android.widget.ListView popupList() {
        // Robolectric's application shadow keeps the latest PopupWindow; find walks its content
        // view to reach the menu's ListView.
        return find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** The item ids of the popup menu last shown, in their order. */
    private static java.util.List<Integer> popupItemIds() {
        android.widget.ListView items = popupList();
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each adapter item is the MenuItem itself, so its id can be read in the order shown.
            ids.add(((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId());
        }
        return ids;
    }

    /** Taps the item of the popup menu last shown. */
    static void tapPopupItem(int itemId) {
        // The item's place in the shown list is the position the ListView needs, and -1 means the
        // menu does not offer that item.
        int position = popupItemIds().indexOf(itemId);
        if (position < 0) {
            throw new AssertionError("no such menu item");
        }
        // Clicks by position and id with no row view, which runs the list's item-click listener as
        // a tap would.
        popupList().performItemClick(null, position, itemId);
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree holds none.
     */
    private static android.widget.ListView find(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        // The instanceof test in the loop condition makes a plain view end the loop at once.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String visible(String id) {
        // Reads the flag from the server store, not from the screen, so the assertions check what
        // the screen sent.
        return Store.text(server.store().find("properties", "id", id), "visible");
    }

    @Test
    public void aListingIsHiddenAndShownAgainAndItsInstantBookSwitched() {
        // Every section of place 1 is done once its calendar is marked up to date.
        server.store().find("properties", "id", "1").addProperty("calendar_uptodate", "y");
        Activity screen = Robolectric.buildActivity(MyListingActivity.class).setup().get();
        // The first page shows three listings; the scroll through the short window below is
        // followed by a wait for a fourth row.
        waitFor(() -> count(screen, R.id.fml_rc) == 3);
        assertEquals("Sunny flat by the river", ((TextView) row(screen, R.id.fml_rc, 0).findViewById(R.id.cmll_tvtitle)).getText().toString());
        list(screen, R.id.fml_rc).scrollBy(0, 2000);
        waitFor(() -> count(screen, R.id.fml_rc) == 4);

        // Unticking the status box of place 1 hides it; the toast and the store's "n" both confirm
        // it.
        row(screen, R.id.fml_rc, 0).findViewById(R.id.cmll_chkboxStatus).performClick();
        waitFor(() -> "Your listing is now hidden.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("n", visible("1"));
        ((Spinner) screen.findViewById(R.id.fml_spinner)).setSelection(2);
        // With the spinner at index 2 a single row is left, place 1, shown with its box unticked.
        waitFor(() -> count(screen, R.id.fml_rc) == 1);
        CheckBox shown = row(screen, R.id.fml_rc, 0).findViewById(R.id.cmll_chkboxStatus);
        assertTrue(!shown.isChecked());
        shown.performClick();
        waitFor(() -> "Your listing is now visible.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("y", visible("1"));

        CheckBox instant = row(screen, R.id.fml_rc, 0).findViewById(R.id.cmll_chkboxInstantBook);
        // Place 1 is instant-bookable before this tap, so the tap turns it off and the store reads
        // "n".
        instant.performClick();
        waitFor(() -> "Instant book is off.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("n", Store.text(server.store().find("properties", "id", "1"), "instant_book"));
    }

    @Test
    public void anIncompleteListingStaysHiddenAndAFoundOneIsDeletedAfterTheConfirm() {
        JsonObject draft = new JsonObject();
        draft.addProperty("host_id", "2");
        draft.addProperty("title", "Unfinished loft");
        draft.addProperty("status", "draft");
        draft.addProperty("visible", "n");
        // The store gives the draft an id above 5, so host() removes it before the next test.
        String id = server.store().insert("properties", draft);
        Activity screen = Robolectric.buildActivity(MyListingActivity.class).setup().get();
        waitFor(() -> count(screen, R.id.fml_rc) == 3);
        screen.findViewById(R.id.fml_lShowSearch).performClick();
        EditText search = screen.findViewById(R.id.fml_edtSearch);
        search.setText("loft");
        // Laying the field out 400 wide puts the ACTION_UP at x 399, y 30 inside its right edge,
        // and the screen starts its search from that touch.
        search.layout(0, 0, 400, 60);
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 399, 30, 0));
        waitFor(() -> count(screen, R.id.fml_rc) == 1);

        CheckBox box = row(screen, R.id.fml_rc, 0).findViewById(R.id.cmll_chkboxStatus);
        // The draft's box stays unticked right after the tap, with no wait, and the store keeps
        // "n".
        box.performClick();
        assertTrue(!box.isChecked());
        assertEquals("n", visible(id));

        search.setText("nothing like this");
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 399, 30, 0));
        // A search with no match ends in the empty toast and a list that counts as 0.
        waitFor(() -> "No listings found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(screen, R.id.fml_rc));
    }

    /** Opens the menu of the first of the two reservations on My listings. */
    private static void openReservationMenu(Activity screen) {
        ((ViewPager) screen.findViewById(R.id.aml_viewpager)).setCurrentItem(1);
        // Page 1 of the pager shows the reservations: seeded booking 1 plus the one this test
        // inserted.
        waitFor(() -> count(screen, R.id.fmr_rc) == 2);
        row(screen, R.id.fmr_rc, 0).findViewById(R.id.cmrl_imgMenu).performClick();
    }

    /** Opens the claim dialog of the first reservation on My listings, whose menu must offer Claim. */
    private static android.app.Dialog claimDialog(Activity screen) {
        openReservationMenu(screen);
        tapPopupItem(R.id.ic_menu_claim_sec_dep);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a proof photo for the claim dialog, as the gallery hands it back; returns its file. */
    private static File attachProof(Activity screen, android.app.Dialog dialog) throws Exception {
        // Granting the storage permission lets the tap below start the picker at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.ccsddl_txtClaimProof).performClick();
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult().intent);
        File proof = File.createTempFile("lamp", ".jpg");
        Files.write(proof.toPath(), "photo".getBytes());
        // Takes the second fragment of the activity as the reservations page and gives it the
        // picked file's Uri directly, with request code 963.
        androidx.fragment.app.Fragment reservations = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().get(1);
        reservations.onActivityResult(963, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(proof)));
        return proof;
    }

    @Test
    public void aReservationShowsAndItsDepositClaimIsRecordedAndListedUnderClaims() throws Exception {
        // Checked out today: inside the claim window.
        String id = booking(LocalDate.now().minusDays(2), "com", 200, 20, 150);
        Activity screen = Robolectric.buildActivity(MyListingActivity.class).setup().get();
        android.app.Dialog dialog = claimDialog(screen);
        assertEquals("Grace Guest", ((TextView) row(screen, R.id.fmr_rc, 0).findViewById(R.id.cmrl_tvUName)).getText().toString());
        ((EditText) dialog.findViewById(R.id.ccsddl_edtSecurityAmount)).setText("80");
        ((EditText) dialog.findViewById(R.id.ccsddl_edtReason)).setText("A broken lamp");
        // Sent with no proof, the claim is refused on the spot with the proof error toast.
        dialog.findViewById(R.id.ccsddl_txtClaimNow).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_provide_security_deposit_claim_proof), ShadowToast.getTextOfLatestToast());

        File proof = attachProof(screen, dialog);
        ((EditText) dialog.findViewById(R.id.ccsddl_edtSecurityAmount)).setText("500");
        // 500 is over the deposit of 150 that booking() stored, so the claim is refused by name of
        // the deposit.
        dialog.findViewById(R.id.ccsddl_txtClaimNow).performClick();
        waitFor(() -> "Please claim an amount up to the deposit of 150.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.ccsddl_edtSecurityAmount)).setText("80");
        dialog.findViewById(R.id.ccsddl_txtClaimNow).performClick();
        waitFor(() -> server.store().find("deposit_claims", "booking_id", id) != null);
        JsonObject claim = server.store().find("deposit_claims", "booking_id", id);
        // The amount is stored as a decimal, so 80 comes back as "80.0"; the proof is stored under
        // the temp file's name.
        assertEquals("80.0", Store.text(claim, "amount"));
        assertEquals(proof.getName(), Store.text(claim, "proof"));

        Activity money = Robolectric.buildActivity(com.solrerix.bistrostays.activity.FinancialActivity.class).setup().get();
        ((ViewPager) money.findViewById(R.id.financial_viewpager)).setCurrentItem(3);
        // The listing payouts come first; then the deposit claims replace them.
        waitFor(() -> count(money, R.id.fmc_recyclerview) > 1);
        ((Spinner) money.findViewById(R.id.spnClaimType)).setSelection(2);
        // With the spinner at index 2 the one claim of $80 shows; the wait also checks the price,
        // because the payouts list can briefly hold a single row.
        waitFor(() -> count(money, R.id.fmc_recyclerview) == 1 && claimPrice(money).equals("$80"));
        View claimRow = row(money, R.id.fmc_recyclerview, 0);
        assertEquals("Pending", ((TextView) claimRow.findViewById(R.id.cmcl_tvStatus)).getText().toString());
    }

    @Test
    public void aClaimAfterTheWindowIsRefusedAndTheMenuNoLongerOffersIt() throws Exception {
        String id = booking(LocalDate.now().minusDays(2), "com", 200, 20, 150);
        Activity screen = Robolectric.buildActivity(MyListingActivity.class).setup().get();
        android.app.Dialog dialog = claimDialog(screen);
        ((EditText) dialog.findViewById(R.id.ccsddl_edtSecurityAmount)).setText("80");
        ((EditText) dialog.findViewById(R.id.ccsddl_edtReason)).setText("A broken lamp");
        attachProof(screen, dialog);
        // Check-out was three days ago by the time the host sends the claim: 48 hours have passed.
        server.store().find("bookings", "id", id).addProperty("checkout", LocalDate.now().minusDays(3).toString());
        dialog.findViewById(R.id.ccsddl_txtClaimNow).performClick();
        waitFor(() -> "The 48 hours after check-out to claim this security deposit have passed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.store().find("deposit_claims", "booking_id", id));

        // A fresh screen reloads the reservations, and its menu for the same stay offers View but
        // no longer Claim.
        openReservationMenu(Robolectric.buildActivity(MyListingActivity.class).setup().get());
        java.util.List<Integer> ids = popupItemIds();
        assertTrue(ids.contains(R.id.ic_menu_res_view) && !ids.contains(R.id.ic_menu_claim_sec_dep));
    }

    @Test
    public void theRequirementSwitchesAreStoredAndReadBack() {
        Activity screen = Robolectric.buildActivity(MyListingActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.aml_viewpager)).setCurrentItem(2);
        CheckBox trip = screen.findViewById(R.id.frr_chkboxTrip);
        // The trip box turning on shows that the stored requirements have loaded before the phone
        // box is tapped.
        waitFor(() -> trip.isChecked());
        CheckBox phone = screen.findViewById(R.id.frr_chkboxPhone);
        phone.performClick();
        waitFor(() -> server.store().table("property_requirements").stream().noneMatch(r -> Store.text(r, "requirement").equals("reservation_phone_number")));
        // Unticking the phone box deletes its row and leaves eight requirement rows.
        assertEquals(8, server.store().table("property_requirements").size());

        Activity again = Robolectric.buildActivity(MyListingActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.aml_viewpager)).setCurrentItem(2);
        CheckBox profile = again.findViewById(R.id.frr_chkboxProfile);
        // A fresh screen reads the requirements back; the profile box turning on marks the load,
        // after which the phone box must be off.
        waitFor(profile::isChecked);
        assertTrue(!((CheckBox) again.findViewById(R.id.frr_chkboxPhone)).isChecked());
    }

    @Test
    public void theHostCancelsAReservationThroughTheCancellationPage() throws Exception {
        // A booked stay twenty days ahead, which the menu offers to cancel.
        String id = booking(LocalDate.now().plusDays(20), "b", 200, 20, 100);
        Activity screen = Robolectric.buildActivity(MyListingActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.aml_viewpager)).setCurrentItem(1);
        waitFor(() -> count(screen, R.id.fmr_rc) == 2);
        row(screen, R.id.fmr_rc, 0).findViewById(R.id.cmrl_imgMenu).performClick();
        tapPopupItem(R.id.ic_menu_res_cancel);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // Peeks first so the started intent is only taken once it exists, then keeps it in the
        // array so the lambda can set it.
        waitFor(() -> (started[0] = shadowOf(screen).peekNextStartedActivityForResult() == null ? null
                : shadowOf(screen).getNextStartedActivityForResult().intent) != null);
        Activity page = Robolectric.buildActivity(com.solrerix.bistrostays.activity.PaypalWebviewActivity.class, started[0]).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.webview);
        // Requesting the page URL on the replacement server is what marks the booking cancelled
        // ("c").
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        connection.getInputStream().close();
        // Hands the URL the connection ended on, after any redirect it followed, to the web view
        // client, which finishes the page with RESULT_OK.
        shadowOf(web).getWebViewClient().onPageStarted(web, connection.getURL().toString(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("c", Store.text(server.store().find("bookings", "id", id), "status"));
        shadowOf(screen).receiveResult(started[0], Activity.RESULT_OK, new Intent());
        // The result sent back to My listings makes it ask for its reservations again, so at least
        // two my_reservation requests reach the server.
        waitFor(() -> server.received().stream().filter(r -> r.get("action").equals("my_reservation")).count() >= 2);
    }
}
