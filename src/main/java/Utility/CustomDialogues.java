/*
 * Holds a Context and shows the alert that sends a user whose session has expired back to sign in.
 */
package Utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.beltavex.inout.LoginActivity;

public class CustomDialogues {
    private final Context context;

    public CustomDialogues(Context context) {
        this.context = context;
    }

    /** A non-cancelable alert whose OK opens LoginActivity and finishes the screen. */
    public void showTokenExpirealert(String message) {
        // The context must be an Activity: it is cast to one to finish the screen. Because the
        // alert cannot be cancelled, back cannot dismiss it and OK is the only way out.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        ((Activity) context).finish();
                    }
                }).show();
    }
}
