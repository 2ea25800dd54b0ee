/*
 * Stand-in for the Azure AD sign-in library (MSAL), a sign-in service that is not rebuilt here:
 * only the types and members that LoginActivity names. It signs nobody in.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
