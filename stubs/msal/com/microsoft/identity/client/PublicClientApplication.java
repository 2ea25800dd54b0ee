/*
 * Stand-in for the Azure AD sign-in library (MSAL), a sign-in service that is not rebuilt here:
 * only the types and members that LoginActivity names. It signs nobody in.
 */
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.exception.MsalClientException;

public class PublicClientApplication {
    public PublicClientApplication(Context context, int configFileResourceId) {
    }

    /** Answers the callback's onError: sign-in isn't available here. */
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        callback.onError(new MsalClientException("Azure AD sign-in isn't available here"));
    }
}
