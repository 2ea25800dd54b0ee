/*
 * Static dialog helpers: one progress dialog shared by every caller, and a forced-update alert
 * that leads to the app's store page.
 */
package Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.beltavex.inout.R;

@SuppressWarnings("deprecation")
public class Utils {
    /**
     * Static, so only one progress dialog is tracked across all screens. It keeps its Context
     * alive until DismissDialog clears it.
     */
    private static ProgressDialog progressDialog;

    /** Shows one progress dialog with the message, in place of any that still shows. */
    public static void ShowDialog(Context context, String message) {
        // Dismissing first keeps an older dialog from being left on screen with nothing pointing
        // at it.
        DismissDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The context argument is not used. The field is cleared even when the dialog was already
     * hidden, so a later call starts fresh.
     */
    public static void DismissDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** A non-cancelable alert with the server's message; Update opens the app's store page. */
    public static void showVersonAlertDialog(final Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.Update, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: URI is built from this app's own package name. Starting it
                        // throws ActivityNotFoundException when no installed app handles that
                        // scheme.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                }).show();
    }
}
