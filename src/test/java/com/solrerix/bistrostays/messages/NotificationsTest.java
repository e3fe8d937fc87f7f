/*
 * Tests the notifications list, the home screen's notification and message counts, and the push
 * service. Actions in the app leave rows in the notifications table of the stub server. The tests
 * read them back through NotificationActivity and through the counts that HomeActivity shows, and
 * check that each row's link opens the right screen. The push tests drive
 * MyAndroidFirebaseMsgService directly with built RemoteMessages and check the shown notification,
 * the stored token and the sign-out. Helpers come from MessagesTest, and @Before empties the
 * notifications table, so counts start at zero.
 */
package com.solrerix.bistrostays.messages;

import static com.solrerix.bistrostays.messages.MessagesTest.open;
import static com.solrerix.bistrostays.messages.MessagesTest.openChat;
import static com.solrerix.bistrostays.messages.MessagesTest.request;
import static com.solrerix.bistrostays.messages.MessagesTest.send;
import static com.solrerix.bistrostays.messages.MessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.Firebase.MyAndroidFirebaseMsgService;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.ChatActivity;
import com.solrerix.bistrostays.activity.HomeActivity;
import com.solrerix.bistrostays.activity.HomeBeforeLoginActivity;
import com.solrerix.bistrostays.activity.NotificationActivity;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The notifications list and the home's counts, and the push service. */
public class NotificationsTest extends AppTestBase {

    /** Each test counts its own notifications. */
    @Before
    public void noNotifications() {
        // Removes every notification, so both the counts and the list sizes come only from what
        // each test creates.
        for (JsonObject row : server.store().table("notifications")) {
            server.store().delete("notifications", row);
        }
    }

    @Test
    public void theHostIsToldOfTheRequestAndTheMessageAndTheHomesCountsFollow() {
        signInAs("guest@bistrostays.test");
        String bookingId = request("2", 90, "Hello, is parking free?");
        // The guest's request and the guest's message each leave a notification for the host.
        send(openChat(bookingId, 1), "We come by car.");

        signInAs("host@bistrostays.test");
        // Two notifications: the request and the message.
        assertEquals("2", counts()[0]);
        // Two unread messages: the request's text and "We come by car."
        assertEquals("2", counts()[1]);
        NotificationActivity list = open(NotificationActivity.class, null);
        // Newest first: row 0 is the message, row 1 the request.
        RecyclerView rows = rows(list, 2);
        TextView message = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cnl_tvNTExt);
        assertEquals("You have a new message. Click here to read it.", message.getText().toString());
        assertEquals("You have a new booking request.", rowText(rows, 1));
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bookingId, chat.getStringExtra("CONVERSION_ID"));

        // Delete the request's row: one is left; both were seen, so the bell's count is gone.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cnl_delIMG).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("The notification has been deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("notifications", "type", "request_received"));
        // An empty string, not "0", when nothing is left to count.
        assertEquals("", counts()[0]);
        // Reading the thread clears the messages' count.
        openChat(bookingId, 2);
        assertEquals("", counts()[1]);
    }

    @Test
    public void aRowsLinkOpensItsOwnBookingAfterTheRowAboveIsDeleted() {
        signInAs("host@bistrostays.test");
        // Two rows for user 2, the host, both on booking 7; the later insert, the review, is
        // listed first.
        for (String type : new String[]{"request_received", "review_received"}) {
            JsonObject n = new JsonObject();
            n.addProperty("user_id", "2");
            n.addProperty("type", type);
            n.addProperty("booking_id", "7");
            n.addProperty("message", "A " + type);
            server.store().insert("notifications", n);
        }
        NotificationActivity list = open(NotificationActivity.class, null);
        RecyclerView rows = rows(list, 2);
        // The TextView of the request's row is taken before the row above is deleted, so its link
        // is clicked after the rows have moved up.
        TextView request = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cnl_tvNTExt);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cnl_delIMG).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        ((Spanned) request.getText()).getSpans(0, request.length(), ClickableSpan.class)[0].onClick(request);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The link still opens booking 7, not the booking of whatever row is now at its old
        // position.
        assertEquals("7", details.getStringExtra("BookingID"));
    }

    @Test
    public void notificationsPageToTheirEndOrSayThereAreNone() {
        signInAs("guest@bistrostays.test");
        NotificationActivity empty = open(NotificationActivity.class, null);
        // With no notifications, the no-data text is shown.
        waitFor(() -> empty.findViewById(R.id.na_tvnodata).getVisibility() == View.VISIBLE);

        for (int i = 0; i < 11; i++) {
            JsonObject n = new JsonObject();
            // User 1 is the signed-in guest.
            n.addProperty("user_id", "1");
            n.addProperty("type", "review_received");
            n.addProperty("message", "Review " + i);
            server.store().insert("notifications", n);
        }
        NotificationActivity list = open(NotificationActivity.class, null);
        RecyclerView rows = rows(list, 10);
        // Newest first: the last one inserted, "Review 10", heads the first page of 10.
        assertEquals("Review 10", rowText(rows, 0));
        rows.scrollBy(0, 100000);
        // Scrolling to the end loads the eleventh row.
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        int requests = server.received().size();
        rows.scrollBy(0, 100000);
        waitFor(() -> true);
        // Scrolling past the last page sends no further request.
        assertEquals(requests, server.received().size());
        // Once there are rows, the no-data text is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.na_tvnodata).getVisibility());
    }

    @Test
    public void aPushIsShownAndOpensTheListAndUserdeactiveSignsOut() {
        signInAs("guest@bistrostays.test");
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        // A new token is saved in the preferences under firebase_token.
        service.onNewToken("token-7");
        assertEquals("token-7", prefs().readString("firebase_token"));

        service.onMessageReceived(push("New message", "Henry wrote to you.", null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The guest's own notifications were cleared, so the single notification is this push.
        assertEquals(1, shown.size());
        assertEquals("New message", shadowOf(shown.get(0)).getContentTitle().toString());
        // The notification's tap intent, saved in its PendingIntent, opens the notifications list.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        Activity list = open(NotificationActivity.class, tap);
        // Opening the list through the tap intent works, and the guest has no rows.
        waitFor(() -> list.findViewById(R.id.na_tvnodata).getVisibility() == View.VISIBLE);

        // The account is deactivated: the app signs out and keeps the token for the next log-in.
        service.onMessageReceived(push("Account", "Your account has been deactivated.", "userdeactive"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeBeforeLoginActivity.class.getName(), started.getComponent().getClassName());
        // Signing out clears the user id but leaves the token.
        assertEquals("", prefs().readString("userID"));
        assertEquals("token-7", prefs().readString("firebase_token"));
    }

    @Test
    public void aDataOnlyUserdeactivePushSignsOut() {
        signInAs("guest@bistrostays.test");
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        // No gcm.n.* keys, so the message carries only data; the type alone still signs the user
        // out.
        service.onMessageReceived(new RemoteMessage.Builder("bistrostays@fcm.googleapis.com").addData("type", "userdeactive").build());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeBeforeLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("", prefs().readString("userID"));
    }

    /** A notification message as FCM hands it to the service in the foreground, with its data. */
    private static RemoteMessage push(String title, String body, String type) {
        // The gcm.n.e key set to "1" makes RemoteMessage report a notification part, whose title
        // and body it takes from gcm.n.title and gcm.n.body.
        RemoteMessage.Builder message = new RemoteMessage.Builder("bistrostays@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", title).addData("gcm.n.body", body);
        // With no type, the push carries only the notification part and the "gcm.n." entries.
        if (type != null) {
            message.addData("type", type);
        }
        return message.build();
    }

    /** The home's notification and message counts, as its bell and envelope show them. */
    private static String[] counts() {
        // Opens a new home screen on each call, so the counts it shows are fetched again.
        HomeActivity home = open(HomeActivity.class, null);
        // The cities list getting its adapter is taken as the sign that the home screen has
        // loaded, before the counts are read.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.ha_citiesRC)).getAdapter() != null);
        // Index 0 is the bell's notification count, index 1 the envelope's message count.
        return new String[]{text(home, R.id.chtl_tvNotifivationCount), text(home, R.id.chtl_tvMsgCount)};
    }

    private static RecyclerView rows(Activity list, int count) {
        RecyclerView rows = list.findViewById(R.id.na_rc);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        // A short screen, so ten rows overflow it and it scrolls.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Only 400 px tall, unlike the 1500 px used for the messages list.
        rows.layout(0, 0, 1000, 400);
        return rows;
    }

    private static String rowText(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cnl_tvNTExt)).getText().toString();
    }

    private static PreferencesUtil prefs() {
        // The preferences that the app itself reads and writes, so the test sees what the service
        // stored.
        return PreferencesUtil.with(RuntimeEnvironment.getApplication());
    }
}
