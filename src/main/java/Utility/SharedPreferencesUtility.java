/*
 * Keeps every value in the private preferences file "InOut". Setters use apply, so a new value can
 * be read in this process at once while it is written to disk in the background.
 */
package Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file: the session (token, employee, user), the remembered
 * credentials and the server's address. String getters give "" when nothing is stored.
 */
public class SharedPreferencesUtility {
    private final SharedPreferences preferences;

    public SharedPreferencesUtility(Context context) {
        preferences = context.getSharedPreferences("InOut", Context.MODE_PRIVATE);
    }

    /**
     * "" stands for an absent key, so callers test isEmpty() rather than null.
     */
    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void set(String key, String value) {
        // apply() does not report a failed disk write.
        preferences.edit().putString(key, value).apply();
    }

    /** The preference "ServerUrl" points the app at its server. */
    public String getServerUrl() {
        // Unlike the other string getters, this falls back to a fixed local address when the key
        // is unset, not to "".
        return preferences.getString("ServerUrl", "http://localhost:8080");
    }

    public String getToken() {
        return get("Token");
    }

    public void setToken(String token) {
        set("Token", token);
    }

    public String getEmployeeName() {
        return get("EmployeeName");
    }

    public void setEmployeeName(String employeeName) {
        set("EmployeeName", employeeName);
    }

    /**
     * UserName and UserId are only written here; no getter in this class reads them.
     */
    public void setUsername(String username) {
        set("UserName", username);
    }

    public void setUserId(String userId) {
        set("UserId", userId);
    }

    public String getUserLoginId() {
        return get("UserLoginId");
    }

    public void setUserLoginId(String userLoginId) {
        set("UserLoginId", userLoginId);
    }

    public String getUserpass() {
        return get("UserPassword");
    }

    public void SetUserpass(String password) {
        set("UserPassword", password);
    }

    public String getdeviceId() {
        return get("DeviceId");
    }

    public void setdeviceId(String deviceId) {
        set("DeviceId", deviceId);
    }

    /**
     * The two islogin overloads share one key: without an argument it reads, with a boolean it
     * writes. An unset flag reads as false.
     */
    public boolean islogin() {
        return preferences.getBoolean("islogin", false);
    }

    public void islogin(boolean islogin) {
        preferences.edit().putBoolean("islogin", islogin).apply();
    }
}
