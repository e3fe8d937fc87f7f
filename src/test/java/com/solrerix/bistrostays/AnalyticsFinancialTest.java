/*
 * Checks the host's analytics, graph and financial screens against data the tests create: a
 * guest's visit and a booking made through HostTest.booking, then the totals the host sees. The
 * @Before step trims the store back to booking 1 and no property views, so every test starts its
 * counts and sums from a known base. Totals are asserted as the formatted strings shown on screen.
 * The graph is drawn into a bitmap in native graphics mode so its bar colours can be checked. The
 * last test carries a saved payout preference through to a guest's booking confirmation.
 */
package com.solrerix.bistrostays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.solrerix.bistrostays.activity.AnalyticsActivity;
import com.solrerix.bistrostays.activity.FinancialActivity;
import com.solrerix.bistrostays.activity.GraphActivity;
import com.solrerix.bistrostays.activity.GraphPropertyActivity;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import stubserver.Store;

/** Analytics and graphs from what happened, the financial dashboard, transactions and the payout preference. */
public class AnalyticsFinancialTest extends AppTestBase {

    /** Each test starts from the seeded booking alone and no recorded views. */
    @Before
    public void seeded() {
        // Deletes every booking except id 1 and every recorded view, so rows added by other tests
        // don't change the counts and amounts below.
        server.store().table("bookings").stream().filter(b -> !Store.text(b, "id").equals("1")).forEach(b -> server.store().delete("bookings", b));
        server.store().table("property_views").forEach(v -> server.store().delete("property_views", v));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void analyticsCountTheViewAndTheBookingAndTheGraphDrawsTheBars() {
        signInAs("guest@bistrostays.test");
        // Opening the place as the guest is the visit; the view total is later compared with
        // whatever views the store recorded.
        Activity place = Robolectric.buildActivity(PropertyDetailActivity.class, new Intent().putExtra("PROPERTY_ID", "1")).setup().get();
        waitFor(() -> text(place, R.id.pda_tvPTitle).equals("Sunny flat by the river"));
        // Adds a second booking 30 days ahead, for 200 with a 20 fee, so the host sees 2
        // reservations alongside the seeded one.
        HostTest.booking(LocalDate.now().plusDays(30), "b", 200, 20, 100);

        signInAs("host@bistrostays.test");
        Activity analytics = Robolectric.buildActivity(AnalyticsActivity.class).setup().get();
        // Waiting for the listing total to reach 4 makes sure the dashboard has loaded before the
        // other totals are read.
        waitFor(() -> text(analytics, R.id.fah_tvTotalListing).equals("4"));
        assertEquals(String.valueOf(server.store().table("property_views").size()), text(analytics, R.id.fah_tvTotalView));
        assertEquals("2", text(analytics, R.id.fah_tvTotalReservation));
        assertEquals("0", text(analytics, R.id.fah_tvTotalinquiries));
        analytics.findViewById(R.id.fam_btnViewListing).performClick();
        Intent listing = shadowOf(analytics).getNextStartedActivity();
        assertEquals(GraphPropertyActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("1", listing.getStringExtra("listingId"));

        analytics.findViewById(R.id.fah_tvViewGraph).performClick();
        // The graph screen is built from the intent the analytics screen started, so it gets
        // whatever extras that click set.
        Activity graph = Robolectric.buildActivity(GraphActivity.class, shadowOf(analytics).getNextStartedActivity()).setup().get();
        BarChart chart = graph.findViewById(R.id.cgl_barchart);
        waitFor(() -> chart.getData() != null);
        // Bars one and three hold 1 each and bar two holds 0. Because the middle bar has no
        // height, only the first and third colours are looked for in the picture.
        assertEquals(1f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(0f, chart.getData().getDataSets().get(0).getEntryForIndex(1).getY(), 0f);
        assertEquals(1f, chart.getData().getDataSets().get(0).getEntryForIndex(2).getY(), 0f);
        // The bars grow over 1.5 s; then the picture holds the first and third bars' colours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The chart gets a 480 by 400 box, the same size as the bitmap, so it draws at a known
        // size.
        chart.layout(0, 0, 480, 400);
        Bitmap picture = Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(picture));
        // The pixels hold real colours only because the test runs in native graphics mode.
        assertTrue(has(picture, ColorTemplate.VORDIPLOM_COLORS[0]) && has(picture, ColorTemplate.VORDIPLOM_COLORS[2]));
    }

    /**
     * Scans every pixel and stops at the first exact ARGB match, alpha included; returns false
     * only after the whole bitmap has been checked.
     */
    private static boolean has(Bitmap picture, int color) {
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (picture.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theDashboardTotalsMatchTheBookingsAndTheTransactionsFilter() {
        // The seeded stay at place 1 (paid 370) and a new one: 200 for the stay with a 20 fee.
        HostTest.booking(LocalDate.now().plusDays(30), "b", 200, 20, 100);
        signInAs("host@bistrostays.test");
        Activity money = Robolectric.buildActivity(FinancialActivity.class).setup().get();
        // $570 is the seeded 370 plus the new 200; waiting for it means both bookings are counted.
        waitFor(() -> text(money, R.id.ffd_booking_amount).equals("$570"));
        assertEquals("$20", text(money, R.id.ffd_service_fees));
        // Worked figures: earnings 550 = 570 − the 20 fee; commission 16.50 = 3% of 550; net
        // 533.50 = 550 − 16.50.
        assertEquals("$550", text(money, R.id.ffd_total_earnings));
        assertEquals("$16.50", text(money, R.id.ffd_commission));
        assertEquals("$533.50", text(money, R.id.ffd_net_earnings));
        assertEquals("$358.90", text(money, R.id.ffd_total_paid));

        ((ViewPager) money.findViewById(R.id.financial_viewpager)).setCurrentItem(1);
        // The second tab lists one transaction for each of the two bookings.
        waitFor(() -> HostTest.count(money, R.id.fth_rvTransactionHistory) == 2);
        ((android.widget.Spinner) money.findViewById(R.id.fth_spnTransactionStatus)).setSelection(2);
        // Status index 2 matches neither transaction, so the list gives way to the no-record
        // message.
        waitFor(() -> money.findViewById(R.id.fth_txtNoRecordFound).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void payoutDetailsSavedShowInANewBookingsConfirmation() {
        signInAs("host@bistrostays.test");
        Activity money = Robolectric.buildActivity(FinancialActivity.class).setup().get();
        ((ViewPager) money.findViewById(R.id.financial_viewpager)).setCurrentItem(2);
        EditText bank = money.findViewById(R.id.edtBankName);
        // The seeded bank name appears once the third tab has loaded the stored payout preference;
        // the edits start only after that.
        waitFor(() -> bank.getText().toString().equals("Banco do Porto"));
        bank.setText("Caixa Geral");
        ((EditText) money.findViewById(R.id.edtAccountNumber)).setText("PT50003500000000000000001");
        ((EditText) money.findViewById(R.id.edtOtherinfo)).setText("");
        money.findViewById(R.id.btnSave).performClick();
        // An empty other-info field stops the first save and puts the empty-string error on that
        // field.
        assertEquals(money.getString(R.string.empty_string), ((EditText) money.findViewById(R.id.edtOtherinfo)).getError().toString());
        ((EditText) money.findViewById(R.id.edtOtherinfo)).setText("Branch 12");
        money.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Your payout preference has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        // The stored payout row for user 2 now holds the new account number, read straight from
        // the store.
        assertEquals("PT50003500000000000000001", Store.text(server.store().find("payouts", "user_id", "2"), "account_num"));

        signInAs("guest@bistrostays.test");
        // The guest makes an instant booking of place 4, 60 to 62 days ahead. Its confirmation
        // shows the host's new bank name, so the saved preference reaches guests.
        Activity confirmation = com.solrerix.bistrostays.booking.BookingFlowTest.instantBooking("4", LocalDate.now().plusDays(60), LocalDate.now().plusDays(62));
        assertEquals("Caixa Geral", ((TextView) confirmation.findViewById(R.id.tvBankName)).getText().toString());
    }
}
