package com.solrerix.bistrostays.activity;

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
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Creates an account from first name, last name, email and a confirmed password through
 * signup.php, then signs the user in the same way as LoginActivity and opens HomeActivity.
 */
public class SignupActivity extends BaseActivity {

    private static final int MIN_PASSWORD_LENGTH = 6;

    private TextInputLayout tiLayoutFirstName, tiLayoutLastName, tiLayoutEmail, tiLayoutPassword, tiLayoutConfPassword;
    private EditText etFirstName, etLastName, etEmail, etPassword, etConfPassword;
    private Button btnSignup;
    private TextView tvLogin;
    private String currency_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        PreferencesUtil.setupActionBarFont(this, getString(R.string.signup), getSupportActionBar(), false);

        tiLayoutFirstName = (TextInputLayout) findViewById(R.id.signup_first_name_textinputlayout);
        etFirstName = (EditText) findViewById(R.id.signup_first_name_edittext);
        tiLayoutLastName = (TextInputLayout) findViewById(R.id.signup_last_name_textinputlayout);
        etLastName = (EditText) findViewById(R.id.signup_last_name_edittext);
        tiLayoutEmail = (TextInputLayout) findViewById(R.id.signup_email_textinputlayout);
        etEmail = (EditText) findViewById(R.id.signup_email_edittext);
        tiLayoutPassword = (TextInputLayout) findViewById(R.id.signup_password_textinputlayout);
        etPassword = (EditText) findViewById(R.id.signup_password_edittext);
        tiLayoutConfPassword = (TextInputLayout) findViewById(R.id.signup_conf_password_textinputlayout);
        etConfPassword = (EditText) findViewById(R.id.signup_conf_password_edittext);
        btnSignup = (Button) findViewById(R.id.signup_signup_button);
        tvLogin = (TextView) findViewById(R.id.signup_login);

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    signup();
                }
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignupActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Checks every field and shows all errors at once; nothing is sent unless all pass.
     */
    private boolean isValid() {
        boolean valid = true;
        valid &= required(tiLayoutFirstName, etFirstName, R.string.enter_first_name);
        valid &= required(tiLayoutLastName, etLastName, R.string.enter_last_name);

        String email = etEmail.getText().toString().trim();
        if (email.isEmpty()) {
            tiLayoutEmail.setError(getString(R.string.enter_email));
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            tiLayoutEmail.setError(getString(R.string.not_valid_email));
            valid = false;
        } else {
            tiLayoutEmail.setError(null);
        }

        String password = etPassword.getText().toString();
        String confPassword = etConfPassword.getText().toString();
        if (password.isEmpty()) {
            tiLayoutPassword.setError(getString(R.string.enter_password));
            valid = false;
        } else if (password.length() < MIN_PASSWORD_LENGTH) {
            tiLayoutPassword.setError(getString(R.string.not_valid_password));
            valid = false;
        } else {
            tiLayoutPassword.setError(null);
        }
        if (confPassword.isEmpty()) {
            tiLayoutConfPassword.setError(getString(R.string.enter_conf_pass));
            valid = false;
        } else if (!confPassword.equals(password)) {
            tiLayoutConfPassword.setError(getString(R.string.password_match_err));
            valid = false;
        } else {
            tiLayoutConfPassword.setError(null);
        }
        return valid;
    }

    private boolean required(TextInputLayout layout, EditText editText, int errorRes) {
        if (editText.getText().toString().trim().isEmpty()) {
            layout.setError(getString(errorRes));
            return false;
        }
        layout.setError(null);
        return true;
    }

    private void signup() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("first_name", "last_name", "email", "password", "device_type", "device_id",
                "langApiId", "currencyId"));
        values.addAll(Arrays.asList(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(),
                etEmail.getText().toString().trim(), etPassword.getText().toString(), "android",
                PreferencesUtil.with(this).readString("firebase_token"), language_id, currency_id));

        new ParseJSON(this, "https://rentals.example/app_v4/webservice-nct/signup.php", keys, values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    LoginActivity.saveUserAndOpenHome(SignupActivity.this, (AuthenticationPOJO) result, "normal");
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(SignupActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
