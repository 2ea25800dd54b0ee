/*
 * Drives the Login screen from the app's launch against the local company server. It covers
 * Dexter's permission step, sign-in and the preferences it writes, sign-in errors, the
 * minimum-version alert, the remembered-user shortcut, password visibility, the password-reset
 * dialog and the ADlogin button. Tests that are not about permissions grant them first, so
 * Dexter's screen does not open. Server replies arrive asynchronously and are awaited with
 * waitFor; checks made locally are asserted at once.
 */
package com.beltavex.inout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The Login screen. */
public class LoginTest extends AppTest {
    private LoginActivity login;

    /**
     * Keeps the activity in login, which type and tap rely on.
     */
    private LoginActivity openLogin() {
        login = (LoginActivity) startToLogin();
        return login;
    }

    private void type(int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    private void tap(int view) {
        login.findViewById(view).performClick();
    }

    @Test
    public void grantedPermissionsEnableSignIn() {
        launch();
        login = (LoginActivity) next();
        // Sign-in stays off until the permission answer. Two seconds after Login opens, Dexter's
        // screen is the next activity started.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        answerPermissions(next(), true);
        assertTrue(login.findViewById(R.id.login).isEnabled());
        assertTrue(login.findViewById(R.id.ADlogin).isEnabled());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.setting).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.message).getVisibility());
    }

    /**
     * A refusal turns off both sign-in buttons and shows the message. The settings control opens
     * the system's detail page for this app's package.
     */
    @Test
    public void deniedPermissionsDisableSignInAndSettingsOpensAppPage() {
        openLogin();
        answerPermissions(next(), false);
        assertFalse(login.findViewById(R.id.login).isEnabled());
        assertFalse(login.findViewById(R.id.ADlogin).isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.message).getVisibility());
        tap(R.id.setting);
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.beltavex.inout", settings.getDataString());
    }

    @Test
    public void signInStoresSessionAndOpensDashboard() {
        grantPermissions();
        openLogin();
        type(R.id.username, "gatekeeper");
        type(R.id.password, "gate123");
        // By the keyboard's action on the password field, without Remember me
        ((EditText) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(next() instanceof Dashboard);
        assertEquals("Gate Keeper", prefs().getString("EmployeeName", ""));
        assertNotEquals("", prefs().getString("Token", ""));
        // Without Remember me, islogin is false and UserPassword is stored as "" (the null default
        // shows that the key is present).
        assertFalse(prefs().getBoolean("islogin", true));
        assertEquals("", prefs().getString("UserPassword", null));

        // A second launch of the app, this time with Remember me, stores the flag and the
        // password.
        openLogin();
        type(R.id.username, "gatekeeper");
        type(R.id.password, "gate123");
        ((CheckBox) login.findViewById(R.id.remberme)).setChecked(true);
        tap(R.id.login);
        assertTrue(next() instanceof Dashboard);
        assertTrue(prefs().getBoolean("islogin", false));
        assertEquals("gate123", prefs().getString("UserPassword", ""));
    }

    @Test
    public void signInErrors() throws Exception {
        grantPermissions();
        openLogin();
        type(R.id.username, "gatekeeper");
        type(R.id.password, "wrong");
        tap(R.id.login);
        // Waited for, because this toast comes from the server's reply.
        assertEquals("The user name or password is wrong.", waitFor(AppTest::toastText));

        // A password of only a space is refused before any request, with an alert.
        type(R.id.password, " ");
        tap(R.id.login);
        assertEquals("Username and password require.", message(alert()));

        goOffline();
        type(R.id.password, "gate123");
        tap(R.id.login);
        // Offline, the check fails before any request is made, so the toast is already there
        // without waiting.
        assertEquals("InOut: no internet connection.", toastText());
    }

    @Test
    public void oldAppVersionShowsUpdateAlert() throws Exception {
        server.stop();
        Path data = Files.createTempFile("company", ".properties");
        // Restarts the server from a copy of its data with a higher minimum app version, so the
        // sign-in reply asks for an update.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/company.properties")).replace("minAppVersion=1.0", "minAppVersion=2.0"));
        startServer(data);
        grantPermissions();
        openLogin();
        type(R.id.username, "gatekeeper");
        type(R.id.password, "gate123");
        tap(R.id.login);
        AlertDialog alert = alert();
        assertEquals("This version of the app is no longer supported. Please update it.", message(alert));
        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Update opens the store page for this app's package.
        assertEquals("market://details?id=com.beltavex.inout", waitFor(() -> shadowOf(app()).getNextStartedActivity()).getDataString());
    }

    @Test
    public void rememberedUserOpeningLoginGoesOnToDashboard() {
        // With islogin set, LoginActivity starts the Dashboard as soon as it is set up, with no
        // sign-in request and no permission step.
        prefs().edit().putBoolean("islogin", true).commit();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(Dashboard.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eyeIconShowsAndHidesPassword() {
        openLogin();
        ImageView eye = login.findViewById(R.id.show_pass_btn);
        EditText password = login.findViewById(R.id.password);
        // Each tap switches between hidden and shown text, and the icon changes to match.
        eye.performClick();
        assertNotEquals(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.drawable.eyehide, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.drawable.eyeshow, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void forgotPasswordSendsResetLink() {
        grantPermissions();
        openLogin();
        tap(R.id.forgotpassword);
        Dialog dialog = dialog();
        TextView reply = dialog.findViewById(R.id.pass_textmessage);
        ((EditText) dialog.findViewById(R.id.eduserid)).setText("nobody");
        dialog.findViewById(R.id.pass_submit).performClick();
        waitFor(() -> reply.getVisibility() == View.VISIBLE);
        // An unknown user gets a red reply, and the submit button stays visible.
        assertEquals("No user is named nobody.", reply.getText().toString());
        assertEquals(Color.parseColor("#f44336"), reply.getCurrentTextColor());

        ((EditText) dialog.findViewById(R.id.eduserid)).setText("gatekeeper");
        dialog.findViewById(R.id.pass_submit).performClick();
        waitFor(() -> reply.getText().toString().startsWith("A link"));
        assertEquals(Color.parseColor("#4caf50"), reply.getCurrentTextColor());
        // After a link has been sent, submit is hidden so the request cannot be repeated.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.pass_submit).getVisibility());

        ((EditText) dialog.findViewById(R.id.eduserid)).setText("");
        dialog.findViewById(R.id.pass_submit).performClick();
        // An empty user id is refused with a toast before any request, so no wait is needed.
        assertEquals(app().getString(R.string.Usernamereguired), toastText());
        dialog.findViewById(R.id.pass_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void azureSignInReachesStandInAndLogsItsError() {
        grantPermissions();
        openLogin();
        // The tap writes an "Authentication failed" log under the tag LoginActivity, with a text
        // containing "isn't available", and no activity is started.
        tap(R.id.ADlogin);
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").stream()
                .anyMatch(log -> log.msg.startsWith("Authentication failed") && log.msg.contains("isn't available")));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
