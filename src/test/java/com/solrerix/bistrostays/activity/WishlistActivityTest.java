/*
 * Tests the wishlist screen against the stub server; each test starts as the guest with the
 * favourites table emptied. Favourites are made either with the detail screen's heart or by
 * inserting rows straight into the store. The wishlist is opened with openScreen and read through
 * its RecyclerView after a forced layout. Several tests keep a wishlist and a detail screen alive
 * together to check that a heart changed on the detail screen updates the wishlist's rows.
 */
package com.solrerix.bistrostays.activity;

import static org.junit.Assert.assertEquals;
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

import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The wishlist: a favourite listed and removed, the empty state to search and back, paging. */
public class WishlistActivityTest extends AppTestBase {

    @Before
    public void signInWithNoFavourites() {
        // Deleting every stored favourite makes each test's counts start from zero.
        signInAs("guest@bistrostays.test");
        for (JsonObject favourite : server.store().table("favourites")) {
            server.store().delete("favourites", favourite);
        }
    }

    /**
     * Measures and lays the list out in a 480 by 600 box so that view holders exist; that box
     * binds only a few rows, which is why row scrolls first.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.aw_rvFavourite);
        list.measure(0, 0);
        list.layout(0, 0, 480, 600);
        return list;
    }

    /**
     * -1 means no adapter yet; 0 is an empty wishlist.
     */
    private static int count(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.aw_rvFavourite);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Scrolls the position into view and then lays the list out again, so that a holder exists for
     * that row before its child view is looked up.
     */
    private static View row(Activity activity, int position, int id) {
        ((RecyclerView) activity.findViewById(R.id.aw_rvFavourite)).scrollToPosition(position);
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * A non-empty title is the sign that the details have arrived and the hearts can be used.
     */
    private PropertyDetailActivity place(Intent intent) {
        PropertyDetailActivity place = openScreen(PropertyDetailActivity.class, intent);
        // The place's details have come when its title shows.
        waitFor(() -> ((TextView) place.findViewById(R.id.pda_tvPTitle)).getText().length() > 0);
        return place;
    }

    /**
     * Inserts the favourite rows directly under user id 1, the same user id the map test sends for
     * the guest.
     */
    private static void favourite(String... ids) {
        for (String id : ids) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", "1");
            row.addProperty("property_id", id);
            server.store().insert("favourites", row);
        }
    }

    @Test
    public void aFavouriteSetOnAPlaceShowsInTheWishlistAndTheBinRemovesItAfterTheConfirm() {
        PropertyDetailActivity place = place(new Intent().putExtra("PROPERTY_ID", "2"));
        place.findViewById(R.id.pda_favIMG).performClick();
        waitFor(() -> server.store().table("favourites").size() == 1);

        WishlistActivity wishlist = openScreen(WishlistActivity.class, new Intent());
        waitFor(() -> count(wishlist) == 1);
        assertEquals("Wishlist", wishlist.getSupportActionBar().getTitle().toString());
        assertEquals("Old town studio", ((TextView) row(wishlist, 0, R.id.caw_title)).getText().toString());
        // Tapping the banner opens the place, passing its id as PROPERTY_ID.
        row(wishlist, 0, R.id.caw_banner_image).performClick();
        assertEquals("2", shadowOf(wishlist).getNextStartedActivity().getStringExtra("PROPERTY_ID"));

        // The bin first asks for confirmation; only the positive button removes the row, after
        // which the empty state shows.
        row(wishlist, 0, R.id.caw_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove this place from your wishlist?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Removed from your favourites.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().table("favourites").isEmpty());
        assertEquals(View.VISIBLE, wishlist.findViewById(R.id.aw_llNoItemFound).getVisibility());
    }

    @Test
    public void anEmptyWishlistLeadsToSearchAndAPlaceLikedThereShowsOnTheWayBack() {
        WishlistActivity wishlist = openScreen(WishlistActivity.class, new Intent());
        waitFor(() -> wishlist.findViewById(R.id.aw_llNoItemFound).getVisibility() == View.VISIBLE);
        // The empty state's link starts the search for a result, so the wishlist waits for that
        // screen to return.
        wishlist.findViewById(R.id.aw_txtAddToFavourite).performClick();
        ShadowActivity.IntentForResult search = shadowOf(wishlist).getNextStartedActivityForResult();
        assertEquals(SearchResultActivity.class.getName(), search.intent.getComponent().getClassName());

        SearchResultActivity results = openScreen(SearchResultActivity.class, search.intent);
        RecyclerView found = results.findViewById(R.id.asr_recyclerview);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        found.measure(0, 0);
        found.layout(0, 0, 480, 4000);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cicl_bannerIMG).performClick();
        // The heart on the place also tells the (still empty) wishlist, which waits for the reload.
        PropertyDetailActivity place = place(shadowOf(results).getNextStartedActivity());
        place.findViewById(R.id.pda_favIMG).performClick();
        waitFor(() -> server.store().table("favourites").size() == 1);

        // A cancelled result still makes the wishlist reload, which picks up the favourite added
        // on the detail screen.
        shadowOf(wishlist).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> count(wishlist) == 1);
        assertEquals(View.VISIBLE, wishlist.findViewById(R.id.aw_rvFavourite).getVisibility());

        // The search box hands its place to the results, which show the places there.
        ((EditText) wishlist.findViewById(R.id.aw_edtSearch)).setText("Porto");
        // The typed place goes to the results screen as its Location extra.
        wishlist.findViewById(R.id.aw_imgSearch).performClick();
        Intent porto = shadowOf(wishlist).getNextStartedActivity();
        assertEquals("Porto", porto.getStringExtra("Location"));
        SearchResultActivity inPorto = openScreen(SearchResultActivity.class, porto);
        RecyclerView there = inPorto.findViewById(R.id.asr_recyclerview);
        waitFor(() -> there.getAdapter() != null);
        assertEquals(2, there.getAdapter().getItemCount());
    }

    @Test
    public void theListPagesToItsEndAndAHeartUnsetFromABookButtonRemovesThatRowAndSetAgainBringsItBack() {
        // Four favourites load as three rows, then a fourth after scrolling; a further scroll at
        // the end sends no request.
        favourite("1", "2", "3", "4");
        WishlistActivity wishlist = openScreen(WishlistActivity.class, new Intent());
        waitFor(() -> count(wishlist) == 3);
        list(wishlist).scrollBy(0, 100000);
        waitFor(() -> count(wishlist) == 4);
        int requests = server.received().size();
        list(wishlist).scrollBy(0, 100000);
        waitFor(() -> true);
        assertEquals(requests, server.received().size());

        // The third row's book button opens its place. Clearing the heart there removes that row
        // from the open wishlist and leaves the studio at position 1. Setting the heart again
        // brings the cabin back at position 2.
        row(wishlist, 2, R.id.caw_request_book).performClick();
        PropertyDetailActivity place = place(shadowOf(wishlist).getNextStartedActivity());
        place.findViewById(R.id.pda_unfavIMG).performClick();
        waitFor(() -> count(wishlist) == 3);
        assertEquals("Old town studio", ((TextView) row(wishlist, 1, R.id.caw_title)).getText().toString());
        place.findViewById(R.id.pda_favIMG).performClick();
        waitFor(() -> count(wishlist) == 4);
        assertEquals("Cabin on the cliffs", ((TextView) row(wishlist, 2, R.id.caw_title)).getText().toString());
    }
}
