/*
 * Hub screen of the list-your-space flow for one property. It shows a completion bar and a check
 * or cross beside each section, opens the section screens, and publishes the listing. The property
 * id comes from the launching intent's "PROPERTY_ID" extra or later from a local broadcast, and
 * every section screen and server request reads that one shared field. Each resume with a
 * non-empty id asks the server for completion flags, which feed updateLYSData and the bar, so
 * returning from a section refreshes the marks. Every request goes through ParseJSON with
 * index-paired key and value lists, and its callback gets either a parsed LYSPOJO or an error
 * string.
 */
package com.solrerix.bistrostays.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One instance serves as the click listener for all eight section rows and the publish button;
 * onClick tells them apart by comparing the clicked view's reference with each field.
 */
public class LYSHomeActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout basicsLayout, locationLayout, desciptionLayout, amenitiesLayout, photosLayout, homeSafetyLayout, pricingLayout, calenderLayout;
    private TextView tvBasics, tvLocation, tvDesciption, tvAmenities, tvPhotos, tvHomeSafety, tvPricing, tvCalender;
    private Button btnPublish;
    /**
     * Starts as an empty string rather than null, so onResume can test its length directly. Empty
     * means no listing is known yet, and in that case no status request is sent.
     */
    private String property_id = "";
    private String language_id,currency_id,user_id;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lys_home);
        // The user, currency and language ids are read from preferences once here and then reused
        // by every request. A later change to those preferences is not picked up until the
        // activity is created again.
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        // The receiver is registered before any id is known, so a later "broadcast-property-id"
        // message can supply or replace property_id while this screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("broadcast-property-id"));
        PreferencesUtil.setupActionBarFont(this, getString(R.string.list_your_space), getSupportActionBar(), false);
        // An extra that is present but empty leaves property_id as "", which is the same as having
        // no extra at all.
        if (getIntent().hasExtra("PROPERTY_ID")) {
            if (getIntent().getStringExtra("PROPERTY_ID").length() > 0) {
                property_id = getIntent().getStringExtra("PROPERTY_ID");
                Log.i("Property ID", ":" + property_id);
            }
        }
        initview();
        // The guest wizard's answers (kept in preferences until the host signed in) become the listing.
        if (property_id.length() == 0 && PreferencesUtil.with(this).readString("preproperty_id").length() > 0) {
            savePreListing();
        }

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initview() {
        progressBar = findViewById(R.id.activity_home_progressbar);
        // Getting the layers this way needs the bar's progress drawable to be a layer list with at
        // least three layers, or the cast or getDrawable(2) fails. SRC_IN swaps each tinted
        // layer's colour but keeps its alpha shape: layer 0 turns white, layer 2 turns green, and
        // layer 1 is left as it is.
        LayerDrawable d = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable drawableBatteryProgress = d.getDrawable(0);
        Drawable drawableBatteryBackground = d.getDrawable(1);
        Drawable drawableBatteryProgress1 = d.getDrawable(2);
        drawableBatteryProgress1.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        drawableBatteryProgress.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        // Scaling draws the bar twice as tall without changing its measured layout height, so
        // nearby views do not move.
        progressBar.setScaleY(2f);
        basicsLayout = findViewById(R.id.flh_tvBasics);
        locationLayout = findViewById(R.id.flh_tvLocation);
        desciptionLayout = findViewById(R.id.flh_tvDesciption);
        amenitiesLayout = findViewById(R.id.flh_tvAmenities);
        photosLayout = findViewById(R.id.flh_tvPhotos);
        homeSafetyLayout = findViewById(R.id.flh_tvHomeSafety);
        pricingLayout = findViewById(R.id.flh_tvPricing);
        calenderLayout = findViewById(R.id.flh_tvCalender);

        tvBasics = findViewById(R.id.flh_basics_textview);
        tvLocation = findViewById(R.id.flh_location_textview);
        tvDesciption = findViewById(R.id.flh_description_textview);
        tvAmenities = findViewById(R.id.flh_amenities_textview);
        tvPhotos = findViewById(R.id.flh_photos_textview);
        tvHomeSafety = findViewById(R.id.flh_home_safety_textview);
        tvPricing = findViewById(R.id.flh_pricing_textview);
        tvCalender = findViewById(R.id.flh_calendar_textview);
        btnPublish = findViewById(R.id.flysh_btnAddToCollecttion);

        // All nine views send their clicks to this activity's onClick.
        basicsLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        desciptionLayout.setOnClickListener(this);
        amenitiesLayout.setOnClickListener(this);
        photosLayout.setOnClickListener(this);
        homeSafetyLayout.setOnClickListener(this);
        pricingLayout.setOnClickListener(this);
        calenderLayout.setOnClickListener(this);
        btnPublish.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first resume after onCreate and again whenever a section screen closes,
        // so edits made there show up here as check marks and progress.
        if (property_id.length() > 0) {
            getCompleted();
        } else {
            Log.e("Propety Id Not", " : " + property_id);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_your_space_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_home:
                onBackPressed();
                finish();
                break;
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but a view matches at most one field, so at most one branch
        // runs. Each section screen receives the current property_id under "PROPERTY_ID", even
        // when it is empty.
        if (this.basicsLayout == v) {
            Intent intent = new Intent(this, LYSBasicsActivity.class);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
        }
        if (this.locationLayout == v) {
            Intent intent = new Intent(this, LYSLocationActivity.class);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
        }
        if (this.desciptionLayout == v) {
            Intent intent = new Intent(this, LYSDescriptionActivity.class);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
        }
        if (this.amenitiesLayout == v) {
            Intent intent = new Intent(this, LYSAmenitiesActivity.class);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
        }
        if (this.photosLayout == v) {
            Intent intent = new Intent(this, LYSPhotosActivity.class);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
        }
        if (this.homeSafetyLayout == v) {
            Intent intent = new Intent(this, LYSHomeSafetyActivity.class);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
        }
        if (this.pricingLayout == v) {
            Intent intent = new Intent(this, LYSPricingActivity.class);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
        }
        if (this.calenderLayout == v) {
            Intent intent = new Intent(this, LYSCalendarActivity.class);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
        }
        if (this.btnPublish == v) {
            publishListing();
        }

    }

    private void publishListing() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> val = new ArrayList<>();

        // The server reads keys and values by matching position, so both lists must stay the same
        // length and in the same order; "action" chooses the server operation.
        key.addAll(Arrays.asList("action", "user_id", "listing_id"));
        val.addAll(Arrays.asList("publish_listing", user_id, property_id));

        new ParseJSON(this, "https://demo.example/webservice/listyourspace.php", key, val, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object object) {
                if (status) {
                    LYSPOJO pojo = (LYSPOJO) object;
                    ToastUtils.getInstance().showToast(LYSHomeActivity.this, pojo.getMessage(), Toast.LENGTH_LONG);
                    Intent intent = new Intent(LYSHomeActivity.this, MyListingActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the whole back stack, so pressing
                    // back from the listings screen cannot return to this flow. finish() also ends
                    // this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    LYSHomeActivity.this.startActivity(intent);
                    finish();
                } else {
                    // On failure the callback's object is cast to a String and shown as the
                    // message; any other type there would throw a ClassCastException.
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSHomeActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Each of the six flags chooses a check or a cross for its row, while amenities and home
     * safety always get the check. Publishing is enabled only when all six flags are true. For
     * example, if classphoto is false and the rest are true, the photos row shows the cross and
     * the publish button is disabled.
     */
    public void updateLYSData(boolean classbasic, boolean classlocation, boolean classdesc, boolean classphoto, boolean classprice, boolean classcal, int percentage) {

        if (classbasic) {
            // With intrinsic bounds, the icon is drawn at its own size on the left of the text; a
            // 0 on the other three sides means no drawable there.
            tvBasics.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
        } else {
            tvBasics.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
        }
        if (classlocation) {
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
        } else {
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
        }
        if (classdesc) {
            tvDesciption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
        } else {
            tvDesciption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
        }
        if (classphoto) {
            tvPhotos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
        } else {
            tvPhotos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
        }
        if (classprice) {
            tvPricing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
        } else {
            tvPricing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
        }
        if (classcal) {
            tvCalender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
        } else {
            tvCalender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
        }
        tvAmenities.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
        tvHomeSafety.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);


        // The button is set on every call in both branches, so a section that later becomes
        // incomplete disables publishing again.
        if (classbasic && classlocation && classdesc && classphoto && classprice && classcal) {
            Log.e("All", ":All True");
            btnPublish.setEnabled(true);
        } else {
            Log.e("All", ":All False");

            btnPublish.setEnabled(false);
        }
    }


    /**
     * The request sends the user, listing, language and currency ids under the server's own key
     * names. A successful reply supplies the six section flags and a completion number; for
     * example, a number of 50 calls setProgress(50) on the bar.
     */
    private void getCompleted() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> val = new ArrayList<>();

        key.addAll(Arrays.asList("action", "user_id", "listing_id", "langApiId", "currencyId"));
        val.addAll(Arrays.asList("lys_getcompletion_status", user_id, property_id, language_id, currency_id));

        new ParseJSON(this, "https://demo.example/webservice/listyourspace.php", key, val, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object object) {
                if (status) {
                    LYSPOJO pojo = (LYSPOJO) object;

                    // The completion number goes both to updateLYSData and, just below, to the
                    // progress bar.
                    updateLYSData(pojo.getData().getClassBasic(), pojo.getData().getClassLoc(), pojo.getData().getClassDesc(),
                            pojo.getData().getClassPhoto(), pojo.getData().getClassPrice(), pojo.getData().getClassCal(), pojo.getData().getCompletedPer());
                    progressBar.setProgress(pojo.getData().getCompletedPer());
                } else {
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSHomeActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });

    }


    /**
     * This builds twenty keys and twenty matching values, mostly from stored preferences. "area1"
     * takes the stored "city" value, "area2" and "area3" are sent as empty strings, and the
     * current property_id is sent as "temp_listing_id". On success it keeps the listing's id, drops
     * the wizard's answers, shows the server message and calls getCompleted to refresh the marks.
     */
    private void savePreListing() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> val = new ArrayList<>();

        key.addAll(Arrays.asList("action", "user_id", "property_type", "room_type", "guests", "bedrooms", "bathrooms", "locality", "sublocality", "area1", "area2", "area3", "address1", "country", "zipcode", "longitude", "latitude", "temp_listing_id", "langApiId", "currencyId"));
        val.addAll(Arrays.asList("prelogin_listspace", user_id, PreferencesUtil.with(this).readString("preproperty_id"), PreferencesUtil.with(this).readString("preroomtype_id"), PreferencesUtil.with(this).readString("accomodates_no"), PreferencesUtil.with(this).readString("bedroom_no"), PreferencesUtil.with(this).readString("bathroom_no"), PreferencesUtil.with(this).readString("locality"), PreferencesUtil.with(this).readString("sublocality"), PreferencesUtil.with(this).readString("city"), "", "", PreferencesUtil.with(this).readString("address"), PreferencesUtil.with(this).readString("country"), PreferencesUtil.with(this).readString("zipcode"), PreferencesUtil.with(this).readString("longitude"), PreferencesUtil.with(this).readString("latitude"), property_id, language_id, currency_id));

        new ParseJSON(LYSHomeActivity.this, "https://demo.example/webservice/listyourspace.php", key, val, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object object) {
                if (status) {
                    LYSPOJO pojo = (LYSPOJO) object;
                    property_id = pojo.getProperty_id();
                    PreferencesUtil.with(LYSHomeActivity.this).remove("preproperty_id");
                    ToastUtils.getInstance().showToast(LYSHomeActivity.this, pojo.getMessage(), Toast.LENGTH_SHORT);
                    // Reloads the completion status so the new data shows up in the check marks
                    // and the bar.
                    getCompleted();
                } else {
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSHomeActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * The receiver is created along with the activity, before onCreate registers it. It overwrites
     * property_id with whatever "property_id" extra the broadcast carries, and the next resume or
     * click uses that value.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            property_id = intent.getStringExtra("property_id");
            Log.d("receiver", "Got message: " + property_id);
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // From API 24 on, the base context is wrapped with the stored "language_abbr", so
        // resources load in the chosen language. On older versions the base context is used
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(base, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(base);
        }
    }
}
