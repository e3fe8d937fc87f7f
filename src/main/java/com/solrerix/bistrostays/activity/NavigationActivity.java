/*
 * Shows a full-screen menu with the signed-in user's picture and name, both read from stored
 * preferences, and opens a screen for each row. The caller passes its own simple class name as the
 * "activity_name" extra, and onClick compares that name with each target. Choosing the screen the
 * menu was opened from just closes the menu instead of stacking a second copy. The logout row asks
 * for confirmation and, when "loginType" calls for it, ends the Facebook or Google session first.
 * logoutFunction then sends the stored language, currency, user id and push token to the server.
 * Only a successful reply clears preferences and restarts the app at the pre-login home screen.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.GeneralPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;

/**
 * All menu rows and the close button use this activity as their click listener.
 */
public class NavigationActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView useIMG;
    private LinearLayout tvListing, tvFinancials, tvInvite, tvProfile, tvHelp,
            tvWishList, tvTrips, tvAnalysis, tvAccount, tvReviews, tvTestimonials, tvLogout, tvAbout;
    private FloatingActionButton FabClose;
    /**
     * The three ids are copied from preferences once in onCreate, and logoutFunction sends these
     * copies. activityName holds the simple class name of the screen that opened the menu.
     */
    private String user_id, currency_id, language_id,activityName;
    private TextView tvUserName;
    /**
     * Built only during a Google logout, and kept in a field so the nested connection and result
     * callbacks can reach the same client.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so the title
        // removal and fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_navigation);
        // Hides the support action bar that the theme supplies, so the menu layout fills the
        // screen.
        getSupportActionBar().hide();
        user_id = PreferencesUtil.with(NavigationActivity.this).readString("userID");
        currency_id = PreferencesUtil.with(NavigationActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(NavigationActivity.this).readString("language_id");
        try {
            // The extra is the caller's getSimpleName() value, which onClick compares with each
            // row's target class.
            activityName=getIntent().getStringExtra("activity_name");
        } catch (Exception e) {
            Log.e("EXCEPTION", e.toString());
        }
        String userImage = PreferencesUtil.with(NavigationActivity.this).readString("userImage");
        useIMG = findViewById(R.id.na_useIMG);
        tvListing = findViewById(R.id.linear_tvListing);
        tvFinancials = findViewById(R.id.linear_tvFinancials);
        tvInvite = findViewById(R.id.linear_tvInvite);
        tvProfile = findViewById(R.id.linear_tvProfile);
        tvHelp = findViewById(R.id.linear_tvHelp);
        tvTrips = findViewById(R.id.linear_tvTrips);
        tvAnalysis = findViewById(R.id.linear_tvAnalysis);
        tvWishList = findViewById(R.id.linear_tvWishList);
        tvAccount = findViewById(R.id.linear_tvAccount);
        tvTestimonials = findViewById(R.id.linear_tvTestimonials);
        tvLogout = findViewById(R.id.linear_tvLogout);
        tvAbout = findViewById(R.id.linear_tvAbout);
        tvReviews = findViewById(R.id.linear_tvReviews);
        FabClose = findViewById(R.id.na_FabClose);
        tvUserName = findViewById(R.id.navigation_user_name);
        // Glide loads the stored picture, cropped to a circle, into the header image, and shows
        // the round placeholder until it arrives.
        Glide.with(NavigationActivity.this).load(userImage)
                .apply(new RequestOptions().circleCrop()
                        .placeholder(R.drawable.placeholder_card_view_round)
                ).into(useIMG);

        // Because every row shares one listener, onClick tells them apart by comparing view
        // references.
        tvListing.setOnClickListener(this);
        tvFinancials.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        tvProfile.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvTrips.setOnClickListener(this);
        tvAnalysis.setOnClickListener(this);
        tvWishList.setOnClickListener(this);
        tvAccount.setOnClickListener(this);
        tvTestimonials.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvReviews.setOnClickListener(this);
        FabClose.setOnClickListener(this);
        tvUserName.setText(PreferencesUtil.with(NavigationActivity.this).readString("userName"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the extras of the newest
        // launch when this activity is reused.
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // Each row follows the same rule. If the screen behind the menu is the target, finish()
        // uncovers it; otherwise the target starts on top and the menu stays in the back stack.
        // For example, opened with activity_name "ProfileActivity", tapping the profile row only
        // closes the menu.
        if (v == tvListing) {
            if (activityName.equals(MyListingActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, MyListingActivity.class));
            }
        } else if (v == tvFinancials) {
            if (activityName.equals(FinancialActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, FinancialActivity.class));
            }
        } else if (v == tvInvite) {
            if (activityName.equals(ReferralsActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, ReferralsActivity.class));
            }

        } else if (v == tvProfile) {
            if (activityName.equals(ProfileActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, ProfileActivity.class));
            }

        } else if (v == tvHelp) {
            if (activityName.equals(HelpActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, HelpActivity.class));
            }

        } else if (v == tvTrips) {
            if (activityName.equals(MyTripsActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, MyTripsActivity.class));
            }

        } else if (v == tvAnalysis) {
            if (activityName.equals(AnalyticsActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, AnalyticsActivity.class));
            }

        } else if (v == tvWishList) {
            if (activityName.equals(WishlistActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, WishlistActivity.class));
            }

        } else if (v == tvAccount) {
            if (activityName.equals(AccountSettingActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, AccountSettingActivity.class));
            }

        } else if (v == tvReviews) {
            if (activityName.equals(ReviewsActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, ReviewsActivity.class));
            }

        } else if (v == tvTestimonials) {
            if (activityName.equals(TestimonialsActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, TestimonialsActivity.class));
            }

        } else if (v == tvAbout) {
            // The about row leads to StaticPagesActivity, so the check uses that class name.
            if (activityName.equals(StaticPagesActivity.class.getSimpleName())){
                finish();
            }else {
                startActivity(new Intent(this, StaticPagesActivity.class));
            }

        } else if (v == tvLogout) {
            // Logout needs confirmation. Nothing changes until the positive button is pressed.
            AlertDialog alertDialog = new AlertDialog.Builder(NavigationActivity.this).create();
            alertDialog.setTitle(R.string.logout);
            alertDialog.setMessage(getString(R.string.sure_logout));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.logout), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "facebook" and "google" first end that provider's session. Any other stored
                    // value goes straight to the server logout.
                    String loginType = PreferencesUtil.with(NavigationActivity.this).readString("loginType");
                    if (loginType.equals("facebook")) {
                        // Clears both the login manager state and the current access token before
                        // the server call, so the Facebook session ends on this device even if the
                        // server request fails.
                        LoginManager.getInstance().logOut();
                        AccessToken.setCurrentAccessToken(null);
                        logoutFunction();
                    } else if (loginType.equals("google")) {
                        // A new client with default sign-in options is built for each logout.
                        // Sign-out needs a connected client, so the actual sign-out waits for
                        // onConnected.
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build();

                        mGoogleApiClient = new GoogleApiClient.Builder(NavigationActivity.this)
                                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                .build();
                        mGoogleApiClient.connect();
                        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(@Nullable Bundle bundle) {
                                // On success the server logout proceeds. On failure the status
                                // code's text is shown and the local session is kept. Either way
                                // the client is disconnected first.
                                if (mGoogleApiClient.isConnected()) {
                                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(Status status) {
                                            mGoogleApiClient.disconnect();
                                            if (status.isSuccess()) {
                                                Log.d("Logout Google", "User Logged out");
                                                logoutFunction();
                                            } else {
                                                ToastUtils.getInstance().showToast(NavigationActivity.this, CommonStatusCodes.getStatusCodeString(status.getStatusCode()), 0);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                // A suspended connection only logs, so no logout happens until a
                                // later onConnected call.
                                Log.d("Inside MainActivity", "Google API Client Connection Suspended");
                            }
                        });
                    } else {
                        logoutFunction();
                    }
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();

        } else if (v == FabClose) {
            // The close button behaves like the back key, which finishes the menu and returns to
            // the screen below.
            onBackPressed();
        }
    }

    /**
     * Builds two parallel lists in which position i of key names position i of values, so every
     * add must stay paired. ParseJSON receives them with the logout endpoint. Its listener gets a
     * GeneralPOJO when isSuccess is true and a message String when it is false, as the casts below
     * assume.
     */
    private void logoutFunction() {
        FirebaseApp.initializeApp(this);
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        key.add("langApiId");
        values.add(language_id);
        key.add("currencyId");
        values.add(currency_id);
        key.add("user_id");
        values.add(user_id);
        // The server's device_id field is filled with the token stored under "firebase_token".
        key.add("device_id");
        String str = PreferencesUtil.with(NavigationActivity.this).readString("firebase_token");
        values.add(str);

        new ParseJSON(NavigationActivity.this, "https://demo.example/bistrostays_v4/webservice-nct/logout-nct.php", key, values,
                GeneralPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    GeneralPOJO givePOJO = (GeneralPOJO) object;
                    ToastUtils.getInstance().showToast(NavigationActivity.this, givePOJO.getMessage(), 0);
                    // Preferences are cleared only after the server confirms. A failed request
                    // shows its message and leaves the stored login in place.
                    PreferencesUtil.with(NavigationActivity.this).clearPrefs();
                    Intent intent = new Intent(NavigationActivity.this, HomeBeforeLoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                    // back cannot return to signed-in screens. finish() then closes the menu
                    // itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    String message = (String) object;
                    ToastUtils.getInstance().showToast(NavigationActivity.this, message, 0);
                }
            }
        });
    }

    //      region Attach Base Context For Set Language
    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 the base context is wrapped by MyContextWrapper with the stored
        // "language_abbr" value. Older versions use the incoming context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(NavigationActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
//    endregion
}
