/*
 * Shows a rate-the-app dialog when RateMeDialogTimer allows it. Its positive button opens this
 * app's store page, trying the market: scheme first and falling back to the web store page.
 */
package com.zaldezo.snappy.editor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zaldezo.snappy.editor.customlibs.rateme.RateMeDialogTimer;

public class CalledClass {

    /**
     * RateMeDialogTimer decides from the activity whether it is time. showRateMe has no such check
     * and shows the dialog whenever it is called.
     */
    public static void RateUs(Activity activity) {
        if (RateMeDialogTimer.shouldShowRateDialog(activity)) {
            showRateMe(activity);
        }
    }

    public static void showRateMe(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate us")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String packageName = context.getPackageName();
                        // Without a store app, no activity handles market: URIs, so startActivity
                        // throws ActivityNotFoundException. The same package is then opened at its
                        // https store page instead.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
