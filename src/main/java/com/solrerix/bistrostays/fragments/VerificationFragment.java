/*
 * Lets the user verify their phone number and link Facebook, Google and LinkedIn accounts on a
 * profile screen. setEditUserProfilePOJO fills the views with the current verification state and
 * must come after onCreateView has built them. Tapping an unverified account starts its sign-in:
 * Google and Facebook go through SocialMediaConnection, which reports back through the
 * VerificationInterface callbacks, while LinkedIn runs LoginWithLinkedInActivity and returns
 * through onActivityResult. Each route ends in setVerification, which posts the account email with
 * a one-letter type code to the user-profile service. The save button validates the phone field,
 * posts it, and on success finishes the host activity with RESULT_OK.
 */
package com.solrerix.bistrostays.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.LoginWithLinkedInActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.interfaces.VerificationInterface;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.pojo.EditUserProfilePOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.SocialMediaConnection;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class VerificationFragment extends Fragment implements View.OnClickListener, VerificationInterface{

    private TextView fb_textview, google_textview, linked_textview,phone_textview,txtSave;
    private ImageView ivFacebook,ivGoogle,ivLinkedin;
    private View mainView;
    /**
     * Request code checked in onActivityResult to tell LinkedIn results apart from those forwarded
     * to socialMediaConnection.
     */
    private static final int REQUEST_LINKED_IN_LOGIN = 416;
    /**
     * Profile data last passed to setEditUserProfilePOJO; null until then.
     */
    private EditUserProfilePOJO editUserProfilePOJO;
    private EditText etPhone;
    /**
     * Built with this fragment as its VerificationInterface, so Google and Facebook outcomes
     * arrive in GoogleVerified and FacebookVerified.
     */
    private SocialMediaConnection socialMediaConnection;

    private String user_id,currency_id,language_id;

    public VerificationFragment()
    {
        //Required EMpty Constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_verification, container, false);

        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        socialMediaConnection = new SocialMediaConnection(getActivity(), this);

        initView(mainView);

        // The phone number is sent only after validatePhoneNo passes; otherwise that method sets
        // an error on the field.
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validatePhoneNo())
                    savePhoneNumber();
            }
        });

        return mainView;
    }

    private void initView(View mainView)
    {
        fb_textview = (TextView) mainView.findViewById(R.id.verification_facebook);
        google_textview = (TextView) mainView.findViewById(R.id.verification_google);
        linked_textview = (TextView) mainView.findViewById(R.id.verification_linkedin);

        etPhone = (EditText) mainView.findViewById(R.id.verification_phone_edittext);

        ivFacebook = (ImageView) mainView.findViewById(R.id.verification_facebook_image);
        ivGoogle = (ImageView) mainView.findViewById(R.id.verification_google_image);
        ivLinkedin = (ImageView) mainView.findViewById(R.id.verification_linkedin_image);

        phone_textview = (TextView) mainView.findViewById(R.id.verification_phone_textview);

        txtSave = (TextView) mainView.findViewById(R.id.fv_txtSave);

        // Only the three account labels use this fragment's onClick; the save button has its own
        // listener.
        fb_textview.setOnClickListener(this);
        google_textview.setOnClickListener(this);
        linked_textview.setOnClickListener(this);
    }

    /**
     * Requires onCreateView to have run, since it writes to the views found in initView.
     */
    public void setEditUserProfilePOJO(EditUserProfilePOJO editUserProfilePOJO)
    {
        this.editUserProfilePOJO = editUserProfilePOJO;

        etPhone.setText(this.editUserProfilePOJO.getData().getPhoneno());

        // Phone state only changes the right-hand icon; the field stays editable either way.
        if(this.editUserProfilePOJO.getData().getIsPhoneVerified())
        {
            phone_textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.correct, 0);
        }
        else
        {
            phone_textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrong, 0);
        }

        // A verified account gets gray text, the correct icon and a disabled label, so it cannot
        // be verified again; an unverified one keeps its click handler and shows the white variant
        // of its side image.
        if(this.editUserProfilePOJO.getData().getIsFacebookVerified())
        {
            fb_textview.setText(getString(R.string.facebook_verified));
            fb_textview.setTextColor(ContextCompat.getColor(getContext(),R.color.colorGray));
            fb_textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.correct, 0, 0, 0);
            fb_textview.setEnabled(false);
        }
        else
        {
            fb_textview.setText(getString(R.string.verify_facebook));
            fb_textview.setTextColor(ContextCompat.getColor(getContext(),R.color.colorLightBlue));
            fb_textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
            ivFacebook.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.facebook_white));
        }

        if(this.editUserProfilePOJO.getData().getIsGoogleVerified())
        {
            google_textview.setText(getString(R.string.google_verified));
            google_textview.setTextColor(ContextCompat.getColor(getContext(),R.color.colorGray));
            google_textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.correct, 0, 0, 0);
            google_textview.setEnabled(false);
        }
        else
        {
            google_textview.setText(getString(R.string.verify_google));
            google_textview.setTextColor(ContextCompat.getColor(getContext(),R.color.colorLightBlue));
            google_textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
            ivGoogle.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.google_white));
        }

        if(this.editUserProfilePOJO.getData().getIsLinkedinVerified())
        {
            linked_textview.setText(getString(R.string.linkedin_verified));
            linked_textview.setTextColor(ContextCompat.getColor(getContext(),R.color.colorGray));
            linked_textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.correct, 0, 0, 0);
            linked_textview.setEnabled(false);
        }
        else
        {
            linked_textview.setText(getString(R.string.verify_linkedin));
            linked_textview.setTextColor(ContextCompat.getColor(getContext(),R.color.colorLightBlue));
            linked_textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
            ivLinkedin.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.linkedin_white));
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()){
            case R.id.verification_linkedin:
                loginWithLinkedIn();
                break;
            case R.id.verification_google:
                socialMediaConnection.setGoogleConnection();
                break;
            case R.id.verification_facebook:
                socialMediaConnection.setFacebookConnection();
                break;
        }
    }

    public boolean validatePhoneNo() {
        // The trimmed text must be non-empty and match Android's Patterns.PHONE; each failure
        // shows its own error on the field and returns false.
        String etPhoneNo = etPhone.getText().toString().trim();
        if (etPhoneNo.isEmpty()) {
            etPhone.setError(getString(R.string.enter_phoneno));
            return false;
        } else if (!Patterns.PHONE.matcher(etPhoneNo).matches()) {
            etPhone.setError(getString(R.string.error_phoneno));
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful LinkedIn result is handled here, using its ID, name, email and image
        // extras; every other result, including a cancelled LinkedIn login, goes to
        // socialMediaConnection.
        if(requestCode == REQUEST_LINKED_IN_LOGIN &&  resultCode == Activity.RESULT_OK)
        {
            LinkedinVerified(data.getStringExtra("ID"),
                    data.getStringExtra("FirstName"),
                    data.getStringExtra("LastName"),
                    data.getStringExtra("Email"),
                    data.getStringExtra("Image"));
        }
        else
        {
            socialMediaConnection.activityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void GoogleVerified(String id, String firstname, String lastname, String email,String imageURL) {
        // Only the email is used; an empty email shows an error toast and sends nothing.
        if(!email.isEmpty())
        {
            setVerification(email,"g");
        }
        else
        {
            ToastUtils.getInstance().showToast(getContext(), getString(R.string.error_email),Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void FacebookVerified(String id, String firstname, String lastname, String email,String imageURL) {
        if(!email.isEmpty())
        {
            // Type code "f" marks Facebook, just as "g" marks Google and "l" LinkedIn in the other
            // callbacks.
            setVerification(email,"f");
        }
        else
        {
            ToastUtils.getInstance().showToast(getContext(), getString(R.string.error_email),Toast.LENGTH_SHORT);
        }
    }

    /**
     * LinkedIn counterpart of the two callbacks above, called from onActivityResult rather than by
     * socialMediaConnection.
     */
    public void LinkedinVerified(String id, String firstname, String lastname, String email,String imageURL) {
        if(!email.isEmpty())
        {
            setVerification(email,"l");
        }
        else
        {
            ToastUtils.getInstance().showToast(getContext(), getString(R.string.error_email),Toast.LENGTH_SHORT);
        }
    }

    private void setVerification(String email, String loginType)
    {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // Keys and values are listed in the same order, so each key pairs with the value at its
        // index.
        String[] keysArray = {"action", "user_id", "verify_email", "type", "langApiId","currencyId"};
        keys.addAll(Arrays.asList(keysArray));

        String[] valuesArray = {"verifyUserEmail", user_id, email, loginType, language_id, currency_id};
        values.addAll(Arrays.asList(valuesArray));

        new ParseJSON(getContext(), "https://api.example/webservice/user_profile.php",keys,values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                // Either way the user sees a toast: the server's message on success, or the
                // failure text, which is also logged.
                if(isSuccess)
                {
                    AuthenticationPOJO authenticationPOJO = (AuthenticationPOJO)result;
                    ToastUtils.getInstance().showToast(getContext(), authenticationPOJO.getMessage(),Toast.LENGTH_SHORT);
                }
                else
                {
                    String message = (String)result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(getContext(), message,Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public void loginWithLinkedIn() {
        Intent intent = new Intent(getActivity(), LoginWithLinkedInActivity.class);
        // The result comes back to this fragment's onActivityResult under REQUEST_LINKED_IN_LOGIN.
        startActivityForResult(intent, REQUEST_LINKED_IN_LOGIN);
    }

    private void savePhoneNumber()
    {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        String[] keysArray = {"action", "user_id", "phone_no", "langApiId","currencyId"};
        keys.addAll(Arrays.asList(keysArray));

        // Sends the phone field's text with the editprofile action, along with the user, language
        // and currency ids.
        String[] valuesArray = {"editprofile", user_id, etPhone.getText().toString(), language_id, currency_id};
        values.addAll(Arrays.asList(valuesArray));

        new ParseJSON(getActivity(), "https://api.example/webservice/user_profile.php",keys,values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if(isSuccess)
                {
                    AuthenticationPOJO authenticationPOJO = (AuthenticationPOJO)result;
                    ToastUtils.getInstance().showToast(getActivity(), authenticationPOJO.getMessage(),Toast.LENGTH_SHORT);
                    // On success the host activity is closed with RESULT_OK and an empty intent,
                    // so its caller receives RESULT_OK.
                    Intent data = new Intent();
                    getActivity().setResult(Activity.RESULT_OK,data);
                    getActivity().finish();
                }
                else
                {
                    // On failure the message is logged and shown, and the screen stays open so the
                    // user can try again.
                    String message = (String)result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(getActivity(), message,Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
