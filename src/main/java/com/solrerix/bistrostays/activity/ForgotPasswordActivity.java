/*
 * Collects an email address and asks the server to send a password reset. The submit button trims
 * the input and rejects an empty or malformed address with an inline error. Only then does it post
 * the "forgotpassword" action, with the stored language and currency ids, through ParseJSON. On
 * success the server's message is toasted and the screen closes. On failure the error text is
 * logged and toasted, and the screen stays open for another try.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText etEmail;
    private Button btnSumbit;
    private String email;
    /**
     * Read once in onCreate and sent unchanged with every reset request.
     */
    private String currency_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        // Must run before setupActionBarFont, which styles the action bar returned by
        // getSupportActionBar and needs this toolbar installed.
        setupToolBar();
        PreferencesUtil.setupActionBarFont(this, getString(R.string.forgot_password), getSupportActionBar(), true);
        initViews();
    }

    private void initViews() {
        etEmail = (EditText) findViewById(R.id.forgot_email);
        btnSumbit = (Button) findViewById(R.id.forgot_submit);
        btnSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = etEmail.getText().toString().trim();
                if (!email.isEmpty()) {
                    if (isValidEmail()) {
                        setForgotPassword();
                    } else {
                        etEmail.setError(getString(R.string.not_valid_email));
                    }
                } else {
                    etEmail.setError(getString(R.string.enter_email));
                }
            }
        });
    }

    private void setupToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.forgot_toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        // On API 21+ the translucent, transparent status bar lets the screen's layout draw behind
        // it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Just closes the screen, returning to whatever started it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isValidEmail() {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void setForgotPassword() {
        ArrayList<String> paramsName = new ArrayList<>();
        ArrayList<String> paramsValue = new ArrayList<>();
        String url = "https://api.example/webservice/user_profile.php";
        // Names and values are paired by index, so both lists must keep the same order and length.
        paramsName.addAll(Arrays.asList("action", "email", "langApiId", "currencyId"));
        paramsValue.addAll(Arrays.asList("forgotpassword", email, language_id, currency_id));

        // ParseJSON maps a successful reply to AuthenticationPOJO. The casts below show that a
        // failure delivers a String message instead.
        new ParseJSON(this, url, paramsName, paramsValue, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    AuthenticationPOJO pojo = (AuthenticationPOJO) object;
                    ToastUtils.getInstance().showToast(ForgotPasswordActivity.this, pojo.getMessage(), Toast.LENGTH_SHORT);
                    ForgotPasswordActivity.this.finish();
                } else {
                    // Failure path: the error text is logged and toasted, and the activity stays
                    // open so the user can correct the address.
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(ForgotPasswordActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
