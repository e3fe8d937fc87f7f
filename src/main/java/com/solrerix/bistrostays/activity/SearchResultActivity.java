/*
 * Shows a paged list of stay search results under a toolbar that switches between a collapsed
 * summary and an editable search form (Places autocomplete location, check-in and check-out date
 * pickers, guest spinner), with buttons that open the filter and map screens. Three loaders
 * (getSearchData, getCityData, getCollectionData) send parallel key and value lists through
 * ParseJSON and append the returned SearchResultModel rows to arrayList, which backs
 * SearchResultAdapter. The launch intent's "home" and "City_id" extras, together with
 * useSearchData, choose the loader, and every entry point repeats the same reset-then-load block.
 * Paging fields shared by the loaders and the scroll listener allow only one page request in
 * flight at a time. Filter selections arrive as parcelable extras on the launch intent or on
 * results from the filter and map screens, and getSearchData expands them into request parameters.
 */
package com.solrerix.bistrostays.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.FilterAmenitiesAdapter;
import com.solrerix.bistrostays.adapter.FilterCollectionlistAdapter;
import com.solrerix.bistrostays.adapter.FilterLanguagesAdapter;
import com.solrerix.bistrostays.adapter.FilterPropertyTypesAdapter;
import com.solrerix.bistrostays.adapter.SearchResultAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.SearchResultModel;
import com.solrerix.bistrostays.pojo.FilterDataClass;
import com.solrerix.bistrostays.pojo.SearchResultPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * One click listener serves every toolbar view, form field and bottom button; onClick dispatches
 * on the view id.
 */
public class SearchResultActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from preferences once in onCreate and sent with every request from all three loaders.
     */
    private String user_id, currency_id, language_id;

    /**
     * The toolbar holds two alternating layouts, the collapsed toolbarMainLayout summary and the
     * expanded toolbarInsideLayout form; the collapse and expand cases in onClick show one and
     * hide the other.
     */
    private Toolbar toolbar;
    private LinearLayout toolbarInsideLayout;
    private LinearLayout toolbarMainLayout;
    private LinearLayout toolbarMainTextLayout;
    private ImageView ivUpArrow;
    private ImageView ivBackArrow;
    private ImageView ivSearchIcon;
    private ImageView ivSearchDialogFilter;
    /**
     * Position n of this spinner is used directly as the guest count, because index 0 is the
     * prompt and index n reads "n guest".
     */
    private Spinner guestSpinner;
    /**
     * Bottom buttons that open FilterActivity and SearchMapActivity, both with request code 111.
     */
    LinearLayout tvFilter, tvMap;

    private EditText etLocation;
    private EditText etCheckin;
    private EditText etCheckout;
    /**
     * Collapsed summary views; the up-arrow case in onClick fills them from the form fields.
     */
    private TextView tvDisLocation;
    private TextView tvDisDate;
    private TextView tvDisGuest;
    private TextView tvClearAll;

    /**
     * Seventeen labels: index 0 is the prompt, indexes 1 to 15 read "n guest", and index 16 reads
     * "16+ guest".
     */
    private ArrayList<String> guestArrayList = new ArrayList<>();

    private RecyclerView recyclerView;

    /**
     * Replaced with a new instance on the first successful response of each query; the scroll
     * listener reads this field, so it always uses the manager that is currently attached.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * The same list instance is handed to each new SearchResultAdapter, so the loaders add to or
     * clear this list and then notify the adapter rather than passing data to it.
     */
    private ArrayList<SearchResultModel> arrayList = new ArrayList<>();

    /**
     * Null until the first successful response, and rebuilt whenever a fresh query (isFtym true)
     * succeeds; the broadcast receiver and the reset blocks check it for null.
     */
    private SearchResultAdapter adapter;

    /**
     * Request code for the autocomplete overlay; the filter and map screens use 111, which lets
     * onActivityResult tell the results apart.
     */
    private int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    private LatLng current_latlng;

    /**
     * Carries the filter choices plus the search form (location, dates, guest count) to and from
     * the filter and map screens; created on the first Filter or Map click if no intent supplied
     * one.
     */
    private FilterDataClass filterDataClass;

    //--------------Filter Variables----------------------------------

    private String room_type = "", price_min = "", price_max = "", min_bed = "", min_bath = "";
    /**
     * Both flags come from filterDataClass; getSearchData sends isInstant as "instant" or an empty
     * string and isSuperHost as "y" or "n".
     */
    private boolean isInstant, isSuperHost;
    /**
     * Comma-separated id lists; an empty string means no selection, and getSearchData skips empty
     * lists before splitting.
     */
    private String amenitiesData = "", propertyData = "", langaguesData = "", collectionData = "";
    /**
     * Received as parcelables and passed back as they are to the filter and map screens, but only
     * when filterPropertyTypeAdapter is non-null.
     */
    private FilterAmenitiesAdapter filterAmenitiesAdapter;
    private FilterPropertyTypesAdapter filterPropertyTypeAdapter;
    private FilterLanguagesAdapter filterLanguagesAdapter;
    private FilterCollectionlistAdapter filterCollectionsAdapter;


    //--------------- Variable-----

    private int chkInDay = 0, chkInMonth = 0, chkInYr = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // Preferences are read once here, so changes made while the screen stays open are not
        // reflected in requests.
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        //-----Init Place API------
        if (!Places.isInitialized()) {
            // The Places SDK must be initialized with the API key before
            // Autocomplete.IntentBuilder is used; the guard skips reinitializing each time the
            // activity is created.
            Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        }
        // Starts false so a screen opened from home first loads city or collection data; only the
        // two search buttons set it to true.
        useSearchData = false;

        // setupToolbar must run before initViews, because initViews looks up asr_maintext_layout
        // inside toolbar, and both must run before getValueFromIntent writes into the views.
        setupToolbar();
        initViews();
        setupSpinner();

        // Passing null makes getValueFromIntent read getIntent(); this call also triggers the
        // first load.
        getValueFromIntent(null);
        initBroadcastRecevier();
    }

    private void initBroadcastRecevier() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, android.content.Intent intent) {
                if (adapter != null) {
                    adapter.updateData(intent);
                }
            }
        };
        // A local broadcast with this action is forwarded to adapter.updateData; before the first
        // successful load the adapter is null and the broadcast is dropped.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("search_result_activity_broadcast_receiver"));
    }

    /**
     * Called with null from onCreate and with the result intent from onActivityResult. Both
     * branches reset paging and reload; only the first also copies filter values out of
     * filterDataClass. The loader is still chosen from getIntent(), the launch intent, even when
     * intentData is a result.
     */
    private void getValueFromIntent(Intent intentData) {
        Intent intent;
        if (intentData == null) {
            intent = getIntent();
        } else {
            intent = intentData;
        }

        // getParcelableExtra returns null for a missing key, so a result intent without these
        // extras replaces the stored adapters with null.
        filterAmenitiesAdapter = intent.getParcelableExtra("amenities_adapter_extra");
        filterPropertyTypeAdapter = intent.getParcelableExtra("propertytype_adapter_extra");
        filterLanguagesAdapter = intent.getParcelableExtra("languages_adapter_extra");
        filterCollectionsAdapter = intent.getParcelableExtra("collectionlist_adapter_extra");
        filterDataClass = intent.getParcelableExtra("filter_data_class_extra");

        Log.e("Amenities ", ":" + filterAmenitiesAdapter);
        Log.e("Propety type ", ":" + filterAmenitiesAdapter);
        Log.e("Languages", ":" + filterAmenitiesAdapter);
        Log.e("Collection ", ":" + filterAmenitiesAdapter);

        // When back_extra is true the received filterDataClass is stored but its values are not
        // copied, so the previous filter fields stay in force and only the reload below runs.
        if (filterDataClass != null && !intent.getBooleanExtra("back_extra", false)) {
            // Each string falls back to "" so the length() checks in getSearchData never see null.
            room_type = filterDataClass.getRoom_type() == null ? "" : filterDataClass.getRoom_type();
            isInstant = filterDataClass.isInstant_book();
            price_min = filterDataClass.getPrice_min() == null ? "" : filterDataClass.getPrice_min();
            price_max = filterDataClass.getPrice_max() == null ? "" : filterDataClass.getPrice_max();
            min_bed = filterDataClass.getMin_bed() == null ? "" : filterDataClass.getMin_bed();
            min_bath = filterDataClass.getMin_bath() == null ? "" : filterDataClass.getMin_bath();
            isSuperHost = filterDataClass.isSuper_host();
            amenitiesData = filterDataClass.getAmenities() == null ? "" : filterDataClass.getAmenities();
            propertyData = filterDataClass.getProperty_type() == null ? "" : filterDataClass.getProperty_type();
            langaguesData = filterDataClass.getLangaues() == null ? "" : filterDataClass.getLangaues();
            collectionData = filterDataClass.getCollectionlist() == null ? "" : filterDataClass.getCollectionlist();
            etLocation.setText(filterDataClass.getLocation());
            etCheckin.setText(filterDataClass.getCheckin_date());
            etCheckout.setText(filterDataClass.getCheck_out_date());
            // A count of 0 leaves the spinner as it is; any other count is used as the position,
            // so 3 selects "3 guest".
            if (filterDataClass.getGuest_count() != 0) {
                guest_count = filterDataClass.getGuest_count();
                guestSpinner.setSelection(guest_count);
            }

            // Reset for a new query: inCurrPage 1 asks for the first page, inTotalPage 0 keeps
            // scroll paging off, dataUpdated false blocks scroll loads until a response arrives,
            // and isFtym true makes the next success build a fresh adapter.
            dataUpdated = false;
            isFtym = true;
            inCurrPage = 1;
            inTotalPage = 0;
            arrayList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Routing: if the screen was launched from home and useSearchData is false, load city
            // data when City_id is present and collection data otherwise; in every other case use
            // the search request.
            if (getIntent().hasExtra("home")) {
                if (useSearchData) {
                    getSearchData();
                } else {
                    if (getIntent().hasExtra("City_id")) {
                        getCityData();
                    } else {
                        getCollectionData();
                    }
                }
            } else {
                getSearchData();
            }
        } else {
            // Same reset and routing as above, used when no filter data was received or back_extra
            // is set.
            dataUpdated = false;
            isFtym = true;
            inCurrPage = 1;
            inTotalPage = 0;
            arrayList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (getIntent().hasExtra("home")) {
                if (useSearchData) {
                    getSearchData();
                } else {
                    if (getIntent().hasExtra("City_id")) {
                        getCityData();
                    } else {
                        getCollectionData();
                    }
                }
            } else {
                getSearchData();
            }
        }

    }

    /**
     * Binds the views, attaches listeners and scroll paging, and decides the toolbar's starting
     * state from the launch intent.
     */
    private void initViews() {
        toolbarInsideLayout = findViewById(R.id.asr_inside_layout);
        toolbarMainLayout = findViewById(R.id.asr_main_layout);
        // Looked up through toolbar, so toolbar must already be set by setupToolbar.
        toolbarMainTextLayout = toolbar.findViewById(R.id.asr_maintext_layout);
        ivUpArrow = findViewById(R.id.asr_up_imageview);
        ivBackArrow = findViewById(R.id.asr_back_imageview);
        ivSearchIcon = findViewById(R.id.asr_search_imageview);
        ivSearchDialogFilter = findViewById(R.id.asr_search_imageview_filter);
        guestSpinner = findViewById(R.id.asr_guset_spinner);
        tvFilter = findViewById(R.id.sra_tvFilter);
        tvMap = findViewById(R.id.sra_tvMap);
        etLocation = findViewById(R.id.asr_location);
        etCheckin = findViewById(R.id.asr_checkin);
        etCheckout = findViewById(R.id.asr_checkout);
        tvDisLocation = findViewById(R.id.asr_display_location);
        tvDisDate = findViewById(R.id.asr_display_date);
        tvDisGuest = findViewById(R.id.asr_display_guest);
        tvClearAll = findViewById(R.id.asr_clear_all);
        tvMap.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        recyclerView = findViewById(R.id.asr_recyclerview);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Requests the next page only when scrolling down, the last item is visible, more pages
        // remain, and the previous response has arrived. For example, with inCurrPage 1,
        // inTotalPage 3 and 10 items, showing position 9 raises inCurrPage to 2 and clears
        // dataUpdated, so later scroll events cannot request page 2 again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    // The last visible index reaching item count minus one means the bottom of the
                    // list is on screen.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
                        if (inCurrPage < inTotalPage) {
                            if (dataUpdated) {
                                // The page is raised before the request; if the request fails, the
                                // loaders lower it again and set dataUpdated so that a later
                                // scroll retries.
                                inCurrPage++;
                                dataUpdated = false;
                                // Same routing as in getValueFromIntent, so a query started from
                                // the search button keeps paging through the search request.
                                if (getIntent().hasExtra("home")) {
                                    if (useSearchData) {
                                        getSearchData();
                                    } else {
                                        if (getIntent().hasExtra("City_id")) {
                                            getCityData();
                                        } else {
                                            getCollectionData();
                                        }
                                    }
                                } else {
                                    getSearchData();
                                }
                            }
                        }
                    }
                }
            }
        });


        toolbarMainLayout.setOnClickListener(this);
        toolbarInsideLayout.setOnClickListener(this);
        ivUpArrow.setOnClickListener(this);
        toolbarMainTextLayout.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        ivSearchIcon.setOnClickListener(this);
        ivSearchDialogFilter.setOnClickListener(this);
        etLocation.setOnClickListener(this);
        etCheckin.setOnClickListener(this);
        etCheckout.setOnClickListener(this);
        tvClearAll.setOnClickListener(this);

        // Without the home extra, the form opens expanded at once; performClick runs the
        // asr_maintext_layout case of onClick.
        if (!getIntent().hasExtra("home")) {
            toolbarMainTextLayout.performClick();
        }

        // A Location extra fills both the collapsed summary and the editable field.
        if ((getIntent() != null) && getIntent().hasExtra("Location")) {
            tvDisLocation.setText(getIntent().getExtras().getString("Location"));
            etLocation.setText(getIntent().getExtras().getString("Location"));
        } else {
            tvDisLocation.setText("");
        }
    }


    /**
     * On API 23 and above, the light status bar flag asks for dark status icons;
     * setSupportActionBar must run before getSupportActionBar returns this toolbar.
     */
    private void setupToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        toolbar = findViewById(R.id.asr_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(4.0f);
    }


    private void setupSpinner() {

        guestArrayList.add(getString(R.string.guests));

        // i runs from 1 to 16; only the last label gets a "+".
        for (int i = 1; i <= 16; i++) {
            if (i == 16) {
                guestArrayList.add(i + "+ " + getString(R.string.guest));
            } else {
                guestArrayList.add(i + " " + getString(R.string.guest));
            }
        }

        // isEnabled keeps the prompt at position 0 from being picked in the dropdown, and
        // getDropDownView greys it out; setSelection(0) can still select it from code, as Clear
        // All does.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner_layout, guestArrayList) {
            @Override
            public boolean isEnabled(int position) {
                // Disable the first item from Spinner
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGray));
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        guestSpinner.setAdapter(adapter);

        // Spinners also report the initial and programmatic selections, so tvDisGuest can show the
        // prompt with a dot; the up-arrow case blanks it when position 0 is selected.
        guestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String name = (String) guestSpinner.getSelectedItem();
                tvDisGuest.setText(name);
                tvDisGuest.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(SearchResultActivity.this, R.drawable.black_circle), null, null, null);


                Log.d("NAME IS", "::  " + name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Collapses the form and builds the summary. The date line is "in - out" when both
            // fields are set, the single value when only one is set, and empty when neither is
            // set, because the first branch then copies an empty checkout. The dot icon shows only
            // when at least one date is set.
            case R.id.asr_up_imageview:

                if (etCheckin.getText().toString().trim().isEmpty() && etCheckout.getText().toString().trim().isEmpty()) {
                    tvDisDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    tvDisDate.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.black_circle), null, null, null);
                }

                if (guestSpinner.getSelectedItemPosition() == 0) {
                    tvDisGuest.setText("");
                    tvDisGuest.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

                }

                if (etCheckin.getText().toString().isEmpty()) {
                    tvDisDate.setText(etCheckout.getText().toString());
                } else if (etCheckout.getText().toString().isEmpty()) {
                    tvDisDate.setText(etCheckin.getText().toString());
                } else {
                    tvDisDate.setText(etCheckin.getText().toString() + " - " + etCheckout.getText().toString());
                }

                // Setting alpha to 0 and animating it back to 1 fades the layout in;
                // translationY(0) keeps it in place, and setListener(null) drops any listener left
                // from an earlier animation.
                toolbarMainLayout.setAlpha(0);
                toolbarMainLayout.animate().translationY(0).alpha(1).setListener(null);
                toolbarInsideLayout.setVisibility(View.GONE);
                toolbarMainLayout.setVisibility(View.VISIBLE);
                break;
            // Expands the form with the same fade and hides the summary.
            case R.id.asr_maintext_layout:
                toolbarInsideLayout.setAlpha(0);
                toolbarInsideLayout.animate().translationY(0).alpha(1).setListener(null);
                toolbarInsideLayout.setVisibility(View.VISIBLE);
                toolbarMainLayout.setVisibility(View.GONE);
                break;
            case R.id.asr_back_imageview:
                finish();
                break;
            // Setting useSearchData first means both routing branches below call getSearchData,
            // and later scroll pages also use the search request even on a screen opened from
            // home.
            case R.id.asr_search_imageview:

                useSearchData = true;
                dataUpdated = false;
                isFtym = true;
                inCurrPage = 1;
                inTotalPage = 0;
                arrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (getIntent().hasExtra("home")) {
                    if (useSearchData) {
                        getSearchData();
                    } else {
                        if (getIntent().hasExtra("City_id")) {
                            getCityData();
                        } else {
                            getCollectionData();
                        }
                    }
                } else {
                    getSearchData();
                }
                break;
            // Runs the same new search as the search icon.
            case R.id.asr_search_imageview_filter:
                useSearchData = true;
                dataUpdated = false;
                isFtym = true;
                inCurrPage = 1;
                inTotalPage = 0;
                arrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (getIntent().hasExtra("home")) {
                    if (useSearchData) {
                        getSearchData();
                    } else {
                        if (getIntent().hasExtra("City_id")) {
                            getCityData();
                        } else {
                            getCollectionData();
                        }
                    }
                } else {
                    getSearchData();
                }
                break;
            case R.id.asr_location:
                // Only ID, NAME and ADDRESS are requested; onActivityResult shows the address.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS);

                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY, fields).build(SearchResultActivity.this);
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                break;
            case R.id.asr_checkin:
                setCheckInDate();
                break;
            case R.id.asr_checkout:
                setCheckOutDate();
                break;
            // Clears the form and resets the stored check-in parts to 0, so setCheckOutDate falls
            // back to today. Selecting position 0 makes the summary show the prompt. Results and
            // filter fields are left unchanged.
            case R.id.asr_clear_all:
                etLocation.setText("");
                etCheckin.setText("");
                etCheckout.setText("");
                guestSpinner.setSelection(0);
                chkInDay = 0;
                chkInMonth = 0;
                chkInYr = 0;
                tvDisLocation.setText("");
                tvDisGuest.setText(guestSpinner.getSelectedItem().toString());
                break;
            //----------------Calling filtering and map open method from here----------------------------------------------
            case R.id.sra_tvFilter:

                // Copies the current form into filterDataClass before sending it, with the spinner
                // position used as the guest count; the result comes back with request code 111
                // and reloads through getValueFromIntent.
                Intent filterIntent = new Intent(SearchResultActivity.this, FilterActivity.class);
                filterIntent.putExtra("activity_name", SearchResultActivity.class.getSimpleName());
                if (filterDataClass != null) {
                    filterDataClass.setLocation(etLocation.getText().toString().trim());
                    filterDataClass.setCheckin_date(etCheckin.getText().toString().trim());
                    filterDataClass.setCheck_out_date(etCheckout.getText().toString().trim());
                    filterDataClass.setGuest_count(guestSpinner.getSelectedItemPosition());
                    filterIntent.putExtra("filter_data_class_extra", filterDataClass);
                } else {
                    filterDataClass = new FilterDataClass();
                    filterDataClass.setLocation(etLocation.getText().toString().trim());
                    filterDataClass.setCheckin_date(etCheckin.getText().toString().trim());
                    filterDataClass.setCheck_out_date(etCheckout.getText().toString().trim());
                    filterDataClass.setGuest_count(guestSpinner.getSelectedItemPosition());
                    filterIntent.putExtra("filter_data_class_extra", filterDataClass);
                }
                // The adapter extras depend only on filterPropertyTypeAdapter being non-null; the
                // other three are passed with whatever value they hold.
                if (filterPropertyTypeAdapter != null) {
                    filterIntent.putExtra("amenities_adapter_extra", filterAmenitiesAdapter);
                    filterIntent.putExtra("propertytype_adapter_extra", filterPropertyTypeAdapter);
                    filterIntent.putExtra("languages_adapter_extra", filterLanguagesAdapter);
                    filterIntent.putExtra("collectionlist_adapter_extra", filterCollectionsAdapter);
                    startActivityForResult(filterIntent, 111);
                } else {
                    startActivityForResult(filterIntent, 111);
                }
                break;
            case R.id.sra_tvMap:
                // Same hand-off as the filter button, aimed at the map screen.
                Intent mapIntent = new Intent(SearchResultActivity.this, SearchMapActivity.class);
                mapIntent.putExtra("activity_name", SearchResultActivity.class.getSimpleName());
                if (filterDataClass != null) {
                    filterDataClass.setLocation(etLocation.getText().toString().trim());
                    filterDataClass.setCheckin_date(etCheckin.getText().toString().trim());
                    filterDataClass.setCheck_out_date(etCheckout.getText().toString().trim());
                    filterDataClass.setGuest_count(guestSpinner.getSelectedItemPosition());
                    mapIntent.putExtra("filter_data_class_extra", filterDataClass);
                } else {
                    filterDataClass = new FilterDataClass();
                    filterDataClass.setLocation(etLocation.getText().toString().trim());
                    filterDataClass.setCheckin_date(etCheckin.getText().toString().trim());
                    filterDataClass.setCheck_out_date(etCheckout.getText().toString().trim());
                    filterDataClass.setGuest_count(guestSpinner.getSelectedItemPosition());
                    mapIntent.putExtra("filter_data_class_extra", filterDataClass);
                }
                if (filterPropertyTypeAdapter != null) {
                    mapIntent.putExtra("amenities_adapter_extra", filterAmenitiesAdapter);
                    mapIntent.putExtra("propertytype_adapter_extra", filterPropertyTypeAdapter);
                    mapIntent.putExtra("languages_adapter_extra", filterLanguagesAdapter);
                    mapIntent.putExtra("collectionlist_adapter_extra", filterCollectionsAdapter);
                    startActivityForResult(mapIntent, 111);
                    // The fade transition is applied only in this branch.
                    overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    startActivityForResult(mapIntent, 111);
                }
                break;
        }
    }

    /**
     * The picker opens on today when no check-in has been chosen, and otherwise on the day after
     * check-in. chkInMonth is stored 1-based, so 1 is subtracted for Calendar's 0-based months: a
     * check-in stored as day 10, month 6 opens at month index 5, day 11. The latest selectable
     * date is two years from today.
     */
    private void setCheckOutDate() {
        int year;
        int month;
        int date;

        Calendar calendar = Calendar.getInstance();
        if (chkInDay == 0 && chkInMonth == 0 && chkInYr == 0) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            date = calendar.get(Calendar.DATE);
        } else {
            year = chkInYr;
            month = chkInMonth - 1;
            date = chkInDay + 1;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int date) {
                // The month comes from the picker 0-based, so 1 is added. Dates are written as
                // M/d/yyyy without padding, which findDiffDays still parses because
                // SimpleDateFormat ignores field width when parsing numbers.
                etCheckout.setText((month + 1) + "/" + date + "/" + year);
            }
        }, year, month, date);

        Calendar minCalendar = Calendar.getInstance();
        // The default Calendar is lenient, so a day past the end of the month rolls into the next
        // month; day 32 of a 31-day month becomes the 1st of the next.
        minCalendar.set(Calendar.DAY_OF_MONTH, date);
        minCalendar.set(Calendar.MONTH, month);
        minCalendar.set(Calendar.YEAR, year);
        datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());

        calendar.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Opens on today with today as the minimum and two years ahead as the maximum. On selection it
     * stores the day, the 1-based month and the year for setCheckOutDate, and moves an existing
     * checkout that falls before the new check-in.
     */
    private void setCheckInDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(SearchResultActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int date) {
                String chkIn = (month + 1) + "/" + date + "/" + year;
                etCheckin.setText(chkIn);
                chkInDay = date;
                chkInMonth = (month + 1);
                chkInYr = year;
                if (!etCheckin.getText().toString().trim().equals("") && !etCheckout.getText().toString().trim().equals("")) {
                    long diff = findDiffDays(etCheckin.getText().toString().trim(), etCheckout.getText().toString().trim());
                    // A negative difference means the checkout falls before the new check-in; the
                    // same day gives 0 and is kept. A checkout two days earlier gives -2, and
                    // checkout becomes the day after check-in. add() carries over month and year
                    // ends, so the last day of December becomes 1/1 of the next year.
                    if (diff < 0) {
                        Calendar nextDay = Calendar.getInstance();
                        nextDay.set(year, month, date);
                        nextDay.add(Calendar.DATE, 1);
                        etCheckout.setText((nextDay.get(Calendar.MONTH) + 1) + "/" + nextDay.get(Calendar.DATE) + "/" + nextDay.get(Calendar.YEAR));
                    }
                }
            }
        }, year, month, date);

        // The minimum is the current instant, so today can be picked but earlier days cannot.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        calendar.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        Log.e("Max", String.valueOf(calendar.getTimeInMillis()));
        datePickerDialog.show();
    }

    /**
     * An autocomplete success fills the field and the summary; an error logs its status, and any
     * other result code, such as a cancel, does nothing. A result for code 111 reloads only when
     * data is non-null, so returning without a result intent keeps the current list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("ContentValues", "Place: " + place.getName());
                etLocation.setText(place.getAddress());
                tvDisLocation.setText(place.getAddress());
                current_latlng = place.getLatLng();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("ContentValues", status.getStatusMessage());
            }
        } else if (requestCode == 111 && data != null) {
            getValueFromIntent(data);
        }
    }

    /**
     * Parses both strings as month/day/year in the US locale and returns end minus start in whole
     * days; TimeUnit.convert truncates toward zero. If either string fails to parse the result
     * stays 0, which setCheckInDate treats as not earlier.
     */
    public long findDiffDays(String strDt1, String strDt2) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date startDate, endDate;
        long diff = 0;
        long diffDays = 0;
        try {
            startDate = sdf.parse(strDt1);
            endDate = sdf.parse(strDt2);

            diff = endDate.getTime() - startDate.getTime();
            diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            Log.e("DiffDate: ", "Days: " + diffDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diffDays;
    }

    /**
     * Taken from the spinner position at the start of each loader, and from filterDataClass when
     * filters arrive.
     */
    int guest_count = 0;


    //-------- Recycler view variables---------
    int inCurrPage = 1;
    /**
     * The server's page count; while it is 0, the inCurrPage < inTotalPage test keeps scroll
     * paging off.
     */
    int inTotalPage = 0;
    /**
     * True until the first successful response of a query builds the adapter; it also decides
     * whether a failed request lowers inCurrPage again.
     */
    boolean isFtym = true;
    /**
     * Gate that allows only one page request at a time: it is cleared when a request starts and
     * set when a page arrives or a later-page request fails.
     */
    boolean dataUpdated = false;


    /**
     * Unregisters the receiver registered in initBroadcastRecevier.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /*------------------Useed to know that call search data or searched data-------------------------------*/
    boolean useSearchData = false;

    /**
     * Builds keys and values in lockstep, so index i of keys pairs with index i of values, and
     * repeats a key for each element of an array parameter. For example, room_type "1,3" adds
     * "room_types[]" with "1" and "room_types[]" with "3".
     */
    private void getSearchData() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();

        //---------String variables

        String checkIn = etCheckin.getText().toString();
        String checkOut = etCheckout.getText().toString();
        String location = etLocation.getText().toString();
        // The spinner position is the guest count, with 0 for the prompt.
        guest_count = guestSpinner.getSelectedItemPosition();
        String isSuper = isSuperHost ? "y" : "n";
        Log.e("Property Data", ":" + propertyData);
        Log.e("Amenities Data", ":" + amenitiesData);
        Log.e("Language Data", ":" + langaguesData);
        Log.e("collectionData Data", ":" + collectionData);

        keys.add("user_id");
        values.add(user_id);

        keys.add("location");
        values.add(location);

        keys.add("check_in");
        values.add(checkIn);

        keys.add("check_out");
        values.add(checkOut);

        keys.add("page");
        values.add(inCurrPage + "");

        keys.add("price_min");
        values.add(price_min);

        keys.add("price_max");
        values.add(price_max);

        keys.add("min_bedrooms");
        values.add(min_bed);

        keys.add("min_bathrooms");
        values.add(min_bath);
        if (room_type.length() > 0) {
            // split drops trailing empty strings, so "1,3," gives two ids; the length check keeps
            // an empty string from producing a single empty id.
            List<String> roomTypeList = Arrays.asList(room_type.split(","));
            if (roomTypeList.size() > 0) {
                for (int i = 0; i < roomTypeList.size(); i++) {
                    keys.add("room_types[]");
                    Log.e("Room ID", ":" + roomTypeList.get(i));
                    values.add(roomTypeList.get(i));
                }
            }
        }
        Log.e("Room Type", ":" + room_type);
        keys.add("booking_method");
        values.add(isInstant ? "instant" : "");
        if (propertyData.length() > 0) {
            List<String> propertyList = Arrays.asList(propertyData.split(","));
            if (propertyList.size() > 0) {
                for (int i = 0; i < propertyList.size(); i++) {
                    keys.add("property_type_id[]");
                    Log.e("Property ID", ":" + propertyList.get(i));
                    values.add(propertyList.get(i));
                }
            }
        }
        if (amenitiesData.length() > 0) {
            List<String> amenityList = Arrays.asList(amenitiesData.split(","));
            if (amenityList.size() > 0) {
                for (int i = 0; i < amenityList.size(); i++) {
                    keys.add("hosting_amenities[]");
                    Log.e("amenitiesidlist ID", ":" + amenityList.get(i));
                    values.add(amenityList.get(i));
                }
            }
        }
        if (langaguesData.length() > 0) {
            List<String> languageList = Arrays.asList(langaguesData.split(","));
            if (languageList.size() > 0) {
                for (int i = 0; i < languageList.size(); i++) {
                    keys.add("languages[]");
                    Log.e("languageidlist ID", ":" + languageList.get(i));
                    values.add(languageList.get(i));
                }
            }
        }
        if (collectionData.length() > 0) {
            List<String> collectionList = Arrays.asList(collectionData.split(","));
            if (collectionList.size() > 0) {
                for (int i = 0; i < collectionList.size(); i++) {
                    keys.add("collections[]");
                    Log.e("collectionidlist ID", ":" + collectionList.get(i));
                    values.add(collectionList.get(i));
                }
            }
        }
        keys.add("is_super_host");
        values.add(isSuper);

        keys.add("guests");
        // Position 0 (the prompt) is sent as an empty value.
        values.add(guest_count == 0 ? "" : guest_count + "");

        keys.add("langApiId");
        values.add(language_id);

        keys.add("currencyId");
        values.add(currency_id);

        // ParseJSON calls onResult with true and a SearchResultPOJO on success, or with false and
        // an error String, as the casts below rely on.
        new ParseJSON(this, "https://api.example/webservice/search.php", keys, values, SearchResultPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object response) {
                if (status) {
                    SearchResultPOJO model = (SearchResultPOJO) response;
                    // For a non-empty page, it takes the server's page numbers, reopens the paging
                    // gate and appends the rows. The first success of a query attaches a new
                    // layout manager and adapter over arrayList; later pages notify the existing
                    // adapter.
                    if (model.getData() != null && !model.getData().isEmpty()) {

                        // The current page arrives as a string and is parsed; the total is already
                        // an int.
                        inCurrPage = Integer.parseInt(model.getCurrentPage());
                        inTotalPage = model.getTotalPage();
                        dataUpdated = true;

                        arrayList.addAll(model.getData());
                        if (isFtym) {
                            isFtym = false;
                            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setHasFixedSize(true);
                            adapter = new SearchResultAdapter(arrayList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemInserted(arrayList.size());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a null or empty page it shows the server message and clears the list;
                        // dataUpdated stays false, so scroll paging stays blocked until a new
                        // query resets it.
                        ToastUtils.getInstance().showToast(SearchResultActivity.this, model.getMessage(), Toast.LENGTH_SHORT);
                        arrayList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On failure for a later page, it undoes the page increment and reopens the
                    // gate so the next scroll retries; for the first page there is nothing to
                    // undo.
                    if (!isFtym) {
                        inCurrPage--;
                        dataUpdated = true;
                    }
                    String errMsg = (String) response;
                    ToastUtils.getInstance().showToast(SearchResultActivity.this, errMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Loads one city's listing using the City_id extra of the launch intent and the current page.
     * On success it writes the response's location into the field and the summary before looking
     * at the rows, so this happens even when no rows come back.
     */
    private void getCityData() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();
        String checkIn = etCheckin.getText().toString();
        String checkOut = etCheckout.getText().toString();
        String location = etLocation.getText().toString();
        guest_count = guestSpinner.getSelectedItemPosition();
        boolean isSuper = isSuperHost;
        // Six keys paired by position with the six values on the next line.
        keys.addAll(Arrays.asList("action", "city_id", "user_id", "page", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("topcity_detail", getIntent().getExtras().getString("City_id"), user_id, inCurrPage + "", language_id, currency_id));

        new ParseJSON(this, "https://api.example/webservice/topcity_detail.php", keys, values, SearchResultPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object response) {
                if (status) {
                    SearchResultPOJO model = (SearchResultPOJO) response;
                    // Written on every successful response, including later pages.
                    etLocation.setText(model.getLocation());
                    tvDisLocation.setText(model.getLocation());

                    if (model.getData() != null && !model.getData().isEmpty()) {

                        inCurrPage = Integer.parseInt(model.getCurrentPage());
                        inTotalPage = model.getTotalPage();
                        dataUpdated = true;
                        arrayList.addAll(model.getData());
                        if (isFtym) {
                            isFtym = false;
                            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setHasFixedSize(true);
                            adapter = new SearchResultAdapter(arrayList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemInserted(arrayList.size());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        arrayList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.getInstance().showToast(SearchResultActivity.this, model.getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    if (!isFtym) {
                        inCurrPage--;
                        dataUpdated = true;
                    }
                    String errMsg = (String) response;
                    ToastUtils.getInstance().showToast(SearchResultActivity.this, errMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Loads one collection's listing using the Collection_id extra of the launch intent. Unlike
     * the other loaders, it takes the page numbers, reopens the gate and creates the adapter even
     * when no rows come back; a null list shows the server message, and an empty list simply
     * appends nothing.
     */
    private void getCollectionData() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();
        String checkIn = etCheckin.getText().toString();
        String checkOut = etCheckout.getText().toString();
        String location = etLocation.getText().toString();
        guest_count = guestSpinner.getSelectedItemPosition();
        boolean isSuper = isSuperHost;
        keys.addAll(Arrays.asList("action", "collection_id", "user_id", "page", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("collection_detail", getIntent().getExtras().getString("Collection_id"), user_id, inCurrPage + "", language_id, currency_id));

        new ParseJSON(this, "https://api.example/webservice/collection_inner.php", keys, values, SearchResultPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object response) {
                if (status) {
                    SearchResultPOJO model = (SearchResultPOJO) response;
                    // Paging is updated before the rows are checked, so a null data list still
                    // enables scroll paging when the server reports more pages.
                    inCurrPage = Integer.parseInt(model.getCurrentPage());
                    inTotalPage = model.getTotalPage();
                    dataUpdated = true;

                    if (model.getData() == null) {
                        ToastUtils.getInstance().showToast(SearchResultActivity.this, model.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        arrayList.addAll(model.getData());
                    }
                    if (isFtym) {
                        isFtym = false;
                        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setHasFixedSize(true);
                        adapter = new SearchResultAdapter(arrayList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemInserted(arrayList.size());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (!isFtym) {
                        inCurrPage--;
                        dataUpdated = true;
                    }
                    String errMsg = (String) response;
                    ToastUtils.getInstance().showToast(SearchResultActivity.this, errMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * On API 24 and above, wraps the base context with the stored language abbreviation through
     * MyContextWrapper, so resources load in that language; older versions use the context
     * unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= 24) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
