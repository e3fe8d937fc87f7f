/*
 * Shows hotel-style search results as numbered map markers paired with a horizontal card list,
 * refetching whenever the map camera settles. onCreate requests the map asynchronously and reads
 * filters from the launch intent. Once the map is ready, each camera-idle event resets paging and
 * calls getSearchData. That method posts parallel parameter and value lists and, in the callback,
 * appends results, redraws every marker and refreshes the list. Scrolling to the last card fetches
 * the next page, filters round-trip through FilterActivity under request code 111, and
 * searchRequestId makes late responses from superseded requests do nothing.
 */
package com.solrerix.bistrostays.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.FilterAmenitiesAdapter;
import com.solrerix.bistrostays.adapter.FilterCollectionlistAdapter;
import com.solrerix.bistrostays.adapter.FilterLanguagesAdapter;
import com.solrerix.bistrostays.adapter.FilterPropertyTypesAdapter;
import com.solrerix.bistrostays.adapter.SearchMapAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.SearchResultModel;
import com.solrerix.bistrostays.pojo.FilterDataClass;
import com.solrerix.bistrostays.pojo.SearchResultPOJO;
import com.solrerix.bistrostays.utils.GPSTracker;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Assigned in onMapReady and null before that, so getValueFromIntent only starts a search once
     * the map exists.
     */
    private GoogleMap googleMap;
    private GPSTracker gps;
    private SearchMapAdapter adapter;
    private ImageView ivClose;
    private TextView tvFilterBy;
    private RecyclerView recyclerView;
    private LinearLayout noResultFoundLayout;
    private ArrayList<SearchResultModel> arrayList = new ArrayList<>();
    private FilterDataClass filterDataClass;
    /**
     * Marker whose info window is currently shown; tapping that same marker again hides the window
     * and resets this to null.
     */
    private Marker lastOpenned = null;
    /**
     * Corners of the visible region, captured on each camera idle; while sw_latlng is null,
     * getSearchData sends no bounds and no langApiId.
     */
    private LatLng sw_latlng, ne_latlng;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the pair must stay matched.
     */
    private BroadcastReceiver broadcastReceiver;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Filter values sent as request parameters; an empty string is sent as-is for a filter that is
     * not set.
     */
    private String user_id, currency_id, room_type = "", price_min = "", price_max = "", min_bed = "", min_bath = ""
            , amenitiesData = "", propertyData = "", collectionData = "", langaguesData = "", language_id;
    private boolean isInstant, isSuperHost;
    private FilterPropertyTypesAdapter filterPropertyTypeAdapter;
    private FilterLanguagesAdapter filterLanguagesAdapter;
    private FilterAmenitiesAdapter filterAmenitiesAdapter;
    private FilterCollectionlistAdapter filterCollectionsAdapter;
    private String location = "", checkin = "", checkout = "";
    /**
     * inCurrPage is the page to request next: a response reporting page "2" sets it to 3.
     * inTotalPage comes from the server, and a guest_count of 0 is sent as an empty parameter.
     */
    int inCurrPage = 1, inTotalPage = 0, guest_count = 0;
    /**
     * isFtym means the next non-empty result must build the layout manager and adapter;
     * dataUpdated is true only after a page lands, so the scroll listener cannot fire a second
     * fetch while one is pending.
     */
    boolean isFtym = true, dataUpdated = false;
    /**
     * Incremented for every request; each callback compares its own captured value with this to
     * ignore responses from older searches.
     */
    private int searchRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map);
        user_id = PreferencesUtil.with(SearchMapActivity.this).readString("userID");
        currency_id = PreferencesUtil.with(SearchMapActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(SearchMapActivity.this).readString("language_id");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map callback runs later, so googleMap is still null during the getValueFromIntent
        // call below and no search starts from here; the first search comes from camera idle.
        mapFragment.getMapAsync(this);
        setupToolBar();
        getValueFromIntent(null);
        initViews();
        initBroadcastRecevier();
    }

    private void initBroadcastRecevier() {
        // Hands each broadcast intent straight to the adapter's updateData so a card can refresh
        // without a new search.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                adapter.updateData(intent);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("search_result_map_activity_broadcast_receiver"));
    }

    private void initViews() {
        ivClose = findViewById(R.id.asp_close_imageview);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.asm_recyclerview);
        noResultFoundLayout = findViewById(R.id.asm_no_result_found);
        tvFilterBy = findViewById(R.id.asm_filter_by);
        noResultFoundLayout.setVisibility(View.GONE);
        // Paging trigger for the horizontal list: dx > 0 means a scroll toward the end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dx > 0) {
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    // Fetches more only at the last card, while pages fetched (inCurrPage - 1) are
                    // below inTotalPage and the previous page has arrived. With 3 pages, after
                    // page 2 inCurrPage is 3 and 2 < 3 fetches page 3; after page 3, 3 < 3 stops.
                    if (last >= recyclerView.getAdapter().getItemCount() - 1 && inCurrPage - 1 < inTotalPage
                            && dataUpdated) {
                        // The map is cleared because the callback redraws markers for the whole
                        // accumulated list, not just the new page; dataUpdated is dropped first so
                        // further scroll events wait.
                        googleMap.clear();
                        dataUpdated = false;
                        getSearchData();
                    }
                }
            }
        });

        tvFilterBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current filters, plus the parceled filter adapters when they exist, so
                // FilterActivity can restore its selections; its answer comes back through
                // onActivityResult with request code 111.
                Intent filterIntent = new Intent(SearchMapActivity.this, FilterActivity.class);
                filterIntent.putExtra("activity_name", SearchMapActivity.class.getSimpleName());
                filterIntent.putExtra("filter_data_class_extra", filterDataClass);
                filterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // All four adapters are attached only when the property-type adapter is set;
                // otherwise just the filter data goes.
                if (filterPropertyTypeAdapter != null) {
                    filterIntent.putExtra("amenities_adapter_extra", filterAmenitiesAdapter);
                    filterIntent.putExtra("propertytype_adapter_extra", filterPropertyTypeAdapter);
                    filterIntent.putExtra("languages_adapter_extra", filterLanguagesAdapter);
                    filterIntent.putExtra("collectionlist_adapter_extra", filterCollectionsAdapter);
                    startActivityForResult(filterIntent, 111);
                } else {
                    startActivityForResult(filterIntent, 111);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies a fade transition whenever the activity leaves the foreground.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        // Stops the tracker created by the my-location button so it does not keep delivering
        // updates after the screen is gone.
        if (gps != null) gps.stopUpdates();
    }

    /**
     * With a null argument the launch intent is read, otherwise a result intent from
     * FilterActivity. The adapters and filterDataClass are always replaced, even by null when an
     * extra is absent.
     */
    private void getValueFromIntent(Intent data) {
        if (data == null) {
            data = getIntent();
        }
        filterAmenitiesAdapter = data.getParcelableExtra("amenities_adapter_extra");
        filterPropertyTypeAdapter = data.getParcelableExtra("propertytype_adapter_extra");
        filterLanguagesAdapter = data.getParcelableExtra("languages_adapter_extra");
        filterCollectionsAdapter = data.getParcelableExtra("collectionlist_adapter_extra");
        filterDataClass = data.getParcelableExtra("filter_data_class_extra");
        // A back_extra of true marks an intent that only carries filters back unchanged, so the
        // stored request values are kept and no search runs.
        if (filterDataClass != null && !data.getBooleanExtra("back_extra", false)) {
            price_min = filterDataClass.getPrice_min() != null ? filterDataClass.getPrice_min() : "";
            price_max = filterDataClass.getPrice_max() != null ? filterDataClass.getPrice_max() : "";
            location = filterDataClass.getLocation();
            checkin = filterDataClass.getCheckin_date();
            checkout = filterDataClass.getCheck_out_date();
            room_type = filterDataClass.getRoom_type();
            guest_count = filterDataClass.getGuest_count();
            // A non-null room type is taken as a full filter set: the remaining fields are copied
            // and paging, markers and cards are reset to page 1 before searching.
            if (room_type != null) {
                isInstant = filterDataClass.isInstant_book();
                min_bed = filterDataClass.getMin_bed();
                min_bath = filterDataClass.getMin_bath();
                isSuperHost = filterDataClass.isSuper_host();
                amenitiesData = filterDataClass.getAmenities();
                propertyData = filterDataClass.getProperty_type();
                langaguesData = filterDataClass.getLangaues();
                collectionData = filterDataClass.getCollectionlist();
                isFtym = true;
                dataUpdated = false;
                inCurrPage = 1;
                inTotalPage = 0;
                if (googleMap != null)
                    googleMap.clear();
                arrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Searching waits for the map and for either location permission; otherwise camera
            // idle or the permission callback starts it later.
            if (googleMap != null) {
                if (isLocationGranted()) {
                    getSearchData();

                }
            }
        }
    }

    private void setupToolBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and newer, dark status-bar icons are requested.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Either fine or coarse permission must be granted for searches to run.
     */
    private boolean isLocationGranted() {
        int perm_fine = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int perm_coarse = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        return perm_fine == PackageManager.PERMISSION_GRANTED || perm_coarse == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Runs after every pan or zoom settles, including camera moves made in code, so each move
        // restarts the search from page 1 inside the new bounds.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                VisibleRegion visibleRegion = SearchMapActivity.this.googleMap.getProjection().getVisibleRegion();
                sw_latlng = visibleRegion.latLngBounds.southwest;
                ne_latlng = visibleRegion.latLngBounds.northeast;
                Log.d("REGION", String.valueOf(sw_latlng) + " " + String.valueOf(ne_latlng));
                Log.d("REGION CENTER", visibleRegion.latLngBounds.getCenter().latitude + " " + visibleRegion.latLngBounds.getCenter().longitude);

                // Markers are cleared even without permission, leaving an empty map until
                // permission is granted.
                SearchMapActivity.this.googleMap.clear();
                if (isLocationGranted()) {
                    // Paging state and the list are reset before the fetch so the new region's
                    // results do not append to the old region's.
                    dataUpdated = false;
                    isFtym = true;
                    inCurrPage = 1;
                    inTotalPage = 0;
                    arrayList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getSearchData();
                }

            }
        });

        lastOpenned = null;
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Check if there is an open info window
                if (lastOpenned != null) {
                    // Close the info window
                    lastOpenned.hideInfoWindow();
                    // Is the marker the same marker that was already open
                    if (lastOpenned.equals(marker)) {
                        // Nullify the lastOpenned object
                        lastOpenned = null;
                        // Return so that the info window isn't openned again
                        return true;
                    }
                }

                // Open the info window for the marker
                marker.showInfoWindow();
                // Re-assign the last openned such that we can close it later
                lastOpenned = marker;

                // Event was handled by our code do not launch default behaviour.
                return true;
            }
        });
        // Replaces the default my-location button behaviour: without permission it asks for it,
        // with permission it recenters through isGPSPermissionGranted.
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                if (ActivityCompat.checkSelfPermission(SearchMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(SearchMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {


                    // Positive answer requests fine location under request code 786, which
                    // onRequestPermissionsResult handles.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchMapActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.permission_necessary);
                    builder.setMessage(R.string.permission_required);
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SearchMapActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    786);
                        }
                    });
                    builder.create().show();
                } else {
                    isGPSPermissionGranted(true);
                }

                // Returning true consumes the click, so the map does not also run its own move to
                // the user's location.
                return true;
            }
        });
        // setMyLocationEnabled needs a location permission, so the blue-dot layer is enabled only
        // when one is held; otherwise the same dialog is shown.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(R.string.permission_necessary);
            builder.setMessage(R.string.permission_required);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(SearchMapActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            786);
                }
            });
            builder.create().show();
        } else {
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * False shows the permission dialog. True starts a fresh GPSTracker, stopping any earlier one
     * first so two never run, and animates the camera to the fix, which in turn triggers a
     * camera-idle search there.
     */
    public void isGPSPermissionGranted(boolean isGranted) {
        if (!isGranted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(R.string.permission_necessary);
            builder.setMessage(R.string.permission_required);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(SearchMapActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            786);
                }
            });
            builder.create().show();
        } else {
            if (gps != null) gps.stopUpdates();
            gps = new GPSTracker(this);
            if (gps.canGetLocation()) {

                // Equivalent to GPS or network being enabled; either provider is enough to read a
                // position.
                if (!(!gps.isGPSEnabled && !gps.isNetworkEnabled)) {
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    Log.e("Latitude: ", "" + latitude);
                    Log.e("Longitude: ", "" + longitude);
                    //set current location

                    CameraUpdate location = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
                    googleMap.animateCamera(location);

                } else {
                    // With neither provider on, the settings prompt is shown only for disabled
                    // GPS.
                    if (!gps.isGPSEnabled) {
                        gps.showSettingsAlert();
                    } else if (!gps.isNetworkEnabled) {
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 786:
                // Only the first result is checked because the request asks for fine location
                // alone.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-running onMapReady enables the my-location layer now that permission
                    // exists and reinstalls the map listeners; the explicit search follows because
                    // no camera move may happen.
                    onMapReady(googleMap);
                    getSearchData();
                } else {
                    ToastUtils.getInstance().showToast(this, getString(R.string.please_give_permission), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the current filters and adapters to the caller with back_extra set, the same
        // flag getValueFromIntent uses to skip reapplying filters; 111 is used as the result code.
        Intent filterIntent = new Intent();
        filterIntent.putExtra("filter_data_class_extra", filterDataClass);
        filterIntent.putExtra("amenities_adapter_extra", filterAmenitiesAdapter);
        filterIntent.putExtra("propertytype_adapter_extra", filterPropertyTypeAdapter);
        filterIntent.putExtra("languages_adapter_extra", filterLanguagesAdapter);
        filterIntent.putExtra("collectionlist_adapter_extra", filterCollectionsAdapter);
        filterIntent.putExtra("back_extra", true);
        setResult(111, filterIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request 111 that carry data replace the filters; a cancelled
        // FilterActivity with no intent leaves the search as it was.
        if (requestCode == 111 && data != null) {
            getValueFromIntent(data);
        }

    }

    /**
     * param and values are parallel lists, so each value must sit at the same index as its name.
     */
    private void getSearchData() {
        ArrayList<String> param = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        String superHost = "n";
        if (isSuperHost)
            superHost = "y";
        // Before the first camera idle there are no bounds, so 18 pairs are sent; afterwards 23,
        // adding langApiId and the four corner coordinates.
        if (sw_latlng == null) {
            param.addAll(Arrays.asList("user_id", "location", "check_in",
                    "check_out", "page", "price_min", "price_max",
                    "min_bedrooms", "min_bathrooms", "room_types", "booking_method",
                    "property_type_id", "hosting_amenities", "languages", "collections",
                    "is_super_host", "guests", "currencyId"));
            values.addAll(Arrays.asList(user_id, location, checkin, checkout, String.valueOf(inCurrPage), price_min, price_max
                    , min_bed, min_bath, room_type, !isInstant ? "" : "instant", propertyData, amenitiesData, langaguesData, collectionData
                    , superHost, (guest_count == 0) ? "" : String.valueOf(guest_count), currency_id));

        } else {
            param.addAll(Arrays.asList("user_id", "location", "check_in",
                    "check_out", "page", "price_min", "price_max",
                    "min_bedrooms", "min_bathrooms", "room_types", "booking_method",
                    "property_type_id", "hosting_amenities", "languages", "collections",
                    "is_super_host", "guests", "currencyId", "langApiId",
                    "sw_lat", "sw_lng", "ne_lat", "ne_lng"));
            values.addAll(Arrays.asList(user_id, location, checkin, checkout, String.valueOf(inCurrPage), price_min, price_max
                    , min_bed, min_bath, room_type, !isInstant ? "" : "instant", propertyData, amenitiesData, langaguesData, collectionData
                    , superHost, (guest_count == 0) ? "" : String.valueOf(guest_count), currency_id, language_id, String.valueOf(sw_latlng.latitude), String.valueOf(sw_latlng.longitude)
                    , String.valueOf(ne_latlng.latitude), String.valueOf(ne_latlng.longitude)));
        }
        // If camera idle fires twice quickly, requests 1 and 2 go out; when response 1 arrives the
        // counter is already 2, so it is dropped and only response 2 updates the screen.
        final int requestId = ++searchRequestId;
        new ParseJSON(this, "https://stays-api.example/webservice/search.php", param, values, SearchResultPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                if (requestId != searchRequestId) {
                    return;
                }
                if (success) {
                    SearchResultPOJO searchResultPOJO = (SearchResultPOJO) result;
                    // A non-zero total takes the append path; zero records or a failed call clears
                    // the list and shows the no-result layout.
                    if (searchResultPOJO.getTotalRecords() != 0) {
                        noResultFoundLayout.setVisibility(View.GONE);
                        inCurrPage = Integer.parseInt(searchResultPOJO.getCurrentPage());
                        inCurrPage++;
                        inTotalPage = searchResultPOJO.getTotalPage();
                        dataUpdated = true;
                        // Results accumulate across pages in the same list the adapter displays.
                        arrayList.addAll(searchResultPOJO.getData());

                        // One marker view is inflated and reused: each pass sets its label and
                        // renders it into a new bitmap, so every marker keeps its own number.
                        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = mInflater.inflate(R.layout.custom_marker_layout, null);
                        TextView dataNumber = (TextView) v.findViewById(R.id.tv_marker_text);


                        for (int i = 0; i < arrayList.size(); i++) {

                            String sLat = arrayList.get(i).getLat();
                            String sLon = arrayList.get(i).getLng();

                            double dLatitude = Double.valueOf(sLat);
                            double dLogitwde = Double.valueOf(sLon);

                            LatLng marker = new LatLng(dLatitude, dLogitwde);
                            // Labels are 1-based list positions, so the fifth card gets marker "5"
                            // and marker numbers match card order.
                            dataNumber.setText(String.valueOf(i + 1));

                            googleMap.addMarker(new MarkerOptions()
                                    .position(marker)
                                    .title(arrayList.get(i).getTitle())
                                    .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(SearchMapActivity.this, v))));
                        }

                        // The first non-empty result of a search builds a horizontal layout
                        // manager and adapter over arrayList; later pages only notify the existing
                        // adapter.
                        if (isFtym) {
                            isFtym = false;
                            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setHasFixedSize(true);
                            adapter = new SearchMapAdapter(arrayList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemInserted(arrayList.size());
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // arrayList is emptied and a new adapter is attached; the server's message
                        // is shown as a toast.
                        arrayList.clear();
                        // The new adapter is attached, so the emptied list is what shows.
                        adapter = new SearchMapAdapter(arrayList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        noResultFoundLayout.setVisibility(View.VISIBLE);
                        ToastUtils.getInstance().showToast(SearchMapActivity.this, searchResultPOJO.getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // On failure the result is an error string rather than a result object, and
                    // the screen shows the no-result state.
                    arrayList.clear();
                    adapter = new SearchMapAdapter(arrayList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    noResultFoundLayout.setVisibility(View.VISIBLE);
                    String errorMsg = (String) result;
                    ToastUtils.getInstance().showToast(SearchMapActivity.this, errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Renders an off-screen view to a bitmap for a marker icon: it is measured and laid out
     * against the screen size, then drawn into an ARGB_8888 bitmap of its measured size. The
     * context must be an Activity because of the cast.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 24 and newer the base context is wrapped with the language stored under
        // language_abbr, so this screen's resources follow the app's chosen language; older
        // versions keep the base context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            String lng = PreferencesUtil.with(this).readString("language_abbr");
            Context context = MyContextWrapper.wrap(newBase, lng);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
