package com.calrorel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The user's id, sent with every per-user call. It is made once, the first time it is asked for,
 * and kept in the app's preferences from then on.
 */
public class PersistentUser {
    private static final String PREFS = "persistent_user";
    private static final String USER_ID = "user_id";

    public static synchronized String getUserID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = preferences.getString(USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString(USER_ID, userId).apply();
        }
        return userId;
    }
}
