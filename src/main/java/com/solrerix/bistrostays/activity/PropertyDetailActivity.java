/*
 * Shows one listing's details, fetched from the web service by the property id in the launching
 * intent, and runs favouriting, sharing, reporting and booking from that screen. onCreate reads
 * the user, currency and language ids from preferences, asks for the map asynchronously, binds the
 * views and then calls getPropertyDeatils. Its callback fills the views and stores the prices,
 * guest limit, payment type, instant-book flag, share texts and coordinates in fields that later
 * clicks read. Booking goes through showDailog, where the date pickers and the guest spinner call
 * getPrices, and its result or error message decides whether the booking buttons proceed. A
 * booking confirmation that returns RESULT_OK reloads the details, and onBackPressed hands the
 * favourite state back to the caller.
 */
package com.solrerix.bistrostays.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ImageAdapter;
import com.solrerix.bistrostays.adapter.PropertyAmenitiesAdapter;
import com.solrerix.bistrostays.adapter.SimilarPropertyAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.fragments.WorkaroundMapFragment;
import com.solrerix.bistrostays.model.BannerImageDataModel;
import com.solrerix.bistrostays.model.BookingAmountPOJO;
import com.solrerix.bistrostays.model.InstantBookPOJO;
import com.solrerix.bistrostays.model.PropertyAmenitiDataModel;
import com.solrerix.bistrostays.model.RequestToBookPOJO;
import com.solrerix.bistrostays.model.SimilarPropertyDetailsDataModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.pojo.PropertyDeatilsPOJO;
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
 * Acts as the click listener for every header and section view bound in initViews, and as the map
 * callback for the fragment in the layout.
 */
public class PropertyDetailActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Copied from the details response; showDailog reads it to show or hide the instant-book
     * button inside the booking dialog.
     */
    boolean isInstantBook;
    private TextView tvTotalReview, tvDescription, tvPtype, tvAvailabillity;
    /**
     * currency_id and language_id come from preferences and go with every request. The three price
     * strings are filled by the details callback and shown by the booking dialog's price spinner.
     * paymentType "b" makes the check-in picker start one day later.
     */
    private String currency_id, language_id, strNightPrice, strWeekPrice, strMonthPrice, paymentType;
    private ImageView superHostImageView, shareImageView, unFavImageView, favImageView;
    private RecyclerView similarRecyclerView, recyclerViewAmenities;
    private ArrayList<SimilarPropertyDetailsDataModel> arrayList;
    private LinearLayoutManager linearLayoutManager, linearLayoutManagerAmenities;
    private PropertyAmenitiesAdapter propertyAmenitiesAdapter;
    private MarkerOptions markerOptions;
    private GoogleMap googleMap;
    /**
     * Read once in onCreate and sent as the user or guest id in every request; the book buttons
     * re-read the preference instead of trusting this copy.
     */
    private String user_id;
    /**
     * Created only for a viewer who does not own the listing, so onActivityResult checks it for
     * null before updating it.
     */
    private SimilarPropertyAdapter adapter;
    /**
     * Share texts from the details response, used by the popup's three share entries; they stay
     * null until the details load.
     */
    private String twitterShare, fbShare, emailShare;
    /**
     * Stays null until a favourite request succeeds on this screen, then holds "true" or "false";
     * onBackPressed reports it only when it is non-null.
     */
    private String isFav = null;
    private Point size;
    /**
     * Guest limit as text; it stays null until the details load, and showDailog does nothing while
     * it is null. When set, it is parsed to build the guest choices 1..n.
     */
    private String strTotalAccomodation;
    private RelativeLayout btnInstantBook;
    private Button btnEditListing;
    /**
     * Request code whose results onActivityResult reads as a property id plus a favourite boolean,
     * the same pair onBackPressed returns.
     */
    public static final int requestcodeFav = 777;

    private TextView tvHouseRules, tvTotlaBedRooms, tvCleaningFee, tvTotlaBathroom, tvCancellation, tvProom, tvBathroom2, tvPTitle2, tvAccommodates2, tvSecurityDeposit, tvAminityCount, tvStreetView, tvFacCount, tvExtraPeoplealow, tvInquieres, tvPLocation, tvPTitle, tvPrice, tvAccommodates, tvBedRooms, tvChcekIn, tvChcekOut, tvHostName, tvExtraPeople, tvReport, tvReservationReq, tvViewCalender;
    private LinearLayout gusetLinearLayout, hostLinearLayout, llRatings, hostIMGLinearLayout;
    private ViewPager imageViewPager;
    private LinearLayout pager_indicator;
    private ScrollView scrollView;
    private String houseRules, houseRuleFile;
    /**
     * Starts empty, is taken from the intent in onCreate and is then replaced by the id the server
     * returns with the details.
     */
    private String propertyID = "";
    private View view;
    private ArrayList<PropertyAmenitiDataModel> propertyAmenitiDataModels = new ArrayList<>();
    private RatingBar ratingBar;
    private TextView btnBook;
    /**
     * Reservation requirement strings from the details, refilled on each load and handed to
     * ReservationRequirementsActivity.
     */
    private ArrayList<String> reservation = new ArrayList<>();
    private ArrayList<BannerImageDataModel> imageArrayList = new ArrayList<>();
    /**
     * Cancellation policy address from the details, opened in WebViewActivity when the
     * cancellation text is tapped; the methods that post requests use a local url that hides this
     * field.
     */
    private String url = "";
    private String hostUserId;
    private String property_title;
    private ImageView userImageView;
    /**
     * Request code for BookingConfirmationActivity; a RESULT_OK under it reloads the details.
     */
    private final int REQUEST_BOOKING_CONFIRMATION = 463;
    /**
     * Last check-in picked, with a 1-based month; all three at zero means none has been picked, so
     * the check-out picker then starts from today.
     */
    private int chkInDay = 0, chkInMonth = 0, chkInYr = 0;
    /**
     * Boxed so null can mean the details have not loaded; onMapReady only places a marker once
     * both are set.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Empty after a successful price quote, and holding the server's message after a failed one;
     * while it is non-empty both booking buttons only show it as a toast.
     */
    private String bookingErrorMessage = "";
    /**
     * Parses and formats MM/dd/yyyy with US digits; the pickers write months and days without zero
     * padding, which still parses because the fields are separated by slashes.
     */
    private SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * Number of indicator dots, set by setIndicator together with the dots array that the pager
     * listener repaints.
     */
    private int dotsCount;
    private ImageView[] dots;
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_deatil);
        // The three ids are read once here and reused by every request; an empty user id means
        // nobody is signed in.
        user_id = PreferencesUtil.with(PropertyDetailActivity.this).readString("userID");
        currency_id = PreferencesUtil.with(PropertyDetailActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(PropertyDetailActivity.this).readString("language_id");
        // Sets the action bar title to the place-details string in the app's font.
        PreferencesUtil.setupActionBarFont(PropertyDetailActivity.this, getString(R.string.place_details), getSupportActionBar(), false);
//calculating device window size
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);

        // getStringExtra gives null when the extra is missing; the favourite clicks skip their
        // request while this is null or empty.
        propertyID = getIntent().getStringExtra("PROPERTY_ID");
        arrayList = new ArrayList<>();
        // The same fragment is cast to WorkaroundMapFragment in onMapReady to attach its touch
        // listener.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.pad_map);
        // The map arrives asynchronously in onMapReady; whichever of the map and the details
        // comes second places the marker.
        supportMapFragment.getMapAsync(this);
        imageViewPager = findViewById(R.id.pda_view_pager);
        // Repaints the dots on every scroll callback: all of them unselected, then the one at
        // position, which is the leftmost page in view, so the highlight follows the left page
        // during a drag. The dots exist by then because setIndicator runs before the pager gets
        // its adapter.
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item));
                }

                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
//init views
        initViews();
//call webservice for deatils
        getPropertyDeatils();
    }

    /**
     * Builds one indicator dot per pager page and highlights the first one. It must run after
     * imageAdapter is created. The old dots are removed first, for when the details load twice.
     */
    private void setIndicator() {
        pager_indicator = findViewById(R.id.viewPagerCountDots);
        pager_indicator.removeAllViews();
        dotsCount = imageAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, four on each side of every dot.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        // With no banner images the array is empty, so there is no first dot to select.
        if (dotsCount > 0) {
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
        }
    }


    /**
     * Binds each view field and registers this activity as the click listener for the interactive
     * ones; the inquiries text is not registered here and gets its own listener in the owner
     * branch of the details callback.
     */
    private void initViews() {

        scrollView = (ScrollView) findViewById(R.id.pda_scrollview);
        favImageView = (ImageView) findViewById(R.id.pda_favIMG);
        unFavImageView = (ImageView) findViewById(R.id.pda_unfavIMG);
        shareImageView = (ImageView) findViewById(R.id.pda_shareIMG);
        userImageView = (ImageView) findViewById(R.id.pda_userIMG);
        superHostImageView = (ImageView) findViewById(R.id.pda_isSuperHostIMG);

        tvFacCount = (TextView) findViewById(R.id.pad_tvFacCount);
        tvExtraPeoplealow = (TextView) findViewById(R.id.pda_tvExtraPeoplealow);
        tvInquieres = (TextView) findViewById(R.id.pa_tvInquieres);
        view = (View) findViewById(R.id.padView);

        tvPrice = (TextView) findViewById(R.id.pda_tvPrice);
        tvPTitle = (TextView) findViewById(R.id.pda_tvPTitle);
        tvPLocation = (TextView) findViewById(R.id.pda_tvPLocation);
        tvTotalReview = (TextView) findViewById(R.id.pda_tvTotalReview);
        tvPtype = (TextView) findViewById(R.id.pda_tvPtype);
        tvAccommodates = (TextView) findViewById(R.id.pda_tvAccommodates);
        tvTotlaBathroom = (TextView) findViewById(R.id.pda_tvTotlaBathroom);
        tvTotlaBedRooms = (TextView) findViewById(R.id.pda_tvTotlaBedRooms);
        tvHostName = (TextView) findViewById(R.id.pda_tvHostName);
        tvDescription = (TextView) findViewById(R.id.pda_tvDescription);
        tvAminityCount = (TextView) findViewById(R.id.pda_tvAminityCount);
        tvStreetView = (TextView) findViewById(R.id.pda_tvStreetView);
        tvPTitle2 = (TextView) findViewById(R.id.pda_tvPTitle2);
        tvProom = (TextView) findViewById(R.id.pda_tvProom);
        tvAccommodates2 = (TextView) findViewById(R.id.pda_tvAccommodates2);
        tvBathroom2 = (TextView) findViewById(R.id.pda_tvBathroom2);
        tvBedRooms = (TextView) findViewById(R.id.pda_tvBedRooms);
        tvChcekIn = (TextView) findViewById(R.id.pda_tvChcekIn);
        tvChcekOut = (TextView) findViewById(R.id.pda_tvChcekOut);
        tvSecurityDeposit = (TextView) findViewById(R.id.pda_tvSecurityDeposit);
        tvExtraPeople = (TextView) findViewById(R.id.pda_tvExtraPeople);
        tvCleaningFee = (TextView) findViewById(R.id.pda_tvCleaningFee);
        tvCancellation = (TextView) findViewById(R.id.pda_tvCancellation);
        tvAvailabillity = (TextView) findViewById(R.id.pda_tvAvailabillity);
        tvViewCalender = (TextView) findViewById(R.id.pda_tvViewCalender);
        tvReservationReq = (TextView) findViewById(R.id.pda_tvReservationReq);
        tvHouseRules = (TextView) findViewById(R.id.pda_tvHouseRules);
        tvReport = (TextView) findViewById(R.id.pda_tvReport);
        llRatings = (LinearLayout) findViewById(R.id.pda_llRatings);

        gusetLinearLayout = (LinearLayout) findViewById(R.id.pda_linear_Guest);
        hostLinearLayout = (LinearLayout) findViewById(R.id.pda_linear_host);
        hostIMGLinearLayout = (LinearLayout) findViewById(R.id.pda_linearHostIMGContainer);
        ratingBar = (RatingBar) findViewById(R.id.pda_Ratingbar);
        btnBook = (TextView) findViewById(R.id.pda_btnBook);
        btnEditListing = (Button) findViewById(R.id.pda_btnEditListing);
        btnInstantBook = findViewById(R.id.pda_btnInstantBook);

        similarRecyclerView = (RecyclerView) findViewById(R.id.pda_similarRC);
        recyclerViewAmenities = (RecyclerView) findViewById(R.id.pda_aminityrc);


        // Both lists scroll sideways, and each gets its own layout manager, since a RecyclerView
        // cannot share one with another RecyclerView.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        similarRecyclerView.setLayoutManager(linearLayoutManager);
        similarRecyclerView.setHasFixedSize(true);
        linearLayoutManagerAmenities = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAmenities.setLayoutManager(linearLayoutManagerAmenities);
        recyclerViewAmenities.setHasFixedSize(true);

        favImageView.setOnClickListener(this);
        unFavImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        tvCancellation.setOnClickListener(this);
        btnBook.setOnClickListener(this);
        btnEditListing.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvViewCalender.setOnClickListener(this);
        tvReservationReq.setOnClickListener(this);
        tvHouseRules.setOnClickListener(this);
        tvHostName.setOnClickListener(this);
        tvStreetView.setOnClickListener(this);
        tvAminityCount.setOnClickListener(this);
        btnInstantBook.setOnClickListener(this);
        tvTotalReview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares v by identity with the views bound in initViews, so each branch handles exactly
        // one view.
        if (favImageView == v) {
            // Without a property id there is nothing to favourite, so the request is skipped.
            if (!TextUtils.isEmpty(propertyID)) {
                addToFav("add_to_favourite");
            }
        } else if (unFavImageView == v) {
            if (!TextUtils.isEmpty(propertyID)) {
                addToFav("rmv_from_favourite");
            }
        } else if (shareImageView == v) {
            showMenu(v);
        } else if (btnBook == v) {
            // Checks the stored user id at click time. When it is empty, the user gets a sign-in
            // toast and PassToDetail and this PropertyID are written to preferences instead of the
            // dialog opening.
            if (PreferencesUtil.with(PropertyDetailActivity.this).readString("userID").equals("")) {
                ToastUtils.getInstance().showToast(PropertyDetailActivity.this, R.string.loginToContinue, Toast.LENGTH_SHORT);
                PreferencesUtil.with(PropertyDetailActivity.this).write("PassToDetail", true);
                PreferencesUtil.with(PropertyDetailActivity.this).write("PropertyID", propertyID);
            } else {
                showDailog();
            }
        } else if (btnInstantBook == v) {
            if (PreferencesUtil.with(PropertyDetailActivity.this).readString("userID").equals("")) {
                ToastUtils.getInstance().showToast(PropertyDetailActivity.this, R.string.loginToContinue, Toast.LENGTH_SHORT);
                PreferencesUtil.with(PropertyDetailActivity.this).write("PassToDetail", true);
                PreferencesUtil.with(PropertyDetailActivity.this).write("PropertyID", propertyID);
            } else {
                showDailog();
            }
        } else if (btnEditListing == v) {
            // Opens the listing editor for this property; the button is only made visible for the
            // owner.
            Intent edit_listing_Intent = new Intent(PropertyDetailActivity.this, LYSHomeActivity.class);
            edit_listing_Intent.putExtra("PROPERTY_ID", propertyID);
            startActivity(edit_listing_Intent);
        } else if (tvReport == v) {
            // Builds a fresh report dialog on each tap, full width and centred, with one radio
            // button per reason and a text box for the Other reason.
            Dialog dialog = new Dialog(PropertyDetailActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_report_reason_dialog_layout);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            RadioGroup rgReportReason = dialog.findViewById(R.id.crrdl_rgReportReason);
            RadioButton rbInappropriateContent = dialog.findViewById(R.id.crrdl_rbInappropriateContent);
            RadioButton rbMisleadingInfo = dialog.findViewById(R.id.crrdl_rbMisleadingInfo);
            RadioButton rbSpam = dialog.findViewById(R.id.crrdl_rbSpam);
            RadioButton rbOther = dialog.findViewById(R.id.crrdl_rbOther);

            EditText etOtherReason = dialog.findViewById(R.id.crrdl_etOtherReason);

            TextView txtReportProperty = dialog.findViewById(R.id.crrdl_txtReportProperty);
            TextView txtCancel = dialog.findViewById(R.id.crrdl_txtCancel);

            // The free-text box is shown only while Other is checked and is hidden for any other
            // choice.
            rgReportReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == rbOther.getId()) {
                        etOtherReason.setVisibility(View.VISIBLE);
                    } else {
                        etOtherReason.setVisibility(View.GONE);
                    }
                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            txtReportProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = "";
                    // Other needs non-blank text and is sent with the code "o" and the typed text.
                    // The other buttons map to the one-letter codes i, m and s, and send no
                    // message.
                    if (rgReportReason.getCheckedRadioButtonId() == rbOther.getId()) {
                        if (etOtherReason.getText().toString().trim().length() > 0) {
                            reportToAdmin("o", etOtherReason.getText().toString(), dialog);
                        } else {
                            // Blank text under Other only marks the field with an error, and the
                            // dialog stays open.
                            etOtherReason.setError(getString(R.string.err_provide_report_reason));
                        }
                    } else {
                        switch (rgReportReason.getCheckedRadioButtonId()) {
                            case R.id.crrdl_rbInappropriateContent:
                                reason = "i";
                                break;
                            case R.id.crrdl_rbMisleadingInfo:
                                reason = "m";
                                break;
                            case R.id.crrdl_rbSpam:
                                reason = "s";
                                break;
                        }
                        // The dialog is passed along so the request callback can dismiss it, but
                        // only when the report succeeds.
                        reportToAdmin(reason, "", dialog);
                    }
                }
            });
            dialog.show();
        } else if (tvViewCalender == v) {
            Intent avalabilityIntent = new Intent(PropertyDetailActivity.this, AvalabilityCalander.class);
            avalabilityIntent.putExtra("PROPERTY_ID", propertyID);
            startActivity(avalabilityIntent);
        } else if (tvReservationReq == v) {
            // Passes the requirement strings from the last details load as a string list under
            // "list".
            Bundle bundle = new Bundle();
            Intent intent = new Intent(PropertyDetailActivity.this, ReservationRequirementsActivity.class);
            bundle.putStringArrayList("list", reservation);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (tvHouseRules == v) {
            // Passes both the rules text and the rules file from the details; either can be null
            // before the details load.
            Intent intent = new Intent(PropertyDetailActivity.this, HouseRuleActivity.class);
            intent.putExtra("DATA", houseRules);
            intent.putExtra("DATA FILE", houseRuleFile);
            startActivity(intent);
        } else if (tvHostName == v) {

        } else if (tvStreetView == v) {
            // Sends the coordinates stored by the details callback to the street-view screen.
            Intent streetviewIntent = new Intent(PropertyDetailActivity.this, StreetviewActivity.class);
            streetviewIntent.putExtra("LATTITUDE", latitude);
            streetviewIntent.putExtra("LONGITUDE", longitude);
            startActivity(streetviewIntent);
        } else if (tvAminityCount == v) {
            Intent intent = new Intent(PropertyDetailActivity.this, AmenitiesActivity.class);
            startActivity(intent);
        } else if (tvTotalReview == v) {
            Intent reviewIntent = new Intent(PropertyDetailActivity.this, ReviewActivity.class);
            reviewIntent.putExtra("PROPERTY_ID", propertyID);
            startActivity(reviewIntent);
        } else if (tvCancellation == v) {
            // Opens the cancellation policy address in a web view, titled with the property title.
            Intent webViewIntent = new Intent(PropertyDetailActivity.this, WebViewActivity.class);
            webViewIntent.putExtra("webview_url", url);
            webViewIntent.putExtra("webview_title", property_title);
            startActivity(webViewIntent);
        }

    }

    /**
     * Gives the view's on-screen bounds, or null for a null view or when getLocationOnScreen
     * throws a NullPointerException. A 48 by 48 view at screen point (300, 80) gives left 300, top
     * 80, right 348, bottom 128.
     */
    public Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Inflates the share popup as a focusable, wrap-content window whose three entries each start
     * a share and then dismiss it.
     */
    private void showMenu(View view) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.custom_popup_layout, null);
        final PopupWindow mpopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvFbShare = layout.findViewById(R.id.cpl_tvFbShare);
        TextView tvTwitterShare = layout.findViewById(R.id.cpl_tvTwitterShare);
        TextView tvEmailShare = layout.findViewById(R.id.cpl_tvEmailShare);

        tvFbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = fbShare;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                PackageManager pm = getPackageManager();
                boolean done = false;
                // See if official Facebook app is found
                List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
                for (final ResolveInfo app : activityList) {
                    if (app.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        intent.setPackage(app.activityInfo.packageName);
                        done = true;
                        break;
                    }
                }

                // If facebook app not found, load sharer url
                if (!done) {
                    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareBody;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                }
                startActivity(intent);
                mpopup.dismiss();
            }
        });
        tvTwitterShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean done = false;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, twitterShare);
                intent.setType("text/plain");
                PackageManager pm = getPackageManager();
                // See if official Twitter app is found
                List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
                // Same lookup as the Facebook entry, matched on the Twitter app's package; if it
                // is found the plain-text send goes straight to that app.
                for (final ResolveInfo app : activityList) {
                    if (app.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                        intent.setPackage(app.activityInfo.packageName);
                        done = true;
                        break;
                    }
                }

                // If twitter app not found, load tweet url
                if (done) {
                    startActivity(intent);
                } else {
                    // Without the app, the tweet-intent page is opened in a browser with the share
                    // text as its url parameter.
                    String url = "https://twitter.com/intent/tweet?text= &url=" + twitterShare;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }


                mpopup.dismiss();
            }
        });

        tvEmailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the email apps (mailto) in a chooser, once, with the email share text.
                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailShare);
                startActivity(Intent.createChooser(emailIntent, "Choose email"));
                mpopup.dismiss();
            }
        });

        // Places the popup 100 px right of and 50 px below the share icon's bottom-left corner: an
        // icon whose bottom-left is at (980, 160) gets the popup at (1080, 210).
        Rect location = locateView(view);
        mpopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location.left + 100, location.bottom + 50);

    }

    /**
     * Sends a report with the reason code and any free text. The key and value lists are built in
     * the same order, so entries pair up by index. On success the report link is disabled, the
     * server message is shown and the dialog closes. On failure the result is a message string,
     * and the dialog stays open for another try.
     */
    private void reportToAdmin(String reason, String reportReasonOther, Dialog dialog) {
//arraylist for api key
        ArrayList<String> key = new ArrayList<>();
//arraylist for api value
        ArrayList<String> value = new ArrayList<>();

        // Action "reportproperty" on the property-details endpoint; report_message carries the
        // Other text and user_flag_type the one-letter code.
        key.addAll(Arrays.asList("user_id", "property_id", "action", "report_message", "user_flag_type", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(user_id, propertyID, "reportproperty", reportReasonOther, reason, language_id, currency_id));
        String url = "https://stays-api.example/webservice/property_details.php";
        new ParseJSON(PropertyDetailActivity.this, url, key, value, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isDone, Object result) {

                if (isDone) {
                    // Disables the link so the same screen cannot report twice; a later details
                    // load keeps it disabled when the server says "y".
                    tvReport.setEnabled(false);
                    AuthenticationPOJO response = (AuthenticationPOJO) result;
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                    dialog.dismiss();
                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, message, Toast.LENGTH_SHORT);

                }

            }
        });

    }

    /**
     * ACTION is "add_to_favourite" or "rmv_from_favourite". On success it tells the other list
     * screens by local broadcast, swaps the two heart icons, records isFav and moves the shown
     * count by one. On failure it only shows the server's message.
     */
    private void addToFav(final String ACTION) {
//arraylist for api key
        ArrayList<String> key = new ArrayList<>();
//arraylist for api value
        ArrayList<String> value = new ArrayList<>();

        key.addAll(Arrays.asList("user_id", "property_id", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(user_id, propertyID, ACTION, language_id, currency_id));

        String url = "https://stays-api.example/webservice/add_to_favourite.php";

        new ParseJSON(PropertyDetailActivity.this, url, key, value, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isDone, Object result) {

                if (isDone) {
                    // The count is read back from the view, where the details callback put the
                    // server's total; "12" becomes 13 after an add or 11 after a remove.
                    int count = Integer.parseInt(tvFacCount.getText().toString().trim());
                    if (ACTION.equals("add_to_favourite")) {
                        // Four receivers get the same Intent extras, PROPERTY_ID and a true flag,
                        // so any of those screens still open can mark this property as favourited.
                        LocalBroadcastManager.getInstance(PropertyDetailActivity.this).
                                sendBroadcast(new Intent("inner_collection_activity_broadcast_receiver").
                                        putExtra("broadcast_boolean_value", true).
                                        putExtra("PROPERTY_ID", propertyID));
                        LocalBroadcastManager.getInstance(PropertyDetailActivity.this).
                                sendBroadcast(new Intent("search_result_activity_broadcast_receiver").
                                        putExtra("broadcast_boolean_value", true).
                                        putExtra("PROPERTY_ID", propertyID));
                        LocalBroadcastManager.getInstance(PropertyDetailActivity.this).
                                sendBroadcast(new Intent("search_result_map_activity_broadcast_receiver").
                                        putExtra("broadcast_boolean_value", true).
                                        putExtra("PROPERTY_ID", propertyID));
                        LocalBroadcastManager.getInstance(PropertyDetailActivity.this).
                                sendBroadcast(new Intent("wishlist_activity_broadcast_receiver").
                                        putExtra("broadcast_boolean_value", true).
                                        putExtra("PROPERTY_ID", propertyID));
                        // Recorded so onBackPressed can return the new state to the screen that
                        // opened this one.
                        isFav = "true";
                        unFavImageView.setVisibility(View.VISIBLE);
                        favImageView.setVisibility(View.GONE);
                        tvFacCount.setText(String.valueOf(count + 1));
                    } else {
                        // Same four broadcasts with a false flag, so those screens clear the
                        // favourite mark.
                        LocalBroadcastManager.getInstance(PropertyDetailActivity.this).
                                sendBroadcast(new Intent("inner_collection_activity_broadcast_receiver").
                                        putExtra("broadcast_boolean_value", false).
                                        putExtra("PROPERTY_ID", propertyID));
                        LocalBroadcastManager.getInstance(PropertyDetailActivity.this).
                                sendBroadcast(new Intent("search_result_activity_broadcast_receiver").
                                        putExtra("broadcast_boolean_value", false).
                                        putExtra("PROPERTY_ID", propertyID));
                        LocalBroadcastManager.getInstance(PropertyDetailActivity.this).
                                sendBroadcast(new Intent("search_result_map_activity_broadcast_receiver").
                                        putExtra("broadcast_boolean_value", false).
                                        putExtra("PROPERTY_ID", propertyID));
                        LocalBroadcastManager.getInstance(PropertyDetailActivity.this).
                                sendBroadcast(new Intent("wishlist_activity_broadcast_receiver").
                                        putExtra("broadcast_boolean_value", false).
                                        putExtra("PROPERTY_ID", propertyID));
                        isFav = "false";
                        unFavImageView.setVisibility(View.GONE);
                        favImageView.setVisibility(View.VISIBLE);
                        tvFacCount.setText(String.valueOf(count - 1));
                    }
                    AuthenticationPOJO response = (AuthenticationPOJO) result;
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT);

                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, message, Toast.LENGTH_SHORT);

                }


            }
        });

    }

    @Override
    public void onBackPressed() {
        // Only a favourite change made here produces a result: PROPERTY_ID and the boolean, the
        // same extras onActivityResult reads under requestcodeFav. Without a change no result is
        // set.
        if (isFav != null) {
            Intent intent = new Intent();
            intent.putExtra("PROPERTY_ID", propertyID);
            intent.putExtra("broadcast_boolean_value", isFav.equals("true"));
            setResult(Activity.RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A favourite change made on a screen opened from the similar-listings list updates that
        // row; for an owner the list has no adapter, so this is skipped.
        if (requestCode == requestcodeFav) {
            if (resultCode == Activity.RESULT_OK) {
                if (adapter != null)
                    adapter.updateData(data.getStringExtra("PROPERTY_ID"), data.getBooleanExtra("broadcast_boolean_value", false));
            }
        } else if (requestCode == REQUEST_BOOKING_CONFIRMATION) {
            // A booking confirmed and returned with RESULT_OK reloads the details, so fields such
            // as the favourite count and report state are refreshed.
            if (resultCode == Activity.RESULT_OK) {
                getPropertyDeatils();
            }
        }


    }

    /**
     * Opens the booking dialog: a price-period spinner, a guest spinner, check-in and check-out
     * fields, and request-to-book and instant-book buttons. The shared fields bookingErrorMessage
     * and the chkIn date hold the state between the pickers, the price quote and the buttons.
     */
    private void showDailog() {

        // The guest limit comes with the details, so before they load a tap does nothing.
        if (strTotalAccomodation == null) {
            return;
        }
        final Dialog dialog = new Dialog(PropertyDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_book_dialog_layout);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // build the layout
        TextView tvReqPrice = dialog.findViewById(R.id.cbkl_tvPrice);
        TextView tvInstantPrice = dialog.findViewById(R.id.cbkl_tvInstPrice);
        ArrayList<String> guestArray = new ArrayList<>();
        // Guest choices run from one to the guest limit; a limit of "3" gives "1", "2", "3", and
        // the selected string is sent as number_of_guests.
        for (int i = 1; i <= Integer.parseInt(strTotalAccomodation); i++) {
            guestArray.add("" + i);
        }
        // Spinner positions 0, 1 and 2 show the nightly, weekly and monthly price strings from the
        // details.
        String[] strPrice = {getString(R.string.per_night), getString(R.string.per_week), getString(R.string.per_month)};
        final EditText edtCheckIn = dialog.findViewById(R.id.cbkl_edtCheckIn);
        final EditText edtCheckOut = dialog.findViewById(R.id.cbkl_edtCheckOut);

        ImageView ivRequestBD = dialog.findViewById(R.id.cbkl_ivRequestBD);
        ImageView ivInstantBD = dialog.findViewById(R.id.cbkl_ivInstantBD);

        final TextView tvPrice = dialog.findViewById(R.id.cbkl_tvPricePerNight);
        Spinner priceSpinner = (Spinner) dialog.findViewById(R.id.cbkl_spirceSpinner);
        priceSpinner.setAdapter(new ArrayAdapter<String>(PropertyDetailActivity.this, R.layout.custom_spinner_layout, strPrice));
        priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    tvPrice.setText(strNightPrice);
                }
                if (position == 1) {
                    tvPrice.setText(strWeekPrice);
                }
                if (position == 2) {
                    tvPrice.setText(strMonthPrice);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final Spinner guestSpinner = (Spinner) dialog.findViewById(R.id.cbkl_guestSpinner);
        RelativeLayout btnRequestBook = (RelativeLayout) dialog.findViewById(R.id.cbkl_requestBookLayout);
        // This local instant-book button is the one in the dialog and hides the screen's field of
        // the same name within this method.
        RelativeLayout btnInstantBook = (RelativeLayout) dialog.findViewById(R.id.cbkl_instantLayout);
        guestSpinner.setAdapter(new ArrayAdapter<String>(PropertyDetailActivity.this, R.layout.custom_spinner_layout, guestArray));
        if (isInstantBook)
            btnInstantBook.setVisibility(View.VISIBLE);
        else
            btnInstantBook.setVisibility(View.GONE);
        // A new guest count asks for a new quote only when both dates are filled, so the selection
        // fired when the spinner first appears sends nothing.
        guestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!edtCheckIn.getText().toString().trim().equals("") && !edtCheckOut.getText().toString().trim().equals("")) {
                    getPrices(edtCheckIn.getText().toString(), edtCheckOut.getText().toString(), guestArray.get(guestSpinner.getSelectedItemPosition()), tvReqPrice, tvInstantPrice, ivRequestBD, ivInstantBD);
                }
                // Strips the padding from the selected item's view; the catch logs any exception
                // instead of letting it escape.
                try {// remove the padding of the selected item view
                    view.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    Log.e("ERROR", "" + e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        edtCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current guest choice is captured when the picker opens, and the picker's
                // callback sends that value with its quote.
                setCheckInDate(edtCheckIn, edtCheckOut, guestArray.get(guestSpinner.getSelectedItemPosition()), tvReqPrice, tvInstantPrice, ivRequestBD, ivInstantBD);
            }
        });
        edtCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check-out picker opens only after a check-in is picked, because its earliest
                // date comes from the check-in.
                if (!edtCheckIn.getText().toString().isEmpty()) {
                    setCheckOutDate(edtCheckIn, edtCheckOut, guestArray.get(guestSpinner.getSelectedItemPosition()), tvReqPrice, tvInstantPrice, ivRequestBD, ivInstantBD);
                }

            }
        });
        btnRequestBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing dates only show a toast. With both dates and no error from the last
                // quote, the message dialog opens on top, and this dialog stays until the message
                // is sent.
                if (edtCheckIn.getText().toString().isEmpty() || edtCheckOut.getText().toString().isEmpty()) {
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, R.string.enterCheckInCheckout, Toast.LENGTH_SHORT);
                }
                if (!edtCheckIn.getText().toString().isEmpty() && !edtCheckOut.getText().toString().isEmpty()) {
                    if (bookingErrorMessage.length() == 0) {
                        showMSGDailog(edtCheckIn.getText().toString().trim(), edtCheckOut.getText().toString().trim(), guestArray.get(guestSpinner.getSelectedItemPosition()), dialog);
                    } else {
                        ToastUtils.getInstance().showToast(PropertyDetailActivity.this, bookingErrorMessage, Toast.LENGTH_SHORT);
                    }
                }
            }
        });


        btnInstantBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as request-to-book, but this one books at once and passes this
                // dialog so the callback can close it on success.
                if (edtCheckIn.getText().toString().isEmpty() || edtCheckOut.getText().toString().isEmpty()) {
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, R.string.enterCheckInCheckout, Toast.LENGTH_SHORT);
                }
                if (!edtCheckIn.getText().toString().isEmpty() && !edtCheckOut.getText().toString().isEmpty()) {
                    if (bookingErrorMessage.length() == 0) {
                        instantBook(edtCheckIn.getText().toString().trim(), edtCheckOut.getText().toString().trim(), guestArray.get(guestSpinner.getSelectedItemPosition()), dialog);
                    } else {
                        ToastUtils.getInstance().showToast(PropertyDetailActivity.this, bookingErrorMessage, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks for a message to the host over the booking dialog. A blank message does nothing; a
     * non-blank one sends the request and closes both dialogs at once, before the server answers,
     * which reports by toast.
     */
    private void showMSGDailog(final String checkIn, final String checkOut, final String guest, final Dialog parentDialog) {

        final Dialog dialog = new Dialog(PropertyDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_book_message_dialog_layout);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // builder the layout
        RelativeLayout btnRequestBook = dialog.findViewById(R.id.cbkml_requestBookLayout);
        final EditText edMSG = dialog.findViewById(R.id.cbkml_edMSG);

        btnRequestBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edMSG.getText().toString().trim().equals("")) {
                    reqBook(checkIn, checkOut, guest, edMSG.getText().toString().trim());
                    dialog.dismiss();
                    parentDialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Books at once with action instant_book; this request names the property under listing_id. On
     * success it shows the message and opens BookingConfirmationActivity for a result with the
     * confirmation details, then closes the booking dialog. On failure only a toast is shown and
     * the dialog stays.
     */
    private void instantBook(final String checkIn, final String checkOut, final String guest, final Dialog dialog) {
//arraylist for api key
        ArrayList<String> key = new ArrayList<>();
//arraylist for api value
        ArrayList<String> value = new ArrayList<>();
        key.addAll(Arrays.asList("action", "listing_id", "checkin", "checkout", "number_of_guests", "guest_id", "langApiId", "currencyId"));
        value.addAll(Arrays.asList("instant_book", propertyID, checkIn, checkOut, guest, user_id, language_id, currency_id));
        String url = "https://stays-api.example/webservice/property_booking.php";


        new ParseJSON(PropertyDetailActivity.this, url, key, value, InstantBookPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isDone, Object result) {
                if (isDone) {
//get response
                    InstantBookPOJO instantBookPOJO = (InstantBookPOJO) result;
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, "" + instantBookPOJO.getMessage(), Toast.LENGTH_SHORT);
                    Intent intent = new Intent(PropertyDetailActivity.this, BookingConfirmationActivity.class);
                    intent.putExtra("Detail", instantBookPOJO.getConfirm_details());
                    PropertyDetailActivity.this.startActivityForResult(intent, REQUEST_BOOKING_CONFIRMATION);
                    dialog.dismiss();

                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, message, Toast.LENGTH_SHORT);

                }

            }
        });
    }

    /**
     * Sends a booking request with action request_book, carrying the guest's message as mail_body.
     * On success the returned booking id opens ChatActivity as CONVERSION_ID; on failure a toast
     * shows the message.
     */
    private void reqBook(final String checkIn, final String checkOut, final String guest, final String mag) {
//arraylist for api key
        ArrayList<String> key = new ArrayList<>();
//arraylist for api value
        ArrayList<String> value = new ArrayList<>();
        key.addAll(Arrays.asList("action", "property_id", "checkin", "checkout", "number_of_guests", "mail_body", "guest_id", "langApiId", "currencyId"));
        value.addAll(Arrays.asList("request_book", propertyID, checkIn, checkOut, guest, mag, user_id, language_id, currency_id));
        String url = "https://stays-api.example/webservice/property_booking.php";

        new ParseJSON(PropertyDetailActivity.this, url, key, value, RequestToBookPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isDone, Object result) {
                if (isDone) {
                    RequestToBookPOJO requestToBookPOJO = (RequestToBookPOJO) result;
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, "" + requestToBookPOJO.getMessage(), Toast.LENGTH_SHORT);
//goto messages screen conversation to host
                    Intent intent = new Intent(PropertyDetailActivity.this, ChatActivity.class);
                    intent.putExtra("CONVERSION_ID", ((RequestToBookPOJO) result).getBooking_id());
                    startActivity(intent);

                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, message, Toast.LENGTH_SHORT);

                }


            }
        });
    }

    /**
     * Opens the check-out picker and sends a new quote after a date is set. The start and earliest
     * date is today when no check-in is recorded, otherwise the day after check-in; the latest is
     * two years from now.
     */
    private void setCheckOutDate(final EditText edtSubletStartDate, final EditText edtSubletEndDate, final String accomodates, final TextView tvReqPrice, final TextView tvInstantPrice, final ImageView ivRequestBD, final ImageView ivInstantBD) {
        Calendar now = Calendar.getInstance();

        int date, month, year;
        if (chkInDay == 0 && chkInMonth == 0 && chkInYr == 0) {
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH);
            date = now.get(Calendar.DATE);
        } else {
            year = chkInYr;
            // The stored month is 1-based, and Calendar and the picker use 0-based months, hence
            // the minus one.
            month = chkInMonth - 1;
            // The day after check-in can exceed the month's length. For a check-in on the last day
            // of a 31-day month, minCal below is given day 32, which the lenient Calendar rolls
            // over to the first of the next month.
            date = chkInDay + 1;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // The picker's month is 0-based, so one is added, and the text is written as
                // M/d/yyyy without zero padding.
                edtSubletEndDate.setText(month + 1 + "/" + dayOfMonth + "/" + year);
                getPrices(edtSubletStartDate.getText().toString(), edtSubletEndDate.getText().toString(), accomodates, tvReqPrice, tvInstantPrice, ivRequestBD, ivInstantBD);

            }
        }, year, month, date);
        // minCal keeps the current time of day and only takes its date from the values above.
        final Calendar minCal = Calendar.getInstance();
        minCal.set(Calendar.DAY_OF_MONTH, date);
        minCal.set(Calendar.MONTH, month);
        minCal.set(Calendar.YEAR, year);
        datePickerDialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
        now.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Opens the check-in picker starting at tomorrow. Its earliest date is one day from now for
     * payment type "b" and now otherwise, and its latest is two years after tomorrow. A picked
     * date is stored in the chkIn fields, and a quote is sent once both dates are filled.
     */
    private void setCheckInDate(final EditText edtSubletStartDate, final EditText edtSubletEndDate, final String accomodates, final TextView tvReqPrice, final TextView tvInstantPrice, final ImageView ivRequestBD, final ImageView ivInstantBD) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 1);
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker gives a 0-based month; it is stored 1-based, matching what
                // setCheckOutDate expects.
                month = month + 1;
                edtSubletStartDate.setText(month + "/" + dayOfMonth + "/" + year);
                chkInDay = dayOfMonth;
                chkInMonth = month;
                chkInYr = year;
                if (!edtSubletStartDate.getText().toString().trim().equals("") && !edtSubletEndDate.getText().toString().trim().equals("")) {
                    // A check-out that is not after the new check-in, a day difference of zero or
                    // less, is moved to the next day. It is then written zero-padded by myFormat,
                    // so a check-in of 5/9 turns the check-out into 05/10.
                    long days = findDiffDays(edtSubletStartDate.getText().toString().trim(), edtSubletEndDate.getText().toString().trim());
                    if (days <= 0) {
                        try {
                            Calendar now = Calendar.getInstance();
                            now.setTime(myFormat.parse(edtSubletStartDate.getText().toString().trim()));
                            now.add(Calendar.DATE, 1);
                            edtSubletEndDate.setText(myFormat.format(now.getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // With no check-out yet, no quote is sent; the check-out picker sends it
                    // later.
                    getPrices(edtSubletStartDate.getText().toString(), edtSubletEndDate.getText().toString(), accomodates, tvReqPrice, tvInstantPrice, ivRequestBD, ivInstantBD);
                }
            }
        }, year, month, day);
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, and fits in an int before it is added to
        // the long time.
        if (paymentType.equalsIgnoreCase("b"))
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
        else
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        // now was moved to tomorrow above, so the latest date is two years after tomorrow.
        now.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        Log.e("Max", String.valueOf(now.getTimeInMillis()));
        datePickerDialog.show();
    }

    /**
     * Asks for the booking amount for the dates and guest count. Success clears
     * bookingErrorMessage, shows both prices and makes the breakdown icons open
     * PriceBreakdownActivity with this quote. Failure stores the message, which blocks both
     * booking buttons, clears the prices and detaches the icons so no earlier quote can be opened.
     */
    private void getPrices(String chk_in, String chk_out, String guest, final TextView tvReqPrice, final TextView tvInstantPrice, final ImageView ivRequestBd, final ImageView ivInstantBD) {
        ArrayList<String> key = new ArrayList<>();
//arraylist for api value
        ArrayList<String> value = new ArrayList<>();
        key.addAll(Arrays.asList("action", "property_id", "checkin", "checkout", "number_of_guests", "langApiId", "currencyId"));
        value.addAll(Arrays.asList("booking_amount", propertyID, chk_in, chk_out, guest, language_id, currency_id));
        String url = "https://stays-api.example/webservice/property_booking.php";
        new ParseJSON(PropertyDetailActivity.this, url, key, value, BookingAmountPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isDone, Object result) {
                if (isDone) {
                    bookingErrorMessage = "";
                    final BookingAmountPOJO resultPOJO = (BookingAmountPOJO) result;
                    tvReqPrice.setText(resultPOJO.getPriceRequestBook());
                    tvInstantPrice.setText(resultPOJO.getPriceInstantBook());
                    ivRequestBd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PropertyDetailActivity.this, PriceBreakdownActivity.class);
                            // Each icon captures this quote object, so the breakdown shows the
                            // latest successful quote, tagged "request" or "instant".
                            intent.putExtra("data", resultPOJO);
                            intent.putExtra("type", "request");
                            startActivity(intent);
                        }
                    });
                    ivInstantBD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PropertyDetailActivity.this, PriceBreakdownActivity.class);
                            intent.putExtra("data", resultPOJO);
                            intent.putExtra("type", "instant");
                            startActivity(intent);
                        }
                    });
                } else {
                    String message = (String) result;
                    bookingErrorMessage = message;
                    tvReqPrice.setText("");
                    tvInstantPrice.setText("");
                    ivRequestBd.setOnClickListener(null);
                    ivInstantBD.setOnClickListener(null);
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, message, Toast.LENGTH_SHORT);


                }


            }
        });
    }

    /**
     * Parses both MM/dd/yyyy dates and turns the millisecond gap into whole days, truncated toward
     * zero: 5/9 to 5/12 gives 3, the same day gives 0 and a reversed pair a negative count. A
     * parse failure returns 0, which setCheckInDate treats as a check-out that is not after
     * check-in.
     */
    public long findDiffDays(String startD, String endD) {
        try {
            Date firstDate = myFormat.parse(startD);
            Date secondDate = myFormat.parse(endD);
            long diff = secondDate.getTime() - firstDate.getTime();
            Log.e("DiffDate: ", "Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Keeps the map so the details callback can place the marker if it arrives later; if the
        // coordinates are already loaded, the marker goes here, titled with the location text.
        this.googleMap = googleMap;
        if (latitude != null && longitude != null) {
            LatLng myhouse = new LatLng(latitude, longitude);
            googleMap.addMarker(new MarkerOptions().position(myhouse).title(tvPLocation.getText().toString()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(myhouse));
        }
        WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.pad_map);
        // Touches on the map stop the scroll view from taking the gesture, so the map can be
        // panned inside the scrolling page.
        mapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                PropertyDetailActivity.this.scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow goes through onBackPressed, so a favourite change is still
        // returned to the caller.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the listing with action getpropertydetail; the user id is sent along, and the reply
     * carries the favourite, owner and report states. Runs from onCreate and again after a
     * confirmed booking. A failure only shows a toast and leaves the views as they were.
     */
    private void getPropertyDeatils() {
        //arraylist for api key
        ArrayList<String> key = new ArrayList<>();
        //arraylist for api value
        ArrayList<String> value = new ArrayList<>();
        key.addAll(Arrays.asList("property_id", "langApiId", "user_id", "action", "currencyId"));
        value.addAll(Arrays.asList(propertyID, language_id, user_id, "getpropertydetail", currency_id));
        String url = "https://stays-api.example/webservice/property_details.php";
        new ParseJSON(PropertyDetailActivity.this, url, key, value, PropertyDeatilsPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isDone, Object result) {
                if (isDone) {
                    PropertyDeatilsPOJO propertyDeatilsPOJO = (PropertyDeatilsPOJO) result;
                    //set property data
                    strNightPrice = propertyDeatilsPOJO.getApp_nightly_price();
                    strWeekPrice = propertyDeatilsPOJO.getApp_weekly_price();
                    strMonthPrice = propertyDeatilsPOJO.getApp_monthly_price();
                    strTotalAccomodation = propertyDeatilsPOJO.getNo_of_accommodates();
                    // The lists are refilled, so the reload after a booking adds no duplicates.
                    reservation.clear();
                    reservation.addAll(propertyDeatilsPOJO.getRequirements());
                    // Written through PropertyDetailActivity.this because the enclosing method's
                    // local url would otherwise be the one assigned.
                    PropertyDetailActivity.this.url = propertyDeatilsPOJO.getCan_policy();
                    hostUserId = propertyDeatilsPOJO.getHost_image();
                    isInstantBook = propertyDeatilsPOJO.isInstantBook();
                    paymentType = propertyDeatilsPOJO.getPaymentType();
                    // Shows the heart that matches the server's favourite flag; the owner branch
                    // below overrides this.
                    if (propertyDeatilsPOJO.isFaviourite()) {
                        favImageView.setVisibility(View.GONE);
                        unFavImageView.setVisibility(View.VISIBLE);
                    } else {
                        favImageView.setVisibility(View.VISIBLE);
                        unFavImageView.setVisibility(View.GONE);
                    }
                    emailShare = propertyDeatilsPOJO.getEmail_share();
                    twitterShare = propertyDeatilsPOJO.getTwitter_share();
                    fbShare = propertyDeatilsPOJO.getFb_share();
                    // Only the first space-separated token is shown; a nightly price of "120 /
                    // night" shows "120".
                    String strPriceArray[] = propertyDeatilsPOJO.getApp_nightly_price().split(" ");
                    tvPrice.setText(strPriceArray[0]);
                    tvExtraPeoplealow.setText(PropertyDetailActivity.this.getString(R.string.extra_people) + "(" + propertyDeatilsPOJO.getNo_extra_people() + ")");
                    // The server's id replaces the intent's, and every later request sends it.
                    propertyID = propertyDeatilsPOJO.getProperty_id();
                    property_title = propertyDeatilsPOJO.getProperty_title();
                    // The count text is parsed again by addToFav, which adds or subtracts one
                    // after a change.
                    tvFacCount.setText(propertyDeatilsPOJO.getTotal_faviourite_count());
                    //as per response this will set the report button
                    if (propertyDeatilsPOJO.getPropertyReport().equals("y"))
                        tvReport.setEnabled(false);
                    else
                        tvReport.setEnabled(true);
                    tvPTitle.setText(propertyDeatilsPOJO.getProperty_title());
                    tvPLocation.setText(propertyDeatilsPOJO.getLocation());
                    // The review count must parse as an integer. With at least one review the
                    // ratings row shows "N reviews" and the average rating, otherwise the row is
                    // hidden.
                    if (Integer.valueOf(propertyDeatilsPOJO.getTotal_review()) > 0) {
                        llRatings.setVisibility(View.VISIBLE);
                        tvTotalReview.setText(propertyDeatilsPOJO.getTotal_review() + " " + getString(R.string.reviews));
                        ratingBar.setRating(Float.valueOf(propertyDeatilsPOJO.getTotal_ratings()));
                    } else
                        llRatings.setVisibility(View.GONE);
                    tvPtype.setText(propertyDeatilsPOJO.getProperty_type());
                    tvAccommodates.setText(propertyDeatilsPOJO.getNo_of_accommodates() + " " + getString(R.string.accommodates));
                    tvTotlaBathroom.setText(propertyDeatilsPOJO.getNo_of_bathrooms() + " " + getString(R.string.bathrooms));
                    tvTotlaBedRooms.setText(propertyDeatilsPOJO.getNo_of_bedrooms() + " " + getString(R.string.bedrooms));
                    tvHostName.setText(propertyDeatilsPOJO.getHost_name());
                    tvDescription.setText(propertyDeatilsPOJO.getProperty_description());
                    tvPTitle2.setText(propertyDeatilsPOJO.getProperty_type());
                    tvAccommodates2.setText(propertyDeatilsPOJO.getNo_of_accommodates());
                    tvBathroom2.setText(propertyDeatilsPOJO.getNo_of_bathrooms());
                    tvBedRooms.setText(propertyDeatilsPOJO.getNo_of_bedrooms());
                    tvChcekIn.setText(propertyDeatilsPOJO.getCheck_in_type());
                    tvChcekOut.setText(propertyDeatilsPOJO.getCheck_out_type());
                    // The image list is refilled, then a new adapter is made from it.
                    imageArrayList.clear();
                    imageArrayList.addAll(propertyDeatilsPOJO.getBanner_imageArrayList());
                    tvSecurityDeposit.setText(propertyDeatilsPOJO.getSecurity_deposit());
                    tvCleaningFee.setText(propertyDeatilsPOJO.getCleaning_fee());
                    tvCancellation.setText(propertyDeatilsPOJO.getCancellation_policy());
                    tvExtraPeople.setText(propertyDeatilsPOJO.getPrice_for_extra_people());
                    imageAdapter = new ImageAdapter(PropertyDetailActivity.this, imageArrayList);
                    // The dots are built before the adapter is set, so they exist by the time the
                    // pager reports a scroll.
                    setIndicator();
                    imageViewPager.setAdapter(imageAdapter);
                    houseRules = propertyDeatilsPOJO.getHouse_rule();
                    houseRuleFile = propertyDeatilsPOJO.getHouseRuleFile();
                    tvChcekOut.setText(propertyDeatilsPOJO.getCheck_out_type());
                    tvChcekOut.setText(propertyDeatilsPOJO.getCheck_out_type());
                    tvChcekOut.setText(propertyDeatilsPOJO.getCheck_out_type());
                    tvChcekOut.setText(propertyDeatilsPOJO.getCheck_out_type());
                    tvProom.setText(propertyDeatilsPOJO.getRoom_type());

                    // Amenities are replaced only when the reply has some; an empty list leaves
                    // the amenity row as it was.
                    if (propertyDeatilsPOJO.getAmenities().size() > 0) {
                        propertyAmenitiDataModels.clear();
                        propertyAmenitiDataModels.addAll(propertyDeatilsPOJO.getAmenities());

                        propertyAmenitiesAdapter = new PropertyAmenitiesAdapter(PropertyDetailActivity.this, propertyAmenitiDataModels);
                        recyclerViewAmenities.setAdapter(propertyAmenitiesAdapter);
                        propertyAmenitiesAdapter.notifyDataSetChanged();


                    }
                    //MAP LATOO LONGITUDE
                    longitude = Double.valueOf(propertyDeatilsPOJO.getProperty_longitude());
                    latitude = Double.valueOf(propertyDeatilsPOJO.getProperty_latitude());
                    markerOptions = new MarkerOptions();

                    // The header's instant-book button follows the same flag as the button inside
                    // the booking dialog.
                    if (propertyDeatilsPOJO.isInstantBook())
                        btnInstantBook.setVisibility(View.VISIBLE);
                    else
                        btnInstantBook.setVisibility(View.GONE);

                    LatLng myhouse = new LatLng(latitude, longitude);
                    // The map may not be ready yet (or ever, without Play services): onMapReady then
                    // places the marker, rather than this crashing the rest of the details.
                    if (googleMap != null) {
                        // Clearing first removes markers from an earlier load, then a marker
                        // titled with the location and the stored markerOptions are both placed at
                        // the listing's position.
                        googleMap.clear();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(myhouse));
                        googleMap.addMarker(new MarkerOptions().position(myhouse).title(propertyDeatilsPOJO.getLocation()));
                        markerOptions.position(myhouse);
                        googleMap.addMarker(markerOptions);
                    }
                    Log.d("lat", myhouse.latitude + " long " + myhouse.longitude);

                    if (propertyDeatilsPOJO.isSuperHost())
                        superHostImageView.setVisibility(View.VISIBLE);
                    else
                        superHostImageView.setVisibility(View.GONE);

                    // Shows the minimum stay with its label, or "-" when the field is null or
                    // empty.
                    if (propertyDeatilsPOJO.getMin_stay() != null && propertyDeatilsPOJO.getMin_stay().length() > 0)
                        tvAvailabillity.setText(propertyDeatilsPOJO.getMin_stay() + " " + getString(R.string.min_stay));
                    else
                        tvAvailabillity.setText("-");
                    // For the owner, the guest-side parts are hidden: host photo, similar
                    // listings, report link and favouriting. The heart is shown disabled, and the
                    // inquiries line and edit button appear.
                    if (propertyDeatilsPOJO.isUserOnwerOfProperty()) {

                        hostIMGLinearLayout.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        hostLinearLayout.setVisibility(View.VISIBLE);
                        gusetLinearLayout.setVisibility(View.GONE);
                        similarRecyclerView.setVisibility(View.GONE);
                        tvReport.setVisibility(View.GONE);
                        favImageView.setVisibility(View.GONE);
                        unFavImageView.setVisibility(View.VISIBLE);
                        unFavImageView.setEnabled(false);
                        tvInquieres.setVisibility(View.VISIBLE);
                        btnEditListing.setVisibility(View.VISIBLE);

                        // Only the count and the word after it are styled light blue and bold; the
                        // text around them stays plain.
                        SpannableStringBuilder sb = new SpannableStringBuilder(propertyDeatilsPOJO.getNo_of_inquiries() + " " + getString(R.string.inquiries));
                        SpannableStringBuilder fullStr = new SpannableStringBuilder();

                        final StyleSpan bss = new StyleSpan(Typeface.BOLD);
                        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PropertyDetailActivity.this, R.color.colorLightBlue)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.setSpan(bss, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fullStr.append(getString(R.string.you_have_received));
                        fullStr.append(" ");
                        fullStr.append(sb);
                        fullStr.append(" ");
                        fullStr.append(getString(R.string.for_this_listing));

                        tvInquieres.setText(fullStr);
                        tvInquieres.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PropertyDetailActivity.this, MyMessageActivity.class);
                                startActivity(intent);
                            }
                        });

                    } else {
                        // A viewer who does not own the listing sees the host photo cropped to a
                        // circle, with the same drawable as placeholder and on error, and the
                        // similar-listings row.
                        Glide.with(PropertyDetailActivity.this).load(propertyDeatilsPOJO.getHost_image()).apply(new RequestOptions()
                                .circleCrop().placeholder(R.drawable.booked_circle).error(R.drawable.booked_circle)).into(userImageView);
                        hostIMGLinearLayout.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        gusetLinearLayout.setVisibility(View.VISIBLE);
                        hostLinearLayout.setVisibility(View.GONE);
                        // The similar list is refilled and given a new adapter, which
                        // onActivityResult later uses to update favourite marks.
                        arrayList.clear();
                        arrayList.addAll(propertyDeatilsPOJO.getSimlirListing());

                        // Turns the heart back on, since an earlier load could have disabled it in
                        // the owner branch.
                        unFavImageView.setEnabled(true);
                        adapter = new SimilarPropertyAdapter(PropertyDetailActivity.this, arrayList);
                        similarRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        similarRecyclerView.setVisibility(View.VISIBLE);
                    }


                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(PropertyDetailActivity.this, message, Toast.LENGTH_SHORT);

                }

            }
        });

    }

    @Override
    protected void attachBaseContext(Context base) {
        // From Android N on, the base context is wrapped with the saved language abbreviation so
        // resources load in that language; older versions keep the base context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String newLanguage = PreferencesUtil.with(PropertyDetailActivity.this).readString("language_abbr");
            super.attachBaseContext(MyContextWrapper.wrap(base, newLanguage));
        } else {
            super.attachBaseContext(base);
        }
    }
}
