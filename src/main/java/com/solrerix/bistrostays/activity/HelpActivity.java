/*
 * Contact form that sends a name, email, phone number and message to the server. When preferences
 * hold a non-empty user id, onCreate asks the server for that user's details and prefills name,
 * email and phone. The send button runs checkValidation, which stores the trimmed input. It calls
 * addHelpMessage only when all four fields are filled, the email matches Patterns.EMAIL_ADDRESS
 * and the phone is exactly 10 characters long. The Up button opens one of two navigation
 * activities, chosen by the same user id test.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.pojo.HelpPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelpActivity extends BaseActivity {

    private TextInputLayout tiLayoutName, tiLayoutEmail, tiLayoutPhone, tiLayoutMessage;
    private EditText etName, etEmail, etPhone, etMessage;
    private Button btnSend;
    /**
     * name, email, phone and message hold the last trimmed input from checkValidation, and
     * isValidEmail and addHelpMessage read them from here.
     */
    private String name, email, phone, message, user_id, currency_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        PreferencesUtil.setupActionBarFont(this,getString(R.string.help),getSupportActionBar(),false);
        setupNavigationToolbar();

        initViews();
        // With no stored user id the prefill is skipped and the form starts empty.
        if (user_id != null && user_id.length() > 0) {
            getHelpData();
        }

    }

    private void initViews() {
        tiLayoutName = (TextInputLayout) findViewById(R.id.help_name_textintputlayout);
        tiLayoutEmail = (TextInputLayout) findViewById(R.id.help_email_textinputlayout);
        tiLayoutPhone = (TextInputLayout) findViewById(R.id.help_phone_textinputlayout);
        tiLayoutMessage = (TextInputLayout) findViewById(R.id.help_message_textinputlayout);
        etName = (EditText) findViewById(R.id.help_name_edittext);
        etEmail = (EditText) findViewById(R.id.help_email_edittext);
        etPhone = (EditText) findViewById(R.id.help_phone_edittext);
        etMessage = (EditText) findViewById(R.id.help_message_edittext);
        btnSend = (Button) findViewById(R.id.help_send_button);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValidation();
            }
        });
    }

    private void checkValidation() {
        name = etName.getText().toString().trim();
        email = etEmail.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        message = etMessage.getText().toString().trim();

        // All fields are filled, so earlier errors are cleared and the message is sent only if
        // email and phone both pass; isValidContact sets its own phone error when it fails.
        if (!name.isEmpty() && !email.isEmpty() && !phone.isEmpty() && !message.isEmpty()) {
            tiLayoutName.setError(null);
            tiLayoutEmail.setError(null);
            tiLayoutPhone.setError(null);
            tiLayoutMessage.setError(null);
            if (isValidEmail()) {
                if (isValidContact(phone)) {
                    addHelpMessage();
                }
            } else {
                // The email is invalid, so its error is shown and the phone is checked too,
                // letting both problems appear at once.
                tiLayoutEmail.setError(getString(R.string.not_valid_email));
                if (!isValidContact(phone)) {
                    tiLayoutPhone.setError(getString(R.string.error_phoneno));
                    tiLayoutPhone.setEnabled(true);
                }
            }
        } else {
            // Some field is empty: each field gets its own error or has it cleared, and a filled
            // email or phone is still format-checked, so the user sees every problem in one pass.
            if (name.isEmpty()) {
                tiLayoutName.setError(getString(R.string.enter_name));
            } else
                tiLayoutName.setError(null);

            if (email.isEmpty()) {
                tiLayoutEmail.setError(getString(R.string.enter_email));
            } else {
                tiLayoutEmail.setError(null);
                if (!isValidEmail()) {
                    tiLayoutEmail.setError(getString(R.string.not_valid_email));
                }
            }

            if (phone.isEmpty()) {
                tiLayoutPhone.setError(getString(R.string.enter_phoneno));
            } else {
                tiLayoutPhone.setError(null);
                if (!isValidContact(phone)) {
                    tiLayoutPhone.setError(getString(R.string.error_phoneno));
                    tiLayoutPhone.setEnabled(true);
                }
            }

            if (message.isEmpty()) {
                tiLayoutMessage.setError(getString(R.string.enter_message));
            } else
                tiLayoutMessage.setError(null);

        }
    }

    /**
     * Reads the email field, not a parameter, so its answer is only current after checkValidation
     * has stored the trimmed input.
     */
    private boolean isValidEmail() {
        Pattern pattern;
        Matcher matcher;
        pattern = Patterns.EMAIL_ADDRESS;
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Accepts exactly 10 characters and checks nothing else, so "12345" fails. On failure it also
     * sets the phone error as a side effect.
     */
    private boolean isValidContact(String phone) {
        if (phone.equals("") || phone.length() != 10) {
            if (phone.length() != 10) {
                tiLayoutPhone.setError(getString(R.string.error_phoneno));
                tiLayoutPhone.setEnabled(true);
            }
            return false;
        }
        return true;
    }

    private void getHelpData() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // Keys and values are sent as positional pairs.
        key.addAll(Arrays.asList("action", "user_id", "langApiId", "currencyId"));
        value.addAll(Arrays.asList("getuserdetailsfor_contactus", user_id, language_id, currency_id));
        new ParseJSON(HelpActivity.this, "https://api.example/webservice/activities.php", key, value, HelpPOJO.class,
                new ParseJSON.OnResultListner() {

                    @Override
                    public void onResult(boolean success, Object object) {
                        if (success) {
                            // A field is filled only when its value is non-empty. Focus then moves
                            // to the message, the one field the user still has to write.
                            HelpPOJO helpPOJO = (HelpPOJO) object;
                            String fullName = helpPOJO.getData().getFname() + " " + helpPOJO.getData().getLname();
                            if (!fullName.isEmpty())
                                etName.setText(fullName);
                            if (!helpPOJO.getData().getEmail().isEmpty())
                                etEmail.setText(helpPOJO.getData().getEmail());
                            if (!helpPOJO.getData().getPhone().isEmpty())
                                etPhone.setText(helpPOJO.getData().getPhone());
                            etMessage.requestFocus();

                        } else {
                            String message = (String) object;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(HelpActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                });

    }

    private void addHelpMessage() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // Sends the values stored by checkValidation; user_id is not among them.
        key.addAll(Arrays.asList("action", "message", "name", "email", "phone", "langApiId", "currencyId"));
        value.addAll(Arrays.asList("contactus", message, name, email, phone, language_id, currency_id));
        new ParseJSON(HelpActivity.this, "https://api.example/webservice/activities.php", key, value, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {

            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    AuthenticationPOJO authenticatePOJO = (AuthenticationPOJO) object;
                    // On success only the message is cleared, so name, email and phone stay ready
                    // for another message, and the server's reply text is shown.
                    etMessage.setText("");
                    etMessage.requestFocus();
                    ToastUtils.getInstance().showToast(HelpActivity.this, authenticatePOJO.getMessage(), Toast.LENGTH_SHORT);

                } else {
                    // On failure the object is a message string, which is logged and shown as a
                    // toast.
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(HelpActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow opens NavigationActivity when a user id is stored and
        // PreLoginNavigationActivity otherwise, passing this class's simple name as
        // "activity_name". The case then falls through to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (user_id != null && user_id.length() > 0) {
                    Intent intent = new Intent(HelpActivity.this, NavigationActivity.class);
                    intent.putExtra("activity_name", HelpActivity.class.getSimpleName());
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(HelpActivity.this, PreLoginNavigationActivity.class);
                    intent1.putExtra("activity_name", HelpActivity.class.getSimpleName());
                    startActivity(intent1);
                }


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 the base context is wrapped with the language code stored under
        // "language_abbr"; older versions keep the base context unchanged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String lang = PreferencesUtil.with(HelpActivity.this).readString("language_abbr");
            super.attachBaseContext(MyContextWrapper.wrap(newBase, lang));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
