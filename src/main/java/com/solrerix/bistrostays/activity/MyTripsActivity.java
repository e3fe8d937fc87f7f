package com.solrerix.bistrostays.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.MyTripsAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.TripsDataModel;
import com.solrerix.bistrostays.pojo.TripsPOJO;
import com.solrerix.bistrostays.utils.FileUtils;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The guest's trips: their bookings from my_trips.php, a page at a time as the list is scrolled,
 * shown with MyTripsAdapter. Opened from the menu, or with "isPayment" after a payment, in which
 * case back goes to the home screen rather than to the booking screens.
 */
public class MyTripsActivity extends BaseActivity implements MyTripsAdapter.OnTripEventsListener {

    private RecyclerView recyclerView;
    private TextView txtNoTrips;
    private LinearLayoutManager linearLayoutManager;
    private MyTripsAdapter adapter;
    private ArrayList<TripsDataModel> arrayList = new ArrayList<>();
    private String user_id, currency_id, language_id;
    private boolean isPayment;

    /**
     * inCurrPage is the page last loaded (from 1); dataUpdated blocks a second page request while
     * one is in flight.
     */
    private int inCurrPage = 1;
    private int inTotalPage = 0;
    private boolean dataUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trips);
        PreferencesUtil.setupActionBarFont(this, getString(R.string.my_trips), getSupportActionBar(), false);
        setupNavigationToolbar();

        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        isPayment = getIntent().getBooleanExtra("isPayment", false);

        recyclerView = (RecyclerView) findViewById(R.id.amt_rvTrips);
        txtNoTrips = (TextView) findViewById(R.id.amt_txtNoTrips);
        txtNoTrips.setText(R.string.no_trips_found);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyTripsAdapter(this, arrayList, getString(R.string.host_details), this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page is asked for once the last row shows while scrolling down.
                if (dy > 0 && linearLayoutManager.findLastVisibleItemPosition() >= arrayList.size() - 1
                        && inCurrPage < inTotalPage && dataUpdated) {
                    dataUpdated = false;
                    getTrips(inCurrPage + 1);
                }
            }
        });

        getTrips(1);
    }

    /**
     * Loads one page of trips; page 1 replaces the list.
     */
    private void getTrips(final int page) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("user_id", "action", "page", "langApiId", "currencyId"));
        values.addAll(Arrays.asList(user_id, "my_trips_list", String.valueOf(page), language_id, currency_id));

        new ParseJSON(this, "https://demo.example/bistrostays_v4/webservice-nct/my_trips.php", keys, values, TripsPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    TripsPOJO pojo = (TripsPOJO) result;
                    inCurrPage = Integer.parseInt(pojo.getCurrent_page());
                    inTotalPage = Integer.parseInt(pojo.getTotal_page());
                    if (page == 1) {
                        arrayList.clear();
                    }
                    if (pojo.getData() != null) {
                        arrayList.addAll(pojo.getData());
                    }
                    adapter.notifyDataSetChanged();
                    dataUpdated = true;
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    dataUpdated = true;
                    if (page == 1) {
                        arrayList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.getInstance().showToast(MyTripsActivity.this, message, Toast.LENGTH_SHORT);
                }
                txtNoTrips.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A cancelled trip changes its row, so the list is loaded again from page 1.
     */
    @Override
    public void onTripCancel() {
        dataUpdated = false;
        getTrips(1);
    }

    /**
     * The file name and extension come from the URL's last segment, as in BookingDetailActivity.
     */
    @Override
    public void onDownloadInvoice(String url) {
        Log.e("Download URL", ":" + url);
        String fileName = "", extension = "";
        if (url.lastIndexOf(".") > url.lastIndexOf("/")) {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")).trim();
            extension = url.substring(url.lastIndexOf(".")).trim();
        }
        FileUtils.downloadFile(this, url, fileName, extension);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens the menu screen with this screen's name, as the other menu screens do.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("activity_name", MyTripsActivity.class.getSimpleName());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // After a payment the screens below are the finished booking flow, so back goes home.
        if (isPayment) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
