/*
 * Two Android conveniences: a connectivity check that reads the active network from the system
 * connectivity service, and a one-button alert built with the AppCompat dialog builder.
 */
package com.calrorel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.calrorel.R;

public class Helpers {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline, so the method returns false instead of
        // failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A message with one OK button that closes it. */
    public static void showOkayDialog(Context context, @StringRes int message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
