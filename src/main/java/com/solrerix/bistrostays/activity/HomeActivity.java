/*
 * Home screen for a signed-in user. It shows two horizontal carousels, top collections and top
 * cities, filled page by page from a single web service action. It also shows notification and
 * message badges, a location search box and links to other screens. Every load goes through
 * getCity: onCreate and onResume request page 1, and each carousel's scroll listener asks for its
 * next page once its last item is visible. The response callback fills the shared lists, moves
 * each carousel's page counters, stores the badge counts in preferences, and builds or refreshes
 * the two adapters. The paging flags and counters are shared by the scroll listeners and that
 * callback.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.UserListingAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.ListingDataModel;
import com.solrerix.bistrostays.model.TopCityDataModel;
import com.solrerix.bistrostays.model.TopCollectionDataModel;
import com.solrerix.bistrostays.pojo.HomePOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnListYourSpace;
    private TextView tvNotificationCount, tvMsgCount;
    private RecyclerView collectionRC, citiesRC;
    /**
     * Backing lists handed to both adapters; listingArrayList is passed along but never filled in
     * this class.
     */
    private ArrayList<TopCollectionDataModel> collectionArrayList = new ArrayList<>();
    private ArrayList<TopCityDataModel> cityArrayList = new ArrayList<>();
    private ArrayList<ListingDataModel> listingArrayList = new ArrayList<>();
    private EditText edLocation;
    private LinearLayoutManager citiesLinearLayoutManager;
    private LinearLayoutManager collectionLinearLayoutManager;
    private ImageView imgSearch, useImageView;
    private LinearLayout linearLayoutNotification, linearLayoutMSG;
    private View view;
    private Toolbar toolbar;
    /**
     * cityCurrPage holds the next page to request, not the last one loaded: after a response
     * reporting page 2 it becomes 3. cityTotalPage starts at 0 and citydataUpdated at false, so no
     * scroll load can start before the first response.
     */
    private int cityCurrPage = 1;
    private int cityTotalPage = 0;
    /**
     * True until the first response builds the cities adapter; later responses only notify that
     * adapter.
     */
    private boolean cityIsFtym = true;
    /**
     * citydataUpdated gates paging. It is cleared just before a scroll-triggered request and set
     * again when a response arrives, success or failure, so while one load is pending, further
     * scrolling sends no more requests.
     */
    private boolean citydataUpdated = false;

    /**
     * Collection counterparts of the city paging fields, with the same meaning and update rules.
     */
    private int collectionCurrPage = 1;
    private int collectionTotalPage = 0;
    private boolean collectionIsFtym = true;
    private boolean collectiondataUpdated = false;

    /**
     * Page number sent by the most recent getCity call; 1 for a full reload.
     */
    private int page = 0;
    private String user_id, currency_id, language_id;
    private UserListingAdapter collectionAdapter;
    private UserListingAdapter citiesAdapter;
    /**
     * Request code matched in onActivityResult to pick out the Places autocomplete result.
     */
    private int PLACE_AUTOCOMPLETE_REQUEST_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // These three values are read once and reused as request parameters by every getCity call,
        // so a later change in preferences takes effect only when the activity is created again.
        user_id = PreferencesUtil.with(HomeActivity.this).readString("userID");
        currency_id = PreferencesUtil.with(HomeActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(HomeActivity.this).readString("language_id");


        // Initialize the SDK
        if (!Places.isInitialized()) {
            // Places must be initialized before onClick builds the autocomplete intent; the check
            // stops it being initialized again when the activity is recreated.
            Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        }


        setupToolBar();
        inItViews();


        // A non-empty stored PropertyID marks a pending property to open, and the dialog offers to
        // open it. The dialog cannot be cancelled, so one button must be pressed, and both buttons
        // remove PassToDetail and PropertyID so the prompt does not return.
        if (!PreferencesUtil.with(HomeActivity.this).readString("PropertyID").equals("")) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle(R.string.alert)
                    .setCancelable(false)
                    .setMessage(R.string.moveToPropertyDetailMSG)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(HomeActivity.this, PropertyDetailActivity.class);
                            // The ID is copied into the intent before the keys are removed below;
                            // removing first would no longer pass the stored ID.
                            intent.putExtra("PROPERTY_ID", PreferencesUtil.with(HomeActivity.this).readString("PropertyID"));
                            PreferencesUtil.with(HomeActivity.this).remove("PassToDetail");
                            PreferencesUtil.with(HomeActivity.this).remove("PropertyID");
                            startActivity(intent);

                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PreferencesUtil.with(HomeActivity.this).remove("PassToDetail");
                            PreferencesUtil.with(HomeActivity.this).remove("PropertyID");
                        }
                    })
                    .show();

        }


        // Loads page 1 of both carousels; onResume, which follows onCreate, requests page 1 again.
        getCity("");

        citiesRC.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only rightward scrolling (dx > 0) is checked. A load starts when the last
                // adapter item is visible, the last loaded page (cityCurrPage - 1) is below the
                // total and no load is pending. Example: a response for page 2 of 3 leaves
                // cityCurrPage at 3, so 2 < 3 asks for page 3; afterwards cityCurrPage is 4 and 3
                // < 3 stops paging.
                if (dx > 0) {
                    if (citiesLinearLayoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
                        if (cityCurrPage - 1 < cityTotalPage) {
                            if (citydataUpdated) {
                                citydataUpdated = false;
                                getCity("city");
                            }
                        }

                    }

                }
            }
        });

        collectionRC.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Same paging test as the cities listener, using the collection counters; getCity
                // with "collection" fetches only the next collection page.
                if (dx > 0) {
                    if (collectionLinearLayoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
                        if (collectionCurrPage - 1 < collectionTotalPage) {
                            if (collectiondataUpdated) {
                                collectiondataUpdated = false;
                                getCity("collection");
                            }
                        }

                    }

                }
            }
        });

        // When opened from a push notification, the home screen is set up first and the
        // notification list is then started on top of it.
        if (getIntent().hasExtra("notification_push")) {
            startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
        }

    }

    /**
     * On API 23 and later this requests dark status bar icons; setSystemUiVisibility replaces the
     * whole flag set with this single flag.
     */
    public void setupToolBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }

    private void inItViews() {

        // The toolbar, badges and profile image sit inside the included ha_toolbar layout, so they
        // are looked up from that view.
        view = findViewById(R.id.ha_toolbar);
        toolbar = view.findViewById(R.id.chtl_toolbar);
        setSupportActionBar(toolbar);

        edLocation = findViewById(R.id.ha_edtSearch);
        btnListYourSpace = (Button) findViewById(R.id.ha_btnListYourSpace);
        // Applies the font loaded from assets to the button's text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/fontawesome.ttf");
        btnListYourSpace.setTypeface(typeface);
        imgSearch = (ImageView) findViewById(R.id.ha_imgSearch);
        collectionRC = (RecyclerView) findViewById(R.id.ha_collectionRC);
        citiesRC = (RecyclerView) findViewById(R.id.ha_citiesRC);
        linearLayoutNotification = view.findViewById(R.id.chtl_linearLayoutNotification);
        linearLayoutMSG = view.findViewById(R.id.chtl_linearLayoutMSG);
        tvNotificationCount = view.findViewById(R.id.chtl_tvNotifivationCount);
        tvMsgCount = view.findViewById(R.id.chtl_tvMsgCount);
        useImageView = view.findViewById(R.id.chtl_useIMG);

        linearLayoutNotification.setOnClickListener(this);
        linearLayoutMSG.setOnClickListener(this);
        useImageView.setOnClickListener(this);
        btnListYourSpace.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        edLocation.setOnClickListener(this);


        // Both carousels scroll horizontally; these managers are replaced when the first response
        // builds the adapters.
        collectionLinearLayoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        citiesLinearLayoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

        citiesRC.setHasFixedSize(true);
        collectionRC.setHasFixedSize(true);

        collectionRC.setLayoutManager(collectionLinearLayoutManager);
        citiesRC.setLayoutManager(citiesLinearLayoutManager);

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1, which clears and refills both lists and refreshes the
        // badges.
        getCity("");
        // Shows the badge counts stored by the last response while the new request is pending.
        tvNotificationCount.setText(PreferencesUtil.with(HomeActivity.this).readString("notificationCount"));
        tvMsgCount.setText(PreferencesUtil.with(HomeActivity.this).readString("msgCount"));
    }

    @Override
    public void onClick(View view) {

        if (view == linearLayoutNotification) {
            startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
        } else if (view == linearLayoutMSG) {
            startActivity(new Intent(HomeActivity.this, MyMessageActivity.class));
        } else if (view == useImageView) {
            Intent intent = new Intent(HomeActivity.this, NavigationActivity.class);
            intent.putExtra("activity_name", NavigationActivity.class.getSimpleName());
            startActivity(intent);
        } else if (view == btnListYourSpace) {
            startActivity(new Intent(HomeActivity.this, LYSHomeActivity.class));
        } else if (view == imgSearch) {
            // Search starts only with non-blank text, and the trimmed text goes to the results
            // screen as the Location extra.
            if (!edLocation.getText().toString().trim().isEmpty()) {
                Intent mIntent = new Intent(HomeActivity.this, SearchResultActivity.class);
                mIntent.putExtra("Location", edLocation.getText().toString().trim());
                startActivity(mIntent);
            }

        } else if (view == edLocation) {
            // The field list must include ADDRESS because onActivityResult copies
            // place.getAddress() into the search box. OVERLAY shows the picker over this screen.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS);
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.OVERLAY, fields)
                    .build(HomeActivity.this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // A picked place fills the search box with its address, and the user still taps the
            // search icon to run the search. Any other result code besides RESULT_ERROR leaves the
            // box unchanged.
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("ContentValues", "Place: " + place.getName());
                edLocation.setText(place.getAddress());


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("ContentValues", status.getStatusMessage());
            }
        }
    }

    public void getCity(String data) {

        // data chooses the request: "city" or "collection" fetches that carousel's next page, and
        // any other value (callers pass "") fetches page 1 for both.
        if (data.equals("city")) {
            page = cityCurrPage;
        } else if (data.equals("collection")) {
            page = collectionCurrPage;
        } else {
            page = 1;
        }

        // Keys and values are parallel lists matched by position, so their order must stay in
        // step.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("langApiId",
                "currencyId",
                "user_id",
                "page",
                "action"));
        values.addAll(Arrays.asList(language_id,
                currency_id,
                user_id,
                page + "",
                "gethomepagecollection_cities"));

        new ParseJSON(this, "https://demo.example/bistrostays_v4/webservice-nct/activities.php", keys, values, HomePOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object jsonObject) {
                if (isSuccess) {
                    HomePOJO pojo = (HomePOJO) jsonObject;
                    // A count of "0" is stored as an empty string, so the badge shows no text
                    // instead of 0. The stored value is shown here, and onResume shows it again
                    // later.
                    if (pojo.getNotification_count().equals("0")) {
                        PreferencesUtil.with(HomeActivity.this).write("notificationCount", "");
                    } else {
                        PreferencesUtil.with(HomeActivity.this).write("notificationCount", pojo.getNotification_count());
                    }
                    if (pojo.getMessage_count().equals("0")) {
                        PreferencesUtil.with(HomeActivity.this).write("msgCount", "");
                    } else {
                        PreferencesUtil.with(HomeActivity.this).write("msgCount", pojo.getMessage_count());
                    }
                    tvNotificationCount.setText(PreferencesUtil.with(HomeActivity.this).readString("notificationCount"));
                    tvMsgCount.setText(PreferencesUtil.with(HomeActivity.this).readString("msgCount"));

                    // A successful response re-enables paging for both carousels. Page 1 (data "")
                    // replaces both lists; a scrolled page is added to its own carousel only, and
                    // only that carousel's counters move.
                    citydataUpdated = true;
                    // Failure responses also set both flags, so only a request in flight blocks
                    // paging.
                    collectiondataUpdated = true;
                    if (data.equals("")) {
                        cityArrayList.clear();
                        collectionArrayList.clear();
                    }

                    // A "city" page touches only city data and a "collection" page only collection
                    // data, while a full reload ("") updates both. The server's current page plus
                    // one becomes the next page to request.
                    if (!data.equals("collection")) {
                        cityArrayList.addAll(pojo.getTop_city_data().getTopCityName());
                        cityCurrPage = Integer.parseInt(pojo.getTop_city_data().getPaging_details().getCurrent_page());
                        cityCurrPage = cityCurrPage + 1;
                        cityTotalPage = Integer.parseInt(pojo.getTop_city_data().getPaging_details().getTotal_page());
                    }

                    if (!data.equals("city")) {
                        collectionArrayList.addAll(pojo.getTop_collection_data().getTopCollectionName());
                        collectionCurrPage = Integer.parseInt(pojo.getTop_collection_data().getPaging_details().getCurrent_page());
                        collectionCurrPage = collectionCurrPage + 1;
                        collectionTotalPage = Integer.parseInt(pojo.getTop_collection_data().getPaging_details().getTotal_page());
                    }

                    // The first response for a carousel creates its adapter and a new layout
                    // manager. Reassigning the field keeps it equal to the manager the
                    // RecyclerView uses, which the scroll listener queries. Later responses only
                    // notify the existing adapter, and notifyDataSetChanged rebinds every row.
                    if (data.equals("")) {
                        if (cityIsFtym) {
                            cityIsFtym = false;
                            citiesLinearLayoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            citiesRC.setLayoutManager(citiesLinearLayoutManager);
                            citiesRC.setHasFixedSize(true);

                            // Both adapters are handed this activity's own three list objects,
                            // which this callback clears and appends to in place, plus a mode
                            // string.
                            citiesAdapter = new UserListingAdapter(HomeActivity.this, listingArrayList, collectionArrayList, cityArrayList, "city");
                            citiesRC.setAdapter(citiesAdapter);
                            citiesAdapter.notifyDataSetChanged();
                        } else {
                            citiesAdapter.notifyItemInserted(cityArrayList.size());
                            citiesAdapter.notifyDataSetChanged();
                        }

                        if (collectionIsFtym) {
                            collectionIsFtym = false;
                            collectionLinearLayoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            collectionRC.setLayoutManager(collectionLinearLayoutManager);
                            collectionRC.setHasFixedSize(true);

                            collectionAdapter = new UserListingAdapter(HomeActivity.this, listingArrayList, collectionArrayList, cityArrayList, "collection");
                            collectionRC.setAdapter(collectionAdapter);
                            collectionAdapter.notifyDataSetChanged();
                        } else {
                            collectionAdapter.notifyItemInserted(cityArrayList.size());
                            collectionAdapter.notifyDataSetChanged();
                        }
                    } else if (data.equals("city")) {
                        // Same setup-or-notify choice as the full reload, limited to the cities
                        // carousel.
                        if (cityIsFtym) {
                            cityIsFtym = false;
                            citiesLinearLayoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            citiesRC.setLayoutManager(citiesLinearLayoutManager);
                            citiesRC.setHasFixedSize(true);

                            citiesAdapter = new UserListingAdapter(HomeActivity.this, listingArrayList, collectionArrayList, cityArrayList, "city");
                            citiesRC.setAdapter(citiesAdapter);
                            citiesAdapter.notifyDataSetChanged();
                        } else {
                            citiesAdapter.notifyItemInserted(cityArrayList.size());
                            citiesAdapter.notifyDataSetChanged();
                        }
                    } else if (data.equals("collection")) {
                        // Same setup-or-notify choice, limited to the collection carousel.
                        if (collectionIsFtym) {
                            collectionIsFtym = false;
                            collectionLinearLayoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            collectionRC.setLayoutManager(collectionLinearLayoutManager);
                            collectionRC.setHasFixedSize(true);

                            collectionAdapter = new UserListingAdapter(HomeActivity.this, listingArrayList, collectionArrayList, cityArrayList, "collection");
                            collectionRC.setAdapter(collectionAdapter);
                            collectionAdapter.notifyDataSetChanged();
                        } else {
                            collectionAdapter.notifyItemInserted(cityArrayList.size());
                            collectionAdapter.notifyDataSetChanged();
                        }
                    }


                } else {
                    // On failure the payload is an error message string. Both paging flags are set
                    // again so scrolling can retry, and the counters and lists stay as they were.
                    String message = (String) jsonObject;
                    citydataUpdated = true;
                    collectiondataUpdated = true;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(HomeActivity.this, message, Toast.LENGTH_SHORT);
                }

            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 24 and later the base context is wrapped through MyContextWrapper with the stored
        // language_abbr value; older versions use the context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PreferencesUtil sharedPrefsHelper = PreferencesUtil.with(HomeActivity.this);
            super.attachBaseContext(MyContextWrapper.wrap(newBase, sharedPrefsHelper.readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
