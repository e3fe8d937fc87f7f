/*
 * Fetches the amenity list once from onCreate, using the stored language and currency ids, and
 * shows it in a RecyclerView. A non-empty result refills arrayList and builds a new layout manager
 * and adapter. An empty or missing list clears the data and shows the server message, and a failed
 * request shows the error string.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.AmenitiesAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.AmenitiesModel;
import com.solrerix.bistrostays.pojo.AmenitiesPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AmenitiesActivity extends BaseActivity {

    private ArrayList<AmenitiesModel> arrayList;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private AmenitiesAdapter amenitiesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amenities);
        PreferencesUtil.setupActionBarFont(this, getString(R.string.amenities), getSupportActionBar(), false);
        // The same list object is later passed to AmenitiesAdapter, so clearing or filling it here
        // changes what that adapter shows after a notify.
        arrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.amenities_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        getAmenitiesListing();
    }

    private void getAmenitiesListing() {

        ArrayList<String> paramKey = new ArrayList<>();
        ArrayList<String> paramValue = new ArrayList<>();
        paramKey.addAll(Arrays.asList(new String[]{"action", "langApiId", "currencyId"}));
        // The preference values "language_id" and "currency_id" are sent as langApiId and
        // currencyId, in the same order as the keys above.
        paramValue.addAll(Arrays.asList(new String[]{"get_amenities", PreferencesUtil.with(this).readString("language_id"), PreferencesUtil.with(this).readString("currency_id")}));
        new ParseJSON(this, "https://demo.example/bistrostays_v4/webservice-nct/list_amenities.php", paramKey, paramValue, AmenitiesPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    // Clearing first means a response replaces earlier contents instead of
                    // appending to them.
                    arrayList.clear();
                    AmenitiesPOJO amenitiesPOJO = (AmenitiesPOJO) result;
                    if (amenitiesPOJO.getAmenitiesModelArrayList() != null && !amenitiesPOJO.getAmenitiesModelArrayList().isEmpty()) {
                        arrayList.addAll(amenitiesPOJO.getAmenitiesModelArrayList());

                        // The layout manager and adapter are created anew on every non-empty
                        // result, not reused.
                        layoutManager = new LinearLayoutManager(AmenitiesActivity.this);
                        mRecyclerView.setLayoutManager(layoutManager);
                        mRecyclerView.setHasFixedSize(true);
                        amenitiesAdapter = new AmenitiesAdapter(arrayList, true);
                        mRecyclerView.setAdapter(amenitiesAdapter);
                        amenitiesAdapter.notifyDataSetChanged();

                    } else {
                        arrayList.clear();
                        // the adapter exists only after a non-empty result
                        if (amenitiesAdapter != null) {
                            amenitiesAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.getInstance().showToast(AmenitiesActivity.this, amenitiesPOJO.getMessage(),
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    // On failure, ParseJSON delivers the error message as a String, which is both
                    // logged and shown.
                    String errorMsg = (String) result;
                    Log.d("Message", errorMsg);
                    ToastUtils.getInstance().showToast(AmenitiesActivity.this, errorMsg, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above, the base context is wrapped with the language code from
            // "language_abbr"; older versions use the base context unchanged.
            super.attachBaseContext(MyContextWrapper.wrap(base, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(base);
        }
    }
}
