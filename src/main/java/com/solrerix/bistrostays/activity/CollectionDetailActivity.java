/*
 * Shows the listings inside one collection, loading them page by page from the collection_inner
 * web service as the user scrolls. The collection id must arrive as the "Collection_id" intent
 * extra. initViews wires the RecyclerView, its scroll listener and the add button.
 * getCollectionData sends the collection, user, page, language and currency ids, then appends each
 * page's listings to one shared list. Each successful response also sets the action bar title to
 * the collection's title. The floating button opens AddinCollectionActivity for the same
 * collection id.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.SearchResultAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.SearchResultModel;
import com.solrerix.bistrostays.pojo.SearchResultPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CollectionDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FloatingActionButton floatingActionButtonAddListing;
    private LinearLayoutManager linearLayoutManager;
    private SearchResultAdapter adapter;
    private String user_id, currency_id, language_id;
    /**
     * inCurrPage is the last page requested, then overwritten by the page number the server
     * returns; inTotalPage is the server's page count.
     */
    private int inCurrPage = 1, inTotalPage = 0;
    /**
     * isFtym is true until the first response builds the adapter; dataUpdated stays false while a
     * request is pending, so scrolling starts at most one request at a time.
     */
    private boolean isFtym = true, dataUpdated = false;
    /**
     * Shared list that the adapter reads; each page's listings are appended to this same instance.
     */
    private ArrayList<SearchResultModel> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);

        user_id = PreferencesUtil.with(CollectionDetailActivity.this).readString("userID");
        currency_id = PreferencesUtil.with(CollectionDetailActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(CollectionDetailActivity.this).readString("language_id");

        PreferencesUtil.setupActionBarFont(CollectionDetailActivity.this, getString(R.string.app_name), getSupportActionBar(), false);

        initViews();
        getCollectionData();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.acd_recyclerview);
        floatingActionButtonAddListing = (FloatingActionButton) findViewById(R.id.fab_acd_add_listing);

        recyclerView.setHasFixedSize(true);
        // This manager serves the scroll listener until the first response replaces it with a new
        // default vertical one.
        linearLayoutManager = new LinearLayoutManager(CollectionDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    int pastVisibleItems = linearLayoutManager.findLastVisibleItemPosition();
                    if (pastVisibleItems >= recyclerView.getAdapter().getItemCount() - 1) {
                        // Here the counter is advanced before the request. After a response with
                        // current page "1" and total 3, scrolling to the last item raises
                        // inCurrPage to 2 and requests page 2. Once the server reports page 3, 3 <
                        // 3 stops paging.
                        if (inCurrPage < inTotalPage && dataUpdated) {
                            inCurrPage++;
                            dataUpdated = false;
                            getCollectionData();
                        }
                    }
                }
            }
        });

        floatingActionButtonAddListing.setOnClickListener(this);
    }

    private void getCollectionData() {
        ArrayList<String> requestName = new ArrayList<>();
        ArrayList<String> requestValue = new ArrayList<>();
        requestName.addAll(Arrays.asList("action", "collection_id", "user_id", "page", "langApiId", "currencyId"));
        // The collection id is read from the intent extras on every request, so the activity must
        // be started with extras; the page number is sent as text.
        requestValue.addAll(Arrays.asList("collection_detail", getIntent().getExtras().getString("Collection_id"), user_id, inCurrPage + "", language_id, currency_id));
        new ParseJSON(CollectionDetailActivity.this, "https://api.example/bistrostays_v4/webservice-nct/collection_inner.php", requestName, requestValue, SearchResultPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    SearchResultPOJO searchResultPOJO = (SearchResultPOJO) object;
                    // The current page arrives as a string and is parsed to an int; a non-numeric
                    // value would throw NumberFormatException inside the callback.
                    inCurrPage = Integer.parseInt(searchResultPOJO.getCurrentPage());
                    inTotalPage = searchResultPOJO.getTotalPage();
                    dataUpdated = true;

                    PreferencesUtil.setupActionBarFont(CollectionDetailActivity.this, searchResultPOJO.getCollection_title(), getSupportActionBar(), false);

                    // A null data list still counts as success: its message is toasted and nothing
                    // is appended. The adapter is still created on the first response, so the list
                    // shows empty.
                    if (searchResultPOJO.getData() == null) {
                        ToastUtils.getInstance().showToast(CollectionDetailActivity.this, searchResultPOJO.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        arrayList.addAll(searchResultPOJO.getData());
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
                    String message = (String) object;
                    ToastUtils.getInstance().showToast(CollectionDetailActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The activity is the only click listener registered, so only the floating button is
        // handled.
        if (view == floatingActionButtonAddListing) {
            Intent intent = new Intent(CollectionDetailActivity.this, AddinCollectionActivity.class);
            // The same collection id is forwarded so the next screen adds listings to this
            // collection.
            intent.putExtra("Collection_id", getIntent().getExtras().getString("Collection_id"));
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 the base context is wrapped with the stored language abbreviation; older
        // versions keep the unwrapped context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(CollectionDetailActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
