/*
 * Collects a listing's title and summary in one step of the list-your-space flow, then saves them
 * through the listyourspace.php web service. On start it reads the user, currency and language ids
 * from preferences and takes a property id from the launching intent. When that id is set, it
 * loads the saved text and the completion percentage. Save and Next both run a shared check: the
 * fields must be filled and the summary must reach 15 words. If no property id exists yet, a new
 * one is requested first and the save follows in that request's callback. The property id is
 * shared with other listing screens through a local broadcast, which works in both directions.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.LYSGetPOJO;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class LYSDescriptionActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edtListingName, edtListingsummary;
    TextInputLayout textInputLayoutName, textInputLayoutSummary;
    Button btnNext, btnSave;
    /**
     * An empty property_id means no listing exists yet; every branch tests its length to choose
     * between fetching or creating an id.
     */
    private String user_id, property_id = "";
    ProgressBar progressBar;
    /**
     * Set by onClick just before the save request so the save callback knows whether to move on to
     * the location screen ("next") or stay here ("save").
     */
    String nextActivity = "save";
    /**
     * Updated on every summary edit by the TextWatcher and read by onClick; until the first edit
     * it stays 0, so saving fails the 15-word check even if getDescription has filled the field,
     * unless setText fires the watcher.
     */
    int wordLength = 0;
    private String currency_id, language_id;

    // Receives the property id broadcast by other listing screens
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Overwrites any id taken from the launching intent, so the most recent broadcast
            // decides which listing this screen saves to.
            property_id = intent.getStringExtra("property_id");
            Log.d("receiver", "Got message: " + property_id);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lys_description);
        setupToolBar();
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        // Registered before the intent extra is read, so broadcasts from other listing screens can
        // update property_id for the life of this activity.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mMessageReceiver,
                        new IntentFilter("broadcast-property-id"));
        PreferencesUtil.setupActionBarFont(this, getString(R.string.list_your_space_description), getSupportActionBar(), false);
        // A non-empty PROPERTY_ID extra replaces the default empty id; an empty extra leaves the
        // screen treating the listing as new.
        if (getIntent().getStringExtra("PROPERTY_ID").length() > 0) {
            property_id = getIntent().getStringExtra("PROPERTY_ID");
            Log.i("Property ID", ":" + property_id);
        }
        // Must run after property_id is settled, because initView decides from it whether to load
        // existing data.
        initView();
    }

    public void setupToolBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        edtListingName = (EditText) findViewById(R.id.flysd_edtListingName);
        edtListingsummary = (EditText) findViewById(R.id.flysd_edtListingsummary);
        textInputLayoutName = (TextInputLayout) findViewById(R.id.flysd_textinput_edtListingName);
        textInputLayoutSummary = (TextInputLayout) findViewById(R.id.flysd_textinput_edtListingsummary);
        btnNext = (Button) findViewById(R.id.fdbtnNext);
        btnSave = (Button) findViewById(R.id.fdbtnSave);
        progressBar = (ProgressBar) findViewById(R.id.activity_description_progressbar);
        // The progress drawable is assumed to be a three-layer LayerDrawable: index 0 background,
        // 1 secondary, 2 primary; the primary is tinted green and the background white.
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable progressBackgroundDrawable = progressDrawable.getDrawable(0);
        Drawable progressSecondaryDrawable = progressDrawable.getDrawable(1);
        Drawable progressPrimaryDrawable = progressDrawable.getDrawable(2);
        progressPrimaryDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        progressBackgroundDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        // Doubles the bar's height visually without changing its layout size.
        progressBar.setScaleY(2);
        //Get LYS Description Data
        if (property_id.length() > 0) {
            // Both requests run only for an existing listing, and they are sent in parallel; their
            // callbacks fill the fields and the progress bar independently.
            getDescription();
            getCompleted();
        }
        edtListingsummary.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Words are counted after trimming and deleting newlines, then splitting on single
                // whitespace characters. For example "one two" gives 2, "a  b" with two spaces
                // gives 3 because of the empty piece between them, "one\ntwo" becomes "onetwo" and
                // gives 1, and an empty field gives 1.
                String data =edtListingsummary.getText().toString().trim().replaceAll("\n", "");
                String[] myArray = data.split("\\s");
                wordLength = myArray.length;
                Log.e("Current Word", ":" + wordLength);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });
        btnSave.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    // Update Description Data Into the PHP from Web Service
    private void ServiceCall() {
        // name and value are parallel lists, so the key at each position is paired with the value
        // at the same position; reordering one list without the other sends wrong parameters.
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        name.addAll(Arrays.asList("listing_title", "description", "listing_id", "user_id", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(edtListingName.getText().toString().trim(), edtListingsummary.getText().toString().trim(), property_id, user_id, "lys_savedescription",language_id,currency_id));
        new ParseJSON(LYSDescriptionActivity.this, "https://api.example/webservice/listyourspace.php", name, value, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                // A true flag marks a parsed LYSPOJO; a false flag carries a message String
                // instead, so the two casts depend on this branch.
                if (success) {
                    LYSPOJO lysPojo = (LYSPOJO) result;
                    ToastUtils.getInstance().showToast(LYSDescriptionActivity.this, lysPojo.getMessage(), Toast.LENGTH_SHORT);
                    // The server returns the updated completion percentage, which is truncated to
                    // an int for the bar.
                    progressBar.setProgress(lysPojo.getData().getCompletedPer().intValue());
                    // Only the Next button opens the location screen, and it passes the same
                    // property id on; Save keeps the user here.
                    if (nextActivity.equals("next")) {
                        Intent intent = new Intent(LYSDescriptionActivity.this, LYSLocationActivity.class);
                        intent.putExtra("PROPERTY_ID", property_id);
                        startActivity(intent);
                    }
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSDescriptionActivity.this, message, Toast.LENGTH_SHORT);
                }
            }

        });
    }

    //Validate Description Data
    private boolean validate() {
        boolean valid = true;
        String listingName = edtListingName.getText().toString().trim();
        String listingSummary = edtListingsummary.getText().toString().trim();
        //validate listing summary of the user
        if (TextUtils.isEmpty(listingSummary)) {
            valid = false;
            textInputLayoutSummary.setError(getString(R.string.listing_summary_error));
        } else {
            textInputLayoutSummary.setError(null);
        }
        //validate listing name of the user
        if (TextUtils.isEmpty(listingName)) {
            valid = false;
            textInputLayoutName.setError(getString(R.string.listing_name_error));
        } else if (!TextUtils.isEmpty(listingSummary) && !TextUtils.isEmpty(listingName))
            textInputLayoutName.setError(null);
        return valid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_your_space_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Going home clears the activities above LYSHomeActivity, passes the current id along and
        // finishes this screen.
        if (item.getItemId() == R.id.menu_action_home) {
            Intent intent = new Intent(this, LYSHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
            finish();
        } else if(item.getItemId() == android.R.id.home){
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
        // Sends the id back to listening screens only when one exists, so an empty id never
        // overwrites theirs.
        if (property_id.length() > 0) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast-property-id").
                putExtra("property_id",property_id));
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Save and Next follow the same path and differ only in the nextActivity value set before
        // the request.
        if (v == btnSave) {
            Log.e("Current Save",":"+wordLength);
            if (validate()){
                // The word count comes from the summary TextWatcher; below 15 the summary field
                // shows a length error and nothing is sent.
                if (wordLength >= 15) {
                    nextActivity = "save";
                    if(property_id.length() > 0){
                        ServiceCall();
                    }else{
                        // With no listing yet, creating an id comes first; its callback stores the
                        // id and then calls ServiceCall, so the save never runs without an id.
                        getNewPropertyId();
                    }
                } else {
                    textInputLayoutSummary.setError(getString(R.string.listing_summary_error_length));
                }
            }
        }
        if (v == btnNext) {
            Log.e("Current Next",":"+wordLength);
            if (validate()){
                if (wordLength >= 15) {
                    nextActivity = "next";
                    if(property_id.length() > 0){
                        ServiceCall();
                    }else{
                        getNewPropertyId();
                    }
                } else{
                    textInputLayoutSummary.setError(getString(R.string.listing_summary_error_length));
                }
            }
        }
    }

    // Get Description Data From the PHP Webservice to Set into the Fields
    private void getDescription() {
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        name.addAll(Arrays.asList("action", "user_id", "listing_id","langApiId", "currencyId"));
        value.addAll(Arrays.asList("lys_get_description", user_id, property_id, language_id,currency_id));
        new ParseJSON(LYSDescriptionActivity.this, "https://api.example/webservice/listyourspace.php", name, value, LYSGetPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    LYSGetPOJO lysGetPojo = (LYSGetPOJO) result;
                    // Setting the text triggers the summary TextWatcher, which recomputes
                    // wordLength from the loaded description.
                    edtListingsummary.setText(lysGetPojo.getData().getDescription());
                    edtListingName.setText(lysGetPojo.getData().getListingTitle());
                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(LYSDescriptionActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    //Get Completed Percentage
    private void getCompleted() {
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        name.addAll(Arrays.asList("action", "user_id", "listing_id","langApiId","currencyId"));
        // Uses the same parallel key and value lists as the other requests, but with the
        // completion-status action; only the percentage is read from the reply.
        value.addAll(Arrays.asList("lys_getcompletion_status", user_id, property_id, language_id, currency_id));
        new ParseJSON(LYSDescriptionActivity.this, "https://api.example/webservice/listyourspace.php", name, value, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    LYSPOJO lyspojo = (LYSPOJO) result;
                    progressBar.setProgress(lyspojo.getData().getCompletedPer().intValue());
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSDescriptionActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // Create New Property ID
    public void getNewPropertyId() {
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        name.addAll(Arrays.asList("action", "user_id"));
        value.addAll(Arrays.asList("lys_getnewpropertyid", user_id));
        new ParseJSON(this, "https://api.example/webservice/listyourspace.php", name, value, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    LYSPOJO lysPOJO = (LYSPOJO) result;
                    // The new id is stored before ServiceCall runs, because ServiceCall reads
                    // property_id when it builds its values.
                    property_id = lysPOJO.getProperty_id();
                    Log.e("ACTIVITY PID", "PID" + property_id);

                    ServiceCall();
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSDescriptionActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // From Android N on, the base context is wrapped with the saved language abbreviation so
        // resources load in the user's chosen language; older versions use the context unchanged.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N))
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        else
            super.attachBaseContext(newBase);
    }
}
