/*
 * Checks that each menu entry starts its screen, both for the guest menu reached from the
 * pre-login home's up button and for the signed-in menu. assertOpens clicks an entry and takes the
 * next started intent off the shadow's queue, so each check reads only the intent its own click
 * started. A guest menu opened with activity_name HelpActivity finishes when Help is chosen.
 */
package com.solrerix.bistrostays.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;

import org.junit.Test;

/** The guest menu and the signed-in menu: each entry opens its screen. */
public class MenuTest extends AppTestBase {

    /**
     * Compares class names, because the started intent carries the component rather than the class
     * itself.
     */
    private static void assertOpens(Activity menu, int id, Class<?> screen) {
        menu.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuestMenuOpensEachEntryAndClosesOnTheScreenItCameFrom() {
        Activity home = AccountTest.open(HomeBeforeLoginActivity.class, null);
        // Choosing the up (home) item on the pre-login home starts the guest menu; that intent is
        // then used to open it.
        shadowOf(home).clickMenuItem(android.R.id.home);
        Intent menuIntent = shadowOf(home).getNextStartedActivity();
        Activity menu = AccountTest.open(PreLoginNavigationActivity.class, menuIntent);

        assertOpens(menu, R.id.linear_pretvHelp, HelpActivity.class);
        assertOpens(menu, R.id.linear_pretvTestimonials, TestimonialsActivity.class);
        assertOpens(menu, R.id.linear_pretvAbout, StaticPagesActivity.class);
        assertOpens(menu, R.id.na_lSignup, SignupActivity.class);
        assertOpens(menu, R.id.na_lLogin, LoginActivity.class);

        // Opened with activity_name "HelpActivity", choosing Help finishes the menu.
        Activity fromHelp = AccountTest.open(PreLoginNavigationActivity.class,
                new Intent().putExtra("activity_name", "HelpActivity"));
        fromHelp.findViewById(R.id.linear_pretvHelp).performClick();
        assertTrue(fromHelp.isFinishing());
    }

    @Test
    public void theSignedInMenuShowsTheUsersNameAndOpensEachEntry() {
        signInAs("host@bistrostays.test");
        // The user's name in the header comes from the signed-in host's profile.
        Activity menu = AccountTest.open(NavigationActivity.class, new Intent().putExtra("activity_name", "HomeActivity"));

        assertEquals("Henry Host", ((TextView) menu.findViewById(R.id.navigation_user_name)).getText().toString());
        assertOpens(menu, R.id.linear_tvHelp, HelpActivity.class);
        assertOpens(menu, R.id.linear_tvTestimonials, TestimonialsActivity.class);
        assertOpens(menu, R.id.linear_tvAbout, StaticPagesActivity.class);
        assertOpens(menu, R.id.linear_tvListing, MyListingActivity.class);
        assertOpens(menu, R.id.linear_tvFinancials, FinancialActivity.class);
        assertOpens(menu, R.id.linear_tvInvite, ReferralsActivity.class);
        assertOpens(menu, R.id.linear_tvProfile, ProfileActivity.class);
        assertOpens(menu, R.id.linear_tvTrips, MyTripsActivity.class);
        assertOpens(menu, R.id.linear_tvAnalysis, AnalyticsActivity.class);
        assertOpens(menu, R.id.linear_tvWishList, WishlistActivity.class);
        assertOpens(menu, R.id.linear_tvAccount, AccountSettingActivity.class);
        assertOpens(menu, R.id.linear_tvReviews, ReviewsActivity.class);
    }
}
