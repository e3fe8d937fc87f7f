package com.solrerix.bistrostays;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;
import stubserver.Store;

/**
 * Starts the replacement server once per test class and points ParseJSON at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ReplacementServer.start(0);
        System.setProperty(ParseJSON.SERVER_PROPERTY, server.baseUrl() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ParseJSON.SERVER_PROPERTY);
    }

    /** Screens opened by a test; they are closed after it, so their receivers go too. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> T openScreen(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Signs a seeded user in: the preferences the login screen writes after a successful login
     * (the login screen's own test goes through the screen).
     */
    protected static void signInAs(String email) {
        JsonObject user = server.store().find("users", "email", email);
        PreferencesUtil prefs = PreferencesUtil.with(RuntimeEnvironment.getApplication());
        prefs.write("userID", Store.text(user, "id"));
        prefs.write("userName", Store.text(user, "first_name") + " " + Store.text(user, "last_name"));
        prefs.write("userEmail", Store.text(user, "email"));
        prefs.write("userImage", server.store().image("user_" + Store.text(user, "id")));
        prefs.write("loginType", "normal");
        prefs.write("language_id", "1");
        prefs.write("language_abbr", "en");
        prefs.write("currency_id", "1");
        prefs.write("currency_symbol", "$");
    }

    /** Runs the main looper until the condition holds (a reply has come back), for 30 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
