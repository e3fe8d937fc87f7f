package com.solrerix.bistrostays.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.PreferencesUtil;

/**
 * Stand-in for the LinkedIn sign-in, which is an outside service: the user types the account's
 * first name, last name, email and (optionally) image URL, and the screen returns RESULT_OK with
 * extras ID, FirstName, LastName, Email and Image. The email doubles as the account ID. Back
 * returns RESULT_CANCELED.
 */
public class LoginWithLinkedInActivity extends BaseActivity {

    private EditText etFirstName, etLastName, etEmail, etImage;
    private Button btnSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_linkedin);

        PreferencesUtil.setupActionBarFont(this, getString(R.string.sign_in_with_linkedin), getSupportActionBar(), false);

        etFirstName = (EditText) findViewById(R.id.lwl_first_name);
        etLastName = (EditText) findViewById(R.id.lwl_last_name);
        etEmail = (EditText) findViewById(R.id.lwl_email);
        etImage = (EditText) findViewById(R.id.lwl_image_url);
        btnSignIn = (Button) findViewById(R.id.lwl_sign_in);

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = etEmail.getText().toString().trim();
                if (email.isEmpty()) {
                    etEmail.setError(getString(R.string.enter_email));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    etEmail.setError(getString(R.string.not_valid_email));
                } else {
                    Intent data = new Intent();
                    data.putExtra("ID", email);
                    data.putExtra("FirstName", etFirstName.getText().toString().trim());
                    data.putExtra("LastName", etLastName.getText().toString().trim());
                    data.putExtra("Email", email);
                    data.putExtra("Image", etImage.getText().toString().trim());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }
}
