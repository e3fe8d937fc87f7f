/*
 * Drives the profile screens as the signed-in guest and checks what they show and what reaches the
 * stub server's store. Each test opens the profile through the menu's intent, opens the edit
 * screen from the profile's button, and feeds the edit screen's result back to the profile by
 * hand, because Robolectric starts no second activity by itself. The static helpers fromMenu,
 * openProfile and text are also called from ReferralsTest and ReviewsTest. Since replies arrive
 * asynchronously, every helper waits for a visible sign of loaded data before returning.
 */
package com.solrerix.bistrostays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.activity.EditProfileActivity;
import com.solrerix.bistrostays.activity.LoginWithLinkedInActivity;
import com.solrerix.bistrostays.activity.NavigationActivity;
import com.solrerix.bistrostays.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile, edit profile (about me, video, phone) and verification.
 */
public class ProfileTest extends AppTestBase {

    /**
     * Runs before each test, so every test starts as the guest, whose store row has id 1, unless
     * it signs in again itself.
     */
    @Before
    public void signIn() {
        signInAs("guest@bistrostays.test");
    }

    /** The intent the signed-in menu's entry starts. */
    static Intent fromMenu(int entry) {
        // The extra tells the menu which screen it was opened from, as the home screen would.
        Intent menu = new Intent().putExtra("activity_name", "HomeActivity");
        // setup() drives the activity through create, start and resume, so its click listeners are
        // wired before the click.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, menu).setup().get();
        navigation.findViewById(entry).performClick();
        // getNextStartedActivity also removes the intent from the queue, so a second call would
        // return the next one or null.
        return shadowOf(navigation).getNextStartedActivity();
    }

    /** The menu's Profile entry opens the profile, which loads the user's details. */
    static ProfileActivity openProfile() {
        // Starting the profile with the menu's own intent gives it exactly the extras the app
        // would pass.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, fromMenu(R.id.linear_tvProfile)).setup().get();
        // The details arrive asynchronously, and a non-empty work field is the sign that the
        // profile reply has been bound.
        waitFor(() -> text(profile, R.id.pa_tvWork).length() > 0);
        return profile;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The profile's edit button opens the edit screen (for a result), which loads the profile into its pages. */
    static EditProfileActivity openEditProfile(ProfileActivity profile) {
        // The button starts the edit screen for a result, so only the for-result queue holds its
        // intent.
        profile.findViewById(R.id.fab_activity_edit_profile).performClick();
        // This is null, and .intent then throws, if the click started the edit screen without
        // asking for a result.
        Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, started).setup().get();
        // The edit screen builds its pages and fills the language list asynchronously, so all
        // three must exist before a test types into them.
        waitFor(() -> edit.findViewById(R.id.fam_first_name) != null && edit.findViewById(R.id.verification_linkedin) != null
                && ((RecyclerView) edit.findViewById(R.id.fam_language_list)).getAdapter().getItemCount() > 0);
        return edit;
    }

    /** The edit screen's saved result goes back to the profile, which reloads. */
    static void returnToProfile(ProfileActivity profile, EditProfileActivity edit, String work) {
        // Saving finishes the edit screen, which is how a test knows the save reply came back.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result is delivered by hand, with an intent aimed at the edit screen so that it
        // matches the profile's pending request, and this triggers the profile's reload.
        shadowOf(profile).receiveResult(new Intent(profile, EditProfileActivity.class), Activity.RESULT_OK, new Intent());
        // Waiting for the expected work text confirms that the reload has bound fresh data, not
        // the old screen.
        waitFor(() -> text(profile, R.id.pa_tvWork).equals(work));
    }

    @Test
    public void theProfileShowsTheUsersDetailsListingsAndTrips() {
        ProfileActivity profile = openProfile();

        assertTrue(text(profile, R.id.pa_uName).endsWith(" Guest"));
        assertEquals("Lisbon, Portugal", text(profile, R.id.pa_tvAddress));
        assertEquals("12th Apr, 1990", text(profile, R.id.pa_tvDOB));
        // The phone number is shown masked, so only its start is fixed here.
        assertTrue(text(profile, R.id.ap_txtPhoneVerified).startsWith("Phone  55*****"));
        // Her own place (property 5) and the place of her past stay (property 1, seeded booking 1).
        RecyclerView listings = profile.findViewById(R.id.pa_lrc);
        RecyclerView trips = profile.findViewById(R.id.pa_trc);
        // Both adapters are set only when their replies arrive.
        waitFor(() -> listings.getAdapter() != null && trips.getAdapter() != null);
        assertEquals(1, listings.getAdapter().getItemCount());
        assertEquals(1, trips.getAdapter().getItemCount());
        // The seeded guest has no video URL, so the video row stays hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.pa_llShowVideo).getVisibility());
        assertFalse(profile.findViewById(R.id.pa_tvShowVideo).isShown());
    }

    @Test
    public void editProfileSavesAboutMeAndTheProfileShowsIt() {
        ProfileActivity profile = openProfile();
        EditProfileActivity edit = openEditProfile(profile);
        ((EditText) edit.findViewById(R.id.fam_first_name)).setText("Gracie");
        ((EditText) edit.findViewById(R.id.fam_work)).setText("Painter");
        ((EditText) edit.findViewById(R.id.fam_school)).setText("Art School");
        RecyclerView languages = edit.findViewById(R.id.fam_language_list);
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        languages.measure(0, 0);
        languages.layout(0, 0, 1000, 2000);
        // Position 3 is the language row whose name is checked on the profile below.
        languages.findViewHolderForAdapterPosition(3).itemView.performClick(); // portuguese
        edit.findViewById(R.id.fam_save).performClick();

        returnToProfile(profile, edit, "Painter");
        assertEquals("Gracie Guest", text(profile, R.id.pa_uName));
        assertEquals("Art School", text(profile, R.id.pa_tvSchool));
        assertEquals("portuguese", text(profile, R.id.pa_tvLanguage));
        // Location was not edited, so the save must keep the seeded value rather than blank it.
        JsonObject user = server.store().find("users", "id", "1");
        assertEquals("Lisbon, Portugal", user.get("location").getAsString());
    }

    @Test
    public void theVideoAndPhonePagesSaveOnlyTheirOwnField() {
        ProfileActivity profile = openProfile();
        EditProfileActivity edit = openEditProfile(profile);
        // Captured before any save, so the last assertion can show that the video and phone saves
        // leave work untouched.
        String work = text(profile, R.id.pa_tvWork);
        ((EditText) edit.findViewById(R.id.fv_edtVideoUrl)).setText("not a link");
        edit.findViewById(R.id.fv_btnSave).performClick();
        // An invalid URL only sets the field's error, so the screen stays open and nothing is
        // saved.
        assertEquals(edit.getString(R.string.error_url), ((EditText) edit.findViewById(R.id.fv_edtVideoUrl)).getError().toString());

        ((EditText) edit.findViewById(R.id.fv_edtVideoUrl)).setText("http://videos.example/grace.mp4");
        edit.findViewById(R.id.fv_btnSave).performClick();
        returnToProfile(profile, edit, work);
        // The video row shows only once the reloaded profile carries the new URL.
        waitFor(() -> profile.findViewById(R.id.pa_llShowVideo).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.pa_tvShowVideo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The first edit screen has finished, so a fresh one is opened for the phone page.
        edit = openEditProfile(profile);
        ((EditText) edit.findViewById(R.id.verification_phone_edittext)).setText("5559876543");
        edit.findViewById(R.id.fv_txtSave).performClick();
        returnToProfile(profile, edit, work);
        // The masked number still ends with the new number's last two digits, 43 from 5559876543.
        waitFor(() -> text(profile, R.id.ap_txtPhoneVerified).endsWith("43"));
        JsonObject user = server.store().find("users", "id", "1");
        assertEquals("http://videos.example/grace.mp4", user.get("video_url").getAsString());
        assertEquals(work, user.get("work").getAsString());
    }

    @Test
    public void aLinkedInSignInVerifiesTheAccountAndTheEditScreenThenShowsIt() {
        ProfileActivity profile = openProfile();
        EditProfileActivity edit = openEditProfile(profile);
        assertEquals(edit.getString(R.string.verify_linkedin), text(edit, R.id.verification_linkedin));
        edit.findViewById(R.id.verification_linkedin).performClick();
        // The LinkedIn screen is started for a result, and its intent is reused below to match the
        // request.
        Intent signIn = shadowOf(edit).getNextStartedActivityForResult().intent;
        LoginWithLinkedInActivity linkedIn = Robolectric.buildActivity(LoginWithLinkedInActivity.class, signIn).setup().get();
        ((EditText) linkedIn.findViewById(R.id.lwl_email)).setText("grace@linkedin.example");
        linkedIn.findViewById(R.id.lwl_sign_in).performClick();
        // The LinkedIn screen's result code and intent are passed to the edit screen by hand, as
        // Robolectric returns no result on its own.
        shadowOf(edit).receiveResult(signIn, shadowOf(linkedIn).getResultCode(), shadowOf(linkedIn).getResultIntent());
        waitFor(() -> "Your account has been verified.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("grace@linkedin.example", server.store().find("users", "id", "1").get("linkedin_email").getAsString());

        // A fresh edit screen reloads from the server, so its labels reflect the stored LinkedIn
        // e-mail.
        EditProfileActivity again = openEditProfile(profile);
        assertEquals(edit.getString(R.string.linkedin_verified), text(again, R.id.verification_linkedin));
        assertEquals(edit.getString(R.string.verify_google), text(again, R.id.verification_google));
    }

    /** Their answers never come here: the rows only start the SDKs' own screens. */
    @Test
    public void theFacebookAndGoogleRowsOpenTheirSdksSignInScreens() {
        // With this set, starting an activity that no manifest declares throws, so the assertions
        // also prove that both SDK screens resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        EditProfileActivity edit = openEditProfile(openProfile());

        edit.findViewById(R.id.verification_facebook).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        edit.findViewById(R.id.verification_google).performClick();
        assertEquals(SignInHubActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNamesAreRefusedAndAUserWithoutTripsSeesTheNoTripsPanel() {
        ProfileActivity profile = openProfile();
        EditProfileActivity edit = openEditProfile(profile);
        // The count of requests received so far, compared after the click to show nothing was
        // sent.
        int sent = server.received().size();
        ((EditText) edit.findViewById(R.id.fam_first_name)).setText(" ");
        edit.findViewById(R.id.fam_save).performClick();
        assertEquals(edit.getString(R.string.enter_first_name), ((EditText) edit.findViewById(R.id.fam_first_name)).getError().toString());
        assertEquals(sent, server.received().size());

        // The host has no trips of his own but has two reviews.
        signInAs("host@bistrostays.test");
        ProfileActivity host = openProfile();
        // The trips reply and the profile reply come back in either order.
        waitFor(() -> host.findViewById(R.id.ap_llNoTripFound).getVisibility() == View.VISIBLE
                && text(host, R.id.pa_tvReviewForUser).endsWith("(2)"));
        assertEquals(View.GONE, host.findViewById(R.id.ap_llTrips).getVisibility());
        // With no trips, the trips list never gets an adapter.
        assertNull(((RecyclerView) host.findViewById(R.id.pa_trc)).getAdapter());
    }
}
