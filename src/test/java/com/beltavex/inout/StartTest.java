/*
 * Runs the splash screen through its start paths. It checks the version label and the hand-off to
 * login. With a remembered login stored in preferences, it checks the relogin outcomes: the
 * dashboard opens with a new token, or the session is cleared back to login with a toast when the
 * password is refused, the server stops, an error page is served, the device is offline, or
 * permissions are denied.
 */
package com.beltavex.inout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The splash. */
public class StartTest extends AppTest {
    @Test
    public void splashShowsVersionThenOpensLogin() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        assertEquals("Version - 1.0 ", ((TextView) splash.findViewById(R.id.verson)).getText().toString());
        assertTrue(next() instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }

    /**
     * Seeds a remembered login for user gatekeeper; the stale token "old" lets a later check tell
     * a fresh token from it, and commit writes before launch runs.
     */
    private void rememberLogin(String password) {
        prefs().edit().putBoolean("islogin", true).putString("UserLoginId", "gatekeeper")
                .putString("UserPassword", password).putString("Token", "old").commit();
    }

    @Test
    public void rememberedLoginSignsInAgainAndOpensDashboard() {
        rememberLogin("gate123");
        grantPermissions();
        launch();
        assertTrue(next() instanceof Dashboard);
        // The token must differ from both the seeded value and empty, so the relogin stored a new
        // one.
        assertNotEquals("old", prefs().getString("Token", ""));
        assertNotEquals("", prefs().getString("Token", ""));
    }

    private void assertSessionClearedToLogin() {
        assertTrue(next() instanceof LoginActivity);
        assertFalse(prefs().getBoolean("islogin", true));
        // The null default makes this fail if the key was removed; it must remain present as an
        // empty string.
        assertEquals("", prefs().getString("Token", null));
    }

    @Test
    public void refusedOrEmptyReloginClearsSessionWithTokenExpireToast() {
        rememberLogin("changed");
        launch();
        assertSessionClearedToLogin();
        assertEquals(app().getString(R.string.TokenExpire), toastText());

        rememberLogin("gate123");
        server.stop();
        launch();
        assertSessionClearedToLogin();
        // The count accumulates over the test, so two means each launch showed one toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineOrUnreadableReloginClearsSessionWithMessage() throws Exception {
        rememberLogin("gate123");
        serveErrorPage();
        launch();
        assertSessionClearedToLogin();
        assertEquals(app().getString(R.string.somethingwrong), toastText());

        rememberLogin("gate123");
        goOffline();
        launch();
        assertSessionClearedToLogin();
        assertEquals("InOut: no internet connection.", toastText());
    }

    @Test
    public void deniedPermissionsAfterReloginClearSession() {
        rememberLogin("gate123");
        launch();
        answerPermissions(next(), false);
        assertSessionClearedToLogin();
    }
}
