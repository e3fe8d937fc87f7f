/*
 * Receives Firebase Cloud Messaging events: it stores each new registration token in preferences
 * and routes each incoming message by its data payload. A data message whose "type" is
 * "userdeactive" signs the user out of the provider named by the stored "loginType" (Facebook,
 * Google, or neither). It then goes through logoutFunction, which clears preferences and restarts
 * at HomeBeforeLoginActivity. Any other "type" value opens PaypalWebviewActivity. A message with
 * no "type" but with a notification part is posted as a system notification by createNotification,
 * and a message with neither is only logged.
 */
package com.solrerix.bistrostays.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.HomeBeforeLoginActivity;
import com.solrerix.bistrostays.activity.NotificationActivity;
import com.solrerix.bistrostays.activity.PaypalWebviewActivity;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    /**
     * Log tag for the service's own log lines; the Google sign-out callbacks below log under their
     * own tags instead.
     */
    private static final String TAG = "MyAndroidFCMService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e(TAG, "onNewToken");
        // The application context is used because a service has no activity. Each token refresh
        // overwrites the previous value stored under "firebase_token".
        PreferencesUtil.with(getApplicationContext()).write("firebase_token", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Displaying data in log
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // getNotification() is null for a message without a notification part, so the logs
        // below only read it when it is present.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
        Log.e(TAG, "Notification DATA: " + remoteMessage.getData().toString());
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification TITLE: " + remoteMessage.getNotification().getTitle());
            Log.e(TAG, "Notification SOUND: " + remoteMessage.getNotification().getSound());
        }


        // The "type" key decides the path. When it is present, the notification part is ignored
        // even if the message has one, so nothing is shown in the tray for such messages.
        if (remoteMessage.getData().containsKey("type")) {
            // The data map holds only string keys and values. Wrapping it in a JSONObject lets
            // getString be used; getString throws JSONException for a missing key, which the catch
            // below only prints.
            JSONObject myMap = new JSONObject(remoteMessage.getData());


            try {
                String type = myMap.getString("type");
                // Only the exact string "userdeactive" forces a logout. Every other value,
                // including an empty one, goes to the else branch and opens the web view.
                if (type.equals("userdeactive")) {
                    if (PreferencesUtil.with(this).readString("loginType").equals("facebook")) {
                        // For Facebook logins, the SDK session and the cached access token are
                        // cleared before local state is wiped.
                        LoginManager.getInstance().logOut();
                        AccessToken.setCurrentAccessToken(null);
                        logoutFunction(this);

                    } else if (PreferencesUtil.with(this).readString("loginType").equals("google")) {
                        // Signing out of Google needs a connected GoogleApiClient, so one is built
                        // here for this single message, with default sign-in options plus email.
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build();
                        final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                .build();
                        // connect() returns at once. The sign-out itself runs only when
                        // onConnected fires on the callbacks registered on the next line.
                        mGoogleApiClient.connect();
                        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {

                                if (mGoogleApiClient.isConnected()) {
                                    // signOut is asynchronous too. logoutFunction runs only when
                                    // the returned status reports success, so after a failed
                                    // Google sign-out the preferences stay as they were.
                                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(Status status) {
                                            if (status.isSuccess()) {
                                                Log.d("Logout Google", "User Logged out");
                                                logoutFunction(MyAndroidFirebaseMsgService.this);
                                            }
                                            // The client is disconnected whether or not sign-out
                                            // succeeded, which releases the connection opened for
                                            // this message.
                                            mGoogleApiClient.disconnect();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                // A suspended connection triggers no sign-out and no logout; it is
                                // only logged.
                                Log.d("Inside MainActivity", "Google API Client Connection Suspended");
                            }
                        });
                    } else {
                        // For any other loginType value, no provider session is ended; only the
                        // local logout runs.
                        logoutFunction(this);
                    }

                } else {

                    Intent in = new Intent(this, PaypalWebviewActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service
                    // context. CLEAR_TOP brings back an existing instance by removing the
                    // activities above it.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("isReceiver", true);
                    startActivity(in);


                    Log.e(TAG, "Notification Type: " + remoteMessage.getData().containsKey("type"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (remoteMessage.getNotification() != null) {
            // Only messages without a data "type" reach this call. getBody() and getTitle() return
            // null when the notification part lacks them, and those nulls are passed on as they
            // are.
            createNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }


    }

    /**
     * Builds and posts one notification whose tap opens NotificationActivity with the extra
     * notification_push="true". There are three builder paths, chosen by API level, because
     * channels and accent colours exist only on newer Android versions.
     */
    private void createNotification(String messageBody, String title) {
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.putExtra("notification_push", "true");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT mean each new notification's intent replaces the last,
        // and a tap can fire it only once. FLAG_IMMUTABLE: from Android 12 on, a PendingIntent
        // without a mutability flag throws.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The default notification sound is set on the channel for Android 8 and above, and
        // directly on the builder for older versions.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification;
        // From Android 8 (API 26), sound, lights and importance belong to the channel rather than
        // to the notification, so they are set on chan here instead of on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.channel_name);
            String channelId = "Bistrostays_01";
            NotificationChannel chan = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            chan.setSound(defaultSoundUri, new AudioAttributes.Builder().build());
            chan.setLightColor(Color.BLUE);
            // Creating a channel with an id that already exists does not change its sound or
            // importance. Edits to these settings therefore do not reach devices that already have
            // "Bistrostays_01".
            notificationManager.createNotificationChannel(chan);
            notification = new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle(title)
                    .setColor(0x0355E0)

                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setStyle(new Notification.BigTextStyle().bigText(messageBody))
                    .setContentIntent(pendingIntent)
                    .setChannelId(channelId)
                    .build();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 to 25: setColor is available, and sound plus lights (1000 ms on, 1000 ms off)
            // go directly on the builder.
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle(title)
                    .setColor(0x0355E0)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setStyle(new Notification.BigTextStyle().bigText(messageBody))
                    .setSound(defaultSoundUri)
                    .setLights(Color.BLUE, 1000, 1000)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            // Below API 21, the notification is the same as the branch above but without setColor.
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setStyle(new Notification.BigTextStyle().bigText(messageBody))
                    .setSound(defaultSoundUri)
                    .setLights(Color.BLUE, 1000, 1000)
                    .setContentIntent(pendingIntent)
                    .build();
        }


        // A fixed id of 0 means each new notification replaces the one already shown instead of
        // stacking.
        notificationManager.notify(0, notification);
    }

    /**
     * Clears stored preferences, then starts HomeBeforeLoginActivity. NEW_TASK together with
     * CLEAR_TASK removes every existing activity of the task, so Back cannot return to screens
     * from the logged-in session.
     */
    private void logoutFunction(Context context) {
        PreferencesUtil.with(context).clearPrefs();
        Intent intent = new Intent(context, HomeBeforeLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
