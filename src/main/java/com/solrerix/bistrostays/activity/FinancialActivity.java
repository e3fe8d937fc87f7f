/*
 * Shows a four-page swipeable financial section: a dashboard, transaction history, payout
 * preferences and claims. Each page is a fragment handed to ViewPagerAdapter, and a TabLayout
 * bound to the pager shows one tab per page. onCreate wires the tabs to the pager, installs the
 * pages, then keeps the tab icons in an active or inactive state from the pager's scroll
 * callbacks. The home button opens NavigationActivity tagged with this class's simple name.
 * attachBaseContext applies the stored language on API 24 and above.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ViewPagerAdapter;
import com.solrerix.bistrostays.fragments.FinancialDashboardFragment;
import com.solrerix.bistrostays.fragments.ManageClaimsFragment;
import com.solrerix.bistrostays.fragments.PayoutPreferenceFragment;
import com.solrerix.bistrostays.fragments.TransactionHistoryFragment;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.util.ArrayList;

public class FinancialActivity extends BaseActivity {

    private TextView tv;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Starting icons by tab position; only the first is an active variant, matching the pager
     * opening on page 0.
     */
    private int[] tabIcons = {
            R.drawable.money_active,
            R.drawable.tranjaction_inactive,
            R.drawable.payout_inactive,
            R.drawable.claim_inactive
    };
    private ArrayList<Fragment> fragmentArrayList;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial);
        PreferencesUtil.setupActionBarFont(this, getString(R.string.financial_dashboard),getSupportActionBar(),false);
        setupNavigationToolbar();
        viewPager = findViewById(R.id.financial_viewpager);
        tabLayout = findViewById(R.id.financial_tabs);
        // Bound before the adapter exists; the TabLayout follows adapter changes, so its four tabs
        // are created once setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new FinancialDashboardFragment());
        fragmentArrayList.add(new TransactionHistoryFragment());
        fragmentArrayList.add(new PayoutPreferenceFragment());
        fragmentArrayList.add(new ManageClaimsFragment());

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
        viewPager.setAdapter(viewPagerAdapter);
        // With four pages, a limit of 3 keeps every other page alive from any position, so no
        // fragment is torn down and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The position here is the leftmost visible page, so dragging from page 1 toward 2
                // keeps page 1's icon active until page 2 settles. Each branch turns exactly one
                // icon active and the other three inactive.
                if (i == 0) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.money_active);
                    tabLayout.getTabAt(1).setIcon(R.drawable.tranjaction_inactive);
                    tabLayout.getTabAt(2).setIcon(R.drawable.payout_inactive);
                    tabLayout.getTabAt(3).setIcon(R.drawable.claim_inactive);
                } else if (i == 1) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.money_inactive);
                    tabLayout.getTabAt(1).setIcon(R.drawable.tranjection_active);
                    tabLayout.getTabAt(2).setIcon(R.drawable.payout_inactive);
                    tabLayout.getTabAt(3).setIcon(R.drawable.claim_inactive);
                } else if (i == 2) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.money_inactive);
                    tabLayout.getTabAt(1).setIcon(R.drawable.tranjaction_inactive);
                    tabLayout.getTabAt(2).setIcon(R.drawable.payout_active);
                    tabLayout.getTabAt(3).setIcon(R.drawable.claim_inactive);
                } else if (i == 3) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.money_inactive);
                    tabLayout.getTabAt(1).setIcon(R.drawable.tranjaction_inactive);
                    tabLayout.getTabAt(2).setIcon(R.drawable.payout_inactive);
                    tabLayout.getTabAt(3).setIcon(R.drawable.claim_active);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Must follow setAdapter, because getTabAt returns tabs only after the adapter has created
        // them.
        setupTabIcons();
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Launches NavigationActivity with "activity_name" set to "FinancialActivity" without
        // finishing this screen, and still lets super handle the item.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("activity_name",FinancialActivity.class.getSimpleName());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 24+ the base context is wrapped with the stored "language_abbr" so resources
        // resolve in that language; older versions keep the context unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
