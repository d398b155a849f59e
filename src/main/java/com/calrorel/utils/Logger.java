/*
 * Maps null strings to empty ones and writes debug lines; string concatenation turns a null
 * message into "null".
 */
package com.calrorel.utils;

import android.util.Log;

public class Logger {

    /** The value, or "" for null. */
    public static String EmptyString(String value) {
        return value == null ? "" : value;
    }

    public static void debugLog(String tag, String message) {
        Log.d(tag, "" + message);
    }
}
