/*
 * Lets a host set a property's location and save it to the listing API. A map tap, the my-location
 * button (through GPSTracker) or a Places autocomplete pick stores a point in latLng and starts
 * ReverseGeocodingTask, which saves the Address, fills the city, state, zip and country views and
 * drops a marker. Next and Save check those four views and both checkboxes, then call
 * saveLocationData; when no property_id exists yet, getNewPropertyId runs first and chains into
 * it. With an incoming id, getLocationData and getCompleted preload the stored point, checkbox
 * flags and progress. The id moves between screens through the "broadcast-property-id" local
 * broadcast, sent on back and received here.
 */
package com.solrerix.bistrostays.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.fragments.WorkaroundMapFragment;
import com.solrerix.bistrostays.model.LYSGetModel;
import com.solrerix.bistrostays.pojo.LYSGetPOJO;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.utils.GPSTracker;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "List your space" step in which the host picks the location of the property
 * on a map or through place autocomplete.
 */
public class LYSLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private TextView tvSave;
    private CheckBox streetViewCheckBox, termsCheckBox;
    private TextView tvStreetView, tvTermsofUse;

    ProgressBar progressBar;

    /**
     * Stays null until onMapReady stores it; the map tap and GPS paths clear and move this map
     * directly, and the autocomplete and server-data paths skip it until then.
     */
    private GoogleMap mMap;
    private GPSTracker gps;
    private static final int PERMISSION_MAP_LOCATION = 2;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 786;
    private WorkaroundMapFragment mapFragment;
    private ScrollView mScrollView;
    private String user_id, currency_id, language_id;
    /**
     * The last chosen point, written by map taps, the GPS read, autocomplete and server data; read
     * by saveLocationData and by ReverseGeocodingTask.onPostExecute when it places the marker.
     */
    private LatLng latLng;
    private Button btnNext;

    private View mainView;

    /**
     * Request code for the autocomplete activity; onActivityResult handles only this code.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    /**
     * The last reverse-geocoding result, replaced on every ReverseGeocodingTask completion; it is
     * null when the lookup found nothing. saveLocationData reads its first address line and
     * sub-locality.
     */
    private Address address;
    private EditText etLocation;
    private TextView tvCity, tvState, tvZip, tvCountry;
    /**
     * Empty means no listing exists yet; a non-empty value switches the buttons to a direct save
     * and makes initViews preload stored data. It is written from the intent, by getNewPropertyId
     * and by mMessageReceiver.
     */
    private String property_id = "";
    /**
     * Only sublocality starts as ""; the other four are filled from the views when a button is
     * pressed.
     */
    String city, state, country, zipcode, sublocality = "";

    /**
     * "next" makes the save callback open the amenities screen, while "save" keeps the user here;
     * the buttons set it before the request, because the callback reads it later.
     */
    String nextActivity = "save";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences and property_id are read before initViews, because initViews may start
        // requests that send user_id, language_id, currency_id and the id.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.fragment_lyslocation);
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        // From here on, any broadcast on this action overwrites property_id, including the one
        // this activity sends from onBackPressed.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("broadcast-property-id"));

        // Places must be initialised before the autocomplete intent in initViews is built; the
        // guard skips a second initialisation when another screen already did it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        }

        PreferencesUtil.setupActionBarFont(LYSLocationActivity.this, getString(R.string.list_your_space_location), getSupportActionBar(), false);
        // An empty extra leaves property_id as "", so the screen starts as a new listing.
        if (getIntent().getStringExtra("PROPERTY_ID").length() > 0) {
            property_id = getIntent().getStringExtra("PROPERTY_ID");
            Log.i("Property ID", ":" + property_id);
        }

        initViews();


    }

    /*
  Initializing and binding views
  */
    @SuppressLint({"CutPasteId", "ClickableViewAccessibility"})
    private void initViews() {

        etLocation = (EditText) findViewById(R.id.flysl_address);
        tvCity = findViewById(R.id.flysl_city);
        tvState = findViewById(R.id.flysl_state);
        tvZip = findViewById(R.id.flysl_zip);
        tvCountry = findViewById(R.id.flysl_country);

        tvStreetView = (TextView) findViewById(R.id.flysl_streetview_text);
        tvTermsofUse = (TextView) findViewById(R.id.flysl_terms_of_use_text);

        streetViewCheckBox = (CheckBox) findViewById(R.id.flysl_streetview_checkbox);
        termsCheckBox = (CheckBox) findViewById(R.id.flysl_terms_of_use_checkbox);

        btnNext = (Button) findViewById(R.id.flysl_next);
        tvSave = findViewById(R.id.flysl_save);

        mScrollView = (ScrollView) findViewById(R.id.flysl_scrollview);
        progressBar = findViewById(R.id.activity_location_progressbar);
        // The progress drawable is a layer list: layer 0 (background) is tinted white, layer 2 is
        // tinted green and layer 1 keeps its own colour; scaleY 2 doubles the bar's height.
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable background = progressDrawable.getDrawable(0);
        Drawable progress = progressDrawable.getDrawable(1);
        Drawable progress1 = progressDrawable.getDrawable(2);
        progress1.setColorFilter(ContextCompat.getColor(LYSLocationActivity.this, R.color.colorGreen), PorterDuff.Mode.SRC_IN); //Progress
        background.setColorFilter(ContextCompat.getColor(LYSLocationActivity.this, R.color.colorWhite), PorterDuff.Mode.SRC_IN); //BG
        progressBar.setScaleY(2f);

        // Both requests are asynchronous and independent, so the stored point and the completion
        // percentage can arrive in either order.
        if (property_id.length() > 0) {
            getLocationData();
            getCompleted();
        }
        // Tapping the address field opens Places autocomplete as an overlay asking for ID, NAME,
        // ADDRESS and LAT_LNG; the pick comes back through onActivityResult.
        etLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set the fields to specify which types of place data to
                // return after the user has made a selection.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY, fields)
                        .build(LYSLocationActivity.this);
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);


            }
        });


        mapFragment = (WorkaroundMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.flysl_map);
        // The map arrives later in onMapReady; until then mMap is null.
        mapFragment.getMapAsync(this);


        ((WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.flysl_map))
                .setListener(new WorkaroundMapFragment.OnTouchListener() {
                    @Override
                    public void onTouch() {
                        // While a finger is on the map, the ScrollView is stopped from
                        // intercepting the gesture, so panning and zooming move the map instead of
                        // scrolling the page.
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the four geocoded views are checked, not the address field. For example,
                // city "Paris" with an empty zip gives the proper-location toast and sends no
                // request.
                city = tvCity.getText().toString().trim();
                state = tvState.getText().toString().trim();
                country = tvCountry.getText().toString().trim();
                zipcode = tvZip.getText().toString().trim();

                if (!city.isEmpty() && !state.isEmpty() && !country.isEmpty() && !zipcode.isEmpty()) {
                    if (termsCheckBox.isChecked()) {
                        if (streetViewCheckBox.isChecked()) {

                            // Set before the request so that the asynchronous callback in
                            // saveLocationData opens the amenities screen.
                            nextActivity = "next";
                            if (property_id.length() > 0) {
                                saveLocationData();
                            } else {
                                // No id yet: getNewPropertyId's success callback stores the new id
                                // and then calls saveLocationData.
                                getNewPropertyId();
                            }
                            // On the new-listing path this logs the still-empty id, because the id
                            // request has not returned yet.
                            Log.e("PID", "PID" + property_id);
                        } else {
                            ToastUtils.getInstance().showToast(LYSLocationActivity.this, R.string.agree_streetview, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // With terms unchecked and street view also unchecked, two toasts are
                        // shown one after the other.
                        ToastUtils.getInstance().showToast(LYSLocationActivity.this, R.string.agree_terms_of_use, Toast.LENGTH_SHORT);
                        if (streetViewCheckBox.isChecked() == false) {
                            ToastUtils.getInstance().showToast(LYSLocationActivity.this, R.string.agree_streetview, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ToastUtils.getInstance().showToast(LYSLocationActivity.this, R.string.please_select_proper_location, Toast.LENGTH_SHORT);
                }
            }
        });

        // Same checks as Next, but "save" keeps the user on this screen after a successful save.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city = tvCity.getText().toString().trim();
                state = tvState.getText().toString().trim();
                country = tvCountry.getText().toString().trim();
                zipcode = tvZip.getText().toString().trim();

                if (!city.isEmpty() && !state.isEmpty() && !country.isEmpty() && !zipcode.isEmpty()) {
                    if (termsCheckBox.isChecked()) {
                        if (streetViewCheckBox.isChecked()) {

                            nextActivity = "save";
                            if (property_id.length() > 0) {
                                saveLocationData();
                            } else {
                                getNewPropertyId();
                            }
                            Log.e("PID", "PID" + property_id);
                        } else {
                            ToastUtils.getInstance().showToast(LYSLocationActivity.this, R.string.agree_streetview, Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtils.getInstance().showToast(LYSLocationActivity.this, R.string.agree_terms_of_use, Toast.LENGTH_SHORT);
                        if (streetViewCheckBox.isChecked() == false) {
                            ToastUtils.getInstance().showToast(LYSLocationActivity.this, R.string.agree_streetview, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ToastUtils.getInstance().showToast(LYSLocationActivity.this, R.string.please_select_proper_location, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_your_space_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns to LYSHomeActivity, reusing an instance already in the back stack and removing
        // the screens above it, and passes the current id along.
        if (item.getItemId() == R.id.menu_action_home) {

            Intent intent = new Intent(LYSLocationActivity.this, LYSHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
            finish();

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only a known id is broadcast, so earlier screens learn an id that was created here.
        if (property_id.length() > 0) {
            LocalBroadcastManager.getInstance(LYSLocationActivity.this).sendBroadcast(new Intent("broadcast-property-id").putExtra("property_id", property_id));
        }
        super.onBackPressed();
    }

    @Override
    public void onMapReady(GoogleMap mMap) {

        // The parameter shadows the field; this assignment is what makes mMap usable elsewhere.
        // onRequestPermissionsResult calls this method again after a grant, which adds the marker
        // and listeners again.
        this.mMap = mMap;

        // Show the already chosen point, if any, and move the camera to it
        if (latLng != null) {
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(latLng).title(etLocation.getText().toString()));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }

        // The my-location layer needs both fine and coarse permission here; Google Maps throws a
        // SecurityException when it is enabled without location permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }


        // A tap clears all markers, centres on the point and geocodes it with isAddressSet true,
        // so the address field is also overwritten with the geocoded text.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            public void onMapClick(LatLng point) {
                latLng = point;
                mMap.clear();
                mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                Log.d("lat", latLng.latitude + " long " + latLng.longitude);
                new ReverseGeocodingTask(LYSLocationActivity.this, true).execute(latLng);
            }
        });

        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                mMap.clear();
                // Either permission is enough here, unlike onMapReady, which needs both.
                if (ActivityCompat.checkSelfPermission(LYSLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(LYSLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    isGPSPermissionGranted(true);

                } else {

                    // Without permission, a non-cancellable dialog asks again; its button requests
                    // only fine location, and the answer arrives in onRequestPermissionsResult.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LYSLocationActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.permission_necessary);
                    builder.setMessage(R.string.permission_required);
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION
                            );
                        }
                    });
                    AlertDialog alertDialog = builder.create();

					/*Show Alert*/
                    alertDialog.show();

                }
                // Returning true consumes the click, so the map does not move the camera by
                // itself; isGPSPermissionGranted moves it after reading GPSTracker.
                return true;
            }
        });
    }

    /**
     * Called with false, this shows the same permission dialog as the my-location button. Called
     * with true, it takes a single position from a new GPSTracker and geocodes it.
     */
    public void isGPSPermissionGranted(boolean isGranted) {

        if (!isGranted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LYSLocationActivity.this);
            builder.setCancelable(false);
            builder.setTitle(R.string.permission_necessary);
            builder.setMessage(R.string.permission_required);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION
                    );
                }
            });
            AlertDialog alertDialog = builder.create();

			/*Show Alert*/
            alertDialog.show();


        } else {


            if (gps != null) gps.stopUpdates();
            gps = new GPSTracker(LYSLocationActivity.this);

            // When canGetLocation is false, nothing happens and the map stays cleared.
            if (gps.canGetLocation()) {

                if (gps.isGPSEnabled || gps.isNetworkEnabled) {
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();

                    Log.e("Latitude: ", latitude + "");
                    Log.e("Longitude: ", longitude + "");
                    mMap.clear();
                    latLng = new LatLng(latitude, longitude);
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    // isAddressSet is true, so the address field shows the geocoded text for the
                    // device position.
                    new ReverseGeocodingTask(LYSLocationActivity.this, true).execute(latLng);
                } else {
                    // GPS enabled dialog
                    if (!gps.isGPSEnabled) {

                        // This branch runs only when neither provider is enabled, so the GPS check
                        // always passes and the settings alert is shown.
                        gps.showSettingsAlert();

                    }
                }

            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Runs onMapReady again with the stored map, so the my-location layer and
                    // listeners are set up now that permission exists.
                    onMapReady(mMap);

                } else {

                    // On denial, the dialog's button opens this app's details page in system
                    // settings; nothing here reacts when the user comes back.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LYSLocationActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.please_give_permission);
                    builder.setMessage(R.string.permission_required);
                    builder.setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    AlertDialog alertDialog = builder.create();

					/*Show Alert*/
                    alertDialog.show();
                }

                return;

            }


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled autocomplete results match neither branch and are ignored.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == AutocompleteActivity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName());//get place details here
                etLocation.setText(place.getAddress());
                // The place's own address text is kept because the geocoding below runs with
                // isAddressSet false; only the city, state, zip and country views are replaced
                // from the geocoder.
                latLng = place.getLatLng();

                new ReverseGeocodingTask(LYSLocationActivity.this, false).execute(latLng);

                // Zoom 15 applies to picks from autocomplete and from stored data; taps and GPS
                // keep the current zoom.
                if (mMap != null) {
                    mMap.clear();
                    mMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(latLng, 15));
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
            }
        }

    }

    private void saveLocationData() {

        // The views are read again because this method is also reached from getNewPropertyId's
        // callback, after the button handler has finished.
        city = tvCity.getText().toString().trim();
        state = tvState.getText().toString().trim();
        country = tvCountry.getText().toString().trim();
        zipcode = tvZip.getText().toString().trim();

        // sublocality changes only when the geocoder returned one, so a value from an earlier
        // address can remain in the field.
        if (address.getSubLocality() != null) {
            sublocality = address.getSubLocality();
        }


        String agreeStreetView;
        String agreeTermsToUse;
        // The buttons call this only with both boxes checked, so both flags are "1" on those
        // paths.
        if (streetViewCheckBox.isChecked()) {
            agreeStreetView = "1";
        } else {
            agreeStreetView = "0";
        }
        if (!termsCheckBox.isChecked()) {
            agreeTermsToUse = "0";
        } else {
            agreeTermsToUse = "1";
        }

        // keys and values are parallel lists of nineteen entries each, paired by position, so an
        // insertion must go at the same index in both. Coordinates are sent as decimal strings,
        // e.g. -33.852 becomes "-33.852"; city is sent again as locality, state as area1, and
        // area2 and area3 are empty.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("action", "user_id", "address_street", "address_city", "address_state", "address_country", "map_lat", "map_lng", "locality", "sublocality", "area1", "area2", "area3", "address_zipcode", "listing_id", "langApiId", "currencyId", "address_street_view", "tos_confirm"));
        values.addAll(Arrays.asList("lys_savelocation", user_id, address.getAddressLine(0), city, state, country, latLng.latitude + "", latLng.longitude + "", city, sublocality, state, "", "", zipcode, property_id, language_id, currency_id, agreeStreetView, agreeTermsToUse));

        // ParseJSON posts the pairs and calls back with status true and a LYSPOJO, or false and an
        // error message string.
        new ParseJSON(this, "https://demo.example/api/listyourspace.php", keys, values, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object data) {

                if (status) {
                    //SUCCESS
                    LYSPOJO lyspojo = (LYSPOJO) data;

                    ToastUtils.getInstance().showToast(LYSLocationActivity.this, lyspojo.getMessage(), Toast.LENGTH_SHORT);
                    // The server returns the listing's new completion percentage, shown on the
                    // same bar that getCompleted fills.
                    progressBar.setProgress(lyspojo.getData().getCompletedPer());

                    // This activity is not finished, so going back from the amenities screen
                    // returns here.
                    if (nextActivity.equals("next")) {
                        Intent intent = new Intent(LYSLocationActivity.this, LYSAmenitiesActivity.class);
                        intent.putExtra("PROPERTY_ID", property_id);
                        startActivity(intent);
                    }


                } else {
                    //ERROR
                    String Error = (String) data;

                    ToastUtils.getInstance().showToast(LYSLocationActivity.this, Error, Toast.LENGTH_SHORT);

                }
            }
        });

    }

    private void getLocationData() {

        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // Asks for the stored location of property_id; the reply is parsed as LYSGetPOJO.
        keys.addAll(Arrays.asList("action", "user_id", "listing_id", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("lys_get_location", user_id, property_id, language_id, currency_id));
        new ParseJSON(this, "https://demo.example/api/listyourspace.php", keys, values, LYSGetPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object data) {

                if (status) {
                    //SUCCESS
                    LYSGetPOJO lysGetPOJO = (LYSGetPOJO) data;

                    LYSGetModel lysGetModel = lysGetPOJO.getData();
                    // Both coordinates must be non-empty strings before parsing, e.g. "48.85" and
                    // "2.35". Otherwise the map and views keep their current state.
                    if (lysGetModel.getLatitude() != null && lysGetModel.getLatitude().length() > 0 && lysGetModel.getLongitude() != null && lysGetModel.getLongitude().length() > 0) {
                        double latitude = Double.parseDouble(lysGetPOJO.getData().getLatitude());
                        double longitude = Double.parseDouble(lysGetPOJO.getData().getLongitude());
                        latLng = new LatLng(latitude, longitude);
                        // isAddressSet true, so the address field is rebuilt from the geocoder
                        // rather than from stored text.
                        new ReverseGeocodingTask(LYSLocationActivity.this, true).execute(latLng);

                        if (mMap != null) {
                            mMap.clear();
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        }


                    }

                    // The checkboxes are only ever set to checked here; a false flag leaves the
                    // user's current state.
                    if (lysGetPOJO.getData().isNew_street_view()) {
                        streetViewCheckBox.setChecked(true);
                    }
                    if (lysGetPOJO.getData().isNew_termofuse()) {
                        termsCheckBox.setChecked(true);
                    }


                } else {
                    //ERROR
                    String Error = (String) data;


                    ToastUtils.getInstance().showToast(LYSLocationActivity.this, Error, Toast.LENGTH_SHORT);

                }
            }
        });

    }

    /**
     * Looks up one Address for a point off the UI thread, then applies it to the views and the map
     * on the UI thread.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, Address> {
        Activity mContext;

        /**
         * true makes onPostExecute overwrite the address field with the formatted text; false
         * keeps text already set by autocomplete.
         */
        boolean isAddressSet = false;

        /**
         * The point this task was started with.
         */
        LatLng point;

        public ReverseGeocodingTask(LYSLocationActivity context, boolean isAddressSet) {
            super();
            mContext = context;
            this.isAddressSet = isAddressSet;

        }

        // Finding address using reverse geocoding
        @Override
        protected Address doInBackground(LatLng... params) {

            // Only params[0] is used, even if more points are passed.
            Geocoder geocoder = new Geocoder(mContext);
            point = params[0];
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;

            List<Address> addresses = null;
            Address address = null;

            try {
                // Asks for at most one result; an IOException leaves addresses null, so the task
                // returns null.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addresses != null && addresses.size() > 0) {
                try {
                    address = addresses.get(0);
                } catch (Exception e) {
                    Log.e("Geocoder Exception", e.toString());
                }
            }

            return address;
        }

        @Override
        protected void onPostExecute(Address address) {

            String addressText = "";

            // A result for a point that is no longer the chosen one is dropped.
            if (point == null || !point.equals(latLng)) {
                return;
            }

            // The result is stored even when it is null, replacing any earlier address.
            LYSLocationActivity.this.address = address;

            try {
                // The views are cleared first, so a null address leaves them empty. The format
                // call then throws, the catch logs it, and Next and Save refuse with the
                // proper-location toast.
                tvCity.setText("");
                tvState.setText("");
                tvZip.setText("");
                tvCountry.setText("");

                // For example, line "10 Rue X", locality "Paris" and country "France" give " 10
                // Rue X, Paris, France", with a leading space; a null part prints as "null".
                addressText = String.format(" %s, %s, %s", address.getAddressLine(0), address.getLocality(), address.getCountryName());
                tvCity.setText(address.getLocality());
                tvState.setText(address.getAdminArea());
                tvZip.setText(address.getPostalCode());
                tvCountry.setText(address.getCountryName());
            } catch (Exception e) {
                Log.e("Geocoder Exception", e.toString());

            }

            // The marker uses the point the task was started with, which is still the chosen one,
            // and it is titled "" when geocoding failed.
            if (mMap != null) {
                mMap.addMarker(new MarkerOptions().position(point).title(addressText));
            }

            if (isAddressSet) {
                etLocation.setText(addressText);
            }
        }
    }

    /**
     * Fetches only the listing's completion percentage, to show progress when an existing listing
     * is opened.
     */
    private void getCompleted() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        keys.addAll(Arrays.asList("action", "user_id", "listing_id", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("lys_getcompletion_status", user_id, property_id, language_id, currency_id));

        new ParseJSON(LYSLocationActivity.this, "https://demo.example/api/listyourspace.php", keys, values, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object data) {

                if (status) {
                    //SUCCESS
                    LYSPOJO lyspojo = (LYSPOJO) data;
                    progressBar.setProgress(lyspojo.getData().getCompletedPer());


                } else {
                    //ERROR
                    String Error = (String) data;
                    Log.d("Message", Error);
                    ToastUtils.getInstance().showToast(LYSLocationActivity.this, Error, Toast.LENGTH_SHORT);

                }
            }
        });
    }

    /**
     * Asks the server for a new listing id using only user_id. On success it stores the id and
     * goes straight to saveLocationData, so a save never runs without an id, and nextActivity
     * keeps the value the button set.
     */
    public void getNewPropertyId() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        keys.addAll(Arrays.asList("action", "user_id"));
        values.addAll(Arrays.asList("lys_getnewpropertyid", user_id));

        new ParseJSON(LYSLocationActivity.this, "https://demo.example/api/listyourspace.php", keys, values, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object data) {

                if (status) {
                    //SUCCESS
                    LYSPOJO lyspojo = (LYSPOJO) data;
                    property_id = lyspojo.getProperty_id();
                    Log.e("ACTIVITY PID", "PID" + property_id);
                    saveLocationData();

                } else {
                    //ERROR
                    String Error = (String) data;
                    Log.d("Message", Error);
                    ToastUtils.getInstance().showToast(LYSLocationActivity.this, Error, Toast.LENGTH_SHORT);

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (gps != null) gps.stopUpdates();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From Android N on, the base context is wrapped with the saved language abbreviation so
        // resources load in that locale; older versions use the context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }


    // Receives the property id broadcast by other "list your space" screens
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // The id is replaced by the "property_id" extra of every broadcast on this action, and the
        // value is taken as sent.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            property_id = intent.getStringExtra("property_id");
            Log.d("receiver", "Got message: " + property_id);
        }
    };

}
