/*
 * Application subclass that, at startup, reads the saved language and user name through
 * PreferencesUtil. On Android M and older, it forces the stored language. It also swaps the
 * MONOSPACE and SERIF system typefaces for bundled Open Sans regular and bold fonts via
 * reflection. The locale it applies is kept in a field so onConfigurationChanged can reapply it
 * after later configuration changes. A static instance gives other code access to the application,
 * and setConnectivityListener passes a ConnectionCheck listener through a static field.
 */
package com.solrerix.bistrostays.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BistroApplication extends Application {

    private static BistroApplication mInstance;
    /**
     * Set only by changeLang when it actually switches language; otherwise it stays null, and
     * onConfigurationChanged then does nothing.
     */
    private Locale locale = null;

    String lang, userName;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SystemClock.sleep(TimeUnit.SECONDS.toMillis(2));
        lang = PreferencesUtil.with(getApplicationContext()).readString("language_abbr");
        userName = PreferencesUtil.with(getApplicationContext()).readString("userName");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            changeLang(lang);
        setDefaultFont(this, "MONOSPACE", "fonts/opensans_regular.ttf");
        setDefaultFont(this, "SERIF", "fonts/opensans_bold.ttf");
    }

    public static void setDefaultFont(Context context, String staticTypeFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypeFieldName, regular);
    }

    protected static void replaceFont(String staticTypeFieldName, final Typeface newTypeface) {
        try {
            // Looks up the static Typeface field by its exact name, such as MONOSPACE; an unknown
            // name or blocked access only prints the stack trace, leaving the system font
            // unchanged.
            final Field staticField = Typeface.class.getDeclaredField(staticTypeFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Reapply the chosen locale when the device changes configuration
        if (locale != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Locale.setDefault(locale);
            Configuration conf = new Configuration(config);
            conf.locale = locale;
            getBaseContext().getResources().updateConfiguration(conf,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    public void changeLang(String lang) {
        Configuration configuration = getBaseContext().getResources().getConfiguration();

        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = getSystemLocale(configuration);
        else locale = getSystemLocaleLegacy(configuration);

        // Skips an empty code and a language already in use: with lang "fr" and a current locale
        // of en_US the check passes and French is applied, while with "en" nothing changes.
        if (!"".equals(lang) && !locale.getLanguage().equals(lang)) {
            this.locale = new Locale(lang);
            Locale.setDefault(this.locale);
            Configuration conf = new Configuration(configuration);
            conf.locale = this.locale;
            getBaseContext().getResources().updateConfiguration(conf,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }


    public static synchronized BistroApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectionCheck.ConnectivityReceiverListener listener) {
        ConnectionCheck.connectivityReceiverListener = listener;

        // The receiver is registered here only on N and newer; on older versions the listener is
        // just stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(new ConnectionCheck(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
