/*
 * Exercises signing up, logging in, resetting a forgotten password and logging out through the
 * real screens against the stub server. Each step opens an activity from the intent the previous
 * screen started, and asynchronous replies are awaited through the next started activity or a
 * toast. Results are checked in three places: the started intent and its flags, the stored
 * preferences read through prefs, and rows in the server's store. Several tests count the server's
 * received requests before a click to show that a refused form sends nothing.
 */
package com.solrerix.bistrostays.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Sign up, log in, the forgotten password and log out, through the screens and the server. */
public class AccountTest extends AppTestBase {
    /**
     * Both flags must be set; tests mask the started intent's flags with this value, so other
     * flags don't affect the check.
     */
    private static final int NEW_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so views and listeners are
        // ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the screen the app starts in reply. */
    static Intent clickAndWaitForStart(Activity activity, int id) {
        // The reply comes from the server asynchronously, so the started screen appears some time
        // after the click.
        activity.findViewById(id).performClick();
        // peekNextStartedActivity leaves the intent queued, so the call below can still remove and
        // return it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static PreferencesUtil prefs() {
        // Reads and writes the same preferences the app uses, so a test can seed values before
        // logging in and check them afterwards.
        return PreferencesUtil.with(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signUpFromTheLauncherOpensHomeThenLogOutAndInAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent goes straight to the guest home screen class, as the device's launcher
        // would open it.
        Activity home = open(HomeBeforeLoginActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        home.findViewById(R.id.hbl_tvSignup).performClick();
        SignupActivity signup = open(SignupActivity.class, shadowOf(home).getNextStartedActivity());
        type(signup, R.id.signup_first_name_edittext, "Nora");
        type(signup, R.id.signup_last_name_edittext, "Newton");
        type(signup, R.id.signup_email_edittext, "nora@example.test");
        type(signup, R.id.signup_password_edittext, "secret1");
        type(signup, R.id.signup_conf_password_edittext, "secret1");

        Intent started = clickAndWaitForStart(signup, R.id.signup_signup_button);

        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NEW_TASK, started.getFlags() & NEW_TASK);
        JsonObject user = server.store().find("users", "email", "nora@example.test");
        // The password is stored exactly as typed.
        assertEquals("secret1", Store.text(user, "password"));
        // The preferences hold the id the server gave the new account.
        assertEquals(Store.text(user, "id"), prefs().readString("userID"));
        assertEquals("Nora Newton", prefs().readString("userName"));

        // Log out from the menu, then log in again as the new user: the menu shows her name.
        NavigationActivity menu = open(NavigationActivity.class, new Intent().putExtra("activity_name", "HomeActivity"));
        menu.findViewById(R.id.linear_tvLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        // The guest home is built from the intent the menu started, so it carries the same flags
        // and extras.
        Activity guestHome = open(HomeBeforeLoginActivity.class, shadowOf(menu).getNextStartedActivity());
        guestHome.findViewById(R.id.hbl_tvLogin).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(guestHome).getNextStartedActivity());
        type(login, R.id.login_email_edittext, "nora@example.test");
        type(login, R.id.login_password_edittext, "secret1");
        assertEquals(HomeActivity.class.getName(), clickAndWaitForStart(login, R.id.login_login_button).getComponent().getClassName());
        Activity menuAgain = open(NavigationActivity.class, new Intent().putExtra("activity_name", "HomeActivity"));
        // The menu reads its name from the preferences written at log-in.
        assertEquals("Nora Newton", ((TextView) menuAgain.findViewById(R.id.navigation_user_name)).getText().toString());
    }

    @Test
    public void signUpRefusesAnEmptyFieldAndAUsedEmail() {
        // A null intent opens the screen as if it had been started with no extras.
        SignupActivity signup = open(SignupActivity.class, null);
        type(signup, R.id.signup_last_name_edittext, "Guest");
        type(signup, R.id.signup_email_edittext, "guest@bistrostays.test");
        type(signup, R.id.signup_password_edittext, "secret1");
        type(signup, R.id.signup_conf_password_edittext, "secret1");
        int sent = server.received().size();
        signup.findViewById(R.id.signup_signup_button).performClick();
        // The error is set on the TextInputLayout, not on the field itself.
        assertEquals(signup.getString(R.string.enter_first_name),
                ((TextInputLayout) signup.findViewById(R.id.signup_first_name_textinputlayout)).getError().toString());
        // A missing field stops the form before any request is sent.
        assertEquals(sent, server.received().size());

        type(signup, R.id.signup_first_name_edittext, "Other");
        signup.findViewById(R.id.signup_signup_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The message comes from the server's reply, shown as a toast.
        assertEquals("This e-mail address is already registered.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void logInWritesThePreferencesAndOpensHomeAsANewTask() {
        // The stored token is sent at log-in and saved on the user's row as device_id.
        prefs().write("firebase_token", "device-1");
        // A value already in the preferences survives log-in, as the assertion below shows.
        prefs().write("PropertyID", "3");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_email_edittext, "guest@bistrostays.test");
        type(login, R.id.login_password_edittext, "guest123");

        Intent started = clickAndWaitForStart(login, R.id.login_login_button);

        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NEW_TASK, started.getFlags() & NEW_TASK);
        assertEquals("1", prefs().readString("userID"));
        assertEquals("Grace Guest", prefs().readString("userName"));
        assertEquals("guest@bistrostays.test", prefs().readString("userEmail"));
        // The image path is not fixed, so only its presence is checked.
        assertFalse(prefs().readString("userImage").isEmpty());
        assertEquals("normal", prefs().readString("loginType"));
        assertEquals("1", prefs().readString("language_id"));
        assertEquals("en", prefs().readString("language_abbr"));
        assertEquals("$", prefs().readString("currency_symbol"));
        assertEquals("3", prefs().readString("PropertyID"));
        assertEquals("device-1", Store.text(server.store().find("users", "id", "1"), "device_id"));
    }

    @Test
    public void logInRefusesAnEmptyFieldAndAWrongPasswordWithTheServersMessage() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_email_edittext, "guest@bistrostays.test");
        int sent = server.received().size();
        login.findViewById(R.id.login_login_button).performClick();
        assertEquals(login.getString(R.string.enter_password),
                ((TextInputLayout) login.findViewById(R.id.login_password_textinputlayout)).getError().toString());
        assertEquals(sent, server.received().size());

        type(login, R.id.login_password_edittext, "wrong");
        login.findViewById(R.id.login_login_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed log-in writes no user id, and readString returns an empty string for it.
        assertEquals("", prefs().readString("userID"));
    }

    @Test
    public void forgotPasswordAnswersAKnownEmailAndRefusesAnUnknownOne() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_forgot_password).performClick();
        // The same intent opens two separate screens below, one per e-mail address.
        Intent forgotIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), forgotIntent.getComponent().getClassName());

        ForgotPasswordActivity unknown = open(ForgotPasswordActivity.class, forgotIntent);
        type(unknown, R.id.forgot_email, "nobody@example.test");
        unknown.findViewById(R.id.forgot_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account uses the e-mail address nobody@example.test.", ShadowToast.getTextOfLatestToast());
        // An unknown address leaves the screen open, so the user can try again.
        assertFalse(unknown.isFinishing());

        ForgotPasswordActivity known = open(ForgotPasswordActivity.class, forgotIntent);
        type(known, R.id.forgot_email, "host@bistrostays.test");
        known.findViewById(R.id.forgot_submit).performClick();
        // A known address finishes the screen, which is the sign that the reply has come back.
        waitFor(known::isFinishing);
        assertEquals("We have sent a link to reset your password to host@bistrostays.test.", ShadowToast.getTextOfLatestToast());
        // The server records the reset request in its own table.
        assertNotNull(server.store().find("password_resets", "email", "host@bistrostays.test"));
    }

    @Test
    public void logOutForgetsTheDeviceClearsThePreferencesAndOpensTheGuestHome() {
        signInAs("guest@bistrostays.test");
        prefs().write("firebase_token", "device-2");
        // The device id is set on the server's row directly, so the test can show that log-out
        // clears it.
        server.store().find("users", "id", "1").addProperty("device_id", "device-2");
        NavigationActivity menu = open(NavigationActivity.class, new Intent().putExtra("activity_name", "HomeActivity"));

        menu.findViewById(R.id.linear_tvLogout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(HomeBeforeLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NEW_TASK, started.getFlags() & NEW_TASK);
        // Logging out sends a request that blanks the device id stored for the user.
        assertEquals("", Store.text(server.store().find("users", "id", "1"), "device_id"));
        assertEquals("", prefs().readString("userID"));
        assertEquals("", prefs().readString("userName"));
        // The device's own token is kept, so the next log-in can send it again.
        assertEquals("device-2", prefs().readString("firebase_token"));
        assertTrue(menu.isFinishing());
    }

    /** Their answers never come here: the buttons only start the SDKs' own screens. */
    @Test
    public void facebookAndGoogleOpenTheirSdksSignInScreens() {
        // With this set, starting an activity that no manifest declares throws, so the checks
        // below also prove that both SDK screens resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LoginActivity login = openScreen(LoginActivity.class, null);

        login.findViewById(R.id.login_facebook_button).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.login_google_button).performClick();
        assertEquals(SignInHubActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
