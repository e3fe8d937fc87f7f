package com.solrerix.bistrostays.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.fragments.ShowTestimonialsFragment;
import com.solrerix.bistrostays.utils.PreferencesUtil;

/**
 * Hosts the testimonial fragments in testimonials_fragment_container, starting with the list
 * (ShowTestimonialsFragment); the fragments swap themselves in that container. The menu button
 * returns to the menu the user came from.
 */
public class TestimonialsActivity extends BaseActivity {

    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonials);

        user_id = PreferencesUtil.with(this).readString("userID");

        PreferencesUtil.setupActionBarFont(this, getString(R.string.testimonials), getSupportActionBar(), false);
        setupNavigationToolbar();

        FrameLayout container = (FrameLayout) findViewById(R.id.testimonials_fragment_container);
        // After a recreation the fragment manager restores the fragment already shown.
        if (savedInstanceState == null && container != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.testimonials_fragment_container, new ShowTestimonialsFragment())
                    .commit();
        }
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
            intent.putExtra("activity_name", TestimonialsActivity.class.getSimpleName());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
