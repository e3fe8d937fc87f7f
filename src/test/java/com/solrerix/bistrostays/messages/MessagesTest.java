/*
 * Tests the messaging flow against the stub server: a guest's booking request becomes a
 * conversation that guest and host both see, messages go both ways, and the host can
 * counter-offer, accept or decline with a reason. Each test signs in through AppTestBase, creates
 * bookings with request, opens screens with Robolectric and polls with waitFor until the server's
 * answer has reached the views. The @Before step empties the conversations and messages tables, so
 * the row and message counts in the tests start from zero. The static helpers are shared with
 * NotificationsTest.
 */
package com.solrerix.bistrostays.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.BookingConfirmationActivity;
import com.solrerix.bistrostays.activity.ChatActivity;
import com.solrerix.bistrostays.activity.MyMessageActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.GeneralPOJO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** The conversations and the chat of a booking request, and their rules. */
public class MessagesTest extends AppTestBase {

    /** Each test counts its own conversations. */
    @Before
    public void noConversations() {
        // Both tables are emptied before every test, so waitForRows and openChat can wait for
        // exact counts.
        for (String table : new String[]{"conversations", "messages"}) {
            for (JsonObject row : server.store().table(table)) {
                server.store().delete(table, row);
            }
        }
    }

    @Test
    public void aRequestIsAConversationForGuestAndHostAndMessagesGoBothWays() {
        // The guest is user 1, as request sends guest_id "1".
        signInAs("guest@bistrostays.test");
        String bookingId = request("2", 30, "Hello, may we arrive late?");
        MyMessageActivity list = open(MyMessageActivity.class, null);
        // The rows must be laid out before a view holder exists for
        // findViewHolderForAdapterPosition.
        RecyclerView rows = waitForRows(list, 1);
        assertEquals("Old town studio", rowText(rows, 0, R.id.cmml_tvtitle));
        assertEquals("Henry Host", rowText(rows, 0, R.id.cmml_tvUName));
        // Clicking the title starts the chat rather than opening it in place, so the test takes
        // the started intent and builds the chat from it.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cmml_tvtitle).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The extra named CONVERSION_ID carries the booking's id, not the id of a conversations
        // row.
        assertEquals(bookingId, intent.getStringExtra("CONVERSION_ID"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        send(chat, "We have two bikes.");
        assertEquals("We have two bikes.", last("messages", "message"));
        // The guest's message goes to user 2, the host of property 2.
        assertEquals("2", last("messages", "to_id"));

        // The host sees the guest's side of the same conversation, and answers.
        signInAs("host@bistrostays.test");
        // The host's list shows the same single conversation, named after the guest.
        RecyclerView hostRows = waitForRows(open(MyMessageActivity.class, null), 1);
        assertEquals("Grace Guest", rowText(hostRows, 0, R.id.cmml_tvUName));
        // The thread has two messages: the request's text and the guest's reply.
        ChatActivity hostChat = openChat(bookingId, 2);
        assertEquals("Grace Guest", text(hostChat, R.id.ca_tvUserName));
        send(hostChat, "Bikes are fine.");
        // The host's answer goes back to user 1, the guest.
        assertEquals("1", last("messages", "to_id"));
    }

    @Test
    public void theHostOffersAPriceAndAcceptsAndTheGuestIsOfferedPayNow() {
        signInAs("guest@bistrostays.test");
        String bookingId = request("2", 50, "Can you do a better price?");
        signInAs("host@bistrostays.test");
        // Only the request's message is in the thread yet, and an open request shows the host the
        // accept/reject bar.
        ChatActivity chat = openChat(bookingId, 1);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.acceptRejectLayout).getVisibility());
        chat.findViewById(R.id.ma_tvSendNewOffer).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        ((EditText) offer.findViewById(R.id.csol_etOfferAmount)).setText("300");
        offer.findViewById(R.id.csol_tvSendOffer).performClick();
        // Sending an offer starts a fresh chat screen, so the test builds it from that intent and
        // checks the state after the reload.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, started(chat)).setup().get();
        waitFor(() -> again.findViewById(R.id.acceptRejectLayout).getVisibility() == View.VISIBLE);
        // Once an offer has been made, the new-offer button is hidden while accept and reject stay
        // visible.
        assertEquals(View.GONE, again.findViewById(R.id.ma_tvSendNewOffer).getVisibility());
        again.findViewById(R.id.ma_btnAccept).performClick();
        // Waiting for the screen that accepting starts makes sure the server has stored the new
        // status before the booking is read.
        started(again);
        JsonObject booking = server.store().find("bookings", "id", bookingId);
        // Reads the same booking row that the click changed; "a" is the status the store keeps
        // after acceptance.
        assertEquals("a", Store.text(booking, "status"));

        signInAs("guest@bistrostays.test");
        // The guest's thread has grown from one message to three after the offer and the
        // acceptance.
        ChatActivity guestChat = openChat(bookingId, 3);
        assertEquals(View.VISIBLE, guestChat.findViewById(R.id.ma_tvPaynow).getVisibility());
        assertEquals(View.GONE, guestChat.findViewById(R.id.acceptRejectLayout).getVisibility());
        guestChat.findViewById(R.id.ma_tvPaynow).performClick();
        // Pay now starts its screen for a result, so the intent is taken from the
        // started-for-result queue.
        Intent pay = shadowOf(guestChat).getNextStartedActivityForResult().intent;
        assertEquals(bookingId, pay.getStringExtra("BookingID"));
        Activity confirmation = Robolectric.buildActivity(BookingConfirmationActivity.class, pay).setup().get();
        // The offer of 300 is the stay's price: 300 + 10% service + cleaning + deposit.
        String total = "$" + Store.text(booking, "total").replaceAll("\\.0$", "");
        waitFor(() -> text(confirmation, R.id.Total).equals(total));
    }

    @Test
    public void anEmptyMessageIsNotSentAndADeclineNeedsAReason() {
        signInAs("guest@bistrostays.test");
        String bookingId = request("2", 70, "Is the studio quiet?");
        signInAs("host@bistrostays.test");
        ChatActivity chat = openChat(bookingId, 1);
        // Counts the server's requests so far, to prove that the next three clicks reach the
        // server with none.
        int before = server.received().size();
        ((EditText) chat.findViewById(R.id.ca_edtSearch)).setText("   ");
        chat.findViewById(R.id.imgSendMSG).performClick();
        chat.findViewById(R.id.ma_btnReject).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.crrdl_txtRejectRequest).performClick();
        // A decline without a reason sets an error on the reason field instead of sending.
        assertNotNull(((EditText) reason.findViewById(R.id.crrdl_edMSG)).getError());
        assertEquals(before, server.received().size());

        ((EditText) reason.findViewById(R.id.crrdl_edMSG)).setText("Closed for repairs.");
        // With a reason, the decline goes through and starts another screen; started waits for
        // that before the store is read.
        reason.findViewById(R.id.crrdl_txtRejectRequest).performClick();
        started(chat);
        assertEquals("r", Store.text(server.store().find("bookings", "id", bookingId), "status"));
        // The reason is stored as a message with a fixed prefix.
        assertEquals("Request declined: Closed for repairs.", last("messages", "message"));
    }

    @Test
    public void conversationsPageToTheirEndGoToTheTrashAndAreSearched() {
        signInAs("guest@bistrostays.test");
        // Eleven requests, one more than fits on the first page. Check-in days 100, 103, … 130
        // with two-night stays, so the stays never overlap.
        for (int i = 0; i < 11; i++) {
            request("4", 100 + 3 * i, "Request " + i);
        }
        MyMessageActivity list = open(MyMessageActivity.class, null);
        RecyclerView rows = waitForRows(list, 10);
        // Scrolling to the bottom loads the second page with the eleventh row.
        rows.scrollBy(0, 100000);
        waitForRows(list, 11);
        int requests = server.received().size();
        rows.scrollBy(0, 100000);
        waitFor(() -> true);
        // A further scroll past the last row must not ask the server again.
        assertEquals(requests, server.received().size());

        // The newest conversation to the trash, then out of the trash for good.
        String conversationId = Store.text(server.store().find("conversations", "booking_id", last("bookings", "id")), "id");
        // Back to the top, and laid out again, so a view holder exists for position 0.
        rows.scrollBy(0, -100000);
        laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cmml_imgMenu).performClick();
        waitFor(() -> "The conversation has been moved to the trash.".equals(ShadowToast.getTextOfLatestToast()));
        // In the all box the menu moves the row to the trash, so 11 rows become 10.
        assertEquals(10, rows.getAdapter().getItemCount());
        choose(list, 2);
        RecyclerView trash = waitForRows(list, 1);
        // In the trash, the same menu deletes for good; in the store this only marks the guest's
        // side as deleted.
        trash.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cmml_imgMenu).performClick();
        waitFor(() -> "The conversation has been deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("deleted", Store.text(server.store().find("conversations", "id", conversationId), "guest_state"));

        // A search that finds nothing empties the list and says so.
        choose(list, 0);
        // Box 0 brings back the 10 conversations that are left, so the search starts from a full
        // list.
        waitForRows(list, 10);
        SearchView search = list.findViewById(R.id.action_search);
        search.setQuery("no such words", true);
        waitFor(() -> "No messages found.".equals(ShadowToast.getTextOfLatestToast()));
        // The search empties the same RecyclerView that held the list.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The signed-in guest asks to book the place for two nights, days ahead; the booking's id. */
    static String request(String propertyId, int daysAhead, String message) {
        // A one-element array, because the callback lambda cannot assign a local variable.
        Object[] reply = new Object[1];
        // Keys and values are parallel lists: each key takes the value at the same index.
        List<String> keys = Arrays.asList("action", "property_id", "checkin", "checkout", "number_of_guests", "mail_body", "guest_id", "currencyId");
        // The stay is two nights: check-out is daysAhead + 2.
        List<String> values = Arrays.asList("request_book", propertyId, LocalDate.now().plusDays(daysAhead).toString(),
                LocalDate.now().plusDays(daysAhead + 2).toString(), "2", message, "1", "1");
        new ParseJSON(RuntimeEnvironment.getApplication(), "https://x/property_booking.php", keys, values, GeneralPOJO.class,
                (ok, result) -> reply[0] = ok ? "ok" : result);
        waitFor(() -> reply[0] != null);
        assertEquals("ok", reply[0]);
        // Takes the newest bookings row as the one just made, which holds only while the store
        // appends new rows at the end.
        return last("bookings", "id");
    }

    /** The screen, once a frame has passed (spinners report their selection, menus are made). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Running the main looper for 100 ms lets work posted during setup run, such as the
        // spinner's first selection and the options menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The chat of the booking, once its thread of so many messages has come. */
    static ChatActivity openChat(String bookingId, int messages) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("CONVERSION_ID", bookingId);
        ChatActivity chat = open(ChatActivity.class, intent);
        RecyclerView thread = chat.findViewById(R.id.msg_rc);
        // Waits for the exact count, not just for any adapter, so a thread that has not finished
        // loading is not used.
        waitFor(() -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == messages);
        return chat;
    }

    /**
     * Types into the chat's input field, sends, and waits until the thread holds one message more,
     * so the server's reply has arrived before the toast is checked.
     */
    static void send(ChatActivity chat, String message) {
        RecyclerView thread = chat.findViewById(R.id.msg_rc);
        waitFor(() -> thread.getAdapter() != null);
        int count = thread.getAdapter().getItemCount();
        ((EditText) chat.findViewById(R.id.ca_edtSearch)).setText(message);
        chat.findViewById(R.id.imgSendMSG).performClick();
        // The count is read before the send, so the wait is for exactly one new message.
        waitFor(() -> thread.getAdapter().getItemCount() == count + 1);
        assertEquals("Your message has been sent.", ShadowToast.getTextOfLatestToast());
    }

    /** Picks a box (all, unread, trash) in the spinner, laid out as the user sees it. */
    static void choose(Activity list, int box) {
        ((Spinner) list.findViewById(R.id.mma_spinner)).setSelection(box, false);
        // setSelection with no animation only queues the change; the idle delivers it to the
        // screen's listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static RecyclerView waitForRows(Activity activity, int count) {
        RecyclerView rows = activity.findViewById(R.id.mma_rc);
        // Waits for the exact number of rows, so a page that is still loading is not taken as the
        // result.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        return laidOut(rows);
    }

    static RecyclerView laidOut(RecyclerView rows) {
        // A 1000×1500 exact size; RecyclerView creates view holders only on layout, so without
        // this the row lookups would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1500);
        return rows;
    }

    static String rowText(RecyclerView rows, int position, int id) {
        // Works only for a position that has a view holder, which means a row inside the laid-out
        // area.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the activity started next, once it has. */
    static Intent started(Activity activity) {
        // Peeking first waits without consuming; getNextStartedActivity then removes the intent,
        // so the next call sees the following one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The key of the newest record of the table. */
    static String last(String table, String key) {
        List<JsonObject> rows = server.store().table(table);
        // The last row of the table; an empty table makes get(-1) throw.
        return Store.text(rows.get(rows.size() - 1), key);
    }
}
