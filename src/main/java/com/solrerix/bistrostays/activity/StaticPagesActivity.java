package com.solrerix.bistrostays.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.StaticPagesAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.StaticPageDataItem;
import com.solrerix.bistrostays.pojo.StaticPagesPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The "About" screen: lists the site's static pages from activities.php get_static_pages; a tap
 * opens the page (StaticPagesAdapter). The menu button returns to the menu the user came from.
 */
public class StaticPagesActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ArrayList<StaticPageDataItem> arrayList = new ArrayList<>();
    private String user_id, currency_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_pages);

        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        PreferencesUtil.setupActionBarFont(this, getString(R.string.about), getSupportActionBar(), false);
        setupNavigationToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.static_pages_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new StaticPagesAdapter(this, arrayList));

        getStaticPages();
    }

    private void getStaticPages() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("action", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("get_static_pages", language_id, currency_id));
        new ParseJSON(this, "https://rentals.example/app_v4/webservice-nct/activities.php", keys, values, StaticPagesPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    StaticPagesPOJO pojo = (StaticPagesPOJO) result;
                    arrayList.clear();
                    if (pojo.getData() != null) {
                        arrayList.addAll(pojo.getData());
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(StaticPagesActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Like HelpActivity: the logged-in menu for a user, the guest menu otherwise, each told
        // which screen it was opened from.
        if (item.getItemId() == android.R.id.home) {
            Intent intent;
            if (user_id != null && user_id.length() > 0) {
                intent = new Intent(this, NavigationActivity.class);
            } else {
                intent = new Intent(this, PreLoginNavigationActivity.class);
            }
            intent.putExtra("activity_name", StaticPagesActivity.class.getSimpleName());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
