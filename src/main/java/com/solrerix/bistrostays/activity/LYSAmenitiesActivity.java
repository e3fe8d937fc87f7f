/*
 * Runs the amenities step of a listing flow. It loads the amenity list for the current property
 * from a web service into a RecyclerView, lets the user tick items, and posts the ticked ids back.
 * property_id is the state that ties the calls together: it comes from the launching intent or
 * from a local broadcast. When it is empty, a button click first asks the server for a new id,
 * stores it and then saves. nextActivity records which button was pressed, so the save callback
 * knows whether to open the photos step.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.AmenitiesAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.AmenitiesModel;
import com.solrerix.bistrostays.pojo.AmenitiesPOJO;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the click listener for both of its own buttons, and initview attaches it to them.
 */
public class LYSAmenitiesActivity extends AppCompatActivity implements View.OnClickListener {

    private View view;
    private Button btnNext, btnSave;
    private RecyclerView mRecyclerView;
    private AmenitiesAdapter amenitiesAdapter;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;
    /**
     * The adapter shows these models, and saveAmenities reads the selection flags from these same
     * objects, so the list is cleared and refilled in place rather than replaced.
     */
    private ArrayList<AmenitiesModel> arrayList = new ArrayList<>();
    /**
     * Empty means no property exists yet; every length check below treats empty as "not created",
     * and getNewPropertyId fills it.
     */
    private String property_id = "";
    /**
     * Either "save" or "next"; onClick sets it before a save so the save callback can decide
     * whether to move on to LYSPhotosActivity.
     */
    private String nextActivity = "save";
    private String user_id;
    private String currency_id;
    private String language_id;

    /**
     * Listens for "broadcast-property-id" local broadcasts and overwrites property_id with the
     * "property_id" extra; this screen's own onBackPressed sends the same action.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            property_id = intent.getStringExtra("property_id");
            // Log data to console
            Log.d("receiver", "Got message: " + property_id);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lys_amenities);

        // Reads the user, currency and language ids once; every request below sends these same
        // values.
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "broadcast-property-id".
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("broadcast-property-id"));

        PreferencesUtil.setupActionBarFont(this, getString(R.string.list_your_space_amenities), getSupportActionBar(), false);
        // Only a non-empty PROPERTY_ID extra replaces the default empty id, so a blank extra keeps
        // the screen in new-property mode.
        if (getIntent().getStringExtra("PROPERTY_ID").length() > 0) {
            property_id = getIntent().getStringExtra("PROPERTY_ID");
            Log.i("Property ID", ":" + property_id);
        }
        // initview must run after property_id is settled, because it uses that value to decide
        // whether to fetch the completion status.
        initview();
    }

    private void initview() {
        btnNext = (Button) findViewById(R.id.flysa_next_button);
        btnSave = (Button) findViewById(R.id.flysa_save_button);
        mRecyclerView = (RecyclerView) findViewById(R.id.flysa_recyclerview);
        mRecyclerView.setHasFixedSize(true);

        // The list is fetched here even when property_id is empty; in that case the request simply
        // carries the empty id.
        getAmenitiesListing();

        btnNext.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.activity_amenities_progressbar);
        // Treats the progress drawable as a LayerDrawable with at least three layers, then tints
        // layer 0 white and layer 2 green, leaving layer 1 unchanged.
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable[] layers = new Drawable[3];
        layers[0] = progressDrawable.getDrawable(0);
        layers[1] = progressDrawable.getDrawable(1);
        layers[2] = progressDrawable.getDrawable(2);
        layers[2].setColorFilter(ContextCompat.getColor(this, R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        layers[0].setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        // Doubles the bar's drawn height without changing its layout size.
        progressBar.setScaleY(2f);

        // With an existing property, the list is requested again with the same id, and the
        // completion percentage is fetched for the bar.
        if (property_id.length() > 0) {
            getAmenitiesListing();
            getCompleted();
        }
    }

    private void getAmenitiesListing() {

        // method holds the request parameter names and params the matching values by position, so
        // both lists must keep the same order and length; ParseJSON calls back with isSuccess and
        // either a parsed object of the given class or an error value.
        ArrayList<String> method = new ArrayList<>();
        final ArrayList<String> params = new ArrayList<>();
        method.addAll(Arrays.asList("action", "property_id", "user_id", "langApiId", "currencyId"));
        params.addAll(Arrays.asList("get_amenities", property_id, user_id, language_id, currency_id));

        new ParseJSON(this, "https://demo.example/bistrostays_v4/webservice-nct/list_amenities.php", method, params, AmenitiesPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    // Clearing before addAll makes a repeated response replace the entries instead
                    // of duplicating them.
                    arrayList.clear();
                    AmenitiesPOJO amenitiesPOJO = (AmenitiesPOJO) result;
                    arrayList.addAll(amenitiesPOJO.getAmenitiesModelArrayList());
                    layoutManager = new LinearLayoutManager(LYSAmenitiesActivity.this);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.setHasFixedSize(true);
                    // Each successful response installs a new LinearLayoutManager and a new
                    // adapter over the shared list; the false flag is passed straight to
                    // AmenitiesAdapter.
                    amenitiesAdapter = new AmenitiesAdapter(arrayList, false);
                    mRecyclerView.setAdapter(amenitiesAdapter);
                    amenitiesAdapter.notifyDataSetChanged();
                } else {
                    // On failure the result is cast to String, so this branch relies on ParseJSON
                    // passing an error message here.
                    String error = (String) result;
                    Log.d("Message", error);
                    ToastUtils.getInstance().showToast(LYSAmenitiesActivity.this, error, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void saveAmenities() {

        ArrayList<String> method = new ArrayList<>();
        final ArrayList<String> params = new ArrayList<>();
        // Builds a comma-separated list of selected ids in list order; for example, selected ids 3
        // and 7 give "3,7", and no selection sends an empty string.
        String amenities = "";
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isSelected()) {
                if (amenities.isEmpty())
                    amenities = arrayList.get(i).getId() + "";
                else
                    amenities = amenities + "," + arrayList.get(i).getId();
            }
        }
        Log.e("AMENTIES", amenities);
        // The save action names the user "uid" and the property "listing_id", unlike the listing
        // request, so the names must stay paired with this action.
        method.addAll(Arrays.asList("action", "amenities", "uid", "langApiId", "currencyId", "listing_id"));
        params.addAll(Arrays.asList("save_amenities", amenities, user_id, language_id, currency_id, property_id));

        new ParseJSON(this, "https://demo.example/bistrostays_v4/webservice-nct/list_amenities.php", method, params, AmenitiesPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    AmenitiesPOJO amenitiesPOJO = (AmenitiesPOJO) result;
                    ToastUtils.getInstance().showToast(LYSAmenitiesActivity.this, amenitiesPOJO.getMessage(), Toast.LENGTH_SHORT);
                    // Only the Next button leads on to the photos step, and only after the server
                    // reports success; Save stays on this screen.
                    if (nextActivity.equals("next")) {
                        Intent intent = new Intent(LYSAmenitiesActivity.this, LYSPhotosActivity.class);
                        intent.putExtra("PROPERTY_ID", property_id);
                        startActivity(intent);
                    }
                } else {
                    String error = (String) result;
                    Log.d("Message", error);
                    ToastUtils.getInstance().showToast(LYSAmenitiesActivity.this, error, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_your_space_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_home) {
            Intent intent = new Intent(LYSAmenitiesActivity.this, LYSHomeActivity.class);
            // CLEAR_TOP removes activities above an existing LYSHomeActivity in the task, and the
            // current id goes along so the home screen keeps the same property.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow is routed through onBackPressed, so the id broadcast there also
            // happens.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Publishes the current id to registered receivers before leaving, so an id created on
        // this screen reaches the earlier step.
        if (property_id.length() > 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast-property-id").putExtra("property_id", property_id));
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Both buttons take the same path and differ only in nextActivity; with no property id,
        // the save waits until getNewPropertyId obtains one.
        if (v == btnNext) {
            nextActivity = "next";
            if (property_id.length() > 0) {
                saveAmenities();
            } else {
                getNewPropertyId();
            }
        }
        if (v == btnSave) {
            nextActivity = "save";
            if (property_id.length() > 0) {
                saveAmenities();
            } else {
                getNewPropertyId();
            }
        }
    }

    private void getCompleted() {

        ArrayList<String> method = new ArrayList<>();
        final ArrayList<String> params = new ArrayList<>();
        method.addAll(Arrays.asList("action", "user_id", "listing_id", "langApiId", "currencyId"));
        params.addAll(Arrays.asList("lys_getcompletion_status", user_id, property_id, language_id, currency_id));

        new ParseJSON(this, "https://demo.example/bistrostays_v4/webservice-nct/listyourspace.php", method, params, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    LYSPOJO lyspojo = (LYSPOJO) result;
                    // Sets the bar from the server's completion percentage; intValue truncates it,
                    // so 62.5 shows as 62.
                    progressBar.setProgress(lyspojo.getData().getCompletedPer().intValue());
                } else {
                    String error = (String) result;
                    Log.d("Message", error);
                    ToastUtils.getInstance().showToast(LYSAmenitiesActivity.this, error, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 24 and above, the base context is wrapped by MyContextWrapper with the stored
        // language_abbr; older versions use the context unchanged.
        if (Build.VERSION.SDK_INT >= 24) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else
            super.attachBaseContext(newBase);
    }

    /**
     * Requests a new property id, stores it in property_id and then calls saveAmenities, so the
     * ticked amenities and the pending nextActivity choice apply to the new property.
     */
    public void getNewPropertyId() {

        ArrayList<String> method = new ArrayList<>();
        final ArrayList<String> params = new ArrayList<>();
        method.addAll(Arrays.asList("action", "langApiId", "currencyId", "user_id"));
        params.addAll(Arrays.asList("lys_getnewpropertyid", language_id, currency_id, user_id));

        new ParseJSON(this, "https://demo.example/bistrostays_v4/webservice-nct/listyourspace.php", method, params, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    LYSPOJO lysPOJO = (LYSPOJO) result;
                    // From here on property_id is non-empty, so later clicks save directly without
                    // asking for another id.
                    property_id = lysPOJO.getProperty_id();
                    Log.e("ACTIVITY PID", "PID" + property_id);
                    saveAmenities();
                } else {
                    String error = (String) result;
                    Log.d("Message", error);
                    ToastUtils.getInstance().showToast(LYSAmenitiesActivity.this, error, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
