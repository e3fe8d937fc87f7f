package com.solrerix.bistrostays;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.solrerix.bistrostays.activity.ReferralsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * Referrals: the credits, inviting friends by e-mail, the invited list.
 */
public class ReferralsTest extends AppTestBase {

    /** The Facebook SDK's provider starts with the app on a device (the credits text uses the SDK's context). */
    @Before
    public void startFacebookSdk() {
        Robolectric.buildContentProvider(FacebookInitProvider.class).create();
        signInAs("guest@bistrostays.test");
    }

    /** The menu's Invite entry opens the referrals screen; its first page shows the credits. */
    private static ReferralsActivity open() {
        ReferralsActivity referrals = Robolectric.buildActivity(ReferralsActivity.class, ProfileTest.fromMenu(R.id.linear_tvInvite)).setup().get();
        waitFor(() -> ProfileTest.text(referrals, R.id.fif_tvprice).contains("$25") && !referrals.LINK.isEmpty()
                && ProfileTest.text(referrals, R.id.fal_tvinvited).length() > 0);
        return referrals;
    }

    /** The top e-mail row's field, laid out. */
    private static EditText topRow(ReferralsActivity referrals) {
        RecyclerView rows = referrals.findViewById(R.id.fif_Rc);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fif_edtemail);
    }

    /** Types the addresses into the e-mail rows (a new row comes on top), invites, and returns the answer shown. */
    private static String invite(ReferralsActivity referrals, String... emails) {
        for (int i = 0; i < emails.length; i++) {
            if (i > 0) {
                referrals.findViewById(R.id.fif_addmore).performClick();
            }
            topRow(referrals).setText(emails[i]);
        }
        int dialogs = ShadowDialog.getShownDialogs().size();
        referrals.findViewById(R.id.fif_btnInvite).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
    }

    private static String flat(String text) {
        return text.replaceAll("\\s+", "");
    }

    @Test
    public void twoInvitedEmailsAndABadOneComeBackSorted() {
        ReferralsActivity referrals = open();
        int before = Integer.parseInt(ProfileTest.text(referrals, R.id.fal_tvinvited));
        String answer = invite(referrals, "ana@friends.example", "ben@friends.example", "carl@nowhere.x");

        // Sent top row first: carl, ben, ana.
        assertEquals(flat(referrals.getString(R.string.invited_emails) + "ben@friends.example" + "ana@friends.example"
                + referrals.getString(R.string.invalid_emails) + "carl@nowhere.x"), flat(answer));
        // Each friend gets the prefilled invitation, signed with the inviter's name.
        assertEquals("Join me on BistroStays, where you can book great places to stay or rent out your own. From Grace Guest",
                Store.text(server.store().find("invitations", "email", "ana@friends.example"), "message"));

        // The invited list counts them.
        ReferralsActivity again = open();
        assertEquals(String.valueOf(before + 2), ProfileTest.text(again, R.id.fal_tvinvited));
        assertEquals("0", ProfileTest.text(again, R.id.fal_tvjoined));
        assertEquals(before + 2, ((RecyclerView) again.findViewById(R.id.fai_rc)).getAdapter().getItemCount());
    }

    @Test
    public void anAddressInvitedBeforeOrOfAMemberIsNotInvitedAgain() {
        ReferralsActivity referrals = open();
        invite(referrals, "dora@friends.example");
        String answer = invite(referrals, "dora@friends.example", "host@bistrostays.test");

        assertEquals(flat(referrals.getString(R.string.already_invited) + "dora@friends.example"
                + referrals.getString(R.string.invalid_emails) + "host@bistrostays.test"), flat(answer));
        // A row that is not an e-mail address is refused before anything is sent.
        int sent = server.received().size();
        topRow(referrals).setText("not-an-address");
        referrals.findViewById(R.id.fif_btnInvite).performClick();
        assertEquals(referrals.getString(R.string.not_valid_email), topRow(referrals).getError().toString());
        assertEquals(sent, server.received().size());
    }
}
