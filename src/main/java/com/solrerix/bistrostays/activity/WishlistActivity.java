/*
 * Shows the signed-in user's wishlist as a paged list loaded from a web service through ParseJSON,
 * using the user, language and currency ids read from preferences. Page 1 builds a fresh adapter
 * over the shared arrayList, and later pages, asked for by the scroll listener, are appended to
 * it. The dataUpdated flag lets only one page request run at a time. Removing an item needs a
 * confirm dialog, then a second request. When that request succeeds, the row is dropped locally
 * and page 1 may be fetched again. Local broadcasts are passed to the adapter, and returning from
 * the favourites search reloads page 1.
 */
package com.solrerix.bistrostays.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.WishlistAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.WishlistModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.pojo.WishlistPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WishlistActivity extends AppCompatActivity {

    /**
     * Backing list shared with the adapter: a page 1 response clears it and each later page is
     * appended, so it holds every page loaded so far.
     */
    private ArrayList<WishlistModel> arrayList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private WishlistAdapter wishlistAdapter;
    private EditText edtSearch;
    private ImageView imgSearch;
    private String user_id, currency_id, language_id;
    private LinearLayoutManager layoutManager;
    /**
     * Page counters are replaced by the server's values on every success. inTotalPage starts at 0,
     * so the scroll listener cannot page until the first response arrives.
     */
    private int inCurrPage = 1;
    private int inTotalPage = 0;
    /**
     * Starts false and is set true by every response, success or failure, so no scroll-triggered
     * request can start until the previous one has answered.
     */
    private boolean dataUpdated = false;
    private TextView txtAddToFavourite;
    private LinearLayout llNoItemFound;
    private BroadcastReceiver broadcastReceiver;
    private final static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 245;
    private final static int REQUEST_START_FAVOURITE = 286;
    /**
     * Total taken from the server response and then moved by one on each add or remove through
     * updateActionbarText.
     */
    private int totalRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);

        // These ids must be read before getWishlistDetails, which sends them as request values.
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        setupToolBar();

        PreferencesUtil.setupActionBarFont(this, getString(R.string.wish_list), getSupportActionBar(), false);

        edtSearch = (EditText) findViewById(R.id.aw_edtSearch);
        imgSearch = (ImageView) findViewById(R.id.aw_imgSearch);
        mRecyclerView = (RecyclerView) findViewById(R.id.aw_rvFavourite);
        llNoItemFound = (LinearLayout) findViewById(R.id.aw_llNoItemFound);
        txtAddToFavourite = (TextView) findViewById(R.id.aw_txtAddToFavourite);

        // This manager is replaced when page 1 loads, and the field is reassigned with it so the
        // scroll listener keeps checking the manager the RecyclerView actually uses.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Get Wishlist Details...
        getWishlistDetails();

        // Registered in onCreate and unregistered in onDestroy, so broadcasts are received for the
        // whole life of the activity.
        initBroadcastRecevier();
        txtAddToFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WishlistActivity.this, SearchResultActivity.class);
                // Started for a result so that coming back from the search, with any result code,
                // reloads the wishlist from page 1.
                startActivityForResult(intent, REQUEST_START_FAVOURITE);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger paging; upward and horizontal moves are
                // ignored.
                if (dy > 0) {
                    // True once the last item is visible. For example, with 10 items, last visible
                    // position 9 is at least 10 - 1.
                    if (layoutManager.findLastVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1) {
                        // With page 2 of 3 loaded and no request pending, this asks for page 3.
                        // Clearing dataUpdated blocks repeated triggers while that request runs.
                        if (inCurrPage < inTotalPage && dataUpdated) {
                            inCurrPage = inCurrPage + 1;
                            // Get Wish List Details
                            dataUpdated = false;
                            getWishlistDetails();
                        }
                    }
                }
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WishlistActivity.this, SearchResultActivity.class);
                // The trimmed search text is sent as the "Location" extra. This start expects no
                // result, so the wishlist is not reloaded afterwards.
                intent.putExtra("Location", edtSearch.getText().toString().trim());
                startActivity(intent);
            }
        });

        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The place fields requested from autocomplete; onActivityResult reads only the
                // name, for logging, and the address, which fills the search box.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                        Place.Field.ADDRESS, Place.Field.LAT_LNG);

                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY, fields)
                        .build(WishlistActivity.this);
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            }
        });
    }

    private void initBroadcastRecevier() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This forwards wishlist broadcasts to the adapter. wishlistAdapter stays null
                // until the first page loads successfully (the empty state), so a broadcast that
                // arrives earlier is left to the reload when search returns.
                if (wishlistAdapter != null) wishlistAdapter.updateData(intent);
            }
        };
        // The action string must match the one used by whatever sends wishlist updates, or
        // onReceive is never called.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("wishlist_activity_broadcast_receiver"));
    }

    private void setupToolBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_menu_black_24dp));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Sends the current page request. The key and value lists are parallel, so the value at each
     * index belongs to the key at the same index. The page number is sent as text through
     * inCurrPage + "".
     */
    private void getWishlistDetails() {

        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        keyList.addAll(Arrays.asList("action", "user_id", "langApiId", "currencyId", "page"));
        valueList.addAll(Arrays.asList("getWishList", user_id, language_id, currency_id, inCurrPage + ""));

        new ParseJSON(this, "https://demo.webservice.example/app_v4/webservice/user_wish_list.php", keyList, valueList, WishlistPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if (isSuccess) {
                    WishlistPOJO wishlistPOJO = (WishlistPOJO) data;
                    // The server's page number overwrites the requested one, and the page 1 branch
                    // below depends on that returned value.
                    inCurrPage = wishlistPOJO.getCurrentPage();
                    inTotalPage = wishlistPOJO.getTotalPage();
                    totalRecords = wishlistPOJO.getTotalRecords();
                    llNoItemFound.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    // A page 1 response resets the list and rebuilds the layout manager and
                    // adapter. This covers the first load and every reload after a search or
                    // removal.
                    if (inCurrPage == 1) {
                        arrayList.clear();
                        if (wishlistAdapter != null) {
                            wishlistAdapter.notifyDataSetChanged();
                        }

                        layoutManager = new LinearLayoutManager(getApplicationContext());
                        mRecyclerView.setLayoutManager(layoutManager);
                        mRecyclerView.setHasFixedSize(true);

                        // Each row's remove action opens a confirm dialog, and only the positive
                        // button sends the removal request.
                        wishlistAdapter = new WishlistAdapter(arrayList, new WishlistAdapter.OnFavoriteRemove() {
                            @Override
                            public void onRemove(final String pId, final int position) {
                                AlertDialog alertDialog = new AlertDialog.Builder(WishlistActivity.this).create();
                                alertDialog.setTitle(getResources().getString(R.string.remove_fevourite));
                                alertDialog.setMessage(getResources().getString(R.string.sure_remove_from_favourite));
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        removeFromWishlist(pId, position);
                                    }
                                });

                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        });
                        mRecyclerView.setAdapter(wishlistAdapter);
                    }
                    // For pages after the first, this relies on the adapter built by the earlier
                    // page 1 response.
                    arrayList.addAll(wishlistPOJO.getNoOfListing());
                    wishlistAdapter.notifyDataSetChanged();
                } else {
                    // A page 1 failure shows the empty-state view. A failure on a later page steps
                    // the counter back so the next scroll retries it: if page 3 fails, inCurrPage
                    // returns to 2 and 3 is asked for again.
                    if (inCurrPage == 1) {
                        arrayList.clear();
                        if (wishlistAdapter != null) {
                            wishlistAdapter.notifyDataSetChanged();
                        }
                        mRecyclerView.setVisibility(View.GONE);
                        llNoItemFound.setVisibility(View.VISIBLE);
                    } else {
                        inCurrPage = inCurrPage - 1;
                    }
                }
                // Set after both outcomes so paging is enabled again even when a request fails.
                dataUpdated = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initBroadcastRecevier.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);

    }

    /**
     * Moves totalRecords by one without asking the server, e.g. 12 becomes 11 when an item is
     * removed.
     */
    public void updateActionbarText(boolean isAdded) {
        if (isAdded) {
            totalRecords = totalRecords + 1;
        } else {
            totalRecords = totalRecords - 1;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home opens NavigationActivity and passes this class's simple name as
                // "activity_name". The call still falls through to the superclass result.
                Intent intent = new Intent(WishlistActivity.this, NavigationActivity.class);
                intent.putExtra("activity_name", WishlistActivity.class.getSimpleName());
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The result code is not checked here: any return from the favourites search resets to
        // page 1 and reloads.
        if (requestCode == REQUEST_START_FAVOURITE) {
            inCurrPage = 1;
            getWishlistDetails();
        } else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The chosen place's address replaces the search text; its name is only logged.
                Place place = Autocomplete.getPlaceFromIntent(intent);
                Log.i(ContentValues.TAG, "Place: " + place.getName());
                edtSearch.setText(place.getAddress());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(intent);
                Log.i(ContentValues.TAG, status.getStatusMessage());
            }
        }
    }

    /**
     * Removes one listing from the wishlist on the server. The user, language and currency ids are
     * read again from preferences rather than taken from the fields.
     */
    private void removeFromWishlist(final String pId, final int position) {
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        keyList.addAll(Arrays.asList("user_id", "property_id", "action", "langApiId", "currencyId"));
        valueList.addAll(Arrays.asList(PreferencesUtil.with(this).readString("userID"), pId, "rmv_from_favourite", PreferencesUtil.with(this).readString("language_id"), PreferencesUtil.with(this).readString("currency_id")));

        new ParseJSON(this, "https://demo.webservice.example/app_v4/webservice/add_to_favourite.php", keyList, valueList, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if (isSuccess) {
                    AuthenticationPOJO authenticationPOJO = (AuthenticationPOJO) data;
                    // The row is found by its listing id, since the list may have changed
                    // before this response arrived.
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Listing ids are compared with equals and the first match is removed. Its
                        // index is passed to notifyItemRemoved so the adapter removes that one
                        // row.
                        if (arrayList.get(i).getListingId().equals(pId)) {
                            arrayList.remove(i);
                            wishlistAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                    updateActionbarText(false);
                    ToastUtils.getInstance().showToast(WishlistActivity.this, authenticationPOJO.getMessage(), Toast.LENGTH_SHORT);

                    // An empty list switches to the empty-state view. One to four items left
                    // triggers a page 1 reload to refill the screen; for example, removing one of
                    // five leaves four and refetches. Five or more leaves the list as it is.
                    if (arrayList.size() <= 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        llNoItemFound.setVisibility(View.VISIBLE);
                    } else if (arrayList.size() <= 4) {
                        inCurrPage = 1;
                        getWishlistDetails();
                    }
                } else {
                    // On failure the callback data is a message string, shown as a toast, and the
                    // list is left unchanged.
                    String failureMsg = (String) data;
                    ToastUtils.getInstance().showToast(WishlistActivity.this, failureMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 24 and above, the base context is wrapped with the language stored under
        // "language_abbr". Older versions attach the base context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String lang = PreferencesUtil.with(this).readString("language_abbr");
            Context context = MyContextWrapper.wrap(newBase, lang);
            super.attachBaseContext(context);
            return;
        }
        super.attachBaseContext(newBase);
    }
}
