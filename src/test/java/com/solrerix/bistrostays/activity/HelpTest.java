/*
 * Opens the help screen through AccountTest.open and checks both paths of its send button. For a
 * signed-in guest, name, email and phone come prefilled from the profile, and sending stores a
 * contact_messages row and clears only the message field. With no one signed in, a five-digit
 * phone puts an error on the phone field and sends no request.
 */
package com.solrerix.bistrostays.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The help form: prefilled for a signed-in user, sent and stored, a bad phone refused. */
public class HelpTest extends AppTestBase {

    /**
     * Reads an EditText's current text by view id.
     */
    private static String text(HelpActivity help, int id) {
        return ((EditText) help.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignedInUsersFormIsPrefilledAndTheMessageIsStored() {
        signInAs("guest@bistrostays.test");
        HelpActivity help = AccountTest.open(HelpActivity.class, null);
        // The fields fill only after the server replies, so the test waits for a non-empty name
        // before comparing.
        waitFor(() -> !text(help, R.id.help_name_edittext).isEmpty());
        assertEquals("Grace Guest", text(help, R.id.help_name_edittext));
        assertEquals("guest@bistrostays.test", text(help, R.id.help_email_edittext));
        assertEquals("5550100100", text(help, R.id.help_phone_edittext));

        AccountTest.type(help, R.id.help_message_edittext, "How do I change a booking?");
        help.findViewById(R.id.help_send_button).performClick();
        // A cleared message field marks the send as done; the email field stays filled, as the
        // last assertion checks.
        waitFor(() -> text(help, R.id.help_message_edittext).isEmpty());

        assertEquals("Thank you, Grace Guest. We will answer you soon.", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.store().find("contact_messages", "message", "How do I change a booking?");
        assertEquals("guest@bistrostays.test", Store.text(stored, "email"));
        assertEquals("5550100100", Store.text(stored, "phone"));
        assertEquals("guest@bistrostays.test", text(help, R.id.help_email_edittext));
    }

    @Test
    public void aPhoneWithoutTenDigitsIsRefused() {
        // With no signInAs, every field starts empty, as the next line checks.
        HelpActivity help = AccountTest.open(HelpActivity.class, null);
        assertEquals("", text(help, R.id.help_name_edittext));
        AccountTest.type(help, R.id.help_name_edittext, "Vera Visitor");
        AccountTest.type(help, R.id.help_email_edittext, "vera@example.test");
        AccountTest.type(help, R.id.help_phone_edittext, "12345");
        AccountTest.type(help, R.id.help_message_edittext, "Hello");
        // The request count taken before the click proves that validation stops the send before
        // any request.
        int sent = server.received().size();

        help.findViewById(R.id.help_send_button).performClick();

        assertEquals(help.getString(R.string.error_phoneno),
                ((TextInputLayout) help.findViewById(R.id.help_phone_textinputlayout)).getError().toString());
        assertEquals(sent, server.received().size());
        assertFalse(text(help, R.id.help_message_edittext).isEmpty());
    }
}
