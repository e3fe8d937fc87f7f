/*
 * Runs two sign-in flows that end in the same callback shape. For Facebook, setFacebookConnection
 * readies the SDK, registers one login callback and starts a fresh login. On success,
 * requestFacebookProfile asks the Graph API for the profile asynchronously and passes its fields
 * to FacebookVerified. For Google, setGoogleConnection builds and connects one GoogleApiClient and
 * starts the sign-in screen, whose result comes back through activityResult to GoogleVerified. The
 * callback manager and the API client are created on first use and kept for the object's lifetime,
 * so calling either setter again reuses them.
 */
package com.solrerix.bistrostays.utils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.interfaces.VerificationInterface;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Signs the user in with Facebook or Google and reports the account to a VerificationInterface
 * as (id, first name, last name, email, image URL); a missing value is passed as "". The sign-in
 * screens are started from the given activity, which must hand its results to activityResult:
 * request code 9001 for Google and RC_SIGN_IN_FACEBOOK for Facebook.
 */
public class SocialMediaConnection {

    /**
     * The request code the Facebook SDK starts its login with (its default callback offset,
     * 0xface).
     */
    public static int RC_SIGN_IN_FACEBOOK = 64206;
    /**
     * Checked first in activityResult; every other request code is handed to the Facebook callback
     * manager instead.
     */
    private static final int RC_SIGN_IN_GOOGLE = 9001;

    private FragmentActivity activity;
    private VerificationInterface verificationInterface;
    /**
     * Null until the first setFacebookConnection; while it is null, activityResult ignores any
     * result that is not Google's.
     */
    private CallbackManager callbackManager;
    /**
     * Built on the first Google sign-in and reused afterwards, so repeated sign-ins don't build
     * new clients.
     */
    private GoogleApiClient googleApiClient;

    public SocialMediaConnection(FragmentActivity activity, VerificationInterface verificationInterface) {
        this.activity = activity;
        this.verificationInterface = verificationInterface;
    }

    public void setFacebookConnection() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        // The null check means the login callback is registered once per instance; without it each
        // call would create another manager and register another callback.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // A successful login yields only an access token; the names, email and picture
                    // need the separate Graph request.
                    requestFacebookProfile(loginResult);
                }

                @Override
                public void onCancel() {
                    // A cancel is not treated as an error: there is no toast and the interface is
                    // not called.
                    Log.d("Facebook", "Login cancelled");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("Facebook", "Login failed: " + error.getMessage());
                    ToastUtils.getInstance().showToast(activity, R.string.social_login_failed, Toast.LENGTH_SHORT);
                }
            });
        }
        // Logging out first makes the SDK ask again instead of reusing a stale session.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    private void requestFacebookProfile(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the Graph request brought back no profile; the user gets the
                // same toast as a login error and FacebookVerified is not called.
                if (object == null) {
                    ToastUtils.getInstance().showToast(activity, R.string.social_login_failed, Toast.LENGTH_SHORT);
                    return;
                }
                String id = object.optString("id");
                // The picture URL sits at picture.data.url; if either level is missing the image
                // is "". This matches optString, which also returns "" for an absent key.
                String image = object.optJSONObject("picture") != null && object.optJSONObject("picture").optJSONObject("data") != null
                        ? object.optJSONObject("picture").optJSONObject("data").optString("url") : "";
                verificationInterface.FacebookVerified(id, object.optString("first_name"),
                        object.optString("last_name"), object.optString("email"), image);
            }
        });
        Bundle parameters = new Bundle();
        // Names the fields that onCompleted reads; picture.type(large) asks for the large picture
        // variant.
        parameters.putString("fields", "id,first_name,last_name,email,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void setGoogleConnection() {
        if (googleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .build();
            googleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            // The client connects in the background, and the sign-in intent below is built from it
            // straight away.
            googleApiClient.connect();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN_GOOGLE);
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN_GOOGLE) {
            // A null data Intent is not parsed; it takes the failure branch with the toast, the
            // same as an unsuccessful result.
            GoogleSignInResult result = data == null ? null : Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
                GoogleSignInAccount account = result.getSignInAccount();
                // orEmpty turns each null profile value into "", and a missing photo URL also
                // becomes "", so none of the five arguments is ever null.
                verificationInterface.GoogleVerified(orEmpty(account.getId()), orEmpty(account.getGivenName()),
                        orEmpty(account.getFamilyName()), orEmpty(account.getEmail()),
                        account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
            } else {
                Log.d("Google", "Sign-in failed or cancelled");
                ToastUtils.getInstance().showToast(activity, R.string.social_login_failed, Toast.LENGTH_SHORT);
            }
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
