/*
 * Shows the installed version on a full-screen splash, waits one second on a background thread,
 * then either logs a remembered user in again or opens the login screen. For a remembered user,
 * Re_login_Apicall posts the stored credentials as JSON through AsyncTaskJsaon with this activity
 * as the callback. GetJasonString routes the login reply to LoginRespopnce, which stores the new
 * token and then asks for the camera and wake-lock permissions before opening the Dashboard. Going
 * offline and every failure in LoginRespopnce end in SetToastMessage, which clears the stored
 * login flag and token and returns to the login screen; denied permissions clear them the same
 * way.
 */
package com.beltavex.inout;

import Utility.AsyncTaskInterFace;
import Utility.AsyncTaskJsaon;
import Utility.CustomClasses;
import Utility.InternetUtil;
import Utility.SharedPreferencesUtility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncTaskInterFace so that AsyncTaskJsaon can hand the server reply back through
 * GetJasonString.
 */
public class SplashActivity extends Activity implements AsyncTaskInterFace {
    Context context;
    CustomClasses coustomclass;
    SharedPreferencesUtility sharedPreferences;
    TextView verson;
    /**
     * Read once in onCreate from shared preferences; it decides whether the splash tries a silent
     * re-login.
     */
    boolean islogin = false;
    /**
     * Both permissions must be granted for the Dashboard to open; if either is denied, the session
     * is dropped.
     */
    String[] permissionsRequired = {"android.permission.CAMERA", "android.permission.WAKE_LOCK"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        setContentView(R.layout.activity_splash);
        this.verson = findViewById(R.id.verson);
        this.sharedPreferences = new SharedPreferencesUtility(this);
        this.islogin = this.sharedPreferences.islogin();
        try {
            PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            String version = pInfo.versionName;
            // A server URL that contains "uat" adds a marker, so the label reads "Version -
            // <versionName> [UAT]"; any other URL adds an empty string after the trailing space.
            String uat = this.sharedPreferences.getServerUrl().contains("uat") ? "[UAT]" : "";
            this.verson.setText("Version - " + version + " " + uat);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Show the splash briefly, then either re-authenticate a remembered user or go to the login screen
        new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt is only logged, and the thread still goes on to choose the next
                    // screen.
                    sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (SplashActivity.this.islogin) {
                    Log.e("===", "" + SplashActivity.this.islogin);
                    // The helper is built here, before Re_login_Apicall, because the request reads
                    // TimeZoneMinutes from it.
                    SplashActivity.this.coustomclass = new CustomClasses(SplashActivity.this);
                    SplashActivity.this.Re_login_Apicall();
                    return;
                }
                // Not remembered: go straight to the login screen and remove the splash from the
                // back stack.
                Intent i = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                SplashActivity.this.startActivity(i);
                SplashActivity.this.finish();
            }
        }.start();
    }

    /**
     * Runs on the background thread started in onCreate, which is why the offline branch posts its
     * toast to the UI thread.
     */
    public void Re_login_Apicall() {
        // When offline, no request is sent: the session ends with the internet error on the UI
        // thread, and the login screen opens.
        if (InternetUtil.isOnline(this)) {
            // The API level is sent as part of DevicePlatform; for example, level 33 gives
            // "android_33".
            int mobileos = Build.VERSION.SDK_INT;
            JSONObject ReLoginJsObject = new JSONObject();
            try {
                ReLoginJsObject.putOpt(getString(R.string.LanguageCulture), "en-US");
                ReLoginJsObject.putOpt("Remember", true);
                ReLoginJsObject.putOpt("TimeZoneMinutes", this.coustomclass.TimeZoneMinutes());
                ReLoginJsObject.putOpt("IsmobileUser", true);
                ReLoginJsObject.putOpt("DevicePlatform", "android_" + mobileos);
                // The installed versionName, as the splash shows it.
                ReLoginJsObject.putOpt("AppVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                // The stored login id and password are sent again under the key names held in
                // string resources.
                ReLoginJsObject.putOpt(getString(R.string.UserName), this.sharedPreferences.getUserLoginId());
                ReLoginJsObject.putOpt(getString(R.string.UserPassword), this.sharedPreferences.getUserpass());
                ReLoginJsObject.putOpt("DeviceId", this.sharedPreferences.getdeviceId());
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            AsyncTaskJsaon asyncTaskJsaon = new AsyncTaskJsaon(this);
            // The three parameters are the URL, the HTTP method and the JSON body; the URL ends in
            // "Account/Login", the suffix that GetJasonString matches.
            asyncTaskJsaon.execute(new String[]{this.sharedPreferences.getServerUrl() + "/api/Account/Login", "POST", ReLoginJsObject.toString()});
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SetToastMessage(getString(R.string.app_name) + getString(R.string.internetError), getString(R.string.Info));
                }
            });
        }
    }

    @Override
    public void GetJasonString(String result, String methodName) {
        // Only replies whose method name ends in "Account/Login" are handled; any other reply is
        // ignored.
        if (methodName.endsWith("Account/Login")) {
            LoginRespopnce(result);
        }
    }

    public void LoginRespopnce(String result) {
        try {
            // A result of five characters or fewer, such as an empty body, counts as an expired
            // session. A null result throws here and ends the session in the catch below.
            if (result.length() > 5) {
                JSONObject jsonobject = new JSONObject(result);
                // getBoolean throws if the key is missing, and the catch below ends the session.
                boolean isAuthenticated = jsonobject.getBoolean(getString(R.string.IsAuthenticated));
                int MessageType = jsonobject.optInt(getString(R.string.MessageType));
                // optInt gives 0 when MessageType is missing, so the login counts as successful
                // only when it is authenticated and the type is exactly 1.
                if (isAuthenticated && MessageType == 1) {
                    // getJSONObject throws when "Result" is missing, so an authenticated reply
                    // with no result ends the session through the catch below.
                    JSONObject resultjsonobject = jsonobject.getJSONObject("Result");
                    String Token = resultjsonobject.optString(getString(R.string.Token));
                    this.sharedPreferences.setToken(Token);
                    // The token is saved before the permission check, but a denied permission
                    // clears it again.
                    checkPermissions();
                } else {
                    SetToastMessage(getString(R.string.TokenExpire), getString(R.string.Info));
                }
            } else {
                SetToastMessage(getString(R.string.TokenExpire), getString(R.string.Info));
            }
        } catch (Exception e) {
            e.printStackTrace();
            SetToastMessage(getString(R.string.somethingwrong), getString(R.string.Error));
        }
    }

    /**
     * Shows a custom long toast at the bottom of the screen and then always ends the stored
     * session, so every caller leaves the splash for the login screen.
     */
    private void SetToastMessage(String Messagestr, String Type) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, findViewById(R.id.toast_layout_root));
        ImageView toastImage = layout.findViewById(R.id.toast_image);
        View line = layout.findViewById(R.id.line);
        toastImage.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        RelativeLayout toastlayout = layout.findViewById(R.id.toast_layout_root);
        // Error gets the danger colour and error icon, and Info gets the warning colour and a
        // system icon; any other type keeps the layout's own background and image.
        if (Type.equals(getString(R.string.Error))) {
            toastlayout.setBackgroundColor(getResources().getColor(R.color.colorDanger));
            toastImage.setImageResource(R.drawable.error_icon);
        } else if (Type.equals(getString(R.string.Info))) {
            toastlayout.setBackgroundColor(getResources().getColor(R.color.colorWarnning));
            toastImage.setImageResource(android.R.drawable.stat_notify_error);
        }
        TextView text = layout.findViewById(R.id.text);
        text.setText(Messagestr);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        // The stored session is no longer valid, so clear it and return to the login screen
        this.sharedPreferences.islogin(false);
        this.sharedPreferences.setToken("");
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    /**
     * Asks for both permissions through Dexter; the listener chooses between the Dashboard and the
     * login screen.
     */
    private void checkPermissions() {
        try {
            Dexter.withContext(getApplicationContext()).withPermissions(this.permissionsRequired).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Even one denied permission sends the user back to login with the session
                    // cleared rather than opening the Dashboard.
                    if (report.areAllPermissionsGranted()) {
                        Intent intent = new Intent(SplashActivity.this.getApplicationContext(), Dashboard.class);
                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                    } else {
                        SplashActivity.this.sharedPreferences.islogin(false);
                        SplashActivity.this.sharedPreferences.setToken("");
                        Intent i = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                        SplashActivity.this.startActivity(i);
                        SplashActivity.this.finish();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError error) {
                    // Errors are only logged, so neither the Dashboard nor the login screen is
                    // opened from this path.
                    Log.e("Error", "onError: ");
                }
            }).onSameThread().check();
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are logged as well, and the
            // activity stays on the splash.
            Log.e("Permission error", e + "a`");
        }
    }
}
