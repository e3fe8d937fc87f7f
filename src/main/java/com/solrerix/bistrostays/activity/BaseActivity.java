/*
 * Supplies the shared setup that this app's activities extend: a base layout, a toolbar with a
 * back arrow, a light status bar on API 23 and above, and a per-language context on API 24 and
 * above. The flag links the two toolbar modes, since setupNavigationToolbar swaps in a menu icon
 * and stops the home item from acting as back.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

/**
 * Base Activity
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * True by default, so the toolbar's home item acts as back until setupNavigationToolbar clears
     * it.
     */
    private boolean isBackRequired = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // setupToolBar uses the action bar without a null check, so it runs only when one exists.
        if (getSupportActionBar() != null) {
            setupToolBar();
        }
    }

    public void setupToolBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_black_24dp));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Call to make a setup toolbar for navigation
     */
    public void setupNavigationToolbar() {
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_menu_black_24dp));
        isBackRequired = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isBackRequired && item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Even when the home item triggers a back press, the item still goes to the superclass and
        // its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // From API 24 the context is wrapped with the language abbreviation saved in preferences;
        // older versions keep the base context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(base, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(base);
        }
    }
}
