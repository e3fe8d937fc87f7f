package com.solrerix.bistrostays.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import androidx.appcompat.app.ActionBar;

/**
 * The app's one preference file. {@link #with(Context)} is called from attachBaseContext, before
 * the activity has a base context, so it works from the application instance once that exists.
 */
public class PreferencesUtil {
    private static final String PREFS_NAME = "bistrostays_prefs";
    private static PreferencesUtil instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private PreferencesUtil(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesUtil with(Context context) {
        Context app = BistroApplication.getInstance();
        if (app == null) {
            app = context.getApplicationContext();
        }
        if (instance == null || instance.appContext != app) {
            instance = new PreferencesUtil(app);
        }
        return instance;
    }

    /**
     * @return the stored value, or "" when the key is absent
     */
    public String readString(String key) {
        return preferences.getString(key, "");
    }

    public void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void write(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Forgets everything but the device's push token: only onNewToken writes it, and the next
     * login and logout send it as device_id.
     */
    public void clearPrefs() {
        String token = readString("firebase_token");
        preferences.edit().clear().putString("firebase_token", token).apply();
    }

    /**
     * Shows the title in the app's bold font (BistroApplication puts it in place of SERIF), white
     * on the transparent bars, black on the others.
     */
    public static void setupActionBarFont(Context context, String title, ActionBar actionBar, boolean isWhite) {
        SpannableString spannable = new SpannableString(title);
        spannable.setSpan(new TypefaceSpan("serif"), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(isWhite ? Color.WHITE : Color.BLACK), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(spannable);
    }
}
