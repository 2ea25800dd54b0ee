package com.beltavex.inout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import com.sun.net.httpserver.HttpServer;

import companyserver.CompanyServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Runs the app in its host with the company server's replacement on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK};
    CompanyServer server;
    HttpServer page;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void startServer() throws Exception {
        startServer(Paths.get("stubs/server/company.properties"));
        // The host's sound: media that plays for 200 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    void startServer(Path data) throws Exception {
        server = new CompanyServer(data);
        prefs().edit().putString("ServerUrl", "http://localhost:" + server.start(0)).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        if (page != null) {
            page.stop(0);
        }
    }

    /** Points the app at a web server that answers every request with an HTML error page, as a proxy does. */
    void serveErrorPage() throws Exception {
        page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        prefs().edit().putString("ServerUrl", "http://localhost:" + page.getAddress().getPort()).commit();
    }

    static void goOffline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    SharedPreferences prefs() {
        return app().getSharedPreferences("InOut", Context.MODE_PRIVATE);
    }

    /** Starts the manifest's launcher activity, as the host does. */
    static Activity launch() {
        return show(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity that the app starts and shows it. */
    static Activity next() {
        return show(waitFor(() -> shadowOf(app()).getNextStartedActivity()));
    }

    /** Runs the main looper until the value is there (not null or false), for up to 10 s. */
    static <T> T waitFor(Supplier<T> value) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static void grantPermissions() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** Answers Dexter's permission screen (and the system's request that it made) as the user would. */
    static void answerPermissions(Activity dexter, boolean grant) {
        assertTrue(dexter instanceof DexterActivity);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app()).getNextStartedActivity().getAction());
        if (grant) {
            grantPermissions();
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        dexter.onRequestPermissionsResult(42, PERMISSIONS, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's sign-in: from the start through the Login screen to the Dashboard. */
    Dashboard signIn() {
        grantPermissions();
        LoginActivity login = (LoginActivity) startToLogin();
        ((TextView) login.findViewById(R.id.username)).setText("gatekeeper");
        ((TextView) login.findViewById(R.id.password)).setText("gate123");
        login.findViewById(R.id.login).performClick();
        return (Dashboard) next();
    }

    /** From the start to the Login screen, and on past the 2 s after which it asks for permissions. */
    Activity startToLogin() {
        launch();
        Activity login = next();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return login;
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog is an alert, and gives it. */
    static AlertDialog alert() {
        return (AlertDialog) waitFor(() -> dialog() instanceof AlertDialog ? dialog() : null);
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
