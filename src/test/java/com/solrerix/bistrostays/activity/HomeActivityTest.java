/*
 * Signs in the guest before each test, builds HomeActivity with
 * Robolectric.buildActivity(...).setup(), and checks what the home screen loads and where its
 * clicks lead. Lists are polled through count until their adapters hold the expected rows, and
 * paging is judged by the stub server's request count. Started screens are read back from the
 * shadow and, for the results and autocomplete screens, built in turn to follow the flow. The
 * pending-place test writes a PropertyID preference before the activity is built, so the prompt
 * dialog already exists when setup returns.
 */
package com.solrerix.bistrostays.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in home: carousels, counts, the pending-place prompt, toolbar links and place search. */
public class HomeActivityTest extends AppTestBase {

    @Before
    public void signIn() {
        signInAs("guest@bistrostays.test");
    }

    /**
     * Returns -1 while no adapter is set, so the waits cannot pass before a list has loaded.
     */
    private static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsBothCarouselsAndTheUnreadCountsAndACityTileOpensItsPlaces() {
        // An unread notification (is_read "n") for user id 1 makes the notification badge read 1,
        // while the message badge stays empty.
        JsonObject notification = new JsonObject();
        notification.addProperty("user_id", "1");
        notification.addProperty("is_read", "n");
        server.store().insert("notifications", notification);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> count(home, R.id.ha_citiesRC) == 2 && count(home, R.id.ha_collectionRC) == 2);
        assertEquals("1", ((TextView) home.findViewById(R.id.chtl_tvNotifivationCount)).getText().toString());
        assertEquals("", ((TextView) home.findViewById(R.id.chtl_tvMsgCount)).getText().toString());

        // Two tiles a page: scrolling the cities to the end adds the third and leaves the
        // collections alone; at the last page a further scroll asks for nothing.
        RecyclerView cities = home.findViewById(R.id.ha_citiesRC);
        cities.measure(0, 0);
        // A 1000 by 400 layout lets the horizontal scrollBy(100000, 0) reach the last city tile.
        cities.layout(0, 0, 1000, 400);
        cities.scrollBy(100000, 0);
        waitFor(() -> count(home, R.id.ha_citiesRC) == 3);
        assertEquals(2, count(home, R.id.ha_collectionRC));
        int requests = server.received().size();
        cities.scrollBy(100000, 0);
        waitFor(() -> true);
        assertEquals(requests, server.received().size());
        // Scrolling back and laying out again binds the holder at position 0; without this
        // findViewHolderForAdapterPosition(0) may return null.
        cities.scrollBy(-100000, 0);
        cities.layout(0, 0, 1000, 400);
        View tile = cities.findViewHolderForAdapterPosition(0).itemView;
        // A city tile shows its name, and none of a listing's fields.
        assertTrue(tile.findViewById(R.id.cicl_tvCityName).isShown());
        assertFalse(tile.findViewById(R.id.cicl_tvheading).isShown());
        assertFalse(tile.findViewById(R.id.cicl_ratingbar).isShown());
        tile.findViewById(R.id.cicl_bannerIMG).performClick();
        // A city tile starts the search results with that city's id as City_id.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("City_id"));

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
        waitFor(() -> count(results, R.id.asr_recyclerview) == 2);
        // The results screen fills its location field from the city and shows two places.
        assertEquals("Lisbon, Portugal", ((EditText) results.findViewById(R.id.asr_location)).getText().toString());
    }

    @Test
    public void aPlaceFoundInThePlaceSearchFillsTheFieldAndTheSearchIconOpensTheResults() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The search field starts the Places autocomplete screen for a result; the test drives
        // that screen, typing and sending the IME search action, then passes its result code and
        // intent back with receiveResult.
        home.findViewById(R.id.ha_edtSearch).performClick();
        Intent autocompleteIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        AutocompleteActivity autocomplete = Robolectric.buildActivity(AutocompleteActivity.class, autocompleteIntent).setup().get();
        ((EditText) autocomplete.findViewById(android.R.id.edit)).setText("Porto");
        ((EditText) autocomplete.findViewById(android.R.id.edit)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(autocomplete::isFinishing);
        shadowOf(home).receiveResult(autocompleteIntent, shadowOf(autocomplete).getResultCode(), shadowOf(autocomplete).getResultIntent());
        assertEquals("Porto", ((EditText) home.findViewById(R.id.ha_edtSearch)).getText().toString());

        // The search icon passes the field's text on as the Location extra.
        home.findViewById(R.id.ha_imgSearch).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Porto", started.getStringExtra("Location"));
    }

    @Test
    public void thePendingPlacePromptOpensItsDetailsAndTheToolbarLinksOpenTheirScreens() {
        // The preference must be written before the activity is built, because the prompt is shown
        // as the screen is created.
        PreferencesUtil.with(RuntimeEnvironment.getApplication()).write("PropertyID", "3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive click posted before the started intent
        // is read; afterwards PropertyID reads back as an empty string.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PropertyDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("PROPERTY_ID"));
        assertEquals("", PreferencesUtil.with(home).readString("PropertyID"));

        // links[i] must start screens[i]; each check takes its intent off the queue, so the next
        // one sees only its own click.
        int[] links = {R.id.chtl_linearLayoutNotification, R.id.chtl_linearLayoutMSG, R.id.chtl_useIMG, R.id.ha_btnListYourSpace};
        Class<?>[] screens = {NotificationActivity.class, MyMessageActivity.class, NavigationActivity.class, LYSHomeActivity.class};
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(home.getIntent() != null);
    }
}
