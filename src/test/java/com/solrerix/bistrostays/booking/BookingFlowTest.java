/*
 * Drives booking under Robolectric against the test server. `bookingDialog` opens
 * PropertyDetailActivity and its booking dialog, `pickDates` fills both date pickers, and
 * `instantBooking` goes on to BookingConfirmationActivity. Tests then read the screens and the
 * rows in `server.store()`. Every test signs in as the guest first, and the stays start at
 * different offsets from WEDNESDAY so they never share nights. The static package-visible helpers
 * are reused by PaypalTest and TripsTest.
 */
package com.solrerix.bistrostays.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.BookingConfirmationActivity;
import com.solrerix.bistrostays.activity.ChatActivity;
import com.solrerix.bistrostays.activity.PriceBreakdownActivity;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import stubserver.Store;

/**
 * Booking from a place's details: the quote and its breakdown, request to book, instant book and
 * paying by bank transfer; and the rules they rest on (booked dates refused, the payment checks).
 */
public class BookingFlowTest extends AppTestBase {

    /** A Wednesday some weeks ahead, so a 10-night stay has a week, a Friday night and two others. */
    private static final LocalDate WEDNESDAY = LocalDate.now().plusDays(40).with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));

    /**
     * Runs before each test, so every screen below sees a signed-in guest.
     */
    @Before
    public void signIn() {
        // The tests treat this guest as user 1: the first message's from_id and the phone stored
        // on users id 1 both point to that user.
        signInAs("guest@bistrostays.test");
    }

    @Test
    public void theQuoteIsComputedFromThePlacesPricingAndTheBreakdownShowsIt() {
        // The calendar's special price for the Thursday; 5 guests on a place that includes 4.
        JsonObject dayPrices = new JsonObject();
        // WEDNESDAY plus 8 is the Thursday of the second week; the key is the ISO date string and
        // the price is kept as text.
        dayPrices.addProperty(WEDNESDAY.plusDays(8).toString(), "200");
        server.store().find("properties", "id", "3").add("day_prices", dayPrices);

        // Accommodates 6, so the guest spinner can reach the fifth entry (5 guests) chosen below;
        // the instant-book button opens the dialog.
        Dialog dialog = bookingDialog("3", 6, true);
        ((Spinner) dialog.findViewById(R.id.cbkl_guestSpinner)).setSelection(4);
        // Ten nights from a Wednesday end on a Saturday: the first seven nights are priced as the
        // week, and the Wednesday, Thursday and Friday after them as single nights.
        pickDates(dialog, WEDNESDAY, WEDNESDAY.plusDays(10));
        TextView price = dialog.findViewById(R.id.cbkl_tvPrice);
        // The quote comes back asynchronously, so the price view stays empty until the reply is
        // shown.
        waitFor(() -> price.getText().length() > 0);
        // A week 750 + Wednesday 120 + special Thursday 200 + Friday (weekend) 140 = 1210;
        // 1 extra guest x 15 x 10 nights = 150; service 10% = 136; cleaning 40: 1536.
        assertEquals("$1536", price.getText().toString());

        // Robolectric only records the started intent, so the breakdown screen is built by hand
        // from that intent.
        dialog.findViewById(R.id.cbkl_ivRequestBD).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity breakdown = Robolectric.buildActivity(PriceBreakdownActivity.class, started).setup().get();
        // Staying price is the nights total plus extra guests: 1210 + 150 = 1360.
        assertEquals("$1360", text(breakdown, R.id.apbd_txtStayingPrice));
        assertEquals("$750 x 1 week", text(breakdown, R.id.apbd_txtSPDOne));
        assertEquals("$120 x 1 night", text(breakdown, R.id.apbd_txtSPDNightly));
        assertEquals("$140 x 1 weekend night", text(breakdown, R.id.apbd_txtSPDWeekend));
        assertEquals("Special dates: $200 for 1 night", text(breakdown, R.id.apbd_txtSPDSpecial));
        // The extra guest's 10 nights are split like the stay: 3 single nights here and the 7
        // weekly nights on the next line.
        assertEquals("$15 x 1 extra guest x 3 nights", text(breakdown, R.id.apbd_txtEGPDNightly));
        assertEquals("$15 x 1 extra guest x 7 nights", text(breakdown, R.id.apbd_txtEGPDWeekly));
        // 10% of the 1360 staying price.
        assertEquals("$136", text(breakdown, R.id.apbd_txtBistroStayServiceFee));
        assertEquals("$40", text(breakdown, R.id.apbd_txtCleaningFee));
    }

    @Test
    public void aRequestToBookStoresAPendingBookingWithItsConversationAndOpensTheChat() {
        // Place 2 with instant book off, so the request-to-book button opens the dialog.
        Dialog dialog = bookingDialog("2", 2, false);
        pickDates(dialog, WEDNESDAY.plusDays(60), WEDNESDAY.plusDays(63));
        waitFor(() -> ((TextView) dialog.findViewById(R.id.cbkl_tvPrice)).getText().length() > 0);
        // This opens a second dialog for the guest's message, which becomes the latest dialog.
        dialog.findViewById(R.id.cbkl_requestBookLayout).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        ((EditText) message.findViewById(R.id.cbkml_edMSG)).setText("Hello, may we arrive late?");
        message.findViewById(R.id.cbkml_requestBookLayout).performClick();

        // The chat intent's CONVERSION_ID extra holds the new booking's id, which is used to look
        // up the stored booking.
        Intent chat = waitForStarted(ChatActivity.class);
        JsonObject booking = server.store().find("bookings", "id", chat.getStringExtra("CONVERSION_ID"));
        // "p" is the pending status a request gets before the host answers.
        assertEquals("p", Store.text(booking, "status"));
        assertEquals("request", Store.text(booking, "booking_type"));
        // The request also stores a conversation linked to the booking, and the typed text is
        // stored as that conversation's first message.
        JsonObject conversation = server.store().find("conversations", "booking_id", Store.text(booking, "id"));
        assertEquals("2", Store.text(conversation, "host_id"));
        JsonObject first = server.store().find("messages", "conversation_id", Store.text(conversation, "id"));
        assertEquals("Hello, may we arrive late?", Store.text(first, "message"));
        assertEquals("1", Store.text(first, "from_id"));
    }

    @Test
    public void anInstantBookingOpensTheConfirmationWithItsDetails() {
        // Two nights on place 1.
        Activity confirmation = instantBooking("1", WEDNESDAY.plusDays(103), WEDNESDAY.plusDays(105));
        assertEquals("Sunny flat by the river", text(confirmation, R.id.pda_tvPTitle));
        assertEquals("2", text(confirmation, R.id.Nights));
        assertEquals("$80 x 2 nights", text(confirmation, R.id.rate));
        assertEquals("$301", text(confirmation, R.id.Total)); // 160 + 16 + 25 cleaning + 100 deposit
        assertEquals("Banco do Porto", text(confirmation, R.id.tvBankName));
        // Hidden here; PaypalTest shows it once the host's payout preference is set to "p".
        assertEquals(View.GONE, confirmation.findViewById(R.id.btnPAypal).getVisibility());

        // The house rules open as a dialog that shows the place's stored rules text.
        confirmation.findViewById(R.id.pda_tvHouseRules).performClick();
        assertEquals("No smoking. No parties.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_house_rule_desc)).getText().toString());
    }

    @Test
    public void aPlaceWhoseHostRemovedEveryPhotoStillOpensItsConfirmation() {
        // The original array is kept so the finally block can put the photos back for the other
        // tests.
        JsonObject place = server.store().find("properties", "id", "1");
        JsonArray photos = place.getAsJsonArray("photos");
        place.add("photos", new JsonArray());
        try {
            Activity confirmation = instantBooking("1", WEDNESDAY.plusDays(110), WEDNESDAY.plusDays(112));
            assertEquals("Sunny flat by the river", text(confirmation, R.id.pda_tvPTitle));
        } finally {
            place.add("photos", photos);
        }
    }

    @Test
    public void payingByBankTransferWithTheReceiptStoresTheBookingAsPaidByBank() throws Exception {
        // Three nights on place 4.
        Activity confirmation = instantBooking("4", WEDNESDAY.plusDays(120), WEDNESDAY.plusDays(123));
        fillPayer(confirmation, "5550100100");
        // Uploading the receipt now is what makes a file required.
        confirmation.findViewById(R.id.rbNow).performClick();
        // Granted ahead of time, so tapping attach goes straight to the file picker that the next
        // line expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        confirmation.findViewById(R.id.tvAttach).performClick();
        // The picker asks only for PDFs.
        Intent picker = shadowOf(confirmation).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", picker.getType());
        File receipt = File.createTempFile("receipt", ".pdf");
        Files.write(receipt.toPath(), "%PDF-1.4 transfer".getBytes());
        // Hands the screen the picker's result with the temp file's Uri, as the system would after
        // a choice.
        shadowOf(confirmation).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));

        confirmation.findViewById(R.id.btnPAy).performClick();
        // The success message is an androidx AlertDialog, unlike the date pickers, so the type
        // check waits for it in particular.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog done = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().contains("receipt has been sent"));
        // The neutral button closes the screen; idling the main looper lets that finish run before
        // it is checked.
        done.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(confirmation.isFinishing());

        // Found by place 4, which only this test books here.
        JsonObject booking = server.store().find("bookings", "property_id", "4");
        assertEquals("b", Store.text(booking, "status"));
        assertEquals("bank", Store.text(booking, "payment_method"));
        assertEquals("receipt_uploaded", Store.text(booking, "payment_status"));
        assertEquals(receipt.getName(), Store.text(booking, "payment_receipt"));
        // The phone typed on the form is also saved on the guest's user row.
        assertEquals("5550100100", Store.text(server.store().find("users", "id", "1"), "phone"));
        TripsTest.assertTripShown(Store.text(booking, "id"), "Room near the market", "Booked (bank transfer)");
    }

    @Test
    public void bookedOrInvalidDatesAreRefusedAndBlockBooking() {
        // A booked ("b") stay on place 1, 200 days ahead for 5 nights, to collide with.
        JsonObject taken = TripsTest.storedBooking("1", "b", 200, 5);
        Dialog dialog = bookingDialog("1", 4, true);
        LocalDate in = LocalDate.parse(Store.text(taken, "checkin"));
        // Nights 2 to 4 of the stored stay, fully inside it.
        pickDates(dialog, in.plusDays(2), in.plusDays(4));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("already booked"));
        // A refused range leaves no quote.
        assertEquals("", ((TextView) dialog.findViewById(R.id.cbkl_tvPrice)).getText().toString());
        // The request count is taken before the tap to show that the refused booking never reaches
        // the server.
        int before = server.received().size();
        dialog.findViewById(R.id.cbkl_instantLayout).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already booked"));
        assertEquals(before, server.received().size());

        // The server refuses a stay that ends before it starts, or too many guests, by itself too.
        assertTrue(quoteRefusal("3/10/2020", "3/12/2020", "2").contains("passed"));
        // Check-in equal to check-out is refused with a message about check-out coming after
        // check-in.
        assertTrue(quoteRefusal(appDate(in.plusDays(30)), appDate(in.plusDays(30)), "2").contains("after"));
        // Nine guests on a place the server limits to 4.
        assertTrue(quoteRefusal(appDate(in.plusDays(30)), appDate(in.plusDays(31)), "9").contains("up to 4"));
    }

    @Test
    public void theBankPaymentChecksRefuseWhatIsMissing() {
        // A requirement row for place 1 that makes the form ask for a trip description; it is
        // removed in the finally block.
        JsonObject asked = new JsonObject();
        asked.addProperty("property_id", "1");
        asked.addProperty("requirement", "reservation_trip_description");
        server.store().insert("property_requirements", asked);
        try {
            Activity confirmation = instantBooking("1", WEDNESDAY.plusDays(140), WEDNESDAY.plusDays(141));
            // Each refusal below must happen on the screen, so the request count should not move.
            int before = server.received().size();
            // A 9-digit phone.
            fillPayer(confirmation, "555010010");
            confirmation.findViewById(R.id.btnPAy).performClick();
            // Nine digits are refused; the ten-digit number used next passes.
            assertNotNull(((EditText) confirmation.findViewById(R.id.edNumber)).getError());
            // The terms not accepted.
            fillPayer(confirmation, "5550100100");
            ((android.widget.CheckBox) confirmation.findViewById(R.id.chTC)).setChecked(false);
            confirmation.findViewById(R.id.btnPAy).performClick();
            assertEquals(confirmation.getString(R.string.acceptTC), ShadowToast.getTextOfLatestToast());
            // The host asks for a trip description.
            ((android.widget.CheckBox) confirmation.findViewById(R.id.chTC)).setChecked(true);
            confirmation.findViewById(R.id.btnPAy).performClick();
            assertNotNull(((EditText) confirmation.findViewById(R.id.tripDesc)).getError());
            // Upload now, but no receipt chosen.
            ((EditText) confirmation.findViewById(R.id.tripDesc)).setText("A week of walks.");
            confirmation.findViewById(R.id.rbNow).performClick();
            confirmation.findViewById(R.id.btnPAy).performClick();
            assertEquals(confirmation.getString(R.string.paymentReceiptRequired), ShadowToast.getTextOfLatestToast());
            // None of the four refused taps sent anything.
            assertEquals(before, server.received().size());
            // No booking exists for that check-in date.
            assertNull(server.store().find("bookings", "checkin", WEDNESDAY.plusDays(140).toString()));
        } finally {
            server.store().delete("property_requirements", asked);
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * The place's details screen with its booking dialog open. The details themselves come from
     * property_details.php, so the three values the dialog reads from them are set here.
     */
    static Dialog bookingDialog(String propertyId, int accommodates, boolean instant) {
        // PROPERTY_ID picks which place the details screen loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyDetailActivity.class).putExtra("PROPERTY_ID", propertyId);
        PropertyDetailActivity details = Robolectric.buildActivity(PropertyDetailActivity.class, intent).setup().get();
        // Waits until the details request has been sent, so the screen has started loading before
        // its fields are changed.
        waitFor(() -> server.received().stream().anyMatch(r -> r.file.equals("property_details.php")));
        // These private fields are set by reflection because the dialog reads them: the guest
        // limit, instant book, and payment type "b".
        setField(details, "strTotalAccomodation", String.valueOf(accommodates));
        setField(details, "isInstantBook", instant);
        setField(details, "paymentType", "b");
        // The flag picks which of the two booking buttons to tap.
        details.findViewById(instant ? R.id.pda_btnInstantBook : R.id.pda_btnBook).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks both dates with the dialog's date pickers, as the guest does. */
    static void pickDates(Dialog dialog, LocalDate in, LocalDate out) {
        pick(dialog.findViewById(R.id.cbkl_edtCheckIn), in);
        pick(dialog.findViewById(R.id.cbkl_edtCheckOut), out);
    }

    /**
     * Tapping the field opens a DatePickerDialog, which is the latest dialog.
     */
    private static void pick(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, while LocalDate months start at 1; March is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the chosen date sets off, such as the quote request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Instant book from the dialog, and the confirmation screen it opens. */
    public static Activity instantBooking(String propertyId, LocalDate in, LocalDate out) {
        Dialog dialog = bookingDialog(propertyId, 2, true);
        pickDates(dialog, in, out);
        waitFor(() -> ((TextView) dialog.findViewById(R.id.cbkl_tvInstPrice)).getText().length() > 0);
        dialog.findViewById(R.id.cbkl_instantLayout).performClick();
        // The confirmation screen is built from the started intent, since Robolectric does not
        // launch it.
        Intent intent = waitForStarted(BookingConfirmationActivity.class);
        return Robolectric.buildActivity(BookingConfirmationActivity.class, intent).setup().get();
    }

    /** The message a refused quote for place 1 comes back with, through ParseJSON. */
    private static String quoteRefusal(String in, String out, String guests) {
        // Holds the listener's answer; it stays null until a reply arrives.
        Object[] reply = new Object[1];
        new com.solrerix.bistrostays.asyncTask.ParseJSON(RuntimeEnvironment.getApplication(), "https://x/property_booking.php",
                java.util.Arrays.asList("action", "property_id", "checkin", "checkout", "number_of_guests", "langApiId", "currencyId"),
                java.util.Arrays.asList("booking_amount", "1", in, out, guests, "1", "1"),
                com.solrerix.bistrostays.model.BookingAmountPOJO.class, (ok, result) -> reply[0] = ok ? "accepted" : result);
        waitFor(() -> reply[0] != null);
        return (String) reply[0];
    }

    /**
     * Month/day/year without zero padding: March 7 gives "3/7/" followed by the year.
     */
    private static String appDate(LocalDate date) {
        return date.getMonthValue() + "/" + date.getDayOfMonth() + "/" + date.getYear();
    }

    /**
     * A valid phone plus accepted terms; tests overwrite either field to trigger one check.
     */
    static void fillPayer(Activity confirmation, String phone) {
        ((EditText) confirmation.findViewById(R.id.edNumber)).setText(phone);
        ((android.widget.CheckBox) confirmation.findViewById(R.id.chTC)).setChecked(true);
    }

    /**
     * getNextStartedActivity removes each intent it returns, so intents for other screens seen
     * while polling are dropped.
     */
    static Intent waitForStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only an intent for the wanted class ends the wait.
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Reads a TextView's current text on the given screen.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField only finds fields declared on the target's own class, not inherited ones;
     * any reflection failure fails the test as an AssertionError.
     */
    private static void setField(Object target, String name, Object value) {
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
