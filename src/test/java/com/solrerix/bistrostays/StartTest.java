/*
 * Starts the app as a device would, from the package manager's launch intent, and checks that the
 * launcher screen's four buttons start their screens. launch is reused by other tests, while save
 * draws the window into a PNG file. Native graphics mode makes that drawing produce real pixels.
 */
package com.solrerix.bistrostays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solrerix.bistrostays.activity.ListYourSpaceBeforeLoginActivity;
import com.solrerix.bistrostays.activity.LoginActivity;
import com.solrerix.bistrostays.activity.SearchResultActivity;
import com.solrerix.bistrostays.activity.SignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, the way its host does it: the package manager's launch intent opens the
 * launcher activity. The picture of that screen is saved as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when no activity declares the launcher category, and the next line would
        // then throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void theLauncherShowsTheGuestHomeAndItsButtonsOpenTheirScreens() throws Exception {
        Activity home = launch();
        // The picture is saved before any click opens another screen.
        save(home, new File("target/start-screen.png"));

        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(home, R.id.hbl_tvLogin));
        assertEquals(SignupActivity.class.getName(), clickAndGetStarted(home, R.id.hbl_tvSignup));
        assertEquals(ListYourSpaceBeforeLoginActivity.class.getName(), clickAndGetStarted(home, R.id.hbl_btnListYourSpace));
        assertEquals(SearchResultActivity.class.getName(), clickAndGetStarted(home, R.id.hbl_edtSearch));
    }

    private static String clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // started by its own click.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so each side is at least 1 even when
        // the window is not laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
