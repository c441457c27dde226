/*
 * Robolectric tests of the splash screen against the test backend. Each test starts the backend in
 * setUp and may call Backend.signIn or change the server's data first. It then launches
 * SplashActivity and checks which activity the splash starts next, or which dialog it shows.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import backend.BackendServer;

import com.zaldelia.cduser.module.HomeActivity;
import com.zaldelia.cduser.module.LoginActivity;
import com.zaldelia.cduser.module.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the launcher activity as the manifest names it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each launch finds the backend running; the server it returns
        // is not kept here.
        Backend.start();
    }

    private Activity launch() {
        // The activity gets the intent that the package manager gives for the launcher entry, not
        // an empty intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zaldelia.cduser");
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void loggedOutOpensLoginAfterASecond() {
        Activity splash = launch();
        // Nothing is started at once: the move to the login screen comes later, which is why the
        // next line waits for it.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        Backend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself, so going back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInTapOnTheLogoOpensHome() {
        Backend.signIn("10001", "123456");
        Activity splash = launch();
        // performClick returns true only when the view has a click listener, so this also fails if
        // the logo is not tappable.
        assertTrue(splash.findViewById(R.id.logo_view).performClick());
        // There is no wait here: the tap must have started HomeActivity by the time performClick
        // returns.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOlderVersionShowsTheUpdateDialogWhoseButtonOpensTheDownloadLink() throws Exception {
        BackendServer server = Backend.start();
        // The test expects the app's own version to be below 1.3.0, so after this change the
        // version check answers that an update is offered.
        server.data.addProperty("version", "1.3.0");
        Backend.signIn("10001", "123456");
        Activity splash = launch();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download link is opened by an ACTION_VIEW intent started from the splash activity,
        // so it is read from that activity's started-activity queue.
        Backend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.example/and2/cduser", download.getDataString());
    }
}
