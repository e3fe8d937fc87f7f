package com.solrerix.bistrostays.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.BookingConfirmationActivity;
import com.solrerix.bistrostays.activity.HomeActivity;
import com.solrerix.bistrostays.activity.MyTripsActivity;
import com.solrerix.bistrostays.activity.PaypalWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import stubserver.Store;

/**
 * Paying by PayPal, and the end of an instant booking. PayPal is not rebuilt; the replacement server's
 * page answers unpaid (and leads to failed.php) unless a test switches its sandbox to paid. The
 * WebView does not load pages here, so the test follows the page's redirect itself and hands
 * the screen the page it ends on, as the WebView would.
 */
public class PaypalTest extends AppTestBase {
    /** The last payment page shown. */
    private static String shown;

    @Before
    public void signInAndLetTheHostTakePaypal() {
        signInAs("guest@bistrostays.test");
        server.store().find("payouts", "user_id", "2").addProperty("payout_preference", "p");
        server.store().find("paypal_sandbox", "id", "1").addProperty("answer", "unpaid");
    }

    @Test
    public void thePaypalPageDeclinesAndNoBookingIsMade() throws IOException {
        LocalDate in = LocalDate.now().plusDays(90);
        Activity confirmation = BookingFlowTest.instantBooking("1", in, in.plusDays(2));
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.btnPAypal).getVisibility());
        Activity paypal = pay(confirmation);
        assertTrue(shown.contains("PayPal declined this payment"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paypal).getResultCode());
        assertTrue(paypal.isFinishing());

        JsonObject payment = server.store().table("payments").stream()
                .filter(p -> Store.text(p.getAsJsonObject("booking"), "checkin").equals(in.toString())).findFirst().get();
        assertEquals("failed", Store.text(payment, "status"));
        assertTrue(server.store().find("bookings", "checkin", in.toString()) == null);
        shadowOf(confirmation).receiveResult(shadowOf(confirmation).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(confirmation.isFinishing());
    }

    @Test
    public void anAcceptedRequestIsConfirmedAndPaidAndTheTripsScreenFollows() throws IOException {
        server.store().find("paypal_sandbox", "id", "1").addProperty("answer", "paid");
        JsonObject booking = TripsTest.storedBooking("3", "a", 70, 4);
        booking.addProperty("booking_type", "request");
        Intent payNow = new Intent(RuntimeEnvironment.getApplication(), BookingConfirmationActivity.class).putExtra("BookingID", Store.text(booking, "id"));
        Activity confirmation = Robolectric.buildActivity(BookingConfirmationActivity.class, payNow).setup().get();
        waitFor(() -> BookingFlowTest.text(confirmation, R.id.pda_tvPTitle).equals("Cabin on the cliffs"));
        assertEquals("4", BookingFlowTest.text(confirmation, R.id.Nights));

        Activity paypal = pay(confirmation);
        assertEquals(Activity.RESULT_OK, shadowOf(paypal).getResultCode());
        assertEquals("b", Store.text(booking, "status"));
        assertEquals("paid", Store.text(booking, "payment_status"));

        shadowOf(confirmation).receiveResult(shadowOf(confirmation).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(confirmation.getString(R.string.payment_confirm), ShadowToast.getTextOfLatestToast());
        Intent tripsIntent = BookingFlowTest.waitForStarted(MyTripsActivity.class);
        assertTrue(tripsIntent.getBooleanExtra("isPayment", false));
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, tripsIntent).setup().get();
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) trips.findViewById(R.id.amt_rvTrips)).getAdapter().getItemCount() > 0);
        TripsTest.row(trips, Store.text(booking, "id"));
        // After a payment, back leaves the finished booking screens for the home screen.
        trips.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(trips).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fills the form, taps PayPal, and lets the payment screen reach the page PayPal ends on. */
    private static Activity pay(Activity confirmation) throws IOException {
        BookingFlowTest.fillPayer(confirmation, "5550100100");
        // The cabin's host asks guests to describe their trip.
        ((android.widget.EditText) confirmation.findViewById(R.id.tripDesc)).setText("A week by the sea.");
        confirmation.findViewById(R.id.btnPAypal).performClick();
        Intent intent = BookingFlowTest.waitForStarted(PaypalWebviewActivity.class);
        Activity paypal = Robolectric.buildActivity(PaypalWebviewActivity.class, intent).setup().get();
        WebView webView = paypal.findViewById(R.id.webview);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        String end;
        try (java.io.InputStream in = page.getInputStream()) {
            shown = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            end = page.getURL().toString();
        }
        // A page that stops the payment says why; the guest follows its link back to the app.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]+)\"").matcher(shown);
        if (link.find()) {
            end = link.group(1);
        }
        shadowOf(webView).getWebViewClient().onPageStarted(webView, end, null);
        return paypal;
    }
}
