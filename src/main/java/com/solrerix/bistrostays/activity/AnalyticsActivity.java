/*
 * Shows the analytics screen as a pager holding one analytics fragment, with the action bar titled
 * and styled through the preferences helper. The home button opens the navigation screen with this
 * screen's simple class name as an extra, and on Android N and later the base context is wrapped
 * with the stored language abbreviation.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ViewPagerAdapter;
import com.solrerix.bistrostays.fragments.AnalyticsHomeFragment;
import com.solrerix.bistrostays.utils.CustomViewPager;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.util.ArrayList;

public class AnalyticsActivity extends BaseActivity {

    CustomViewPager customViewPager;
    ArrayList<Fragment> fragmentArrayList;
    ViewPagerAdapter viewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);
        PreferencesUtil.setupActionBarFont(this, getString(R.string.analytics), getSupportActionBar(), false);
        setupNavigationToolbar();

        // The pager must be looked up after setContentView, because before the layout is inflated
        // findViewById returns null.
        customViewPager = findViewById(R.id.listYourSpacevViewPager);
        fragmentArrayList  = new ArrayList<>();
        fragmentArrayList.add(new AnalyticsHomeFragment());
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentArrayList);
        customViewPager.setAdapter(viewPagerAdapter);
        // Index 0 is the only valid page, since exactly one fragment is added.
        customViewPager.setCurrentItem(0);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(this, NavigationActivity.class);
            i.putExtra("activity_name", AnalyticsActivity.class.getSimpleName());
            startActivity(i);
        }
        // The superclass still handles the home press after the navigation screen is started.
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Below N the context passes through unchanged, so the saved language is not applied
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
