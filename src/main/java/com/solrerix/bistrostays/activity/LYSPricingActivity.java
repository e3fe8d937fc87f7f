/*
 * Drives the pricing step of listing a space: it reads the user, currency and language ids from
 * preferences and takes the property id from the launching intent. It then shows a three-tab pager
 * (basic, advanced, tools) and a completion progress bar. With a property id, two requests run
 * side by side: one fills resultPojo before the pager is built, the other sets the bar's
 * percentage. Without one, the pager is built at once and getPojo() stays null. The property id is
 * shared with other screens through a local broadcast: it is received while open and re-sent on
 * back.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.LYSPriceViewPagerAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.fragments.LYSPricingAdvanceFragment;
import com.solrerix.bistrostays.fragments.LYSPricingBasicFragment;
import com.solrerix.bistrostays.fragments.LYSPricingToolsFragment;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.pojo.PricePOJO;
import com.solrerix.bistrostays.utils.CustomViewPager;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the fetched pricing and the current property id for the tab fragments, which reach them
 * through the public getters.
 */
public class LYSPricingActivity extends AppCompatActivity {

    private String user_id;

    private TabLayout tabLayout;
    private ProgressBar progressBar;
    public CustomViewPager viewPager;
    private LYSPriceViewPagerAdapter viewPagerAdapter;
    private String property_id = "";

    private String currency_id, language_id;

    private PricePOJO resultPojo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lys_pricing);

        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        // The receiver updates property_id whenever another screen broadcasts an id, so later Home
        // and back actions forward the newest value.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("broadcast-property-id"));

        PreferencesUtil.setupActionBarFont(this, getString(R.string.list_your_space_pricing), getSupportActionBar(), false);

        // The launching intent must carry a PROPERTY_ID extra, even an empty one. An empty value
        // leaves property_id at "", which later selects the path without network calls.
        if (getIntent().getStringExtra("PROPERTY_ID").length() > 0) {
            property_id = getIntent().getStringExtra("PROPERTY_ID");
            Log.i("Property ID", ":" + property_id);
        }
        initviews();
    }

    private void initviews() {
        progressBar = findViewById(R.id.activity_pricing_progressbar);
        // Tint the background layer white and the progress layer green
        LayerDrawable progressBarDrawable = (LayerDrawable)progressBar.getProgressDrawable();
        // The cast and the indices rely on the progress drawable being a LayerDrawable with at
        // least three layers. Layer 1 is left untinted.
        Drawable backgroundDrawable = progressBarDrawable.getDrawable(0);
        Drawable progressDrawable = progressBarDrawable.getDrawable(2);
        progressDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        backgroundDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        // Scaling doubles the bar's drawn thickness without changing its layout height.
        progressBar.setScaleY(2f);

        viewPager = findViewById(R.id.flp_customViewPager);
        tabLayout = findViewById(R.id.flp_tabs);

        // With an id, the pager is built only inside the pricing callback, so tab fragments
        // created there can already read getPojo(). Completion loads independently.
        if (property_id.length() > 0) {
            getPricing();
            getCompleted();
        }else{
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
        }

    }

    /**
     * Sends the action lys_get_price for this user and listing. ParseJSON pairs the k and v lists
     * by position, so both lists must keep the same order and length.
     */
    private void getPricing() {
        ArrayList<String> k = new ArrayList<>();
        ArrayList<String> v = new ArrayList<>();

        k.addAll(Arrays.asList("user_id", "listing_id", "action", "langApiId", "currencyId"));
        v.addAll(Arrays.asList(user_id, property_id, "lys_get_price", language_id, currency_id));

        new ParseJSON(LYSPricingActivity.this, "https://demo.example/bistrostays_v4/webservice-nct/listyourspace.php", k, v,
                PricePOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    // Stored before setupViewPager so the fragments it creates see the result, not
                    // null.
                    resultPojo = (PricePOJO) object;
                    setupViewPager(viewPager);
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    // On failure the result object is the error message, shown as a toast. The
                    // pager is then never built for this id.
                    String str = (String) object;
                    Log.d("Message", str);
                    ToastUtils.getInstance().showToast(LYSPricingActivity.this, str, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "broadcast-property-id" is broadcasted.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This replaces the id wholesale. A broadcast without the extra would set it to null.
            property_id = intent.getStringExtra("property_id");
            Log.d("receiver", "Got message: " + property_id);
        }
    };

    /**
     * Each call makes a new adapter with the three pricing fragments in tab order (basic,
     * advanced, tools) and sets it on the viewPager field.
     */
    private void setupViewPager(ViewPager pager) {
        viewPagerAdapter = new LYSPriceViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new LYSPricingBasicFragment(), getString(R.string.basic));
        viewPagerAdapter.addFragment(new LYSPricingAdvanceFragment(), getString(R.string.advanced));
        viewPagerAdapter.addFragment(new LYSPricingToolsFragment(), getString(R.string.tools));
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setPagingEnabled(true);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps all three tabs alive at once, so moving from tools back to basic does
        // not recreate fragments.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_your_space_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // CLEAR_TOP returns to an existing LYSHomeActivity with the current id instead of stacking
        // another, and this screen finishes.
        if (item.getItemId() == R.id.menu_action_home) {
            Intent intent = new Intent(this, LYSHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        // Skipped while the id is empty, so listeners only ever receive a non-empty id from here.
        if (property_id.length() > 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast
                    (new Intent("broadcast-property-id").
                            putExtra("property_id", property_id));
        }

        super.onBackPressed();
    }

    public String getPropertyId() {
        return property_id;
    }

    public void setPropertyId(String propertyId) {
        this.property_id = propertyId;
    }

    /**
     * Null until the lys_get_price request succeeds, and always null when the screen opened
     * without an id.
     */
    public PricePOJO getPojo() {
        return resultPojo;
    }

    /**
     * Requests lys_getcompletion_status for the listing. The keys are in a different order than in
     * getPricing, which is fine because only the pairing by position matters.
     */
    private void getCompleted() {
        ArrayList<String> k = new ArrayList<>();
        ArrayList<String> v = new ArrayList<>();
        k.addAll(Arrays.asList("action", "user_id", "listing_id", "langApiId", "currencyId"));
        v.addAll(Arrays.asList("lys_getcompletion_status", user_id, property_id,
                language_id, currency_id));
        new ParseJSON(LYSPricingActivity.this, "https://demo.example/bistrostays_v4/webservice-nct/listyourspace.php", k, v,
                LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    LYSPOJO resultPojo = (LYSPOJO) object;
                    // intValue() drops any fractional part, so a percentage such as 62.5 shows as
                    // 62.
                    progressBar.setProgress(resultPojo.getData().getCompletedPer().intValue());
                } else {
                    String str = (String) object;
                    Log.d("Message", str);
                    ToastUtils.getInstance().showToast(LYSPricingActivity.this, str, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 (N) the base context is wrapped with the saved language, so resources load
        // in the user's chosen locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
