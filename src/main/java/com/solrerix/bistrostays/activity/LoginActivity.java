package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.interfaces.VerificationInterface;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.SocialMediaConnection;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Signs the user in with email and password, or with Facebook or Google, through login.php. On
 * success the user is stored in the preferences and HomeActivity opens as a new task. Links lead
 * to ForgotPasswordActivity and SignupActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, VerificationInterface {

    private static final String LOGIN_URL = "https://rentals.example/app_v4/webservice-nct/login.php";

    private TextInputLayout tiLayoutEmail, tiLayoutPassword;
    private EditText etEmail, etPassword;
    private Button btnLogin, btnFacebook, btnGoogle;
    private TextView tvForgotPassword, tvSignup;
    private SocialMediaConnection socialMediaConnection;
    private String currency_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        PreferencesUtil.setupActionBarFont(this, getString(R.string.login), getSupportActionBar(), false);

        tiLayoutEmail = (TextInputLayout) findViewById(R.id.login_email_textinputlayout);
        etEmail = (EditText) findViewById(R.id.login_email_edittext);
        tiLayoutPassword = (TextInputLayout) findViewById(R.id.login_password_textinputlayout);
        etPassword = (EditText) findViewById(R.id.login_password_edittext);
        btnLogin = (Button) findViewById(R.id.login_login_button);
        tvForgotPassword = (TextView) findViewById(R.id.login_forgot_password);
        tvSignup = (TextView) findViewById(R.id.login_signup);
        btnFacebook = (Button) findViewById(R.id.login_facebook_button);
        btnGoogle = (Button) findViewById(R.id.login_google_button);

        btnLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        tvSignup.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);

        socialMediaConnection = new SocialMediaConnection(this, this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnLogin) {
            if (isValid()) {
                login();
            }
        } else if (view == tvForgotPassword) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        } else if (view == tvSignup) {
            startActivity(new Intent(this, SignupActivity.class));
        } else if (view == btnFacebook) {
            socialMediaConnection.setFacebookConnection();
        } else if (view == btnGoogle) {
            socialMediaConnection.setGoogleConnection();
        }
    }

    /**
     * Checks both fields and shows every error at once; nothing is sent unless both pass.
     */
    private boolean isValid() {
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        boolean valid = true;
        if (email.isEmpty()) {
            tiLayoutEmail.setError(getString(R.string.enter_email));
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            tiLayoutEmail.setError(getString(R.string.not_valid_email));
            valid = false;
        } else {
            tiLayoutEmail.setError(null);
        }
        if (password.isEmpty()) {
            tiLayoutPassword.setError(getString(R.string.enter_password));
            valid = false;
        } else {
            tiLayoutPassword.setError(null);
        }
        return valid;
    }

    private void login() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("email", "password", "device_type", "device_id", "langApiId", "currencyId"));
        values.addAll(Arrays.asList(etEmail.getText().toString().trim(), etPassword.getText().toString(), "android",
                PreferencesUtil.with(this).readString("firebase_token"), language_id, currency_id));
        sendLogin(keys, values, "normal");
    }

    /**
     * Signs in with the account a provider returned; the server finds or creates the user by
     * provider_name and identifier.
     */
    private void socialLogin(String provider, String id, String firstName, String lastName, String email, String image) {
        if (email.isEmpty()) {
            ToastUtils.getInstance().showToast(this, getString(R.string.error_email), Toast.LENGTH_SHORT);
            return;
        }
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("provider_name", "identifier", "user_email", "first_name", "last_name", "user_image",
                "device_type", "device_id", "langApiId", "currencyId"));
        values.addAll(Arrays.asList(provider, id, email, firstName, lastName, image, "android",
                PreferencesUtil.with(this).readString("firebase_token"), language_id, currency_id));
        sendLogin(keys, values, provider);
    }

    private void sendLogin(ArrayList<String> keys, ArrayList<String> values, final String loginType) {
        new ParseJSON(this, LOGIN_URL, keys, values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    saveUserAndOpenHome(LoginActivity.this, (AuthenticationPOJO) result, loginType);
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LoginActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Stores the signed-in user (and the server's language and currency defaults, when sent)
     * and opens HomeActivity as a new task. Only these keys are written, so what a guest stored
     * before signing in (PropertyID, PassToDetail, the list-your-space keys) stays for after.
     * Signup uses it too.
     */
    static void saveUserAndOpenHome(Context context, AuthenticationPOJO pojo, String loginType) {
        AuthenticationPOJO.Data data = pojo.getData();
        PreferencesUtil prefs = PreferencesUtil.with(context);
        if (data != null) {
            String firstName = data.getFirst_name() == null ? "" : data.getFirst_name();
            String lastName = data.getLast_name() == null ? "" : data.getLast_name();
            prefs.write("userID", data.getUser_id());
            prefs.write("userName", (firstName + " " + lastName).trim());
            prefs.write("userEmail", data.getEmail());
            prefs.write("userImage", data.getProfile_image());
            if (data.getLanguage_id() != null && !data.getLanguage_id().isEmpty()) {
                prefs.write("language_id", data.getLanguage_id());
            }
            if (data.getCurrency_id() != null && !data.getCurrency_id().isEmpty()) {
                prefs.write("currency_id", data.getCurrency_id());
            }
            if (data.getLanguage_abbr() != null && !data.getLanguage_abbr().isEmpty()) {
                prefs.write("language_abbr", data.getLanguage_abbr());
            }
            if (data.getCurrency_symbol() != null && !data.getCurrency_symbol().isEmpty()) {
                prefs.write("currency_symbol", data.getCurrency_symbol());
            }
        }
        prefs.write("loginType", loginType);
        if (pojo.getMessage() != null) {
            ToastUtils.getInstance().showToast(context, pojo.getMessage(), Toast.LENGTH_SHORT);
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void FacebookVerified(String id, String firstname, String lastname, String email, String imageURL) {
        socialLogin("facebook", id, firstname, lastname, email, imageURL);
    }

    @Override
    public void GoogleVerified(String id, String firstname, String lastname, String email, String imageURL) {
        socialLogin("google", id, firstname, lastname, email, imageURL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        socialMediaConnection.activityResult(requestCode, resultCode, data);
    }
}
