/*
 * Drives the Dashboard reached by AppTest's sign-in against the local company server. Badge scans,
 * punches in and out, server errors, expired sessions, manual date and time, the torch, sign-out
 * and the back key are each checked on screen. Replies arrive asynchronously, so helpers poll the
 * main looper with waitFor before asserting. Reply colours mark the outcome: green #4caf50 for a
 * punch in, #ccbf0b for a punch out and red #f44336 for errors. Each test signs in afresh, since
 * the server and preferences are set up again before every test.
 */
package com.beltavex.inout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Dashboard, opened by a sign-in from the app's start. */
public class DashboardTest extends AppTest {
    /**
     * Assigned by each test from signIn; every helper below reads it, so none may run before that.
     */
    private Dashboard dashboard;

    private String text(int view) {
        return ((TextView) dashboard.findViewById(view)).getText().toString();
    }

    private void tap(int view) {
        dashboard.findViewById(view).performClick();
    }

    /** Hands a decoded badge to the scanner's callback, as the decoder does. */
    private void scan(String code) {
        // Calls the scanner callback directly with a QR result carrying only the text, so no
        // camera or decoder takes part.
        dashboard.callback.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }

    /**
     * The punch buttons enable only once the server has answered the scan, so this polls for up to
     * 10 s rather than checking at once.
     */
    private void scanUntilEnabled(String code, int button) {
        scan(code);
        waitFor(() -> dashboard.findViewById(button).isEnabled());
    }

    /** Waits for the reply message and gives its text; the colour must be the given one. */
    private String reply(String color) {
        TextView message = dashboard.findViewById(R.id.message);
        // The message view turns visible only when the reply has been handled. parseColor turns
        // the hex text into the int the view reports, so the two can be compared.
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(Color.parseColor(color), message.getCurrentTextColor());
        return message.getText().toString();
    }

    /**
     * The state after a punch or after a tap on the success image: no badge, both punch buttons
     * off and the image hidden.
     */
    private void assertFormReset() {
        assertEquals("", text(R.id.EmployeeId));
        assertFalse(dashboard.findViewById(R.id.login).isEnabled());
        assertFalse(dashboard.findViewById(R.id.logout).isEnabled());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.sucssesimg).getVisibility());
    }

    @Test
    public void greetsAndTicksClock() {
        dashboard = signIn();
        assertEquals("Hello, Gate Keeper", text(R.id.tvEmployeeName));
        TextView clock = dashboard.findViewById(R.id.tvClock);
        // Clearing the clock lets the test tell a new tick from the text set when the screen
        // opened.
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first 10 characters are the "dd-MM-yyyy" date, so the time part does not need to
        // match.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()), clock.getText().toString().substring(0, 10));

        // After destroy, two seconds pass and the clock stays empty, which shows that ticking
        // stops with the activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(dashboard);
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void scanEnablesLoginAndTapResetsForm() {
        dashboard = signIn();
        scanUntilEnabled("EMP001", R.id.login);
        assertEquals("EMP001", text(R.id.EmployeeId));
        assertEquals("Login Date", text(R.id.datelable));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.viewdate).getVisibility());
        assertFalse(dashboard.findViewById(R.id.logout).isEnabled());
        tap(R.id.sucssesimg);
        assertFormReset();
    }

    /**
     * Three scan failures in turn: an unknown badge, a token the server rejects, and an HTML 502
     * page that is not JSON. Each one shows a red message; none opens an alert.
     */
    @Test
    public void scanErrors() throws Exception {
        dashboard = signIn();
        scan("NOBODY");
        assertEquals("Badge NOBODY is not registered.", reply("#f44336"));
        assertFalse(dashboard.findViewById(R.id.login).isEnabled());

        // The tap clears the last reply and the form, so the next reply waited for is a new one.
        tap(R.id.sucssesimg);
        prefs().edit().putString("Token", "expired").commit();
        scan("EMP001");
        assertEquals("Response Message : Your session has expired. Please log in again.", reply("#f44336"));

        tap(R.id.sucssesimg);
        serveErrorPage();
        scan("EMP001");
        assertEquals("Response Message : " + app().getString(R.string.somethingwrong), reply("#f44336"));
    }

    /**
     * The same badge scanned a second time enables logout instead of login, because the server has
     * recorded the punch in.
     */
    @Test
    public void punchInThenOut() {
        dashboard = signIn();
        scanUntilEnabled("EMP001", R.id.login);
        tap(R.id.login);
        assertTrue(reply("#4caf50").startsWith("Response Message : Asha Rao logged in at "));
        assertFormReset();

        scanUntilEnabled("EMP001", R.id.logout);
        assertEquals("Logout Date", text(R.id.datelable));
        tap(R.id.logout);
        assertTrue(reply("#ccbf0b").startsWith("Response Message : Asha Rao logged out at "));
        assertFormReset();
    }

    /**
     * The company server's URL is kept so it can be restored after the error page. In the second
     * half the server is stopped, so the request fails outright and also gives the generic
     * message.
     */
    @Test
    public void punchErrors() throws Exception {
        dashboard = signIn();
        String companyServer = prefs().getString("ServerUrl", null);
        scanUntilEnabled("EMP002", R.id.login);
        serveErrorPage();
        tap(R.id.login);
        assertEquals("Response Message : " + app().getString(R.string.somethingwrong), reply("#f44336"));
        assertFormReset();

        prefs().edit().putString("ServerUrl", companyServer).commit();
        scanUntilEnabled("EMP002", R.id.login);
        // Stopped after the scan has succeeded, so that only the punch request fails.
        server.stop();
        tap(R.id.login);
        assertEquals("Response Message : " + app().getString(R.string.somethingwrong), reply("#f44336"));
        assertFormReset();
    }

    /**
     * On a punch, unlike on a scan, an expired token opens the TokenExpire alert and clears the
     * stored token. OK then opens Login and finishes the Dashboard.
     */
    @Test
    public void expiredTokenOnPunchLeadsToLogin() {
        dashboard = signIn();
        scanUntilEnabled("EMP002", R.id.login);
        prefs().edit().putString("Token", "expired").commit();
        tap(R.id.login);
        AlertDialog alert = alert();
        assertEquals(app().getString(R.string.TokenExpire), message(alert));
        assertEquals("", prefs().getString("Token", null));
        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(next() instanceof LoginActivity);
        assertTrue(dashboard.isFinishing());
    }

    /**
     * Under the French locale the date still shows English month abbreviations, as the Locale.US
     * format here expects.
     */
    @Test
    @Config(qualifiers = "fr")
    public void manualDateAndTimeAreSentWithPunch() {
        dashboard = signIn();
        scanUntilEnabled("EMP001", R.id.login);
        tap(R.id.viewdate);
        assertEquals("Remove Edit", text(R.id.viewdate));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.date_relativelayout).getVisibility());
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date()), text(R.id.DateTxt));

        // Today, a time after now is refused
        while (LocalTime.now().isAfter(LocalTime.of(23, 58))) {
            // Waits until the time is no longer past 23:58, so that 23:59 is still later than now
            // when picked today.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        tap(R.id.TimeTxt);
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(23, 59);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("Time must be less then current time", toastText());

        tap(R.id.DateTxt);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // The picker's maximum date lies before now, so no future day can be chosen.
        assertTrue(date.getDatePicker().getMaxDate() < System.currentTimeMillis());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // With yesterday's date, 23:59 is in the past and is accepted.
        date.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String day = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(yesterday.getTime());
        assertEquals(day, text(R.id.DateTxt));

        tap(R.id.TimeTxt);
        time = (TimePickerDialog) dialog();
        time.updateTime(23, 59);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("23:59", text(R.id.TimeTxt));

        tap(R.id.login);
        // The reply shows the chosen day and time in place of the current moment.
        assertEquals("Response Message : Asha Rao logged in at " + day + " 23:59", reply("#4caf50"));
    }

    /**
     * Without the flash feature, a tap only shows a toast. Once the feature is set, a fresh
     * Dashboard is built from the same intent. Taps on it then switch the icon to flash_off and
     * back to flash_on.
     */
    @Test
    public void torchNeedsFlash() {
        dashboard = signIn();
        tap(R.id.appflash);
        assertEquals(app().getString(R.string.flasherror), toastText());

        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        dashboard = (Dashboard) show(dashboard.getIntent());
        ImageView torch = dashboard.findViewById(R.id.appflash);
        tap(R.id.appflash);
        assertEquals(R.drawable.flash_off, shadowOf(torch.getDrawable()).getCreatedFromResId());
        tap(R.id.appflash);
        assertEquals(R.drawable.flash_on, shadowOf(torch.getDrawable()).getCreatedFromResId());
    }

    /**
     * Choosing No keeps the Dashboard open. Choosing Yes opens Login and stores islogin false and
     * an empty token.
     */
    @Test
    public void signOutAsksFirst() {
        dashboard = signIn();
        tap(R.id.applogout);
        AlertDialog ask = alert();
        assertEquals(app().getString(R.string.Logoutmessage), message(ask));
        ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dashboard.isFinishing());

        tap(R.id.applogout);
        alert().getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(next() instanceof LoginActivity);
        assertFalse(prefs().getBoolean("islogin", true));
        assertEquals("", prefs().getString("Token", null));
    }

    /**
     * No looper time passes between the two presses, so the second press lands right after the
     * "Press back again to exit" toast and finishes the screen.
     */
    @Test
    public void backTwiceLeaves() {
        dashboard = signIn();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        dashboard.dispatchKeyEvent(down);
        dashboard.dispatchKeyEvent(up);
        assertEquals("Press back again to exit", toastText());
        assertFalse(dashboard.isFinishing());
        dashboard.dispatchKeyEvent(down);
        dashboard.dispatchKeyEvent(up);
        assertTrue(dashboard.isFinishing());
    }
}
