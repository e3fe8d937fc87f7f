/*
 * Shows three account-settings pages (change password, email settings, cancel account) in a
 * ViewPager linked to a TabLayout. The order of fragmentArrayList fixes tab positions 0, 1 and 2,
 * and both the icon array and the page listener index those positions directly. Each tab has an
 * active and an inactive icon, and the scroll listener swaps them so that only the current page's
 * tab shows its active icon. The home button opens NavigationActivity, and on API 24 and above the
 * base context is wrapped with the stored language.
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
import com.solrerix.bistrostays.fragments.CancelMyAccountFragment;
import com.solrerix.bistrostays.fragments.ChangePasswordFragment;
import com.solrerix.bistrostays.fragments.EmailSettingFragment;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.util.ArrayList;

public class AccountSettingActivity extends BaseActivity {

    ArrayList<Fragment> fragmentArrayList;
    ViewPagerAdapter viewPagerAdapter;
TextView tv;
    private TabLayout tabLayout;

    /**
     * These are the starting icons: index 0 is active and the others are inactive, matching page 0
     * being current at launch. The order must follow fragmentArrayList.
     */
    private int[] tabIcons = {
            R.drawable._lock_black,
            R.drawable.email_settings_inactive,
            R.drawable.cancel_account_inactive,

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        PreferencesUtil.setupActionBarFont(this, getString(R.string.account_setting), getSupportActionBar(), false);
        setupNavigationToolbar();

        final ViewPager viewPager = (ViewPager) findViewById(R.id.ac_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.ac_tabs);
        // Tabs are populated from the adapter, which is set only at the setAdapter call.
        // setupTabIcons therefore runs afterwards; before that, getTabAt would return null.
        tabLayout.setupWithViewPager(viewPager);
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new ChangePasswordFragment());
        fragmentArrayList.add(new EmailSettingFragment());
        fragmentArrayList.add(new CancelMyAccountFragment());
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
        viewPager.setAdapter(viewPagerAdapter);

        viewPager.setCurrentItem(0);

        // With only three pages, a limit of 3 keeps every page's fragment from being destroyed
        // while it is off screen.
        viewPager.setOffscreenPageLimit(3);

        setupTabIcons();



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled receives the index of the leftmost visible page and fires
                // repeatedly while dragging, so icons change mid-scroll. For example, dragging
                // from page 0 toward page 1 keeps i at 0 until page 1 fills the view. While i is
                // 0, ChangePasswordFragment.set() is called on every callback.
                if (i == 0) {

                    ((ChangePasswordFragment) fragmentArrayList.get(0)).set();

                    tabLayout.getTabAt(0).setIcon(R.drawable._lock_black);
                    tabLayout.getTabAt(1).setIcon(R.drawable.email_settings_inactive);
                    tabLayout.getTabAt(2).setIcon(R.drawable.cancel_account_inactive);
                }

                if (i == 1){
                    tabLayout.getTabAt(0).setIcon(R.drawable.lock_gray);
                    tabLayout.getTabAt(2).setIcon(R.drawable.cancel_account_inactive);
                    tabLayout.getTabAt(1).setIcon(R.drawable.email_settings_active);
                }
                if (i ==2){
                    tabLayout.getTabAt(1).setIcon(R.drawable.email_settings_inactive);
                    tabLayout.getTabAt(0).setIcon(R.drawable.lock_gray);

                    tabLayout.getTabAt(2).setIcon(R.drawable.cancel_account_active);
                }

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {



            // The Up button starts NavigationActivity and passes this class's simple name in
            // "activity_name" instead of finishing. The switch then falls through to super.
            case android.R.id.home:
                // app icon in action bar clicked; go home
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("activity_name", AccountSettingActivity.class.getSimpleName());
                startActivity(intent);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // On API 24 and above, the base context is wrapped with the language code stored under
        // "language_abbr"; older versions use the base context unchanged.
        if (Build.VERSION.SDK_INT >= 24) {
            super.attachBaseContext(MyContextWrapper.wrap(base, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(base);
        }
    }
}
