/*
 * Lists the user's notifications from the server one page at a time, adding each page to a single
 * list shown in a RecyclerView. Opening the screen writes an empty string to the stored
 * "notificationCount". The first successful reply creates the layout manager and adapter, and
 * later replies only notify the adapter. More pages are requested when a downward scroll reaches
 * the last item. dataUpdated stops a second request from starting until the current one has
 * answered.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.NotificationAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.NotificationModel;
import com.solrerix.bistrostays.pojo.NotificationPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationActivity extends BaseActivity {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    NotificationAdapter adapter;
    private String user_id;
    TextView textViewNoData;
    /**
     * inCurrPage is the next page to ask for, set from the server's current page plus one.
     * inTotalPage comes from the server and stays 0 until the first reply.
     */
    int inCurrPage = 1, inTotalPage = 0;
    private ArrayList<NotificationModel> arrayList;
    /**
     * True until the first successful reply builds the adapter and linearLayoutManager, which the
     * scroll listener depends on.
     */
    boolean isFtym = true;
    /**
     * Starts false so scrolling cannot start a request before the first reply arrives. Both
     * success and failure set it back to true.
     */
    boolean dataUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        user_id = PreferencesUtil.with(NotificationActivity.this).readString("userID");
        PreferencesUtil.setupActionBarFont(NotificationActivity.this, getString(R.string.notifications), getSupportActionBar(), false);
        PreferencesUtil.with(NotificationActivity.this).write("notificationCount", "");
        arrayList = new ArrayList<>();
        recyclerView = findViewById(R.id.na_rc);
        textViewNoData = findViewById(R.id.na_tvnodata);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Another page is requested only on a downward scroll that shows the last item
                // while pages remain. With inTotalPage 3, after page 3 arrives inCurrPage is 4, so
                // 4 - 1 < 3 is false and loading stops. After a failed reply, the next scroll asks
                // for the same page again.
                if (dy > 0) {
                    if (linearLayoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
                        if (inCurrPage - 1 < inTotalPage) {
                            if (dataUpdated) {
                                dataUpdated = false;
                                getNotificationListings();
                            }
                        }
                    }
                }
            }
        });
        getNotificationListings();
    }

    private void getNotificationListings() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // Keys and values are matched by position. The page number is sent as text.
        key.addAll(Arrays.asList("user_id", "action", "page"));
        value.addAll(Arrays.asList(user_id, "getnotifiactionlist", "" + inCurrPage));

        String TripsListings = "https://demo.example/bistrostays_v4/webservice-nct/notifications.php";

        new ParseJSON(this, TripsListings, key, value, NotificationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    NotificationPOJO mainPOJO = (NotificationPOJO) object;
                    // The server's page number arrives as a string. A reply for page "2" sets
                    // inCurrPage to 3.
                    inCurrPage = Integer.parseInt(mainPOJO.getCurrentPage());
                    inCurrPage = inCurrPage + 1;
                    inTotalPage = mainPOJO.getTotalPage();
                    dataUpdated = true;
                    arrayList.addAll(mainPOJO.getData());
                    if (isFtym) {
                        isFtym = false;
                        recyclerView.setHasFixedSize(true);
                        linearLayoutManager = new LinearLayoutManager(NotificationActivity.this);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        adapter = new NotificationAdapter(arrayList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // The empty-state text is shown only when the first page has no items, and
                        // nothing here hides it again.
                        if (arrayList.size() == 0) {
                            textViewNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyItemInserted(arrayList.size());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Allowing the next scroll to retry is needed, or paging would stay blocked
                    // after one error.
                    dataUpdated = true;
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(NotificationActivity.this, message, 0);
                }
            }
        });
    }

    //      region Attach Base Context For Set Language
    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 the context is wrapped by MyContextWrapper with the stored "language_abbr"
        // value. Older versions pass it through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(NotificationActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
//    endregion
}
