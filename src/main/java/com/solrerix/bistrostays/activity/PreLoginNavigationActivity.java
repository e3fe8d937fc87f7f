/*
 * Shows a full-screen menu for users who are not logged in, with entries for help, testimonials,
 * about, signup and login, plus a close button. onCreate reads the name of the calling screen from
 * the "activity_name" extra and registers this activity as the one click listener for every entry.
 * onClick then matches the clicked view against the stored fields. For help, testimonials and
 * about, the menu just finishes when the caller is already that screen, so the user returns to it
 * instead of stacking a second copy; otherwise it starts the target screen.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

public class PreLoginNavigationActivity extends AppCompatActivity  implements View.OnClickListener {
    private FloatingActionButton FabClose;
    private LinearLayout tvHelp, tvTestimonials, tvAbout, lSignup, lLogin;
    private String activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pre_login_navigation);
        getSupportActionBar().hide();
        try {
            // getStringExtra returns null when the caller passed no "activity_name" extra; the
            // caller is expected to put its simple class name here.
            activityName = getIntent().getStringExtra("activity_name");
        } catch (Exception e) {
            Log.e("EXCEPTION", e.toString());
        }
        tvHelp = (LinearLayout) findViewById(R.id.linear_pretvHelp);
        tvHelp.setOnClickListener(this);
        tvTestimonials = (LinearLayout) findViewById(R.id.linear_pretvTestimonials);
        tvTestimonials.setOnClickListener(this);
        tvAbout = (LinearLayout) findViewById(R.id.linear_pretvAbout);
        tvAbout.setOnClickListener(this);
        lSignup= findViewById(R.id.na_lSignup);
        lSignup.setOnClickListener(this);
        lLogin= findViewById(R.id.na_lLogin);
        lLogin.setOnClickListener(this);
        FabClose = (FloatingActionButton) findViewById(R.id.na_preFabClose);
        FabClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the fields set in onCreate, so every listener
        // registered there needs a branch here; a view with no branch does nothing.
        if (view == tvTestimonials) {
            // The caller passes its simple class name, e.g. "TestimonialsActivity"; on a match,
            // finishing reveals that screen underneath instead of opening it again.
            if (activityName.equals(TestimonialsActivity.class.getSimpleName())) {
                finish();
            } else {
                startActivity(new Intent(this, TestimonialsActivity.class));
            }
        } else if (view == FabClose) {
            finish();
        } else if (view == tvHelp) {
            if (activityName.equals(HelpActivity.class.getSimpleName())) {
                finish();
            } else {
                startActivity(new Intent(this, HelpActivity.class));
            }
        } else if (view == tvAbout) {
            if (activityName.equals(StaticPagesActivity.class.getSimpleName())) {
                finish();
            } else {
                startActivity(new Intent(this, StaticPagesActivity.class));
            }
        }
        else if (view==lSignup){
            // Signup and login skip the caller check and always open a new screen on top of this
            // menu.
            startActivity(new Intent(this, SignupActivity.class));
        }
        else if (view==lLogin){
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // attachBaseContext runs before onCreate, so the saved "language_abbr" applies to
            // every resource this activity loads; from N on the context is wrapped with it, and
            // older versions keep the base context unchanged.
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
