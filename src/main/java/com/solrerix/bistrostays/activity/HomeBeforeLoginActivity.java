/*
 * Start screen for a user who is not logged in. Its login, sign-up, list-your-space and search
 * controls each open their own screen through onClick. The toolbar's home button opens the
 * pre-login navigation screen. It uses the same preference-based language wrapping as the
 * signed-in home screen.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

public class HomeBeforeLoginActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout tvLogin, tvSignup;
    Button btnListYourSpace;
    EditText edtSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_before_login);
        // Makes the status bar translucent so the layout can draw behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setupToolBar();
        PreferencesUtil.setupActionBarFont(HomeBeforeLoginActivity.this, getString(R.string.app_name_capital), getSupportActionBar(), true);

        tvLogin = (LinearLayout) findViewById(R.id.hbl_tvLogin);
        tvSignup = (LinearLayout) findViewById(R.id.hbl_tvSignup);
        btnListYourSpace = (Button) findViewById(R.id.hbl_btnListYourSpace);
        edtSearch = (EditText) findViewById(R.id.hbl_edtSearch);

        tvLogin.setOnClickListener(this);
        tvSignup.setOnClickListener(this);
        btnListYourSpace.setOnClickListener(this);
        edtSearch.setOnClickListener(this);
    }

    /**
     * Relies on the theme supplying an action bar, since getSupportActionBar() returns null
     * otherwise. The up indicator is replaced by a menu icon, and the home button opens a
     * navigation screen instead of going back.
     */
    private void setupToolBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_menu_white_24dp));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button opens the pre-login navigation screen and passes NavigationActivity's
        // simple name as activity_name. The item is still passed to the superclass, and its result
        // is returned.
        if (id == android.R.id.home) {
            Intent intent = new Intent(HomeBeforeLoginActivity.this, PreLoginNavigationActivity.class);
            intent.putExtra("activity_name", NavigationActivity.class.getSimpleName());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (tvSignup == view) {
            startActivity(new Intent(HomeBeforeLoginActivity.this, SignupActivity.class));
        } else if (tvLogin == view) {
            startActivity(new Intent(HomeBeforeLoginActivity.this, LoginActivity.class));
        } else if (btnListYourSpace == view) {
            startActivity(new Intent(HomeBeforeLoginActivity.this, ListYourSpaceBeforeLoginActivity.class));
        } else if (edtSearch == view) {
            startActivity(new Intent(HomeBeforeLoginActivity.this, SearchResultActivity.class));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same language wrapping as HomeActivity: API 24 and later apply the stored language_abbr
        // through MyContextWrapper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PreferencesUtil sharedPrefsHelper = PreferencesUtil.with(HomeBeforeLoginActivity.this);
            super.attachBaseContext(MyContextWrapper.wrap(newBase, sharedPrefsHelper.readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
