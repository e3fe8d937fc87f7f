/*
 * Drives the collection screens against the stub server's store and checks both what they show and
 * what the store holds afterwards. Each test may sign in, reshapes the seeded rows through
 * server.store(), opens a screen with openScreen, and then polls with waitFor until a list's
 * adapter reaches the expected count, because replies arrive asynchronously. Paging is checked by
 * laying a list out small, scrolling past its end, and comparing server.received().size() before
 * and after one more scroll. Clicks that start a screen are read back as the shadow's next started
 * intent, which is then handed to openScreen to follow the same path a user would.
 */
package com.solrerix.bistrostays.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** Collections: a home tile's places, a host adding places, the collections list and one collection. */
public class CollectionsTest extends AppTestBase {

    /** Each test starts from the seeded collections (1: places 1 and 3; 2: places 2, 4 and 5). */
    @Before
    public void seededCollections() {
        // Deletes every collection whose id is not 1 or 2 and resets the place lists of those two,
        // so each test starts from exactly these two whatever the store held before.
        for (JsonObject collection : server.store().table("collections")) {
            String id = Store.text(collection, "id");
            if (!id.equals("1") && !id.equals("2")) {
                server.store().delete("collections", collection);
            } else {
                // JsonObject.add replaces any existing property_ids member, so the lists are reset
                // rather than appended to.
                collection.add("property_ids", ids(id.equals("1") ? new String[]{"1", "3"} : new String[]{"2", "4", "5"}));
            }
        }
        // Clearing all favourites lets the heart test find its new row at index 0 of the table.
        for (JsonObject favourite : server.store().table("favourites")) {
            server.store().delete("favourites", favourite);
        }
    }

    /**
     * Builds a Gson array of id strings; called with no arguments it gives an empty array, which
     * the fourth test uses to empty collection 1.
     */
    private static JsonArray ids(String... ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(id);
        }
        return array;
    }

    /**
     * Reads property_ids straight from the store as a List<String>, so a test checks order as well
     * as content, e.g. ["1","3","2"] once place 2 is appended to collection 1.
     */
    private static List<String> held(String collectionId) {
        return new com.google.gson.Gson().fromJson(server.store().find("collections", "id", collectionId)
                .get("property_ids"), new com.google.gson.reflect.TypeToken<List<String>>() { }.getType());
    }

    /**
     * A 480 by 300 window is short enough that scrollBy(0, 100000) reaches the last row, which is
     * what makes the screen ask for its next page.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 300);
        return list;
    }

    /**
     * Returns -1 when no adapter has been set, so a test can tell a list that never loaded from
     * one that loaded empty.
     */
    private static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * The 4000 by 4000 relayout binds the holder at the scrolled-to position;
     * findViewHolderForAdapterPosition returns null for an unbound row, and this line would then
     * throw a NullPointerException.
     */
    private static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void aHomeCollectionTileShowsItsPlacesPageByPageAndItsButtonOpensTheAddScreen() {
        signInAs("guest@bistrostays.test");
        // Five places in collection 2 make its detail list come in two pages: three rows first,
        // then five, as the waits below expect.
        server.store().find("collections", "id", "2").add("property_ids", ids("1", "2", "3", "4", "5"));
        HomeActivity home = openScreen(HomeActivity.class, new Intent());
        waitFor(() -> count(home, R.id.ha_collectionRC) == 2);
        // Position 1 of the home collections carousel is collection 2, so its banner should start
        // a screen with Collection_id "2".
        row(home.findViewById(R.id.ha_collectionRC), 1, R.id.cicl_bannerIMG).performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        assertEquals("2", tile.getStringExtra("Collection_id"));

        CollectionDetailActivity detail = openScreen(CollectionDetailActivity.class, tile);
        waitFor(() -> count(detail, R.id.acd_recyclerview) == 3);
        assertEquals("City breaks", detail.getSupportActionBar().getTitle().toString());
        list(detail, R.id.acd_recyclerview).scrollBy(0, 100000);
        waitFor(() -> count(detail, R.id.acd_recyclerview) == 5);
        // Once all five rows are shown, a further scroll to the end must send no request, so the
        // count taken here must still hold afterwards.
        int requests = server.received().size();
        list(detail, R.id.acd_recyclerview).scrollBy(0, 100000);
        waitFor(() -> true);
        assertEquals(requests, server.received().size());

        detail.findViewById(R.id.fab_acd_add_listing).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddinCollectionActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("2", add.getStringExtra("Collection_id"));
    }

    @Test
    public void aHostTicksAListingAddsItAndSeesItInTheCollection() {
        signInAs("host@bistrostays.test");
        // Collection 1 holds two places from the seed, hence the wait for two rows.
        CollectionDetailActivity detail = openScreen(CollectionDetailActivity.class,
                new Intent().putExtra("home", "yes").putExtra("Collection_id", "1"));
        waitFor(() -> count(detail, R.id.acd_recyclerview) == 2);
        detail.findViewById(R.id.fab_acd_add_listing).performClick();
        AddinCollectionActivity add = openScreen(AddinCollectionActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView listings = add.findViewById(R.id.aaic_recyclerview);
        waitFor(() -> count(add, R.id.aaic_recyclerview) == 4);
        // Row 0 is one of the host's places already in collection 1 and row 1 is one that is not;
        // the status text tells them apart.
        assertEquals("In this collection", text(row(listings, 0, R.id.radc_listing_status)));
        assertEquals("Not in this collection", text(row(listings, 1, R.id.radc_listing_status)));

        // With nothing ticked, add is refused with a toast.
        add.findViewById(R.id.aaic_btn_add).performClick();
        assertEquals("Choose at least one of your places to add.", ShadowToast.getTextOfLatestToast());
        row(listings, 1, R.id.radc_listing_checkbox).performClick();
        add.findViewById(R.id.aaic_btn_add).performClick();
        waitFor(add::isFinishing);
        assertEquals("Your place was added to the collection.", ShadowToast.getTextOfLatestToast());
        // The ticked place, id 2, is appended after the seeded 1 and 3.
        assertEquals(List.of("1", "3", "2"), held("1"));

        CollectionDetailActivity again = openScreen(CollectionDetailActivity.class,
                new Intent().putExtra("home", "yes").putExtra("Collection_id", "1"));
        waitFor(() -> count(again, R.id.acd_recyclerview) == 3);
        // A fresh screen reloads from the store, so the added place now appears among three rows.
        assertEquals("Old town studio", text(row(again.findViewById(R.id.acd_recyclerview), 1, R.id.cicl_tvheading)));
    }

    @Test
    public void theCollectionsListPagesAndOpensACollectionWithHeartsAndItsAddDialog() {
        signInAs("host@bistrostays.test");
        // A third collection makes the collections list come in two pages, two rows and then
        // three.
        JsonObject cabins = new JsonObject();
        cabins.addProperty("name", "Cabins");
        cabins.addProperty("description", "Wood and quiet.");
        cabins.add("property_ids", ids("3"));
        server.store().insert("collections", cabins);

        CollectionActivity collections = openScreen(CollectionActivity.class, new Intent());
        waitFor(() -> count(collections, R.id.collection_recyclerview) == 2);
        list(collections, R.id.collection_recyclerview).scrollBy(0, 100000);
        waitFor(() -> count(collections, R.id.collection_recyclerview) == 3);
        RecyclerView rows = collections.findViewById(R.id.collection_recyclerview);
        assertEquals("Sea views", text(row(rows, 0, R.id.cac_title)));
        // The count comes from collection 1's two seeded places, 1 and 3.
        assertEquals("2 listings", text(row(rows, 0, R.id.cac_listing_textview)));
        row(rows, 0, R.id.cac_image).performClick();
        Intent one = shadowOf(collections).getNextStartedActivity();
        // The collections list passes the id under the extra "ID", not the "Collection_id" that
        // the detail and add screens read.
        assertEquals("1", one.getStringExtra("ID"));

        InnerCollectionActivity inner = openScreen(InnerCollectionActivity.class, one);
        waitFor(() -> count(inner, R.id.ic_rv) == 2);
        assertEquals("Sea views", text(inner.findViewById(R.id.ic_tvName)));
        assertEquals("Wake up to the waves.", text(inner.findViewById(R.id.ic_tvTitle)));
        assertEquals("2 listings", text(inner.findViewById(R.id.ica_tvListingCount)));
        RecyclerView places = inner.findViewById(R.id.ic_rv);
        assertEquals("Cabin on the cliffs", text(row(places, 1, R.id.cicl_tvheading)));
        // Hearting row 1, place 3, writes a favourites row; the @Before cleared that table, so the
        // new row is at index 0, and the remove-heart icon is then shown.
        row(places, 1, R.id.cicl_addtofav).performClick();
        waitFor(() -> "Added to your favourites.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", server.store().table("favourites").get(0).get("property_id").getAsString());
        assertEquals(View.VISIBLE, row(places, 1, R.id.cicl_removefav).getVisibility());

        inner.findViewById(R.id.btnAddToCollecttion).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView mine = dialog.findViewById(R.id.cd_rv);
        // The dialog lists the host's own places, the same four the add screen shows.
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 4);
        assertEquals("Old town studio", text(row(mine, 1, R.id.cd_tvTitle)));
        ((CheckBox) row(mine, 1, R.id.cd_chkbox)).setChecked(true);
        dialog.findViewById(R.id.cd_btnAddToCollection).performClick();
        waitFor(() -> "Your place was added to the collection.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("1", "3", "2"), held("1"));
    }

    @Test
    public void oneCollectionPagesToItsEndAnEmptyOneShowsNoPlacesAndAnUnknownOneIsRefused() {
        signInAs("host@bistrostays.test");
        // As in the first test, five places give collection 2 two pages: three rows, then five.
        server.store().find("collections", "id", "2").add("property_ids", ids("1", "2", "3", "4", "5"));
        InnerCollectionActivity inner = openScreen(InnerCollectionActivity.class, new Intent().putExtra("ID", "2"));
        waitFor(() -> count(inner, R.id.ic_rv) == 3);
        list(inner, R.id.ic_rv).scrollBy(0, 100000);
        waitFor(() -> count(inner, R.id.ic_rv) == 5);
        int requests = server.received().size();
        list(inner, R.id.ic_rv).scrollBy(0, 100000);
        waitFor(() -> true);
        assertEquals(requests, server.received().size());

        // An empty array leaves collection 1 with no places, so its screen reads "0 listings" and
        // hides the add-to-collection button.
        server.store().find("collections", "id", "1").add("property_ids", ids());
        InnerCollectionActivity empty = openScreen(InnerCollectionActivity.class, new Intent().putExtra("ID", "1"));
        waitFor(() -> "0 listings".equals(text(empty.findViewById(R.id.ica_tvListingCount))));
        assertEquals("Sea views", text(empty.findViewById(R.id.ic_tvName)));
        assertEquals(View.GONE, empty.findViewById(R.id.btnAddToCollecttion).getVisibility());

        // Id 9 is not among the seeded collections, so both the detail screen and the add screen
        // answer with the not-found toast.
        openScreen(CollectionDetailActivity.class, new Intent().putExtra("Collection_id", "9"));
        waitFor(() -> "This collection could not be found.".equals(ShadowToast.getTextOfLatestToast()));

        // Resetting the toasts proves that the next not-found toast comes from the add screen and
        // is not the one left over from the detail screen.
        ShadowToast.reset();
        AddinCollectionActivity add = openScreen(AddinCollectionActivity.class, new Intent().putExtra("Collection_id", "9"));
        waitFor(() -> "This collection could not be found.".equals(ShadowToast.getTextOfLatestToast()));
        // -1 shows that the add screen never set an adapter; pressing add still gives the
        // nothing-chosen toast.
        assertEquals(-1, count(add, R.id.aaic_recyclerview));
        add.findViewById(R.id.aaic_btn_add).performClick();
        assertEquals("Choose at least one of your places to add.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestWithNoPlacesOfHerOwnClosesTheAddDialogAndNothingIsAdded() {
        signInAs("paula@bistrostays.test");
        InnerCollectionActivity inner = openScreen(InnerCollectionActivity.class, new Intent().putExtra("ID", "1"));
        waitFor(() -> count(inner, R.id.ic_rv) == 2);
        inner.findViewById(R.id.btnAddToCollecttion).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This user owns no places, so the dialog's list loads empty with a toast; pressing its
        // add button then just closes the dialog, and collection 1 keeps its seeded places.
        waitFor(() -> "No listings yet.".equals(ShadowToast.getTextOfLatestToast()));
        dialog.findViewById(R.id.cd_btnAddToCollection).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("1", "3"), held("1"));
    }
}
