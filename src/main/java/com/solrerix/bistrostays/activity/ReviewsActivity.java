/*
 * Shows reviews in two swipeable tabs: a pager holds a ReviewsAboutYouFragment page and a
 * ReviewsByFragment page, and an optional "TYPE" intent extra picks which one opens first.
 * onCreate sets the layout and action bar title, then builds the pager and links the tab strip to
 * it. lastReviewAddEdit rebuilds the pager and jumps to the second tab. attachBaseContext applies
 * a stored language setting on newer platform versions.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ReviewPagerAdapter;
import com.solrerix.bistrostays.fragments.ReviewsAboutYouFragment;
import com.solrerix.bistrostays.fragments.ReviewsByFragment;
import com.solrerix.bistrostays.utils.CustomViewPager;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

public class ReviewsActivity extends AppCompatActivity {


    private TabLayout tabLayout;
    public CustomViewPager viewPager;
    /**
     * lastReviewAddEdit replaces this adapter, so it always refers to the adapter currently set on
     * the pager.
     */
    ReviewPagerAdapter reviewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        PreferencesUtil.setupActionBarFont(ReviewsActivity.this, getString(R.string.reviews), getSupportActionBar(), false);
        initviews();
    }
    private void initviews() {
        viewPager = (CustomViewPager) findViewById(R.id.activity_reviews_customViewPager);
        tabLayout = (TabLayout) findViewById(R.id.activity_reviews_tabs);
        setupViewPager(viewPager);
        // Must run after setupViewPager, because the tabs are built from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager pager) {
        reviewPagerAdapter = new ReviewPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes the page indices: 0 for ReviewsAboutYouFragment and 1 for
        // ReviewsByFragment. The TYPE check below and lastReviewAddEdit rely on these indices.
        reviewPagerAdapter.addFragment(new ReviewsAboutYouFragment(), getString(R.string.str_frag_review_about_you));
        reviewPagerAdapter.addFragment(new ReviewsByFragment(), getString(R.string.str_frag_review_by_you));
        viewPager.setAdapter(reviewPagerAdapter);
        viewPager.setPagingEnabled(true);
        viewPager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(1);
        // "by" selects page 1, while "for" or any other value selects page 0. With no extra, the
        // page 0 set above stays.
        if (getIntent().hasExtra("TYPE")) {
            if (getIntent().getStringExtra("TYPE").equals("for")) {
                viewPager.setCurrentItem(0);
            } else if (getIntent().getStringExtra("TYPE").equals("by")) {
                viewPager.setCurrentItem(1);
            }else{
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's up arrow behaves like back, and the result still goes to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void lastReviewAddEdit() {
        // Creates new fragment instances and a new adapter instead of refreshing the existing
        // ones, then opens page 1.
        reviewPagerAdapter = new ReviewPagerAdapter(getSupportFragmentManager());
        reviewPagerAdapter.addFragment(new ReviewsAboutYouFragment(), getString(R.string.str_frag_review_about_you));
        reviewPagerAdapter.addFragment(new ReviewsByFragment(), getString(R.string.str_frag_review_by_you));
        viewPager.setAdapter(reviewPagerAdapter);
        viewPager.setPagingEnabled(true);
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(1);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only from API 24 is the base context wrapped with the saved "language_abbr" value. Older
        // versions use the context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(ReviewsActivity.this).readString("language_abbr")));
        }else{
            super.attachBaseContext(newBase);
        }
    }


}
