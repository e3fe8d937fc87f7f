/*
 * Drives AccountSettingActivity under Robolectric against the stub server from AppTestBase. Each
 * change is checked where it lands: the server's stored rows, its recorded requests, the app's
 * preferences, or a direct call to login.php. open signs in and waits until the tabs have loaded
 * before a test touches any view. login bypasses the app, so the server alone decides whether a
 * password or a deleted account still works. Tests that compare request counts read
 * server.received() before acting, so only the requests made afterwards count.
 */
package com.solrerix.bistrostays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrerix.bistrostays.activity.AccountSettingActivity;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;


/**
 * Account settings: the password, the language and currency, the e-mail settings and deleting the account.
 */
public class AccountSettingTest extends AppTestBase {

    /** The menu's Account settings entry opens the three tabs; they load the lists and settings. */
    private static AccountSettingActivity open(String email) {
        signInAs(email);
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class,
                ProfileTest.fromMenu(R.id.linear_tvAccount)).setup().get();
        // The wait ends only when the e-mail settings box exists and is checked and the language
        // spinner has its adapter. By then both the settings and the lists have come back from the
        // server.
        waitFor(() -> settings.findViewById(R.id.fes_removed_super_host) != null
                && ((Spinner) settings.findViewById(R.id.language_spinner)).getAdapter() != null
                && ((CheckBox) settings.findViewById(R.id.fes_removed_super_host)).isChecked());
        layout();
        return settings;
    }

    /** Lets a frame pass, so spinners report their selection. */
    private static void layout() {
        // Advancing the main looper by 100 ms lets the posted layout and selection callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The log-in action, through login.php itself. */
    private static JsonObject login(String email, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/login.php").openConnection();
        // Writing a body turns the request into a POST carrying the form below.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // Both values are URL-encoded, so characters such as @ survive in the form body.
            out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The whole reply is read and parsed as one JSON object; callers look at its status
            // and message.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void changePassword(AccountSettingActivity settings, String old, String changed, String confirm) {
        ((EditText) settings.findViewById(R.id.fcp_oldpass)).setText(old);
        ((EditText) settings.findViewById(R.id.fcp_newpass)).setText(changed);
        ((EditText) settings.findViewById(R.id.fcp_confpass)).setText(confirm);
        settings.findViewById(R.id.fcp_btnChangePassword).performClick();
    }

    @Test
    public void aChangedPasswordTakesEffectAtTheNextLogin() throws IOException {
        AccountSettingActivity settings = open("guest@bistrostays.test");
        changePassword(settings, "guest123", "sunny2026", "sunny2026");
        // The success toast shows the server accepted the change, and the cleared old-password
        // field shows the form was reset.
        waitFor(() -> "Your password has been changed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) settings.findViewById(R.id.fcp_oldpass)).getText().toString());

        // Checked against login.php itself: the old password now fails and the new one succeeds.
        assertFalse(login("guest@bistrostays.test", "guest123").get("status").getAsBoolean());
        assertTrue(login("guest@bistrostays.test", "sunny2026").get("status").getAsBoolean());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndAMismatchIsNotSent() {
        AccountSettingActivity settings = open("guest@bistrostays.test");
        // The request count is taken before the mismatched attempt. It must not grow, because the
        // mismatch is caught on the device and never sent.
        int sent = server.received().size();
        changePassword(settings, "guest123", "sunny2026", "sunny2027");
        assertEquals(settings.getString(R.string.password_match_err), ((EditText) settings.findViewById(R.id.fcp_confpass)).getError().toString());
        assertEquals(sent, server.received().size());

        // This time the new passwords match, so the form is sent and only the server can refuse
        // the wrong old password, which it does with the toast.
        changePassword(settings, "wrong-one", "sunny2026", "sunny2026");
        waitFor(() -> "Your old password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLanguageAndCurrencyChangeIsSentByTheNextRequests() {
        AccountSettingActivity settings = open("guest@bistrostays.test");
        ((Spinner) settings.findViewById(R.id.currency_spinner)).setSelection(1); // Euro
        ((Spinner) settings.findViewById(R.id.language_spinner)).setSelection(3); // portuguese
        // Lets the spinners report their new selections before the preferences are read.
        layout();
        PreferencesUtil prefs = PreferencesUtil.with(RuntimeEnvironment.getApplication());
        assertEquals("4", prefs.readString("language_id"));
        assertEquals("pt", prefs.readString("language_abbr"));
        assertEquals("€", prefs.readString("currency_symbol"));

        // The screen restarts itself; the restarted one's requests carry the new ids.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        // The screen restarts itself by starting AccountSettingActivity again; building that
        // intent below is what sends requests with the new ids.
        assertEquals(AccountSettingActivity.class.getName(), restart.getComponent().getClassName());
        // Only requests after this point are searched, so earlier requests that carry the old ids
        // can't satisfy the wait.
        int sent = server.received().size();
        Robolectric.buildActivity(AccountSettingActivity.class, restart).setup();
        // Streams over a copy of the received list, so requests added meanwhile don't change it
        // mid-search. Language id 4 goes out as langApiId, and the Euro selection goes out as
        // currencyId 2.
        waitFor(() -> new java.util.ArrayList<>(server.received()).stream().skip(sent)
                .anyMatch(next -> "4".equals(next.get("langApiId")) && "2".equals(next.get("currencyId"))));
        // Puts the stored language back to id 1 and the abbreviation en.
        prefs.write("language_id", "1");
        prefs.write("language_abbr", "en");
    }

    @Test
    public void emailSettingsAreSavedAndReadBack() {
        AccountSettingActivity settings = open("guest@bistrostays.test");
        ((CheckBox) settings.findViewById(R.id.fes_listing_invisible)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.fes_not_upload_photos)).setChecked(false);
        settings.findViewById(R.id.fes_btnSave).performClick();
        waitFor(() -> "Your e-mail settings have been saved.".equals(ShadowToast.getTextOfLatestToast()));
        // User 1's settings are stored as a map from each setting's sentence to y or n. The key
        // for the photo setting keeps a backslash before its apostrophe.
        JsonObject saved = server.store().find("users", "id", "1").getAsJsonObject("email_settings");
        assertEquals("n", saved.get("I haven\\'t uploaded a photo for my listing.").getAsString());
        assertEquals("n", saved.get("My listing is invisible.").getAsString());
        // A box left checked stays y, so the save did not clear the setting it was not asked to
        // change.
        assertEquals("y", saved.get("I have an upcoming reservation.").getAsString());

        // A fresh open reloads the settings from the server, so the boxes show what was stored
        // rather than what the previous screen held.
        AccountSettingActivity again = open("guest@bistrostays.test");
        assertFalse(((CheckBox) again.findViewById(R.id.fes_listing_invisible)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.fes_not_upload_photos)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.fes_upcoming_reservation)).isChecked());
    }

    @Test
    public void aDeletedAccountCanNoLongerLogIn() throws IOException {
        // Uses the host account, whose row in the store has id 2.
        AccountSettingActivity settings = open("host@bistrostays.test");
        // The cancel-account button opens a confirmation dialog; clicking its positive button
        // confirms the deletion.
        settings.findViewById(R.id.fcma_btnCancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion marks the row with active = n rather than removing it. A missing active field
        // counts as "", so the wait keeps polling instead of throwing.
        waitFor(() -> "n".equals(server.store().find("users", "id", "2").get("active") == null ? ""
                : server.store().find("users", "id", "2").get("active").getAsString()));
        // Then the app logs out (logout.php) and forgets the user.
        waitFor(() -> "logout.php".equals(server.received().get(server.received().size() - 1).file)
                && PreferencesUtil.with(settings).readString("userID").isEmpty());

        // Logging in directly confirms the server itself refuses the deactivated account, not just
        // the app.
        JsonObject refused = login("host@bistrostays.test", "host123");
        assertFalse(refused.get("status").getAsBoolean());
        assertEquals("This account has been deactivated.", refused.get("message").getAsString());
    }
}
