/*
 * Lets the user pick listings to add to one collection, whose id comes from the launch intent
 * extra "Collection_id". onCreate sets up the views, then getAddListing posts get_listings with
 * the collection id and the stored user id and fills arrayList from the response, creating the
 * adapter on the first success. The Add button hands the adapter's getBox() items to
 * sendRequestAdd, which posts the checked ones as add_listings and finishes the screen on success.
 * Both requests go through ParseJSON, whose callback delivers either a parsed AddInCollectionPOJO
 * or an error string.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.AddCollectionAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.AddInCollectionModel;
import com.solrerix.bistrostays.pojo.AddInCollectionPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AddinCollectionActivity extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView recyclerViewAddInCollection;
    private LinearLayoutManager linearLayoutManager;
    private Button buttonAdd, buttonClose;
    private String user_id;

    private AddCollectionAdapter adapter;
    private int inCurrPage = 1;
    private int inTotalPage = 0;
    /**
     * Stays true until the first successful response builds the layout manager and adapter; later
     * responses only notify the existing adapter.
     */
    private boolean isFtym = true;
    private boolean dataUpdated = false;
    private ArrayList<AddInCollectionModel> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addin_collection);
        setupToolBar();

        PreferencesUtil.setupActionBarFont(this, getString(R.string.add_collection_listing), getSupportActionBar(), false);
        // Read once here and sent as host_id by both requests.
        user_id = PreferencesUtil.with(this).readString("userID");

        initviews();
        getAddListing();

    }


    public void setupToolBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag, which draws dark status icons, exists only from API 23,
            // so older devices skip it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    private void getAddListing() {

        ArrayList<String> paramKey = new ArrayList<>();
        ArrayList<String> paramValue = new ArrayList<>();
        // Keys and values are kept as two parallel lists, so the string at each index in one list
        // belongs with the string at the same index in the other.
        paramKey.addAll(Arrays.asList(new String[]{"action", "collection_id", "host_id"}));
        // getExtras() assumes the activity was launched with extras that include "Collection_id".
        paramValue.addAll(Arrays.asList(new String[]{"get_listings", getIntent().getExtras().getString("Collection_id"),
                user_id}));
        new ParseJSON(this, "https://demo.example/bistrostays_v4/modules-nct/collection_detail-nct/ajax.collection_detail-nct.php", paramKey, paramValue, AddInCollectionPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    AddInCollectionPOJO addInCollectionPOJO = (AddInCollectionPOJO) result;
                    // A null data list leaves arrayList unchanged and shows the server message.
                    // The adapter is still built below, so the list appears empty rather than
                    // missing.
                    if (addInCollectionPOJO.getData() == null) {
                        ToastUtils.getInstance().showToast(AddinCollectionActivity.this,
                                addInCollectionPOJO.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        // Results are appended, not replacing earlier ones, so a second response
                        // adds to whatever is already in the list.
                        arrayList.addAll(addInCollectionPOJO.getData());
                    }

                    if (isFtym) {
                        isFtym = false;
                        // This replaces the vertical layout manager set in initviews with a new
                        // one built on the application context.
                        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerViewAddInCollection.setLayoutManager(linearLayoutManager);
                        recyclerViewAddInCollection.setHasFixedSize(true);
                        adapter = new AddCollectionAdapter(AddinCollectionActivity.this, arrayList);
                        recyclerViewAddInCollection.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any later response reuses the existing adapter; notifyDataSetChanged
                        // then redraws the whole list.
                        adapter.notifyItemInserted(arrayList.size());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure, ParseJSON delivers the error message as a String in result.
                    String errorMsg = (String) result;
                    ToastUtils.getInstance().showToast(AddinCollectionActivity.this,
                            errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    private void initviews() {
        recyclerViewAddInCollection = findViewById(R.id.aaic_recyclerview);
        buttonAdd = findViewById(R.id.aaic_btn_add);
        buttonClose = findViewById(R.id.aaic_btn_close);
        recyclerViewAddInCollection.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewAddInCollection.setLayoutManager(linearLayoutManager);
        buttonAdd.setOnClickListener(this);
        buttonClose.setOnClickListener(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is compared by identity.
        if (v == buttonAdd) {
            // adapter is only set after the first successful response. Tapping Add before then
            // shows the select-a-listing message.
            if (adapter != null && adapter.getBox().size() > 0) {
                // The check above only needs getBox() to be non-empty. Which items are actually
                // sent is decided by each item's checked flag in sendRequestAdd.
                sendRequestAdd();
            } else {
                ToastUtils.getInstance().showToast(this, R.string.err_select_listing_to_add,
                        Toast.LENGTH_LONG);
            }

        }
        if (v == buttonClose) {
            // Close finishes the screen without sending anything.
            finish();
        }


    }

    private void sendRequestAdd() {
        // Builds the same parallel key and value lists as getAddListing, adding type=app and the
        // selected listings.
        ArrayList<String> paramkeyChange = new ArrayList<>();
        ArrayList<String> paramvalueChange = new ArrayList<>();
        paramkeyChange.add("action");
        paramvalueChange.add("add_listings");

        paramkeyChange.add("collection_id");
        paramvalueChange.add(getIntent().getExtras().getString("Collection_id"));

        paramkeyChange.add("host_id");
        paramvalueChange.add(user_id);

        paramkeyChange.add("type");
        paramvalueChange.add("app");

        // Only checked models are sent, and each one adds another "selectedListings[]" key. For
        // example, checked listings 7 and 9 produce that key twice, with values 7 and 9. The
        // bracket suffix is the usual form encoding for a repeated array field.
        for (AddInCollectionModel model : adapter.getBox()) {
            if (model.isListing_checked_b()) {
                paramkeyChange.add("selectedListings" + "[]");
                paramvalueChange.add(model.getListing_id());
            }
        }

        new ParseJSON(this, "https://demo.example/bistrostays_v4/modules-nct/collection_detail-nct/ajax.collection_detail-nct.php", paramkeyChange, paramvalueChange, AddInCollectionPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    AddInCollectionPOJO addInCollectionPOJO = (AddInCollectionPOJO) result;
                    ToastUtils.getInstance().showToast(AddinCollectionActivity.this,
                            addInCollectionPOJO.getMessage(), Toast.LENGTH_SHORT);
                    // After any successful response, the server message is shown and the screen
                    // finishes. On failure, the screen stays open so the user can try Add again.
                    finish();
                } else {
                    String error = (String) result;
                    ToastUtils.getInstance().showToast(AddinCollectionActivity.this,
                            error, Toast.LENGTH_SHORT);


                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context base) {
        // On API 24 and above, the base context is wrapped with the language code from
        // "language_abbr"; older versions use the base context unchanged.
        if (Build.VERSION.SDK_INT >= 24) {
            super.attachBaseContext(MyContextWrapper.wrap(base, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(base);
        }
    }
}
