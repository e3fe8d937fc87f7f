/*
 * Shows a paged list of collections from the collections web service and appends each new page to
 * one growing RecyclerView list as the user scrolls down. onCreate reads the language and currency
 * ids from preferences, installs a scroll listener and requests the first page.
 * getCollectionListings posts the page number with those ids; on success it stores the paging
 * counters and appends the results. The first successful response creates the layout manager and
 * adapter, and later responses only notify that adapter.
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
import com.solrerix.bistrostays.adapter.CollectionAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.CollectionModel;
import com.solrerix.bistrostays.pojo.CollectionPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CollectionActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private CollectionAdapter collectionAdapter;
    /**
     * Backing list handed to the adapter on the first response; every later page is appended to
     * this same instance, so it must not be replaced.
     */
    private ArrayList<CollectionModel> arrayList = new ArrayList<>();
    /**
     * Before any response page 1 is requested; afterwards inCurrPage holds the next page to ask
     * for (the server's current page plus one), and inTotalPage holds the server's page count.
     */
    int inCurrPage = 1, inTotalPage = 0;
    /**
     * isFtym is true until a response has built the adapter; dataUpdated is set by each finished
     * request and cleared when a scroll starts the next request, so at most one request is
     * pending.
     */
    boolean isFtym = true, dataUpdated = false;
    private String currency_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        PreferencesUtil.setupActionBarFont(CollectionActivity.this, getString(R.string.collections), getSupportActionBar(), false);

        currency_id = PreferencesUtil.with(CollectionActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(CollectionActivity.this).readString("language_id");
        
        mRecyclerView = (RecyclerView) findViewById(R.id.collection_recyclerview);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    if (layoutManager.findLastVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1) {
                        // Paging continues while the last loaded page is below the total: a
                        // response for page 2 of 3 sets inCurrPage to 3, so 2 < 3 loads page 3;
                        // that response sets inCurrPage to 4, and 3 < 3 stops.
                        if (inCurrPage - 1 < inTotalPage && dataUpdated) {
                            dataUpdated = false;
                            getCollectionListings();
                        }
                    }
                }
            }
        });
        getCollectionListings();
    }

    private void getCollectionListings() {
        ArrayList<String> requestName = new ArrayList<>();
        ArrayList<String> requestValue = new ArrayList<>();
        requestName.addAll(Arrays.asList("action", "page", "langApiId", "currencyId"));
        requestValue.addAll(Arrays.asList("collection", inCurrPage + "", language_id, currency_id));
        new ParseJSON(CollectionActivity.this, "https://api.example/bistrostays_v4/webservice-nct/collections.php", requestName, requestValue, CollectionPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    CollectionPOJO collectionPOJO = (CollectionPOJO) object;
                    inCurrPage = collectionPOJO.getCurrentPage();
                    inCurrPage++;
                    inTotalPage = collectionPOJO.getTotalPage();
                    dataUpdated = true;
                    arrayList.addAll(collectionPOJO.getCollectionModelList());
                    if (isFtym) {
                        isFtym = false;
                        layoutManager = new LinearLayoutManager(getApplicationContext());
                        mRecyclerView.setLayoutManager(layoutManager);
                        mRecyclerView.setHasFixedSize(true);

                        collectionAdapter = new CollectionAdapter(arrayList);
                        mRecyclerView.setAdapter(collectionAdapter);
                        collectionAdapter.notifyDataSetChanged();
                    } else {
                        collectionAdapter.notifyItemInserted(arrayList.size());
                        collectionAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure the callback receives the error message as a String instead of a
                    // POJO.
                    String message = (String) object;
                    dataUpdated = true;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(CollectionActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 the base context is wrapped with the stored language abbreviation so
        // resources load in that language; older versions keep the unwrapped context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(CollectionActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
