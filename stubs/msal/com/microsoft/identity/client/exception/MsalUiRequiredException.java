/*
 * Stand-in for the Azure AD sign-in library (MSAL), a sign-in service that is not rebuilt here:
 * only the types and members that LoginActivity names. It signs nobody in.
 */
package com.microsoft.identity.client.exception;

public class MsalUiRequiredException extends MsalException {
    public MsalUiRequiredException(String message) {
        super(message);
    }
}
