/*
 * Hosts a four-page onboarding flow shown before login, with swiping turned off. Pages advance
 * only when code calls setCurrentItem on the pager exposed by getCustomViewPager(). Back, from the
 * hardware key or the toolbar Up arrow, steps one page back and leaves the activity only from the
 * first page. The toolbar is transparent and drawn under a translucent status bar.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ViewPagerAdapter;
import com.solrerix.bistrostays.fragments.LYSPreLogin3Fragment;
import com.solrerix.bistrostays.fragments.LYSPreLoginFragment;
import com.solrerix.bistrostays.fragments.LYSPrelogin4Fragment;
import com.solrerix.bistrostays.fragments.LYSRoomTypeFragment;
import com.solrerix.bistrostays.utils.CustomViewPager;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.util.ArrayList;

public class ListYourSpaceBeforeLoginActivity extends AppCompatActivity {

    ViewPagerAdapter viewPagerAdapter;
    /**
     * The list index is the page index that back navigation decrements.
     */
    ArrayList<Fragment> fragmentArrayList;
    CustomViewPager customViewPager;

    LYSPreLoginFragment preLoginFragment1;
    LYSRoomTypeFragment preLoginFragment2;
    LYSPreLogin3Fragment preLoginFragment3;
    LYSPrelogin4Fragment preLoginFragment4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_your_space_before_login);
        setupToolBar();
        PreferencesUtil.setupActionBarFont(this, getString(R.string.list_your_space), getSupportActionBar(), true);
        initViews();

    }

    private void initViews() {
        customViewPager = findViewById(R.id.lysbl_customviewpager);
        // Disabled so users cannot skip steps by swiping; movement is driven through
        // setCurrentItem only.
        customViewPager.setPagingEnabled(false);

        preLoginFragment1 = new LYSPreLoginFragment();
        preLoginFragment2 = new LYSRoomTypeFragment();
        preLoginFragment3 = new LYSPreLogin3Fragment();
        preLoginFragment4 = new LYSPrelogin4Fragment();
        /**
         * Pages of the pre-login flow, in display order.
         */
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(preLoginFragment1);
        fragmentArrayList.add(preLoginFragment2);
        fragmentArrayList.add(preLoginFragment3);
        fragmentArrayList.add(preLoginFragment4);

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
        customViewPager.setAdapter(viewPagerAdapter);
        customViewPager.setCurrentItem(0);

    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.lysbl_toolbar);
        // A transparent toolbar plus a translucent status bar let the layout show through behind
        // both.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Lets the hosted pages move the flow forward, since swiping is off.
     */
    public CustomViewPager getCustomViewPager() {
        return customViewPager;
    }

    @Override
    public void onBackPressed() {
        // Moves exactly one page back, for example from page 3 to page 2. Only on page 0 does the
        // activity close.
        if (customViewPager.getCurrentItem() != 0) {
            int page_item = customViewPager.getCurrentItem();
            customViewPager.setCurrentItem(page_item - 1);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar Up arrow through the same page-by-page back logic.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language from preferences is applied only from API 24 (N) up; below that the context
        // is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
