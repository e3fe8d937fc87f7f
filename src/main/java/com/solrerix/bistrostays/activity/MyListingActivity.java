/*
 * Shows a three-page tabbed screen for the user's listings, reservations and reservation
 * requirements, with black and gray tab icons marking the current page. onCreate builds the
 * fragment list, gives it to the adapter and links the tab strip to the pager so that the tabs
 * follow the pages. The toolbar's home button opens NavigationActivity and tags the intent with
 * this class's simple name. Before onCreate runs, attachBaseContext wraps the context in the
 * stored language on API 24 and up.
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
import com.solrerix.bistrostays.fragments.ManageListingFragment;
import com.solrerix.bistrostays.fragments.MyReservationFragment;
import com.solrerix.bistrostays.fragments.ReservationRequirementFragment;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.util.ArrayList;

public class MyListingActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    ViewPagerAdapter viewPagerAdapter;
    ArrayList<Fragment> fragmentArrayList;
    /**
     * Icons applied once at the end of onCreate, one per tab in page order; index i goes to tab i,
     * so the array needs one entry for each of the three tabs.
     */
    private int[] tabIcons = {
            R.mipmap.ic_launcher_round,
            R.mipmap.ic_launcher_round,
            R.mipmap.ic_launcher_round
    };
    TextView  tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_listing);

        PreferencesUtil.setupActionBarFont(MyListingActivity.this, getString(R.string.my_listing), getSupportActionBar(), false);
        setupNavigationToolbar();
        viewPager = findViewById(R.id.aml_viewpager);
        tabLayout = findViewById(R.id.aml_tabs);

        // The tab strip listens for adapter changes, so its tabs are created when setAdapter runs
        // below, even though linking happens first.
        tabLayout.setupWithViewPager(viewPager);

        // The order of adds fixes the page indexes: 0 manages listings, 1 shows reservations and 2
        // shows requirements, and the icon switch below relies on this order.
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new ManageListingFragment());
        fragmentArrayList.add(new MyReservationFragment());
         fragmentArrayList.add(new ReservationRequirementFragment());


        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentArrayList);

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);

        // A limit of 3 keeps every other page alive, so all three fragments stay created while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, not only on selection; position is the leftmost
                // visible page, so dragging from page 0 toward page 1 keeps position at 0 until
                // page 1 fully settles.
                if (position == 0) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.trips_black);

                    tabLayout.getTabAt(1).setIcon(R.drawable.reservation_gray);
                    tabLayout.getTabAt(2).setIcon(R.drawable.reservation_requirement_gray);
                } else if (position == 1) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.trips_gray);

                    tabLayout.getTabAt(1).setIcon(R.drawable.reservation_black);
                    tabLayout.getTabAt(2).setIcon(R.drawable.reservation_requirement_gray);
                } else if (position == 2) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.trips_gray);

                    tabLayout.getTabAt(1).setIcon(R.drawable.reservation_gray);
                    tabLayout.getTabAt(2).setIcon(R.drawable.reservation_requirement_black);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Relies on the three tabs that were created when the adapter was set.
        setupTabIcons();
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(MyListingActivity.this, NavigationActivity.class);
                // The simple name reaches NavigationActivity under the key activity_name.
                intent.putExtra("activity_name", MyListingActivity.class.getSimpleName());
                startActivity(intent);
                break;
        }
        // Home also falls through to the superclass, so its handling runs after the new activity
        // is started.
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void attachBaseContext(Context newBase) {

        // Below API 24 the base context is passed on as is, with no language wrapping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PreferencesUtil preferencesUtil = PreferencesUtil.with(MyListingActivity.this);
            // The abbreviation saved under language_abbr picks the language that MyContextWrapper
            // applies.
            String languageToLoad = preferencesUtil.readString("language_abbr");

            Context context = MyContextWrapper.wrap(newBase, languageToLoad);

            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
