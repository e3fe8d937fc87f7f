/*
 * Drives the list-your-space screens end to end in Robolectric against the stub server's store:
 * the signed-out wizard, the hub, and each section screen (basics, description, amenities,
 * location, photos, pricing, calendar). Each test signs in, seeds a draft row with draft(), opens
 * a screen with withId() so it loads that row, acts on its views, and then waits on the store or
 * the latest toast with waitFor until the server's reply has landed. PortoGeocoder replaces the
 * Geocoder for the whole class, so any lookup yields the same single Porto address. readyMap()
 * supplies the GoogleMap that Play services would otherwise deliver to onMapReady.
 */
package com.solrerix.bistrostays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrerix.bistrostays.activity.LYSAmenitiesActivity;
import com.solrerix.bistrostays.activity.LYSCalendarActivity;
import com.solrerix.bistrostays.activity.LYSHomeSafetyActivity;
import com.solrerix.bistrostays.activity.LYSDescriptionActivity;
import com.solrerix.bistrostays.activity.LYSHomeActivity;
import com.solrerix.bistrostays.activity.LYSLocationActivity;
import com.solrerix.bistrostays.activity.LYSPhotosActivity;
import com.solrerix.bistrostays.activity.LYSPricingActivity;
import com.solrerix.bistrostays.activity.ListYourSpaceBeforeLoginActivity;
import com.solrerix.bistrostays.activity.LoginActivity;
import com.solrerix.bistrostays.activity.LYSBasicsActivity;
import com.solrerix.bistrostays.activity.MyListingActivity;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import android.content.Context;
import android.location.Address;
import android.location.LocationManager;
import android.location.Geocoder;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Locale;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import stubserver.Store;

/**
 * List your space: the guest wizard, the hub, its sections, photos, pricing, calendar, publish.
 * The Geocoder (no geocoding service here) finds every address in Porto.
 */
@Config(shadows = ListYourSpaceTest.PortoGeocoder.class)
public class ListYourSpaceTest extends AppTestBase {

    /** Stands in for the device's geocoding service. */
    @Implements(Geocoder.class)
    public static class PortoGeocoder {
        /**
         * Builds a fresh one-element list on each call, so the two lookups never share an Address.
         * Tests that read the city, country or city id ("2" in the store) all depend on these
         * values.
         */
        private static List<Address> porto() {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "Rua Nova 5, Porto");
            address.setLocality("Porto");
            address.setAdminArea("Porto");
            address.setPostalCode("4000-001");
            address.setCountryName("Portugal");
            address.setLatitude(41.15);
            address.setLongitude(-8.61);
            return Collections.singletonList(address);
        }

        /**
         * Both lookups ignore their arguments, max included, so reverse geocoding of any point and
         * forward geocoding of any text both land in Porto.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return porto();
        }

        /**
         * Lets the wizard's typed address resolve even though no geocoding service runs in the
         * test.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return porto();
        }
    }

    /**
     * A GoogleMap whose calls do nothing, handed to the screen as Play services would once the
     * map is ready (there are no Play services here).
     */
    private static GoogleMap readyMap() throws Exception {
        // One handler serves both proxies. Methods returning IObjectWrapper get a wrapped
        // placeholder object rather than null, booleans answer false, the listed numeric types
        // answer the literal 0, and everything else answers null.
        InvocationHandler nothing = (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            if (type == IObjectWrapper.class) {
                return ObjectWrapper.wrap(new Object());
            }
            return type == boolean.class ? false : type == int.class || type == float.class || type == double.class ? 0 : null;
        };
        // Puts a proxy into CameraUpdateFactory's static field zza by reflection, so camera
        // updates the screen builds go to the same do-nothing handler. The field is static, so it
        // stays set for later tests in the same class loader.
        Field factory = CameraUpdateFactory.class.getDeclaredField("zza");
        factory.setAccessible(true);
        factory.set(null, Proxy.newProxyInstance(ICameraUpdateFactoryDelegate.class.getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, nothing));
        // The map is built around a proxied delegate, so moving the camera or adding markers on it
        // records nothing and has no effect.
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, nothing));
    }

    /** A draft of the host's made in the store, with the given fields. */
    private static String draft(String... fields) {
        // Arguments are read as name/value pairs: draft("nightly_price", "90") adds nightly_price
        // = "90" to the defaults. An odd count throws ArrayIndexOutOfBoundsException on the
        // missing value.
        JsonObject row = new JsonObject();
        row.addProperty("host_id", "2");
        row.add("photos", new JsonArray());
        row.add("amenities", new JsonArray());
        row.addProperty("status", "draft");
        row.addProperty("visible", "n");
        // Pairs are applied after the defaults, so passing "status" or "visible" replaces the
        // draft values, and a repeated name keeps its last value.
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        // Returns the id the store gives the new row, which withId() then passes to the screens.
        return server.store().insert("properties", row);
    }

    private static JsonObject listing(String id) {
        // Tests edit the returned row in place, for example adding a photo name, before opening
        // the screen that should see the change.
        return server.store().find("properties", "id", id);
    }

    private static Intent withId(Class<?> screen, String id) {
        // Every LYS screen reads the listing from the PROPERTY_ID extra. An empty id, as in the
        // basics test, makes the screen create a new listing.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("PROPERTY_ID", id);
    }

    private static boolean toastIs(String text) {
        // Written as text.equals(...) so that no toast yet (null) gives false instead of throwing,
        // which keeps it usable inside waitFor.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wizardChoicesReachTheListingOnceSignedIn() {
        // Clearing preferences signs the user out, so the last wizard page must hand over to
        // LoginActivity instead of creating the listing.
        PreferencesUtil.with(RuntimeEnvironment.getApplication()).clearPrefs();
        ListYourSpaceBeforeLoginActivity wizard = Robolectric.buildActivity(ListYourSpaceBeforeLoginActivity.class).setup().get();
        // Each waitFor(() -> true) is met at once; its only effect is whatever waitFor does before
        // checking, used here between page changes and selections.
        waitFor(() -> true);
        wizard.findViewById(R.id.flyspt_house_layout).performClick();
        wizard.findViewById(R.id.flyspt_next_button).performClick();
        waitFor(() -> true);
        wizard.findViewById(R.id.flysrt_private_room_layout).performClick();
        wizard.findViewById(R.id.flysrt_next_button).performClick();
        waitFor(() -> true);
        ((Spinner) wizard.findViewById(R.id.flyspr_accomo_spinner)).setSelection(3);
        ((Spinner) wizard.findViewById(R.id.flyspr_bedroom_spinner)).setSelection(1);
        waitFor(() -> true);
        wizard.findViewById(R.id.flyspr_next_button).performClick();
        waitFor(() -> true);
        // Page index 3 is the address page, reached only after the three earlier pages each
        // accepted their choice.
        assertEquals(3, wizard.getCustomViewPager().getCurrentItem());
        ((EditText) wizard.findViewById(R.id.flyspr4_edtAddress)).setText("Rua Nova 5, Porto");
        wizard.findViewById(R.id.flyspr4_next_button).performClick();
        waitFor(() -> shadowOf(wizard).peekNextStartedActivity() != null);
        // The choices have not reached the server yet. They are kept in preferences, read back
        // through prefs after sign-in.
        assertEquals(LoginActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        PreferencesUtil prefs = PreferencesUtil.with(wizard);

        signInAs("host@bistrostays.test");
        int before = server.store().table("properties").size();
        // The hub is opened with no PROPERTY_ID, so it builds the listing from the saved wizard
        // choices. The wait needs both the new row and a toast so the reply has been handled.
        LYSHomeActivity hub = Robolectric.buildActivity(LYSHomeActivity.class).setup().get();
        waitFor(() -> server.store().table("properties").size() > before && ShadowToast.getTextOfLatestToast() != null);
        List<JsonObject> rows = server.store().table("properties");
        JsonObject made = rows.get(rows.size() - 1);
        assertEquals("2", Store.text(made, "host_id"));
        // House and private room are stored as type ids "2" and "2"; city_id "2" comes from the
        // Porto address PortoGeocoder returned.
        assertEquals("2", Store.text(made, "property_type_id"));
        assertEquals("2", Store.text(made, "room_type_id"));
        assertEquals("4", Store.text(made, "accommodates"));
        assertEquals("2", Store.text(made, "bedrooms"));
        assertEquals("1", Store.text(made, "bathrooms"));
        assertEquals("2", Store.text(made, "city_id"));
        // The pending wizard id is emptied once the listing exists, so reopening the hub will not
        // create it a second time.
        assertEquals("", prefs.readString("preproperty_id"));
        // The hub goes on with that listing: its basics and location are marked done.
        waitFor(() -> ((android.widget.ProgressBar) hub.findViewById(R.id.activity_home_progressbar)).getProgress() > 0);
        // Basics and location filled gives 33, against 67 for the fuller draft in the next test.
        assertEquals(33, ((android.widget.ProgressBar) hub.findViewById(R.id.activity_home_progressbar)).getProgress());
    }

    @Test
    public void wizardLastPageNeedsAnAddress() {
        ListYourSpaceBeforeLoginActivity wizard = Robolectric.buildActivity(ListYourSpaceBeforeLoginActivity.class).setup().get();
        // Jumps straight to the address page with the field left empty, skipping the earlier
        // pages.
        wizard.getCustomViewPager().setCurrentItem(3);
        waitFor(() -> true);
        wizard.findViewById(R.id.flyspr4_next_button).performClick();
        assertEquals(wizard.getString(R.string.please_select_proper_location), ShadowToast.getTextOfLatestToast());
        // Nothing was started, so a missing address stops the wizard before the login hand-off.
        assertEquals(null, shadowOf(wizard).getNextStartedActivity());
    }

    @Test
    public void hubMarksSectionsAndPublishesOnlyWhenComplete() {
        signInAs("host@bistrostays.test");
        // Fills basics, description, location and price, but leaves photos empty and the calendar
        // not marked up to date.
        String id = draft("bedrooms", "1", "bathrooms", "1", "accommodates", "2", "property_type_id", "1", "room_type_id", "1",
                "title", "Flat", "summary", "A flat.", "latitude", "38.7", "longitude", "-9.1", "city_id", "1", "nightly_price", "70");
        LYSHomeActivity hub = Robolectric.buildActivity(LYSHomeActivity.class, withId(LYSHomeActivity.class, id)).setup().get();
        Button publish = hub.findViewById(R.id.flysh_btnAddToCollecttion);
        android.widget.ProgressBar bar = hub.findViewById(R.id.activity_home_progressbar);
        waitFor(() -> bar.getProgress() > 0);
        // 67 with publish disabled: the hub counts these sections as incomplete.
        assertEquals(67, bar.getProgress());
        assertFalse(publish.isEnabled());
        // Home safety sits between photos and pricing and passes the listing on.
        hub.findViewById(R.id.flh_tvHomeSafety).performClick();
        LYSHomeSafetyActivity safety = Robolectric.buildActivity(LYSHomeSafetyActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        safety.findViewById(R.id.flyshs_next_button).performClick();
        // Pricing is started with the same PROPERTY_ID, so each section screen passes the listing
        // on to the next.
        Intent toPricing = shadowOf(safety).getNextStartedActivity();
        assertEquals(LYSPricingActivity.class.getName(), toPricing.getComponent().getClassName());
        assertEquals(id, toPricing.getStringExtra("PROPERTY_ID"));
        // Even when sent, the server refuses to publish what is incomplete.
        publish.performClick();
        waitFor(() -> toastIs("Please complete every section before publishing."));
        assertEquals("draft", Store.text(listing(id), "status"));

        // A photo and the calendar flag are the two missing pieces. A new hub is opened because
        // the first one computed its state from the earlier reply.
        listing(id).getAsJsonArray("photos").add("property_1_1");
        listing(id).addProperty("calendar_uptodate", "y");
        LYSHomeActivity again = Robolectric.buildActivity(LYSHomeActivity.class, withId(LYSHomeActivity.class, id)).setup().get();
        Button publishAgain = again.findViewById(R.id.flysh_btnAddToCollecttion);
        // Publish becomes enabled only after this hub's reply has marked every section done.
        waitFor(publishAgain::isEnabled);
        publishAgain.performClick();
        waitFor(() -> toastIs("Your listing has been published."));
        assertEquals("published", Store.text(listing(id), "status"));
        assertEquals("y", Store.text(listing(id), "visible"));
        // After publishing, the app moves on to the host's listings.
        assertEquals(MyListingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void basicsAndDescriptionSaveANewListingAndReadBack() {
        signInAs("host@bistrostays.test");
        // The empty id makes the save create a listing. Its new id is then read from the intent of
        // the next screen.
        LYSBasicsActivity basics = Robolectric.buildActivity(LYSBasicsActivity.class, withId(LYSBasicsActivity.class, "")).setup().get();
        Spinner rooms = basics.findViewById(R.id.flysb_room_type);
        // Selections are made only after both adapters, filled from the server, exist; selecting
        // earlier would hit an empty spinner.
        waitFor(() -> rooms.getAdapter() != null && ((Spinner) basics.findViewById(R.id.flysb_property_type)).getAdapter() != null);
        ((Spinner) basics.findViewById(R.id.flysb_bedrooms)).setSelection(2);
        ((Spinner) basics.findViewById(R.id.flysb_property_type)).setSelection(1);
        rooms.setSelection(2);
        waitFor(() -> true);
        basics.findViewById(R.id.flysb_next).performClick();
        waitFor(() -> shadowOf(basics).peekNextStartedActivity() != null);
        Intent next = shadowOf(basics).getNextStartedActivity();
        String id = next.getStringExtra("PROPERTY_ID");
        // Positions map to stored ids one higher: bedrooms position 2 is stored as "3", property
        // type 1 as "2", room type 2 as "3".
        assertEquals("3", Store.text(listing(id), "bedrooms"));
        assertEquals("2", Store.text(listing(id), "property_type_id"));
        assertEquals("3", Store.text(listing(id), "room_type_id"));

        LYSBasicsActivity basicsAgain = Robolectric.buildActivity(LYSBasicsActivity.class, withId(LYSBasicsActivity.class, id)).setup().get();
        Spinner roomsAgain = basicsAgain.findViewById(R.id.flysb_room_type);
        // Reopening with the id must restore the spinners to the same positions, so the saved ids
        // are mapped back to positions.
        waitFor(() -> roomsAgain.getSelectedItemPosition() == 2);
        assertEquals(2, ((Spinner) basicsAgain.findViewById(R.id.flysb_bedrooms)).getSelectedItemPosition());

        // Reuses the intent basics started, which already carries the new id.
        LYSDescriptionActivity description = Robolectric.buildActivity(LYSDescriptionActivity.class, next).setup().get();
        EditText name = description.findViewById(R.id.flysd_edtListingName);
        EditText summary = description.findViewById(R.id.flysd_edtListingsummary);
        name.setText("Quiet loft");
        summary.setText("Too short a summary.");
        description.findViewById(R.id.fdbtnSave).performClick();
        // A short summary is refused on the client: the error sits on the TextInputLayout and
        // nothing is sent.
        assertEquals(description.getString(R.string.listing_summary_error_length),
                String.valueOf(((TextInputLayout) description.findViewById(R.id.flysd_textinput_edtListingsummary)).getError()));
        String words = "A quiet loft under the roof with a big window, a desk, a small kitchen and a view of the old town.";
        summary.setText(words);
        description.findViewById(R.id.fdbtnSave).performClick();
        waitFor(() -> toastIs("Description saved."));
        // The stored summary matches the text exactly, with no trimming or shortening.
        assertEquals(words, Store.text(listing(id), "summary"));

        LYSDescriptionActivity descriptionAgain = Robolectric.buildActivity(LYSDescriptionActivity.class, withId(LYSDescriptionActivity.class, id)).setup().get();
        EditText nameAgain = descriptionAgain.findViewById(R.id.flysd_edtListingName);
        waitFor(() -> nameAgain.getText().length() > 0);
        assertEquals("Quiet loft", nameAgain.getText().toString());
    }

    @Test
    public void amenitiesAreTickedSavedAndReadBack() {
        signInAs("host@bistrostays.test");
        String id = draft();
        // Amenity "2" is saved before the screen opens, so it must show as ticked from the
        // server's data.
        listing(id).getAsJsonArray("amenities").add("2");
        LYSAmenitiesActivity amenities = Robolectric.buildActivity(LYSAmenitiesActivity.class, withId(LYSAmenitiesActivity.class, id)).setup().get();
        RecyclerView list = amenities.findViewById(R.id.flysa_recyclerview);
        // Six amenities are offered, and the list is filled only after the reply.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // Robolectric does not lay out views here, so the list is measured and laid out by hand;
        // without it findViewHolderForAdapterPosition finds no holder. The 4000-pixel height binds
        // all six rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Kitchen (saved before) stays; Wifi is ticked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        amenities.findViewById(R.id.flysa_save_button).performClick();
        waitFor(() -> toastIs("Amenities saved."));
        // Position 0 is amenity "1". The saved array keeps the earlier "2" and lists "1" first.
        assertEquals("[\"1\",\"2\"]", listing(id).getAsJsonArray("amenities").toString());
    }

    @Test
    public void locationIsFoundSavedAndReadBack() throws Exception {
        signInAs("host@bistrostays.test");
        String id = draft();
        LYSLocationActivity location = Robolectric.buildActivity(LYSLocationActivity.class, withId(LYSLocationActivity.class, id)).setup().get();
        // The map is handed over before the address is picked, as Play services would once ready.
        location.onMapReady(readyMap());
        location.findViewById(R.id.flysl_address).performClick();
        // The address field opens a place search for a result; its reply is fed back with a Place
        // under the "places_place" key.
        Intent search = shadowOf(location).getNextStartedActivityForResult().intent;
        shadowOf(location).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("places_place",
                new Place("Rua Nova", "Rua Nova 5, Porto", new LatLng(41.15, -8.61))));
        TextView city = location.findViewById(R.id.flysl_city);
        // The city and country come from PortoGeocoder's reverse lookup of the picked point, not
        // from the Place's text.
        waitFor(() -> "Porto".equals(city.getText().toString()));
        assertEquals("Portugal", ((TextView) location.findViewById(R.id.flysl_country)).getText().toString());
        ((CheckBox) location.findViewById(R.id.flysl_streetview_checkbox)).setChecked(true);
        ((CheckBox) location.findViewById(R.id.flysl_terms_of_use_checkbox)).setChecked(true);
        location.findViewById(R.id.flysl_save).performClick();
        waitFor(() -> toastIs("Location saved."));
        // The screen saves the looked-up city as id "2" and the picked latitude unchanged.
        assertEquals("2", Store.text(listing(id), "city_id"));
        assertEquals("41.15", Store.text(listing(id), "latitude"));

        // The saved point is shown on the map, so the map is ready before the reply comes.
        org.robolectric.android.controller.ActivityController<LYSLocationActivity> controller =
                Robolectric.buildActivity(LYSLocationActivity.class, withId(LYSLocationActivity.class, id)).create();
        // Only create() has run, so the server's reply cannot arrive before the map is set.
        LYSLocationActivity again = controller.get();
        again.onMapReady(readyMap());
        controller.start().resume().visible();
        CheckBox terms = again.findViewById(R.id.flysl_terms_of_use_checkbox);
        // The checked terms box shows the saved listing has been read back; the city then comes
        // from looking up the saved point.
        waitFor(terms::isChecked);
        TextView cityAgain = again.findViewById(R.id.flysl_city);
        waitFor(() -> "Porto".equals(cityAgain.getText().toString()));
    }

    @Test
    public void aSavedLocationComesBackBeforeTheMapIsReady() throws Exception {
        signInAs("host@bistrostays.test");
        // Terms "1" and a saved point, but no city: the city can come only from a lookup once the
        // map is ready.
        String id = draft("latitude", "41.15", "longitude", "-8.61", "terms", "1");
        LYSLocationActivity location = Robolectric.buildActivity(LYSLocationActivity.class, withId(LYSLocationActivity.class, id)).setup().get();
        CheckBox terms = location.findViewById(R.id.flysl_terms_of_use_checkbox);
        // The reply is waited for before onMapReady, which is the reverse of the order in the
        // previous test.
        waitFor(terms::isChecked);
        location.onMapReady(readyMap());
        TextView city = location.findViewById(R.id.flysl_city);
        waitFor(() -> "Porto".equals(city.getText().toString()));
    }

    @Test
    public void theMyLocationButtonKeepsOneLocationRequestAndTheScreenReleasesItWhenClosed() throws Exception {
        signInAs("host@bistrostays.test");
        String id = draft();
        // The permission is granted and GPS enabled so that the button asks the LocationManager
        // for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.android.controller.ActivityController<LYSLocationActivity> controller =
                Robolectric.buildActivity(LYSLocationActivity.class, withId(LYSLocationActivity.class, id)).setup();
        LYSLocationActivity location = controller.get();
        LocationManager manager = (LocationManager) location.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.onMapReady(readyMap());
        // Indoors: the button is pressed twice and no fix comes.
        location.isGPSPermissionGranted(true);
        location.isGPSPermissionGranted(true);
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // Destroying the screen must remove the listener; the count after destroy proves it.
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void locationNeedsAnAddressAndBothBoxes() {
        signInAs("host@bistrostays.test");
        String id = draft();
        LYSLocationActivity location = Robolectric.buildActivity(LYSLocationActivity.class, withId(LYSLocationActivity.class, id)).setup().get();
        // Checks run in this order: address first, then the terms box, then the street view box.
        // Each step fills one more requirement so the next message shows.
        location.findViewById(R.id.flysl_save).performClick();
        assertEquals(location.getString(R.string.please_select_proper_location), ShadowToast.getTextOfLatestToast());
        ((TextView) location.findViewById(R.id.flysl_city)).setText("Porto");
        ((TextView) location.findViewById(R.id.flysl_state)).setText("Porto");
        ((TextView) location.findViewById(R.id.flysl_zip)).setText("4000");
        ((TextView) location.findViewById(R.id.flysl_country)).setText("Portugal");
        ((CheckBox) location.findViewById(R.id.flysl_streetview_checkbox)).setChecked(true);
        location.findViewById(R.id.flysl_save).performClick();
        assertEquals(location.getString(R.string.agree_terms_of_use), ShadowToast.getTextOfLatestToast());
        ((CheckBox) location.findViewById(R.id.flysl_streetview_checkbox)).setChecked(false);
        ((CheckBox) location.findViewById(R.id.flysl_terms_of_use_checkbox)).setChecked(true);
        location.findViewById(R.id.flysl_save).performClick();
        assertEquals(location.getString(R.string.agree_streetview), ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // The draft had no city_id, and it is still empty, so none of the refused saves reached
        // the store.
        assertEquals("", Store.text(listing(id), "city_id"));
    }

    @Test
    public void photoIsPickedCroppedUploadedMadeDefaultAndDeleted() throws IOException {
        signInAs("host@bistrostays.test");
        String id = draft();
        // One photo is already stored, so the grid starts with a single item.
        listing(id).getAsJsonArray("photos").add("property_2_1");
        LYSPhotosActivity photos = Robolectric.buildActivity(LYSPhotosActivity.class, withId(LYSPhotosActivity.class, id)).setup().get();
        RecyclerView grid = photos.findViewById(R.id.lys_p_rc);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);

        File picked = new File(photos.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 1600 by 1600 PNG stands for the picked image; the check below reads the size that
            // was stored.
            Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The manifest declares the camera, which the pick asks for unless the user has allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        photos.findViewById(R.id.fys_luplodIMG1).performClick();
        Intent chooser = shadowOf(photos).getNextStartedActivityForResult().intent;
        // The chooser's reply starts the crop screen as a plain activity, which the test builds
        // and drives itself.
        shadowOf(photos).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(photos).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop screen's buttons are reached by position in its view tree: child 0 of content,
        // then its child 1, then that view's child 1.
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) buttons.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result is handed back under the crop intent, as if the photos screen had
        // started it for a result.
        shadowOf(photos).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        List<String> names = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement name : listing(id).getAsJsonArray("photos")) {
            names.add(name.getAsString());
        }
        String uploaded = names.get(1);
        // The upload is the second name. Its stored file decodes to 1200 by 1400, not the picked
        // 1600 square.
        byte[] stored = server.store().file(uploaded + ".png");
        Bitmap image = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(1200, image.getWidth());
        assertEquals(1400, image.getHeight());

        // The uploaded photo becomes the default, then the other one is deleted.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clys_IMG).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.dialog_checkbox_setdefault)).setChecked(true);
        // Ticking the box alone sets the default, with no submit button; the default is then the
        // first name in the photos array.
        waitFor(() -> toastIs("This photo is set as default photo"));
        assertEquals(uploaded, listing(id).getAsJsonArray("photos").get(0).getAsString());
        dialog.dismiss();
        // Deleting from the grid's first position leaves a single photo in the store.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clys_IMG).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_dialog_delete).performClick();
        waitFor(() -> listing(id).getAsJsonArray("photos").size() == 1);
    }

    @Test
    public void pricingIsSavedReadBackAndTested() {
        signInAs("host@bistrostays.test");
        String id = draft("accommodates", "2");
        LYSPricingActivity pricing = Robolectric.buildActivity(LYSPricingActivity.class, withId(LYSPricingActivity.class, id)).setup().get();
        waitFor(() -> pricing.findViewById(R.id.flys_nprice) != null);
        EditText nightly = pricing.findViewById(R.id.flys_nprice);
        assertNotNull(nightly);
        ((EditText) pricing.findViewById(R.id.flys_tvCleaningFees)).setText("20");
        // An empty nightly price is refused without a request, so the store still has ""
        // immediately after the click, with no wait.
        nightly.setText("");
        pricing.findViewById(R.id.flysa_save_button).performClick();
        assertEquals("", Store.text(listing(id), "nightly_price"));
        nightly.setText("100");
        pricing.findViewById(R.id.flysa_save_button).performClick();
        waitFor(() -> toastIs("Prices saved."));
        assertEquals("100", Store.text(listing(id), "nightly_price"));
        assertEquals("20", Store.text(listing(id), "cleaning_fee"));

        LYSPricingActivity again = Robolectric.buildActivity(LYSPricingActivity.class, withId(LYSPricingActivity.class, id)).setup().get();
        // The price fields exist only after the reply has built the page, hence waiting on both
        // the view and its text.
        waitFor(() -> again.findViewById(R.id.flys_nprice) != null
                && "100".equals(((EditText) again.findViewById(R.id.flys_nprice)).getText().toString()));
        assertEquals("You can claim the security deposit within 48 hours after check-out.",
                ((TextView) again.findViewById(R.id.flys_txtSecurityDepositInfo)).getText().toString());

        // Test a price, as a guest's quote: 2 nights at 100, the cleaning fee and the 10% service fee.
        ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.flp_customViewPager)).setCurrentItem(2);
        waitFor(() -> true);
        android.view.View tools = null;
        for (androidx.fragment.app.Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.solrerix.bistrostays.fragments.LYSPricingToolsFragment) {
                tools = f.getView();
            }
        }
        ((EditText) tools.findViewById(R.id.flyst_tvSubletStartDate)).setText("3/2/2027");
        ((EditText) tools.findViewById(R.id.flyst_tvSubletEndDate)).setText("3/4/2027");
        TextView total = tools.findViewById(R.id.flyst_pricing_break_down);
        Button test = tools.findViewById(R.id.flysa_next_button);
        test.performClick();
        waitFor(() -> total.getText().toString().endsWith(" 240"));
    }

    @Test
    public void calendarImportOpensThePickerWithNoStoragePermissionOnAndroid13AndNewer() {
        signInAs("host@bistrostays.test");
        String id = draft("nightly_price", "90");
        LYSCalendarActivity calendar = Robolectric.buildActivity(LYSCalendarActivity.class, withId(LYSCalendarActivity.class, id)).setup().get();
        // No storage permission is granted here; the import still opens the document picker.
        calendar.findViewById(R.id.import_button_ical).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(calendar).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void calendarBlocksADaySetsAPriceAndImportsAnIcal() throws Exception {
        signInAs("host@bistrostays.test");
        String id = draft("nightly_price", "90");
        LYSCalendarActivity calendar = Robolectric.buildActivity(LYSCalendarActivity.class, withId(LYSCalendarActivity.class, id)).setup().get();
        com.solrerix.bistrostays.utils.CalendarCustomView view = calendar.findViewById(R.id.custom_calendar);
        // The view lays out its month once the server's days have come.
        waitFor(() -> view.findViewById(R.id.calendar_grid) != null
                && ((GridView) view.findViewById(R.id.calendar_grid)).getAdapter() != null
                && ((GridView) view.findViewById(R.id.calendar_grid)).getAdapter().getCount() > 0);
        GridView grid = view.findViewById(R.id.calendar_grid);
        assertEquals(7, grid.getNumColumns());
        // The month fills the screen; the controls below it are reached by scrolling.
        View next = calendar.findViewById(R.id.flys_button_cal_next);
        // Before scrolling, the next button lies below the visible area, so it has no visible
        // rect.
        assertFalse(next.getGlobalVisibleRect(new Rect()));
        ((ScrollView) calendar.findViewById(R.id.flys_calendar_scroll)).scrollTo(0, next.getTop());
        waitFor(() -> true);
        assertTrue(next.getGlobalVisibleRect(new Rect()));
        LocalDate today = LocalDate.now();
        // The day list is read from the view's private field dayValueInCells to find which cell
        // holds which date.
        Field cells = view.getClass().getDeclaredField("dayValueInCells");
        cells.setAccessible(true);
        List<?> days = (List<?>) cells.get(view);
        int blockAt = -1;
        int priceAt = -1;
        for (int i = 0; i < days.size(); i++) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime((Date) days.get(i));
            // Calendar.MONTH counts from 0, so the current month is getMonthValue() - 1. The month
            // check skips the 26th and 27th of neighbouring months shown in the grid.
            if (c.get(java.util.Calendar.MONTH) == today.getMonthValue() - 1 && c.get(java.util.Calendar.DAY_OF_MONTH) == 27) {
                blockAt = i;
            }
            if (c.get(java.util.Calendar.MONTH) == today.getMonthValue() - 1 && c.get(java.util.Calendar.DAY_OF_MONTH) == 26) {
                priceAt = i;
            }
        }
        // Builds a prefix such as "2027-03-", to which the day is appended, matching the server's
        // date keys.
        String month = String.format("%d-%02d-", today.getYear(), today.getMonthValue());
        grid.performItemClick(grid, blockAt, blockAt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.dialog_spinner_available)).setSelection(1);
        dialog.findViewById(R.id.dialog_submit_button).performClick();
        waitFor(() -> listing(id).has("blocked_dates") && listing(id).getAsJsonArray("blocked_dates").size() == 1);
        assertEquals(month + "27", listing(id).getAsJsonArray("blocked_dates").get(0).getAsString());

        grid.performItemClick(grid, priceAt, priceAt);
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        ((EditText) priceDialog.findViewById(R.id.dialog_edittext_price)).setText("150");
        priceDialog.findViewById(R.id.dialog_submit_button).performClick();
        waitFor(() -> listing(id).has("day_prices"));
        // A day price is keyed by the full date in day_prices and holds the typed price as text.
        assertEquals("150", listing(id).getAsJsonObject("day_prices").get(month + "26").getAsString());

        ((CheckBox) calendar.findViewById(R.id.flys_checkbox_cal_uptodate)).setChecked(true);
        waitFor(() -> "y".equals(Store.text(listing(id), "calendar_uptodate")));

        // An iCal file's event blocks its days.
        File ics = new File(calendar.getCacheDir(), "other.ics");
        // DTEND in an all-day iCal event is exclusive, so this event covers 10 and 11 March 2027.
        // The 27th plus these two days gives the three blocked dates waited for below.
        Files.write(ics.toPath(), ("BEGIN:VCALENDAR\r\nBEGIN:VEVENT\r\nDTSTART;VALUE=DATE:20270310\r\n"
                + "DTEND;VALUE=DATE:20270312\r\nSUMMARY:Booked elsewhere\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n").getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        calendar.findViewById(R.id.import_button_ical).performClick();
        Intent picker = shadowOf(calendar).getNextStartedActivityForResult().intent;
        // The picker's reply is a file URI, which the screen reads and parses.
        shadowOf(calendar).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ics)));
        waitFor(() -> listing(id).getAsJsonArray("blocked_dates").size() == 3);
        assertTrue(listing(id).getAsJsonArray("blocked_dates").toString().contains("2027-03-11"));

        // Generate: the listing's iCal is served back with the blocked days.
        calendar.findViewById(R.id.generate_button_ical).performClick();
        waitFor(() -> server.store().file("listing_" + id + ".ics") != null);
        String served = new String(server.store().file("listing_" + id + ".ics"), StandardCharsets.UTF_8);
        // The generated file is stored under listing_<id>.ics and includes the imported 11 March
        // as a blocked day.
        assertTrue(served.contains("DTSTART;VALUE=DATE:20270311"));
    }
}
