/*
 * Signs a user in, either by posting a username and password to the configured server's login
 * endpoint or by an interactive MSAL sign-in followed by a Microsoft Graph profile request. On
 * start it fills the form with saved credentials, and it jumps straight to the dashboard when the
 * saved login flag is set. Both login buttons stay disabled until a delayed runtime permission
 * check in onResume grants every requested permission; that same check records the device id sent
 * with each login. Server replies from AsyncTaskJsaon all arrive in GetJasonString, which sends
 * each one to the login handler or the password-reset handler by the end of the API name. The
 * forgot-password dialog's views are stored in fields when the dialog opens, and its buttons use
 * the same onClick as the main screen.
 */
package com.beltavex.inout;

import Utility.AsyncTaskInterFace;
import Utility.AsyncTaskJsaon;
import Utility.CustomClasses;
import Utility.CustomDialogues;
import Utility.InternetUtil;
import Utility.SharedPreferencesUtility;
import Utility.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and as the callback target for AsyncTaskJsaon, so
 * one onClick and one GetJasonString serve both the login form and the forgot-password dialog.
 */
public class LoginActivity extends Activity implements View.OnClickListener, AsyncTaskInterFace {

    SharedPreferencesUtility sharedPreferences;
    /**
     * eduserid is null until ForgotPasswordDialogue runs, and it is only read when that dialog's
     * submit button is pressed.
     */
    EditText Username, Password, eduserid;
    Button Login,pass_dialog_close,pass_dialog_submit,ADlogin;
    CheckBox remberme;
    RelativeLayout parentlayout;
    CustomClasses coustomclass;
    Context context;
    ImageView setting;
    /**
     * Dexter requests these permissions together, and checkPermissions enables login only when
     * every one is granted.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA,
        Manifest.permission.WAKE_LOCK};
    /**
     * Set true after a full grant so later resumes skip the Dexter request, and set back to false
     * whenever any permission is denied.
     */
    boolean ispermisson = false;
    CustomDialogues Customdialogues;
    /**
     * Holds the most recently opened forgot-password dialog, which the close button dismisses;
     * opening the dialog again replaces this reference.
     */
    Dialog dialog;
    TextView pass_textmessage,forgotpassword,verson;
    TextView message;

    private static final String TAG = LoginActivity.class.getSimpleName();

    /* Azure AD Variables */
    private PublicClientApplication BeltavexApp;
    /**
     * Written by the MSAL success callbacks before callGraphAPI runs; callGraphAPI and its header
     * override both read the access token from it.
     */
    private IAuthenticationResult authResult;

    /**
     * The scope passed to acquireToken, which lets the app read the signed-in user's profile from
     * the /me endpoint in MSGRAPH_URL.
     */
    static final String[] SCOPES = {"https://graph.microsoft.com/User.Read"};
    static final String MSGRAPH_URL = "https://graph.microsoft.com/v1.0/me";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the light theme, whatever the system night-mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_main);
        context = this;
        // SetupView has to run first because it assigns Password, which the editor-action listener
        // below is attached to.
        SetupView();

        Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The settings icon is INVISIBLE only after every permission is granted, so the
                // keyboard action does nothing until then; blank trimmed fields show the alert
                // instead of calling the server.
                if (setting.getVisibility() == View.INVISIBLE) {
                    if (Username.getText().toString().trim().length() > 0 && Password.getText().toString().trim().length() > 0) {
                        CallLoginApi();
                    } else {
                        showAlert();
                    }
                }
                // Returning false marks the action as not consumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });
    }

    private void SetupView() {
        // The helpers are created before any view work because the prefill below reads the saved
        // login id and password from preferences.
        sharedPreferences = new SharedPreferencesUtility(this);
        coustomclass = new CustomClasses(this);
        Customdialogues = new CustomDialogues(this);

        parentlayout = findViewById(R.id.parentlayout);


        Username = findViewById(R.id.username);
        Password = findViewById(R.id.password);


        Login = findViewById(R.id.login);
        remberme = findViewById(R.id.remberme);
        Login.setOnClickListener(this);
        setting = findViewById(R.id.setting);
        message = findViewById(R.id.message);
        forgotpassword = findViewById(R.id.forgotpassword);

        setting.setOnClickListener(this);
        forgotpassword.setOnClickListener(this);
        Username.setText(sharedPreferences.getUserLoginId());
        Password.setText(sharedPreferences.getUserpass());
        // Moves the cursor to the end of the prefilled username.
        Username.setSelection(Username.getText().toString().length());
        verson = findViewById(R.id.verson);

        ADlogin = findViewById(R.id.ADlogin);
        ADlogin.setOnClickListener(this);


        // A saved login opens the dashboard directly, and finish removes this screen from the back
        // stack.
        if (sharedPreferences.islogin()) {
            startActivity(new Intent(getApplicationContext(), Dashboard.class));
            finish();
        }
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            String Uat = "";
            // A server URL containing "uat" adds a tag to the label, for example "Version - X
            // [UAT]"; any other URL shows only the version name.
            if (sharedPreferences.getServerUrl().contains("uat")) {
                Uat = "[UAT]";
            }
            verson.setText("Version - "+version+" "+Uat);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



    }

    /**
     * Stores the platform's ANDROID_ID in preferences, where CallLoginApi reads it back as
     * DeviceId; it is only called once every permission has been granted.
     */
    private void GetDeviceId() {
        try {
            String myAndroidDeviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            sharedPreferences.setdeviceId(myAndroidDeviceId);
            Log.e("android_id", myAndroidDeviceId);
        } catch (Exception e) {
            Log.e("android_id", "" + e);

        }
    }

    /**
     * Shown when either field is empty after trimming; both buttons just close the dialog.
     */
    private void showAlert() {

        new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage("Username and password require.")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // The check runs two seconds after every resume, including a return from the app settings
        // screen, so permissions granted there re-enable the login buttons.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        }, 2000);

    }

    private void checkPermissions() {
        // Once everything is granted, the check is not repeated for the rest of this activity's
        // life.
        if (!ispermisson) {
            try {
                // onSameThread delivers Dexter's callbacks on the calling thread, which here is
                // the main thread through the Handler, so the listener can change views directly.
                Dexter.withContext(getApplicationContext())
                        .withPermissions(permissionsRequired)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // The hidden settings icon is the permission signal that onClick
                                // and the keyboard listener test before they attempt a login.
                                if (report.areAllPermissionsGranted()) {
                                    setting.setVisibility(View.INVISIBLE);
                                    message.setVisibility(View.GONE);
                                    Login.setEnabled(true);
                                    Login.setBackgroundResource(R.drawable.buttonclick_login);
                                    ADlogin.setEnabled(true);
                                    ADlogin.setBackgroundResource(R.drawable.buttonclick_ad);

                                    // The device id is stored only on this fully granted path.
                                    GetDeviceId();
                                    ispermisson = true;
                                } else {
                                    // Any denial shows the settings icon and message, so the user
                                    // can open app settings and grant the permission by hand.
                                    setting.setVisibility(View.VISIBLE);
                                    message.setVisibility(View.VISIBLE);
                                    Login.setEnabled(false);
                                    ADlogin.setEnabled(false);
                                    Login.setBackgroundResource(R.drawable.button_disable);
                                    ADlogin.setBackgroundResource(R.drawable.button_disable);
                                    ispermisson = false;
                                }
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continues straight to the system permission prompt without
                                // showing a rationale screen first.
                                token.continuePermissionRequest();
                            }
                        })
                        .withErrorListener(new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError error) {
                                Log.e("Error", "onError: ");
                            }
                        })
                        .onSameThread()
                        .check();
            } catch (Exception e) {
                Log.e("Permission error", e + "a`");
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login) {
            if (setting.getVisibility() == View.INVISIBLE) {
                // Both checks treat input made only of whitespace as empty, which matches the
                // trimmed-length test in the keyboard listener.
                if (!TextUtils.isEmpty(Username.getText()) && Username.getText().toString().trim().length() > 0 && !TextUtils.isEmpty(Password.getText()) && Password.getText().toString().trim().length() > 0) {
                    CallLoginApi();
                } else {
                    showAlert();
                }
            }
        } else if (v.getId() == R.id.setting) {
            // Opens this app's system details page so permissions can be granted by hand; the icon
            // is visible only while a permission is missing.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else if (v.getId() == R.id.forgotpassword) {
            ForgotPasswordDialogue();
        } else if (v.getId() == R.id.pass_submit) {
            // The reset request sends the trimmed username, FromEmail as false and the time zone
            // offset in minutes; with no connection only a toast appears.
            if (InternetUtil.isOnline(this)) {
                if (eduserid.getText().toString().trim().length() > 0) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.putOpt(getString(R.string.UserName), eduserid.getText().toString().trim());
                        obj.putOpt(getString(R.string.FromEmail), false);
                        obj.putOpt("TimeZoneMinutes", coustomclass.TimeZoneMinutes());
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // GetJasonString dismisses this progress dialog before it reads any reply.
                    Utils.ShowDialog(this, getString(R.string.PleaseWait));
                    AsyncTaskJsaon task = new AsyncTaskJsaon(this);
                    // This endpoint path does not end in "Login", so GetJasonString gives its
                    // reply to passwordresponce rather than to the login handler.
                    task.execute(sharedPreferences.getServerUrl() + "/api/Account/SendResetPassword", "POST", obj.toString());
                } else {
                    SetToastMessage(getString(R.string.Usernamereguired), getString(R.string.Error));
                }

            } else {
                SetToastMessage(getString(R.string.app_name) + getString(R.string.internetError), getString(R.string.Info));
            }
        } else if (v.getId() == R.id.pass_close) {
            dialog.dismiss();
        }else if(v.getId() == R.id.ADlogin){
            // A new PublicClientApplication is built from the raw config resource on each button
            // press, and the interactive token request starts at once.
            BeltavexApp = new PublicClientApplication(
                    getApplicationContext(),
                    R.raw.auth_config_single_account);
            onCallGraphClicked();
        }
    }

    /**
     * Builds the login body from the language culture, remember flag, time zone offset, mobile
     * flag, platform tag, app version, trimmed credentials, stored device id and current location,
     * then posts it asynchronously behind a progress dialog; with no connection it only shows a
     * toast.
     */
    private void CallLoginApi() {
        if (InternetUtil.isOnline(this)) {
            String Location = coustomclass.getlocation();
            Log.e("----", Location);
            int currentApiVersion = Build.VERSION.SDK_INT;
            JSONObject obj = new JSONObject();
            try {
                obj.putOpt(getString(R.string.LanguageCulture), "en-US");
                obj.putOpt("Remember", remberme.isChecked());
                obj.putOpt("TimeZoneMinutes", coustomclass.TimeZoneMinutes());
                obj.putOpt("IsmobileUser", true);
                // The platform tag joins a prefix and the SDK level, so a device running API level
                // 30 sends "android_30".
                obj.putOpt("DevicePlatform", "android_" + currentApiVersion);
                obj.putOpt("AppVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                obj.putOpt(getString(R.string.UserName), Username.getText().toString().trim());
                obj.putOpt(getString(R.string.UserPassword), Password.getText().toString().trim());
                obj.putOpt("DeviceId", sharedPreferences.getdeviceId());
                obj.putOpt("Location", Location);
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Utils.ShowDialog(this, getString(R.string.authenticateprocess));
            AsyncTaskJsaon task = new AsyncTaskJsaon(this);
            task.execute(sharedPreferences.getServerUrl() + "/api/Account/Login", "POST", obj.toString());
        } else {
            SetToastMessage(getString(R.string.app_name) + getString(R.string.internetError), getString(R.string.Info));

        }

    }


    @Override
    public void GetJasonString(String response, String APIName) {
        try {
            // Runs before the replies are parsed, so the progress dialog closes on every reply
            // from either endpoint.
            Utils.DismissDialog(this);

            if (APIName.endsWith("Login")) {
                // A reply of five characters or fewer is treated as a failure and is not parsed.
                if (response.length() > 5) {
                    JSONObject jsonobject = new JSONObject(response);

                    // getBoolean throws when the key is missing, which leads to the generic error
                    // toast below; optInt returns 0 when its key is missing, which leads to the
                    // branch that toasts the server message.
                    boolean IsAuthenticated = jsonobject.getBoolean(getString(R.string.IsAuthenticated));
                    int MessageType = jsonobject.optInt(getString(R.string.MessageType));
                    String Message = jsonobject.optString(getString(R.string.Message));
                    // MessageType 1 means signed in; -1 together with IsAuthenticated opens the
                    // version alert; every other combination shows the server message as an error
                    // toast.
                    if (IsAuthenticated == true && MessageType == 1) {
                        JSONObject Result = jsonobject.getJSONObject("Result");
                        sharedPreferences.setToken(Result.optString(getString(R.string.Token)));
                        sharedPreferences.setEmployeeName(Result.optString(getString(R.string.EmployeeName)));
                        sharedPreferences.setUsername(Result.optString(getString(R.string.UserName)));
                        sharedPreferences.setUserId(Result.optString(getString(R.string.UserId)));
                        // The saved login flag follows the checkbox, so only a remembered login
                        // skips this screen on the next start.
                        sharedPreferences.islogin(remberme.isChecked());
                        // The credentials are saved or cleared to match the checkbox, and
                        // SetupView fills the form from them on the next start.
                        if (remberme.isChecked()) {
                            sharedPreferences.setUserLoginId(Username.getText().toString().trim());
                            sharedPreferences.SetUserpass(Password.getText().toString().trim());
                        } else {
                            sharedPreferences.setUserLoginId("");
                            sharedPreferences.SetUserpass("");

                        }
                        startActivity(new Intent(getApplicationContext(), Dashboard.class));
                        finish();
                    } else if (IsAuthenticated == true && MessageType == -1) {
                        // Shows the server message through the version alert, and the user stays
                        // on the login screen.
                        Utils.showVersonAlertDialog(this, Message);

                    }else {
                        SetToastMessage(Message, getString(R.string.Error));
                    }
                } else {
                    SetToastMessage(getString(R.string.somethingwrong), getString(R.string.Error));
                }
            }

            else {
                passwordresponce(response);
            }

        } catch (Exception e) {
            // Any parsing error or missing required key ends in the generic error toast.
            e.printStackTrace();
            SetToastMessage(getString(R.string.somethingwrong), getString(R.string.Error));
        }

    }
    /**
     * Writes the reset result into the open dialog's message view, so it depends on
     * ForgotPasswordDialogue having already assigned that view.
     */
    private void passwordresponce(String result) {
        try {
            if (result.length() > 5) {
                JSONObject jsonobject = new JSONObject(result);
                boolean IsAuthenticated = jsonobject.getBoolean(getString(R.string.IsAuthenticated));
                int MessageType = jsonobject.optInt(getString(R.string.MessageType));
                String Message = jsonobject.optString(getString(R.string.Message));

                if (IsAuthenticated == true && MessageType == 1) {
                    pass_textmessage.setText(Message);
                    pass_textmessage.setVisibility(View.VISIBLE);
                    // On success the submit button is hidden so this dialog cannot send the same
                    // request again; after a failure it stays visible for another try.
                    pass_dialog_submit.setVisibility(View.INVISIBLE);
                    // Success and failure use different text colours, and all failure paths share
                    // the same colour.
                    pass_textmessage.setTextColor(Color.parseColor("#4caf50"));


                } else {
                    pass_textmessage.setText(Message);
                    pass_textmessage.setVisibility(View.VISIBLE);
                    pass_textmessage.setTextColor(Color.parseColor("#f44336"));


                }
            } else {
                pass_textmessage.setText(getString(R.string.somethingwrong));
                pass_textmessage.setVisibility(View.VISIBLE);
                pass_textmessage.setTextColor(Color.parseColor("#f44336"));


            }


        } catch (Exception e) {
            e.printStackTrace();
            pass_textmessage.setText(getString(R.string.somethingwrong));
            pass_textmessage.setVisibility(View.VISIBLE);
            pass_textmessage.setTextColor(Color.parseColor("#f44336"));
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call, so only its close button dismisses it, and
     * points the dialog view fields at the new views.
     */
    private void ForgotPasswordDialogue() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.passwordchange);
        dialog.setTitle("");
        dialog.setCancelable(false);
        // Copies the dialog window's current attributes and widens the window to full width while
        // keeping the height fitted to its content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        eduserid = dialog.findViewById(R.id.eduserid);
        pass_dialog_close = dialog.findViewById(R.id.pass_close);
        pass_dialog_submit = dialog.findViewById(R.id.pass_submit);
        pass_textmessage = dialog.findViewById(R.id.pass_textmessage);

        pass_dialog_close.setOnClickListener(this);
        pass_dialog_submit.setOnClickListener(this);

        dialog.show();
    }

    /**
     * Picks the background colour and icon by comparing Type with the Error, Info and Success
     * string resources; any other value keeps the layout's default background and icon.
     */
    private void SetToastMessage(String Message, String Type) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                findViewById(R.id.toast_layout_root));
        ImageView image = layout.findViewById(R.id.toast_image);
        View line = layout.findViewById(R.id.line);
        image.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        RelativeLayout mainlayout = layout.findViewById(R.id.toast_layout_root);
        if (Type.equals(getString(R.string.Error))) {
            mainlayout.setBackgroundColor(getResources().getColor(R.color.colorDanger));
            image.setImageResource(R.drawable.error_icon);


        } else if (Type.equals(getString(R.string.Info))) {
            mainlayout.setBackgroundColor(getResources().getColor(R.color.colorWarnning));
            image.setImageResource(android.R.drawable.stat_notify_error);

        } else if (Type.equals(getString(R.string.Success))) {
            mainlayout.setBackgroundColor(getResources().getColor(R.color.colorSucsses));
            image.setImageResource(R.drawable.success_icon);


        }

        TextView text = layout.findViewById(R.id.text);
        text.setText(Message);
        // Shows the custom layout as a long toast at the bottom of the screen.
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM,
                0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }

    /**
     * Compares the current transformation with the shared PasswordTransformationMethod instance:
     * masked text becomes plain and the icon switches to the hide image, otherwise the text is
     * masked again.
     */
    public void ShowHidePass(View view) {
        if (view.getId() == R.id.show_pass_btn) {
            if (Password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                ((ImageView) (view)).setImageResource(R.drawable.eyehide);
                //Show Password
                Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((ImageView) (view)).setImageResource(R.drawable.eyeshow);
                //Hide Password
                Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Starts an interactive token request for the Graph scopes.
     */
    private void onCallGraphClicked() {
        // Starts an interactive sign-in with this activity as the host; the outcome arrives in the
        // interactive callback.
        BeltavexApp.acquireToken(getActivity(), SCOPES, getAuthInteractiveCallback());
    }

    /**
     * Callback used for silent acquireToken calls.
     * If succeeds we use the access token to call the Microsoft Graph.
     */
    private AuthenticationCallback getAuthSilentCallback() {
        // On success it stores the result, calls Graph and updates the UI, the same way as the
        // interactive callback; errors and cancellation are only logged.
        return new AuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, use it to call a protected resource - MSGraph */
                Log.d(TAG, "Successfully authenticated");

                /* Store the authResult */
                authResult = authenticationResult;

                /* call graph */
                callGraphAPI();

                /* update the UI to post call Graph state */
                updateSuccessUI();
            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());

                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL, more info inside MsalError.java */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the STS */
                } else if (exception instanceof MsalUiRequiredException) {
                    /* Tokens expired or no session */
                }
            }

            @Override
            public void onCancel() {
                /* User canceled the authentication */
                Log.d(TAG, "User cancelled login.");
            }
        };
    }

    /**
     * Callback used for interactive acquireToken calls.
     */
    private AuthenticationCallback getAuthInteractiveCallback() {
        // On success the result is stored before callGraphAPI runs, because that method reads the
        // token from it; errors and cancellation are only logged and the form stays as it is.
        return new AuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, use it to call a protected resource - MSGraph */
                Log.d(TAG, "Successfully authenticated");

                /* Store the auth result */
                authResult = authenticationResult;

                /* call graph */
                callGraphAPI();

                /* update the UI to post call Graph state */
                updateSuccessUI();
            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());

                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL, more info inside MsalError.java */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the STS */
                }
            }
            @Override
            public void onCancel() {
                /* User canceled the authentication */
                Log.d(TAG, "User cancelled login.");
            }
        };
    }

    /**
     * Make an HTTP request to obtain MSGraph data
     */
    private void callGraphAPI() {
        // Sends a GET request to the /me endpoint with the bearer token; a successful reply shows
        // the user principal name as a toast and is then passed to updateGraphUI.
        Log.d(TAG, "Starting volley request to graph");

        /* Make sure we have a token to send to graph */
        if (authResult.getAccessToken() == null) {
            return;
        }

        // Each call creates its own request queue, and both listeners stop it once the single
        // request has finished.
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject parameters = new JSONObject();

        try {
            parameters.put("key", "value");
        } catch (Exception e) {
            Log.d(TAG, "Failed to put parameters: " + e.toString());
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                MSGRAPH_URL,
                parameters,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                            /* Successfully called graph, process data and send to UI */
                        Log.d(TAG, "Response: " + response.toString());
                        queue.stop();
                        try {
                            // If userPrincipalName is missing, a JSONException skips the toast,
                            // but updateGraphUI still runs.
                            SetToastMessage(response.getString("userPrincipalName"),getString(R.string.Info));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        updateGraphUI(response);

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Error: " + error.toString());
                        queue.stop();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when it sends the request, so the header uses the token that
                // authResult holds at that moment.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + authResult.getAccessToken());
                return headers;
            }
        };

        Log.d(TAG, "Adding HTTP GET to Queue, Request: " + request.toString());

        // Sets a 3000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        queue.add(request);
    }

    /**
     * Sets the Graph response
     */
    private void updateGraphUI(JSONObject graphResponse) {
    }

    /**
     * Set the UI for successful token acquisition data.
     */
    private void updateSuccessUI() {

    }

    /**
     * Supplies the activity that MSAL's acquireToken needs to host the interactive sign-in.
     */
    public Activity getActivity(){return this;}
}
