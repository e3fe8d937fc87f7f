/*
 * Deletes the signed-in user's account after a confirmation dialog, signs the user out of the
 * provider they logged in with, and ends the session. The flow runs cancelAccount, then a sign-out
 * chosen by the stored loginType, then logoutFunction. logoutFunction tells the server to log out
 * this device, clears all preferences and restarts at the pre-login screen. The user, currency and
 * language ids are read from preferences in onCreateView and shared by both requests.
 */
package com.solrerix.bistrostays.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApp;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.HomeBeforeLoginActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.GeneralPOJO;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;

public class CancelMyAccountFragment extends Fragment {
    private Button btnCancel;
    private String user_id;
    private String currency_id;
    private String language_id;

    public CancelMyAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_my_account, container, false);

        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        btnCancel = view.findViewById(R.id.fcma_btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from the dialog's Yes button. No just dismisses
                // the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(R.string.cancel_my_account);
                alertDialog.setMessage(getString(R.string.sure_cancel_account));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAccount();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        return view;
    }

    private void cancelAccount() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // This request sends only the action and the user id, at matching positions in keys and
        // values. The language and currency ids are not included.
        keys.add("action");
        values.add("deleteuseracoount");

        keys.add("user_id");
        values.add(user_id);

        new ParseJSON(getContext(), "https://demo.example/stays_v4/webservice/user_profile.php", keys, values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object myClassObject) {
                if (isSuccess) {
                    AuthenticationPOJO authenticationPOJO = (AuthenticationPOJO) myClassObject;
                    // The server's message is shown before any sign-out work starts, whatever the
                    // login type.
                    ToastUtils.getInstance().showToast(getActivity(), authenticationPOJO.getMessage(), Toast.LENGTH_SHORT);

                    // loginType decides the sign-out path. facebook clears the SDK login and its
                    // current access token, google signs out through a Play services client, and
                    // any other value goes straight to logoutFunction.
                    if (PreferencesUtil.with(getActivity()).readString("loginType").equals("facebook")) {
                        LoginManager.getInstance().logOut();
                        AccessToken.setCurrentAccessToken(null);
                        logoutFunction();
                    } else if (PreferencesUtil.with(getActivity()).readString("loginType").equals("google")) {
                        final GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build();

                        // Builds a new client only for this sign-out, using the default sign-in
                        // options plus email.
                        final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                                .build();
                        // connect is called before the callbacks are registered. The sign-out
                        // happens in onConnected, and the client is disconnected once the sign-out
                        // result comes back.
                        mGoogleApiClient.connect();
                        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                if (mGoogleApiClient.isConnected()) {
                                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                                            new ResultCallback<Status>() {
                                                @Override
                                                public void onResult(Status status) {
                                                    // logoutFunction runs only when the Google sign-out
                                                    // succeeds. If it fails, the client is still
                                                    // disconnected, but the server logout and the
                                                    // clearing of preferences do not happen.
                                                    if (status.isSuccess()) {
                                                        Log.d("Logout Google", "User Logged out");
                                                        logoutFunction();
                                                    }
                                                    mGoogleApiClient.disconnect();
                                                }
                                            }
                                    );
                                }
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                // A suspended connection is only logged, and no sign-out or logout
                                // follows from this path.
                                Log.d("Inside MainActivity", "Google API Client Connection Suspended");
                            }
                        });
                    } else {
                        logoutFunction();
                    }

                } else {
                    // A failed delete arrives as a message string. It is only shown as a toast,
                    // and no sign-out happens.
                    String message = (String) myClassObject;
                    ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void logoutFunction() {
        FirebaseApp.initializeApp(getActivity());
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        keys.add("langApiId");
        values.add(language_id);

        keys.add("currencyId");
        values.add(currency_id);

        keys.add("user_id");
        values.add(user_id);

        // device_id carries the stored firebase_token preference value.
        keys.add("device_id");
        values.add(PreferencesUtil.with(getActivity()).readString("firebase_token"));

        new ParseJSON(getActivity(), "https://demo.example/stays_v4/webservice/logout.php", keys, values, GeneralPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object myClassObject) {
                if (isSuccess) {
                    GeneralPOJO generalPOJO = (GeneralPOJO) myClassObject;
                    ToastUtils.getInstance().showToast(getActivity(), generalPOJO.getMessage(), Toast.LENGTH_SHORT);
                    // Preferences are cleared only after the server confirms the logout, so a
                    // failed logout leaves the stored ids and tokens in place.
                    PreferencesUtil.with(getActivity()).clearPrefs();
                    Intent intent = new Intent(getActivity(), HomeBeforeLoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the existing task, so the
                    // pre-login screen becomes its only activity and Back cannot return to
                    // signed-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // A failed logout is only shown as a toast. The preferences stay, and the user
                    // remains on this screen.
                    String message = (String) myClassObject;
                    ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                }
            }
        });

    }
}
